/*
 * Lazily builds one shared proxy of VideoTransferApi whose calls go through
 * TransferInvocationHandler to an implementation loaded by class name. If the lookup fails, the
 * proxy wraps null and each call returns a default.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

public class VideoTransferHelper {

    private final static String TAG = "VideoTransferHelper";
    static VideoTransferApi vTransferInterFace;
    static VideoTransferApi proxy;

    public static VideoTransferApi initInterFace() {
        try {
            return (VideoTransferApi) Class.forName("com.evdanix.video.utils.VideoHelper").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VideoTransferApi getInstance() {
        try {
            if ((vTransferInterFace == null)) {
                vTransferInterFace = initInterFace();
            }
            // The proxy is cached on the first call, so a null target captured then stays, even if
            // the implementation loads on a later call.
            if (proxy == null) {
                proxy = (VideoTransferApi) Proxy.newProxyInstance(VideoTransferApi.class.getClassLoader(), new Class[]{VideoTransferApi.class},
                        new TransferInvocationHandler((vTransferInterFace == null) ? null : vTransferInterFace));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
