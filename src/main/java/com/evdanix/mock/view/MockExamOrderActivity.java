/*
 * Shows one mock-exam contest or score-estimate event and lets the user book it, take the exam,
 * open its live or replayed class and download its courseware. The intent's mockType, openMockId
 * and skuId decide what the presenter loads, and it loads again on every onResume. The presenter
 * answers through onExamLoaded, which stores the exam and its download records, fills the views
 * through bindExamInfo and starts the share check; isSkuReady is set only in showError. Every user
 * action checks login first and then isSkuReady before it runs. Courseware taps travel as a
 * ClickCourseWareEvent to openCourseWare, and download results come back as a TextDownEvent to
 * onEvent.
 */
package com.evdanix.mock.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.R;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.common.UserFacade;
import com.evdanix.living.LivingJumpHelper;
import com.evdanix.living.LivingVodBean2;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.dialog.MockShareDialog;
import com.evdanix.mock.dialog.OneBtTitleDialog;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.other.ClickCourseWareEvent;
import com.evdanix.mock.other.DownCallBack;
import com.evdanix.mock.presenter.MockExamPresenter;
import com.evdanix.mock.utils.AnswerPageLauncher;
import com.evdanix.mock.utils.NullStringUtils;
import com.evdanix.mock.utils.ScreenUtils2;
import com.evdanix.mock.utils.TextDownHelper;
import com.evdanix.mock.utils.UrlUtils;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.textdown.db.TextDownManager;
import com.evdanix.textdown.download.courseware.TextDownEvent;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AnalyticsHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SchemeLauncher;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.DateTimeUtils;
import com.evdanix.tool_core.utils.FileTransformUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.tool_core.view.TitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*模考预约页面   模考大赛  考试估分  共用*/
public class MockExamOrderActivity extends DActivity implements MockExamViewCallback {

    /**
     * 基本信息
     */
    int mockType;//-1为未初始化，0为模考大赛，1为考试估分
    /**
     * Holds -1 when the extra is absent, and loadMockInfo then looks the exam up by mockType
     * instead of by this id.
     */
    int openMockId;//上一页面传入，进行加载
    /**
     * The intent's value, -1 when missing; only the 更多 title action passes it on, while the live
     * and replay paths read the preference sku id instead.
     */
    int skuId;
    //模考
    private TitleView titleView;
    private TextView appointmentText;
    private TextView mockNameText, mockStartDateText, mockStartTimeText, livingStartDateText, livingStartTimeText, appointmentNumText;
    private TextView mockStateText, livingStateText, courseTextbookText, mockEndDateText, mockEndTimeText, livingEndDateText, livingEndTimeText;
    TextDownBeanDao textDownBeanDao;
    TextDownManager downloadManager;
    SimpleDraweeView topImage,bottomImage,courseTextbookImage,livingStateImage;
    ImageView mockStateIcon;
    RelativeLayout mockContainer, livingContainer;//模考和直播布局
    LinearLayout mockLayout;//进入考试的布局
    View midDivider;//直播  和  课件之间的竖线
    /**
     * Keyed by the exam's getId(), not getOpenMockExamId(). onExamLoaded refills it in place, and
     * downloadCourseware passes this same map to TextDownHelper, so updateCoursewareState,
     * openCourseWare and onEvent all read one record set.
     */
    private Map<Long, TextDownBean> downBeanMap = new HashMap<>();//存放课件下载记录
    /**
     * Null until the first successful onExamLoaded; while it is null getExamStatus returns 0 and
     * cancelRequest does nothing.
     */
    OpenMockExamBean openMockExam;
    Runnable pendingTask;
    Handler handler;
    /**
     * 功能相关
     */
    private MockExamPresenter presenter;
    boolean firstLoad = true;//第一次统计加载为进入页面，再次获取数据调用不统计
    /**
     * Starts false, so every guarded action opens the share dialog until showError receives a
     * result of 1.
     */
    boolean isSkuReady=false;//为true时可参加，否则弹出分享弹窗

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.mock_activity_mock_order_layout1;
    }

    @Override
    public void initDataBeforeView() {
        initDownloadObjects();

        // All three extras use -1 as the missing value. A missing mockType closes the page,
        // because the title, the statistics code and the share dialog type all depend on it.
        mockType = getIntent().getIntExtra("mockType", -1);
        openMockId = getIntent().getIntExtra("openMockId", -1);
        skuId = getIntent().getIntExtra("skuId", -1);

        presenter = new MockExamPresenter(this);

        if (mockType == -1) {
            finish();
        }
    }

    private void initDownloadObjects() {
        // The DAO and the download manager must exist before onEvent or a download runs, since
        // both read and write records through them.
        textDownBeanDao = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
        downloadManager = TextDownManager.getInstance();
    }

    @Override
    public void findView(View tree, Bundle savedInstanceState) {
        initProgressView(R.id.loading_layout);
        mockContainer = (RelativeLayout) FBIA(R.id.rl_mock);
        livingContainer = (RelativeLayout) FBIA(R.id.rl_living);
        topImage = (SimpleDraweeView) FBIA(R.id.image_top);
        bottomImage = (SimpleDraweeView) FBIA(R.id.image_bottom);
        titleView = (TitleView) FBIA(R.id.title_view);
        appointmentText = (TextView) FBIA(R.id.tv_yuyue);
        mockNameText = (TextView) FBIA(R.id.tv_mock_name);
        mockStartDateText = (TextView) FBIA(R.id.tv_mock_start_date);
        mockStartTimeText = (TextView) FBIA(R.id.tv_mock_start_time);
        livingStartDateText = (TextView) FBIA(R.id.tv_living_start_date);
        livingStartTimeText = (TextView) FBIA(R.id.tv_living_start_time);
        appointmentNumText = (TextView) FBIA(R.id.tv_appointment_num);
        mockStateText = (TextView) FBIA(R.id.tv_mock_state);
        livingStateText = (TextView) FBIA(R.id.tv_living_state);
        mockStateIcon = (ImageView) FBIA(R.id.iv_mock_state);
        livingStateImage = (SimpleDraweeView) FBIA(R.id.iv_living_state);
        mockLayout = (LinearLayout) FBIA(R.id.ll_mock);
        courseTextbookImage = (SimpleDraweeView) FBIA(R.id.iv_course_textbook);
        mockEndDateText = (TextView) FBIA(R.id.tv_mock_end_date);
        mockEndTimeText = (TextView) FBIA(R.id.tv_mock_end_time);
        livingEndDateText = (TextView) FBIA(R.id.tv_living_end_date);
        livingEndTimeText = (TextView) FBIA(R.id.tv_living_end_time);
        courseTextbookText = (TextView) FBIA(R.id.tv_course_textbook);
        midDivider = FBIA(R.id.v_mid);
    }

    @Override
    public void initView(View tree, Bundle savedInstanceState) {
        String title="";
        // A mockType of 0 or 1 picks the title; any other value leaves the title empty.
        if (mockType == 0) {
            title="模考大赛";
        } else if (mockType == 1) {
            title="考试估分";
        }
        // Back closes the page. 更多 sends logged-out users to register and otherwise starts an exam
        // through MockManager.
        titleView.setBackgroundRes(R.color.white)
                .setMiddleText(title, R.color.cl_333333)
                .setLeftImage(R.mipmap.tc_v3_0_title_back_img_black, new TitleView.TitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setRightText("更多", R.color.cl_666666, 12, 17, new TitleView.TitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserFacade.isLoggedIn()) {
                            register();
                        } else {
                            // This uses skuId from the intent. enterReplay and enterLiveRoom use a
                            // separate value read from PreferenceFacade.getSkuId.
                            MockManager.getInstance().startExam(MockExamOrderActivity.this, mockType, skuId);
                        }

                    }
                });
    }


    @Override
    public void initDataAfterView() {
        //定义字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DINPro-Regular.otf");
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/DINPro-Light.ttf");
        // Dates use the regular face and times use the light face, for both the exam row and the
        // live row.
        mockStartDateText.setTypeface(typeface);
        mockStartTimeText.setTypeface(lightTypeface);
        mockEndDateText.setTypeface(typeface);
        mockEndTimeText.setTypeface(lightTypeface);
        livingStartDateText.setTypeface(typeface);
        livingStartTimeText.setTypeface(lightTypeface);
        livingEndDateText.setTypeface(typeface);
        livingEndTimeText.setTypeface(lightTypeface);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page returns to the front, so booking, exam progress and live
        // state refresh after the user comes back from the exam or the live room.
        loadMockInfo();
    }

    @Override
    public void initListener() {
        // All four views are routed to onClick, which acts only on tv_yuyue and
        // iv_course_textbook. mockLayout and livingStateImage also get their own listeners in
        // bindExamInfo each time data is bound.
        BindingClickHelper.bindThrottledClick(appointmentText,this);
        BindingClickHelper.bindThrottledClick(courseTextbookImage,this);
        BindingClickHelper.bindThrottledClick(mockLayout,this);
        BindingClickHelper.bindThrottledClick(livingStateImage,this);
    }


    @Override
    public void onClick(View v) {
        // The appointment button dispatches on its displayed text, which bindExamInfo and
        // onDismiss set. Any label renamed there must be renamed in the comparisons below too.
        if (v.getId() == R.id.tv_yuyue) {
            if (!UserFacade.isLoggedIn()) {
                register();
            } else {
                // Order of checks for every action: login first, then isSkuReady. If isSkuReady is
                // false, the share dialog for this mockType opens instead.
                if (!isSkuReady) {
                    showShareDialog(mockType);
                } else {
                    if (appointmentText.getText().equals("预约")) {
                        // getExamStatus returns 3 when the live state is 2 (replay), so booking is
                        // refused once the event has moved to replay.
                        if (getExamStatus() == 3) {
                            ToastUtils.showMessage("活动已结束");
                        } else {
                            // Booking needs the loaded exam. If no load has succeeded, the user
                            // only gets a failure toast.
                            if (openMockExam != null) {
                                // The second argument is 1 when the user has permission for the
                                // stored sku id cast to int, and 0 otherwise.
                                presenter.saveShareRecord(openMockExam.getOpenMockExamId(),
                                        !UserFacade.hasPermission((int) PreferenceFacade.getSkuId(AppContext.getContext())) ? 0 : 1);
                            } else {
                                ToastUtils.showMessage("进行中的模考接口请求失败");
                            }
                        }
                    } else if (appointmentText.getText().toString().equals("立即考试")||appointmentText.getText().toString().equals("继续考试")) {
                        // Both 立即考试 and 继续考试 go to openExamPaper, which itself chooses between
                        // answering and showing the report.
                        openExamPaper();
                    } else if (appointmentText.getText().toString().equals("进入直播")) {
                        // 进入直播 opens the room directly, without the per-type room id check that
                        // the live icon's listener performs.
                        enterLiveRoom(openMockExam);
                    }else if (appointmentText.getText().toString().equals("已预约")) {
                        // 已预约 only shows a toast, worded for the contest when mockType is 0 and
                        // for score estimation otherwise.
                        if(mockType==0) {
                            ToastUtils.showMessage("您已预约模考");
                        }else{
                            ToastUtils.showMessage("您已预约估分");
                        }
                    }
                }

            }
        } else if (v.getId() == R.id.iv_course_textbook) {
            if (!UserFacade.isLoggedIn()) {
                register();
            } else {
                if (!isSkuReady) {
                    showShareDialog(mockType);
                } else {
                    // Type 2 marks a tap from this page. openCourseWare in this class ignores type
                    // 1 events and handles this one.
                    EventBusHelper.post(new ClickCourseWareEvent(openMockExam, 2));
                }
            }
        }
    }

    /**
     * 文件下载回调
     */
    @Subscribe
    public void onEvent(TextDownEvent textDownEvent) {
        // Null events are dropped, and only type 0 is acted on.
        if (textDownEvent == null) {
            return;
        }
        if (textDownEvent.getType() == 0) {//下载完成
            // Becomes true when at least one record is marked as finished in the loop below; only
            // then is the courseware icon redrawn.
            boolean isDownloading=false;
            // A record counts as finished once downloadManager.queryByFilepath returns null for
            // its file path. Each such record is set to state 1, written back through the DAO, and
            // its file is passed through FileTransformUtils.xorTransformFile.
            for (long key : downBeanMap.keySet()) {
                if (downloadManager.queryByFilepath(downBeanMap.get(new Long(key)).getFilePath()) == null) {
                    downBeanMap.get(key).setDownState(1);
                    textDownBeanDao.update(downBeanMap.get(key));
                    FileTransformUtils.xorTransformFile(downBeanMap.get(key).getFilePath());
                    isDownloading=true;
                }
            }
            if(isDownloading){
                updateCoursewareState();
            }

        }
    }

    @Override
    public void onDismiss() {
        // Updates the screen locally after a booking. The label becomes 已预约, which onClick answers
        // with a toast, and the count shows the stored number plus one, so 120 is shown as 121.
        // openMockExam is not changed, so the next load shows the server's count.
        appointmentText.setText("已预约");
        appointmentNumText.setText("预约人数   " + (openMockExam.getAppointmentNum() + 1));
    }

    @Override
    public void onExamLoaded(OpenMockExamBean examBean, Map<Long, TextDownBean> downBeanMap) {
        // A null result leaves the screen and all stored state as they were.
        if(examBean==null){
            return;
        }
        // clear followed by putAll keeps the same map object that downloads later receive, while
        // dropping records left over from an earlier load.
        MockExamOrderActivity.this.downBeanMap.clear();
        MockExamOrderActivity.this.downBeanMap.putAll(downBeanMap);
        openMockExam = examBean;
        bindExamInfo(examBean);
        updateCoursewareState();
        // The share check runs on every load, including reloads from onResume.
        presenter.checkShare(examBean.getOpenMockExamId());
        if (firstLoad) {
            firstLoad = false;
            // Statistic code 1 is sent for the contest and 2 for any other mockType; enterLiveRoom
            // sends 3 and enterReplay sends 4 later.
            if (mockType == 0) {
                presenter.sendAiStatistic(examBean.getMockExamId() + "", "1");
            } else {
                presenter.sendAiStatistic(examBean.getMockExamId() + "", "2");
            }
        }
    }

    @Override
    public void showState(int result) {
        super.showState(result);
    }

    @Override
    public void hideLoading() {
        finish();
    }

    public void showShareDialog(int type) {
        // openMockExam is passed as it currently is, together with type; it may still be null if
        // no load has succeeded.
        MockShareDialog shareDialog = MockShareDialog.newInstance();
        shareDialog.setShareData(MockExamOrderActivity.this, openMockExam, type).show(getSupportFragmentManager(), "");
    }

    @Override
    public void showError(int result) {
        // Only a result of 1 enables actions. A value of 0, -1 or anything else sets isSkuReady to
        // false, so a later check can take access away again.
        if(result== 1){
            isSkuReady=true;
        }else{
            isSkuReady=false;
        }
    }

    @Override
    public void onRetry() {
        loadMockInfo();
    }

    /* 联网加载模考信息*/
    private void loadMockInfo() {
        // Without an openMockId (-1), the presenter looks up the current exam for mockType;
        // otherwise it loads that exact exam.
        if (openMockId == -1) {
            presenter.loadOpenMockExamById(mockType);
        } else {
            presenter.recordOpenMockExam(openMockId);
        }
    }

    /**
     * Applies one loaded exam to the whole screen. It sets the cover images, the exam and live
     * rows, the appointment label, and fresh tap handlers for the live icon and the exam row.
     */
    private void bindExamInfo(OpenMockExamBean examBean) {
        // coverUrl holds a JSON object with upUrl and downUrl, and each missing URL falls back to
        // a bundled image. When coverUrl itself is not a valid string, both images keep whatever
        // they showed before.
        String examCoverUrl=examBean.getCoverUrl();
        if(UiCommonUtils.isValidString(examCoverUrl)){
            JSONObject jsonObject=JSON.parseObject(examCoverUrl);
            String topCoverUrl=jsonObject.getString("upUrl");
            String midCoverUrl=jsonObject.getString("downUrl");
            if(UiCommonUtils.isValidString(topCoverUrl)){
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)topImage.getLayoutParams();
                layoutParams.width= ScreenUtils2.getScreenWidth();
                // The height is 4/5 of the screen width, with the integer division done first. A
                // width of 1080 gives 1080/5*4 = 864.
                layoutParams.height=ScreenUtils2.getScreenWidth()/5*4;
                topImage.setLayoutParams(layoutParams);

               DraweeImageHelper.setImage(topImage, UrlUtils.buildFullUrl(topCoverUrl));
            }else{
                DraweeImageHelper.setImage(topImage, Integer.valueOf(R.mipmap.mock_v4_7_7_mock_order_top_bg));
            }

            if(UiCommonUtils.isValidString(midCoverUrl)){
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)bottomImage.getLayoutParams();
                layoutParams.width= ScreenUtils2.getScreenWidth();
                // The height is 28/15 of the screen width, with the division done first, so any
                // remainder is lost. A width of 1080 gives 72*28 = 2016, and so does 1082.
                layoutParams.height=ScreenUtils2.getScreenWidth()/15*28;
                bottomImage.setLayoutParams(layoutParams);

                DraweeImageHelper.setImage(bottomImage, UrlUtils.buildFullUrl(midCoverUrl));
            }else{
                DraweeImageHelper.setImage(bottomImage, Integer.valueOf(R.mipmap.mock_v4_7_7_mock_order_mid_bg));
            }

        }

        // The host is notified through MockManager's callback on every bind, including reloads
        // from onResume.
        MockManager.getInstance().getCallback().onStart();
        mockNameText.setText(examBean.getName());
        // A paperId of 0 hides the exam row and an authorityUserId of 0 hides the live row. This
        // method never makes either row visible again, even if later data would fill them.
        if (examBean.getPaperId() == 0) {
            mockContainer.setVisibility(View.GONE);
        }
        // The exam start and report times are in milliseconds and are split into MM/dd and HH:mm
        // for separate text views.
        String startDate = DateTimeUtils.formatMillis(examBean.getExamStartTime(), "MM/dd");
        String endDate = DateTimeUtils.formatMillis(examBean.getReportTime(), "MM/dd");
        mockStartDateText.setText(startDate);
        mockEndDateText.setText(endDate);
        String startTime = DateTimeUtils.formatMillis(examBean.getExamStartTime(), "HH:mm");
        String endTime = DateTimeUtils.formatMillis(examBean.getReportTime(), "HH:mm");
        mockStartTimeText.setText(startTime);
        mockEndTimeText.setText(endTime);
        if (examBean.getAuthorityUserId() == 0) {
            livingContainer.setVisibility(View.GONE);
        }
        // The live row shows the class date as both its start and end date; its times are strings
        // shown exactly as received.
        String liveDate = DateTimeUtils.formatMillis(examBean.getClassDate(), "MM/dd");
        livingStartDateText.setText(liveDate);
        livingEndDateText.setText(liveDate);
        livingStartTimeText.setText(examBean.getClassStartTime());
        livingEndTimeText.setText(examBean.getClassEndTime());
        //底部按钮的文字显示
        int examStatus = getExamStatus();
        // Status 0 or 3 shows the booking state, where isAppointment 1 means booked. Status 1
        // offers continue or start based on the first record, and status 2 shows 进入直播.
        // getExamStatus returns 1 only when that first record exists, so the inner list check
        // passes in that case.
        if (examStatus == 0||examStatus == 3) {
            if (examBean.getIsAppointment() == 1) {
                appointmentText.setText("已预约");
            } else {
                appointmentText.setText("预约");
            }
        } else if (examStatus == 1) {
            if (examBean != null && UiCommonUtils.isListNotEmpty(examBean.getClassMockExamRecord())) {
                ClassMockExamRecordBean classMockExamRecordBean = examBean.getClassMockExamRecord().get(0);
                // Answer status values 2 and 4 mean an exam can be continued; any other value offers a
                // fresh start. The same rule is used for the lower state text.
                if (classMockExamRecordBean.getAnswerStatus() == 2||classMockExamRecordBean.getAnswerStatus() == 4) {//继续考试
                    appointmentText.setText("继续考试");
                } else {//立即考试
                    appointmentText.setText("立即考试");
                }
            }
        } else if (examStatus == 2) {
            appointmentText.setText("进入直播");
        }
        appointmentNumText.setText("预约人数   " + examBean.getAppointmentNum());
        //直播状态
        long currentTime = ServerTime.getCurrentTime();
        // Live states 0, 1 and 2 map to not started, live and replay, each with its own icon and
        // tap handler. Any other value leaves the live row's text, icon and handler as they were.
        if (examBean.getStates() == 0) {//未开始
            livingStateText.setText("未开始");
            DraweeImageHelper.setResourceImage(livingStateImage, R.mipmap.mock_ai_service_living_not_begun);
            BindingClickHelper.bindClick(livingStateImage, new Listeners.ClickListener() {
                @Override
                public void onClick(View view) {
                    // The not-started tap checks only isSkuReady, with no login check, unlike the
                    // exam row.
                    if (!isSkuReady) {
                        showShareDialog(mockType);
                    } else {
                        ToastUtils.showMessage("直播未开始");
                    }
                }
            });
        } else if (examBean.getStates() == 1) {//直播中
            livingStateText.setText("直播");
            DraweeImageHelper.setResourceImage(livingStateImage, R.mipmap.mock_ai_service_living);
            BindingClickHelper.bindClick(livingStateImage, new Listeners.ClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isSkuReady) {
                        showShareDialog(mockType);
                    } else {
                        // A live class opens only when the room id matching its type exists:
                        // ccRoomId for type 1 and genseeId for type 2. Any other combination shows
                        // a failure toast.
                        if ((examBean.getType() == 1) &&
                                UiCommonUtils.isValidString(examBean.getCcRoomId())) {
                            enterLiveRoom(examBean);
                        } else if ((examBean.getType() == 2) && UiCommonUtils.isValidString(examBean.getGenseeId())) {
                            enterLiveRoom(examBean);
                        } else {
                            ToastUtils.showToast("打开直播失败！");
                        }
                    }
                }
            });
        } else if (examBean.getStates() == 2) {//回放
            livingStateText.setText("回放");
            DraweeImageHelper.setImage(livingStateImage, Integer.valueOf(R.mipmap.mock_ai_service_living_record));
            BindingClickHelper.bindClick(livingStateImage, new Listeners.ClickListener() {
                @Override
                public void onClick(View view) {
                    // Replay taps check isSkuReady here, and enterReplay itself handles the login
                    // check.
                    if (!isSkuReady) {
                        showShareDialog(mockType);
                    } else {
                        enterReplay(examBean);
                    }
                }
            });
        }
        //考试状态
        if (currentTime < examBean.getExamStartTime()) {//考试未开始
            // Before examStartTime, taps on the exam row only report that the exam has not begun,
            // once the user is logged in and isSkuReady is true.
            mockStateText.setText("等待考试");
            mockStateIcon.setImageResource(R.mipmap.mock_ai_service_mock_wait);
            BindingClickHelper.bindClick(mockLayout, new Listeners.ClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserFacade.isLoggedIn()) {
                        register();
                    } else {
                        if (!isSkuReady) {
                            showShareDialog(mockType);
                        } else {
                            ToastUtils.showMessage("考试尚未开始");
                        }
                    }
                }
            });
        } else {
            // After the start, the label follows the first record's answerStatus: 100 shows the
            // report, 2 or 4 means continue, and any other value or no record means start.
            if (UiCommonUtils.isListNotEmpty(examBean.getClassMockExamRecord())) {
                ClassMockExamRecordBean classMockExamRecordBean = examBean.getClassMockExamRecord().get(0);
                if (classMockExamRecordBean.getAnswerStatus() == 100) {//已经考完
                    mockStateText.setText("查看报告");
                    mockStateIcon.setImageResource(R.mipmap.mock_ai_service_mock_see_report);
                } else if(classMockExamRecordBean.getAnswerStatus() ==2||classMockExamRecordBean.getAnswerStatus() ==4) {
                    mockStateText.setText("继续考试");
                    mockStateIcon.setImageResource(R.mipmap.mock_ai_service_mock_go);
                } else {//未考完
                    mockStateText.setText("立即考试");
                    mockStateIcon.setImageResource(R.mipmap.mock_ai_service_mock_go);
                }
            } else {
                mockStateText.setText("立即考试");
                mockStateIcon.setImageResource(R.mipmap.mock_ai_service_mock_go);
            }
            // Login and isSkuReady are checked at tap time rather than at bind time, so a later
            // share result takes effect without binding again.
            BindingClickHelper.bindClick(mockLayout, new Listeners.ClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserFacade.isLoggedIn()) {
                        register();
                    } else {
                        if (!isSkuReady) {
                            showShareDialog(mockType);
                        } else {
                            openExamPaper();
                        }
                    }
                }
            });
        }
    }

    /**
     * The courseware controls are hidden only when an exam is loaded and has no valid pptUrl. The
     * icon then follows the record stored under the exam's id: state 1 means downloaded, any other
     * state means downloading, and no record means not yet downloaded. openMockExam must already
     * be set, as it is in onExamLoaded.
     */
    private void updateCoursewareState() {
        if (openMockExam != null && !UiCommonUtils.isValidString(openMockExam.getPptUrl())) {
            courseTextbookImage.setVisibility(View.GONE);
            midDivider.setVisibility(View.GONE);
            courseTextbookText.setVisibility(View.GONE);
        } else {
            courseTextbookImage.setVisibility(View.VISIBLE);
            courseTextbookText.setVisibility(View.VISIBLE);
            midDivider.setVisibility(View.VISIBLE);
        }

        TextDownBean downBean = downBeanMap.get(new Long(openMockExam.getId()));
        if (downBean != null) {
            if (downBean.getDownState() == 1) {
                courseTextbookImage.setImageResource(R.mipmap.mock_ai_service_courseware_downloaded);
            } else {
                DraweeImageHelper.setResourceImage(courseTextbookImage,R.mipmap.mock_ai_service_courseware_downloading);
            }
        } else {
            courseTextbookImage.setImageResource(R.mipmap.mock_ai_service_courseware_undownload);
        }
    }

    /**
     * 点击课件事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openCourseWare(final ClickCourseWareEvent openMockExamate) {
        // Runs on the main thread because it may start an activity or show a dialog.
        if (openMockExamate == null) {
            return;
        }
        // Type 1 events are ignored here; this page posts its own taps as type 2 from onClick.
        if (openMockExamate.getType() == 1) {
            return;
        }
        final OpenMockExamBean openMockExam = openMockExamate.getOpenMockExamBean();
        // A stored record is reused only if its downUrl equals the encoded current pptUrl. A
        // different URL means the cached file is outdated: the host is told through
        // recordPdfUpload, and a dialog offers a fresh download.
        if (downBeanMap.get(new Long(openMockExam.getId())) != null) {//已有下载记录
            if (downBeanMap.get(new Long(openMockExam.getId())).getDownUrl().equals(UrlUtils.buildEncodedUrl(openMockExam.getPptUrl()))) {
                // State 1 opens the stored file in OpenTextActivity with source 2; any other state
                // means a download is still running.
                if (downBeanMap.get(new Long(openMockExam.getId())).getDownState() == 1) {//已下载
                    Intent intent = new Intent(this, OpenTextActivity.class);
                    intent.putExtra("fileName", openMockExam.getName());
                    intent.putExtra("source", 2);
                    intent.putExtra("filePath", downBeanMap.get(new Long(openMockExam.getId())).getFilePath());
                    startActivity(intent);
                } else {//正在下载
                    ToastUtils.showToast("下载中");
                }
            } else {
                MockManager.getInstance().getCallback().recordPdfUpload(downBeanMap.get(new Long(openMockExam.getId())).getFilePath(), openMockExam.getClassId(), openMockExam.getId(), openMockExam.getName(),openMockExam.getName());
                OneBtTitleDialog.newInstance(false, false, Gravity.CENTER).setAction("知道了")
                        .setTitle("老师更新了课件内容，需要重新缓存")//更新
                        .setListener(new Listeners.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new download starts only when the user taps the dialog's
                                // button.
                                downloadCourseware(openMockExam);
                            }
                        }).show(getSupportFragmentManager(), null);
            }
        } else {//新增
            // With no record yet, the first download starts straight away.
            downloadCourseware(openMockExam);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detachViews();
        }
        if (handler != null && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    /**
     * 下载课件
     */
    private void downloadCourseware(OpenMockExamBean examBean) {
        // downBeanMap and the DAO are passed in, and onSuccess redraws the courseware icon from
        // downBeanMap. The user id is narrowed from long to int.
        new TextDownHelper(this).cacheOpenMockExam(examBean, textDownBeanDao, examBean.getName(), "1", "", 1, (int) UserFacade.getUserId(), downBeanMap, downloadManager, new DownCallBack() {
            @Override
            public void onSuccess() {
                updateCoursewareState();
            }
        });
    }


    /**
     * Every logged-out path on this page comes here. The bundle's fixed strings and the scheme
     * code are handed unchanged to SchemeLauncher.openScheme.
     */
    private void register() {
        Bundle bundle=new Bundle();
        bundle.putString("type", "duiaapp");
        bundle.putString("task", "finish");
        bundle.putString("scene", "modeltcont_index");
        bundle.putString("position", "r_wrmkzc_modelregister");
        SchemeLauncher.openScheme(61591,bundle);
    }

    /**
     * Does nothing until an exam is loaded. It runs before leaving for the live room, the replay
     * or the answer page, and is keyed by the open exam id.
     */
    private void cancelRequest() {
        if (presenter != null) {
            if(openMockExam!=null) {
                presenter.cancelRequest(openMockExam.getOpenMockExamId());
            }
        }
    }

    /**
     * Returns without a message for a null bean and sends logged-out users to register. Otherwise
     * it cancels the pending request and sends statistic 4 using the mock id from openMockExam. It
     * then hands the filled LivingVodBean2 to MockManager's bindCallback instead of
     * LivingJumpHelper.
     */
    private void enterReplay(OpenMockExamBean openMockExamBean) {
        if (openMockExamBean == null) {
            return;
        }
        if (!UserFacade.isLoggedIn()) {
            register();
            return;
        }
        cancelRequest();

        presenter.sendAiStatistic(openMockExam.getMockExamId() + "", "4");
        LivingVodBean2 liveBean = new LivingVodBean2();
        liveBean.isLogin = UserFacade.isLoggedIn();
        liveBean.classID = -1;
        liveBean.setAction(262144, 1024, 1048576,
                32768);
        liveBean.startTime = openMockExamBean.getClassStartTime();
        liveBean.endTime = openMockExamBean.getClassEndTime();
        liveBean.courseId = openMockExamBean.getId();
        liveBean.id = openMockExamBean.getId();
        //CC
        if (1 == openMockExamBean.getType()) {
            // Type 1 fills the CC fields: the room id becomes the play URL, the video id becomes
            // the record id, and play_pass is set. Any other type uses the video id as the play
            // URL and genseeId for the chat.
            liveBean.setAction(64);
            liveBean.vodPlayUrl = openMockExamBean.getCcRoomId();
            liveBean.vodccRecordId = openMockExamBean.getVideoId();
            liveBean.play_pass = openMockExamBean.getPlayPass();

        } else {
            liveBean.setAction(32);//设置回放
            liveBean.vodPlayUrl = openMockExamBean.getVideoId();
            liveBean.vodPostChatID = openMockExamBean.getGenseeId();
        }
        // This local skuId shadows the field. Its value comes from PreferenceFacade.getSkuId,
        // not from the intent extra.
        int skuId = (int) PreferenceFacade.getSkuId(this);
        liveBean.className = openMockExamBean.getName();
        liveBean.title = openMockExamBean.getName();//直播课程名称
        if (liveBean.isLogin) {
            liveBean.picUrl = UserFacade.getAvatarUrl(); // 头像url
            // When the nickname is empty after removeNullText, the user name is sent as the
            // display name.
            liveBean.username = !NullStringUtils.removeNullText(UserFacade.getNickname()).equals("") ? UserFacade.getNickname() : UserFacade.getUserName(); // 用户昵称
            liveBean.userID = (int) UserFacade.getUserId();
            liveBean.studentId = (int) UserFacade.getStudentId();
        }

        liveBean.skuName = PreferenceFacade.getSkuName(this);
        liveBean.skuID = skuId;
        // The permission flag follows UserFacade.hasPermission for the preference sku id: 512 when
        // granted and 2048 otherwise.
        if (liveBean.isLogin) { // 是否登录
            if (UserFacade.hasPermission(skuId)) {
                liveBean.setAction(512);
            } else {
                liveBean.setAction(2048);
            }
        }
        liveBean.liveRoomSignature = openMockExamBean.getLiveRoomSignature();
        liveBean.teacherName = openMockExamBean.getTeacherName();

        // The replay is handed to the host callback rather than opened on this page.
        MockManager.getInstance().getCallback().bindCallback(liveBean);
        AnalyticsHelper.onEnterOpenClassLiving("模考大赛", "2");
    }

    /**
     * Uses the same entry checks as enterReplay, then sends statistic 3. The room is opened
     * through LivingJumpHelper.jumpLivingSdk.
     */
    private void enterLiveRoom(OpenMockExamBean openMockExamBean) {
        if (openMockExamBean == null) {
            return;
        }
        if (!UserFacade.isLoggedIn()) {
            register();
            return;
        }
        cancelRequest();

        presenter.sendAiStatistic(openMockExam.getMockExamId() + "", "3");
        LivingVodBean2 liveBean = new LivingVodBean2();

        liveBean.isLogin = UserFacade.isLoggedIn();
        liveBean.startTime = openMockExamBean.getClassStartTime();
        liveBean.endTime = openMockExamBean.getClassEndTime();
        liveBean.setAction(1024, 262144, 524288,
                32768);
        liveBean.setAction(8192);
        liveBean.classID = -1;
        liveBean.courseId = openMockExamBean.getId();

        // Type 1 uses ccRoomId and play_pass as the room; any other type uses genseeId.
        if (1 == openMockExamBean.getType()) {
            liveBean.setAction(64);//设置CC
            liveBean.liveId = openMockExamBean.getCcRoomId();
            liveBean.play_pass = openMockExamBean.getPlayPass();
        } else {
            liveBean.setAction(32);//设置BO
            liveBean.liveId = openMockExamBean.getGenseeId();
        }
        liveBean.id = openMockExamBean.getId();
        // The preference sku id is narrowed to int and then held in a long; it decides both
        // talkType and the permission flag.
        long skuId = (int) PreferenceFacade.getSkuId(this);

        // talkType is set to 1 when the host reports the exam open for this sku; otherwise the
        // exam's own talkType is used.
        if (MockManager.getInstance().getCallback().isExamOpen(skuId)) {
            liveBean.talkType = 1;
        } else {
            liveBean.talkType = openMockExam.getTalkType();
        }

        if (liveBean.isLogin) {
            liveBean.picUrl = UserFacade.getAvatarUrl(); // 头像url
            // picUrl and username are each written twice, and the later lines are the ones kept.
            // The username therefore falls back to the user name when the nickname is empty after
            // removeNullText.
            liveBean.username = !TextUtils.isEmpty(UserFacade.getNickname()) ? UserFacade.getNickname() : UserFacade.getUserName(); // 用户昵称
            liveBean.picUrl = UserFacade.getAvatarUrl(); // 头像url
            liveBean.username = !NullStringUtils.removeNullText(UserFacade.getNickname()).equals("") ? UserFacade.getNickname() : UserFacade.getUserName(); // 用户昵称
            liveBean.userID = (int) UserFacade.getUserId();
            liveBean.studentId = (int) UserFacade.getStudentId();
            liveBean.userPassWord = UserFacade.getPhone(); // 用户账号
            liveBean.skuName = PreferenceFacade.getSkuName(this);
            liveBean.skuID = (int) skuId;
            if (liveBean.isLogin) { // 是否登录
                if (UserFacade.hasPermission(skuId)) {
                    liveBean.setAction(512);
                } else {
                    liveBean.setAction(2048);
                }
            }
        }
        liveBean.className = openMockExamBean.getName();
        liveBean.title = openMockExamBean.getName();
        liveBean.teacherId = openMockExamBean.getAuthorityUserId() + "";

        liveBean.teacherName = openMockExamBean.getTeacherName();
        liveBean.liveRoomSignature = openMockExamBean.getLiveRoomSignature();
        // The full start and end strings join the class date in yyyy-MM-dd form, a space, and the
        // class start or end time string as received.
        String classDateStr = DateTimeUtils.formatDateTime(openMockExamBean.getClassDate(), "yyyy-MM-dd");

        liveBean.accruteStartTime = classDateStr + " " + openMockExamBean.getClassStartTime();
        liveBean.accruteendTime = classDateStr + " " + openMockExamBean.getClassEndTime();
        LivingJumpHelper.jumpLivingSdk(liveBean);
        AnalyticsHelper.onEnterCourseLiving("模考大赛", "1");
    }

    /**
     * Returns 1 when the server time lies strictly between examStartTime and reportTime and the
     * first record exists with an answerStatus other than 100. Otherwise it returns 2 for live
     * state 1, 3 for live state 2, and 0 in all other cases. For example, inside the exam window
     * with answerStatus 100 and states 1, the result is 2. A null exam gives 0.
     */
    private int getExamStatus() {//考试状态，进入直播
        if (openMockExam == null) {
            return 0;
        }
        long currentTime = ServerTime.getCurrentTime();
        if (currentTime < openMockExam.getReportTime() && currentTime > openMockExam.getExamStartTime()) {
            //存在记录
            if (UiCommonUtils.isListNotEmpty(openMockExam.getClassMockExamRecord()) && openMockExam.getClassMockExamRecord().get(0) != null && openMockExam.getClassMockExamRecord().get(0).getAnswerStatus() != 100) {
                return 1;

            }
        }
        if (openMockExam.getStates() == 1) {
            return 2;
        }
        if (openMockExam.getStates() == 2) {
            return 3;
        }


        return 0;
    }


    private void openExamPaper() {
        // With no exam or no records, nothing happens and no message is shown. Only the first
        // record is used, and its paperStatus must be 3.
        if (openMockExam != null && UiCommonUtils.isListNotEmpty(openMockExam.getClassMockExamRecord())) {
            ClassMockExamRecordBean classMockExamRecordBean = openMockExam.getClassMockExamRecord().get(0);
            int paperStatus = classMockExamRecordBean.getPaperStatus();
            // Any paperStatus other than 3 only shows 试卷已禁用.
            if (classMockExamRecordBean != null && paperStatus == 3) {
                // The pending request is cancelled before leaving for the answer page.
                cancelRequest();
                AnalyticsHelper.onDoExercise("全部试题");
                // A finished record (100) opens the report only once the server time reaches
                // reportTime; before that, a toast names the report time. Any other status opens
                // the paper for answering.
                if (classMockExamRecordBean.getAnswerStatus() == 100) {
                    if (ServerTime.getCurrentTime() >= openMockExam.getReportTime()) {
                        // The two openAnswerPage calls are different overloads with different
                        // argument orders. Keep each order as written.
                        AnswerPageLauncher.openAnswerPage(classMockExamRecordBean.getPaperId(), classMockExamRecordBean.getAnswerStatus(), classMockExamRecordBean.getExamType(), classMockExamRecordBean.getExamId(), openMockExam.getReportTime(), mockType);
                    } else {
                        ToastUtils.showToast("本次考试报告于" + DateTimeUtils.formatMillis(openMockExam.getReportTime(), "yyyy-MM-dd HH:mm") + "后可以查看");
                    }
                } else {
                    AnswerPageLauncher.openAnswerPage(classMockExamRecordBean.getPaperId() + "", classMockExamRecordBean.getExamId(), classMockExamRecordBean.getAnswerStatus(), classMockExamRecordBean.getExamType(), openMockExam.getReportTime(), mockType);
                }
            } else {
                ToastUtils.showMessage("试卷已禁用");
            }
        }
    }


}
