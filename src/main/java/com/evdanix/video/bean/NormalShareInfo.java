package com.evdanix.video.bean;

/**
 * The share texts the back end gives for a share type.
 */
public class NormalShareInfo {
}
