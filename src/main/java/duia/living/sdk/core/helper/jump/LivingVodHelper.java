/*
 * Opens the live screen or the replay screen from a LivingVodBean, given as an object or as JSON.
 * Each entry point first closes any open live screen and clears the shared LVDataTransfer data. It
 * then checks the network and the fields it needs, with a toast and no launch when a check fails.
 * On success it fills in default teacher name and signature, stores the bean in LVDataTransfer and
 * sets fullScreenTag. For replays, the bits 32, 128 and 256 in actionConfig pick which URL and ids
 * go into the intent.
 */
package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.living.play.view.LivingActivity;
import duia.living.sdk.record.play.view.RecordActivity;

public class LivingVodHelper {
    public static void jumpLivingSDK(String json){
        LivingVodBean bean = null;
        // If the JSON cannot be parsed, bean stays null and the Context overload shows the
        // parameter-error toast.
        try {
            bean = new Gson().fromJson(json, LivingVodBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jumpLivingSDK(AppContext.getContext(), bean);
    }
    /**回放*/
    public static void jumpLivingHuiFang(String json) {
        LivingVodBean bean = null;
        try {
            bean = new Gson().fromJson(json, LivingVodBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jumpLivingHuiFang(AppContext.getContext(), bean);
    }


    /** 播放直播 */
    public static void jumpLivingSDK(Context context, LivingVodBean bean) {
        // Runs before any check, so even a rejected call has already closed the open live screen
        // and cleared the shared data.
        LivingJumpAppUtils.shutLivingActivity();
        LVDataTransfer.getInstance().resetLVData();
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast("当前网络不可用");
            return;
        }
        // liveId is the one required field; null or empty ends the call.
        if(bean == null || StringUtils.subStrNull(bean.liveId).equals("")){
            ToastUtils.showToast("参数错误");
            return;
        }
        if(StringUtils.subStrNull(bean.liveRoomSignature).equals(""))
        {
            bean.liveRoomSignature="重塑职业未来";
        }
        if(StringUtils.subStrNull(bean.teacherName).equals(""))
        {
            bean.teacherName="星河老师";
        }
        // The intent carries no extras, so the bean is handed over only through this singleton,
        // stored before the activity starts.
        LVDataTransfer.getInstance().setLvData(bean);
        Intent intent = new Intent(context,LivingActivity.class);
        // Needed because the context may be the application context rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Log.e("LivingVodHelper","jumpLivingSDK:直播参数:"+ bean.toString());
        LVDataTransfer.getInstance().getForeverData().fullScreenTag = true;

    }
    /**
     * 跳转到回放页面
     */
    public static void jumpLivingHuiFang(Context context, LivingVodBean bean) {
        // Like the live path, this closes the open screen and clears the shared data before
        // validating.
        LivingJumpAppUtils.shutLivingActivity();
        LVDataTransfer.getInstance().resetLVData();
        if (bean == null) {
            ToastUtils.showMessage("参数错误");
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), RecordActivity.class);
        // Branches in this order: bit 32 first, then 128 alone, then 256, then no flag. With
        // actionConfig 160 (32 and 128) the bit-32 branch is taken.
        if (containAction(bean.actionConfig, 32) || containAction(bean.actionConfig, 128)) {
            // Bit 128 without 32: plays filePath with the vodPostChatID room id, with no network
            // or empty-URL check.
            if (!containAction(bean.actionConfig, 32)) {
                intent.putExtra("record_playurl", StringUtils.subStrNull(bean.filePath).trim());
                intent.putExtra("recordRoomId", StringUtils.subStrNull(bean.vodPostChatID).trim());
            } else {

                // Bit 32: extras are set before the checks below; a failed check returns and the
                // intent is never started.
                intent.putExtra("record_playurl", StringUtils.subStrNull(bean.vodPlayUrl).trim());
                intent.putExtra("recordRoomId", StringUtils.subStrNull(bean.vodPostChatID).trim());
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    ToastUtils.showMessage("当前网络不可用");
                    return;
                }
                if (StringUtils.subStrNull(bean.vodPlayUrl).equals("")) {
                    ToastUtils.showMessage("回放生成中");
                    return;
                }
            }
        } else if (containAction(bean.actionConfig, 256)) {
            // Bit 256 without 32 or 128: plays filePath and passes vodccLiveId, with no network
            // check.
            intent.putExtra("record_playurl", StringUtils.subStrNull(bean.filePath).trim());
            intent.putExtra("CurrentLiveId", StringUtils.subStrNull(bean.vodccLiveId).trim());
        } else {
            // No flag set: needs the network and both vodPlayUrl and vodccRecordId; if either is
            // empty the replay is reported as still being generated.
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                ToastUtils.showMessage("当前网络不可用");
                return;
            }
            if (StringUtils.subStrNull(bean.vodPlayUrl).equals("") || StringUtils.subStrNull(bean.vodccRecordId).equals(""))//第一步防和第二步防
            {
                ToastUtils.showMessage("回放生成中");
                return;
            }
            intent.putExtra("record_playurl",StringUtils.subStrNull(bean.vodPlayUrl).trim());
            intent.putExtra("CurrentLiveId",StringUtils.subStrNull(bean.vodccLiveId).trim());
        }
        // Here the bean is stored only after the activity starts, and the defaults below are
        // filled in only then.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if(StringUtils.subStrNull(bean.liveRoomSignature).equals(""))
        {
            bean.liveRoomSignature="重塑职业未来";
        }
        if(StringUtils.subStrNull(bean.teacherName).equals(""))
        {
            bean.teacherName="星河老师";
        }
        LVDataTransfer.getInstance().setLvData(bean);
        LVDataTransfer.getInstance().getForeverData().fullScreenTag = true;
        Log.e("LivingVodHelper","jumpLivingSDK:回放参数:"+ bean.toString());
    }
    /**
     * Static form of LivingVodBean.containAction, testing any config value against a mask.
     */
    public static boolean containAction(int config, int action) {
        return (config & action) != 0;
    }
}
