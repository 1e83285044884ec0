package com.evdanix.app.net.main;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.blankj.utilcode.util.SPUtils;
import com.evdanix.tool_core.helper.UserPrefs;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

/**
 * The app's Application under Robolectric. ARouter finds its route classes by scanning dex files,
 * which the JVM lacks; this registers each generated com.alibaba.android.arouter.routes class
 * before ARouter.init, as ARouter's Gradle plugin does at build time.
 * The app starts as a returning user who agreed to the privacy guide on an earlier start, unless the
 * test is one of the first start: such a test (LazyApplication) sets firstStart before its
 * Application is built.
 */
public class TestMainApplication extends MainApplication {
    public static boolean firstStart;

    @Override
    public void onCreate() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            String packagePath = "com/alibaba/android/arouter/routes";
            Enumeration<URL> folders = getClassLoader().getResources(packagePath);
            while (folders.hasMoreElements()) {
                File[] files = new File(folders.nextElement().toURI()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getName();
                    // The roots, provider groups and interceptor groups, as the Gradle plugin
                    // registers them; the route groups load through their roots.
                    if (name.endsWith(".class") && (name.startsWith("ARouter$$Root$$")
                            || name.startsWith("ARouter$$Providers$$") || name.startsWith("ARouter$$Interceptors$$"))) {
                        register.invoke(null, packagePath.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter routes could not be registered", e);
        }
        // What the consent dialog stores when agreed to (PrivacyGuideDialog; the guide's NotAgreedCheck
        // reads it); a first start has none. PreferenceHelper and SPUtils keep their preferences
        // across this JVM's tests, so a first start also drops an earlier test's online config fetch
        // time, which would hold its own fetch back.
        UserPrefs.setPrivateGuideShown(!firstStart);
        if (firstStart) SPUtils.getInstance("online-config").clear();
        firstStart = false;
        super.onCreate();
    }
}
