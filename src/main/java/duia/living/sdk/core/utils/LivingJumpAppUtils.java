/*
 * Tracks every activity's lifecycle to decide when the live-room activity should be closed or
 * started again as the user moves to and from other screens. The lifecycle callbacks returned by
 * AppLifecycle or reflectAppLifecycle send create, resume, stop and destroy events to the static
 * handlers. Those handlers share static state: classNameList, a stack of package-prefixed names
 * pushed on resume and removed on stop, plus jump_living, className, jump_activity and the timing
 * fields. onCreateActivity notes when the live room is left or entered, and onResumeActivity uses
 * that to start LivingActivity again. The filter lists filled by addFilterActivity,
 * addClosedFloatingViewActivity or reflectInit decide when shutLivingActivity runs.
 */
package duia.living.sdk.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.view.LivingActivity;
import duia.living.sdk.record.play.view.RecordActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 直播间与外部界面切换
 */
public class LivingJumpAppUtils {


    //外部跳转的Activity
    private static String jump_activity;
    // 外部界面名称集合
    private static List<String> classNameList = new ArrayList<>();
    // 是否跳转直播界面
    private static boolean jump_living = false;
    // 直播间界面名称
    private static String livingClassName = "duia.living.sdk.living.play.view.LivingActivity";
    //需要过滤的界面集合 -> 该集合界面关闭的时候，直播间悬浮视图也要关闭
    private static List<String> needFilterList = new ArrayList<>();
    //当进入某个activity的时候，直播的悬浮视图也要关闭的集合
    private static List<String> needClosedFloatingView = new ArrayList<>();
    //跳转了直播间的activity集合
    private static List<String> jumpLivingActivity = new ArrayList<>();

    // 是否是从原生或者CCtalk界面跳转直播
    public static boolean isFromBack = true;
    //当前最上面的Activity
    @SuppressLint("StaticFieldLeak")
    public static Activity TaskTopActivity;
    // 当前的activity
    public static String className;

    //qq分享
    public static boolean mIsQQShare = false;
    //MobUIShell或登录界面onResume的时间
    private static long mobUiTime = 0;
    /**
     * Milliseconds from the last mobUiTime stamp to the resume of the className screen. It is
     * reset to 0 once a return-to-live decision has been made.
     */
    static long exceedTime = 0;


    /**
     * Activity声明周期 - onCreate
     */
    public static void onCreateActivity(@NotNull Activity activity) {
        // Any exception is only printed, so the static state may be left partly updated.
        try {
            TaskTopActivity = activity;
            // Every comparison in this class builds names as package + "." + getLocalClassName().
            // getLocalClassName drops the app package prefix only for classes under that package,
            // so this doubled form matches when it returns the full class name, e.g. "app.pkg" +
            // "." + "duia.living...LivingActivity".
            livingClassName = activity.getPackageName() + "." + "duia.living.sdk.living.play.view.LivingActivity";
            // The match is by substring, so a short entry matches every activity whose qualified
            // name contains it. Each matching entry calls shutLivingActivity again.
            if (needClosedFloatingView.size() > 0) {
                for (String name : needClosedFloatingView) {
                    if ((activity.getPackageName() + "." + activity.getLocalClassName()).contains(name)) {
                        LivingJumpAppUtils.shutLivingActivity();
                    }
                }
            }

            if (classNameList.size() > 0) {
                // The live room itself is being created over an existing stack. jump_activity
                // remembers the live room, and className becomes the last resumed name, which is
                // the screen it was opened from.
                if (livingClassName.equals(activity.getPackageName() + "." + activity.getLocalClassName())) {
                    // 从直播界面跳转出去之前的界面名称
                    jump_activity = activity.getPackageName() + "." + activity.getLocalClassName();
                    jump_living = false;
                    // 当前ac的名称
                    className = classNameList.get(classNameList.size() - 1);
                    jumpLivingActivity.add(className);
                }

                // 跳转直播
                if (isFromBack) {
                    // onCreate runs before the previous activity stops, so the last entry is still
                    // the screen being left. When that screen is the live room, the next resume of
                    // className may start the live room again.
                    if (classNameList.get(classNameList.size() - 1).equals(livingClassName)) {
                        jump_living = true;
                    }
                }
            }
        } catch (Exception e) {
            // Failures here are swallowed so the host app's lifecycle keeps running.
            e.printStackTrace();
        }
    }


    /**
     * 新的Activity声明周期 - onResume
     */
    public static void onResumeActivity(@NotNull Activity activity, @NotNull Context context) {
        // All decisions below read classNameList before and after the current activity is pushed,
        // so the order of the steps matters.
        try {

            // On an empty classNameList, className keeps its previous value.
            if (livingClassName.equals(activity.getPackageName() + "." + activity.getLocalClassName()) && classNameList.size() > 0) {
                // 当前ac的名称
                className = classNameList.get(classNameList.size() - 1);
            }

            // Stamps when a share or login screen resumes, for the exceedTime measurement below.
            if ((activity.getPackageName() + "." + activity.getLocalClassName()).contains("MobUIShell") ||
                    (activity.getPackageName() + "." + activity.getLocalClassName()).contains("LoginActivity")) {
                mobUiTime = System.currentTimeMillis();
            }

            // If mobUiTime is still 0, exceedTime becomes the full current epoch time, which
            // easily passes the later exceedTime check.
            if (className != null && (activity.getPackageName() + "." + activity.getLocalClassName()).contains(className)) {
                exceedTime = System.currentTimeMillis() - mobUiTime;
            }


            // 把跳转直播的activity往集合里面加入
            if ((activity.getPackageName() + "." + activity.getLocalClassName()).contains(livingClassName)) {
                // The live room is pushed only when it is not already on top, so repeated resumes
                // of it add one entry. Other screens are pushed on every resume, and onStop's
                // remove drops only the first equal entry.
                if (classNameList.isEmpty() || !classNameList.get(classNameList.size() - 1).contains(activity.getPackageName() + "." + activity.getLocalClassName()))
                    classNameList.add(activity.getPackageName() + "." + activity.getLocalClassName());
            } else {
                classNameList.add(activity.getPackageName() + "." + activity.getLocalClassName());
            }

            // 判断前一个Activity是否需要过滤的界面,如果是就要关闭悬浮视图
            boolean contain = false;
            // Looks at the entry just below the top, the screen that came before this one, with a
            // substring match against every filter name.
            Iterator<String> iterator = needFilterList.iterator();
            while (iterator.hasNext()) {
                String nextName = iterator.next();
                // With fewer than two entries there is no previous screen, so nothing is shut.
                if (classNameList.size() > 1 && classNameList.get(classNameList.size() - 2).contains(nextName)) {
                    LivingJumpAppUtils.shutLivingActivity();
                    // contain blocks the return-to-live jump below for this resume.
                    contain = true;
                }
            }

            // 直播切后台会主动跳转直播间
            if (jump_living) {
                // 判断当前的activity是否是点击直播悬浮窗跳转的activity
                if (className != null && !contain &&
                        className.equals(activity.getPackageName() + "." + activity.getLocalClassName())) {
                    // 判断app是否从后台进入到前台
                    if (isAPPBroughtToBackground(activity)) {
                        // app从后台进入到前台会先走onResume()方法，然后才会走onStop()方法，所以需要等到走完onStop方法才跳转直播间
                        if (livingClassName.equals(jump_activity)) {
                            // The jump only happens after the app is judged to be back in the
                            // foreground, with the live room recorded as the screen that was left.
                            if (mIsQQShare) {
                                // QQ回来不走MobUIShell，也不走登录，直接走当前Activity的onResume方法，然后才走原生界面的onResume方法
                                mIsQQShare = false;

                                // exceedTime - 500 > 500 means more than 1000 ms: 1200 starts the
                                // live room, while 800 falls through to the MobUIShell check.
                                if (exceedTime - 500 > 500) { //拉取微信,QQ,Sina
                                    context.startActivity(new Intent(context, LivingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    Log.e("LivingJumpAppUtils", "(onResumeActivity:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> QQ跳转直播 exceedTime=" + exceedTime);
                                } else if (classNameList.size() < 2 || !classNameList.get(classNameList.size() - 2).contains("MobUIShell")) {
                                    context.startActivity(new Intent(context, LivingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    Log.e("LivingJumpAppUtils", "(onResumeActivity:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> MobUIShell跳转直播 exceedTime=" + exceedTime);
                                }
                            } else {
                                // 不是从  原生登录->原生登录-壁纸,  进入的  原生/拨测登录->直播间  直接跳转直播间
                                if (classNameList.size() < 2 || !classNameList.get(classNameList.size() - 2).contains("CtLoginActivity")) {
                                    Log.e("LivingJumpAppUtils", "(onResumeActivity:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 跳转直播" );
                                    // 从后台切换到前台，直播显示，跳转直播间
                                    context.startActivity(new Intent(context, LivingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }else {
                                    Log.e("LivingJumpAppUtils", "(onResumeActivity:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 没有跳转直播 exceedTime=" + exceedTime);
                                }
                            }
                        }
                        // Both values are cleared after any decision in this branch, whether or
                        // not an activity was started. If isAPPBroughtToBackground is false,
                        // jump_living stays set for a later resume.
                        exceedTime = 0;
                        jump_living = false;
                    }
                }
            } else {

                // 直播主动跳转外部界面的时候悬浮视图出来
                List<Activity> activities = ToolUtils.getActivitiesByApplication(activity.getApplication());
                // Each listed activity that is outside the excluded screens and matches the
                // resumed activity's name starts LivingActivity once, and only while livingIsShow
                // is true.
                for (Activity ac : activities) {
                    // 过滤相关界面
                    if (!(ac instanceof LivingActivity) &&
                            !(ac instanceof RecordActivity) &&
                            !ac.getLocalClassName().contains("MobUIShell") &&
                            !ac.getLocalClassName().contains("WXEntryActivity") &&
                            !ac.getLocalClassName().contains("PayWebActivity") &&
                            !ac.getLocalClassName().contains("XnWebViewActivity") &&
                            !ac.getLocalClassName().contains("LoginActivity")) {
                        // 如果是直播间主动想外部跳转，那么当前的Activity应该跟最上面的activity的实例相同
                        if ((activity.getPackageName() + "." + activity.getLocalClassName())
                                .contains(ac.getLocalClassName())) {
                            // 直播是显示的状态
                            if (LVDataTransfer.getInstance().getDataBean().livingIsShow)
                                context.startActivity(new Intent(context, LivingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from startActivity or the data bean are only printed.
            e.printStackTrace();
        }
    }


    /**
     * 判断app是否从后台进入到前台
     */
    public static boolean isAPPBroughtToBackground(Activity activity) {
        // API 22及以下直接返回true
        if (Build.VERSION.SDK_INT <= 22) {
            // On API 22 and below, no check is made and the result is always true.
            return true;
        }
        // API 22以上通过自带方法getRunningTasks进行判断
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for only the most recent task. Since API 21 it returns only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {

            ComponentName topActivity = tasks.get(0).topActivity;
            Log.e("LivingJumpAppUtils", "(isAPPBroughtToBackground:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> topActivity=" + topActivity.getClassName());
            Log.e("LivingJumpAppUtils", "(isAPPBroughtToBackground:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> activity=" + activity.getClass().getName());

            // Compares the runtime class name of the given activity with the task's top component.
            // A subclass mismatch returns false.
            if (topActivity.getClassName().equals(activity.getClass().getName())) {
                return true;
            }
        }
        // Also reached when the task list is empty.
        return false;
    }


    /**
     * 添加过滤的Activity
     */
    public static void addFilterActivity(@NotNull String... classNames) {
        try {
            // Names are trimmed and appended and never removed, so calling this twice with the
            // same name stores duplicates. A null element stops the loop, but earlier names are
            // kept.
            for (String className : classNames) {
                String trim = className.trim();
                needFilterList.add(trim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭直播悬浮视图的集合
     */
    public static void addClosedFloatingViewActivity(@NotNull String... classNames) {
        try {
            for (String className : classNames) {
                String trim = className.trim();
                // These names are checked by substring in onCreateActivity.
                needClosedFloatingView.add(trim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加跳转成功直播界面的Activity
     */
    @Deprecated
    public static void addJumpLivingActivity(@NotNull String packName, @NotNull String... name) {
        try {
            String packageName = packName.trim();

            for (String className : name) {
                String trim = className.trim();
                // Stored as trimmed package + "." + trimmed name, e.g. " a.b " and "Main" give
                // "a.b.Main".
                jumpLivingActivity.add(packageName + "." + trim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Activity生命周期  -  onstop
     */
    public static void onStopActivity(@NotNull Activity activity) {
        try {
            // ArrayList.remove drops only the first equal entry, matching the qualified form
            // pushed in onResumeActivity.
            classNameList.remove(activity.getPackageName() + "." + activity.getLocalClassName());

            // Checks only after removal, because the whole app going to the background is what
            // marks the data bean for a later return.
            if (!isAppOnForeground(activity)) {
                LVDataTransfer.getInstance().getDataBean().isActiveFromTheBackground = false;
                LVDataTransfer.getInstance().getDataBean().isNeedJumpInn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化配置 -> 启动界面
     */
    public static void initiateConfiguration(@NotNull Activity activity) {
        try {
            // 是否是launcher界面第一次走onCreate
            boolean needFinish = activity.getIntent().getBooleanExtra("isFinish", false);
            if (needFinish) {
                activity.finish();
                // Zero animations make the finish invisible.
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁所有直播间界面
     */
    public static void shutLivingActivity() {
        try {
            // livingIsShow is cleared only when at least one stacked live activity existed. An
            // empty or null list leaves it unchanged.
            if (LVDataTransfer.getInstance().getForeverData().stackList != null && LVDataTransfer.getInstance().getForeverData().stackList.size() > 0) {
                for (Activity act : LVDataTransfer.getInstance().getForeverData().stackList) {
                    act.finish();
                }
                LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭直播回放
     */
    public static void shutRecordActivity() {
        try {

            // The record stack has no matching visibility flag to clear.
            if (LVDataTransfer.getInstance().getForeverData().stackRecordList != null && LVDataTransfer.getInstance().getForeverData().stackRecordList.size() > 0) {
                for (Activity act : LVDataTransfer.getInstance().getForeverData().stackRecordList) {
                    act.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当应用被销毁的时候
     *
     * @param name 启动页名称
     * @param ac   销毁的用Activity
     */
    public static void onDestoryedActivity(Object name, Activity ac) {
        try {
            // Activity gives its full class name, String is used as is, and any other type,
            // including null, keeps "MainActivity".
            String appName = "MainActivity";
            if (name instanceof Activity) {
                Activity activity = (Activity) name;
                appName = activity.getClass().getName();
            } else if (name instanceof String) {
                appName = name.toString();
            }
            // A substring match, so a bare "MainActivity" matches any destroyed activity whose
            // name contains it.
            if ((ac.getPackageName() + "." + ac.getLocalClassName()).contains(appName)) {
                LivingJumpAppUtils.shutLivingActivity();
                LVDataTransfer.getInstance().getDataBean().startlauncher = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断app是否处于前台
     *
     * @return true为处于前台，false为处于后台。
     */
    public static boolean isAppOnForeground(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process named exactly like the package, with foreground importance, counts.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * 生命周期
     *
     * @param logicClass    启动页
     * @param context       上下文
     */
    @Deprecated
    public static Application.ActivityLifecycleCallbacks AppLifecycle(@NotNull Context context, @NotNull Object logicClass) {
        Log.e("LivingJumpAppUtils", "(AppLifecycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> AppLifecycle");
        // The captured context is the one that starts LivingActivity on resume. The paused,
        // started and save-state callbacks do nothing.
        return new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                onCreateActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResumeActivity(activity, context);
            }


            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStopActivity(activity);
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                onDestoryedActivity(logicClass, activity);
            }


            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


            }


        };
    }

    /**
     * 生命周期
     */
    public static Application.ActivityLifecycleCallbacks reflectAppLifecycle(@NotNull String logicClass) {

        Log.e("LivingJumpAppUtils", "(AppLifecycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> life cycle");
        // Same routing as AppLifecycle, but the context is looked up through AppContext at each
        // resume, and logicClass is passed as a String name.
        return new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                onCreateActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResumeActivity(activity, AppContext.getContext());
            }


            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStopActivity(activity);
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                onDestoryedActivity(logicClass, activity);
            }


            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


            }


        };
    }



    /**
     * 初始化广播
     */
    public static void initBroadcastReceiver(@NotNull Context context, @NotNull BroadcastReceiver receiver) {
        // The last action is built from the running app's package name, so it differs per host
        // app.
        IntentFilter filter = new IntentFilter();
        //积分姐
        filter.addAction("duia.living.outside.SCORE");
        //我的课程
        filter.addAction("duia.living.outside.CURRICULUM");
        //微信分享
        filter.addAction("duia.living.outside.SHARE_WECHAT");
        //朋友圈
        filter.addAction("duia.living.outside.SHARE_FRIENDCIRCLE");
        //微博
        filter.addAction("duia.living.outside.SHARE_SINA");
        //QQ分享
        filter.addAction("duia.living.outside.SHARE_QQ");
        //跳转登录
        filter.addAction("duia.living.outside.JUMP_LOGIN");
        //跳转注册
        filter.addAction("duia.living.outside.JUMP_REGISTER");
        //跳转咨询
        filter.addAction("duia.living.outside.JUMP_CONSULTATION");
        //直播时长
        filter.addAction("duia.living.outside.WATCH_LTIME");
        //录播时长
        filter.addAction("duia.living.outside.WATCH_RTIME");
        //退出直播
        filter.addAction("duia.living.outside.SEEOUT_LIVING");
        //退出录播
        filter.addAction("duia.living.outside.SEEOUT_RECORD");
        //登录成功
        filter.addAction(AppContext.getContext().getPackageName() + ".loginSuccess");

        // LocalBroadcastManager delivers only broadcasts sent within this process through the same
        // manager.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }


    /**
     * 反射初始化
     */
    public static void reflectInit(BroadcastReceiver receiver, String filterActivity, String closedActivities) {
        // If closedActivities is null, split throws after the receiver and filter are already
        // registered, and the exception is only printed.
        try {
            initBroadcastReceiver(AppContext.getContext(), receiver);
            // filterActivity is added as one entry without splitting, unlike closedActivities,
            // which is split on commas.
            addFilterActivity(filterActivity);
            addClosedFloatingViewActivity(closedActivities.split(","));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to initiateConfiguration, which finishes the splash activity when its intent
     * carries isFinish=true.
     */
    public static void reflectSplashInit(Activity act) {
        //重写启动页
        initiateConfiguration(act);
    }
}
