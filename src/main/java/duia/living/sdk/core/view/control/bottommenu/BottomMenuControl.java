/*
 * Bottom menu bar view holding a chat input, a left button, a right button, a far-right button and
 * an expandable multi-function button, all driven by a comma-separated function string. initMenu
 * filters that string, picks which slot shows which function and fills the expandable button. Each
 * slot stores its function name in a keyed tag and its intended visibility ('show' or 'hide') in
 * its plain tag through setViewState. On a click, compareDrawable resolves the slot's function by
 * drawable or tag and sends an integer code to the pop or mic callback. replaceMicIcon swaps
 * mic-state icons across every slot, and startRotation with startRotationAnim flips whichever slot
 * holds 'share' to a share-pyq icon, then back after 30 seconds. showUpInput and showDownInput
 * switch between typing mode and the menu, using the plain tags to restore the menu.
 */
package duia.living.sdk.core.view.control.bottommenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.menu.AllAngleExpandableButton;
import duia.living.sdk.core.menu.ButtonData;
import duia.living.sdk.core.menu.ButtonEventListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements Listeners.ClickListener so that the five image buttons bound in build() send their
 * clicks to onClick.
 */
public class BottomMenuControl extends LinearLayout implements Listeners.ClickListener {
    /**
     * Animation states for startRotation and startRotationAnim: SHARE flips a slot to the
     * share-pyq icon and RECOVER flips it back. Both fields are public, static and not final.
     */
    public static int SHARE = 1, RECOVER = 2;
    /**
     * Third internal state, distinct from SHARE and RECOVER. A recover passes it when the
     * far-right slot must be hidden and the expandable button shown again.
     */
    private static int MENURECOVER = 3;

    private ImageView iv_right_upemoji;
    private ImageView mIv_left_menu;
    private ImageView mIv_right_menu;
    private ImageView mIv_best_right_menu;
    private EditText mEv_input_chat;
    private ImageView iv_right_upsend;
    private List<String> mFuntionList;//所有功能按钮的集合
    private boolean mIsExpand;//功能列表是否展开
    private AllAngleExpandableButton mAllExpandButton;
    private FrameLayout mF_morefunction;
    private Context mContext;
    IBottomMenulCallBack mMenuCallBack;
    private onMicCallBack mOnUpMicCallBack;
    /**
     * Function names used as list entries, as keyed-tag values and as mic-state matches. setAction
     * and setFuntionIcon compare them ignoring case, while compareDrawable and replaceMicIcon
     * compare them exactly.
     */
    public String HANDSUP = "handsup";
    public String MICING = "micing";
    /**
     * Key for the per-view tag that holds a slot's function name. It is kept separate from the
     * plain tag, which setViewState uses for 'show' or 'hide'.
     */
    public int VIEW_FUNTION_TAG = R.id.bottom_function;
    public String VIEW_FUNTION_SHARE_PYQ = "sharepyq";
    /**
     * Cap on SHARE flips, checked by startRotationAnim against the stored share-guide count. It
     * stays 0 until setRotationCount is called.
     */
    public int ROTATION_SUM_COUNT;

    /**
     * Set to true by the 30-second delayed callback that follows a SHARE flip. After that,
     * startRotation ignores SHARE requests.
     */
    boolean isRotation;
    IBottomPopCallBack iBottomPopCallBack;
    /**
     * Evaluated when the object is constructed, before build() calls initMenu, so the first menu
     * is built from this default. When action 131072 is present the default contains no 'share'.
     * setActionData replaces it.
     */
    String actionMenu = LVDataTransfer.getInstance().getLvData().containAction(131072)
            ? ""
            : "share";
    /**
     * Last state passed to startRotationAnim. It is static, so every instance of this view shares
     * it. showDownInput keeps the expandable button hidden while it equals SHARE.
     */
    private static int CURRENT_ANIM_TYPE;

    public ImageView getIv_right_upemoji() {
        return iv_right_upemoji;
    }

    public EditText getmEv_input_chat() {
        return mEv_input_chat;
    }

    public BottomMenuControl(Context context) {
        super(context);
        this.mContext = context;
        build();
    }

    public BottomMenuControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        build();
    }

    public BottomMenuControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        build();

    }

    /**
     * Inflates the layout with this view as the attached root, so the returned view is this one
     * and findViewById on either finds the same children. initMenu runs last because it needs
     * every child looked up here.
     */
    private void build() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lv_layout_bottom_menu, this);
        iv_right_upemoji = view.findViewById(R.id.iv_right_upemoji);
        mIv_left_menu = (ImageView) view.findViewById(R.id.iv_left_menu);
        mIv_right_menu = (ImageView) view.findViewById(R.id.iv_right_menu);
        mIv_best_right_menu = (ImageView) view.findViewById(R.id.iv_best_right_menu);
        mEv_input_chat = (EditText) view.findViewById(R.id.ev_input_chat);
        iv_right_upsend = (ImageView) view.findViewById(R.id.iv_right_upsend);
        mAllExpandButton = findViewById(R.id.living_function_menu);
        mF_morefunction = (FrameLayout) view.findViewById(R.id.f_morefunction);
        BindingClickHelper.bindClick(mIv_left_menu, this);
        BindingClickHelper.bindClick(mIv_right_menu, this);
        BindingClickHelper.bindClick(mIv_best_right_menu, this);
        BindingClickHelper.bindClick(iv_right_upemoji, this);
        BindingClickHelper.bindClick(iv_right_upsend, this);
        initMenu();
    }

    /**
     * 设置功能数据
     *
     * @param action
     */
    public void setActionData(String action) {
        //接口返回
        Log.e("底部功能菜单", "initMenu: 接口返回 " + action);
        // A non-empty string is copied and the whole menu is rebuilt. Otherwise the right,
        // far-right and expandable slots are hidden through setViewState, so showDownInput keeps
        // them hidden. In that case actionMenu, mFuntionList and the left slot keep their earlier
        // state.
        if (!TextUtils.isEmpty(action)) {
            actionMenu = new String(action);
            initMenu();
        } else {
            setViewState(mIv_best_right_menu, View.GONE);
            setViewState(mAllExpandButton, View.GONE);
            setViewState(mIv_right_menu, View.GONE);
        }
    }

    /**
     * 切换为举手图标
     */
    public void setMicHandsup() {
        //麦说话，举手
        replaceMicIcon(R.drawable.lv_icon_living_menu_communication, R.drawable.lv_icon_living_menu_handsup,
                ("communication"), HANDSUP);
        // Together with the call above, this turns whichever slot showed communication or micing
        // into handsup. Each call changes at most one expandable entry, plus the right and
        // far-right slots.
        replaceMicIcon(R.drawable.lv_icon_living_menu_micing, R.drawable.lv_icon_living_menu_handsup, MICING, HANDSUP);
    }

    /**
     * 麦全上麦
     */
    public void setMicINGIcon() {
        //举手，麦说话
        replaceMicIcon(R.drawable.lv_icon_living_menu_handsup, R.drawable.lv_icon_living_menu_micing, HANDSUP, MICING);
        //麦说话
        replaceMicIcon(R.drawable.lv_icon_living_menu_communication, R.drawable.lv_icon_living_menu_micing,
                ("communication"), MICING);
    }

    /**
     * 麦全收起
     */
    public void setMicDownIcon() {
        //麦收起
        replaceMicIcon(R.drawable.lv_icon_living_menu_micing, R.drawable.lv_icon_living_menu_communication, MICING,
                ("communication"));
        //举手麦收起
        replaceMicIcon(R.drawable.lv_icon_living_menu_handsup, R.drawable.lv_icon_living_menu_communication,
                HANDSUP, ("communication"));
    }

    /**
     * Rebuilds every slot from actionMenu. It splits the string on commas and drops functions that
     * are handled elsewhere or not offered: quiz unless isShowQuiz is set, and share when action
     * 131072 is present. It then picks the left slot and lets addFunctionMenu fill the other slots
     * and the icon map that orders the expandable button.
     */
    private void initMenu() {
        // LinkedHashMap keeps insertion order, so 'menu_open', added first, becomes button index 0
        // and the functions follow in the order addFunctionMenu inserts them. A repeated name
        // keeps a single entry.
        Map<String, Integer> mFuntionMap = new LinkedHashMap<>();
        // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list, and
        // removeAll below must be able to delete elements.
        mFuntionList = new ArrayList<>(Arrays.asList(actionMenu.split(",")));
        final List<ButtonData> buttonDatas = new ArrayList<>();

        ArrayList<String> funtionHide = new ArrayList<>();
        //剔除不需要的功能
        funtionHide.add("courseClose");//推出直播间
        funtionHide.add("gradeClose");//关闭本场成绩
        funtionHide.add("gift");//礼物
        funtionHide.add("score");//本场成绩
        funtionHide.add("course");//课件
        funtionHide.add("grade");//成绩
        funtionHide.add("consult");//咨询
        funtionHide.add("datum");//资料
        //判断是否显示考试tab
        if (!LVDataTransfer.getInstance().getDataBean().isShowQuiz) {
            funtionHide.add("quiz");//本场考试
        }
        //朋友圈
        if (LVDataTransfer.getInstance().getLvData().containAction(131072))
            funtionHide.add("share");//分享
        // removeAll drops every occurrence of each hidden name. The match is exact and
        // case-sensitive.
        mFuntionList.removeAll(funtionHide);
        Log.e("底部功能菜单", "initMenu:去除无用的功能后的功能 " + mFuntionList.toString());

        // Checked against the raw actionMenu rather than the filtered list, because course and
        // score were just removed from it. contains is a substring test, so any entry containing
        // 'course', such as 'courseClose', also selects the course icon. Course takes priority
        // over score.
        if (actionMenu.contains("course")) {
            setViewState(mIv_left_menu, View.VISIBLE);
            mIv_left_menu.setTag(VIEW_FUNTION_TAG, "course");
            mIv_left_menu.setImageResource(R.drawable.lv_icon_living_menu_course);
        } else if (actionMenu.contains("score")) {
            setViewState(mIv_left_menu, View.VISIBLE);
            mIv_left_menu.setTag(VIEW_FUNTION_TAG, "score");
            mIv_left_menu.setImageResource(R.drawable.lv_icon_living_menu_grade);
        } else
            setViewState(mIv_left_menu, View.GONE);

        // Must run after filtering, because addFunctionMenu chooses its layout from
        // mFuntionList.size().
        addFunctionMenu(mFuntionMap, mFuntionList);

        for (Map.Entry<String, Integer> entry : mFuntionMap.entrySet())
            buttonDatas.add((ButtonData.buildIconButton(mContext, entry.getValue(), entry.getKey())));
        mAllExpandButton.setButtonDatas(buttonDatas);
        mAllExpandButton.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // index points into buttonDatas as built here, so index 0 is the 'menu_open'
                // entry. A null or empty function string is passed as '', which leaves
                // compareDrawable matching by icon alone.
                compareDrawable(buttonDatas.get(index).getIcon(),
                        !TextUtils.isEmpty(buttonDatas.get(index).getStrFuction()) ? buttonDatas.get(index).getStrFuction()
                                : "");
            }

            @Override
            public void onExpand() {
                // Before the menu opens, its icons are synced to the current mic state. Value 20
                // sets the communication icons, 22 sets handsup and 21 sets micing; any other
                // value leaves the icons unchanged.
                if (LivingConstant.MIC_CURRENT_TYPE == 20) {
                    setMicDownIcon();
                } else if (LivingConstant.MIC_CURRENT_TYPE == 22) {
                    setMicHandsup();
                } else if (LivingConstant.MIC_CURRENT_TYPE == 21) {
                    setMicINGIcon();
                }
                // replaceMicIcon and startRotation read mIsExpand to decide whether to animate or
                // collapse the open menu.
                mIsExpand = true;
            }

            @Override
            public void onCollapse() {
                mIsExpand = false;
            }
        });
    }

    /**
     * 替换麦克风麦说话举手等图标
     *
     * @param originalMIcResId 原始麦克风图标
     * @param targetMicResId 替换麦克风图标
     * @param originalMicFuction 原始麦克风功能
     * @param targetMicFuction 替换麦克风功能
     */
    private void replaceMicIcon(int originalMIcResId,
            int targetMicResId,
            String originalMicFuction,
            String targetMicFuction) {

        //替换展开菜单中的麦克风图标
        List<ButtonData> buttonListDatas = mAllExpandButton.getButtonDatas();
        // Only the first expandable entry that matches the original icon (by ConstantState) or the
        // original function string is changed, after which the loop stops. startRotateAnimator is
        // called only while the menu is open.
        if (buttonListDatas != null && buttonListDatas.size() > 0) {
            for (int i = 0; i < buttonListDatas.size(); i++)
                if ((mAllExpandButton.getButtonDatas().get(i).getIcon().getConstantState()
                        .equals(ContextCompat.getDrawable(mContext, originalMIcResId).getConstantState()))
                        || mAllExpandButton.getButtonDatas().get(i).getStrFuction().equals(originalMicFuction)) {
                    mAllExpandButton.getButtonDatas()
                            .get(i)
                            .setIcon(ContextCompat.getDrawable(mContext, targetMicResId));
                    mAllExpandButton.getButtonDatas().get(i).setStrFuction(targetMicFuction);
                    break;
                }
            if (mIsExpand) mAllExpandButton.startRotateAnimator(true);
        }
        //替换右侧按钮的麦克风图标
        if (isDrawableFuntion(mIv_right_menu.getDrawable(), originalMIcResId)
                || ((mIv_right_menu.getTag(VIEW_FUNTION_TAG) != null) && (mIv_right_menu.getTag(VIEW_FUNTION_TAG)
                .toString()
                .equals(originalMicFuction)))) {
            // The right slot is checked separately from the expandable list, by drawable or keyed
            // tag. A match gets both the new icon and the new tag, so later clicks and swaps see
            // the new mic state.
            mIv_right_menu.setImageDrawable(ContextCompat.getDrawable(mContext, targetMicResId));
            mIv_right_menu.setTag(VIEW_FUNTION_TAG, targetMicFuction);
        }
        // The far-right slot follows the same rule, so a mic function can be updated in several
        // slots during one call.
        if (isDrawableFuntion(mIv_best_right_menu.getDrawable(), originalMIcResId)
                || ((mIv_best_right_menu.getTag(VIEW_FUNTION_TAG) != null) && (mIv_best_right_menu.getTag(
                VIEW_FUNTION_TAG)
                .toString()
                .equals(originalMicFuction)))) {
            mIv_best_right_menu.setImageDrawable(ContextCompat.getDrawable(mContext, targetMicResId));
            mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, targetMicFuction);
        }
    }

    /**
     * Sets the SHARE flip cap. Example: with 3 and a stored count of 0, three SHARE flips run at
     * counts 0, 1 and 2, each adding one. A fourth returns early at count 3.
     */
    public void setRotationCount(int tryCount) {
        ROTATION_SUM_COUNT = tryCount;
    }

    /**
     * 开始朋友圈或恢复翻转
     *
     * @param state
     */
    public void startRotation(int state) {
        // SHARE is refused once the delayed recover has set isRotation; RECOVER always goes on to
        // the checks below.
        if (isRotation && state == SHARE) return;
        // Nothing happens in either state unless action 1 or action 4 is present and the filtered
        // list still contains 'share'.
        if ((LVDataTransfer.getInstance().getLvData().containAction(1)
                || LVDataTransfer.getInstance().getLvData().containAction(4))
                && mFuntionList != null
                && mFuntionList.size() > 0
                && mFuntionList.contains("share")) {
            // This is the same test addFunctionMenu uses. When it holds, consult or datum occupies
            // the right slot, so 'share' is either alone in the far-right slot (list size 1) or
            // inside the expandable button (size greater than 1).
            if (((actionMenu.contains("consult")
                    && LVDataTransfer.getInstance().getLvData().containAction(2048))
                    || actionMenu.contains("datum"))
                    && (!LVDataTransfer.getInstance().getLvData().containAction(512))) {
                // 'share' is inside the expandable menu, so the menu is closed first. SHARE clears
                // and hides the far-right slot, then spins the expandable button, which is swapped
                // for the far-right pyq icon when the spin ends. RECOVER spins the far-right slot
                // with MENURECOVER, which hides that slot and shows the expandable button again.
                if (mFuntionList.size() > 1) {
                    if (mIsExpand) mAllExpandButton.collapse();
                    if (state == SHARE) {
                        mIv_best_right_menu.setVisibility(View.GONE);
                        mIv_best_right_menu.setImageDrawable(null);
                        startRotationAnim(mAllExpandButton, state);
                    } else {
                        startRotationAnim(mIv_best_right_menu, MENURECOVER);
                    }
                } else
                    startRotationAnim(mIv_best_right_menu, state);
            } else {
                // In this layout the right slot holds entry 0, the far-right slot holds the last
                // entry when the size is 2, and the expandable button holds entries 1 onward when
                // the size is greater than 2. This branch picks the slot that shows 'share'.
                // Example: [quiz, share] spins the far-right slot.
                if (mFuntionList.get(0).equalsIgnoreCase("share"))
                    startRotationAnim(mIv_right_menu, state);
                else if (mFuntionList.size() > 2) {
                    if (mIsExpand) mAllExpandButton.collapse();
                    if (state == SHARE) {
                        mIv_best_right_menu.setVisibility(View.GONE);
                        mIv_best_right_menu.setImageDrawable(null);
                        startRotationAnim(mAllExpandButton, state);
                    } else {
                        startRotationAnim(mIv_best_right_menu, MENURECOVER);
                    }
                } else {
                    startRotationAnim(mIv_best_right_menu, state);
                }
            }
        }
    }

    /**
     * 翻转动画
     *
     * @param mView
     * @param state
     */
    private void startRotationAnim(View mView, final int state) {
        // SHARE stops once the stored guide count reaches ROTATION_SUM_COUNT. RECOVER and
        // MENURECOVER are never capped.
        if ((livingSharePreHelper.getShowShareGuideCount() >= ROTATION_SUM_COUNT) && state == SHARE) return;
        // Each SHARE run made while isRotation is still false schedules a recover 30 seconds
        // later. The callback calls startRotation(RECOVER) and then sets isRotation, which makes
        // startRotation ignore later SHARE requests.
        if (state == SHARE && !isRotation) {
            //30秒后恢复翻转
            BindingClickHelper.runDelayed(TimeUnit.SECONDS, 30L, new BindingClickHelper.DisposableCallback() {

                @Override
                public void getDisposable(Disposable d) {

                }
            }, new Listeners.DelayListener() {
                @Override
                public void onDelay(Long delayTime) {
                    startRotation(RECOVER);
                    isRotation = true;
                }
            });
        }
        if (state == SHARE) {
            // Adds one to the stored count for each SHARE flip that passes the cap.
            livingSharePreHelper.setShowShareGuideCount(livingSharePreHelper.getShowShareGuideCount() + 1);
        }
        // Recorded when the flip starts, not when it ends, so showDownInput already sees the new
        // state during the animation.
        CURRENT_ANIM_TYPE = state;
        // A full 0-to-360-degree turn on the Y axis over 800 ms ends facing front again. The
        // visible icon or view swap happens in onAnimationEnd, after the turn.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "rotationY", 0f, 360f);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On SHARE the expandable button is hidden and the far-right slot takes its place
                // with the pyq icon and tag. In any other state the expandable button comes back
                // and the far-right slot is hidden.
                if (mView instanceof AllAngleExpandableButton) {
                    if (state == SHARE) {
                        setViewState(mView, View.GONE);
                        setViewState(mIv_best_right_menu, View.VISIBLE);
                        mIv_best_right_menu.setImageResource(R.drawable.lv_icon_living_menu_sharepyq);
                        mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, VIEW_FUNTION_SHARE_PYQ);
                    } else {
                        setViewState(mView, View.VISIBLE);
                        setViewState(mIv_best_right_menu, View.GONE);
                    }
                } else if (mView instanceof ImageView) {
                    // Image slot: SHARE sets the pyq icon and tag. MENURECOVER hides the slot and
                    // shows the expandable button again. Any other state, such as RECOVER,
                    // restores the share icon and the 'share' tag.
                    if (state == SHARE) {
                        ((ImageView) mView).setImageResource(R.drawable.lv_icon_living_menu_sharepyq);
                        ((ImageView) mView).setTag(VIEW_FUNTION_TAG, VIEW_FUNTION_SHARE_PYQ);
                    } else if (state == MENURECOVER) {
                        setViewState(mView, View.GONE);
                        setViewState(mAllExpandButton, View.VISIBLE);
                    } else {
                        ((ImageView) mView).setImageResource(R.drawable.lv_icon_living_menu_share);
                        ((ImageView) mView).setTag(VIEW_FUNTION_TAG, "share");
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 设置图片
     *
     * @param map
     * @param mFuntionList
     */
    private void addFunctionMenu(Map<String, Integer> map, List<String> mFuntionList) {
        // Consult counts only when action 2048 is present, datum counts on its own, and action 512
        // cancels both. When the test holds, consult or datum takes the right slot and the
        // remaining functions go to the far-right slot or the expandable button.
        if (((actionMenu.contains("consult")
                && LVDataTransfer.getInstance().getLvData().containAction(2048))
                || actionMenu.contains("datum"))
                && (!LVDataTransfer.getInstance().getLvData().containAction(512))) {
            //存在咨询 或者 资料
            setViewState(mIv_right_menu, View.VISIBLE);
            //咨询
            if (actionMenu.contains("consult")) {
                // Consult wins whenever actionMenu contains it, even if only 'datum' satisfied the
                // test above.
                mIv_right_menu.setImageResource(R.drawable.lv_icon_living_menu_consult);
                mIv_right_menu.setTag(VIEW_FUNTION_TAG, "consult");
            } else {
                //资料
                mIv_right_menu.setImageResource(R.drawable.dialog_new_comming_zl);
                mIv_right_menu.setTag(VIEW_FUNTION_TAG, "datum");
            }
            setViewState(mF_morefunction, View.VISIBLE);
            // Example: 'consult,share,quiz,outline' with action 2048 set, 512 unset and quiz shown
            // filters to [share, quiz, outline]. With size 3 the expandable button is shown, in
            // the map order menu_open, outline, quiz, share. With size 1 the single function goes
            // to the far-right slot.
            if (mFuntionList.size() == 1) {
                //一个功能按钮
                setViewState(mIv_best_right_menu, View.VISIBLE);
                setAction(mIv_best_right_menu, mFuntionList, 0);
                setViewState(mAllExpandButton, View.GONE);
            } else if (mFuntionList.size() > 1) {
                //多个功能按钮
                setViewState(mAllExpandButton, View.VISIBLE);
                setViewState(mIv_best_right_menu, View.GONE);
                map.put("menu_open", R.drawable.lv_icon_living_menu_open);
                // Iterates from last to first, so after 'menu_open' the expandable menu lists the
                // functions in reverse list order.
                for (int j = mFuntionList.size() - 1; j >= 0; j--) {
                    setFuntionIcon(map, mFuntionList, j);
                }
            } else {
                //不显示最后右边功能
                setViewState(mIv_best_right_menu, View.GONE);
                // An empty list hides the far-right slot and the more-function frame, while the
                // right slot keeps showing consult or datum.
                setViewState(mF_morefunction, View.GONE);
            }
        } else {
            //不存在资料 或者 咨询

            if (mFuntionList.size() == 0) {
                //功能按钮不存在
                setViewState(mIv_right_menu, View.GONE);
                // With no function to show, every function slot is hidden. The left slot is
                // handled separately by initMenu.
                setViewState(mIv_best_right_menu, View.GONE);
                setViewState(mAllExpandButton, View.GONE);
                setViewState(mF_morefunction, View.GONE);
                return;
            } else {
                //功能按钮存在
                setAction(mIv_right_menu, mFuntionList, 0);
                // In this branch entry 0 always takes the right slot.
                setViewState(mIv_right_menu, View.VISIBLE);
                setViewState(mF_morefunction, View.VISIBLE);
            }
            // Example: [share] shows only the right slot, and [share, quiz] adds quiz in the
            // far-right slot. [share, quiz, outline] puts outline and quiz in the expandable
            // button; j stops at 1 because entry 0 already sits in the right slot.
            if (mFuntionList.size() == 1) {
                //不显示更多功能按钮
                setViewState(mIv_best_right_menu, View.GONE);
                setViewState(mAllExpandButton, View.GONE);
                setViewState(mF_morefunction, View.GONE);
            } else if (mFuntionList.size() > 2) {
                //不显示最后一个功能按钮
                setViewState(mAllExpandButton, View.VISIBLE);
                setViewState(mIv_best_right_menu, View.GONE);
                map.put("menu_open", R.drawable.lv_icon_living_menu_open);
                for (int j = mFuntionList.size() - 1; j >= 1; j--) {
                    setFuntionIcon(map, mFuntionList, j);
                }
            } else {
                //显示最后一个功能按钮
                setViewState(mAllExpandButton, View.GONE);
                setViewState(mIv_best_right_menu, View.VISIBLE);
                setAction(mIv_best_right_menu, mFuntionList, mFuntionList.size() - 1);
            }
        }
    }

    /**
     * Besides setting visibility, writes 'hide' or 'show' into the view's plain tag. showDownInput
     * reads that tag after typing, so any visibility that must survive the input toggle has to be
     * set through here. INVISIBLE is recorded as 'show'.
     */
    private void setViewState(View view, int state) {
        if (state == View.GONE) {
            view.setTag("hide");
        } else {
            view.setTag("show");
        }
        view.setVisibility(state);
    }

    /**
     * 设置bottom功能按钮图标
     *
     * @param map
     * @param mFuntionList
     * @param j
     */
    private void setFuntionIcon(Map<String, Integer> map, List<String> mFuntionList, int j) {
        // Adds the icon for entry j under its lower-case key, matching the name
        // case-insensitively. A name with no branch here adds nothing, so it never appears in the
        // expandable menu.
        if (mFuntionList.get(j).equalsIgnoreCase("consult"))
            map.put("consult", R.drawable.lv_icon_living_menu_consult);
        else if (mFuntionList.get(j).equalsIgnoreCase("share"))
            map.put("share", R.drawable.lv_icon_living_menu_share);
        else if (mFuntionList.get(j).equalsIgnoreCase("score"))
            map.put("score", R.drawable.lv_icon_living_menu_grade);
        else if (mFuntionList.get(j).equalsIgnoreCase("quiz"))
            map.put("quiz", R.drawable.lv_icon_living_menu_quiz);
        else if (mFuntionList.get(j).equalsIgnoreCase("outline"))
            map.put("outline", R.drawable.lv_icon_living_menu_outline);
        else if (mFuntionList.get(j).equalsIgnoreCase(HANDSUP))
            map.put(HANDSUP, R.drawable.lv_icon_living_menu_handsup);
        else if (mFuntionList.get(j).equalsIgnoreCase(MICING))
            map.put(MICING, R.drawable.lv_icon_living_menu_micing);
        else if (mFuntionList.get(j).equalsIgnoreCase("communication"))
            map.put(("communication"), R.drawable.lv_icon_living_menu_communication);
    }

    /**
     * 关联事件
     *
     * @param imageView
     * @param mFuntionList
     * @param j
     */
    public void setAction(ImageView imageView, List<String> mFuntionList, int j) {
        // Sets the slot's icon and keyed tag from entry j. A name with no branch here leaves the
        // view's icon and tag as they were.
        if (mFuntionList.get(j).equalsIgnoreCase("consult")) {
            imageView.setTag(VIEW_FUNTION_TAG, "consult");
            imageView.setImageResource(R.drawable.lv_icon_living_menu_consult);
        } else if (mFuntionList.get(j).equalsIgnoreCase("share")) {
            imageView.setTag(VIEW_FUNTION_TAG, "share");
            imageView.setImageResource(R.drawable.lv_icon_living_menu_share);
        } else if (mFuntionList.get(j).equalsIgnoreCase("score")) {
            imageView.setTag(VIEW_FUNTION_TAG, "score");
            imageView.setImageResource(R.drawable.lv_icon_living_menu_grade);
        } else if (mFuntionList.get(j).equalsIgnoreCase("quiz")) {
            imageView.setTag(VIEW_FUNTION_TAG, "quiz");
            imageView.setImageResource(R.drawable.lv_icon_living_menu_quiz);
        } else if (mFuntionList.get(j).equalsIgnoreCase("outline")) {
            imageView.setTag(VIEW_FUNTION_TAG, "outline");
            imageView.setImageResource(R.drawable.lv_icon_living_menu_outline);
        } else if (mFuntionList.get(j).equalsIgnoreCase(HANDSUP)) {
            imageView.setTag(VIEW_FUNTION_TAG, HANDSUP);
            imageView.setImageResource(R.drawable.lv_icon_living_menu_handsup);
        } else if (mFuntionList.get(j).equalsIgnoreCase(MICING)) {
            imageView.setTag(VIEW_FUNTION_TAG, MICING);
            imageView.setImageResource(R.drawable.lv_icon_living_menu_micing);
        } else if (mFuntionList.get(j).equalsIgnoreCase("communication")) {
            imageView.setTag(VIEW_FUNTION_TAG, ("communication"));
            imageView.setImageResource(R.drawable.lv_icon_living_menu_communication);
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the three function slots passes its drawable and keyed tag to compareDrawable,
        // or '' when the tag is missing or empty. The emoji and send buttons call mMenuCallBack
        // directly, but only when one is set.
        if (view.getId() == R.id.iv_left_menu) {
            compareDrawable(mIv_left_menu.getDrawable(),
                    (mIv_left_menu.getTag(VIEW_FUNTION_TAG) != null)
                            && (!TextUtils.isEmpty(mIv_left_menu.getTag(VIEW_FUNTION_TAG)
                            .toString()))
                            ? mIv_left_menu.getTag(VIEW_FUNTION_TAG).toString()
                            : "");
        } else if (view.getId() == R.id.iv_right_menu) {
            compareDrawable(mIv_right_menu.getDrawable(),
                    (mIv_right_menu.getTag(VIEW_FUNTION_TAG) != null)
                            && (!TextUtils.isEmpty(mIv_right_menu.getTag(VIEW_FUNTION_TAG)
                            .toString()))
                            ? mIv_right_menu.getTag(VIEW_FUNTION_TAG).toString()
                            : "");
        } else if (view.getId() == R.id.iv_best_right_menu) {
            compareDrawable(mIv_best_right_menu.getDrawable(),
                    (mIv_best_right_menu.getTag(VIEW_FUNTION_TAG) != null)
                            && (!TextUtils.isEmpty(mIv_best_right_menu.getTag(VIEW_FUNTION_TAG)
                            .toString()))
                            ? mIv_best_right_menu.getTag(VIEW_FUNTION_TAG).toString()
                            : "");
        } else if (view.getId() == R.id.iv_right_upemoji) {
            if (mMenuCallBack != null) mMenuCallBack.upEmojiViewChange(iv_right_upemoji);
        } else if (view.getId() == R.id.iv_right_upsend) {
            if (mMenuCallBack != null) mMenuCallBack.upSendMessage(iv_right_upsend);
        }
    }

    /**
     * 启动课件动画
     */

    public void startCourseMenuAnim() {
        // Records in preferences that the course animation has run before starting it.
        livingSharePreHelper.setCourseMenuAnimIsStart(true);

        // Starts from the current offset and returns to it: a 30-pixel upward bounce over 500 ms,
        // so repeated calls do not drift.
        float translationY = mIv_left_menu.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIv_left_menu, "translationY", translationY,
                translationY - 30,
                translationY);
        animator.setDuration(500);
        animator.start();
    }

    public void setOnMicCallBack(onMicCallBack onMicCallBack) {
        this.mOnUpMicCallBack = onMicCallBack;
    }

    /**
     * Nothing is dispatched when no pop callback is set; this includes the mic functions, which go
     * to mOnUpMicCallBack. Each branch matches the drawable against a resource or the function
     * name, and the first match in this order wins. For example, a slot showing the consult icon
     * sends 10 whatever its tag says.
     */
    private void compareDrawable(Drawable curDrawable, String function) {
        if (iBottomPopCallBack == null) return;
        if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_consult)
                || function.equals("consult")) {
            // Codes sent: consult 10, share 14, score 16, quiz 13, outline 15, course 11,
            // share-pyq 19 and datum 23. The mic states send micing 18, handsup 12 and
            // communication 17.
            iBottomPopCallBack.function(10);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_share)
                || function.equals("share")) {
            iBottomPopCallBack.function(14);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_grade)
                || function.equals("score")) {
            iBottomPopCallBack.function(16);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_quiz)
                || function.equals("quiz")) {
            iBottomPopCallBack.function(13);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_outline)
                || function.equals("outline")) {
            iBottomPopCallBack.function(15);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_course)
                || function.equals("course")) {
            iBottomPopCallBack.function(11);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_sharepyq)
                || function.equals(VIEW_FUNTION_SHARE_PYQ)) {
            iBottomPopCallBack.function(19);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_micing)
                || function.equals(MICING)) {
            if (mOnUpMicCallBack != null)
                mOnUpMicCallBack.onUpMic(18);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_handsup)
                || function.equals(HANDSUP)) {
            if (mOnUpMicCallBack != null) mOnUpMicCallBack.onUpMic(12);
        } else if (isDrawableFuntion(curDrawable, R.drawable.lv_icon_living_menu_communication)
                || function.equals(("communication"))) {
            if (mOnUpMicCallBack != null)
                mOnUpMicCallBack.onUpMic(17);
        } else if (isDrawableFuntion(curDrawable, R.drawable.dialog_new_comming_zl) || function.equals("datum")) {
            iBottomPopCallBack.function(23);
        }
    }

    /**
     * 根据id判断是否是当前image图标
     *
     * @param curDrawable
     * @param resId
     * @return
     */
    public boolean isDrawableFuntion(Drawable curDrawable, int resId) {
        // A null drawable, or one without a ConstantState, never matches. Otherwise its
        // ConstantState is compared with that of the resource loaded through two APIs and three
        // contexts: this view's context, AppContext and the constructor's context. A match with
        // any of these returns true.
        return curDrawable != null && curDrawable.getConstantState() != null && (curDrawable.getConstantState()
                .equals(getDrawableOther(getContext(), resId).getConstantState())
                || curDrawable.getConstantState().equals(getDrawable(getContext(), resId).getConstantState())
                || curDrawable.getConstantState()
                .equals(getDrawable(AppContext.getContext(), resId).getConstantState())
                || curDrawable.getConstantState()
                .equals(getDrawableOther(AppContext.getContext(), resId).getConstantState())
                || curDrawable.getConstantState().equals(getDrawable(mContext, resId).getConstantState())
                || curDrawable.getConstantState()
                .equals(getDrawableOther(mContext, resId).getConstantState()));
    }

    /**
     * Loads through ContextCompat, which applies the context's theme. getDrawableOther uses the
     * plain Resources call, so isDrawableFuntion can compare against both results.
     */
    private Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    private Drawable getDrawableOther(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    /**
     * Receives the emoji and send clicks from onClick, each call carrying the clicked button.
     */
    public interface IBottomMenulCallBack {
        void upEmojiViewChange(ImageView view);

        void upSendMessage(ImageView view);
    }

    public void setBottomMenuCallBack(IBottomMenulCallBack iBottomMenuCallBack) {
        this.mMenuCallBack = iBottomMenuCallBack;
    }

    /**
     * Receives the integer codes that compareDrawable sends for the non-mic functions.
     */
    public interface IBottomPopCallBack {
        void function(int funtion);
    }

    public void setBottomPopCallBack(IBottomPopCallBack iBottomPopCallBack) {
        this.iBottomPopCallBack = iBottomPopCallBack;
    }

    /**
     * Receives the mic codes 18, 12 and 17 from compareDrawable.
     */
    public interface onMicCallBack {
        void onUpMic(int mic);
    }

    /**
     * Enters typing mode with plain setVisibility calls, leaving the 'show'/'hide' tags untouched
     * so that showDownInput can restore the earlier layout.
     */
    public void showUpInput() {
        mEv_input_chat.setCursorVisible(true);
        mIv_left_menu.setVisibility(View.GONE);
        mIv_right_menu.setVisibility(View.GONE);
        iv_right_upemoji.setVisibility(View.VISIBLE);
        mIv_best_right_menu.setVisibility(View.GONE);
        iv_right_upsend.setVisibility(View.VISIBLE);
        mAllExpandButton.setVisibility(View.GONE);
    }

    /**
     * Each function slot becomes VISIBLE again only if its plain tag is exactly 'show'; a missing
     * or different tag hides it. The emoji and send buttons are hidden.
     */
    public void showDownInput() {
        mEv_input_chat.setCursorVisible(false);
        if (mIv_left_menu.getTag() == null || TextUtils.isEmpty(mIv_left_menu.getTag().toString())
                || !mIv_left_menu.getTag().toString().equals("show"))
            mIv_left_menu.setVisibility(View.GONE);
        else
            mIv_left_menu.setVisibility(View.VISIBLE);

        if (mIv_right_menu.getTag() == null || TextUtils.isEmpty(mIv_right_menu.getTag().toString())
                || !mIv_right_menu.getTag().toString().equals("show"))
            mIv_right_menu.setVisibility(View.GONE);
        else
            mIv_right_menu.setVisibility(View.VISIBLE);

        if (mIv_best_right_menu.getTag() == null || TextUtils.isEmpty(mIv_best_right_menu.getTag().toString())
                || !mIv_best_right_menu.getTag().toString().equals("show"))
            mIv_best_right_menu.setVisibility(View.GONE);
        else
            mIv_best_right_menu.setVisibility(View.VISIBLE);

        if (iv_right_upemoji.getVisibility() == View.VISIBLE) iv_right_upemoji.setVisibility(View.GONE);

        if (iv_right_upsend.getVisibility() == View.VISIBLE) iv_right_upsend.setVisibility(View.GONE);

        // The expandable button is shown only when it is tagged 'show' and the last flip was not
        // SHARE, because after a SHARE flip the far-right slot stands in for it. Otherwise it
        // stays hidden.
        if (mAllExpandButton.getTag() == null || TextUtils.isEmpty(mAllExpandButton.getTag().toString())
                || !mAllExpandButton.getTag().toString().equals("show"))
            mAllExpandButton.setVisibility(View.GONE);
        else if (CURRENT_ANIM_TYPE != SHARE) mAllExpandButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fades from opaque to transparent over 800 ms and sets the view to GONE at once. Fill-after
     * keeps the final frame applied until another animation replaces it.
     */
    public void setHideAnimation(View view) {
        if (null != view) {
            AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
            hideAnimation.setDuration(800);
            hideAnimation.setFillAfter(true);
            view.startAnimation(hideAnimation);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fades in over 500 ms and sets VISIBLE. Starting this animation replaces any animation still
     * set on the view, such as a fill-after hide.
     */
    public void setShowAnimation(View view) {
        if (null != view) {
            AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
            showAnimation.setDuration(500);
            showAnimation.setFillAfter(true);
            view.startAnimation(showAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }
}
