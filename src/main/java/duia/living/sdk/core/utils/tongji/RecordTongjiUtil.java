/*
 * Broadcasts the watch progress of a recorded lesson. It reads the position and duration in
 * milliseconds from whichever player kit the proxy holds and converts them to whole seconds. It
 * combines them with the previously stored maximum progress and sends one Intent twice: first with
 * the package's ".intent.record" action, then with the outside-record action plus the record id.
 */
package duia.living.sdk.core.utils.tongji;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.record.play.playerkit.DuiaRecordCCKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordGenseeKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;

/**
 * 描述:录播相关
 */

public class RecordTongjiUtil {

    DuiaRecordKitProxy proxy;
    public RecordTongjiUtil(DuiaRecordKitProxy iDuiaRecordKit) {
        proxy =iDuiaRecordKit;
    }

    /**
     * 保存观看进度
     */
    public void saveWatchProgress(){
        // Nothing is sent when action flag 4 is set or when the video is not playing normally.
        if(LVDataTransfer.getInstance().getLvData().containAction(4))return;
        if(!LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying)return;
        // If the kit is neither type, or the CC player is null, these stay at -1 and 0. Integer
        // division then gives a position of 0 s, the progress is capped at 0, and the difference
        // of 0 marks the record finished.
        int mPos = -1;
        int mTotalTime = 0;
                if (proxy.getIDuiaRecordKit() instanceof DuiaRecordCCKit) {
                    if (((DuiaRecordCCKit)proxy.getIDuiaRecordKit()).getCCPlayer() != null) {
                        // The values go through String.valueOf and Integer.parseInt, so they must
                        // fit in an int.
                        mPos = Integer.parseInt(String.valueOf(((DuiaRecordCCKit)proxy.getIDuiaRecordKit()).getCCPlayer().getCurrentPosition()));
                        mTotalTime = Integer.parseInt(String.valueOf(((DuiaRecordCCKit)proxy.getIDuiaRecordKit()).getCCPlayer().getDuration()));
                    }
                } else if (proxy.getIDuiaRecordKit() instanceof DuiaRecordGenseeKit) {
                    mPos = ((DuiaRecordGenseeKit)proxy.getIDuiaRecordKit()).getCurrentPosition();
                    mTotalTime = ((DuiaRecordGenseeKit)proxy.getIDuiaRecordKit()).getTotalDuration();
                }


        Intent mIntent = new Intent();
        //录播
        mIntent.setAction(AppContext.getApplication().getPackageName() + ".intent.record");
        mIntent.putExtra("studentId", LVDataTransfer.getInstance().getLvData().studentId);
        mIntent.putExtra("classId", LVDataTransfer.getInstance().getLvData().classID);
        // This parse is not guarded, so a non-numeric courseId throws out of the method before
        // either broadcast.
        mIntent.putExtra("courseId", Integer.parseInt(LVDataTransfer.getInstance().getLvData().courseId + ""));
        mIntent.putExtra("lastVideoLength", mTotalTime / 1000);
        // progress becomes the larger of the stored lastMaxProgress and the current position in
        // seconds, then is capped at the total. Example: stored 900, position 600000 ms (600 s)
        // and total 3600 s keep 900.
        int progress = LVDataTransfer.getInstance().getLvData().lastMaxProgress;
        if (progress > 0) {
            if (progress < (mPos / 1000)) {
                progress = (mPos / 1000);
            }
        } else {
            progress = (mPos / 1000);
        }
        if(progress>(mTotalTime / 1000))progress=mTotalTime / 1000;
        // Being within 300 s of the end marks the record finished and raises progress to the full
        // length.
        if (Math.abs(mPos / 1000 - mTotalTime / 1000) < 5 * 60) {
            mIntent.putExtra("isFinish", 1);
            progress = mTotalTime / 1000;
        } else {
            mIntent.putExtra("isFinish", 0);
        }
        mIntent.putExtra("watchProgress", mPos / 1000);
        mIntent.putExtra("lastMaxProgress", progress );
        mIntent.putExtra("userId", LVDataTransfer.getInstance().getLvData().userID);
        mIntent.putExtra("courseName", LVDataTransfer.getInstance().getLvData().courseName);
        mIntent.putExtra("chapterName", LVDataTransfer.getInstance().getLvData().chapterName);
        // Unlike the live record, flags 8 and 65536 are checked without the flag-2 condition.
        int type = 1;
        if(LVDataTransfer.getInstance().getLvData().containAction(8)){
            type = 2;
        }else if(LVDataTransfer.getInstance().getLvData().containAction(65536)){
            type = 3;
        }
        mIntent.putExtra("type", type);
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(mIntent);

        // The same Intent is reused, so the second broadcast carries every earlier extra plus
        // recordId.
        mIntent.setAction("duia.living.outside.SEEOUT_RECORD");
        mIntent.putExtra("recordId", LVDataTransfer.getInstance().getLvData().liveRecordId);
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(mIntent);
    }
}
