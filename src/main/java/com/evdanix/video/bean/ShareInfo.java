package com.evdanix.video.bean;

/**
 * The forced-share settings the back end gives for a share type.
 */
public class ShareInfo {
}
