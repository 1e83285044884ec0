// Stands in for Tencent Mars xlog's Log facade (mars-xlog is not served): hands each line to the
// LogImp set by setLogImp, by default android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    /**
     * Each method takes only a tag and the text, unlike Mars, whose LogImp methods also take the
     * source file, function name, line, and process and thread ids.
     */
    public interface LogImp {
        void logV(String tag, String log);

        void logD(String tag, String log);

        void logI(String tag, String log);

        void logW(String tag, String log);

        void logE(String tag, String log);
    }

    private static final LogImp DEBUG_LOG = new LogImp() {
        public void logV(String tag, String log) { android.util.Log.v(tag, log); }

        public void logD(String tag, String log) { android.util.Log.d(tag, log); }

        public void logI(String tag, String log) { android.util.Log.i(tag, log); }

        public void logW(String tag, String log) { android.util.Log.w(tag, log); }

        public void logE(String tag, String log) { android.util.Log.e(tag, log); }
    };

    private static volatile LogImp logImp = DEBUG_LOG;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    private static String format(String format, Object... obj) {
        if (format == null) return "null";
        return obj == null || obj.length == 0 ? format : String.format(format, obj);
    }

    public static void v(String tag, String msg) { v(tag, msg, (Object[]) null); }

    public static void d(String tag, String msg) { d(tag, msg, (Object[]) null); }

    public static void i(String tag, String msg) { i(tag, msg, (Object[]) null); }

    public static void w(String tag, String msg) { w(tag, msg, (Object[]) null); }

    public static void e(String tag, String msg) { e(tag, msg, (Object[]) null); }

    public static void v(String tag, String format, Object... obj) { logImp.logV(tag, format(format, obj)); }

    public static void d(String tag, String format, Object... obj) { logImp.logD(tag, format(format, obj)); }

    public static void i(String tag, String format, Object... obj) { logImp.logI(tag, format(format, obj)); }

    public static void w(String tag, String format, Object... obj) { logImp.logW(tag, format(format, obj)); }

    public static void e(String tag, String format, Object... obj) { logImp.logE(tag, format(format, obj)); }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        logImp.logE(tag, format(format, obj) + "  " + getStackTraceString(tr));
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
