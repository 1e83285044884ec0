package com.evdanix.app.duiacommon.event;

/**
 * EventBus note that the home screen's mock-exam entry was opened.
 */
public class TopicItem {
}
