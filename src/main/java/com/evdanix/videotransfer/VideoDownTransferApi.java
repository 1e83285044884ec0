/*
 * A marker interface with no methods, used as the proxy type by VideoDownTransferHelper.
 */
package com.evdanix.videotransfer;

public interface VideoDownTransferApi {
}
