package com.evdanix.tool_core.entity;

/** One live open class, as the back end's live lookup sends it. */
public class OpenClassesEntity {
}
