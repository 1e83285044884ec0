/*
 * Carries out the live player's control-bar actions for a given control view. Actions that need
 * the network first check connectivity and, when offline, only show the network error toast. Each
 * action either forwards to the control view's action or back callback, opens a FunctionViewHelper
 * panel in a function layout, or changes the activity's orientation. Orientation is read from the
 * application context's configuration. Several methods cast the passed view to LivingControlView,
 * its builder to ViewBuilder and its context to DActivity, so those concrete types are required.
 */
package duia.living.sdk.core.view.control.living;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.widget.stk.STKCoreHelper;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

/**
 * <p>标题:直播控制器 </p>
 */

public class LivingControlAction implements LivingControlActionImpl {

    /**
     * 上麦
     * @param livingControlViewImpl 当前控制器
     */
    @Override
    public void upMic(LivingControlViewImpl livingControlViewImpl) {
        Log.e("LivingControlAction","上麦");
        // When online, the control view's action callback is cast to LivingControlCallBack, so it
        // must be one or the cast throws.
        if(!UiCommonUtils.isNetworkAvailable()){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
        }else {
            ((LivingControlCallBack)livingControlViewImpl.getActionCallBack()).upMic();
        }
    }

    /**
     * 礼物
     * @param livingControlViewImpl 当前控制器
     */
    @Override
    public void gift(LivingControlViewImpl livingControlViewImpl) {
        Log.e("LivingControlAction","礼物");
        if(!UiCommonUtils.isNetworkAvailable()){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
        }else {
            LivingControlView livingControlView = ((LivingControlView)livingControlViewImpl);
            // The gift panel is built for the concrete LivingControlView, so the passed control
            // must be one.
            livingControlViewImpl.showFunctionLayout(FunctionViewHelper.getInstance().getLivingGiftView(livingControlView));
        }
    }

    /**
     * 全屏
     * @param controlView 当前控制器
     */
    @Override
    public void fullScreen(ControlView controlView) {
        Log.e("LivingControlAction","全屏");
        // The control root must sit in a DActivity; the keyboard is hidden before rotating in
        // either direction.
        DActivity context = (DActivity) controlView.getControlRootView().getContext();
        UiCommonUtils.hideSoftKeyboard(context);
        if(AppContext.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            // Landscape is refused with a toast while STKCoreHelper reports its view shown;
            // returning to portrait is never blocked.
            if (STKCoreHelper.getInstance().isSTKShow()) {
                ToastUtils.showMessage("随堂考结束后才可以横屏哦~");
                return;
            }
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            // Returning to portrait hides lin_kou and the half shadow and shows otherAnimView.
            // back() repeats the same three steps, so the two must change together.
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //竖屏时需要把竖屏的View还原
            ((ViewBuilder) controlView.getViewBuilder()).getLin_kou().setVisibility(View.GONE);
            ((ViewBuilder) controlView.getViewBuilder()).getV_halfShadow().setVisibility(View.GONE);
            ((ViewBuilder) controlView.getViewBuilder()).getOtherAnimView().setVisibility(View.VISIBLE);

        }
    }

    /**
     * 返回事件，判断横竖屏需要不同的操作
     * @param controlView 当前控制器
     */
    @Override
    public void back(ControlView controlView) {
        Log.e("LivingControlAction","返回");
        DActivity context = (DActivity)controlView.getControlRootView().getContext();
        // Portrait back goes to the back callback. In landscape, a press with the function layout
        // open only closes it, so a second press is needed to return to portrait.
        if(AppContext.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            //竖屏返回交给返回回调处理
            ((LivingControlViewImpl)controlView).getBackActionCallBack().onBack();
        }else {
            //横屏返回
            if (((LivingControlView)controlView).getFunctionLayoutIsShow()) {
                //功能界面显示时先关闭，未显示时进行竖屏切换
                controlView.hideFunctionLayout();
            } else {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                UiCommonUtils.hideSoftKeyboard(context);
                //竖屏时需要把竖屏的View还原
                ((ViewBuilder) controlView.getViewBuilder()).getLin_kou().setVisibility(View.GONE);
                ((ViewBuilder) controlView.getViewBuilder()).getV_halfShadow().setVisibility(View.GONE);
                ((ViewBuilder) controlView.getViewBuilder()).getOtherAnimView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 文档视频切换
     * @param controlView 当前控制器
     */
    @Override
    public void toggle(ControlView controlView) {
        // Pure delegation to the action callback, with no network check.
        Log.e("LivingControlAction","切换PPT和视频");
        ( controlView).getActionCallBack().onToggle();
    }

    /**
     * 分享
     * @param controlView 当前控制器
     */
    @Override
    public void share(ControlView controlView) {
        Log.e("LivingControlAction","分享");
        if(!UiCommonUtils.isNetworkAvailable()){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
        }else {
            LivingShareView livingShareView = FunctionViewHelper.getInstance().getLivingShareView(controlView);
            // In portrait the share panel is bound to the builder's portrait function layout
            // before that layout shows it; in landscape the control view's own function layout is
            // used.
            if (LivingUtils.isPortrait()) {
                livingShareView.setLivingFunctionLayout(((ViewBuilder) controlView.getViewBuilder()).getLivingPFunctionLayout());
                ((ViewBuilder) controlView.getViewBuilder()).getLivingPFunctionLayout().showFunctionLayout(livingShareView);
            }else {
                controlView.showFunctionLayout(livingShareView);
            }
        }
    }

    /**
     * 弹幕
     * @param controlView 当前控制器
     */
    @Override
    public void danmaku(ControlView controlView) {
        Log.e("LivingControlAction","弹幕");
        // The icon's tag holds the state and must be set before the first call, since a null tag
        // throws here. Any tag other than "show" counts as hidden, so the next press shows.
        if(controlView.getDanmakuIcon().getTag().equals("show")){
            controlView.getDanmakuIcon().setTag("hide");
            ( controlView.getDanmakuIcon()).setImageResource(R.drawable.lv_icon_living_dm_hide);
            ((LivingControlView)controlView).onDanmuHide();
            controlView.getDanmakuView().hide();
        }else{
            controlView.getDanmakuIcon().setTag("show");
            ( controlView.getDanmakuIcon()).setImageResource(R.drawable.lv_icon_living_dm_show);
            ((LivingControlView)controlView).onDanmuShow();
            // The danmaku view itself is shown only while the icon is visible; the tag and image
            // switch to show either way.
            if(controlView.getDanmakuIcon().getVisibility()== View.VISIBLE){
                controlView.getDanmakuView().show();
            }
        }
    }

    /**
     * 咨询
     * @param controlView 当前控制器
     */
    @Override
    public void consult(ControlView controlView) {
        if(!UiCommonUtils.isNetworkAvailable()){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
        }else {
            // Consultation is handed off through a broadcast carrying an action string and a
            // source label, not through a callback.
            LivingBroadcastElement.sendBroadcast(AppContext.getContext(),"duia.jump.CONSULTATION","直播横屏咨询");
            Log.e("LivingControlAction","咨询");
        }
    }

    /**
     * 提问
     * @param controlView 当前控制器
     */
    @Override
    public void onQuiz(ControlView controlView) {
        Log.e("LivingControlAction","提问");
        //交给提问回调处理
        controlView.getActionCallBack().onQuiz();
    }

    /**
     * 画质切换
     * @param controlView 当前控制器
     */
    @Override
    public void onRatio(ControlView controlView) {
        // The quality panel opens without the network check that the gift and share panels make.
        controlView.showFunctionLayout(FunctionViewHelper.getInstance().getRatioView(controlView));
    }
}
