package com.evdanix.app.duiacommon.event;

/**
 * EventBus note that the home screen's tasks loaded for the first time (the cash guide may show).
 */
public class ChapterItem {
}
