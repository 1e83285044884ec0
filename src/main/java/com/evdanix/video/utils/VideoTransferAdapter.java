/*
 * Implements VideoDownTransferApi with no members of its own.
 */
package com.evdanix.video.utils;

import com.evdanix.videotransfer.VideoDownTransferApi;

public class VideoTransferAdapter implements VideoDownTransferApi {
}
