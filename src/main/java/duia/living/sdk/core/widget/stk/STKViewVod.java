/*
 * Shows a replay's in-class quiz: a history list of practices, the current question as two
 * true/false cards or as an option list, and the per-option statistics once an answer is in.
 * onPracticeShowHistory fills the history list. Tapping a row, or linkSTKItem when the playback
 * position equals a practice's time, calls practicePublish, which stores the practice and its
 * type, sets stkstatus to STK_PUBLISH and picks the judge or selector layout. Answers come from
 * the judge cards, a single-choice row tap, or ticked rows plus the submit button. Each path fills
 * selectorOption and optionsList, records the choice with STKCoreHelper, shows the progress
 * overlay and submits through vodPracticeSubmitInfo. A successful reply goes to practicStatis,
 * which sets STK_END_ANSWER and switches to the result layout; resetSTKUI hides every section
 * before showing those for the requested mode.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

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
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static duia.living.sdk.core.widget.stk.STKContract.STKSTATUS.STK_END_ANSWER;
import static duia.living.sdk.core.widget.stk.STKContract.STKSTATUS.STK_PUBLISH;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_JUDGE;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_JUDGE_INFOEND;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_SELECTOR_M;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_SELECTOR_O;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND;
import static duia.living.sdk.core.widget.stk.STKContract.STKShowStatus.STK_VOD_HISTORY;

/**
 * 功能：直播随堂考试的UI操作内容
 * <p/>
 * 框架： 相对布局 -》 标题 --》 内容 --》 底部
 */
public class STKViewVod extends RelativeLayout implements Listeners.ClickListener {


    /**
     * Statistics from the last successful submission, stored by practicStatis. setSelectorData
     * reads its per-option counts when it builds the result list.
     */
    VodSTKInfoEntity practiceStatisInfo;
    /**
     * Cast to DActivity whenever the login dialog is shown, so this view must be hosted by such an
     * activity for the login prompt to work.
     */
    private Context context;
    /**
     * Question currently on screen, set only by practicePublish. The click handlers and
     * practicStatis read its options and id, and the handlers dereference it without a check, so
     * they assume a publish has happened first.
     */
    VodSTKEntity.Practice practice;
    /**
     * Root of the inflated layout and the only child added to this view. Its visibility is what
     * shows or hides the whole quiz panel, and each change is mirrored into
     * STKCoreHelper.setSTKShowState.
     */
    View parenView; //  根布局
    /**
     * 公用View 标题的View
     */
    private TextView tv_submit;
    /**
     * The right button closes the panel, the left button switches to the history list, and the
     * title image is swapped by resetSTKUI for each mode.
     */
    private ImageView iv_leftbotton, iv_skt_title, iv_rightbotton;  //  底部 左方按钮，中间标题，右方按钮
    /**
     * info 部分View
     */
    private RelativeLayout lv_include_stk_info;     // 随堂测试结果的
    /**
     * tv_stk_info receives the answer summary through STKCoreHelper.showAnswer. tv_stk_info_status
     * gets its text from resetData when a practice is published.
     */
    private TextView tv_stk_info_status, tv_stk_info_allInfo, tv_stk_info;
    /**
     * selector(单选/多选) 部分View
     */
    private RecyclerView rv_stk_selector, r_historys;  // 选择
    /**
     * judge 判断题 部分View
     */
    private RelativeLayout lv_include_stk_judge;
    /**
     * Icons inside the two judge cards; resetSTKUI and practicStatis swap their drawables to mark
     * the correct side.
     */
    private ImageView iv_stk_judge_one, iv_stk_judge_two; // 两个控件中间部分的icon控件
    /**
     * Tappable true and false cards. Once a judge answer is accepted, each card's tag holds
     * STK_JUDGE_SELECTED, which blocks further taps until resetData clears the tags on the next
     * publish.
     */
    private RelativeLayout r_stk_judge_one, r_stk_judge_two;
    /**
     * Captions under the judge cards; in result mode they show each side's share of answers, such
     * as "40%选择".
     */
    private TextView tv_skt_judgetj_one, tv_skt_judgetj_two; // 对错控件
    /**
     * Overlay with a spinner that covers the panel while a submission is in flight.
     * showLoadingDialog and dismissLoadingDialog toggle it.
     */
    private View r_progress;
    private ProgressBar pro;

    /**
     * Every constructor funnels into init, so the panel is built, hidden and wired the same way
     * whether it is created in code or from XML.
     */
    public STKViewVod(Context context) {
        super(context);
        init(context);
    }

    public STKViewVod(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public STKViewVod(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the panel, looks up every child view once, sets up both lists, then attaches the
     * panel hidden and binds the click handlers. Nothing is shown until resetSTKUI or
     * onPracticeShowHistory runs.
     */
    private void init(Context mContext) {

        this.context = mContext;
        // Inflating with a null parent means the root's own layout attributes in the XML are not
        // applied. addView below attaches the root with default parameters.
        parenView = LayoutInflater.from(mContext).inflate(R.layout.lv_view_stk, null);

        tv_submit = parenView.findViewById(R.id.tv_submit);
        iv_leftbotton = parenView.findViewById(R.id.iv_leftbotton);
        iv_skt_title = parenView.findViewById(R.id.iv_skt_title);
        iv_rightbotton = parenView.findViewById(R.id.iv_rightbotton);

        lv_include_stk_info = parenView.findViewById(R.id.r_info);
        tv_stk_info_status = parenView.findViewById(R.id.tv_stk_info_status);
        tv_stk_info_allInfo = parenView.findViewById(R.id.tv_stk_info_allInfo);
        tv_stk_info = parenView.findViewById(R.id.tv_stk_info);

        rv_stk_selector = parenView.findViewById(R.id.rv_stk_selector);
        r_historys = parenView.findViewById(R.id.r_historys);

        lv_include_stk_judge = parenView.findViewById(R.id.r_judge);
        iv_stk_judge_one = parenView.findViewById(R.id.iv_stk_judge_one);
        tv_skt_judgetj_one = parenView.findViewById(R.id.tv_skt_judgetj_one);
        iv_stk_judge_two = parenView.findViewById(R.id.iv_stk_judge_two);
        tv_skt_judgetj_two = parenView.findViewById(R.id.tv_skt_judgetj_two);
        r_stk_judge_one = parenView.findViewById(R.id.r_stk_judge_one);
        r_stk_judge_two = parenView.findViewById(R.id.r_stk_judge_two);

        r_progress=parenView.findViewById(R.id.r_progress);
        // The overlay is drawn at 60% opacity, so the question stays faintly visible under the
        // spinner.
        r_progress.setAlpha(0.6f);
        pro=parenView.findViewById(R.id.pro);

        // Both lists are declared fixed-size: their own dimensions do not change when adapter
        // contents change.
        rv_stk_selector.setHasFixedSize(true);
        r_historys.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
        rv_stk_selector.setLayoutManager(linearLayoutManager);
        // Option rows get an STKSpacesItemDecoration built from 0 and from 15dp converted to
        // pixels.
        rv_stk_selector.addItemDecoration(new STKSpacesItemDecoration(0, LivingUtils.dip2px(AppContext.getContext(), 15)));


        // The history list needs its own manager, because one LayoutManager instance cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
        r_historys.setLayoutManager(linearLayoutManager2);

        // The panel starts hidden, and the helper is told GONE so its shared show state matches
        // from the start.
        addView(parenView);
        parenView.setVisibility(GONE);
        STKCoreHelper.getInstance().setSTKShowState(GONE);

        setListener();
    }

    /**
     * Routes taps on the two judge cards, both bottom buttons and the submit button to onClick;
     * option rows and history rows use adapter click listeners instead.
     */
    private void setListener() {

        BindingClickHelper.bindClick(r_stk_judge_one, this);
        BindingClickHelper.bindClick(r_stk_judge_two, this);
        BindingClickHelper.bindClick(iv_rightbotton, this);
        BindingClickHelper.bindClick(iv_leftbotton, this);
        BindingClickHelper.bindClick(tv_submit, this);
    }

    /**
     * Answering state shared by every answer path. It is STK_PUBLISH from practicePublish until a
     * submission succeeds, then STK_END_ANSWER. It is null before the first publish, so no answer
     * is accepted until then.
     */
    STKContract.STKSTATUS stkstatus;

    /**
     * Option count of the current practice, set in practicePublish.
     */
    int voteCount;
    /**
     * Set from practice.getType() in practicePublish. It selects the single-choice or multi-choice
     * branch in the row click listener and in practicStatis, and any value other than 1 or 2 shows
     * no result.
     */
    int voteType;   //投票内容的类型(0.未知类型，1.单选题，2.多选题)

    /**
     * Dispatches by view id. The first judge card answers with the first option, the second card
     * with the second option, the right button closes the panel, the left button opens the history
     * list, and the submit button sends ticked multi-choice options.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.r_stk_judge_one) {
            /**
             * 只有三种情况可以接受点击时间1.有随堂考并且随堂考正在发布中，2.还没有进行提交，3.没有处于选择状态的原因把
             */
            if (stkstatus == STK_PUBLISH) {
                if (r_stk_judge_one.getTag() != null && r_stk_judge_one.getTag().equals(STK_JUDGE_SELECTED)) {//如果已经选择了对就不要再次接受点击事件了
                    return;
                }
                // The login check comes before anything is recorded or submitted, so a logged-out
                // tap leaves the state untouched.
                if (!UserFacade.isLoggedIn()) {
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                    return;
                }

                if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                    ToastUtils.showMessage("请检查网络");
                    return;
                }

                // For judge and single choice, selectorOption holds the index of the option the
                // user picked. optionsList holds every index.
                selectorOption.clear();
                optionsList.clear();
                // Worked example: with option indexes 0 and 1, optionsList ends as [0, 1] and
                // selectorOption as [0]. The size check is true only right after the first add, so
                // only the first option's index is taken.
                for (VodSTKEntity.Option option : practice.getOptions()) {
                    optionsList.add(option.getIndex());
                    if (optionsList.size() == 1) {
                        selectorOption.add(option.getIndex());
                    }
                }
                /*选择对*/
                STKCoreHelper.getInstance().stkVodOneChooseAnswer(0, practice);

                //点击后给出提交答案的动画
                showLoadingDialog();
                // Sends the replay id, the practice id, type 1 (single answer), the picked index
                // and all indexes. The callback updates the view only on success.
                STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId,
                        practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                            @Override
                            public void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity) {

                                // Both cards are tagged, so after a success neither card takes
                                // another tap for this practice.
                                r_stk_judge_one.setTag(STK_JUDGE_SELECTED);
                                r_stk_judge_two.setTag(STK_JUDGE_SELECTED);
                                // Ends the answering state, which stops every answer path,
                                // including option rows and judge cards.
                                stkstatus = STK_END_ANSWER;
                                lv_include_stk_info.setVisibility(VISIBLE);
                                // Highlights the tapped card. practicStatis, called next, resets
                                // both backgrounds and reapplies them from the correct answer when
                                // the statistics carry two options.
                                r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));
                                r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));

                                practicStatis(vodSTKInfoEntity);
                                //结果回来去掉点击加载框
                                dismissLoadingDialog();

                            }

                            // On failure only the overlay is removed. stkstatus stays STK_PUBLISH
                            // and the tags stay unset, so the user can tap a card again.
                            @Override
                            public void backVodSTKErro() {
                                //点击提交后失败也要去掉点击后的提交加载框
                                dismissLoadingDialog();
                            }
                        });

            }
        } else if (r_stk_judge_two.getId() == view.getId()) {
            /**
             * 只有三种情况可以接受点击时间1.有随堂考并且随堂考正在发布中，2.还没有进行提交，3.没有处于选择状态的原因把
             */
            if (stkstatus == STK_PUBLISH) {
                if (r_stk_judge_one.getTag() != null && r_stk_judge_two.getTag().equals(STK_JUDGE_SELECTED)) {//如果已经选择了错就不要再次接受点击事件了
                    return;
                }
                if (!UserFacade.isLoggedIn()) {
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                    return;
                }
                if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                    ToastUtils.showMessage("请检查网络");
                    return;
                }
                // Mirror of the first card's path: the size check is true only after the second
                // add, so with indexes 0 and 1, selectorOption becomes [1] and optionsList [0, 1].
                selectorOption.clear();
                optionsList.clear();
                for (VodSTKEntity.Option option : practice.getOptions()) {
                    optionsList.add(option.getIndex());
                    if (optionsList.size() == 2) {
                        selectorOption.add(option.getIndex());
                    }
                }
                // Records list position 1 as the choice, matching the second option taken above.
                STKCoreHelper.getInstance().stkVodOneChooseAnswer(1, practice);
                //点击后给出提交答案的动画
                showLoadingDialog();
                // Same submission as the first card; only the picked index and the card
                // highlighted on success differ.
                STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId,
                        practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                            @Override
                            public void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity) {

                                // As in the first card's success path, both tags block further
                                // taps and the state moves to STK_END_ANSWER.
                                r_stk_judge_one.setTag(STK_JUDGE_SELECTED);
                                r_stk_judge_two.setTag(STK_JUDGE_SELECTED);
                                stkstatus = STK_END_ANSWER;
                                lv_include_stk_info.setVisibility(VISIBLE);
                                r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
                                r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));

                                practicStatis(vodSTKInfoEntity);
                                //结果回来去掉点击加载框
                                dismissLoadingDialog();

                            }

                            // Failure leaves the card state open for another try; only the overlay
                            // is hidden.
                            @Override
                            public void backVodSTKErro() {
                                //点击提交后失败也要去掉点击后的提交加载框
                                dismissLoadingDialog();

                            }
                        });

            }
        } else if (iv_rightbotton.getId() == view.getId()) {
            // Closing starts a fade-out only when the panel is showing, then hides the panel,
            // removes any pending overlay and reports GONE to the helper.
            if (parenView != null && parenView.getVisibility() == VISIBLE) {
                ViewUtils.fadeOut(parenView, 0);
            }
            parenView.setVisibility(GONE);
            dismissLoadingDialog();

            // Keeps the helper's shared show state in step with the panel's visibility.
            STKCoreHelper.getInstance().setSTKShowState(GONE);
        } else if (iv_leftbotton.getId() == view.getId()) {
            // Switches to the history list without touching stkstatus or practice. Picking a row
            // there calls practicePublish again, which resets the answering state.
            resetSTKUI(STK_VOD_HISTORY);
        } else if (tv_submit.getId() == view.getId()) {

            // Multi-choice submit. It applies the same login and network checks as the
            // single-answer paths before any list is touched.
            if (!UserFacade.isLoggedIn()) {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                return;
            }
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                ToastUtils.showMessage("请检查网络");
                return;
            }
            // For multiple choice, selectorOption holds the indexes the user ticked, as in the
            // judge and single-choice paths. With nothing ticked an empty list is still submitted.
            selectorOption.clear();
            optionsList.clear();

            // Worked example: with four rows of indexes 0 to 3 and rows 1 and 3 ticked,
            // optionsList becomes [0, 1, 2, 3] and selectorOption [1, 3].
            for (VodSelectorOptionEntity selector : selectorOptionList) {
                optionsList.add(selector.getOption().getIndex());
                if (selector.selected) {
                    selectorOption.add(selector.getOption().getIndex());
                }
            }
            // The ticked indexes are recorded with the helper before submission, so getVodYchoose
            // in practicStatis can report them.
            STKCoreHelper.getInstance().stkVodMoreOneChooseAnswer(selectorOption, practice);
            //点击后给出提交答案的动画
            showLoadingDialog();
            // Type 2 marks a multi-answer submission. On success practicStatis sets STK_END_ANSWER
            // and switches to a layout without the submit button.
            STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId,
                    practice.getId(), 2, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                        @Override
                        public void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity) {
                            practicStatis(vodSTKInfoEntity);
                            //结果回来去掉点击加载框
                            dismissLoadingDialog();

                        }

                        // A failed submission keeps the ticks in place, so pressing submit again
                        // resends the same choice.
                        @Override
                        public void backVodSTKErro() {
                            //点击提交后失败也要去掉点击后的提交加载框
                            dismissLoadingDialog();

                        }
                    });
        }
    }


    /*  随堂测互动题业务逻辑集合 start */


    /**
     * 判断题已作答的标记
     */
    private static final String STK_JUDGE_SELECTED = "STK_JUDGE_SELECTED";


    /**
     * Mode the option adapter renders with. convert reads it at bind time, so setSelectorData
     * stores it before refilling the list and notifying the adapter.
     */
    STKContract.STKShowStatus stkSelector;
    /**
     * The list handed to selectorAdapter. setSelectorData clears and refills this same instance,
     * then notifies the adapter, instead of giving the adapter a new list.
     */
    List<VodSelectorOptionEntity> selectorOptionList = new ArrayList<>();
    /**
     * Built once on the first setSelectorData call and reused for every later practice.
     */
    CommonAdapter<VodSelectorOptionEntity> selectorAdapter;
    /**
     * Indexes of the option or options being submitted; every answer path clears and rebuilds it
     * before submitting.
     */
    ArrayList<Integer> selectorOption = new ArrayList<>();
    /**
     * Indexes of every option of the current practice, sent alongside the chosen ones on each
     * submission.
     */
    List<Integer> optionsList = new ArrayList<>();
    /**
     * Total answer count from the statistics. Because it is a float, dividing an option's count by
     * it gives a fraction instead of truncating to zero.
     */
    private float answerNum;    //统计用  答题的人数

    /**
     * 随堂测的状态展示控制 start
     */
    public void practicStatis(VodSTKInfoEntity practiceStatisInfo) {
        STKCoreHelper.getInstance().checkLandScreen(context,"随堂测已经结束了！","查看答案需要回到竖屏模式哦","取消","看答案");
        this.practiceStatisInfo = practiceStatisInfo;
        stkstatus = STK_END_ANSWER;
        // A count of 0 makes every percentage below read "0%选择" instead of dividing by zero.
        answerNum = practiceStatisInfo.getCount();
        String YourC = STKCoreHelper.getInstance().getVodYchoose(practice);        //你的答案
        String RightC = STKCoreHelper.getInstance().getVodRchoose(practice);     //正确答案

        int rightAnswer = 0;    //答案正确图标
        int yourAnswer = 0;     //你的答案图标

        // The summary is cleared first, because the type-0 branch writes nothing and would
        // otherwise leave the previous practice's text.
        tv_stk_info.setText("");
        switch (voteType) {
            case 0:
                break;
            case 1://单选
                // Here the judge layout is chosen from the size of the statistics map, whereas
                // practicePublish chooses it from the number of options.
                if (practiceStatisInfo.getOptionsInfo() != null && practiceStatisInfo.getOptionsInfo().size() == 2) {//只有两个选项时按判断题展示
                    resetSTKUI(STK_JUDGE_INFOEND);
                    // "A" means the first card is correct: that card gets the selected background,
                    // a white icon and white caption, and the other card stays plain.
                    if (StringUtils.subStrNull(RightC).equals("A")) {//判断对
                        r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_select);
                        r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);

                        iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_white));
                        iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));

                        tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
                        tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_000000));
                        rightAnswer = R.drawable.lv_icon_stk_right;
                        // With no recorded answer, yourAnswer stays 0 and only the correct-answer
                        // icon is passed to showAnswer.
                        if (!StringUtils.subStrNull(YourC).equals("")) {//图标问题 --》 处理一个点击没有做题的问题
                            if (StringUtils.subStrNull(YourC).equals(RightC)) {//选择结果对
                                yourAnswer = R.drawable.lv_icon_stk_right;
                            } else {//选择结果错
                                yourAnswer = R.drawable.lv_icon_stk_wrong;
                            }
                        }
                    } else if (StringUtils.subStrNull(RightC).equals("B")) {//判断错
                        iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
                        iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false_white));

                        r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                        r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_select);

                        tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_000000));
                        tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));
                        rightAnswer = R.drawable.lv_icon_stk_wrong;
                        if (!StringUtils.subStrNull(YourC).equals("")) {//图标问题
                            if (StringUtils.subStrNull(YourC).equals(RightC)) {//选择结果对
                                yourAnswer = R.drawable.lv_icon_stk_wrong;
                            } else {//选择结果错
                                yourAnswer = R.drawable.lv_icon_stk_right;
                            }
                        }
                    }

                    // Percentages come from the statistics map under keys "0" and "1". For
                    // example, 3 of 8 answers on the first card gives 3 / 8 * 100 = 37.5, shown as
                    // "37.5%选择"; 4 of 8 gives 50.0, shown as "50%选择".
                    if (answerNum > 0) {
                        tv_skt_judgetj_one.setText(formatNum((practiceStatisInfo.getOptionsInfo().get("0") / answerNum) * 100) + "%选择");
                        tv_skt_judgetj_two.setText(formatNum((practiceStatisInfo.getOptionsInfo().get("1") / answerNum) * 100) + "%选择");
                    } else {
                        tv_skt_judgetj_one.setText("0%选择");
                        tv_skt_judgetj_two.setText("0%选择");
                    }
                    // Writes the summary line from the two icon resource ids chosen above.
                    STKCoreHelper.showAnswer(tv_stk_info, yourAnswer, rightAnswer);
                } else {
                    // Single choice with any other statistics size uses the option list. The
                    // summary is written from the answer strings, and setSelectorData rebuilds the
                    // rows with counts and calls resetSTKUI again, which leaves the summary text
                    // as is.
                    resetSTKUI(STK_SELECTOR_O_INFOEND);
                    STKCoreHelper.showAnswer(tv_stk_info, YourC, RightC);
                    setSelectorData(STK_SELECTOR_O_INFOEND);
                }
                break;

            case 2: //多选
                // Multi choice always uses the option-list result. Each row's count comes from the
                // statistics map under that option's index.
                resetSTKUI(STK_SELECTOR_M_INFOEND);
                STKCoreHelper.showAnswer(tv_stk_info, YourC, RightC);
                setSelectorData(STK_SELECTOR_M_INFOEND);
                break;

        }
    }

    /**
     * 发布时重置判断题标记和状态文字
     */
    private void resetData(STKContract.STKSTATUS stkstatus) {
        if (stkstatus == STK_PUBLISH) {
            r_stk_judge_one.setTag("");
            r_stk_judge_two.setTag("");
            tv_stk_info_status.setText("答题结束");
        }
    }

    /**
     * Every call first shows the panel, reports VISIBLE, hides every section, clears the title
     * image and the overlay, and resets both judge backgrounds. Only then does it reveals the
     * parts for the requested mode, so a mode not listed below shows just the two bottom buttons.
     */
    public void resetSTKUI(STKContract.STKShowStatus stk_status) {
        if (parenView != null && parenView.getVisibility() != VISIBLE) {
            parenView.setVisibility(VISIBLE);
        }
        STKCoreHelper.getInstance().setSTKShowState(VISIBLE);

        // A clickable root consumes touches, so taps on the panel do not reach the views
        // underneath.
        parenView.setClickable(true);
        lv_include_stk_info.setVisibility(GONE);
        rv_stk_selector.setVisibility(GONE);
        r_historys.setVisibility(GONE);
        lv_include_stk_judge.setVisibility(GONE);
        tv_submit.setVisibility(GONE);
        iv_skt_title.setImageDrawable(null);

        iv_leftbotton.setVisibility(VISIBLE);
        iv_rightbotton.setVisibility(VISIBLE);

        //隐藏加载框
        dismissLoadingDialog();

        // Judge backgrounds are reset on every call, so any highlight has to be applied after
        // resetSTKUI, as practicStatis does.
        r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
        r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));

        // Answering single choice: no bottom margin and no submit button, since a row tap submits
        // straight away.
        if (stk_status == STK_SELECTOR_O) {//单选状态
            rv_stk_selector.setVisibility(VISIBLE);
            // The cast assumes the option list's parent in lv_view_stk is a LinearLayout.
            // Math.ceil rounds the converted margin up to whole pixels, and 0dp gives 0.
            LinearLayout.LayoutParams selectorlp = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
            selectorlp.bottomMargin = (int) Math.ceil(UiCommonUtils.dpToPx(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));
            rv_stk_selector.setVisibility(VISIBLE);
        } else if (stk_status == STK_SELECTOR_O_INFOEND) {//单选结果展示状态
            rv_stk_selector.setVisibility(VISIBLE);
            LinearLayout.LayoutParams selectorlp = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
            selectorlp.bottomMargin = (int) Math.ceil(UiCommonUtils.dpToPx(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));
            rv_stk_selector.setVisibility(VISIBLE);
            lv_include_stk_info.setVisibility(VISIBLE);
        } else if (stk_status == STK_SELECTOR_M) {//多选状态
            rv_stk_selector.setVisibility(VISIBLE);
            LinearLayout.LayoutParams selectorlp = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
            selectorlp.bottomMargin = (int) Math.ceil(UiCommonUtils.dpToPx(50));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));
            rv_stk_selector.setVisibility(VISIBLE);
            tv_submit.setVisibility(VISIBLE);

        } else if (stk_status == STK_SELECTOR_M_INFOEND) {//多选结果展示状态
            rv_stk_selector.setVisibility(VISIBLE);
            LinearLayout.LayoutParams selectorlp = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
            selectorlp.bottomMargin = (int) Math.ceil(UiCommonUtils.dpToPx(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));
            rv_stk_selector.setVisibility(VISIBLE);
            lv_include_stk_info.setVisibility(VISIBLE);

        } else if (stk_status == STK_JUDGE) {//判断状态
            tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
            tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));
            lv_include_stk_judge.setVisibility(VISIBLE);
            LinearLayout.LayoutParams selectorlp = (LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams();
            selectorlp.topMargin = (int) Math.ceil(UiCommonUtils.dpToPx(86));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));

            r_stk_judge_one.setVisibility(VISIBLE);
            r_stk_judge_two.setVisibility(VISIBLE);

            iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
            r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
            iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
            r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);

        } else if (stk_status == STK_JUDGE_INFOEND) {//判断结果展示状态
            lv_include_stk_judge.setVisibility(VISIBLE);
            LinearLayout.LayoutParams selectorlp = (LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams();
            selectorlp.topMargin = (int) Math.ceil(UiCommonUtils.dpToPx(40));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));
            lv_include_stk_info.setVisibility(VISIBLE);
            r_stk_judge_one.setVisibility(VISIBLE);
            r_stk_judge_two.setVisibility(VISIBLE);
        } else if (stk_status == STK_VOD_HISTORY) {
            r_historys.setVisibility(VISIBLE);
            iv_leftbotton.setVisibility(GONE);
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title));
        }
    }

    /**
     * Rebuilds the option rows for a selector mode. It stores the mode, wraps each option of the
     * practice, and copies per-option counts from the stored statistics in result modes. It then
     * creates the adapter on first use or notifies it, and finally applies the layout for the
     * mode.
     */
    private void setSelectorData(STKContract.STKShowStatus stk_status) {
        this.stkSelector = stk_status;
        selectorOptionList.clear();
        // With no practice the list is emptied and the method returns before the adapter or the
        // layout is touched.
        if (practice == null) {

            return;
        }


        if (stk_status == STKContract.STKShowStatus.STK_SELECTOR_O || stk_status == STKContract.STKShowStatus.STK_SELECTOR_M
                || stk_status == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND
                || stk_status == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {

            if (practice != null && practice.getOptions() != null) {
                // Rows slide in with the layout animation each time the list is rebuilt. Removals
                // take no time, so old rows vanish at once, while new ones fade in over 100 ms.
                LayoutAnimationController animSelectorVoice = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_right_comming);
                RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                itemAnimator.setRemoveDuration(0);
                itemAnimator.setAddDuration(100);
                rv_stk_selector.setItemAnimator(itemAnimator);
                rv_stk_selector.setLayoutAnimation(animSelectorVoice);
                // Each option gets a new wrapper, so selection state from the previous wrapper
                // objects is not reused.
                for (VodSTKEntity.Option option : practice.getOptions()) {
                    if (stk_status == STK_SELECTOR_O_INFOEND || stk_status == STK_SELECTOR_M_INFOEND) {
                        if (practiceStatisInfo != null && practiceStatisInfo.getOptionsInfo() != null) {
                            // Statistics are keyed by the option index as a string; for example,
                            // option index 2 reads key "2". The count is written onto the
                            // practice's own option object.
                            option.setNumPerson(practiceStatisInfo.getOptionsInfo().get(option.getIndex() + ""));
                        }
                    }
                    VodSelectorOptionEntity optionEntity = new VodSelectorOptionEntity(option);
                    selectorOptionList.add(optionEntity);
                }
            }

        }
        // Created once. The adapter and its click listener read stkSelector, stkstatus and
        // voteType when they run, so they always follow the current practice. Later calls only
        // notify the adapter.
        if (selectorAdapter == null) {
            selectorAdapter = new CommonAdapter<VodSelectorOptionEntity>(AppContext.getContext(), selectorOptionList, R.layout.lv_stk_selector_item) {
                @Override
                public void convert(ViewHolder holder, final VodSelectorOptionEntity entity, int position) {
                    // Answering modes show the option letter from indexTranslate, hide the
                    // percentage, and style the row by whether the user has selected it.
                    if (stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M) {
                        if (entity.getOption() == null) {
                            return;
                        }
                        TextView tv_stk_question_one = holder.getView(R.id.tv_stk_question_one);
                        tv_stk_question_one.setText(STKCoreHelper.getInstance().indexTranslate(entity.getOption().getIndex()));
                        TextView tv_skt_tj_one = holder.getView(R.id.tv_skt_tj_one);
                        tv_skt_tj_one.setVisibility(GONE);
                        if (entity.selected) {
                            View r_stk_select_one = holder.getView(R.id.r_stk_select_one);
                            r_stk_select_one.setBackgroundResource(R.drawable.lv_stk_bt_select);

                            TextView tv_skt_tj_one1 = holder.getView(R.id.tv_skt_tj_one);
                            tv_skt_tj_one1.setTextColor(getResources().getColor(R.color.cl_ffffff));

                            TextView tv_stk_question_one1 = holder.getView(R.id.tv_stk_question_one);
                            tv_stk_question_one1.setTextColor(getResources().getColor(R.color.cl_ffffff));
                        } else {
                            View r_stk_select_one = holder.getView(R.id.r_stk_select_one);
                            r_stk_select_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);

                            TextView tv_skt_tj_one2 = holder.getView(R.id.tv_skt_tj_one);
                            tv_skt_tj_one2.setTextColor(getResources().getColor(R.color.cl_000000));

                            TextView tv_stk_question_one2 = holder.getView(R.id.tv_stk_question_one);
                            tv_stk_question_one2.setTextColor(getResources().getColor(R.color.cl_000000));
                        }
                    } else if (stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
                        TextView tv_skt_tj_one = holder.getView(R.id.tv_skt_tj_one);
                        tv_skt_tj_one.setVisibility(VISIBLE);
                        TextView tv_stk_question_one = holder.getView(R.id.tv_stk_question_one);
                        tv_stk_question_one.setText(STKCoreHelper.getInstance().indexTranslate(entity.getOption().getIndex()));

                        // For example, 5 of 20 answers gives 5 / 20 * 100 = 25.0, shown as "25%選択"
                        // by formatNum; 1 of 3 gives 33.33…, shown as "33.3%选择".
                        if (answerNum > 0) {
                            TextView tv_skt_tj_one3 = holder.getView(R.id.tv_skt_tj_one);
                            tv_skt_tj_one3.setText(formatNum(((entity.getOption().getNumPerson() / answerNum) * 100)) + "%选择");
                        } else {
                            TextView tv_skt_tj_one4 = holder.getView(R.id.tv_skt_tj_one);
                            tv_skt_tj_one4.setText("0%选择");
                        }

                        if (1 == entity.getOption().getIsCorrect()) {//答案正确
                            View r_stk_select_one = holder.getView(R.id.r_stk_select_one);
                            r_stk_select_one.setBackgroundResource(R.drawable.lv_stk_bt_select);

                            TextView tv_skt_tj_one5 = holder.getView(R.id.tv_skt_tj_one);
                            tv_skt_tj_one5.setTextColor(getResources().getColor(R.color.cl_ffffff));

                            TextView tv_stk_question_one3 = holder.getView(R.id.tv_stk_question_one);
                            tv_stk_question_one3.setTextColor(getResources().getColor(R.color.cl_ffffff));
                        } else {//答案错误
                            View r_stk_select_one = holder.getView(R.id.r_stk_select_one);
                            r_stk_select_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);

                            TextView tv_skt_tj_one6 = holder.getView(R.id.tv_skt_tj_one);
                            tv_skt_tj_one6.setTextColor(getResources().getColor(R.color.cl_000000));

                            TextView tv_stk_question_one4 = holder.getView(R.id.tv_stk_question_one);
                            tv_stk_question_one4.setTextColor(getResources().getColor(R.color.cl_000000));
                        }
                    }
                }
            };
            // Row taps do anything only while stkstatus is STK_PUBLISH. Single choice submits at
            // once, and multi choice only toggles the row.
            selectorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
                        if (voteType == 1) {//单选
                            selectorOption.clear();
                            optionsList.clear();

                            // A second tap on the row already selected is ignored. After a failed
                            // submission that row stays selected, so only a different row sends
                            // again.
                            if (selectorOptionList.get(position).selected) {
                                return;
                            }
                            if (!UserFacade.isLoggedIn()) {
                                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                                return;
                            }
                            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                                ToastUtils.showMessage("请检查网络");
                                return;
                            }
                        /*处理恢复之前状态，进行更新*/
                            if (practice != null && practice.getOptions() != null) {
                                for (VodSelectorOptionEntity selector : selectorOptionList) {
                                    selector.selected = false;
                                }
                            }
                            // Worked example: tapping the third of four rows with indexes 0 to 3
                            // gives optionsList [0, 1, 2, 3] and selectorOption [2].
                            selectorOptionList.get(position).selected = true;
                            for (VodSelectorOptionEntity selector : selectorOptionList) {
                                optionsList.add(selector.getOption().getIndex());
                                if (selector.selected) {
                                    selectorOption.add(selector.getOption().getIndex());
                                }
                            }
                            selectorAdapter.notifyDataSetChanged();
                            // The helper is given the row position, while the submission below
                            // carries the option index.
                            STKCoreHelper.getInstance().stkVodOneChooseAnswer(position, practice);

                            //点击后给出提交答案的动画
                            showLoadingDialog();

                            // Single-choice submission. Unlike the judge-card path it sets no
                            // tags; practicStatis moves the state to STK_END_ANSWER on success.
                            STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId,
                                    practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                                        @Override
                                        public void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity) {
                                            //结果回来去掉点击加载框
                                            dismissLoadingDialog();

                                            practicStatis(vodSTKInfoEntity);
                                        }

                                        @Override
                                        public void backVodSTKErro() {
                                            //点击提交后失败也要去掉点击后的提交加载框
                                            dismissLoadingDialog();

                                        }
                                    });

                        } else if (voteType == 2) {//多选题
                            // Multi choice only flips the tapped row's flag and redraws; nothing
                            // is sent until the submit button is pressed.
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
                public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                    return false;
                }
            });
            rv_stk_selector.setAdapter(selectorAdapter);
            rv_stk_selector.scheduleLayoutAnimation();
        } else {
            selectorAdapter.notifyDataSetChanged();
        }
        resetSTKUI(stk_status);
    }

    /**********************回放随堂考 start　*************************/
    List<VodSTKEntity.Practice> stkVodSTKEntity;
    /**
     * History list adapter, rebuilt whenever onPracticeShowHistory receives a different list
     * instance.
     */
    CommonAdapter<VodSTKEntity.Practice> vodSTKEntityCommonAdapter;
    /**
     * Told about each history row the user opens; it may be null.
     */
    STKContract.STKVodItemClickListener stkVodItemClickListener;

    /**
     * A different list instance drops the old adapter and detaches it from the view, so a new one
     * is built around the new list. Passing the same instance again reuses the adapter and only
     * notifies it.
     */
    public void onPracticeShowHistory(List<VodSTKEntity.Practice> stkVodSTKEntity, STKContract.STKVodItemClickListener stkVodItemClickListener) {
        if (this.stkVodSTKEntity != stkVodSTKEntity) {
            vodSTKEntityCommonAdapter = null;
            r_historys.setAdapter(null);
        }
        this.stkVodSTKEntity = stkVodSTKEntity;
        this.stkVodItemClickListener = stkVodItemClickListener;

        // Fades the panel in before resetSTKUI makes it visible in history mode.
        ViewUtils.fadeIn(parenView, 0);

        resetSTKUI(STK_VOD_HISTORY);
        resetVodSTKData();
    }


    /**
     * 格式化数字
     */
    private String formatNum(float count) {
        double countD = (double) count;
        // Truncating to long and widening back matches the original only when there is no
        // fractional part, so 25.0 passes and 25.4 does not.
        if (((long) count + 0.0) == countD) {
            return ((int) count) + "";
        } else {
            DecimalFormat df = new DecimalFormat("#.0"); // 构造方法的字符格式这里如果小数不足1位,会以0补足.
            return df.format(countD) + "";
        }
    }


    /**
     * Fills the history list. A null or empty list returns at once, leaving the current adapter
     * untouched.
     */
    private void resetVodSTKData() {
        if (stkVodSTKEntity == null) {
            return;
        }
        if (stkVodSTKEntity.size() == 0) {
            return;
        }
        if (vodSTKEntityCommonAdapter == null) {
            vodSTKEntityCommonAdapter = new CommonAdapter<VodSTKEntity.Practice>(AppContext.getContext(), stkVodSTKEntity, R.layout.item_vod_stk) {

                @Override
                public void convert(ViewHolder holder, final VodSTKEntity.Practice vodSTKEntity, int position) {
                    TextView v_stkvod_round = holder.getView(R.id.v_stkvod_round);
                    // Rows are numbered from 1 in list order.
                    v_stkvod_round.setText((position + 1) + "");

                    TextView v_stkvod_time = holder.getView(R.id.tv_time);
                    // The practice's time is narrowed to int before TimeUtils.getTime formats it
                    // for the row.
                    v_stkvod_time.setText(TimeUtils.getTime(new Long(vodSTKEntity.getTime()).intValue()));

                    if (vodSTKEntity.getOptions() != null) {
                        // Type 1 with exactly two options is labelled true/false, and type 1 with
                        // more than two is labelled single choice. Type 2 is labelled multiple
                        // choice. Any other combination leaves the label text unchanged.
                        if (vodSTKEntity.getType() == 1 && vodSTKEntity.getOptions().size() == 2) {
                            TextView tv_stkvod = holder.getView(R.id.tv_stkvod);
                            tv_stkvod.setText("判断题");
                        } else if (vodSTKEntity.getType() == 1 && vodSTKEntity.getOptions().size() > 2) {
                            TextView tv_stkvod = holder.getView(R.id.tv_stkvod);
                            tv_stkvod.setText("单选题");
                        }

                        if (vodSTKEntity.getType() == 2) {
                            TextView tv_stkvod = holder.getView(R.id.tv_stkvod);
                            tv_stkvod.setText("多选题");
                        }
                    }
                    // The divider is hidden on the last row and when there is only one row. With
                    // three rows, rows 1 and 2 show it and row 3 does not.
                    if(stkVodSTKEntity.size()>1) {
                        if (position == stkVodSTKEntity.size() - 1) {
                            LoggerHelper.e("convert>>position:位置：" + position + ">>stkVodSTKEntity：" + stkVodSTKEntity.size(), "", false, "回放随堂考>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            View v_line = holder.getView(R.id.v_stkvod_line);
                            v_line.setVisibility(INVISIBLE);
                        } else {
                            View v_line = holder.getView(R.id.v_stkvod_line);
                            v_line.setVisibility(VISIBLE);
                        }
                    }else{
                        View v_line = holder.getView(R.id.v_stkvod_line);
                        v_line.setVisibility(INVISIBLE);
                    }
                }
            };
            vodSTKEntityCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    // Rows whose practice has no option list are ignored. Otherwise the practice
                    // is published first and then the listener is told which one was opened.
                    if (stkVodSTKEntity.get(position).getOptions() != null) {
                        practicePublish(stkVodSTKEntity.get(position));
                        if(stkVodItemClickListener!=null){
                            stkVodItemClickListener.stkItemClick(stkVodSTKEntity.get(position));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                    return false;
                }
            });
            r_historys.setAdapter(vodSTKEntityCommonAdapter);
            r_historys.scheduleLayoutAnimation();
        } else {
            vodSTKEntityCommonAdapter.notifyDataSetChanged();
        }
        r_historys.setVisibility(VISIBLE);
    }

    /**********************回放随堂考 end　*************************/

    /**
     * 投票状态切换
     *
     * @param practice
     */
    public void practicePublish(VodSTKEntity.Practice practice) {
        STKCoreHelper.getInstance().checkLandScreen(context,"老师开始随堂考测验啦！","做测验需要回到竖屏模式哦","取消","做测验");
        if (practice != null && practice.getOptions() != null) {
            LoggerHelper.e("onPracticePublish>>[practiceInfo]>>选项个数：" + practice.getOptions().size(), "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // A practice with zero options returns before any state changes, so whatever was on
            // screen stays.
            if (practice.getOptions().size() == 0) {//没有选项时不展示
                return;
            }
        }
        stkstatus = STK_PUBLISH;
        // Clearing both index lists here means no earlier choice can reach the next submission.
        selectorOption.clear();
        optionsList.clear();
        resetData(stkstatus);//数据重置
        this.practice = practice;

        voteCount = practice.getOptions().size();
        voteType = practice.getType();    //投票内容的类型(0.未知类型，1.单选题，2.多选题)
        switch (voteType) {
            case 0:
                break;
            case 1://单选
                if (practice.getOptions() != null) {
                    // Two single-choice options are shown as the two judge cards; no adapter is
                    // involved, so resetSTKUI is called directly.
                    if (practice.getOptions().size() == 2) {//只有两个选项时按判断题展示
                        resetSTKUI(STK_JUDGE);
                    } else {
                        // More than two options go through setSelectorData, which builds the rows
                        // and then applies the layout itself.
                        setSelectorData(STK_SELECTOR_O);
                    }
                }
                break;
            case 2://多选
                // Multi choice always uses the option list with the submit button.
                setSelectorData(STK_SELECTOR_M);
                break;

        }
    }

    /**
     * 随堂提问与直播关联
     *
     * @param currentPos
     */
    public void linkSTKItem(int currentPos) {
        if (stkVodSTKEntity != null) {

            for (VodSTKEntity.Practice practice : stkVodSTKEntity) {
                if (practice.getTime() == currentPos) {
                    practicePublish(practice);
                    LoggerHelper.e("linkSTKItem>>[currentPos]>>随堂考自动", "", false, "直播STKViewVod>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        }

    }
    /*随堂测互动题业务逻辑集合 end*/
    /**
     * 显示提交中的加载框
     */
    public void showLoadingDialog() {
        r_progress.setVisibility(VISIBLE);
        pro.setVisibility(VISIBLE);
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoadingDialog() {
        r_progress.setVisibility(GONE);
        pro.setVisibility(GONE);
    }

}
