/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.Exception;
public class DWLiveException extends Exception { private final int errorCode; public DWLiveException(int errorCode, String msg) { super(msg); this.errorCode = errorCode; } public int getErrorCode() { return errorCode; } }
