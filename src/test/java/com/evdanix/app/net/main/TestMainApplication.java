package com.evdanix.app.net.main;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

/**
 * The app's Application under Robolectric. ARouter finds its route classes by scanning dex files,
 * which the JVM lacks; this registers each generated com.alibaba.android.arouter.routes class
 * before ARouter.init, as ARouter's Gradle plugin does at build time.
 */
public class TestMainApplication extends MainApplication {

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
        super.onCreate();
    }
}
