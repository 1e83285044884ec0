/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.logging;
import android.app.Application;
public class LogHelper { private static final LogHelper INSTANCE = new LogHelper(); private String path;
    public static LogHelper getInstance() { return INSTANCE; }
    public boolean init(Application app, boolean enable, String relativePath) { path = relativePath; return enable; } }
