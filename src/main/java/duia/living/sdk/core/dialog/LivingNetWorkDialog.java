/*
 * Shows a fixed two-button prompt that neither a back press nor an outside tap can close, so the
 * user must press one of the buttons. onActivityCreated hides the first tip row and sets the
 * message and both labels from string literals. Each button notifies OnClickInterBack when one is
 * set and then dismisses allowing state loss.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;

public class LivingNetWorkDialog extends BaseDialogHelper  implements Listeners.ClickListener  {
    private TextView mTip;
    private TextView mTip2;
    private Button mOk;
    private Button mCancel;
    /**
     * Receives both the cancel and the ok events; it stays null until setOnNetClickListener runs.
     */
    private OnClickInterBack mCancleClick;
    public static LivingNetWorkDialog getInstance() {
        LivingNetWorkDialog dialogHelper = new LivingNetWorkDialog();
        // Unlike the other dialogs here, back press is disabled, so only the two buttons can close
        // it.
        dialogHelper.setCanceledBack(false);
        dialogHelper.setCanceledOnTouchOutside(false);
        dialogHelper.setGravity(Gravity.CENTER);

        return dialogHelper;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.lv_dialog_netdialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isDimEnabled = true;
        View view=getView();
        RelativeLayout relativeLayout=(RelativeLayout)view.findViewById(R.id.rl_net_dialog_root);
        relativeLayout.setBackground(UiCommonUtils.createRoundedDrawable(8,0, R.color.cl_ffffff, R.color.cl_ffffff));
        mTip = (TextView) view.findViewById(R.id.id_choose_dialog_tip);
        mTip2 = (TextView) view.findViewById(R.id.id_choose_dialog_tip2);
        mOk = (Button) view.findViewById(R.id.id_choose_dialog_ok);
        mCancel = (Button) view.findViewById(R.id.id_choose_dialog_cancel);
        // The message and both labels are set in code here, replacing whatever text the layout
        // holds.
        mTip.setVisibility(View.GONE);
        mTip2.setText("\u5f53\u524d\u4e3a\u975ewifi\u73af\u5883,\u7ee7\u7eed\u64ad\u653e\u5c06\u4f1a\u6d88\u8017\u624b\u673a\u6d41\u91cf");
        mOk.setText("\u7ee7\u7eed\u64ad\u653e");
        mCancel.setText("\u9000\u51fa\u6559\u5ba4");
        // Clicks are bound through the helper's bindClick rather than setOnClickListener, which is
        // why the class implements the helper's ClickListener.
        BindingClickHelper.bindClick(mOk, this);
        BindingClickHelper.bindClick(mCancel, this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.id_choose_dialog_cancel){
            if(mCancleClick!=null){
                mCancleClick.clickCancel();
            }
            // dismissAllowingStateLoss lets the dialog close even after the host activity has
            // saved its state.
            dismissAllowingStateLoss();
        }else if(id==R.id.id_choose_dialog_ok){
            if(mCancleClick!=null){
                mCancleClick.clickOk();
            }
            dismissAllowingStateLoss();
        }
    }
    public void setOnNetClickListener(OnClickInterBack onClickInterBack){
        this.mCancleClick =onClickInterBack;
    }
    public interface OnClickInterBack{
        void clickCancel();
        void clickOk();
    }
}
