package com.evdanix.app.duiacommon.event;

/**
 * EventBus request to reload the live-class list now.
 */
public class DownloadItem {
}
