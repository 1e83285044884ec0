/*
 * Public-field holder for withdrawal data: balance, summed and withdrawable day counts, rule text,
 * a hint and insertion-ordered amount limits.
 */
package com.evdanix.app.net.school.bean;

import java.util.LinkedHashMap;

public class SchAllCashBean {

    public double balance;//余额
    public float studyTime; //学习天数求和
    public float withdrawConfigTime;//可提现天数
    public String rule;//提现规则说明
    public String timeHint;
    public LinkedHashMap<String,Integer> amountLimit;


}
