/* Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku added to it; nothing is drawn. */
package master.flame.danmaku.danmaku.model;
public class DanmakuTimer { public long currMillisecond; }
