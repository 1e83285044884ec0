/*
 * A popup whose click starts a share through CommonUtils2.shareContent, using text and a link from
 * the online config, and then dismisses itself. The share outcome is reported later to an optional
 * Handler as message codes. On success the code clears the "lastShow" preference, logs an
 * analytics event keyed by the user's sku id and shows a toast. Cancel shows a toast. Success,
 * cancel and the WeChat errors that reach the handler all end by sending code 3. Showing the popup
 * also logs an analytics event with the sku id.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareDialog extends PopupWindow implements View.OnClickListener{
    /**
     * Taken from the clicked view on the first click if it is still null; the share callbacks
     * below read it after the popup is gone.
     */
    private Context context;
    /**
     * Receives share outcome codes; each send is skipped while it is null.
     */
    private Handler handler;

    @Override
    public void onClick(View view) {
        if(context==null){
            context = view.getContext();
        }
        String shareUrl=ConfigManager.getInstance().getConfigValue(context,"Force_Share_Url");
        String shareContent = ConfigManager.getInstance().getConfigValue(context,"Force_Share_Text");
        // A missing, empty or literal "null" config text falls back to the default share string
        // resource.
        if(shareContent==null|| "".equals(shareContent) || "null".equals(shareContent)){
            shareContent = context.getResources().getString(R.string.default_share_text);
        }
        String shareImagePath = VideoSdkManager.getShareIcon();
        PlatformActionListener mCallback = new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                String simpleName = throwable.getClass().getSimpleName();
                // Only a missing WeChat client or an unsupported WeChat target is reported,
                // matched by the exception's simple class name; other errors produce no message at
                // all.
                if("WechatClientNotExistException".equals(simpleName) || "WechatTimelineNotSupportedException".equals(simpleName) || "WechatFavoriteNotSupportedException".equals(simpleName)){
                    if(handler!=null){
                        // 2184 is sent at once and 3 half a second later, so the receiver sees the
                        // error code before the same code 3 that success and cancel send.
                        handler.sendEmptyMessage(2184);
                        handler.sendEmptyMessageDelayed(3,500);
                    }
                }

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                SharedPrefsUtils.saveLong(context,"lastShow",-1L);
                MobclickAgent.onEvent(context, "qiangzhifxcg_" + UserVideoInfoManager.getInstance().getUserVideoInfo(context).getSkuId());
                ToastUtils.showToast(context, "分享成功", Toast.LENGTH_SHORT);
                if(handler!=null){
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(context, "取消分享", Toast.LENGTH_SHORT);
                if(handler!=null){
                    handler.sendEmptyMessage(3);
                }
            }
        };
        CommonUtils2.shareContent(context,shareContent,shareUrl,null,null,shareImagePath,mCallback);
        // The popup closes right after handing off the share; the listener still reports later
        // through the captured context and handler.
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The event is logged after the window is shown and reads the context field, which the
        // shown code fills only in onClick.
        MobclickAgent.onEvent(context, "qiangzhifx_" + UserVideoInfoManager.getInstance().getUserVideoInfo(context).getSkuId());
    }
}
