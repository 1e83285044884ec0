/*
 * Adds user identity and login fields to the schedule data. userID starts at -1 until it is
 * assigned.
 */
package com.evdanix.living;

import java.io.Serializable;

public class UserScheduleInfo extends ScheduleBase implements Serializable {

    public String picUrl;
    public int userID = -1;
    public String username;
    public String userPassWord;
    public String realname;//学生真实姓名
    public boolean isLogin;//登录的状态
    public String threeLoginToken;
}
