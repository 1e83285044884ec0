package com.evdanix.tool_core.entity;

/** One banner of the back end's banner list. */
public class BannerEntity {
}
