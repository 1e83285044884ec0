/* Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku added to it; nothing is drawn. */
package master.flame.danmaku.ui.widget;
import android.content.Context; import android.os.SystemClock; import android.util.AttributeSet; import android.view.View;
import master.flame.danmaku.controller.DrawHandler; import master.flame.danmaku.controller.IDanmakuView; import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext; import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import java.util.ArrayList; import java.util.List;
public class DanmakuView extends View implements IDanmakuView {
    private DrawHandler.Callback callback; private boolean prepared, paused = true; private long startTime;
    private final List<BaseDanmaku> items = new ArrayList<>();
    public DanmakuView(Context c) { super(c); } public DanmakuView(Context c, AttributeSet a) { super(c, a); }
    @Override public void setCallback(DrawHandler.Callback c) { callback = c; }
    /**
     * This stub calls prepared() at once on the calling thread, while DanmakuFlameMaster prepares
     * on its draw-handler thread and calls back later.
     */
    @Override public void prepare(BaseDanmakuParser parser, DanmakuContext config) { items.addAll(parser.getDanmakus().items); prepared = true; if (callback != null) callback.prepared(); }
    @Override public boolean isPrepared() { return prepared; } @Override public boolean isPaused() { return paused; }
    @Override public void enableDanmakuDrawingCache(boolean enable) { }
    @Override public void start() { startTime = SystemClock.uptimeMillis(); paused = false; }
    @Override public void pause() { paused = true; } @Override public void resume() { paused = false; }
    @Override public void release() { prepared = false; items.clear(); }
    @Override public void show() { setVisibility(VISIBLE); } @Override public void hide() { setVisibility(GONE); }
    @Override public void clear() { items.clear(); }
    /**
     * Here danmakuShown fires as soon as the item is added, not when it would be drawn on screen
     * as in DanmakuFlameMaster.
     */
    @Override public synchronized void addDanmaku(BaseDanmaku item) { items.add(item); if (callback != null) callback.danmakuShown(item); }
    @Override public long getCurrentTime() { return prepared ? SystemClock.uptimeMillis() - startTime : 0; }
    public synchronized List<BaseDanmaku> getDanmakus() { return new ArrayList<>(items); }
}
