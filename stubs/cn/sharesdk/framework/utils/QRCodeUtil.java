// Stands in for ShareSDK (MobTech, not served): a plain share stand-in that lets the code run.
package cn.sharesdk.framework.utils;

public class QRCodeUtil {

    public static class WriterException extends Exception {
        public WriterException(String message) {
            super(message);
        }
    }
}
