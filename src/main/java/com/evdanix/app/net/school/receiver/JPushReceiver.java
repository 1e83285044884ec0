/*
 * Handles broadcasts from the JPush SDK, dispatching on the intent action string. For custom
 * messages, the JSON extra's type field chooses the action: post an EventBus event, open a dialog
 * route, send a local broadcast or save shared preferences. The choice is often split by
 * AppTypeUtils.getAppType returning 1 or 2. Received notifications are stored as
 * JpushMessageEntity rows. Opened notifications go through openNotification, which parses the same
 * kind of JSON extra and routes by type to web pages, goods or book pages, chat, a mini program or
 * openPublicClass, and falls back to openMainActivity. isAppInForeground decides in several
 * branches whether the main screen is started first.
 */
package com.evdanix.app.net.school.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.duiacommon.event.GradeItem;
import com.evdanix.app.duiacommon.event.KeyValuePair;
import com.evdanix.app.duiacommon.bean.PubicClassBean;
import com.evdanix.app.duiacommon.helper.MessageJumper;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.helper.XnClassReporter;
import com.evdanix.app.duiacommon.wxapi.WxMiniProgramLauncher;
import com.evdanix.app.net.school.ui.main.SchMainActivity;
import com.evdanix.notice.dao.JpushMessageEntityDao;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.ssx.lib_common.utils.AppTypeUtils;
import com.evdanix.ssx.lib_common.utils.LogUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pay.freelogin.WapJumpUtils;

/**
 * Custom receiver for app specific message processing
 *
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Fetched lazily on the first onReceive and reused by later broadcasts delivered to the same
     * receiver instance.
     */
    private NotificationManager notificationManager;
    private static final String logTag = JPushReceiver.class.getSimpleName();
    private int notifyCounter = 1;

    /**
     * Compares the action with one JPush action per branch in order; registration, rich-push and
     * connection actions are only logged, and any other action is logged as unhandled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {//注册ID
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils2.debug(logTag , "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//自定义消息
            LogUtils2.debug(logTag , "[MyReceiver] 接收到推送下来的自定义消息: " + isAppInForeground(context)
                            + "   " + bundle.getString("cn.jpush.android.MESSAGE") + bundle.getString("cn.jpush.android.EXTRA"));
            LogUtils2.debug(logTag, AppTypeUtils.getAppInfo(context)+" "+AppTypeUtils.getAppType(context));

            String string = bundle.getString("cn.jpush.android.EXTRA");
            LogUtils2.debug(logTag, "extra:  " + string);
            // An empty or missing extra ends this branch with no action. Malformed JSON, or a
            // money string that is not a number, is caught below and only printed.
            if (!TextUtils.isEmpty(string)) {
                try {
                    JSONObject json = new JSONObject(string);
                    String type = json.optString("type");
                    // wxAwardPush posts a GradeItem for every app type. Then app type 1 opens the
                    // red-packet dialog with the amount, and type 2 stores the amount per user id
                    // instead. optDouble gives NaN when money is absent.
                    if ("wxAwardPush".equals(type)) {
                        GradeItem gradeItem = new GradeItem();
                        EventBus.getDefault().post(gradeItem);

                        if (AppTypeUtils.getAppType(context) == 1) {
                            ARouter.getInstance().build("/sch/ui/dialog/RedPacketActivityDialog")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .withDouble("args_gold_sum", json.optDouble("money"))
                                    .navigation();
                        } else {
                            if (AppTypeUtils.getAppType(context) == 2){
                                String userId = json.optString("userId");
                                // Double.valueOf throws NumberFormatException on an empty or
                                // non-numeric money value; the catch below absorbs it, so nothing
                                // is saved.
                                SharedPrefsHelper.saveGold(context,userId,Double.valueOf(json.optString("money")));
                            }
                        }
                    }  else if ("wxRecommendPush".equals(type)) {
                        if (AppTypeUtils.getAppType(context) == 1) {
                            KeyValuePair pair = new KeyValuePair();
                            pair.key = json.optString("userId");
                            pair.value = json.optString("recommendCate");
                            EventBus.getDefault().post(pair);
                        } else if (AppTypeUtils.getAppType(context) == 2) {
                            String userId = json.optString("userId");
                            String recommendCate = json.optString("recommendCate");
                            SharedPrefsHelper.saveRecommend(context , userId , recommendCate);
                        }
                    } else if ("wxAwardCardPush".equals(type) || "wxWithdrawCardPush".equals(type)) {
                        // The name-card flag and the push info are saved for every app type. Only
                        // type 1 also gets a LocalBroadcastManager broadcast, which reaches only
                        // receivers registered inside this process.
                        SharedPrefsHelper.setNameCardPush(context , true);
                        if (AppTypeUtils.getAppType(context) == 1) {
                            Intent namecardIntent = new Intent();
                            namecardIntent.setAction("duiacommon.receiver.WxCardReceiver");
                            namecardIntent.putExtra("userId" , json.optString("userId"));
                            namecardIntent.putExtra("type" , json.optString("type"));
                            namecardIntent.putExtra("scene" , json.optString("scene"));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(namecardIntent);
                            LogUtils2.debug(logTag, "AppAlive:  " + type);
                        }
                        SharedPrefsHelper.saveNameCardPushInfo(context,json.optString("userId"),json.optString("type"),json.optString("scene"));
                    } else if ("wxTaskAwardHint".equals(type)) {
                        // Opened for every app type, with NEW_TASK because the navigation starts
                        // from a receiver rather than an activity.
                        ARouter.getInstance().build("/sch/ui/dialog/HintRedPacketActivityDialog")
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation();
                    } else if ("wxAwardDoubleCard".equals(type)) {
                        // The double-award flag is reset to "0" and the user id is stored for
                        // every app type; only type 1 additionally receives the in-process
                        // DoubleReward broadcast.
                        SharedPrefsHelper.setCommFlag(context,"sch_award_double","0");
                        if (AppTypeUtils.getAppType(context) == 1) {
                            Intent doubleReward = new Intent();
                            doubleReward.setAction("duiacommon.receiver.DoubleReward");
                            doubleReward.putExtra("userId" , json.optString("userId"));
                            doubleReward.putExtra("type" , json.optString("type"));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(doubleReward);
                        }
                        SharedPrefsHelper.setCommFlag(context,"sch_award_double_userid",json.optString("userId"));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//通知
            LogUtils2.debug(logTag , "[MyReceiver] 接收到推送下来的通知");
            if (bundle != null) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils2.debug(logTag , "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                String extrs = bundle.getString("cn.jpush.android.EXTRA");
                LogUtils2.debug(logTag , "[MyReceiver] 接收到推送下来的通知的extra " + extrs);
                // The extra JSON becomes a stored JpushMessageEntity, marked not shown and stamped
                // with the current time rather than a server time.
                if (!TextUtils.isEmpty(extrs)) {
                    int noticeId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                    try {
                        JSONObject json = new JSONObject(extrs);
                        int _id = json.optInt("id");
                        String my_msg_type = json.optString("my_msg_type", "");
                        // Extras whose my_msg_type is local_notification, in any letter case,
                        // return early and are never stored.
                        if ("local_notification".equalsIgnoreCase(my_msg_type)) {
                            return;
                        }
                        JpushMessageEntityDao jpushMessageEntityDao = NoticeManager.getInstance().getJpushMessageEntityDao2(context);
                        JpushMessageEntity jpushMessageEntity = new JpushMessageEntity();
                        jpushMessageEntity.setNotificationId(noticeId);
                        jpushMessageEntity.setIsShow(false);
                        jpushMessageEntity.setSku(json.optInt("sku"));
                        jpushMessageEntity.setId((long) _id);
                        jpushMessageEntity.setEndTime(json.optLong("endTime"));
                        jpushMessageEntity.setImage(json.optString("image"));
                        jpushMessageEntity.setTitle(json.optString("title"));
                        // Unlike the opt reads, getString throws when content is missing, and
                        // Integer.valueOf throws on an empty or non-numeric type. Either one skips
                        // insertOrReplace through the broad catch.
                        jpushMessageEntity.setTypeContent(json.getString("content"));
                        jpushMessageEntity.setType(Integer.valueOf(json.optString("type")));
                        jpushMessageEntity.setCreateTime(System.currentTimeMillis());
                        jpushMessageEntityDao.insertOrReplace(jpushMessageEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//点击
            LogUtils2.debug(logTag, "[MyReceiver] 用户点击打开了通知");
            // With no bundle or an empty extra the main screen opens; otherwise openNotification
            // routes by the extra's content.
            if (bundle != null) {
                String string = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(string)) {
                    openNotification(context, string);
                } else {
                    openMainActivity(context);
                }
            } else {
                openMainActivity(context);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {//富媒体
            LogUtils2.debug(logTag , "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {//链接变化
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtils2.debug(logTag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils2.debug(logTag, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Parses the extra once and reads the common fields, using opt defaults of 0 or an empty
     * string, then branches on the type string. Any exception, including a JSON parse failure, is
     * logged and falls back to the main screen.
     */
    private void openNotification(Context context, String extras) {
        try {
            LogUtils2.debug("[MyReceiver] onReceive   openNotification , extras: " + extras);
            JSONObject json = new JSONObject(extras);
            int sku = json.optInt("sku");
            String content = json.optString("content");
            String msgType = json.optString("type","");
            String title = json.optString("title");
            String imgurl = json.optString("image");
            int id = json.optInt("id");

            LogUtils2.debug("[MyReceiver] onReceive   openNotification , msgType: " + msgType);
            // All five pin_tuan types only open the main screen; the rest of the payload is
            // ignored.
            if ("pin_tuan_1".equals(msgType) || "pin_tuan_2".equals(msgType)
                    || "pin_tuan_3".equals(msgType) || "pin_tuan_4".equals(msgType)|| "pin_tuan_5".equals(msgType)) {//拼团页面
                openMainActivity(context);
            } else if ("3".equals(msgType)){//购买页面
                // This if has no braces, so the whole foreground check below runs only for
                // non-blank content. The last argument to jumpToGoodsDetail is true exactly when
                // the app is not in the foreground.
                if(!TextUtils.isEmpty(content)&&!TextUtils.isEmpty(content.trim()))
                if (isAppInForeground(context)){
                    WapJumpUtils.jumpToGoodsDetail(context, content, "other", AppConfig.getInstance().getBuildType(),JPushReceiver.class.getSimpleName(),false);
                }else {
                    WapJumpUtils.jumpToGoodsDetail(context, content, "other", AppConfig.getInstance().getBuildType(),JPushReceiver.class.getSimpleName(),true);
                }
            } else if ("4".equals(msgType)){//书店
                // Non-blank content only gates the jump. The book shop is opened with the stored
                // id turned into a string, and SubjectManager's loaded flag is set first.
                if(!TextUtils.isEmpty(content)&&!TextUtils.isEmpty(content.trim())){
                    SubjectManager.getInstance().loaded =true;
                    WapJumpUtils.jumpToBookShop(context,SharedPrefsHelper.getStoredId(context)+"","other");
                }
            } else if ("1".equals(msgType)){//消息中心
                //打开WebviewActivity
                if (!isAppInForeground(context))
                    openMainActivity(context);

                // When the app is in the background, the main screen is started before this route,
                // so the web page opens above it. Type 1 passes the message id as htmlID and no
                // URL.
                ARouter.getInstance().build("/sch/ui/main/WebMessageShowActivity")
                        .withString("title", title)
                        .withInt("htmlID", id)
                        .withInt("sku", sku)
                        .withString("imgurl", imgurl)
                        .withString("msgType", msgType)
                        .withBoolean("showConsult", true)
                        .navigation();
            } else if ("2".equals(msgType)){//url
                // Same flow as type 1, except that content is also passed as htmlUrl.
                if (!isAppInForeground(context))
                    openMainActivity(context);

                ARouter.getInstance().build("/sch/ui/main/WebMessageShowActivity")
                        .withString("title", title)
                        .withInt("htmlID", id)
                        .withString("htmlUrl", content)
                        .withInt("sku", sku)
                        .withBoolean("showConsult", true)
                        .withString("imgurl", imgurl)
                        .withString("msgType", msgType)
                        .navigation();
            } else if ("5".equals(msgType)){//消息中心
                // The online xnType config defaults to "1" when empty. Only "3" selects the
                // wx_c_xn_message banner key; any other value uses c_xn_message.
                if (!isAppInForeground(context))
                    openMainActivity(context);

                String xnType = ConfigManager.getInstance().getConfigValue(context,"xnType");
                if(TextUtils.isEmpty(xnType)){
                    xnType ="1";
                }
                if("3".equals(xnType)){
                    SkuSwitchHelper.startChattingWithBanner(context, "other", "wx_c_xn_message");
                }else{//原来的
                    SkuSwitchHelper.startChattingWithBanner(context, "other", "c_xn_message");
                }
            } else if ("6".equals(msgType)){//跳转首页
                // The branches are reversed here: in the background the main activity opens
                // through ARouter, and in the foreground content is opened as a WAP book page.
                if (!isAppInForeground(context)) {
                    ARouter.getInstance().build("/sch/ui/main/SchMainActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();// 首页
                } else {
                    WapJumpUtils.jumpToBookDetail(context, content, "other");// 跳到WAP书籍页
                }
            } else if ("8".equals(msgType)) {// 通用跳转
                // Content is handed unchanged to MessageJumper, together with -1.
                MessageJumper.routeTarget(context, content, -1);
            } else if ("7".equals(msgType)) {
                // Only for logged-in users: content is used as a URL prefix and sku, appType and
                // userId are appended. For example, content "p?x=1", stored id 5, app type 2 and
                // user 9 give "p?x=1&sku=5&appType=2&userId=9".
                if (SkuSwitchHelper.isLoggedIn()) {
                    String toMiniUrl = content + "&sku=" + SharedPrefsHelper.getStoredId(context);
                    toMiniUrl += "&appType=" + AppConfig.getInstance().getAppType();

                    toMiniUrl += "&userId"+"="+ SkuSwitchHelper.getUserId();

                    WxMiniProgramLauncher.launchMiniProgram(context ,"YOUR_MINI_PROGRAM_ID", toMiniUrl);
                }else {
                    if (context instanceof AppCompatActivity) {
                        AppCompatActivity activity = (AppCompatActivity) context;
                    }
                }
            } else {
                // Any other type opens the public-class flow if the extra has a ccRoomId key, even
                // an empty one; otherwise it opens the main screen.
                LogUtils2.debug("[MyReceiver]  openNotification  ccRoomId="+json.optString("ccRoomId"));
                if (json.has("ccRoomId")) {
                    openPublicClass(context,extras);
                } else {
                    openMainActivity(context);
                }
            }

        } catch (Exception e) {
            LogUtils2.debug("MyReceiver: extras is not a valid json"+e.getMessage());
            openMainActivity(context);// 首页
            return;
        }
    }

    /**
     * True only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND. A null process list counts as background, and processes with a
     * suffixed name such as ":push" never match.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if(processes == null){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }



    /**
     * Reads the live-class fields, then compares the current hour and minute with startTime and
     * endTime, all parsed as HH:mm. Inside the half-open window it builds a PubicClassBean and
     * reports it; outside the window, or on a parse failure, it opens the main screen.
     */
    private void openPublicClass(Context context,String extras) {
        LogUtils2.debug("MyReceiver极光推送extras:"+extras);
        String startTime = null, endTime = null,room = null,className=null,courseId=null,teacherId=null, teacherName = null, ccRoomId = null,operatorCompany = null;
        try {
            JSONObject json = new JSONObject(extras);
            startTime = json.optString("startTime");
            endTime = json.optString("endTime");
            room = json.optString("room");
            className = json.optString("className");
            courseId = json.optString("courseId");
            teacherId = json.optString("teacherId");
            teacherName = json.optString("teacherName");
            ccRoomId = json.optString("ccRoomId");
            operatorCompany = json.optString("operatorCompany");
            LogUtils2.debug("推送--------startTime：" + startTime
                    + "，endTime：" + endTime + "，room：" + room + "，courseId："
                    + courseId + "，teacherId：" + teacherId + " className：" + className);
        } catch (Exception e) {
            LogUtils2.debug(
                    "Unexpected: extras is not a valid json");
            if (!isAppInForeground(context))
                openMainActivity(context);// 首页
            return;
        }
        // Parsing HH:mm puts all three times on the same epoch day, so only clock time matters. At
        // 19:30 with start 19:00 and end 20:00, 19:30 >= 19:00 and 19:30 < 20:00, so the class is
        // reported. An end at or before the start gives an empty window, and an empty startTime
        // throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        try {
            String time = sdf.format(curDate);
            LogUtils2.debug("MyReceiver推送:currentTime:"+time+"+++startTime"+startTime+"+++endTime"+endTime);
            Date currentDate = sdf.parse(time);
            Date beginDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            long currentLong = currentDate.getTime();
            long beginLong = beginDate.getTime();
            long endLong = endDate.getTime();
            if (currentLong >= beginLong && currentLong < endLong) {
                PubicClassBean pubicClassBean = new PubicClassBean();
                pubicClassBean.setStartTime(startTime);
                pubicClassBean.setEndTime(endTime);
                pubicClassBean.setRecordRoomId(room);
                pubicClassBean.setCcliveId(ccRoomId);
                // An empty courseId leaves the bean's id unset; operatorCompany is handled the
                // same way below.
                if (!TextUtils.isEmpty(courseId))
                pubicClassBean.setId(Integer.valueOf(courseId));
                pubicClassBean.setTitle(className);
                pubicClassBean.setLiveId(ccRoomId);
                pubicClassBean.setTeacherName(teacherName);
                pubicClassBean.setTeacherId(teacherId);
                if (!TextUtils.isEmpty(operatorCompany)) {
                    pubicClassBean.setOperatorCompany(Integer.valueOf(operatorCompany));
                }
                // In the background the main screen is started first, and then the class is
                // reported over it.
                if (!isAppInForeground(context)){
                    openMainActivity(context);// 首页
                }
                XnClassReporter.reportLiveClass(context, pubicClassBean);
            } else {
                openMainActivity(context);// 首页
            }
        } catch (ParseException e) {
            e.printStackTrace();
            openMainActivity(context);// 首页
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an activity. CLEAR_TOP
     * removes any activities stacked above an existing SchMainActivity.
     */
    private void openMainActivity(Context context) {
        // 打开主界面
        Intent mAlarmIntent = new Intent(context, SchMainActivity.class);
        mAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mAlarmIntent);
    }
}
