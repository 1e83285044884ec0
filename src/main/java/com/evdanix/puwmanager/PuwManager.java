/*
 * Queues popups (dialogs, dialog fragments, popup windows and activity launches) and shows the
 * head of the queue when its placement rules allow. The add methods wrap a view in a Puw and call
 * addPuw, which appends on the main thread and tries showNextPuw at once. showNextPuw sorts the
 * queue and asks isPuwShowing about the previously shown entry. It also reads the flags set by the
 * home page and fragment lifecycle callbacks, then either shows and dequeues the head or keeps a
 * 30-second repeating timer running to retry. forbidDialog holds everything back until
 * allowDialog, and the timer stops once the queue empties.
 */
package com.evdanix.puwmanager;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.puwmanager.fragment.FragmentUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class PuwManager {
    /**
     * Created lazily by getInstance; the constructor is public too, so separately built instances
     * keep their own queues.
     */
    private static PuwManager instance;
    private boolean homePageVisible;//首页可见
    /**
     * While true, showNextPuw returns before sorting or showing and keeps the timer alive;
     * allowDialog only clears it, so the next show waits for a tick or an add.
     */
    private boolean dialogForbidden;//不允许显示弹窗

    //判断 DialogFragment 是否正在显示
    FragmentUtil dialogChecker;

    /**
     * Pending entries. After sorting, index 0 is the candidate to show, and it is removed once
     * shown.
     */
    List<Puw> puwList;
    /**
     * Repeating timer that calls showNextPuw every checkIntervalMs; at most one exists, since
     * startCheckTimer builds one only when the field is null and cancelCheckTimer nulls it.
     */
    CountDownTimer checkTimer;
    PuwSorter sorter;
    private long checkIntervalMs = 30 * 1000L;
    /**
     * Gates HOME_FRAGMENT entries only; HOME_PAGE and ANY_WHERE checks read homePageVisible
     * instead.
     */
    private boolean homeFragmentFirstVisible; //首页第一个Fragment可见

    /**
     * Entry most recently shown; isPuwShowing asks it whether it is still on screen and nulls it
     * once it is gone.
     */
    Puw lastShownPuw;

    public static PuwManager getInstance() {
        if (instance == null) {
            instance = new PuwManager();
        }
        return instance;
    }

    public PuwManager() {
        homePageVisible = false;
        homeFragmentFirstVisible = false;
        dialogForbidden = false;
        dialogChecker = null;
        puwList = null;
        sorter = null;

        puwList = new ArrayList<>();
        sorter = new PuwSorter();
        dialogChecker = new FragmentUtil();
    }


    /**
     * Starting the timer makes the first onTick, and so a show attempt, run shortly after resume
     * rather than after 30 seconds.
     */
    public void onHomePageResume() {
        Log.e("PuwManager", "onHomePageResume");
        this.homePageVisible = true;
        startCheckTimer();
    }

    /**
     * Only clears the flag; the timer is cancelled by the next showNextPuw run, which stops it
     * while the home page is hidden.
     */
    public void onHomePagePause() {
        Log.e("PuwManager", "onHomePagePause");
        this.homePageVisible = false;
    }

    /**
     * The home page's first fragment is in view, so HOME_FRAGMENT entries may show.
     */
    public void onHomeFragmentResume() {
        this.homeFragmentFirstVisible = true;
        startCheckTimer();
    }

    /**
     * Leaves the timer running, so HOME_FRAGMENT entries are simply retried each interval until
     * the fragment resumes.
     */
    public void onHomeFragmentPause() {
        this.homeFragmentFirstVisible = false;
    }

    public void forbidDialog() {
        Log.d("PuwManager", "禁止显示弹窗了");
        this.dialogForbidden = true;
    }
    public void allowDialog() {
        Log.d("PuwManager", "解除禁止显示");
        this.dialogForbidden = false;
    }

    /**
     * closeIfShowing 显示的时候，是否要关闭
     */
    public void removeDialogFragment(String fragmentTag, boolean closeIfShowing) {
        Log.d("PuwManager", "removeDialogFragment()  fragmentTag = " + fragmentTag);

        // The on-screen fragment is dismissed only when it is the last shown entry and its tag
        // matches; clearing lastShownPuw lets the next entry show on the following check.
        if (closeIfShowing) {
            if (lastShownPuw != null && lastShownPuw instanceof DialogFragmentPuw) {
                DialogFragmentPuw dialogFragmentPuw = (DialogFragmentPuw) lastShownPuw;
                if (fragmentTag.equals(dialogFragmentPuw.fragmentTag)) {
                    dialogFragmentPuw.dialogFragment.dismiss();
                    lastShownPuw = null;
                }
            }
        }

        // Then the first queued entry with this tag is dropped; if none matches, remove(null)
        // leaves the list unchanged, and later entries sharing the tag stay queued.
        DialogFragmentPuw dialogFragmentPuw = null;

        if (puwList == null) return;
        for (Puw puw : puwList) {
            if (puw instanceof DialogFragmentPuw) {
                DialogFragmentPuw candidate = (DialogFragmentPuw) puw;
                if (candidate.fragmentTag.equals(fragmentTag)) {
                    dialogFragmentPuw = candidate;
                    break;
                }
            }
        }
        puwList.remove(dialogFragmentPuw);
    }

    /**
     * Defaults to HOME_PAGE, so the dialog waits until the home page is visible and nothing else
     * is showing.
     */
    public void addDialog(Dialog dialog, int index) {
        addDialog(dialog, index, Puw.DisplaySpace.HOME_PAGE);
    }

    /**
     * The index is the sort priority, and lower values show first.
     */
    public void addDialog(Dialog dialog, int index, Puw.DisplaySpace displaySpace ) {
        Log.e("PuwManager", "Dialog add");
        DialogPuw puw = new DialogPuw();
        puw.index = index;
        puw.dialog = dialog;
        puw.displaySpace = displaySpace;

        addPuw(puw);
    }

    /**
     * Same HOME_PAGE default as addDialog.
     */
    public void addDialogFragment(FragmentManager fragmentManager, DialogFragment dialogFragment, String fragmentTag, int index
    ) {
        addDialogFragment(fragmentManager, dialogFragment, fragmentTag, index, Puw.DisplaySpace.HOME_PAGE);
    }

    public void addDialogFragment(FragmentManager fragmentManager, DialogFragment dialogFragment, String fragmentTag, int index,
                                  Puw.DisplaySpace displaySpace) {
        Log.e("PuwManager", "DialogFragment add fragmentTag = " + fragmentTag);
        DialogFragmentPuw puw = new DialogFragmentPuw();
        puw.index = index;
        puw.dialogFragment = dialogFragment;
        puw.fragmentManager = fragmentManager;
        puw.fragmentTag = fragmentTag;
        puw.displaySpace = displaySpace;

        addPuw(puw);
    }

    //1 判断消息弹窗是否正在显示，有可能存在弹窗显示了一段时间，取消显示了的情况
    public boolean isPuwShowing() {
        // When the previous popup is gone, lastShownPuw and the wrapper's view reference are
        // cleared so later calls return false at once; with nothing shown yet it returns false.
        boolean hasShown = false; //显示了吗？
        if (lastShownPuw != null) {
            Log.e("PuwManager", "alreadyShow()  lastShowDuiaManagedPuwObj not null");
            if (lastShownPuw instanceof DialogPuw) {
                DialogPuw duiaManagedDialog = (DialogPuw) lastShownPuw;
                hasShown = duiaManagedDialog.dialog.isShowing();
                if (!hasShown) {//重置所有状态
                    duiaManagedDialog.dialog = null;
                    lastShownPuw = null;
                }
            } else if (lastShownPuw instanceof PopupWindowPuw) {
                PopupWindowPuw duiaManagedPopupWindow = (PopupWindowPuw) lastShownPuw;
                hasShown = duiaManagedPopupWindow.popupWindow.isShowing();
                if (!hasShown) {//重置所有状态
                    duiaManagedPopupWindow.popupWindow = null;
                    lastShownPuw = null;
                }
            } else if (lastShownPuw instanceof DialogFragmentPuw) {
                DialogFragmentPuw duiaManagedDialogFragment = (DialogFragmentPuw) lastShownPuw;
                hasShown = dialogChecker.isShownByMe(duiaManagedDialogFragment.dialogFragment);
                if (!hasShown) {//重置所有状态
                    duiaManagedDialogFragment.dialogFragment = null;
                    lastShownPuw = null;
                }
            } else if (lastShownPuw instanceof ActivityPuw) {
                ActivityPuw duiaManagedPuwActivity = (ActivityPuw) lastShownPuw;
                ActivityManager manager = (ActivityManager) duiaManagedPuwActivity.context.getSystemService(Context.ACTIVITY_SERVICE);
                // Scans up to 100 running tasks for the first whose top activity is in the
                // launched intent's package, and reports showing only when that top activity is
                // the launched class. If no task matches, lastShownPuw is kept and false is
                // returned, so it is checked again next time.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(100);
                if (runningTaskInfos != null) {
                    for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                        ComponentName topActivity = runningTaskInfo.topActivity;
                        if (topActivity.getPackageName().equals(duiaManagedPuwActivity.intent.getComponent().getPackageName())) {
                            String topActivityClassName = topActivity.getClassName();
                            String showActivityClassName = duiaManagedPuwActivity.intent.getComponent().getClassName();
                            hasShown = showActivityClassName.equals(topActivityClassName);
                            if (!hasShown) {//重置所有状态
                                duiaManagedPuwActivity.intent = null;
                                lastShownPuw = null;
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            Log.e("PuwManager", "alreadyShow()  lastShowDuiaManagedPuwObj is null");
        }
        return hasShown;
    }

    private void addPuw(Puw puw) {
        // The list is appended and showing happens on the main thread.
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    puwList.add(puw);
                    showNextPuw();
                }
            });
        } else {
            puwList.add(puw);
            showNextPuw();
        }
    }

    private void startCheckTimer() {
        Log.e("PuwManager", "startTimerCheckShow() 开始调用");
        // Repeated calls keep an existing timer and its schedule, so the many restarts from
        // showNextPuw never reset the interval.
        if (checkTimer == null) {
            // 约17天
            checkTimer = new CountDownTimer(1471228928L, checkIntervalMs) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("PuwManager", "startTimerCheckShow() onTick() threadId = " + Thread.currentThread().getName());
                    showNextPuw();
                }

                @Override
                public void onFinish() {
                    Log.e("PuwManager", "startTimerCheckShow() onFinish()");
                }
            };
            checkTimer.start();
        }
    }

    private void cancelCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }


    //是否有任何地方可以显示的puw
    private boolean hasAnyWherePuw() {
        // Looks at the whole queue, not just the head, so showNextPuw keeps going while the home
        // page is hidden if any entry may show anywhere.
        boolean result = false;
        for (Puw puw : puwList) {
            if (puw.displaySpace == Puw.DisplaySpace.ANY_WHERE) {
                result = true;
                break;
            }
        }
        Log.e("PuwManager", "checkHasAnyWherePuw 队列里有全局弹窗？ = " + result);
        return result;
    }

    private void showNextPuw() {
        Log.e("PuwManager", "alreadyShow()  threadId = " + Thread.currentThread().getName());
        Log.e("PuwManager", "alreadyShow() duiaManagedPuws.size()" + puwList.size());


        // An empty queue stops the timer; the next add either shows at once or restarts it through
        // one of the wait branches below.
        if (puwList == null || puwList.size() == 0) {
            if (checkTimer != null) {//有定时器
                cancelCheckTimer();
                Log.e("PuwManager", "checkShowTimer 被取消 ，因为没有需要弹出的弹窗了");
            }
            return;
        }

        // The timer is cancelled even when an ANY_WHERE entry lets this run continue, so entries
        // that must wait for the home page rely on onHomePageResume to restart it.
        if (!homePageVisible) {
            cancelCheckTimer();
            Log.e("PuwManager", "checkShowTimer 被取消 ，因为首页不可见");

            //如果是全局弹窗，依然可以出现。可以走下面的弹窗显示逻辑，在显示location里面进行控制
            if (!hasAnyWherePuw()) return;
        }

        // This check comes before sorting and showing, so a forbidden period leaves the queue
        // order and lastShownPuw untouched.
        if (dialogForbidden) {
            Log.e("PuwManager","当前禁止显示弹窗，有可能是用户触发了弹窗，再显示就重叠了，体验不太好");
            startCheckTimer();
            return;
        }

        // Sorting runs on every attempt, so the head is recomputed after each add or tick. With
        // the home page visible the lowest index comes first; when it is hidden, ANY_WHERE entries
        // come first and then the lower index.
        if (puwList.size() > 1) {
            if (homePageVisible) {
                Log.e("PuwManager","首页可见，现在是全部弹窗的天下,按优先级排序");
                sorter.sortByIndex(puwList);
            } else {
                Log.e("PuwManager","首页不可见，现在是全局弹窗的天下，全局弹窗在前，再按优先级排序，排序规则有问题！！！");
                sorter.sortByDisplaySpace(puwList);
            }
        }

        // Evaluated once per attempt; it also clears a stale lastShownPuw when the previous popup
        // has closed.
        boolean puwIsShowing = this.isPuwShowing();
        Log.e("PuwManager", "puwIsShowing = " + puwIsShowing);

        // An ANY_WHERE head is held back only if something is showing while the home page is
        // visible; with the home page hidden it shows even when another popup is up.
        Puw curPuw = puwList.get(0);
        //1 先检查当前弹窗的位置信息
        if (curPuw.displaySpace ==Puw.DisplaySpace.ANY_WHERE) {
            Log.e("PuwManager", "我是任何地方可显示的弹窗");
            if (puwIsShowing && homePageVisible) {
                Log.e("PuwManager", "任何地方可显示的弹窗,但是现在有弹窗正在显示");
                startCheckTimer();
                return;
            }
        } else if (curPuw.displaySpace == Puw.DisplaySpace.HOME_PAGE) {
            Log.e("PuwManager", "我是只有在首页才可显示的弹窗");
            if (puwIsShowing || !homePageVisible) {
                Log.e("PuwManager", "我只有在首页才可显示的弹窗 ，但有弹窗正在显示或者首页不可见");
                startCheckTimer();
                return;
            }
        } else if (curPuw.displaySpace == Puw.DisplaySpace.HOME_FRAGMENT) {
            //如果在首页第一个fragment可见  并且  当前没有弹窗显示，可以显示
            if (puwIsShowing || !homeFragmentFirstVisible) {
                Log.e("PuwManager", "我只有在首页的第一个Fragment才可显示的弹窗 ，但有弹窗正在显示或者页的第一个Fragment不在用户眼前");
                startCheckTimer();
                return;
            }
        } else {//出现未知的弹窗位置，移除
            this.puwList.remove(0);
            Log.e("PuwManager", "弹窗显示PuwDisplaySpace不合法");
            return;
        }

        //2 展示弹窗
        if (curPuw instanceof DialogPuw) {
            DialogPuw duiaManagedDialog = (DialogPuw) curPuw;
            try {
                duiaManagedDialog.dialog.show();
                Log.e("PuwManager", "duiaManagedDialog.mDialog.show()");
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                Log.e("PuwManager", "duiaManagedDialog.mDialog.show 出现异常 = " + android.util.Log.getStackTraceString(e));
            }
        } else if (curPuw instanceof PopupWindowPuw) {
            PopupWindowPuw duiaManagedPopupWindow = (PopupWindowPuw) curPuw;
            try {
                duiaManagedPopupWindow.popupWindow.showAtLocation(duiaManagedPopupWindow.anchorView, Gravity.CENTER, 0, 0);
                Log.e("PuwManager", "duiaManagedPopupWindow.mPopupWindow.showAtLocation");
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                Log.e("PuwManager", "duiaManagedDialog.mPopupWindow.showAtLocation 出现异常 = " + android.util.Log.getStackTraceString(e));
            }
        } else if (curPuw instanceof DialogFragmentPuw) {
            DialogFragmentPuw duiaManagedDialogFragment = (DialogFragmentPuw) curPuw;
            try {
                duiaManagedDialogFragment.dialogFragment.show(duiaManagedDialogFragment.fragmentManager, duiaManagedDialogFragment.fragmentTag);
                Log.e("PuwManager", "duiaManagedPopupWindow.mDialogFragment.show");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("PuwManager", "duiaManagedDialogFragment.mDialogFragment.show() 出现异常 = " + android.util.Log.getStackTraceString(e));
            }
        } else if (curPuw instanceof ActivityPuw) {
            ActivityPuw duiaManagedPuwActivity = (ActivityPuw) curPuw;
            //添加 NEW_TASK 标签
            if (duiaManagedPuwActivity.intent.getFlags() != Intent.FLAG_ACTIVITY_NEW_TASK) {
                // addFlags ORs the flag in, so intents that already carry NEW_TASK among other
                // flags are left unchanged; NEW_TASK is needed because the stored context may not
                // be an Activity.
                duiaManagedPuwActivity.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            duiaManagedPuwActivity.context.startActivity(duiaManagedPuwActivity.intent);
            Log.e("PuwManager", "duiaManagedPuwActivity.mContext.startActivity");
        }
        // Dialog, popup and fragment show failures are caught and logged, yet the entry is still
        // recorded and dequeued, so it is not retried; isPuwShowing then reports it gone on the
        // next attempt.
        lastShownPuw = curPuw;
        //3 消息队列抛出弹窗
        puwList.remove(0);
        Log.e("PuwManager", " duiaManagedPuws.remove(0) , duiaManagedPuws.size()" + puwList.size());
    }



    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


}
