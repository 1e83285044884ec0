package com.evdanix.tool_core.entity;

/** The audio address of a sku, as the back end sends it. */
public class AudioUrlInfoEntity {
}
