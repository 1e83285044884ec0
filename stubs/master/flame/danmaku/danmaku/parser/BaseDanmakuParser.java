/* Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku added to it; nothing is drawn. */
package master.flame.danmaku.danmaku.parser;
import master.flame.danmaku.danmaku.model.android.Danmakus;
public abstract class BaseDanmakuParser { protected abstract Danmakus parse(); public Danmakus getDanmakus() { return parse(); } }
