package com.evdanix.notice.api;

/**
 * Listener NoticeManager holds for notice data; release() drops it.
 */
public interface NoticeMarker {
}
