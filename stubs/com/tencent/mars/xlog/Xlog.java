// Stands in for Tencent Mars xlog's Xlog appender (mars-xlog and its native library are not served):
// appenderOpen names the log folder; each line is appended as plain text to <logDir>/<prefix>.xlog
// and echoed to android.util.Log while the console log is open.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    private static volatile File logFile;
    private static volatile boolean consoleLogOpen;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays, String pubkey) {
        File dir = new File(logDir);
        dir.mkdirs();
        logFile = new File(dir, nameprefix + ".xlog");
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    private static synchronized void write(String level, String tag, String log) {
        File file = logFile;
        if (file == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + log + "\n");
        } catch (IOException ignored) {
        }
    }

    public void logV(String tag, String log) { write("V", tag, log); if (consoleLogOpen) android.util.Log.v(tag, log); }

    public void logD(String tag, String log) { write("D", tag, log); if (consoleLogOpen) android.util.Log.d(tag, log); }

    public void logI(String tag, String log) { write("I", tag, log); if (consoleLogOpen) android.util.Log.i(tag, log); }

    public void logW(String tag, String log) { write("W", tag, log); if (consoleLogOpen) android.util.Log.w(tag, log); }

    public void logE(String tag, String log) { write("E", tag, log); if (consoleLogOpen) android.util.Log.e(tag, log); }
}
