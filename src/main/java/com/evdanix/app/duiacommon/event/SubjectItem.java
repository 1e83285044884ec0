package com.evdanix.app.duiacommon.event;

/**
 * EventBus note that an appointment changed: the live-class list reloads when shown.
 */
public class SubjectItem {
}
