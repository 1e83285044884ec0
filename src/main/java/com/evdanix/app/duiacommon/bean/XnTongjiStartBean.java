/*
 * Extends ExtendParam with public String profile and location fields; town starts as "-1", and the
 * rest start null.
 */
package com.evdanix.app.duiacommon.bean;

import com.evdanix.xntongji.ExtendParam;

public class XnTongjiStartBean extends ExtendParam {
    public String gender;
    public String occupation;
    public String age_group;
    public String provinces;
    public String city;
    public String town="-1";
    public String zone;
}
