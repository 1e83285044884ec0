/*
 * Binds one schedule row for a class mock exam, which can have an exam half and a live-lecture
 * half. The constructor looks up the row's child views. setMockExamData then fills in the name,
 * the score digits and the visibility of each half, and passes the exam half to setMockView and
 * the live half to setLivingView. Every click handler those methods bind goes through isShare
 * first, so the action runs only once the share gate allows it. Live and replay clicks build a
 * LivingVodBean2 in toLiving or toRecord and hand it on.
 */
package com.evdanix.mock.other;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mock.R;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.common.UserFacade;
import com.evdanix.living.LivingJumpHelper;
import com.evdanix.living.LivingVodBean2;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.dialog.MockShareDialog;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.model.MockExamRepository;
import com.evdanix.mock.utils.AnswerPageLauncher;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AnalyticsHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.DateTimeUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * The view fields are public, and the setters take a helper argument rather than using this. The
 * views come from that argument, while context and mockType always come from the instance that
 * runs the method.
 */
public class MockExamHelper {

    public View middle_line;
    public RelativeLayout rl_living_layout;
    public RelativeLayout rl_exam_layout;
    public LinearLayout ll_exam_state;  //模拟考试状态
    public LinearLayout ll_living_state; //模拟直播状态
    public TextView tv_exam_time;     //模拟考试时间段
    public TextView tv_living_time;   //模拟直播时间段
    public TextView tv_exam_state;   //模拟考试状态
    public TextView tv_living_state;  //模拟直播状态

    public ImageView iv_exam_state;  //模拟考试状态图
    public SimpleDraweeView iv_living_state; //模拟直播状态图

    public TextView tv_exam;      //模拟考试俩字
    public TextView tv_living;    //直播讲解俩字
    public LinearLayout ll_score; //分数布局

    public TextView tv_exam_name;
    public ImageView iv_hundred;
    public ImageView iv_ten;
    public ImageView iv_one;
    public ImageView iv_spot;
    public ImageView iv_decimal;
    public View view_middle_driving;
    public View view_top_line;
    public LinearLayout ll_course_textbook;
    public SimpleDraweeView iv_course_textbook;

    /**
     * Used for preference lookups in toRecord and toLiving, and as the fragment manager host for
     * the share dialog in isShare.
     */
    public FragmentActivity context;
    /**
     * Stays -1 unless the constructor sets it. At -1, isShare runs actions directly with no share
     * check. Any other value also sets which paper-status checks apply before an answer page
     * opens.
     */
    public int mockType = -1;

    /**
     * All views must exist in the given view, because the constructor calls methods on
     * iv_course_textbook straight away. The type argument becomes mockType.
     */
    public MockExamHelper(FragmentActivity context, View view, int type) {
        this.context = context;
        this.mockType = type;
        middle_line = view.findViewById(R.id.middle_line);
        rl_living_layout = view.findViewById(R.id.rl_living_layout);
        rl_exam_layout = view.findViewById(R.id.rl_exam_layout);
        ll_exam_state = view.findViewById(R.id.ll_exam_state);
        ll_living_state = view.findViewById(R.id.ll_living_state);
        tv_exam_time = view.findViewById(R.id.tv_exam_time);
        tv_living_time = view.findViewById(R.id.tv_living_time);
        tv_exam_state = view.findViewById(R.id.tv_exam_state);
        tv_living_state = view.findViewById(R.id.tv_living_state);
        iv_exam_state = view.findViewById(R.id.iv_exam_state);
        iv_living_state = view.findViewById(R.id.iv_living_state);
        tv_exam = view.findViewById(R.id.tv_exam);
        tv_living = view.findViewById(R.id.tv_living);
        ll_score = view.findViewById(R.id.ll_score);
        tv_exam_name = view.findViewById(R.id.tv_exam_name);
        iv_hundred = view.findViewById(R.id.iv_hundred);
        iv_ten = view.findViewById(R.id.iv_ten);
        iv_one = view.findViewById(R.id.iv_one);
        iv_spot = view.findViewById(R.id.iv_spot);
        iv_decimal = view.findViewById(R.id.iv_decimal);
        view_middle_driving = view.findViewById(R.id.view_middle_driving);
        view_top_line = view.findViewById(R.id.view_top_line);
        ll_course_textbook = view.findViewById(R.id.ll_course_textbook);
        iv_course_textbook = view.findViewById(R.id.iv_course_textbook);
        // Sets a default courseware icon. setMockCWareState replaces it later when the row has a
        // PDF courseware URL.
        iv_course_textbook.setImageResource(R.drawable.mock_v3_0_schedule_courseware);
    }

    /**
     * The type argument here is different from mockType. It is only passed to setLivingView, which
     * places it in the ClickCourseWareEvent posted by the courseware button.
     */
    public void setMockExamData(MockExamHelper helper, final ClassMockExamsBean bean, boolean isHiddenTopLine, Map<Long, TextDownBean> textDownMap, int type) {
        if (isHiddenTopLine) {
            helper.view_top_line.setVisibility(View.GONE);
        } else {
            helper.view_top_line.setVisibility(View.VISIBLE);
        }
        // Server time, not device time, is compared against examEndTime. That way the score
        // appears only after the exam has ended by server time.
        final long nowTime = ServerTime.getCurrentTime();
        // 设置考试名字和分数
        if (UiCommonUtils.isValidString(bean.getName()))
            helper.tv_exam_name.setText(bean.getName());
        else
            helper.tv_exam_name.setText("模拟考试");
        // The score row shows only when all of these hold: a record exists, its paperStatus is 3,
        // its answerStatus is 100, and the exam end time has passed. In every other case the score
        // is hidden and the middle divider is shown instead.
        if (bean.getClassMockExamRecordBean() != null
                && bean.getClassMockExamRecordBean().getPaperStatus() == 3 && bean.getClassMockExamRecordBean().getAnswerStatus() == 100
                && nowTime >= bean.getExamEndTime()) {
            ClassMockExamRecordBean classMockExamRecordBean = bean.getClassMockExamRecordBean();
            helper.ll_score.setVisibility(View.VISIBLE);
            helper.view_middle_driving.setVisibility(View.GONE);
            // The score is rounded to one decimal place so the tenths digit can be read from the
            // text. For example, 85.5 becomes "85.5" and 80.0 becomes "80.0".
            String score = new DecimalFormat("#.0").format(classMockExamRecordBean.getScore());
            int mE = 0;
            // The tenths digit is parsed only when the text does not end in ".0". So 85.5 gives mE
            // = 5, and 80.0 leaves mE at 0, which hides the decimal point and digit further down.
            if (score.contains(".") && !score.contains(".0")) {
                mE = Integer.parseInt(score.substring(score.length() - 1));
            }
            helper.iv_one.setVisibility(View.VISIBLE);
            // The cast to int drops the fraction, so 85.5 becomes 85 for the integer digits. The
            // tenths digit is shown separately through mE.
            int maxGradeProp = (int) classMockExamRecordBean.getScore();
            // The score is split into digit images. For 123, hundred = 1, ten = (123 - 100) / 10 =
            // 2, and one = 3. A score of 45 hides the hundreds digit and shows 4 and 5. A score of
            // 7 shows only the ones digit.
            if (maxGradeProp >= 100) {
                helper.iv_hundred.setVisibility(View.VISIBLE);
                helper.iv_ten.setVisibility(View.VISIBLE);
                int hundred = maxGradeProp / 100;
                int ten = (maxGradeProp - hundred * 100) / 10;
                setImageView(helper.iv_hundred, hundred);
                setImageView(helper.iv_ten, ten);
                setImageView(helper.iv_one, maxGradeProp % 10);
            } else if (maxGradeProp < 10) {
                helper.iv_hundred.setVisibility(View.GONE);
                helper.iv_ten.setVisibility(View.GONE);
                setImageView(helper.iv_one, maxGradeProp);
            } else {
                helper.iv_hundred.setVisibility(View.GONE);
                helper.iv_ten.setVisibility(View.VISIBLE);
                setImageView(helper.iv_ten, maxGradeProp / 10);
                setImageView(helper.iv_one, maxGradeProp % 10);
            }
            if (mE > 0) {
                helper.iv_spot.setVisibility(View.VISIBLE);
                helper.iv_decimal.setVisibility(View.VISIBLE);
                setImageView(helper.iv_decimal, mE);
            } else {
                helper.iv_spot.setVisibility(View.GONE);
                helper.iv_decimal.setVisibility(View.GONE);
            }
        } else {
            helper.ll_score.setVisibility(View.GONE);
            helper.view_middle_driving.setVisibility(View.VISIBLE);
        }
        // The divider is shown first and then hidden again if either half is hidden. It stays
        // visible only when both the exam half and the live half are shown.
        helper.middle_line.setVisibility(View.VISIBLE);
        // A paperId of 0 means the row has no exam half.
        if (bean.getPaperId() != 0) {
            helper.rl_exam_layout.setVisibility(View.VISIBLE);
            setMockView(helper, bean);
        } else {
            helper.rl_exam_layout.setVisibility(View.GONE);
            helper.middle_line.setVisibility(View.GONE);
        }
        // An authorityUserId of 0 means the row has no live half. setLivingView can still hide
        // this half afterwards if the class date or time fields are incomplete.
        if (bean.getAuthorityUserId() != 0) {
            helper.rl_living_layout.setVisibility(View.VISIBLE);
            setLivingView(helper, bean, textDownMap, type);
        } else {
            helper.rl_living_layout.setVisibility(View.GONE);
            helper.middle_line.setVisibility(View.GONE);
        }
    }


    private void setMockView(MockExamHelper helper, final ClassMockExamsBean examBean) {
        final long nowTime = ServerTime.getCurrentTime();
        helper.tv_exam.setText("模拟考试");
        helper.tv_exam.setTextColor(Color.parseColor("#333333"));
        // The time range runs from exam start to report time, not to exam end time.
        final String examTime = DateTimeUtils.formatSmartTime(examBean.getExamStartTime()) + "-  " + DateTimeUtils.formatSmartTime(examBean.getReportTime());
        helper.tv_exam_time.setText(examTime);
        // The action button becomes active only after the exam has started and a record exists.
        // Otherwise the button shows the waiting state and no click is bound in this method.
        if (nowTime >= examBean.getExamStartTime() && examBean.getClassMockExamRecordBean() != null) {
            helper.ll_exam_state.setVisibility(View.VISIBLE);
            final ClassMockExamRecordBean bean = examBean.getClassMockExamRecordBean();
            if (bean.getAnswerStatus() == 100) { //表示考试已经缴纳
                helper.tv_exam_state.setText("查看报告");
                helper.iv_exam_state.setImageResource(R.drawable.mock_ai_service_mock_see_report);
                BindingClickHelper.bindClick(helper.ll_exam_state, new Listeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // nowTime was captured when the row was bound, not when the user clicks. A
                        // row bound before the report time still shows the "not yet" toast until
                        // it is bound again.
                        isShare(examBean, mockType, new IsShareCallBack() {
                            @Override
                            public void goOn() {
                                // After the report time, the report opens only if the paper is
                                // usable. When mockType is 0 or more, a paperStatus other than 3
                                // shows a disabled-paper toast instead.
                                if (nowTime >= examBean.getReportTime()) { //表示该报告已经发布
                                    if (mockType >= 0 && bean.getPaperStatus() != 3) {
                                        ToastUtils.showMessage("试卷已禁用");
                                        return;
                                    }
                                    // This overload takes the paperId as a number, with
                                    // answerStatus before examType. The other two branches call
                                    // the overload that takes the paperId as a string, with examId
                                    // second.
                                    AnswerPageLauncher.openAnswerPage(bean.getPaperId(), bean.getAnswerStatus(), bean.getExamType(), bean.getExamId(), examBean.getReportTime(), mockType);
                                } else {
                                    // Before the report time, a toast gives the report release
                                    // time formatted to the minute.
                                    ToastUtils.showToast("本次考试报告于" + DateTimeUtils.formatMillis(examBean.getReportTime(), "yyyy-MM-dd HH:mm") + "后可以查看");
                                }
                            }
                        });
                    }
                });
            } else {
                helper.tv_exam.setText("模拟考试");
                helper.tv_exam.setTextColor(Color.parseColor("#333333"));
                // An answerStatus of 2 or 4 gives the continue-exam label. Any other status that
                // is not 100 gives the start-now label. Both labels run the same handler.
                if (bean.getAnswerStatus() == 2 || bean.getAnswerStatus() == 4) {
                    helper.tv_exam_state.setText("继续考试");
                    BindingClickHelper.bindClick(helper.ll_exam_state, new Listeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShare(examBean, mockType, new IsShareCallBack() {
                                @Override
                                public void goOn() {
                                    AnalyticsHelper.onDoExercise("全部试题");
                                    // The disabled-paper check applies only when mockType is 0 or
                                    // 1. The report branch above checks mockType >= 0 instead.
                                    if ((mockType == 0 || mockType == 1) && bean.getPaperStatus() != 3) {
                                        ToastUtils.showMessage("试卷已禁用");
                                        return;
                                    }
                                    AnswerPageLauncher.openAnswerPage(bean.getPaperId() + "", bean.getExamId(), bean.getAnswerStatus(), bean.getExamType(), examBean.getReportTime(), mockType);
                                }
                            });
                        }
                    });
                } else {
                    helper.tv_exam_state.setText("立即考试");
                    BindingClickHelper.bindClick(helper.ll_exam_state, new Listeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShare(examBean, mockType, new IsShareCallBack() {
                                @Override
                                public void goOn() {
                                    AnalyticsHelper.onDoExercise("全部试题");
                                    if ((mockType == 0 || mockType == 1) && bean.getPaperStatus() != 3) {
                                        ToastUtils.showMessage("试卷已禁用");
                                        return;
                                    }
                                    AnswerPageLauncher.openAnswerPage(bean.getPaperId() + "", bean.getExamId(), bean.getAnswerStatus(), bean.getExamType(), examBean.getReportTime(), mockType);
                                }
                            });
                        }
                    });
                }

                // Both unfinished states use the same go icon. The report state set its own icon
                // above.
                helper.iv_exam_state.setImageResource(R.drawable.mock_ai_service_mock_go);
            }
        } else {
            // Shown before the exam starts, or when there is no record yet.
            helper.ll_exam_state.setVisibility(View.VISIBLE);
            helper.tv_exam_state.setText("等待考试");
            helper.iv_exam_state.setImageResource(R.drawable.mock_ai_service_mock_wait);
        }

    }

    /**
     * type is final because the courseware click handler captures it. examBean is captured in the
     * same way by the handlers below.
     */
    private void setLivingView(MockExamHelper helper, ClassMockExamsBean examBean, Map<Long, TextDownBean> textDownMap, final int type) {
        // The live half needs a class date, a positive type, and both start and end time strings.
        // Without all of them the live half and the divider are hidden.
        if (examBean.getClassDate() > 0 && examBean.getType() > 0 && UiCommonUtils.isValidString(examBean.getClassStartTime()) && UiCommonUtils.isValidString(examBean.getClassEndTime())) {
            helper.rl_living_layout.setVisibility(View.VISIBLE);
            helper.ll_living_state.setVisibility(View.VISIBLE);
            // states is 0 for not started, 1 for live and 2 for replay. Any other value leaves the
            // label, icon and click of the live half unchanged by this method.
            if (examBean.getStates() == 0) {  //直播未开始状态
                helper.tv_living.setText("直播讲解");
                helper.tv_living.setTextColor(Color.parseColor("#333333"));
                helper.tv_living_state.setText("未开始");
                DraweeImageHelper.setImage(helper.iv_living_state, R.drawable.mock_ai_service_living_not_begun);
                // Passing null as the listener leaves the not-started state with no click action
                // from this code.
                BindingClickHelper.bindClick(helper.ll_living_state, null);

            } else if (examBean.getStates() == 1) {  //直播中
                helper.tv_living.setText("直播讲解");
                helper.tv_living.setTextColor(Color.parseColor("#333333"));
                helper.tv_living_state.setText("直播");
                DraweeImageHelper.setResourceImage(helper.iv_living_state, R.drawable.mock_ai_service_living);
                BindingClickHelper.bindClick(helper.ll_living_state, new Listeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShare(examBean, mockType, new IsShareCallBack() {
                            @Override
                            public void goOn() {
                                // Type 1 needs a CC room id and type 2 needs a Gensee id before
                                // the live room opens. Any other combination shows an open-failed
                                // toast.
                                if (examBean.getType() == 1 && UiCommonUtils.isValidString(examBean.getCcRoomId())) {
                                    toLiving(examBean);
                                } else if (examBean.getType() == 2 && UiCommonUtils.isValidString(examBean.getGenseeId())) {
                                    toLiving(examBean);
                                } else {
                                    ToastUtils.showToast("打开直播失败！");
                                }
                            }
                        });
                    }
                });
            } else if (examBean.getStates() == 2) {
                helper.tv_living.setText("直播讲解");
                helper.tv_living.setTextColor(Color.parseColor("#333333"));
                helper.tv_living_state.setText("回放");
                DraweeImageHelper.setImage(helper.iv_living_state, R.drawable.mock_ai_service_living_record);
                BindingClickHelper.bindClick(helper.ll_living_state, new Listeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShare(examBean, mockType, new IsShareCallBack() {
                            @Override
                            public void goOn() {
                                toRecord(examBean);
                            }
                        });
                    }
                });
            }
        } else {
            helper.ll_living_state.setVisibility(View.GONE);
            helper.middle_line.setVisibility(View.GONE);
            helper.rl_living_layout.setVisibility(View.GONE);
        }
        // The time text is built even when the live half was just hidden. Each end of the range
        // combines classDate with the start or end time string into milliseconds before
        // formatting.
        String timeStr = DateTimeUtils.formatSmartTime(DateTimeUtils.dateWithTimeToMillis(examBean.getClassDate(), examBean.getClassStartTime()))
                +"-  "
                + DateTimeUtils.formatSmartTime(DateTimeUtils.dateWithTimeToMillis(examBean.getClassDate(), examBean.getClassEndTime()));
        helper.tv_living_time.setText(timeStr);
        // The courseware state is refreshed from textDownMap each time the live half is bound.
        setMockCWareState(helper, examBean, textDownMap);
        // The courseware click is throttled, unlike the other buttons. After the share gate it
        // posts an event rather than opening anything directly.
        BindingClickHelper.bindThrottledClick(helper.ll_course_textbook, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                isShare(examBean, mockType, new IsShareCallBack() {
                    @Override
                    public void goOn() {
                        EventBusHelper.post(new ClickCourseWareEvent(examBean, type));
                    }
                });
            }
        });
    }

    /**
     * Maps a single digit from 0 to 9 to its drawable. Any other value leaves the image as it was.
     */
    private void setImageView(ImageView iv, int num) {
        switch (num) {
            case 0:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_zero);
                break;
            case 1:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_one);
                break;
            case 2:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_two);
                break;
            case 3:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_three);
                break;
            case 4:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_four);
                break;
            case 5:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_five);
                break;
            case 6:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_six);
                break;
            case 7:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_seveb);
                break;
            case 8:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_eight);
                break;
            case 9:
                iv.setImageResource(R.drawable.mock_v3_0_mockexam_nine);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the replay bean and hands it to the callback registered in MockManager. A null exam
     * does nothing.
     */
    private void toRecord(ClassMockExamsBean examBean) {
        if (examBean == null) {
            return;
        }
        LivingVodBean2 bean = new LivingVodBean2();
        bean.isLogin = UserFacade.isLoggedIn();
        // For replays, classID is -1, and both courseId and id take the exam's id.
        bean.classID = -1;
        bean.setAction(262144, 1024, 1048576, 32768);
        bean.startTime = examBean.getClassStartTime();
        bean.endTime = examBean.getClassEndTime();
        bean.courseId = examBean.getId();
        bean.id = examBean.getId();
        // For type 1, the CC room id goes in vodPlayUrl and videoId goes in the record id. For
        // other types, videoId is the play URL and the Gensee id goes in the chat id.
        if (1 == examBean.getType()) {
            bean.setAction(64);
            bean.vodPlayUrl = examBean.getCcRoomId();
            bean.vodccRecordId = examBean.getVideoId();
            bean.play_pass = examBean.getPlayPass();
        } else {
            bean.setAction(32);
            bean.vodPlayUrl = examBean.getVideoId();
            bean.vodPostChatID = examBean.getGenseeId();
        }

        bean.className = examBean.getName();
        bean.title = examBean.getName();

        // classType is the int-cast value of PreferenceFacade.getSkuId. It serves as both the
        // sku id and the permission key below.
        int classType = (int) PreferenceFacade.getSkuId(context);
        // User and SKU fields are filled only when the user is logged in. The inner isLogin check
        // is always true at this point.
        if (bean.isLogin) {
            bean.picUrl = UserFacade.getAvatarUrl();
            bean.username = UiCommonUtils.isValidString(UserFacade.getNickname()) ?
                    UserFacade.getNickname() : UserFacade.getUserName();
            bean.userID = (int) UserFacade.getUserId();
            bean.studentId = (int) UserFacade.getStudentId();
            bean.userPassWord = UserFacade.getPhone();
            bean.skuName = PreferenceFacade.getSkuName(context);
            bean.skuID = classType;
            if (bean.isLogin) {
                // One of two permission action flags is chosen by whether the user has permission
                // for the current SKU id.
                if (UserFacade.hasPermission(classType)) {
                    bean.setAction(512);
                } else {
                    bean.setAction(2048);
                }
            }
        }
        bean.liveRoomSignature = examBean.getLiveRoomSignature();
        bean.teacherName = examBean.getTeacherName();
        // The bean goes to MockManager's callback, not to LivingJumpHelper as in toLiving. The
        // callback must have been registered before any replay click.
        MockManager.getInstance().getCallback().bindCallback(bean);
    }

    /**
     * Builds the live-room bean and opens the live SDK. All of this happens only for a logged-in
     * user; for a logged-out user the method builds the bean and then does nothing with it.
     */
    private void toLiving(ClassMockExamsBean examBean) {
        LivingVodBean2 bean = new LivingVodBean2();
        bean.isLogin = UserFacade.isLoggedIn();
        bean.startTime = examBean.getClassStartTime();
        bean.endTime = examBean.getClassEndTime();
        bean.setAction(1024, 524288, 262144, 32768);
        bean.setAction(8192);
        // Unlike toRecord, the live bean takes the exam's classId, and courseId is set to -1.
        bean.classID = examBean.getClassId();
        bean.courseId = -1;

        // Type 1 uses the CC room id and play pass as the live id. Other types use the Gensee id.
        if (1 == examBean.getType()) {
            bean.setAction(64);
            bean.liveId = examBean.getCcRoomId();
            bean.play_pass = examBean.getPlayPass();
        } else {
            bean.setAction(32);
            bean.liveId = examBean.getGenseeId();
        }
        bean.id = examBean.getId();

        bean.id = examBean.getId();
        int classType = (int) PreferenceFacade.getSkuId(context);
        // When the callback reports the exam open for the current SKU, talkType is forced to 1.
        // Otherwise the exam's own talkType is used.
        if (MockManager.getInstance().getCallback().isExamOpen(classType)) {
            bean.talkType = 1;
        } else {
            bean.talkType = examBean.getTalkType();
        }
        bean.className = examBean.getName();
        bean.title = examBean.getName();
        // This outer check already guarantees login, so the inner isLoggedIn call only reads the
        // login state a second time.
        if (bean.isLogin) {
            if (UserFacade.isLoggedIn()) {
                bean.picUrl = UserFacade.getAvatarUrl();
                bean.username = UiCommonUtils.isValidString(UserFacade.getNickname()) ?
                        UserFacade.getNickname() : UserFacade.getUserName();
                bean.userID = (int) UserFacade.getUserId();
                bean.studentId = (int) UserFacade.getStudentId();
                bean.userPassWord = UserFacade.getPhone();
            }
            bean.skuName = PreferenceFacade.getSkuName(context);
            bean.skuID = classType;
            // The permission flag is added only with permission. Unlike toRecord, no other flag is
            // set when permission is missing.
            if (bean.isLogin && UserFacade.hasPermission(classType)) {
                bean.setAction(512);
            }
            bean.teacherId = "" + examBean.getAuthorityUserId();
            bean.teacherName = examBean.getTeacherName();
            bean.liveRoomSignature = examBean.getLiveRoomSignature();

            // The accurate start and end times join the class date, formatted as year-month-day,
            // with a space and the raw start or end time string.
            String date = DateTimeUtils.formatDateTime(examBean.getClassDate(), "yyyy-MM-dd");
            bean.accruteStartTime = date + " " + examBean.getClassStartTime();
            bean.accruteendTime = date + " " + examBean.getClassEndTime();
            // The live SDK opens first and the analytics event is logged after it.
            LivingJumpHelper.jumpLivingSdk(bean);
            AnalyticsHelper.onEnterCourseLiving("模考大赛", "1");
        }
    }


    /**
     * Courseware shows only when pptUrl is non-empty and ends with ".pdf". Its icon then reflects
     * the download state stored in textDownMap under the class id.
     */
    public void setMockCWareState(MockExamHelper helper, ClassMockExamsBean classBean, Map<Long, TextDownBean> textDownMap) {
        if (UiCommonUtils.isValidString(classBean.getPptUrl()) && classBean.getPptUrl().endsWith(".pdf")) {
            helper.ll_course_textbook.setVisibility(View.VISIBLE);
            // A null map, or a map with no entry for this id, both show the not-downloaded icon.
            if (textDownMap == null || textDownMap.get(new Long(classBean.getId())) == null) {
                helper.iv_course_textbook.setImageResource(R.drawable.mock_ai_service_courseware_undownload);
            } else {
                TextDownBean bean = textDownMap.get(new Long(classBean.getId()));
                // A downState of 1 shows the downloaded icon. Any other state loads the
                // downloading drawable through the Drawee helper.
                if (bean.getDownState() == 1) {
                    helper.iv_course_textbook.setImageResource(R.drawable.mock_ai_service_courseware_downloaded);
                } else {
                    DraweeImageHelper.setResourceImage(helper.iv_course_textbook, R.drawable.mock_ai_service_courseware_downloading);
                }
            }
        } else {
            helper.ll_course_textbook.setVisibility(View.GONE);
        }
    }

    /**
     * Gate used before every click action. callBack.goOn runs immediately when mockType is -1;
     * otherwise it waits for a remote share check.
     */
    private void isShare(final ClassMockExamsBean examBean,int mockType,IsShareCallBack callBack){
        // At -1, goOn runs synchronously on the calling thread.
        if (mockType==-1){
            callBack.goOn();
        }else{
            // The share status is requested by the exam's openMockExamId, and a new repository is
            // created for each check.
            new MockExamRepository().checkShare(examBean.getOpenMockExamId(), new MVPModelCallbacks<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // A result of 1 lets the action run. Any other value shows the share dialog
                    // instead, and the action does not run after the dialog is shown.
                    if (integer==1){
                        callBack.goOn();
                    }else{
                        // The dialog gets a new OpenMockExamBean filled with the exam's id, name,
                        // exam times and class times.
                        OpenMockExamBean mockExamBean=new OpenMockExamBean();
                        mockExamBean.setOpenMockExamId(examBean.getOpenMockExamId());
                        mockExamBean.setName(examBean.getName());
                        mockExamBean.setExamStartTime(examBean.getExamStartTime());
                        mockExamBean.setReportTime(examBean.getReportTime());
                        mockExamBean.setClassDate(examBean.getClassDate());
                        mockExamBean.setClassStartTime(examBean.getClassStartTime());
                        mockExamBean.setClassEndTime(examBean.getClassEndTime());
                        // The dialog receives mockType + 2 as its share type, so mockType 0 gives
                        // 2. It is shown with an empty tag on the activity's fragment manager.
                        MockShareDialog.newInstance().setShareData(context,mockExamBean,mockType+2).show(context.getSupportFragmentManager(),"");
                    }
                }

                // If the request fails, or the server returns an error model, neither goOn nor the
                // dialog runs, so the click has no visible effect.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onException(BaseModel model) {

                }
            });
        }

    }
}
