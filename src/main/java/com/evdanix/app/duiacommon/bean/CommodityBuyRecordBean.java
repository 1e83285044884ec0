package com.evdanix.app.duiacommon.bean;

/**
 * One bought commodity in FunCenterBean's records; nothing reads its fields.
 */
public class CommodityBuyRecordBean {
}
