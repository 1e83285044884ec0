/*
 * Lazily builds one shared proxy of VideoViewTransferApi that forwards calls through
 * TransferInvocationHandler to an implementation found by class name. When that lookup fails, the
 * proxy wraps null and calls return defaults.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

public class VideoViewTransferHelper {
    private static final String TAG = "VideoViewTransferHelper";
    static VideoViewTransferApi vTransferInterFace;

    static VideoViewTransferApi proxy;

    public static VideoViewTransferApi initInterFace() {
        try {
            // Any failure here, such as a missing class, no public no-argument constructor or a
            // wrong type, is printed and yields null.
            return (VideoViewTransferApi) Class.forName("com.evdanix.video.utils.VideoTransferHelper2").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VideoViewTransferApi getInstance() {
        try {
            if ((vTransferInterFace == null)) {
                vTransferInterFace = initInterFace();

            }
            // The proxy is created only once, and it keeps whichever target, possibly null,
            // existed at that moment.
            if (proxy == null) {
                proxy = (VideoViewTransferApi) Proxy.newProxyInstance(VideoViewTransferApi.class.getClassLoader(), new Class[]{VideoViewTransferApi.class},
                        new TransferInvocationHandler((vTransferInterFace == null) ? null : vTransferInterFace));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
