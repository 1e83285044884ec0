/* Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku added to it; nothing is drawn. */
package master.flame.danmaku.controller;
import master.flame.danmaku.danmaku.model.BaseDanmaku; import master.flame.danmaku.danmaku.model.android.DanmakuContext; import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback); void prepare(BaseDanmakuParser parser, DanmakuContext config); boolean isPrepared(); boolean isPaused();
    void enableDanmakuDrawingCache(boolean enable); void start(); void pause(); void resume(); void release(); void show(); void hide(); boolean isShown();
    void clear(); void addDanmaku(BaseDanmaku item); long getCurrentTime();
}
