/*
 * Handles the buttons of the record-playback control bar. Each method takes the control view and
 * reads the current orientation from the application context's configuration. Depending on the
 * button, it then changes the activity orientation, shows a panel in a function layout, flips view
 * state, or forwards the event to the view's action callback. Several methods cast the view to
 * RecordControlView and its callback to RecordControlCallBack, so both must be of those types. The
 * class keeps no state of its own: the play state and the danmaku show/hide flag live on the view.
 */
package duia.living.sdk.core.view.control.record;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.widget.stk.STKCoreHelper;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

public class RecordControlAction implements RecordControlActionImpl {


    @Override
    public void fullScreen(ControlView controlView) {
        Log.e("RecordControlAction", "全屏");
        // The cast requires the context of the control root view to be a DActivity.
        DActivity activity = (DActivity) controlView.getControlRootView().getContext();
        // In portrait it switches to landscape, except while STKCoreHelper reports a quiz on
        // screen; then it shows a toast and stays in portrait. In landscape it always returns to
        // portrait.
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏判断是否随堂考
            if (STKCoreHelper.getInstance().isSTKShow()) {
                ToastUtils.showMessage("随堂考结束后才可以横屏哦~");
                return;
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void back(ControlView controlView) {
        Log.e("RecordControlAction", "返回");
        DActivity activity = (DActivity) controlView.getControlRootView().getContext();
        // In portrait, back goes to the back callback. In landscape, an open function layout is
        // closed first, and only a later back returns to portrait.
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlView.getBackActionCallBack().onBack();
        } else {
            if (((RecordControlView) controlView).getFunctionLayoutIsShow()) {
                controlView.hideFunctionLayout();
                return;
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void toggle(ControlView controlView) {
        Log.e("RecordControlAction", "切换PPT和视频");
        // Both orientations call onToggle in the same way.
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlView.getActionCallBack().onToggle();
        } else {
            controlView.getActionCallBack().onToggle();
        }
    }

    @Override
    public void share(ControlView controlView) {
        Log.e("RecordControlAction", "分享");
        // With no network, only the error toast is shown and no panel opens.
        if (!UiCommonUtils.isNetworkAvailable()){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            return;
        }
        LivingShareView livingShareView = FunctionViewHelper.getInstance().getLivingShareView(controlView);
        // In portrait, the share view is placed in the portrait function layout of the view
        // builder, which must be a RecordViewBuilder. In landscape, the control view's own
        // function layout is used.
        if (LivingUtils.isPortrait()){
            livingShareView.setLivingFunctionLayout(((RecordViewBuilder)controlView.getViewBuilder()).getRecordPFunctionLayout());
            ((RecordViewBuilder)controlView.getViewBuilder()).getRecordPFunctionLayout().showFunctionLayout(livingShareView);
        }else {
            controlView.showFunctionLayout(livingShareView);
        }
    }

    @Override
    public void danmaku(ControlView controlView) {
        Log.e("RecordControlAction", "弹幕");
        // The icon's tag holds the danmaku state as "show" or "hide". It must already be set
        // before the first click, because equals is called on it.
        if (controlView.getDanmakuIcon().getTag().equals("show")) {
            controlView.getDanmakuIcon().setTag("hide");
            controlView.getDanmakuIcon().setImageResource(R.drawable.lv_icon_living_dm_hide);
            controlView.getDanmakuView().hide();
        } else {
            controlView.getDanmakuIcon().setTag("show");
            controlView.getDanmakuIcon().setImageResource(R.drawable.lv_icon_living_dm_show);
            // The tag and icon always switch to "show", but the danmaku view itself is shown only
            // while the icon is visible.
            if (controlView.getDanmakuIcon().getVisibility() == View.VISIBLE)
                controlView.getDanmakuView().show();
        }
    }

    @Override
    public void consult(ControlView controlView) {
        if (!UiCommonUtils.isNetworkAvailable()){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            return;
        }
        // Consultation is requested by broadcast, with an action string and a source label,
        // instead of opening a screen here.
        LivingBroadcastElement.sendBroadcast(AppContext.getContext(), "duia.jump.CONSULTATION", "回放横屏咨询");
        Log.e("RecordControlAction", "咨询");
    }

    @Override
    public void beiSu(RecordControlViewImpl controlView) {
        Log.e("RecordControlAction", "倍速");
        // Portrait uses the view's own speed UI. Landscape shows the speed panel inside the
        // function layout.
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlView.showBeisu();
        } else {
            controlView.showFunctionLayout(FunctionViewHelper.getInstance().getRecordBeisuView((RecordControlView) controlView));
        }
    }

    @Override
    public void playOrPause(RecordControlViewImpl controlView) {
        Log.e("RecordControlAction", "暂停或者播放");
        RecordControlView  view = (RecordControlView) controlView;
        // The state string picks the action: "play" pauses, "replay" calls onReplay, and anything
        // else, such as "pause", plays. The icon is set to the new state before the callback runs.
        if (view.getCurrentPlayState().equals("play")) {
            view.setPlayStateIcon("pause");
            ((RecordControlCallBack) controlView.getActionCallBack()).onPause();
        } else if (view.getCurrentPlayState().equals("replay")){
            view.setPlayStateIcon("play");
            ((RecordControlCallBack) controlView.getActionCallBack()).onReplay();
        }else {
            view.setPlayStateIcon("play");
            ((RecordControlCallBack) controlView.getActionCallBack()).onPlay();
        }
    }

    @Override
    public void onSuiTangKao(RecordControlViewImpl controlView) {
        Log.e("RecordControlAction", "随堂考");
        ((RecordControlCallBack) controlView.getActionCallBack()).onSuiTangKao();
    }

    @Override
    public void onQuiz(ControlView controlView) {
        Log.e("RecordControlAction", "提问");
        ((RecordControlCallBack) controlView.getActionCallBack()).onQuiz();
    }

    @Override
    public void onRatio(ControlView controlView) {
        // The ratio panel opens in the function layout in either orientation.
        controlView.showFunctionLayout(FunctionViewHelper.getInstance().getRatioView(controlView));
    }

    @Override
    public void onDaGang(RecordControlViewImpl controlView) {
        Log.e("RecordControlAction", "大纲");
        ((RecordControlCallBack) controlView.getActionCallBack()).onDaGang();
    }

    @Override
    public void playOnBack(RecordControlViewImpl controlView) {
        ((RecordControlCallBack) controlView.getActionCallBack()).onPlayOnBack();
    }
}
