/* Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku added to it; nothing is drawn. */
package master.flame.danmaku.danmaku.model.android;
import master.flame.danmaku.danmaku.model.BaseDanmaku; import java.util.ArrayList; import java.util.List;
public class Danmakus { public final List<BaseDanmaku> items = new ArrayList<>(); }
