package com.evdanix.app.duiacommon.event;

/**
 * EventBus note that a class was booked: the live-class list reloads when shown.
 */
public class CourseItem {
}
