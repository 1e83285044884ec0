/* Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku added to it; nothing is drawn. */
package master.flame.danmaku.danmaku.model.android;
import master.flame.danmaku.danmaku.model.BaseDanmaku; import java.util.Map;
public class DanmakuContext {
    public static class DanmakuFactory { public BaseDanmaku createDanmaku(int type) { return new BaseDanmaku(type); } }
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public boolean duplicateMergingEnabled; public float scrollSpeedFactor = 1f, scaleTextSize = 1f; public int margin; public Map<Integer, Integer> maximumLines; public Map<Integer, Boolean> overlapping;
    public BaseCacheStuffer cacheStuffer; public BaseCacheStuffer.Proxy cacheStufferProxy;
    public static DanmakuContext create() { return new DanmakuContext(); }
    /**
     * The style and its values are ignored in this stub, where DanmakuFlameMaster sets the text's
     * stroke, shadow or projection style.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) { return this; }
    public DanmakuContext setDuplicateMergingEnabled(boolean v) { duplicateMergingEnabled = v; return this; }
    public DanmakuContext setScrollSpeedFactor(float v) { scrollSpeedFactor = v; return this; }
    public DanmakuContext setScaleTextSize(float v) { scaleTextSize = v; return this; }
    public DanmakuContext setCacheStuffer(BaseCacheStuffer s, BaseCacheStuffer.Proxy p) { cacheStuffer = s; cacheStufferProxy = p; return this; }
    public DanmakuContext setMaximumLines(Map<Integer, Integer> v) { maximumLines = v; return this; }
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> v) { overlapping = v; return this; }
    public DanmakuContext setDanmakuMargin(int v) { margin = v; return this; }
}
