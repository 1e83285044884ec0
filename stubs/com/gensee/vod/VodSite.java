/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.vod;
import android.content.Context;
import com.gensee.entity.ChatMsg; import com.gensee.entity.InitParam; import com.gensee.entity.QAMsg; import com.gensee.entity.VodObject; import com.gensee.taskret.OnTaskRet;
import java.util.List;
/** Resolves a replay id to itself (no server). */
public class VodSite {
    public interface OnVodListener {
        void onVodObject(String vodId); void onVodErr(int code); void onVodDetail(VodObject object);
        void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more); void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more);
    }
    public static void init(Context context, OnTaskRet ret) { if (ret != null) ret.onTaskRet(true, 0, null); }
    private OnVodListener listener;
    public VodSite(Context context) { }
    public void setVodListener(OnVodListener l) { listener = l; }
    public void getVodObject(InitParam param) { if (listener != null) listener.onVodObject(param.getLiveId()); }
}
