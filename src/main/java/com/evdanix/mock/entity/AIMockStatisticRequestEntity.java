package com.evdanix.mock.entity;

/**
 * The values of an AI mock-exam click event that StatisticRequestFactory signs and sends.
 */
public class AIMockStatisticRequestEntity {
    public int skuCode;
    public String activityUid;
    public String buryPosition;
    public String userId;
}
