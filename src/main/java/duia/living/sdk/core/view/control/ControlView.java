/*
 * Contract for a player control overlay. It exposes its widgets: the page-number text, the toggle
 * and share icons, the danmaku icon with its DanmakuView, and the root container. It holds a view
 * builder and two action callbacks, set through the setters. It switches between content,
 * network-error and loading displays. setToggleTypeView picks the toggle button's look from an
 * integer state, and showFunctionLayout is handed the view to present in the function area.
 */
package duia.living.sdk.core.view.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;

import master.flame.danmaku.ui.widget.DanmakuView;

public interface ControlView {
    TextView      getPPTNumView();
    ImageView     getToggleView();
    ImageView     getDanmakuIcon();
    ControlView   getControlView();
    DanmakuView   getDanmakuView();

    ImageView getShareView();

    ViewGroup                 getControlRootView();
    BaseViewBuilder getViewBuilder();
    ContorlActionCallBack     getActionCallBack();
    ContorlBackActionCallBack getBackActionCallBack();

    void showContent();
    void showNetError();
    void showLoading();
    void onGoBackAciton();
    void hideFunctionLayout();
    void onConsultAciton();

    void setViewBuilder(BaseViewBuilder viewBuilder);
    void setActionCallBack(ContorlActionCallBack actionCallBack);
    void setBackActionCallBack(ContorlBackActionCallBack backActionCallBack);
    /**
     * 切换按钮的显示类型
     *
     * @param state 按钮的状态
     */
    void setToggleTypeView(int state);

    void  showFunctionLayout(View view);

}
