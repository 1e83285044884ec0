/*
 * Shows an in-class quiz panel during a live session and moves it through answering and result
 * display. The host calls onPracticePublish with a question. Based on the question's type, option
 * count, status and publish time, the panel shows true/false buttons or an option list for
 * answering, or it starts polling statistics every two seconds through DWLive. Taps on the
 * buttons, list items or submit button check login and network, show a loading overlay and hand
 * the answer to STKCoreHelper. onPracticeSubmitResult starts polling, onPracticStatis redraws the
 * panel with correct answers and percentages, and onPracticeStop and onPracticeClose stop polling.
 * The click handlers and the list adapter read shared fields (stkstatus, stkSelector,
 * practiceInfo, practiceStatisInfo, answerNum), so the order in which those fields are set
 * matters.
 */
package duia.living.sdk.core.widget.stk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.evdanix.common.UserFacade;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.guide.util.ViewUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.utils.LivingDateUtils;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.TimeCount;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static duia.living.sdk.core.utils.LivingDialogUtils.DialogEnum.DIALOG_STK;
import static duia.living.sdk.core.widget.stk.STKContract.STKSTATUS.STK_END_ANSWER;
import static duia.living.sdk.core.widget.stk.STKContract.STKSTATUS.STK_PUBLISH;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_JUDGE;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_JUDGE_INFOEND;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_SELECTOR_M;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_SELECTOR_O;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND;

/**
 * Function:
 * 1、随堂考详情及信息显示点击
 * 2、答案等信息气泡显示、重置
 * 3、当前随堂考状态的控制及回调
 */
public class STKView extends RelativeLayout implements Listeners.ClickListener {

    /**
     * Root inflated from lv_view_stk; this inner view is what gets faded in and out, while this
     * RelativeLayout itself stays attached.
     */
    View parenView;

    /**
     * Result area for answer info; resetSTKUI hides it, and it is shown again after a judge answer
     * is sent or in the *_INFOEND states.
     */
    private RelativeLayout lv_include_stk_info;
    /**
     * Status text, set to the counting message by resetData on publish and to the ended message by
     * onPracticeStop.
     */
    private TextView tv_stk_info_status;
    private TextView tv_stk_info_allInfo;
    private ImageView iv_stk_judge_one;
    private ImageView iv_stk_judge_two;
    /**
     * Percentage labels under the two true/false buttons, filled in by onPracticStatis when anyone
     * has answered.
     */
    private TextView tv_skt_judgetj_one;
    private TextView tv_skt_judgetj_two;
    /**
     * The two true/false buttons; once an answer is sent their tags hold STK_JUDGE_SELECTED, and
     * resetData clears them on the next publish.
     */
    private RelativeLayout r_stk_judge_one;
    private RelativeLayout r_stk_judge_two;

    /**
     * Container of the true/false buttons, shown only in the STK_JUDGE and STK_JUDGE_INFOEND
     * states.
     */
    private RelativeLayout lv_include_stk_judge;
    private TextView tv_stk_info;
    private ImageView iv_leftbotton;
    private ImageView iv_skt_title;
    /**
     * Close button: hidden by onPracticePublish and shown again by onPracticeStop.
     */
    private ImageView iv_rightbotton;
    /**
     * Option list for single and multiple choice, filled from selectorOptionList.
     */
    private RecyclerView rv_stk_selector;
    /**
     * Submit button, made visible only in the STK_SELECTOR_M state, where picks are gathered
     * before sending.
     */
    private TextView tv_submit;
    /**
     * Dimmed overlay and spinner that together form the loading state toggled by showLoadingDialog
     * and dismissLoadingDialog.
     */
    private View r_progress;
    private ProgressBar pro;

    private Context context;

    /**
     * STK_PUBLISH is the only value in which judge buttons and list items react; sending a judge
     * answer or receiving statistics moves it to STK_END_ANSWER.
     */
    STKContract.STKSTATUS stkstatus;
    /**
     * Current display layout; the adapter's convert reads it to decide whether rows show plain
     * options or statistics.
     */
    STKContract.STKShowStatus stkSelector;


    /**
     * Last published question, used to build the option rows and passed along with every answer.
     */
    PracticeInfo practiceInfo;
    /**
     * Last statistics received, the source of the rows in the *_INFOEND states.
     */
    PracticeStatisInfo practiceStatisInfo;

    int voteCount;
    /**
     * Question type from PracticeInfo: 1 is single choice (drawn as true/false when it has two
     * options), 2 is multiple choice; any other value leaves the panel layout untouched.
     */
    int voteType;
    /**
     * Number of people who answered, held as a float so the percentage divisions are done in
     * floating point; zero skips percentage text so nothing divides by it.
     */
    private float answerNum;


    /**
     * One list instance handed to the adapter; it is cleared and refilled in place, and the
     * adapter is built once and refreshed with notifyDataSetChanged afterwards.
     */
    List<SelectorOptionEntity> selectorOptionList = new ArrayList<>();
    CommonAdapter<SelectorOptionEntity> selectorAdapter;
    /**
     * Index of the picked single-choice option, -1 when none.
     */
    int selectorOption = -1;
    /**
     * Read inside the timer callback at each tick, which is why startTimer stores it before
     * building the timer.
     */
    String pid;      //随堂考标识，定时请求统计信息参数
    /**
     * Polling timer; it is null whenever no polling is running, which cancleTimer checks.
     */
    TimeCount tongjiCount;

    /**
     * All three constructors route into init, so the panel is built the same way from code or XML.
     */
    public STKView(Context context) {
        super(context);
        init(context);
    }

    public STKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public STKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the panel once: inflates the layout, looks up the views, sets up the vertical option
     * list with 15 dp spacing, adds the panel hidden and reports it hidden to STKCoreHelper, then
     * wires the click handlers.
     */
    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout is attached only by the addView call below.
        parenView = LayoutInflater.from(context).inflate(R.layout.lv_view_stk, null);

        tv_submit = parenView.findViewById(R.id.tv_submit);
        iv_leftbotton = (ImageView) parenView.findViewById(R.id.iv_leftbotton);
        iv_skt_title = (ImageView) parenView.findViewById(R.id.iv_skt_title);
        iv_rightbotton = (ImageView) parenView.findViewById(R.id.iv_rightbotton);
        lv_include_stk_info = (RelativeLayout) parenView.findViewById(R.id.r_info);
        tv_stk_info_status = (TextView) parenView.findViewById(R.id.tv_stk_info_status);
        tv_stk_info_allInfo = (TextView) parenView.findViewById(R.id.tv_stk_info_allInfo);
        tv_stk_info = (TextView) parenView.findViewById(R.id.tv_stk_info);
        rv_stk_selector = (RecyclerView) parenView.findViewById(R.id.rv_stk_selector);

        lv_include_stk_judge = (RelativeLayout) parenView.findViewById(R.id.r_judge);
        iv_stk_judge_one = (ImageView) parenView.findViewById(R.id.iv_stk_judge_one);
        tv_skt_judgetj_one = (TextView) parenView.findViewById(R.id.tv_skt_judgetj_one);
        iv_stk_judge_two = (ImageView) parenView.findViewById(R.id.iv_stk_judge_two);
        tv_skt_judgetj_two = (TextView) parenView.findViewById(R.id.tv_skt_judgetj_two);
        r_stk_judge_one = (RelativeLayout) parenView.findViewById(R.id.r_stk_judge_one);
        r_stk_judge_two = (RelativeLayout) parenView.findViewById(R.id.r_stk_judge_two);

        r_progress = parenView.findViewById(R.id.r_progress);
        // The overlay is drawn at 60% opacity so the panel remains visible under the spinner.
        r_progress.setAlpha(0.6f);
        pro = parenView.findViewById(R.id.pro);

        rv_stk_selector.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_stk_selector.setLayoutManager(linearLayoutManager);
        rv_stk_selector.addItemDecoration(new STKSpacesItemDecoration(0, LivingUtils.dip2px(AppContext.get(), 15)));
        addView(parenView);
        // Starts hidden; resetSTKUI fades it in when a question or result needs to be shown.
        parenView.setVisibility(GONE);
        STKCoreHelper.getInstance().setSTKShowState(GONE);
        setListener();
    }

    /**
     * Only the two judge buttons, close and submit use this listener; list items use the adapter's
     * item click listener set in setSelectorData.
     */
    private void setListener() {
        //点击答案选项-判断题
        BindingClickHelper.bindClick(r_stk_judge_one, this);
        BindingClickHelper.bindClick(r_stk_judge_two, this);
        BindingClickHelper.bindClick(iv_rightbotton, this);
        BindingClickHelper.bindClick(tv_submit, this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the four bound views.
        int id = v.getId();
        if (R.id.r_stk_judge_one == id) {
            if (stkstatus == STK_PUBLISH) {
                // The tag check stops a second answer to the same question; both buttons are
                // tagged below, so neither responds again until the next publish.
                if (r_stk_judge_one.getTag() == null || (!r_stk_judge_one.getTag().equals("STK_JUDGE_SELECTED"))) {

                    // Login and network are checked before any state changes, so a failed check
                    // leaves the question open for another try.
                    if (!UserFacade.isLoggedIn()) {
                        LivingDialogUtils.showLogin(DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                        return;
                    }

                    if (!LivingUtils.hasNetWorkConection(AppContext.get())) {
                        ToastUtils.showMessage("请检查网络");
                        return;
                    }

                    r_stk_judge_one.setTag("STK_JUDGE_SELECTED");
                    r_stk_judge_two.setTag("STK_JUDGE_SELECTED");
                    // Leaving STK_PUBLISH here also makes further list or button taps do nothing
                    // until the next publish.
                    stkstatus = STK_END_ANSWER;

                    lv_include_stk_info.setVisibility(VISIBLE);
                    r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));
                    r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
                    showLoadingDialog();
                    // Index 0 is the first option; the loading overlay stays until the next
                    // publish, statistics arrival or resetSTKUI hides it.
                    STKCoreHelper.stkOneChooseAnswer(0, practiceInfo);
                }
            }

        } else if (R.id.r_stk_judge_two == id) {
            // Same flow as the first button, with index 1 and the highlight swapped.
            if (stkstatus == STK_PUBLISH) {
                if (r_stk_judge_one.getTag() == null || (!r_stk_judge_two.getTag().equals("STK_JUDGE_SELECTED"))) {

                    if (!UserFacade.isLoggedIn()) {
                        LivingDialogUtils.showLogin(DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                        return;
                    }

                    if (!LivingUtils.hasNetWorkConection(AppContext.get())) {
                        ToastUtils.showMessage("请检查网络");
                        return;
                    }

                    r_stk_judge_one.setTag("STK_JUDGE_SELECTED");
                    r_stk_judge_two.setTag("STK_JUDGE_SELECTED");
                    stkstatus = STK_END_ANSWER;

                    lv_include_stk_info.setVisibility(VISIBLE);
                    r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
                    r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));
                    showLoadingDialog();
                    STKCoreHelper.stkOneChooseAnswer(1, practiceInfo);
                }
            }
        } else if (R.id.iv_rightbotton == id) {
            // Close hides the panel and stops statistics polling; the panel comes back only when
            // resetSTKUI runs again.
            if (parenView != null && parenView.getVisibility() == VISIBLE)
                ViewUtils.fadeOut(parenView, 0);
            parenView.setVisibility(GONE);
            STKCoreHelper.getInstance().setSTKShowState(GONE);
            cancleTimer();
        } else if (R.id.tv_submit == id) {

            // Submit has no stkstatus check; it passes the whole option list, whose selected flags
            // were toggled by list taps.
            if (!UserFacade.isLoggedIn()) {
                LivingDialogUtils.showLogin(DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                return;
            }

            if (!LivingUtils.hasNetWorkConection(AppContext.get())) {
                ToastUtils.showMessage("请检查网络");
                return;
            }

            showLoadingDialog();
            STKCoreHelper.getInstance().stkMoreOneChooseAnswer(selectorOptionList, practiceInfo);
        }
    }

    //更新当前试题状态及信息
    public void onPracticePublish(PracticeInfo practiceInfo) {
        // Hides any loading overlay left over from an earlier submission.
        dismissLoadingDialog();
        //若发布随堂考题，判断是否处于横屏状态，非当前状态则提醒用户切换页面

        if (practiceInfo.getStatus() == 1) {
            // Status 1 is answering and 2 is ended, per the branch comments; for either one,
            // STKCoreHelper is asked to check screen orientation with a matching prompt.
            STKCoreHelper.getInstance().checkLandScreen(context, "老师开始随堂考测验啦！", "做测验需要回到竖屏模式哦", "取消", "做测验");
        } else if (practiceInfo.getStatus() == 2) {
            STKCoreHelper.getInstance().checkLandScreen(context, "随堂测已经结束了！", "查看答案需要回到竖屏模式哦", "取消", "看答案");
        }


        if (practiceInfo != null && practiceInfo.getOptions() != null) {
            LoggerHelper.e("onPracticePublish>>[practiceInfo]>>选项个数：" + practiceInfo.getOptions().size(), "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // A question with no options returns before any state is touched, so the previous
            // panel stays as it was.
            if (practiceInfo.getOptions().size() == 0) {
                return;
            }
        }

        // Close stays hidden while answering is possible.
        iv_rightbotton.setVisibility(GONE);
        stkstatus = STK_PUBLISH;
        // Clearing the pick and the judge tags readies the panel for a new question.
        selectorOption = -1;
        resetData(stkstatus);
        this.practiceInfo = practiceInfo;
        this.voteCount = practiceInfo.getOptions().size();
        this.voteType = practiceInfo.getType();


        if (voteType != 0) {
            //单选（判断）
            if (voteType == 1) {
                if (practiceInfo.getOptions() != null) {

                    /*****单选中的判断逻辑*****/
                    if (practiceInfo.getOptions().size() == 2) {
                        // A two-option single choice is drawn as true/false buttons.
                        if (practiceInfo.getStatus() == 1) {//正在答题中
                            if (practiceInfo.isAnswered()) {//已经答过题目
                                // A viewer who has already answered goes straight to polling
                                // statistics instead of seeing the buttons.
                                startTimer(practiceInfo.getId());
                            } else {//当前没作答
                                Date data = LivingDateUtils.getDateTime(practiceInfo.getPublishTime());
                                // For an unanswered question, the buttons show if it was published
                                // after playback began or less than 10 s before. With
                                // startPlayTime 100000 ms, a publish time of 95000 ms gives 5000 <
                                // 10000, so the buttons show; 80000 ms gives 20000, so only
                                // polling starts.
                                if (data.getTime() > STKCoreHelper.getInstance().startPlayTime) {//试题发布之后才进入房间
                                    resetSTKUI(STK_JUDGE);
                                } else if (STKCoreHelper.getInstance().startPlayTime - data.getTime() < 10 * 1000) {
                                    resetSTKUI(STK_JUDGE);
                                } else {
                                    startTimer(practiceInfo.getId());
                                }
                            }

                        } else if (practiceInfo.getStatus() == 2) {
                            // An ended question takes the stop path: one statistics request and no
                            // polling.
                            onPracticeStop(practiceInfo.getId());
                        }

                    }
                    /*****单选的逻辑*****/
                    else {

                        // Same decision as for true/false, but it shows the option list instead.
                        if (practiceInfo.getStatus() == 1) {
                            if (practiceInfo.isAnswered()) {//已经答题
                                LoggerHelper.e("onPracticePublish>>[practiceInfo]>>单选,已经答题", "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                startTimer(practiceInfo.getId());
                            } else {//未答题
                                LoggerHelper.e("onPracticePublish>>[practiceInfo]>>单选,未答题", "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                Date data = LivingDateUtils.getDateTime(practiceInfo.getPublishTime());
                                if (data.getTime() > STKCoreHelper.getInstance().startPlayTime) {//试题发布之后才进入房间
                                    setSelectorData(STK_SELECTOR_O);
                                } else if (STKCoreHelper.getInstance().startPlayTime - data.getTime() < 10 * 1000) {//发布时间与进入时间小于10s且未答题，默认进行答题操作
                                    setSelectorData(STK_SELECTOR_O);
                                } else {
                                    startTimer(practiceInfo.getId());
                                }
                            }
                        } else if (practiceInfo.getStatus() == 2) {
                            onPracticeStop(practiceInfo.getId());
                        }
                    }
                }
            }
            /*****多选的逻辑*****/
            else if (voteType == 2) {
                // Multiple choice follows the same rules and uses the layout with the submit
                // button.
                if (practiceInfo.getStatus() == 1) {
                    if (practiceInfo.isAnswered()) {//已经答题
                        startTimer(practiceInfo.getId());
                    } else {//未答题
                        Date data = LivingDateUtils.getDateTime(practiceInfo.getPublishTime());
                        if (data.getTime() > STKCoreHelper.getInstance().startPlayTime) {//试题发布之后才进入房间
                            setSelectorData(STK_SELECTOR_M);
                        } else if (STKCoreHelper.getInstance().startPlayTime - data.getTime() < 10 * 1000) {//发布时间与进入时间小于10s且未答题，默认进行答题操作
                            setSelectorData(STK_SELECTOR_M);
                        } else {
                            startTimer(practiceInfo.getId());
                        }
                    }

                } else if (practiceInfo.getStatus() == 2) {
                    onPracticeStop(practiceInfo.getId());
                }
            }
        }
    }


    //答案提交结果
    public void onPracticeSubmitResult(PracticeSubmitResultInfo practiceSubmitResult) {
        // After a submission result arrives, polling starts with the id that the result carries.
        startTimer(practiceSubmitResult.getId());
    }

    /**
     * 开始计时
     */
    private void startTimer(String pid) {
        // Stored before the timer is built because the callback reads this field, not the
        // argument.
        this.pid = pid;
        // Cancelling first keeps at most one polling timer in this view.
        cancleTimer();
        // Built with Long.MAX_VALUE as its total length and a 2000 ms interval; in this class,
        // only cancleTimer ends it.
        tongjiCount = new TimeCount(Long.MAX_VALUE, 2 * 1000);
        tongjiCount.setintervalCall(new TimeCount.intervalCall() {
            @Override
            public void intervalTime() {
                if (LivingUtils.isPortrait()) {//在竖屏状态下才主动请求
                    LoggerHelper.e("intervalTime>>[]>>随堂考定时请求统计信息", "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    DWLive.getInstance().getPracticeStatis(STKView.this.pid);
                }
            }
        });
        tongjiCount.start();
    }


    /**
     * Does nothing when no timer exists; nulling the field marks polling as stopped.
     */
    public void cancleTimer() {
        if (tongjiCount != null) {
            tongjiCount.cancel();
            tongjiCount = null;
        }
    }


    /**
     * Draws results: marks answering as over, then shows either the true/false result or the
     * option list with percentages, depending on voteType and the number of option statistics.
     */
    public void onPracticStatis(PracticeStatisInfo practiceStatisInfo) {
        dismissLoadingDialog();
        //若发布随堂考题，判断是否处于横屏状态，非当前状态则提醒用户切换页面

        if (practiceStatisInfo.getStatus() == 1) {
            STKCoreHelper.getInstance().checkLandScreen(context, "老师开始随堂考测验啦！", "做测验需要回到竖屏模式哦", "取消", "做测验");
        } else if (practiceStatisInfo.getStatus() == 2) {
            STKCoreHelper.getInstance().checkLandScreen(context, "随堂测已经结束了！", "查看答案需要回到竖屏模式哦", "取消", "看答案");
        }


        this.practiceStatisInfo = practiceStatisInfo;
        // STK_END_ANSWER disables further answer taps on buttons and list items.
        stkstatus = STK_END_ANSWER;
        answerNum = practiceStatisInfo.getAnswerPersonNum();


        // The two strings are compared with each other and with A and B below; an empty ychoose
        // leaves the viewer icon unset.
        String ychoose = STKCoreHelper.getInstance().getYchoose(practiceStatisInfo);
        String rchoose = STKCoreHelper.getInstance().getRchoose(practiceStatisInfo);
        // Cleared first so the previous answer text does not linger.
        tv_stk_info.setText("");
        if (voteType != 0) {
            if (voteType == 1) {
                // Exactly two option statistics means a true/false question; any other count is
                // drawn as a single-choice list.
                if (practiceStatisInfo.getOptionStatis() != null && practiceStatisInfo.getOptionStatis().size() == 2) {
                    resetSTKUI(STK_JUDGE_INFOEND);
                    // 0 means no icon, and icon stays 0 when ychoose is empty.
                    int icon = 0;
                    int rightIcon = 0;
                    // When A is correct, the first button gets the selected background with white
                    // text and the second stays plain.
                    if (StringUtils.subStrNull(rchoose).equals("A")) {
                        r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_select);
                        r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);

                        iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_white));
                        iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
                        tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
                        tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_000000));

                        // Icons stand for the option, not for correctness: A uses the tick, so a
                        // pick equal to rchoose gets the tick and any other pick gets the cross.
                        rightIcon = R.drawable.lv_icon_stk_right;
                        if (!StringUtils.subStrNull(ychoose).equals("")) {
                            icon = StringUtils.subStrNull(ychoose).equals(rchoose) ? R.drawable.lv_icon_stk_right : R.drawable.lv_icon_stk_wrong;
                        }

                        // The correct share goes on A and the rest on B. For example, 40 answered
                        // and 30 correct gives 75 and 25, shown as 75%选择 and 25%选择.
                        if (answerNum > 0f) {
                            tv_skt_judgetj_one.setText(formatNum((practiceStatisInfo.getCorrectPersonNum() / answerNum) * 100) + "%选择");
                            tv_skt_judgetj_two.setText(formatNum((answerNum - practiceStatisInfo.getCorrectPersonNum()) / answerNum * 100) + "%选择");
                        }


                    } else if (StringUtils.subStrNull(rchoose).equals("B")) {
                        iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
                        iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false_white));
                        r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                        r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_select);
                        tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_000000));
                        tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));

                        // With B correct the roles flip: the correct-answer icon is the cross, a
                        // matching pick also gets the cross, and a differing pick gets the tick.
                        rightIcon = R.drawable.lv_icon_stk_wrong;
                        if (!StringUtils.subStrNull(ychoose).equals("")) {
                            icon = StringUtils.subStrNull(ychoose).equals(rchoose) ? R.drawable.lv_icon_stk_wrong : R.drawable.lv_icon_stk_right;
                        }
                        // Same split as above, with the correct share now on B; the guard reads
                        // getAnswerPersonNum directly, which is the value stored in answerNum.
                        if (practiceStatisInfo.getAnswerPersonNum() > 0) {
                            tv_skt_judgetj_one.setText(formatNum((answerNum - practiceStatisInfo.getCorrectPersonNum()) / answerNum * 100) + "%选择");
                            tv_skt_judgetj_two.setText(formatNum(practiceStatisInfo.getCorrectPersonNum() / answerNum * 100) + "%选择");

                        }

                    }

                    // Writes the viewer's icon and the correct icon into the info text.
                    STKCoreHelper.showAnswer(tv_stk_info, icon, rightIcon);
                } else {
                    // resetSTKUI shows the info area, showAnswer fills it, and setSelectorData
                    // rebuilds the rows from the practiceStatisInfo stored above.
                    resetSTKUI(STK_SELECTOR_O_INFOEND);
                    STKCoreHelper.showAnswer(tv_stk_info, ychoose, rchoose);
                    setSelectorData(STK_SELECTOR_O_INFOEND);
                }

            } else if (voteType == 2) {
                resetSTKUI(STK_SELECTOR_M_INFOEND);
                STKCoreHelper.showAnswer(tv_stk_info, ychoose, rchoose);
                setSelectorData(STK_SELECTOR_M_INFOEND);
            }
        }
    }

    /**
     * Acts only on STK_PUBLISH: the empty tags re-enable both judge buttons and the status text
     * returns to the counting message.
     */
    private void resetData(STKContract.STKSTATUS stkstatus) {
        if (stkstatus == STK_PUBLISH) {
            r_stk_judge_one.setTag("");
            r_stk_judge_two.setTag("");
            tv_stk_info_status.setText("答案统计中...");
        }
    }


    /**
     * Drops the decimal for whole numbers and otherwise keeps one place: 75.0 gives 75, 33.333
     * gives 33.3, and 0.5 gives .5 because the # pattern prints no leading zero.
     */
    private String formatNum(float count) {
        double countAsDouble = count;
        long wholePart = (long) count;
        // The value is whole when truncating it to a long loses nothing.
        if (wholePart + 0.0 == countAsDouble) {
            return "" + (int) count;
        } else {
            java.text.DecimalFormat df = new java.text.DecimalFormat("#.0");
            return df.format(countAsDouble);
        }
    }


    //试题结束作答
    public void onPracticeStop(String id) {
        // Requests statistics once for this question; no polling is started here.
        DWLive.getInstance().getPracticeStatis(id);
        stkstatus = STK_END_ANSWER;
        // Answering is over, so the close button hidden at publish shows again.
        iv_rightbotton.setVisibility(VISIBLE);
        tv_stk_info_status.setText("答题结束");
        cancleTimer();
    }

    //随堂考结束
    public void onPracticeClose(String id) {
        // Stops polling and hides the panel until resetSTKUI runs again.
        cancleTimer();
        if (parenView != null && parenView.getVisibility() == VISIBLE)
            ViewUtils.fadeOut(parenView, 0);
        parenView.setVisibility(GONE);
        STKCoreHelper.getInstance().setSTKShowState(GONE);
    }

    /**
     * 重置随堂考试图样式
     */
    public void resetSTKUI(STKContract.STKShowStatus stkSelector) {
        // Fades the panel in only if it is hidden, then hides every section and resets both judge
        // buttons before showing the parts the given state needs.
        if (parenView != null && parenView.getVisibility() != VISIBLE) {
            ViewUtils.fadeIn(parenView, 0);
            STKCoreHelper.getInstance().setSTKShowState(VISIBLE);
        }
        // Clickable, so taps on empty panel area are consumed by the panel.
        parenView.setClickable(true);

        lv_include_stk_info.setVisibility(GONE);
        rv_stk_selector.setVisibility(GONE);
        lv_include_stk_judge.setVisibility(GONE);
        tv_submit.setVisibility(GONE);
        iv_skt_title.setImageDrawable(null);
        dismissLoadingDialog();

        r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
        r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));

        // Single choice while answering: the list only, with no bottom margin.
        if (stkSelector == STK_SELECTOR_O) {//单选题
            rv_stk_selector.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams()).bottomMargin = (int) Math.ceil(UiCommonUtils.dpToPx(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));
            rv_stk_selector.setVisibility(VISIBLE);
        } else if (stkSelector == STK_SELECTOR_O_INFOEND) {//单选题结束


            rv_stk_selector.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams()).bottomMargin = (int) Math.ceil(UiCommonUtils.dpToPx(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));
            rv_stk_selector.setVisibility(VISIBLE);
            lv_include_stk_info.setVisibility(VISIBLE);
        } else if (stkSelector == STK_SELECTOR_M) {//多选题
            // The only state with a 40 dp bottom margin on the list and the only one that shows
            // submit.
            rv_stk_selector.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams()).bottomMargin = (int) Math.ceil(UiCommonUtils.dpToPx(40));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));
            rv_stk_selector.setVisibility(VISIBLE);
            tv_submit.setVisibility(VISIBLE);
        } else if (stkSelector == STK_SELECTOR_M_INFOEND) {//多选结束


            rv_stk_selector.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams()).bottomMargin = (int) Math.ceil(UiCommonUtils.dpToPx(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));
            rv_stk_selector.setVisibility(VISIBLE);
            lv_include_stk_info.setVisibility(VISIBLE);
        } else if (stkSelector == STK_JUDGE) {//判断题
            // True/false while answering: white labels, buttons placed 80 dp down, tick and cross
            // icons on plain backgrounds.
            tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
            tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));
            lv_include_stk_judge.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams()).topMargin = (int) Math.ceil(UiCommonUtils.dpToPx(80));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));
            r_stk_judge_one.setVisibility(VISIBLE);
            r_stk_judge_two.setVisibility(VISIBLE);
            iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
            r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
            iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
            r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);
        } else if (stkSelector == STK_JUDGE_INFOEND) {//判断题结束
            // True/false result: the buttons move up to 30 dp with the info area shown;
            // onPracticStatis then sets their colors and icons.
            lv_include_stk_judge.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams()).topMargin = (int) Math.ceil(UiCommonUtils.dpToPx(30));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));
            lv_include_stk_info.setVisibility(VISIBLE);
            r_stk_judge_one.setVisibility(VISIBLE);
            r_stk_judge_two.setVisibility(VISIBLE);
        }
    }

    private void setSelectorData(STKContract.STKShowStatus stkSelector) {
        // Stored first because the adapter's convert reads it to choose the row style.
        this.stkSelector = stkSelector;
        selectorOptionList.clear();
        // Answering states build rows from the question's options with a slide-in layout
        // animation; result states build them from the statistics.
        if (stkSelector == STK_SELECTOR_O || stkSelector == STK_SELECTOR_M) {
            if (practiceInfo != null && practiceInfo.getOptions() != null) {

                LayoutAnimationController controller =
                        AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_right_comming);

                RecyclerView.ItemAnimator animator = new DefaultItemAnimator();

                animator.setRemoveDuration(0);
                animator.setAddDuration(100);
                rv_stk_selector.setItemAnimator(animator);
                rv_stk_selector.setLayoutAnimation(controller);

                for (PracticeInfo.Option option : practiceInfo.getOptions()) {
                    SelectorOptionEntity selectorOptionEntity = new SelectorOptionEntity(option);
                    selectorOptionList.add(selectorOptionEntity);
                }
            }
        } else if (stkSelector == STK_SELECTOR_O_INFOEND || stkSelector == STK_SELECTOR_M_INFOEND) {
            if (practiceStatisInfo != null && practiceStatisInfo.getOptionStatis() != null) {
                for (PracticeStatisInfo.OptionStatis optionStatis : practiceStatisInfo.getOptionStatis()) {
                    SelectorOptionEntity selectorOptionEntity = new SelectorOptionEntity(optionStatis);
                    selectorOptionList.add(selectorOptionEntity);
                }
            }

        }
        // The adapter and its click listener are created only once; later calls just refresh it.
        if (selectorAdapter == null) {
            selectorAdapter =
                    new CommonAdapter<SelectorOptionEntity>(AppContext.get(), selectorOptionList, R.layout.lv_stk_selector_item) {
                        @Override
                        public void convert(ViewHolder holder, SelectorOptionEntity selectorOptionEntity, int position) {
                            // While answering, rows never show percentages, and the highlight
                            // follows each entity's selected flag.
                            if (STKView.this.stkSelector == STK_SELECTOR_O || STKView.this.stkSelector == STK_SELECTOR_M) {
                                if (selectorOptionEntity.getOption() == null) {
                                    return;
                                }
                                ((TextView) holder.getView(R.id.tv_stk_question_one)).setText(STKCoreHelper.getInstance().indexTranslate(selectorOptionEntity.getOption().getIndex()));

                                holder.getView(R.id.tv_skt_tj_one).setVisibility(GONE);
                                if (selectorOptionEntity.selected) {
                                    holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_select);
                                    ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                                    ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                                } else {
                                    holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_normal);
                                    ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                                    ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                                }
                            } else if (STKView.this.stkSelector == STK_SELECTOR_O_INFOEND || STKView.this.stkSelector == STK_SELECTOR_M_INFOEND) {
                                if (selectorOptionEntity.getAwsered_option() == null) {
                                    return;
                                }
                                holder.getView(R.id.tv_skt_tj_one).setVisibility(VISIBLE);
                                ((TextView) holder.getView(R.id.tv_stk_question_one)).setText(STKCoreHelper.getInstance().indexTranslate(selectorOptionEntity.getAwsered_option().getIndex()));

                                // Each option's share is its count over answerNum; for example, 12
                                // of 40 gives 30%选择. With nobody answered, the label keeps
                                // whatever text it had.
                                if (answerNum > 0f) {
                                    ((TextView) holder.getView(R.id.tv_skt_tj_one)).setText(formatNum(selectorOptionEntity.getAwsered_option().getCount() / answerNum * 100) + "%选择");
                                }

                                // Correct options are highlighted no matter what the viewer
                                // picked.
                                if (selectorOptionEntity.getAwsered_option().isCorrect()) {
                                    holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_select);
                                    ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                                    ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                                } else {
                                    holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_normal);
                                    ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                                    ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                                }
                            }
                        }
                    };
            selectorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                    // Taps count only while answering is open.
                    if (stkstatus == STK_PUBLISH) {
                        if (voteType == 1) {

                            // Single choice: a tap on an already selected row is ignored.
                            // Otherwise, after the login and network checks, the old selection is
                            // cleared, the new row is marked and the answer is sent at once.
                            selectorOption = -1;
                            if (!selectorOptionList.get(position).selected) {//防止重复答题
                                if (!UserFacade.isLoggedIn()) {
                                    LivingDialogUtils.showLogin(DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                                    return;
                                }

                                if (!LivingUtils.hasNetWorkConection(AppContext.get())) {
                                    ToastUtils.showMessage("请检查网络");
                                    return;
                                }

                                if (practiceInfo != null && practiceInfo.getOptions() != null) {
                                    for (SelectorOptionEntity selectorOptionEntity : selectorOptionList) {
                                        selectorOptionEntity.selected = false;
                                    }
                                }
                                selectorOptionList.get(position).selected = true;
                                selectorOption = position;
                                selectorAdapter.notifyDataSetChanged();

                                STKCoreHelper.stkOneChooseAnswer(selectorOption, practiceInfo);
                                showLoadingDialog();
                            }

                        }
                        //选择多选题进行的操作
                        else if (voteType == 2) {
                            // Multiple choice only toggles the flag; nothing is sent until submit
                            // is pressed.
                            if (selectorOptionList.get(position).selected) {
                                selectorOptionList.get(position).selected = false;
                            } else {
                                selectorOptionList.get(position).selected = true;
                            }
                            selectorAdapter.notifyDataSetChanged();
                        }

                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                    return false;
                }
            });
            rv_stk_selector.setAdapter(selectorAdapter);
            // Runs the slide-in animation on the first fill.
            rv_stk_selector.scheduleLayoutAnimation();
        } else {
            selectorAdapter.notifyDataSetChanged();
        }

        // The layout switch comes last so visibility matches the rows just loaded.
        resetSTKUI(stkSelector);
    }

    /**
     * Covers the panel with the dimmed overlay and spinner while an answer is being sent.
     */
    public void showLoadingDialog() {
        r_progress.setVisibility(VISIBLE);
        pro.setVisibility(VISIBLE);

    }

    public void dismissLoadingDialog() {
        r_progress.setVisibility(GONE);
        pro.setVisibility(GONE);
    }
}
