package com.meiqia.core;

/** Stand-in for the MeiQia chat SDK's MQScheduleRule: where a chat goes when its group is busy. */
public enum MQScheduleRule {
    REDIRECT_NONE, REDIRECT_GROUP, REDIRECT_ENTERPRISE
}
