/* Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku added to it; nothing is drawn. */
package master.flame.danmaku.danmaku.model.android;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
public abstract class BaseCacheStuffer {
    public static abstract class Proxy { public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread); public abstract void releaseResource(BaseDanmaku danmaku); }
}
