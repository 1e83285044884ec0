/*
 * Implements VideoViewTransferApi without adding members; behaviour comes only from the interface.
 */
package com.evdanix.video.utils;

import com.evdanix.videotransfer.VideoViewTransferApi;

public class VideoTransferHelper2 implements VideoViewTransferApi {

}
