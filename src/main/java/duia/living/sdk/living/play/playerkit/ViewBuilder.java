/*
 * Carries references to the live-room views so that a player kit can reach them once the presenter
 * passes this builder to the proxy's bind. Each view is stored and returned through a getter and
 * setter pair, with no checks or copying. clearViewBuilder drops only the root, the two
 * containers, viewMain, the animation view and the chat input. The gift, kou, shadow,
 * online-count, pager, function-layout and STK views stay referenced after it runs.
 */
package duia.living.sdk.living.play.playerkit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import duia.living.sdk.chat.widget.DuiaChatInputView;
import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingMainContainerView;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.stk.STKView;

public class ViewBuilder extends BaseViewBuilder {

    public static final String TAG_DOC = "TAG_DOC";
    public static final String TAG_VIDEO = "TAG_VIDEO";
    private LvRootStateLayout mRoot;
    /**
     * The capitalised field name differs from the setter parameter containerMain, so
     * setContainerMain assigns it without this and nothing is shadowed.
     */
    private LivingMainContainerView ContainerMain;//主容器，主要用来放主窗口和白板
    private LivingSubContainerView containerSub;//副容器，主要用来放回顾窗口，用法同主容器
    private TextView giftFunction;
    /**
     * This field and v_halfShadow, iv_kou1, iv_kou2, tv_online_count, both pagers and
     * living_stk_rl are package-private, so classes in this package can read or replace them
     * without the accessors.
     */
    LinearLayout lin_kou;//扣扣主容器
    View v_halfShadow;
    ImageView iv_kou2;//扣扣热门图标
    ImageView iv_kou1;//扣扣联系客服图标
    private LivingOtherAnimView otherAnimView;//用于动画展示，比如点赞，简介动画
    private DuiaChatInputView view_chatinput;
    private TextView giftCountView;
    private ViewGroup viewMain;

    TextView tv_online_count;

    /**
     * Both pagers share one type; viewPager and chatViewPager are kept apart only by which setter
     * is called.
     */
    LivingSideViewPager viewPager;
    LivingSideViewPager chatViewPager;
    private LivingFunctionLayout fl_living_p_function_layout;
    STKView living_stk_rl;

    public LinearLayout getLin_kou() {
        return lin_kou;
    }

    public void setLin_kou(LinearLayout lin_kou) {
        this.lin_kou = lin_kou;
    }

    public View getV_halfShadow() {
        return v_halfShadow;
    }

    public void setV_halfShadow(View v_halfShadow) {
        this.v_halfShadow = v_halfShadow;
    }

    public ImageView getIv_kou1() {
        return iv_kou1;
    }

    public void setIv_kou1(ImageView iv_kou1) {
        this.iv_kou1 = iv_kou1;
    }

    public ImageView getIv_kou2() {
        return iv_kou2;
    }

    public void setIv_kou2(ImageView iv_kou2) {
        this.iv_kou2 = iv_kou2;
    }

    public LivingMainContainerView getContainerMain() {
        return ContainerMain;
    }

    public void setContainerMain(LivingMainContainerView containerMain) {
        ContainerMain = containerMain;
    }

    public LivingSubContainerView getContainerSub() {
        return containerSub;
    }

    public void setContainerSub(LivingSubContainerView containerSub) {
        this.containerSub = containerSub;
    }

    public ViewGroup getViewMain() {
        return viewMain;
    }

    public void setViewMain(ViewGroup viewMain) {
        this.viewMain = viewMain;
    }

    public TextView getGiftFunction() {
        return giftFunction;
    }

    public void setGiftFunction(TextView giftFunction) {
        this.giftFunction = giftFunction;
    }

    /**
     * The getter and setter keep the field's m prefix in their names: getmRoot and setmRoot.
     */
    public LvRootStateLayout getmRoot() {
        return mRoot;
    }

    public void setmRoot(LvRootStateLayout mRoot) {
        this.mRoot = mRoot;
    }

    public LivingOtherAnimView getOtherAnimView() {
        return otherAnimView;
    }

    public void setOtherAnimView(LivingOtherAnimView otherAnimView) {
        this.otherAnimView = otherAnimView;
    }

    public DuiaChatInputView getView_chatinput() {
        return view_chatinput;
    }

    public void setView_chatinput(DuiaChatInputView view_chatinput) {
        this.view_chatinput = view_chatinput;
    }

    public TextView getGiftCountView() {
        return giftCountView;
    }

    public void setGiftCountView(TextView giftCountView) {
        this.giftCountView = giftCountView;
    }

    /**
     * Nulls six references only. Afterwards, the getters for root, both containers, viewMain, the
     * animation view and the chat input return null, while the remaining getters still return
     * their views. Code that uses the cleared getters after this call has to handle null.
     */
    public void clearViewBuilder(){
        mRoot = null;
        ContainerMain = null;
        containerSub = null;
        viewMain = null;
        otherAnimView = null;
        view_chatinput = null;
    }

    public void setTv_online_count(TextView tv_online_count) {
        this.tv_online_count = tv_online_count;
    }

    public TextView getTv_online_count() {
        return tv_online_count;
    }

    public LivingSideViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(LivingSideViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public LivingSideViewPager getChatViewPager() {
        return chatViewPager;
    }

    /**
     * The parameter is named viewPager, but this assigns chatViewPager and leaves the viewPager
     * field unchanged.
     */
    public void setChatViewPager(LivingSideViewPager viewPager) {
        this.chatViewPager = viewPager;
    }

    /**
     * The accessors are named LivingPFunctionLayout while the field is
     * fl_living_p_function_layout; both refer to the same view.
     */
    public LivingFunctionLayout getLivingPFunctionLayout() {
        return fl_living_p_function_layout;
    }
    public void setLivingPFunctionLayout(LivingFunctionLayout fl_living_p_function_layout) {
        this.fl_living_p_function_layout = fl_living_p_function_layout;
    }

    /**
     * Stores into the package-private living_stk_rl field that getSTKView returns.
     */
    public void setSTKView(STKView living_stk_rl) {
        this.living_stk_rl = living_stk_rl;
    }

    public STKView getSTKView() {
        return living_stk_rl;
    }
}
