package com.evdanix.app.duiacommon.event;

/**
 * Sticky EventBus note that the live-class tab should reload when it is next shown.
 */
public class LessonItem {
}
