/*
 * Builds and broadcasts a watch-progress record for a live class, and maps login-entry labels to
 * statistic keys. saveWatchProgress reads the shared live data from LVDataTransfer and measures
 * the scheduled length and the time elapsed since the start, using server time. It then sends one
 * Intent twice through LocalBroadcastManager: first with the package's ".intent.record" action,
 * then with the outside-living action plus the live id.
 */
package duia.living.sdk.core.utils.tongji;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ServerTime;

import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 描述:直播相关
 */

public class LivingTongjiUtil {

    /**
     * These are the statistic keys returned by getLivingToLoginPos.
     */
    public static String r_xzbjfyzc_livegregister="r_xzbjfyzc_livegregister";
    public static String r_xzblwrkzc_livegregister="r_xzblwrkzc_livegregister";
    public static String r_xzbsmzc_livegregister="r_xzbsmzc_livegregister";
    public static String r_xzbstkzc_livegregister="r_xzbstkzc_livegregister";
    public static String r_xzblzlzc_livegregister="r_xzblzlzc_livegregister";
    private DuiaLivingKitProxy mProxy;

    public LivingTongjiUtil(DuiaLivingKitProxy iDuiaLiavingKit) {
        mProxy = iDuiaLiavingKit;
    }

    /**
     * 保存观看进度
     */
    public void saveWatchProgress(){
        LivingVodBean lvData = LVDataTransfer.getInstance().getLvData();
        // Nothing is sent when action flag 1 is set or when playback has not succeeded.
        if(lvData.containAction(1))return;
        if(!LVDataTransfer.getInstance().getDataBean().successPlay)return;
        String startTime = LVDataTransfer.getInstance().getLvData().startTime;
        String endTime = LVDataTransfer.getInstance().getLvData().endTime;
        // Both times must come back non-empty from StringUtils.subStrNull, or nothing is sent.
        if(StringUtils.subStrNull(startTime).equals("")||StringUtils.subStrNull(endTime).equals("")) return;

        ServerTime.getInstance();
        long mServerTime = ServerTime.getCurrentTime();
        int maxProgress = TimeUtils.getBetweenTime(startTime, endTime);
        // The server time is formatted as HH:mm:ss and cut to its first five characters, so
        // 19:42:37 becomes "19:42" and the seconds are dropped before the difference from
        // startTime is taken.
        int watchProgress = TimeUtils.getBetweenTime(startTime, TimeUtils.milliseconds2String(mServerTime, new SimpleDateFormat("HH:mm:ss", Locale.getDefault())).substring(0, 5));
        Intent mIntent = new Intent();
        //直播
        mIntent.setAction(AppContext.getApplication().getPackageName() + ".intent.record");
        mIntent.putExtra("studentId", LVDataTransfer.getInstance().getLvData().studentId);
        mIntent.putExtra("classId", LVDataTransfer.getInstance().getLvData().classID);
        try {
            // courseId is turned into a string and parsed; if parsing fails, the extra is left out
            // and the broadcast still goes ahead.
            mIntent.putExtra("courseId", Integer.parseInt(LVDataTransfer.getInstance().getLvData().courseId + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIntent.putExtra("lastVideoLength", Math.abs(maxProgress));
        mIntent.putExtra("watchProgress", Math.abs(watchProgress));
        // Being within 300 of the end counts as finished. Example: maxProgress 5400 and
        // watchProgress 5200 differ by 200, so isFinish is 1 and lastMaxProgress is 5400.
        if (Math.abs(watchProgress - maxProgress) < 5 * 60) {
            mIntent.putExtra("isFinish", 1);
            mIntent.putExtra("lastMaxProgress", Math.abs(maxProgress));
        } else {
            mIntent.putExtra("isFinish", 0);
            mIntent.putExtra("lastMaxProgress", Math.abs(watchProgress));
        }
        mIntent.putExtra("userId", LVDataTransfer.getInstance().getLvData().userID);
        mIntent.putExtra("courseName", LVDataTransfer.getInstance().getLvData().courseName);
        mIntent.putExtra("chapterName", LVDataTransfer.getInstance().getLvData().chapterName);
        // The default is 1; 2 or 3 is chosen only when flag 2 is set together with flag 8, which
        // is checked first, or with flag 65536.
        int type = 1;
        if(LVDataTransfer.getInstance().getLvData().containAction(2)){
            if(LVDataTransfer.getInstance().getLvData().containAction(8)){
                type = 2;
            }else if(LVDataTransfer.getInstance().getLvData().containAction(65536)){
                type = 3;
            }
        }
        mIntent.putExtra("type", type);
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(mIntent);

        // The same Intent is reused, so the second broadcast carries every earlier extra plus
        // livingId.
        mIntent.setAction("duia.living.outside.SEEOUT_LIVING");
        mIntent.putExtra("livingId", LVDataTransfer.getInstance().getLvData().liveId);
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(mIntent);
    }

    /**
     * Labels are matched exactly, and any unknown label falls back to the same key as "直播_资料". str
     * must not be null, or equals throws.
     */
    public static String getLivingToLoginPos(String str){
        if(str.equals("直播_发言")){
            return r_xzbjfyzc_livegregister;
        }else if(str.equals("直播_礼物入口")){
            return r_xzblwrkzc_livegregister;
        }else if(str.equals("直播_上麦")){
            return r_xzbsmzc_livegregister;
        }else if(str.equals("直播_随堂考")){
            return r_xzbstkzc_livegregister;
        }else if(str.equals("直播_资料")){
            return r_xzblzlzc_livegregister;
        }
        return r_xzblzlzc_livegregister;
    }
}
