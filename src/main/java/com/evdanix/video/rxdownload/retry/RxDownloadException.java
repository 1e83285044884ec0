/*
 * Unchecked download error built either from a message or from an int code.
 */
package com.evdanix.video.rxdownload.retry;

public class RxDownloadException extends RuntimeException {

    public RxDownloadException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Code NO_DATA (2) maps to its fixed text, and any other code gives the message "error".
     */
    public RxDownloadException(int errorStringNum) {
        this(codeToMessage(errorStringNum));
    }

    private static String codeToMessage(int errorStringNum) {
        switch (errorStringNum) {
            case NO_DATA:
                return "无数据";
            default:
                return "error";
        }
    }

    public final static int NO_DATA = 2;


}
