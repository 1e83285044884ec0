/*
 * Shows the details of one open course that arrives as JSON in the "open_course" intent extra:
 * title, start time, teacher, a countdown to the start, the subscriber count, up to three
 * past-course replay rows and an action button that depends on the course state. The presenter is
 * built with this activity as its view and reloads the info on every onResume. onInfoLoaded fills
 * the screen, computes startMillis and starts a self-rescheduling one-second countdown whose
 * handle lives in countdownDisposable, so it can be cancelled on reload, back and destroy. Clicks
 * go through onClick to startPastCourse, startOpenClass or enterLiveRoom, which each fill a
 * LivingVodBean2 and pass it to LivingJumpHelper.
 */
package com.evdanix.opencourse.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.common.PreferenceFacade;
import com.evdanix.common.UserFacade;
import com.evdanix.living.LivingJumpHelper;
import com.evdanix.living.LivingVodBean2;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.info.contract.OpenCourseContract;
import com.evdanix.opencourse.info.presenter.OpenCoursePresenter;
import com.evdanix.opencourse.info.model.OpenClassesEntity;
import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.listener.LoadingStateListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.SchemeLauncher;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.AnalyticsHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.tool_core.utils.DateTimeUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OpenCourseDetailActivity extends DActivity implements OpenCourseContract.OpenCourseView, LoadingStateListener,
        TitleView.TitleClickListener {

    /**
     * Created in initDataBeforeView with this activity as its view; onResume, the error retry, the
     * countdown and the subscribe button all load or subscribe through it.
     */
    private OpenCoursePresenter presenter;

    private TitleView titleView;

    private ProgressFrameLayout stateLayout;

    private TextView infoTitle, infoTime;
    private TextView timeHour, timeMinute, timeSecond;
    private TextView teacherName;
    private SimpleDraweeView teacherImg;
    private TextView teacherInfo;

    /**
     * Views for the past-course block. onInfoLoaded shows either these rows, lines and click
     * overlays or the no-date views, never both sets at once.
     */
    private View lastBg, lastReplaceTop;
    private TextView lastNameFirst, lastNameSecond, lastNameThree;
    private View lastPlayFirst, lastPlaySecond, lastPlayThree;
    private View lastLineFirst, lastLineSecond;
    private View lastClickFirst, lastClickSecond, lastClickThree;
    private View lastReplaceBottom, replaceScrollDate;
    private View lastNoDateLayer, noDateImg, noDateText, replaceScrollNoDate;

    private TextView subscribeNum;

    private View btBg;
    private TextView btText;
    private SimpleDraweeView btImg;


    /**
     * Decoded from the intent extra. Every click path reads it, the share button sends its title
     * and id, and onBackPressed serializes it back as the result.
     */
    private OpenClassesEntity openClass;
    /**
     * Built lazily on the first showSubscribing call and reused for later subscribe requests.
     */
    private ProgressDialog progressDialog;

    /**
     * Epoch milliseconds of the course start: the start date from the loaded info plus the start
     * time of day converted to milliseconds. startCountdown compares it with ServerTime.
     */
    private long startMillis;

    /**
     * Assigned only when the loaded list is non-empty. onClick reads indexes 0 to 2, and
     * onInfoLoaded hides any click overlay whose index is past the list size.
     */
    private List<OpenCourseInfoEntity.PastCoursesBean> pastCourses;

    /**
     * Set when the start was more than one second away at load time; startCountdown clears it and
     * reloads once when the countdown reaches zero.
     */
    private boolean needRefresh;

    /**
     * countdownDisposable holds the pending one-second tick. dialogDisposable is disposed and
     * cleared whenever the progress dialog is dismissed.
     */
    private Disposable countdownDisposable, dialogDisposable;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.oci_activity_open_course_detail;
    }

    @Override
    public void initDataBeforeView() {
        // The extra is a JSON string; when it fails isValidString, openClass stays null.
        String openCourseStr = getIntent().getStringExtra("open_course");
        if (UiCommonUtils.isValidString(openCourseStr)) {
            openClass = new Gson().fromJson(openCourseStr, OpenClassesEntity.class);
        }

        // Finishes the activity when no course could be decoded from the extra.
        if (openClass == null) {
            finish();
        }
        presenter = new OpenCoursePresenter(this);
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.oci_info_title);
        stateLayout = (ProgressFrameLayout) FBIA(R.id.oci_state_layout);

        infoTitle = (TextView) FBIA(R.id.oci_tv_info_title);
        infoTime = (TextView) FBIA(R.id.oci_tv_info_time);

        timeHour = (TextView) FBIA(R.id.oci_tv_time_hh);
        timeMinute = (TextView) FBIA(R.id.oci_tv_time_mm);
        timeSecond = (TextView) FBIA(R.id.oci_tv_time_ss);

        teacherName = (TextView) FBIA(R.id.oci_tv_teacher_name);
        teacherImg = (SimpleDraweeView) FBIA(R.id.oci_sdv_teacher_img);
        teacherInfo = (TextView) FBIA(R.id.oci_tv_teacher_info);


        lastNameFirst = (TextView) FBIA(R.id.oci_tv_last_name_first);
        lastPlayFirst = FBIA(R.id.oci_iv_last_play_first);
        lastNameSecond = (TextView) FBIA(R.id.oci_tv_last_name_second);
        lastPlaySecond = FBIA(R.id.oci_iv_last_play_second);
        lastNameThree = (TextView) FBIA(R.id.oci_tv_last_name_three);
        lastPlayThree = FBIA(R.id.oci_iv_last_play_three);
        lastBg = FBIA(R.id.oci_v_last_bg);
        lastReplaceTop = FBIA(R.id.oci_v_last_replace_top);
        lastLineFirst = FBIA(R.id.oci_v_last_line_first);
        lastLineSecond = FBIA(R.id.oci_v_last_line_second);
        lastReplaceBottom = FBIA(R.id.oci_v_last_replace_bottom);
        lastNoDateLayer = FBIA(R.id.oci_v_last_no_date);
        noDateImg = FBIA(R.id.oci_iv_no_date);
        noDateText = FBIA(R.id.oci_tv_no_date);
        replaceScrollNoDate = FBIA(R.id.oci_v_replace_scroll_no_date);
        replaceScrollDate = FBIA(R.id.oci_v_replace_scroll_date);

        lastClickThree = FBIA(R.id.oci_v_last_click_three);
        lastClickSecond = FBIA(R.id.oci_v_last_click_second);
        lastClickFirst = FBIA(R.id.oci_v_last_click_first);


        subscribeNum = (TextView) FBIA(R.id.oci_tv_subscribe_num);


        btBg = FBIA(R.id.oci_v_bt_bg);
        btText = (TextView) FBIA(R.id.oci_tv_bt);
        btImg = (SimpleDraweeView) FBIA(R.id.oci_sdv_bt);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // Builder chain for the title bar. The back image calls onBackPressed so the course result
        // is set and the countdown stopped; the share image sends a local broadcast.
        titleView.setBackgroundRes(R.color.white)
                .setMiddleText(UiCommonUtils.getStringById(R.string.oci_title), R.color.cl_13110f)
                .setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.TitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                })
                .setRightImage(R.drawable.oci_ic_title_right_share, new TitleView.TitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent();
                        // The action is the package name plus ".opencourse.share".
                        // LocalBroadcastManager delivers only inside this process, so a receiver
                        // must register locally with the same string.
                        it.setAction(getPackageName() + ".opencourse.share");
                        it.putExtra("opencourse_title", openClass.getTitle());
                        // The value sent under "opencourse_skuId" is
                        // PreferenceFacade.getSkuId, the same value used as skuID for
                        // playback.
                        it.putExtra("opencourse_skuId", PreferenceFacade.getSkuId(OpenCourseDetailActivity.this));
                        // The live id sent for sharing is the open class id, not a past-course id.
                        it.putExtra("opencourse_liveId", openClass.getId());
                        LocalBroadcastManager.getInstance(OpenCourseDetailActivity.this).sendBroadcast(it);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the state, button and subscriber count are refreshed after
        // returning from login, a subscription or a player.
        presenter.loadOpenCourseInfo(openClass.getId());
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        // The three past-course overlays and both parts of the action button send their clicks to
        // onClick below.
        BindingClickHelper.bindClick(lastClickFirst, this);
        BindingClickHelper.bindClick(lastClickSecond, this);
        BindingClickHelper.bindClick(lastClickThree, this);

        BindingClickHelper.bindClick(btBg, this);
        BindingClickHelper.bindClick(btImg, this);
    }

    @Override
    public void onClick(View view) {
        OpenCourseInfoEntity.PastCoursesBean pastCourse;
        // Each overlay maps to a fixed list index, three to 2, second to 1 and first to 0. Each
        // call passes the video id as both record id and chat id, an empty paper id, and the open
        // class's authority user id as teacher id.
        if (view.getId() == R.id.oci_v_last_click_three) {//回看三
            pastCourse = pastCourses.get(2);
            startPastCourse(pastCourse.getId(), pastCourse.getStartTime(), pastCourse.getEndTime(), pastCourse.getVideoType(),
                    pastCourse.getVideoDownId(), pastCourse.getLiveRoomId(), pastCourse.getVideoId(), pastCourse.getVideoId(),
                    pastCourse.getTitle(), openClass.getAuthorityUserId(), "", pastCourse.getTeacherName());
        } else if (view.getId() == R.id.oci_v_last_click_second) {//回看二
            pastCourse = pastCourses.get(1);
            startPastCourse(pastCourse.getId(), pastCourse.getStartTime(), pastCourse.getEndTime(), pastCourse.getVideoType(),
                    pastCourse.getVideoDownId(), pastCourse.getLiveRoomId(), pastCourse.getVideoId(), pastCourse.getVideoId(),
                    pastCourse.getTitle(), openClass.getAuthorityUserId(), "", pastCourse.getTeacherName());
        } else if (view.getId() == R.id.oci_v_last_click_first) {//回看一
            pastCourse = pastCourses.get(0);
            startPastCourse(pastCourse.getId(), pastCourse.getStartTime(), pastCourse.getEndTime(), pastCourse.getVideoType(),
                    pastCourse.getVideoDownId(), pastCourse.getLiveRoomId(), pastCourse.getVideoId(), pastCourse.getVideoId(),
                    pastCourse.getTitle(), openClass.getAuthorityUserId(), "", pastCourse.getTeacherName());
        } else if (view.getId() == R.id.oci_sdv_bt || view.getId() == R.id.oci_v_bt_bg) {//点击预约按钮
            // Only states 0, 1 and 2 act; any other value ignores the click.
            switch (openClass.getStates()) {
                case 2://点击回放
                    startOpenClass(openClass);
                    break;
                case 1://点击开始学习(直播)
                    enterLiveRoom(openClass);
                    AnalyticsHelper.onEnterOpenClassLiving("首页", "1");
                    break;
                case 0://预约
                    if (UserFacade.isLoggedIn()) {
                        // The second argument is 1 when getState() is 1 and 0 otherwise. In
                        // onSubscribeNumChanged the same getState() value of 1 picks the text
                        // button over the image.
                        if (openClass.getState() == 1) {
                            presenter.subscribeOpenClass(openClass, 1);
                        } else {
                            presenter.subscribeOpenClass(openClass, 0);
                        }
                    } else {
                        // Not logged in: opens scheme 61591 with these string extras instead of
                        // subscribing.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "duiaapp");
                        bundle.putString("task", "finish");
                        bundle.putString("scene", "r_other");
                        bundle.putString("position", "r_other");
                        SchemeLauncher.openScheme(61591, bundle);
                    }
                    break;
            }

        }
    }

    @Override
    public void showLoading() {
        stateLayout.showLoading();
    }

    /**
     * Not part of an interface here; onInfoLoaded calls it first to swap the loading view for the
     * content.
     */
    public void hideLoading() {
        stateLayout.showContent();
    }

    @Override
    public void showSubscribing() {
        // The dismiss listener is attached once, and because the dialog can be cancelled by
        // touching outside, dialogDisposable is also cleared on that kind of dismissal.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dialogDisposable != null) {
                        dialogDisposable.dispose();
                        dialogDisposable = null;
                    }
                }
            });
            progressDialog.setCancelableOutside(true);
            progressDialog.setMessage("加载中...");
        }
        // Shown with a null tag on the support fragment manager each time a subscribe request
        // starts.
        progressDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideSubscribing() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestFailed() {
        // The error view's retry reloads with the same course id as onResume.
        stateLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadOpenCourseInfo(openClass.getId());
            }
        });
    }

    @Override
    public void onSubscribeNumChanged(int subscribeNum, int liveStatus) {
        // The label before the number is five characters, so the span from 5 to the end colors
        // only the count. For 128 the text has length 8 and the span covers 5 to 8.
        String sub = "预约人数：" + subscribeNum;
        this.subscribeNum.setText(buildColoredText(sub, ContextCompat.getColor(this, R.color.cl_ff8b1a), 5, sub.length()));

        // Status 0 shows the text button when getState() is 1 and the subscribe image otherwise; 1
        // shows the live image; 2 shows the record image. Other values leave the button views as
        // they were.
        switch (liveStatus) {
            case 0:
                if (openClass.getState() == 1) {
                    btImg.setVisibility(View.GONE);
                    btBg.setVisibility(View.VISIBLE);
                    btText.setVisibility(View.VISIBLE);
                    btText.setText("已预约");
                } else {
                    btImg.setVisibility(View.VISIBLE);
                    btBg.setVisibility(View.GONE);
                    btText.setVisibility(View.GONE);
                    DraweeImageHelper.setResourceImage(btImg, R.drawable.oci_ic_open_course_info_sub);
                }
                break;
            case 1:
                btImg.setVisibility(View.VISIBLE);
                btBg.setVisibility(View.GONE);
                btText.setVisibility(View.GONE);
                DraweeImageHelper.setResourceImage(btImg, R.drawable.oci_ic_open_course_info_living);
                break;
            case 2:
                btImg.setVisibility(View.VISIBLE);
                btBg.setVisibility(View.GONE);
                btText.setVisibility(View.GONE);
                DraweeImageHelper.setResourceImage(btImg, R.drawable.oci_ic_open_course_info_record);
                break;
        }
    }

    /**
     * Returns "" for null or empty input. A negative start is raised to 0 and an end past the
     * length is lowered to the length before one foreground color span is applied over that range.
     */
    public CharSequence buildColoredText(String source, int color, int start, int end) {
        if (TextUtils.isEmpty(source))
            return "";
        if (start < 0)
            start = 0;
        if (end > source.length())
            end = source.length();
        SpannableString sp = new SpannableString(source);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public void onInfoLoaded(OpenCourseInfoEntity info) {
        hideLoading();

        infoTitle.setText(info.getCourseLiveNew().getTitle());
        // Falls back to a fixed teacher name when the nickname fails isValidString.
        teacherName.setText(UiCommonUtils.isValidString(info.getNickName()) ? info.getNickName() : "示例网老师");
        teacherInfo.setText(info.getIntroduct());

        // Formatting with "MM" and "dd" and parsing to int drops leading zeros, so "03" becomes 3
        // in the displayed date.
        int month = Integer.parseInt(DateTimeUtils.formatMillis(info.getCourseLiveNew().getStartDate(), "MM"));
        int day = Integer.parseInt(DateTimeUtils.formatMillis(info.getCourseLiveNew().getStartDate(), "dd"));

        infoTime.setText("授课时间：" + month + "月" + day + "日 " + info.getCourseLiveNew().getStartTime());

        DraweeImageHelper.setImage(teacherImg,
                Uri.parse(UrlUtils.buildUrl(info.getHeadPic())));

        // Reuses the same method that updates subscriber count and button, with the count and live
        // status from this load.
        onSubscribeNumChanged(info.getCourseLiveNew().getSubscribeCount(), info.getLiveStatus());

        // The time-of-day seconds are scaled to milliseconds and added to the start date. If
        // parseTimeToSeconds returns 72000, the start is 72,000,000 ms after getStartDate().
        startMillis = info.getCourseLiveNew().getStartDate()
                + DateTimeUtils.parseTimeToSeconds(info.getCourseLiveNew().getStartTime()) * 1000;

        // The one-second margin means a course starting within a second of now does not schedule a
        // reload.
        if (startMillis > ServerTime.getCurrentTime() + 1000) {
            needRefresh = true;
        }
        // Each load, including every onResume, disposes the previous tick first so that only one
        // countdown chain runs at a time.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        startCountdown();


        // This local shadows the field; the field only takes the new list when it is non-empty.
        List<OpenCourseInfoEntity.PastCoursesBean> pastCourses = info.getPastCourses();
        if (UiCommonUtils.isListNotEmpty(pastCourses)) {
            this.pastCourses = pastCourses;

            lastNoDateLayer.setVisibility(View.GONE);
            noDateText.setVisibility(View.GONE);
            noDateImg.setVisibility(View.GONE);
            replaceScrollNoDate.setVisibility(View.GONE);
            lastBg.setVisibility(View.VISIBLE);
            lastReplaceTop.setVisibility(View.VISIBLE);
            lastReplaceBottom.setVisibility(View.VISIBLE);
            replaceScrollDate.setVisibility(View.VISIBLE);

            // Sizes other than 1, 2 or 3 match no case, so row visibilities stay as they were.
            switch (this.pastCourses.size()) {
                case 3:
                    lastPlayFirst.setVisibility(View.VISIBLE);
                    lastNameFirst.setVisibility(View.VISIBLE);
                    lastClickFirst.setVisibility(View.VISIBLE);

                    lastPlaySecond.setVisibility(View.VISIBLE);
                    lastNameSecond.setVisibility(View.VISIBLE);
                    lastLineFirst.setVisibility(View.VISIBLE);
                    lastClickSecond.setVisibility(View.VISIBLE);

                    lastPlayThree.setVisibility(View.VISIBLE);
                    lastNameThree.setVisibility(View.VISIBLE);
                    lastLineSecond.setVisibility(View.VISIBLE);
                    lastClickThree.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    lastPlayFirst.setVisibility(View.VISIBLE);
                    lastNameFirst.setVisibility(View.VISIBLE);
                    lastClickFirst.setVisibility(View.VISIBLE);

                    lastPlaySecond.setVisibility(View.VISIBLE);
                    lastNameSecond.setVisibility(View.VISIBLE);
                    lastLineFirst.setVisibility(View.VISIBLE);
                    lastClickSecond.setVisibility(View.VISIBLE);

                    lastPlayThree.setVisibility(View.GONE);
                    lastNameThree.setVisibility(View.GONE);
                    lastLineSecond.setVisibility(View.GONE);
                    lastClickThree.setVisibility(View.GONE);
                    break;
                case 1:
                    lastPlayFirst.setVisibility(View.VISIBLE);
                    lastNameFirst.setVisibility(View.VISIBLE);
                    lastClickFirst.setVisibility(View.VISIBLE);

                    lastPlaySecond.setVisibility(View.GONE);
                    lastNameSecond.setVisibility(View.GONE);
                    lastClickSecond.setVisibility(View.GONE);
                    lastLineFirst.setVisibility(View.GONE);

                    lastPlayThree.setVisibility(View.GONE);
                    lastNameThree.setVisibility(View.GONE);
                    lastLineSecond.setVisibility(View.GONE);
                    lastClickThree.setVisibility(View.GONE);
                    break;
            }

            // Titles are set only for indexes 0 to 2; further items get no row.
            for (int index = 0; index < this.pastCourses.size(); index++) {
                switch (index) {
                    case 0:
                        lastNameFirst.setText(this.pastCourses.get(0).getTitle());
                        break;
                    case 1:
                        lastNameSecond.setText(this.pastCourses.get(1).getTitle());
                        break;
                    case 2:
                        lastNameThree.setText(this.pastCourses.get(2).getTitle());
                        break;
                }
            }

        } else {//无回看
            // No replay data: hides every row, line and click overlay and shows the no-date views.
            lastBg.setVisibility(View.GONE);
            lastReplaceTop.setVisibility(View.GONE);
            lastPlayFirst.setVisibility(View.GONE);
            lastNameFirst.setVisibility(View.GONE);
            lastNameSecond.setVisibility(View.GONE);
            lastNameThree.setVisibility(View.GONE);
            lastPlaySecond.setVisibility(View.GONE);
            lastPlayThree.setVisibility(View.GONE);
            lastLineFirst.setVisibility(View.GONE);
            lastLineSecond.setVisibility(View.GONE);
            lastClickThree.setVisibility(View.GONE);
            lastClickSecond.setVisibility(View.GONE);
            lastClickFirst.setVisibility(View.GONE);
            lastReplaceBottom.setVisibility(View.GONE);
            replaceScrollDate.setVisibility(View.GONE);

            lastNoDateLayer.setVisibility(View.VISIBLE);
            noDateText.setVisibility(View.VISIBLE);
            noDateImg.setVisibility(View.VISIBLE);
            replaceScrollNoDate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Computes whole seconds left; integer division truncates, so 1999 ms left counts as 1. For
     * remains 3725 the display is hour 1 as "01", minutes 2 as "02" and seconds 5 as "05". Hours
     * above 99 show "99+", and a single digit gets a leading zero.
     */
    private void startCountdown() {

        long remains = (startMillis - ServerTime.getCurrentTime()) / 1000;
        if (remains <= 0) {
            timeHour.setText("00");
            timeMinute.setText("00");
            timeSecond.setText("00");
            // Reloads only once per scheduled start, because the flag is cleared before the
            // request.
            if (needRefresh) {
                needRefresh = false;
                presenter.loadOpenCourseInfo(openClass.getId());
            }
        } else {
            long hour = remains / 3600;
            long minutes = (remains % 3600) / 60;
            long seconds = remains % 60;
            if (hour > 99) {
                timeHour.setText("99+");
            } else if (hour <= 9) {
                timeHour.setText("0" + hour);
            } else {
                timeHour.setText(hour + "");
            }

            if (minutes <= 9) {
                timeMinute.setText("0" + minutes);
            } else {
                timeMinute.setText(minutes + "");
            }

            if (seconds <= 9) {
                timeSecond.setText("0" + seconds);
            } else {
                timeSecond.setText(seconds + "");
            }

            // Schedules one delayed call after one second, which runs startCountdown again. Its
            // disposable is stored so reloads, back and destroy can stop the chain. No tick is
            // scheduled once the start is reached.
            BindingClickHelper
                    .runDelayed(TimeUnit.SECONDS, 1, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable disposable) {
                            countdownDisposable = disposable;
                        }
                    }, new Listeners.DelayListener() {
                        @Override
                        public void onDelay(Long delay) {
                            startCountdown();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 72 carries the course back as JSON under the same "open_course" key used for
        // input. It is set before finish so the caller receives it.
        setResult(72, new Intent().putExtra("open_course", new Gson().toJson(openClass)));

        // Stops the pending tick so it cannot call startCountdown after leaving.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Also disposes here, since the activity can be destroyed without onBackPressed running.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        super.onDestroy();
    }

    //正常回看跳转
    public void startPastCourse(int classID, String startTime, String endTime, int operatorcompany, String vodPlayUrl,
                                String vodccLiveId, String vodccRecordId, String vodPostChatID, String title, String teacherId,
                                String paperId, String teacherName) {
        // Builds a replay bean from one past course's fields and opens it through
        // jumpLivingReplay.
        LivingVodBean2 livingVodBean = new LivingVodBean2();
        livingVodBean.isLogin = UserFacade.isLoggedIn();
        // Every replay starts with flags 4 and 1024, and later flags are added with setAction.
        livingVodBean.setAction(4, 1024);
        livingVodBean.classID = classID;
        livingVodBean.id = classID;
        livingVodBean.startTime = startTime;
        livingVodBean.endTime = endTime;
        // With operator company 1, flag 64 is added and the play URL, live id and record id are
        // stored as given. Otherwise flag 32 is added, vodccLiveId becomes the play URL and
        // vodPostChatID the chat id.
        if (1 == operatorcompany) {
            livingVodBean.setAction(64);
            livingVodBean.vodPlayUrl = vodPlayUrl;
            livingVodBean.vodccLiveId = vodccLiveId;
            livingVodBean.vodccRecordId = vodccRecordId;
        } else {
            livingVodBean.setAction(32);
            livingVodBean.vodPlayUrl = vodccLiveId;
            livingVodBean.vodPostChatID = vodPostChatID;
        }
        // User avatar, name and id are filled only for a logged-in user; otherwise they keep the
        // bean's defaults.
        if (UserFacade.isLoggedIn()) {
            livingVodBean.picUrl = UserFacade.getAvatarUrl();
            livingVodBean.username = UserFacade.getUserName();
            // userID is the int narrowing of getUserId(), set only when logged in.
            livingVodBean.userID = (int) UserFacade.getUserId();
        }
        livingVodBean.title = title;
        livingVodBean.courseId = classID;
        livingVodBean.teacherId = teacherId;
        livingVodBean.paperId = paperId;
        // The long from getSkuId is narrowed to int, which keeps its low 32 bits.
        livingVodBean.skuID = (int) PreferenceFacade.getSkuId(this);
        livingVodBean.skuName = PreferenceFacade.getSkuName(this);

        // Flag 512 is only set when the user is logged in and has permission for skuID. Flag 2048
        // is added only when 512 is absent and the sku's Zx flag is set.
        if (livingVodBean.isLogin && UserFacade.hasPermission(livingVodBean.skuID)) {
            livingVodBean.setAction(512);
        }
        if (!livingVodBean.containAction(512) && PreferenceFacade.isSkuZx(this)) {
            livingVodBean.setAction(2048);
        }
        livingVodBean.teacherName = teacherName;
        LivingJumpHelper.jumpLivingReplay(livingVodBean);

        // Replays report "2" as the second analytics argument, live entry reports "1".
        AnalyticsHelper.onEnterOpenClassLiving("公开课", "2");
    }

    //回看跳转
    public void startOpenClass(OpenClassesEntity item) {
        // Same steps as startPastCourse, but every field is read from the open class itself; with
        // operator company 1 its cc live id becomes the play URL.
        LivingVodBean2 livingVodBean = new LivingVodBean2();
        livingVodBean.isLogin = UserFacade.isLoggedIn();
        livingVodBean.setAction(4, 1024);
        // classID is parsed from the id's string form while id uses intValue. For an id outside
        // the int range, parseInt throws NumberFormatException, while intValue keeps the low 32
        // bits.
        livingVodBean.classID = Integer.parseInt(item.getId() + "");
        livingVodBean.id = item.getId().intValue();
        livingVodBean.startTime = item.getStartTime();
        livingVodBean.endTime = item.getEndTime();
        if (1 == item.getOperatorCompany()) {
            livingVodBean.setAction(64);
            livingVodBean.vodPlayUrl = item.getCcliveId();
            livingVodBean.vodccLiveId = item.getRecordRoomId();
            livingVodBean.vodccRecordId = item.getCcPlaybackId();
        } else {
            livingVodBean.setAction(32);
            livingVodBean.vodPlayUrl = item.getRecordRoomId();
            livingVodBean.vodPostChatID = item.getLiveId();
        }
        // Filled only when logged in, with userID narrowed to int as in startPastCourse.
        if (UserFacade.isLoggedIn()) {
            livingVodBean.picUrl = UserFacade.getAvatarUrl();
            livingVodBean.username = UserFacade.getUserName();
            livingVodBean.userID = (int) UserFacade.getUserId();
        }
        livingVodBean.title = item.getTitle();
        livingVodBean.courseId = item.getId();
        livingVodBean.teacherId = item.getAuthorityUserId();
        livingVodBean.paperId = item.getPaperId();
        livingVodBean.skuID = (int) PreferenceFacade.getSkuId(this);
        livingVodBean.skuName = PreferenceFacade.getSkuName(this);
        // Same permission rule as in startPastCourse: 512 with permission, otherwise 2048 when the
        // sku's Zx flag is set.
        if (livingVodBean.isLogin && UserFacade.hasPermission(livingVodBean.skuID)) {
            livingVodBean.setAction(512);
        }
        if (!livingVodBean.containAction(512) && PreferenceFacade.isSkuZx(this)) {
            livingVodBean.setAction(2048);
        }
        livingVodBean.teacherName = item.getTeacherName();
        LivingJumpHelper.jumpLivingReplay(livingVodBean);

        AnalyticsHelper.onEnterOpenClassLiving("公开课", "2");
    }

    //直接进入直播间
    public void enterLiveRoom(OpenClassesEntity item) {

        // Enters the live room rather than a replay: it starts with flag 1 instead of 4 and 1024
        // and ends with jumpLivingSdk.
        LivingVodBean2 livingVodBean = new LivingVodBean2();
        livingVodBean.isLogin = UserFacade.isLoggedIn();
        livingVodBean.setAction(1);
        livingVodBean.classID = Integer.parseInt(item.getId() + "");

        // Operator company 1 adds flag 64 and uses the cc live id as liveId; otherwise flag 32 and
        // the entity's live id.
        if (1 == item.getOperatorCompany()) {
            livingVodBean.setAction(64);
            livingVodBean.liveId = item.getCcliveId();
        } else {
            livingVodBean.setAction(32);
            livingVodBean.liveId = item.getLiveId();
        }

        if (UserFacade.isLoggedIn()) {
            livingVodBean.picUrl = UserFacade.getAvatarUrl();
            livingVodBean.username = UserFacade.getUserName();
            livingVodBean.userID = (int) UserFacade.getUserId();
            // Only this path sets userPassWord, from the user's phone value.
            livingVodBean.userPassWord = UserFacade.getPhone();
        }
        livingVodBean.title = item.getTitle();
        livingVodBean.skuID = (int) PreferenceFacade.getSkuId(this);
        livingVodBean.skuName = PreferenceFacade.getSkuName(this);

        // The permission flags only read isLogin and skuID, both set above, so setting the
        // remaining fields afterwards does not change them.
        if (livingVodBean.isLogin && UserFacade.hasPermission(livingVodBean.skuID)) {
            livingVodBean.setAction(512);
        }
        if (!livingVodBean.containAction(512) && PreferenceFacade.isSkuZx(this)) {
            livingVodBean.setAction(2048);
        }

        livingVodBean.id = item.getId().intValue();
        livingVodBean.courseId = item.getId();
        livingVodBean.teacherName = item.getTeacherName();
        // The teacher id is turned into a string by concatenation here, while the replay paths
        // assign it directly.
        livingVodBean.teacherId = item.getAuthorityUserId() + "";
        livingVodBean.paperId = item.getPaperId();

        // Both precise times combine the start date as "yyyy-MM-dd", a space and the entity's
        // start or end time string, so both share the start date's day.
        String dateStr = DateTimeUtils.formatDateTime(item.getStartDate(), "yyyy-MM-dd");
        livingVodBean.accruteStartTime = dateStr + " " + item.getStartTime();
        livingVodBean.accruteendTime = dateStr + " " + item.getEndTime();

        LivingJumpHelper.jumpLivingSdk(livingVodBean);
        // Reports "1" under the "公开课" label. The button's live case in onClick also reports "1"
        // under "首页", so entering live from there logs two events.
        AnalyticsHelper.onEnterOpenClassLiving("公开课", "1");

    }
}
