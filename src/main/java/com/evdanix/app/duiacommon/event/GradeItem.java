package com.evdanix.app.duiacommon.event;

/**
 * EventBus note that a reward push arrived: the home screen reloads.
 */
public class GradeItem {
}
