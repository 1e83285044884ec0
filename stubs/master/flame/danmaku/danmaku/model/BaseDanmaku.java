/* Stand-in for DanmakuFlameMaster (not served): a view that keeps the danmaku added to it; nothing is drawn. */
package master.flame.danmaku.danmaku.model;
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public final int type; public CharSequence text; public int textColor, textShadowColor, borderColor, padding; public byte priority; public boolean isLive; public float textSize; private long time;
    public BaseDanmaku(int type) { this.type = type; }
    public void setTime(long time) { this.time = time; } public long getTime() { return time; }
}
