/*
 * Serializable holder of an area code, a location, a result string, raw JSON and an ArrayList of
 * CCCityInteractBean entries; serializing it also needs every list element to be serializable,
 * which CCCityInteractBean is.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CCCityListSet implements Serializable {
	private String areaCode;
	private String loc;
	private String result;
	private ArrayList<CCCityInteractBean> liveListSet;
	private String baseJson;

	public String getBaseJson() {
		return baseJson;
	}

	public void setBaseJson(String baseJson) {
		this.baseJson = baseJson;
	}

	public void setareacode(String areacode) {
		areaCode = areacode;
	}

	public String getareacode() {
		return areaCode;
	}

	public void setloc(String loc1) {
		loc = loc1;
	}

	public String getloc() {
		return loc;
	}

	public void setresult(String result1) {
		result = result1;
	}

	public String getresult() {
		return result;
	}

	public ArrayList<CCCityInteractBean> getLiveListSet() {
		return liveListSet;
	}

	/**
	 * The setter stores the given list itself, so later changes the caller makes to that list show
	 * up here.
	 */
	public void setLiveListSet(ArrayList<CCCityInteractBean> liveListSet) {
		this.liveListSet = liveListSet;
	}

}
