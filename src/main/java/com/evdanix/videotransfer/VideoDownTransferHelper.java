/*
 * Lazily builds one shared proxy of VideoDownTransferApi whose calls go through
 * TransferInvocationHandler to an implementation loaded by class name. If that lookup fails, the
 * proxy still wraps null, so its calls return defaults instead of throwing.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

public class VideoDownTransferHelper {

    private final static String TAG = "VideoDownTransferHelper";
    static VideoDownTransferApi vTransferInterFace;
    static VideoDownTransferApi proxy;

    public static VideoDownTransferApi initInterFace() {
        try {
            // newInstance needs a public no-argument constructor; a missing class or one that does
            // not implement the interface ends in the catch and returns null.
            return (VideoDownTransferApi) Class.forName("com.evdanix.video.utils.VideoTransferAdapter").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VideoDownTransferApi getInstance() {
        try {
            if ((vTransferInterFace == null)) {
                vTransferInterFace = initInterFace();
            }
            // Once the proxy is built it keeps the target it was given, even if a later call finds
            // the implementation.
            if (proxy == null) {
                proxy = (VideoDownTransferApi) Proxy.newProxyInstance(VideoDownTransferApi.class.getClassLoader(), new Class[]{VideoDownTransferApi.class},
                        new TransferInvocationHandler((vTransferInterFace == null) ? null : vTransferInterFace));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
