/*
 * Holds desc and name strings in package-private fields, which this package can reach without the
 * accessors.
 */
package com.bokecc.sskt.base.bean;

public class CCCallBackLogin {
	String desc;
	String name;
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
