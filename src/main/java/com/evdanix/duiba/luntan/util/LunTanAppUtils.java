/*
 * Static entry points through which other modules reach forum screens and data. Some methods start
 * forum activities with explicit or implicit intents. Others return new fragment instances for a
 * host to embed, and two return forum HTTP observables. The class keeps no state of its own. The
 * init method writes the global application context and API environment into helper singletons,
 * and ScreenUtils2 later reads that context.
 */
package com.evdanix.duiba.luntan.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment;
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment;
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity;
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig;

import io.reactivex.Observable;

public class LunTanAppUtils {

    /**
     * 打开论坛首页
     */
    public static void startForumHomeActivity(Context context) {
        Intent intent = new Intent(context, ForumHomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start succeed when context is not an Activity, for
        // example the application context. The other start methods here do not set it, so they
        // should be given an Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 创建论坛首页Fragment
     */
    public static ForumHomePageFragment createForumHomePageFragment() {
        return ForumHomePageFragment.Companion.createInstance();
    }

    /**
     * 打开帖子详情页
     *
     * @param context 上下文
     * @param postId  帖子ID
     */
    public static void openTopicDetail(Context context, long postId, String fromPage) {
        // The fromPage argument is not forwarded: the detail screen always receives an empty
        // string as its third argument.
        TopicDetailActivity.Companion.start(context, postId, "");
    }

    /**
     * 打开我的回帖页面
     */
    public static void startMyReplyActivity(Context context) {
        context.startActivity(new Intent(context, MyReplyActivity.class));
    }

    /**
     * 创建我的回帖Fragment
     */
    public static MyReplyFragment createMyReplyFragment() {
        return new MyReplyFragment();
    }

    /**
     * 打开我的发帖页面
     */
    public static void startMyPostTopicActivity(Context context) {
        context.startActivity(new Intent(context, MyPostTopicActivity.class));
    }

    /**
     * 创建已发帖Fragment
     */
    public static PostFragment createPostFragment() {
        return new PostFragment();
    }

    /**
     * 创建收藏帖子列表Fragment
     */
    public static CollectPostFragment createCollectPostFragment() {
        return new CollectPostFragment();
    }

    /**
     * 创建收藏做题
     */
    public static CollectExerciseFragment createCollectExerciseFragment() {
        return new CollectExerciseFragment();
    }

    /**
     * 创建收藏新闻Fragment
     */
    public static CollectNewsFragment createCollectNewsFragment() {
        return new CollectNewsFragment();
    }

    /**
     * 创建收藏电台Fragment
     */
    public static CollectRadioFragment createCollectRadioFragment() {
        return new CollectRadioFragment();
    }

    /**
     * 跳转到发帖页面
     *
     * @param activity 上下文
     * @param topicType 帖子标题
     * @param fromPage 帖子内容
     */
    public static void startTopicSend(Activity activity, String topicType, String fromPage) {
        Intent intent = new Intent();
        // Implicit intent: the target is resolved by the data URI set below, and setPackage limits
        // resolution to activities of this app.
        intent.setPackage(activity.getPackageName());
        // The receiving activity reads topicType under the key "title" and fromPage under the key
        // "content".
        intent.putExtra("title", topicType);//帖子标题
        intent.putExtra("content", fromPage);//帖子内容
        intent.setData(Uri.parse("duiabang://open.topic.type.choose.activity"));
        activity.startActivity(intent);
    }

    /**
     * 跳转到发帖
     *
     * @param activity 上下文
     */
    public static void startSendTopicActivity(Context activity) {
        activity.startActivity(new Intent(activity, SendTopicActivity.class));
    }

    /**
     * 帖子列表页跳转
     *
     * @param typeId     筛选标签id
     * @param lableValue 标签帖子数头部显示
     * @param zxts       筛选标签的中型字体
     */
    public static void startLableFilterActivity(Activity activity, long typeId, String lableValue, String zxts) {
        // Opens the result screen in label-filter mode taken from TopicListConfig, then passes the
        // tag id and the two display strings in order.
        FiltrateSearchResultActivity.Companion.start(activity, TopicListConfig.UseWhere.INSTANCE.getLabelFilterType(), typeId, lableValue, zxts);
    }

    /**
     * 获取筛选标签底部
     */
    public static Observable<String> getFiltrateLabel(Long sortId) {
        // Returns the forum API observable as is, with no schedulers applied, so the caller
        // chooses threads when subscribing.
        return (ForumServices.ForumServicesCompanion.getForumHttpApi().getFiltrateLabel(sortId));
    }

    /**
     * 获取置顶话题的前三条
     */
    public static Observable<String> getTop3(Long typeId, Long sortId) {
        // The argument order is reversed on purpose: this method takes (typeId, sortId), but the
        // API call receives (sortId, typeId).
        return (ForumServices.ForumServicesCompanion.getForumHttpApi().getTopThree(sortId, typeId));
    }

    /**
     * 初始化context和环境
     *
     * @param baseApplication 全局application对象
     */
    public static void ininApplication(Application baseApplication) {
        // Must run before any ScreenUtils2 method that reads ApplicationHelper's context, such as
        // the preference, density and input-method lookups.
        ApplicationHelper.Companion.setMAppContext(baseApplication.getApplicationContext());
        // The app id picks one of three API environments. An id that matches none of them leaves
        // whatever environment ApiEnvHelper already holds.
        if (AppInfoFacade.getAppId() == 258546) {
            ApiEnvHelper.INSTANCE.setAPI_ENV(ApiEnvHelper.INSTANCE.getAPI_ENVRIONMENT_RELEASE());
        } else if (AppInfoFacade.getAppId() == 193010) {
            ApiEnvHelper.INSTANCE.setAPI_ENV(ApiEnvHelper.INSTANCE.getAPI_ENVRIONMENT_RDTEST());
        } else if (AppInfoFacade.getAppId() == 127474) {
            ApiEnvHelper.INSTANCE.setAPI_ENV(ApiEnvHelper.INSTANCE.getAPI_ENVRIONMENT_TEST());
        }
    }

}
