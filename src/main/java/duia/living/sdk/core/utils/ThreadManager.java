/*
 * Builds one shared worker pool the first time it is asked for, then hands that same pool to every
 * later caller. The method is synchronized on the class, so two first calls at once still create
 * only one pool.
 */
package duia.living.sdk.core.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The live room's shared worker pool for short background jobs (danmaku, animations). */
public class ThreadManager {
    private static ThreadPoolExecutor normalPool;

    public static synchronized ThreadPoolExecutor getNormalPool() {
        if (normalPool == null) {
            int cores = Runtime.getRuntime().availableProcessors();
            normalPool = new ThreadPoolExecutor(cores, cores * 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            // With this set, idle threads, core ones included, end after 30 seconds, so the pool
            // holds no threads while unused.
            normalPool.allowCoreThreadTimeOut(true);
        }
        return normalPool;
    }
}
