/*
 * Builds share text for a live or replay lesson and hands it to ShareHelper2, or, for a WeChat
 * share of source 2, to a stored callback. A call enters through onLivingShare or
 * reflectLivingShare, which read the lesson fields from an Intent. getShareContent maps source and
 * share type to a share type id, asks LivingRestApi for server templates, and routes to
 * showVodContent or showLivingContent. Those fill template placeholders or fall back to fixed
 * text, and end in share or showShareDefualt, which report a task through completeTasks by
 * reflection before sharing. The source, type id and WeChat callback live in static fields, so
 * later steps read the most recent values.
 */
package duia.living.sdk.core.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.living.LivingReflectHelper;
import com.evdanix.library.share.ShareBuilder;
import com.evdanix.library.share.ShareHelper2;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;

import java.lang.reflect.Method;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.ShareContentEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.utils.AppUtils;

public class LivingShareContentUtils {

    // 公开课直播 11
    public static final int SHARE_TYPE_ID_GKK_LIVING = 11;
    // 公开课回放 12
    public static final int SHARE_TYPE_ID_GKK_RECORD = 12;
    // 班级直播 13
    public static final int SHARE_TYPE_ID_ZK_LIVING = 13;
    // 班级回放 14
    public static final int SHARE_TYPE_ID_ZK_RECORD = 14;
    // 直通车直播 16
    public static final int SHARE_TYPE_ID_ZTK_LIVING = 16;
    // 直通车回放 17
    public static final int SHARE_TYPE_ID_ZTK_RECORD = 17;
    /**
     * Written by getShareContent from the Intent's source and share_Type. For a source other than
     * 1, 2 or 3 it keeps the value an earlier call left, or 0 before any call.
     */
    public static int shareTypeId;
    /**
     * Static because share reads it to choose the WeChat callback path. Every getShareContent call
     * overwrites it, and it becomes -1 when the Intent has no source extra.
     */
    private static int mShareSource;
    /**
     * Set only by the three-argument onLivingShare and never cleared, so a later WeChat share of
     * source 2 still reaches a callback stored by an earlier call.
     */
    private static LivingReflectHelper.LivingCallback mIShareWachat;

    /**
     * 分享
     *
     * @param platfrom 分享到的平台
     */
    public static void onLivingShare(Context context, Intent intent, String platfrom) {
        // The caller picks the context here; the other two entry points use
        // AppContext.getContext().
        getShareContent(context, intent, platfrom);
    }

    /**
     * 分享
     */
    public static void reflectLivingShare( Intent intent,String platfrom) {
        // Same flow as onLivingShare but without a context argument, for callers that only hold
        // the Intent and the platform name.
        getShareContent(AppContext.getContext(), intent, platfrom);
    }



    /***
     * 分享
     *
     * @param mIShareWachat 回调，在微信分享的时候回调
     */
    public static void onLivingShare(Intent intent, String platfrom, LivingReflectHelper.LivingCallback mIShareWachat)
    {
        // The request is issued before the callback is stored. share reads mIShareWachat only when
        // it runs, so this call's callback is used only if the response is handled after this
        // assignment.
        getShareContent(AppContext.getContext(), intent, platfrom);
        LivingShareContentUtils.mIShareWachat = mIShareWachat;
    }

    /**
     * 获取分享内容
     */
    public static void getShareContent(final Context context,Intent intent, final String platfrom) {
        //分享需要的数据
        final String title = intent.getStringExtra("share_Title");
        // skuName, shareUrl and className may be null. The show methods treat an empty skuName or
        // className as a reason to use the default text.
        final String skuName = intent.getStringExtra("skuName");
        final String shareUrl = intent.getStringExtra("shareUrl");
        //来源
        mShareSource = intent.getIntExtra("source", -1);
        final String className = intent.getStringExtra("className");
        //直播或回放
        final String shareType = intent.getStringExtra("share_Type");

        //判断直播类型
        if (shareType.equals("record")) {//回放
            // share_Type must be present, since equals is called on it here and in every observer
            // hook; any value other than "record" counts as live. Example: "record" with source 2
            // gives 12, and a live share with source 1 gives 13.
            if (mShareSource == 2) {//公开课
                shareTypeId = SHARE_TYPE_ID_GKK_RECORD;
            } else if (mShareSource == 1) {//班级课
                shareTypeId = SHARE_TYPE_ID_ZK_RECORD;
            } else if (mShareSource == 3) {//直通车
                shareTypeId = SHARE_TYPE_ID_ZTK_RECORD;
            }
        } else {//直播
            if (mShareSource == 2) {//公开课
                shareTypeId = SHARE_TYPE_ID_GKK_LIVING;
            } else if (mShareSource == 1) {//班级课
                shareTypeId = SHARE_TYPE_ID_ZK_LIVING;
            } else if (mShareSource == 3) {//直通车
                shareTypeId = SHARE_TYPE_ID_ZTK_LIVING;
            }
        }

        // Templates are requested by app type and share type id through
        // ServiceGenerator.getService, with no custom base URL.
        ServiceGenerator.getService(LivingRestApi.class).getShareContent(LivingCreater.getInstance().appType, shareTypeId)
                .compose(RxSchedulers.<ShareContentEntity>compose())
                .subscribe(new BaseObserver<ShareContentEntity>() {
                    @Override
                    protected void onSuccess(ShareContentEntity shareContentEntity) {
                        // Templates are used only when both txTitle and txContent are non-empty.
                        // If either is empty, null is passed instead, so the show methods use
                        // their default text.
                        if (TextUtils.isEmpty(shareContentEntity.getTxContent()) || TextUtils.isEmpty(shareContentEntity.getTxTitle())){
                            if (shareType.equals("record")) {//回放
                                // Only the entity differs between these branches; the Intent
                                // fields pass through unchanged, and share_Type alone picks replay
                                // or live.
                                showVodContent(null,context, title, skuName, shareUrl,mShareSource,className,platfrom);
                            }else {//直播
                                showLivingContent(null,context, title, skuName, shareUrl,mShareSource,className,platfrom);
                            }
                        }else {
                            if (shareType.equals("record")) {//回放
                                showVodContent(shareContentEntity,context, title, skuName, shareUrl,mShareSource,className,platfrom);
                            }else {//直播
                                showLivingContent(shareContentEntity,context, title, skuName, shareUrl,mShareSource,className,platfrom);
                            }
                        }
                    }
                    @Override
                    protected void onException(BaseModel bm) {
                        // A failed response here and a transport error below both fall back to the
                        // default text, so a share is still attempted without templates.
                        super.onException(bm);
                        if (shareType.equals("record")) {
                            showVodContent(null,context, title, skuName, shareUrl,mShareSource,className,platfrom);
                        }else {
                            showLivingContent(null,context, title, skuName, shareUrl,mShareSource,className,platfrom);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (shareType.equals("record")) {//回放
                            showVodContent(null,context, title, skuName, shareUrl,mShareSource,className,platfrom);
                        }else {//直播
                            showLivingContent(null,context, title, skuName, shareUrl,mShareSource,className,platfrom);
                        }
                    }
                });
    }

    /**
     * 回放的分享内容
     */
    public static void showVodContent(ShareContentEntity shareContentEntity,Context context, String title, String skuName, String shareUrl,int mShareSource,String className, String platfrom) {
        // The parameter mShareSource shadows the static field, so the value passed in picks the
        // branch. A source other than 1, 2 or 3 shares nothing and reports no task.
        if (mShareSource == 1) {//班级课
            // Source 1 fills the BX and SKU placeholders, so it needs both className and skuName;
            // if either is missing, the default text is built from title.
            if(shareContentEntity==null||TextUtils.isEmpty(skuName)||TextUtils.isEmpty(className)){
                String shareTitle = "【" + AppUtils.getAppName() + "】我在《" + title + "》学习";
                String shareContent = "我正在听示例学堂《" + title + "》的课程，快来跟我一起学习吧！";
                showShareDefualt(context,  shareTitle, shareContent, AppContext.getContext().getResources().getString(R.string.lv_share_picurl), shareUrl, R.drawable.ic_launcher,platfrom);
            }else {
                // A null template field becomes an empty string. replaceAll reads the placeholder
                // as a regular expression and treats $ and backslash in the replacement as
                // special. Example: txTitle "Join BX for SKU" with className "Math 101" and
                // skuName "CPA" becomes "Join Math 101 for CPA".
                share(context,shareContentEntity,
                        shareContentEntity.getTxTitle()==null
                                ?"":shareContentEntity.getTxTitle().replaceAll("BX",className).replaceAll("SKU",skuName),
                        shareContentEntity.getTxContent()==null
                                ?"":shareContentEntity.getTxContent().replaceAll("BX",className).replaceAll("SKU",skuName),
                        shareContentEntity.getWeiboContent()==null
                                ?"":shareContentEntity.getWeiboContent().replaceAll("BX",className).replaceAll("SKU",skuName),shareUrl,
                        platfrom);
            }
        } else if (mShareSource == 2) {//公开课
            // Source 2 replaces GKK with title instead of BX with className, so title and skuName
            // are the fields it needs.
            if (shareContentEntity==null||TextUtils.isEmpty(title)||TextUtils.isEmpty(skuName)){
                String shareTitle = "【" + AppUtils.getAppName() + "】免费课程《" + title + "》";
                String shareContent = "我正在听示例学堂《" + skuName + "》的公开课，快来跟我一起学习吧！";
                showShareDefualt(context,shareTitle, shareContent, AppContext.getContext().getResources().getString(R.string.lv_share_picurl), shareUrl, R.drawable.ic_launcher,platfrom);
             }else {
                share(context,shareContentEntity,
                        shareContentEntity.getTxTitle()==null
                                ?"":shareContentEntity.getTxTitle().replaceAll("GKK",title).replaceAll("SKU",skuName),
                        shareContentEntity.getTxContent()==null
                                ?"":shareContentEntity.getTxContent().replaceAll("GKK",title).replaceAll("SKU",skuName),
                        shareContentEntity.getWeiboContent()==null
                                ?"":shareContentEntity.getWeiboContent().replaceAll("GKK",title).replaceAll("SKU",skuName),shareUrl,platfrom);
            }
        } else if (mShareSource == 3) {//直通车
            // Source 3 replays use the same placeholders and the same fallback wording as source
            // 1.
            if(shareContentEntity==null||TextUtils.isEmpty(skuName)||TextUtils.isEmpty(className)){
                String shareTitle = "【" + AppUtils.getAppName() + "】我在《" + title + "》学习";
                String shareContent = "我正在听示例学堂《" + title + "》的课程，快来跟我一起学习吧！";
                showShareDefualt(context,shareTitle, shareContent, AppContext.getContext().getResources().getString(R.string.lv_share_picurl), shareUrl, R.drawable.ic_launcher,platfrom);
            }else {
                share(context,shareContentEntity,
                        shareContentEntity.getTxTitle()==null
                                ?"":shareContentEntity.getTxTitle().replaceAll("BX",className).replaceAll("SKU",skuName),
                        shareContentEntity.getTxContent()==null
                                ?"":shareContentEntity.getTxContent().replaceAll("BX",className).replaceAll("SKU",skuName),
                        shareContentEntity.getWeiboContent()==null
                                ?"":shareContentEntity.getWeiboContent().replaceAll("BX",className).replaceAll("SKU",skuName),shareUrl,
                        platfrom);
            }
        }
    }

    /**
     * 直播的分享内容
     */
    public static void showLivingContent(ShareContentEntity shareContentEntity, Context context, String title,  String skuName, String shareUrl, int mShareSource,String className,String platfrom) {
        // Same structure as showVodContent with live-lesson fallback wording; the parameter again
        // shadows the static mShareSource.
        if (mShareSource == 1) {//班级课
            if(shareContentEntity==null||TextUtils.isEmpty(className)||TextUtils.isEmpty(skuName)){
                String shareTitle = "【" + AppUtils.getAppName() + "】我正在《" + title + "》学习";
                String shareContent = "我正在听示例学堂《" + title + "》的直播课，快来跟我一起学习吧！";
                showShareDefualt(context,shareTitle, shareContent, AppContext.getContext().getResources().getString(R.string.lv_share_picurl), shareUrl, R.drawable.ic_launcher,platfrom);
            }else {
                share(context,shareContentEntity,
                        shareContentEntity.getTxTitle()==null
                                ?"":shareContentEntity.getTxTitle().replaceAll("BX",className).replaceAll("SKU",skuName),
                        shareContentEntity.getTxContent()==null
                                ?"":shareContentEntity.getTxContent().replaceAll("BX",className).replaceAll("SKU",skuName),
                        shareContentEntity.getWeiboContent()==null
                                ?"":shareContentEntity.getWeiboContent().replaceAll("BX",className).replaceAll("SKU",skuName),shareUrl,
                        platfrom);
            }
        } else if (mShareSource == 2) {//公开课
            // As in the replay case, source 2 needs title and skuName to fill GKK and SKU.
            if(shareContentEntity==null||TextUtils.isEmpty(title)||TextUtils.isEmpty(skuName)){
                String shareTitle = "【" + AppUtils.getAppName() + "】正在免费直播《" + title + "》";
                String shareContent = "我正在听示例学堂《" + skuName + "》的公开课直播，快来跟我一起学习吧！";
                showShareDefualt(context,shareTitle, shareContent, AppContext.getContext().getResources().getString(R.string.lv_share_picurl), shareUrl, R.drawable.ic_launcher,platfrom);
            }else {
                share(context,shareContentEntity,
                        shareContentEntity.getTxTitle()==null
                                ?"":shareContentEntity.getTxTitle().replaceAll("GKK",title).replaceAll("SKU",skuName),
                        shareContentEntity.getTxContent()==null
                                ?"":shareContentEntity.getTxContent().replaceAll("GKK",title).replaceAll("SKU",skuName),
                        shareContentEntity.getWeiboContent()==null
                                ?"":shareContentEntity.getWeiboContent().replaceAll("GKK",title).replaceAll("SKU",skuName),shareUrl,platfrom);
            }
        } else if (mShareSource == 3) {//直通车
            if(shareContentEntity==null||TextUtils.isEmpty(className)||TextUtils.isEmpty(skuName)){
                // Unlike the source 3 replay fallback, this live fallback names className rather
                // than title.
                String shareTitle = "【" + AppUtils.getAppName() + "】我正在《" + className + "》学习";
                String shareContent = "我正在听示例学堂《" + className + "》的直播课，快来跟我一起学习吧！";
                showShareDefualt(context,shareTitle, shareContent, AppContext.getContext().getResources().getString(R.string.lv_share_picurl), shareUrl, R.drawable.ic_launcher,platfrom);
            }else {
                share(context,shareContentEntity,
                        shareContentEntity.getTxTitle()==null
                                ?"":shareContentEntity.getTxTitle().replaceAll("BX",className).replaceAll("SKU",skuName),
                        shareContentEntity.getTxContent()==null
                                ?"":shareContentEntity.getTxContent().replaceAll("BX",className).replaceAll("SKU",skuName),
                        shareContentEntity.getWeiboContent()==null
                                ?"":shareContentEntity.getWeiboContent().replaceAll("BX",className).replaceAll("SKU",skuName),shareUrl,
                        platfrom);
            }
        }
    }

    /**
     * 默认分享内容
     *
     * @param title        分享标题
     * @param shareContent 分享内容
     * @param defaultPic   默认分享图片
     * @param shareUrl     分享地址
     * @param appIcon      应用图标资源id
     */
    private static void showShareDefualt(final Context context, final String title, final String shareContent, final String defaultPic, final String shareUrl, final int appIcon,String platfrom) {
        // The task is reported before ShareHelper2.share is called, and it does not depend on how
        // the share turns out.
        completeTasks(LVDataTransfer.getInstance().getLvData().userID,4,-1);
        // null goes in the slot after platfrom. The customize callback then adjusts the parameters
        // for each target platform.
        ShareHelper2.share(context, title, shareContent, defaultPic, shareUrl, appIcon,platfrom,null,
                new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams params) {
                        // WeChat Moments gets the content as both title and text. Sina Weibo gets
                        // an empty URL field, with the link appended to the text instead.
                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                            params.setTitle(shareContent);
                            params.setText(shareContent);
                        } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                            params.setUrl("");
                            params.setText(shareContent + shareUrl);
                        }
                    }
                });
    }

    /**
     * 按接口返回的内容分享
     */
    private static void share(Context context,
                              ShareContentEntity shareContentEntity,
                              final String shareTitle,
                              final String shareContent,
                              final String sinaContent,
                              final String shareURL,
                              final String platfrom) {
        // This checks the static mShareSource, not a parameter, so it reflects the last
        // getShareContent call. With a stored callback, a WeChat share of source 2 goes to the
        // callback with the title, the template image URL and a mini-program path built from the
        // current course id and title. In that case nothing is shared here and no task is
        // reported.
        if (platfrom.equals(Wechat.NAME)&&mShareSource==2) {//微信小程序回调
            if (null != mIShareWachat) {
                mIShareWachat.onResult(shareTitle, shareContentEntity.getTxUrl(), "openclass/pages/detail/open_class?id=" + LVDataTransfer.getInstance().getLvData().courseId + "&name=" + LVDataTransfer.getInstance().getLvData().title);
                return;
            }
        }
        // Every caller in this class passes a non-null entity; with null, nothing would be shared
        // and no task reported.
        String shareImage = null;
        if(shareContentEntity != null) {
            shareImage = shareContentEntity.getTxUrl();
            // When UiCommonUtils.isValidString rejects shareURL, a toast is shown instead, and no
            // task is reported.
            if (UiCommonUtils.isValidString(shareURL)) {
                completeTasks(LVDataTransfer.getInstance().getLvData().userID,4,-1);
                ShareHelper2.share(context, new ShareBuilder().
                        setContent(shareContent).
                        setTitle(shareTitle).
                        setShareUrl(shareURL).
                        setImageUrl(shareImage).
                        setPlatformName(platfrom).
                        setLauncherResId(R.drawable.ic_launcher).
                        setContentCustomizeCallback(new ShareContentCustomizeCallback() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams params) {
                                if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                                    params.setTitle(shareContent);
                                    params.setText(shareContent);
                                } else if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                    params.setUrl("");
                                    // The Weibo text uses the separate weibo template plus the
                                    // link, not shareContent.
                                    params.setText(sinaContent + shareURL);
                                }
                            }
                        }));
            } else {
                ToastUtils.showMessage("暂不支持分享");
            }
        }
    }
    /**
     * 任务完成
     * */
    public static void completeTasks(long userId, int taskId, int CLassId){
        // The API class is found by name at runtime, so this class needs no compile-time link to
        // it. If the class or a completeTasks method taking (long, int, int) is missing, the
        // exception is printed and sharing goes on.
        try {
            Class clazz = Class.forName("com.evdanix.tool_core.api.ReuseCoreApi");
            Method completeTasks = clazz.getDeclaredMethod("completeTasks",long.class, int.class, int.class);
            // The Class object is passed as the receiver, which Method.invoke ignores for a static
            // method.
            completeTasks.invoke(clazz,userId,taskId,CLassId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
