/*
 * Shows a centred two-button dialog about the floating-window permission and hands the user's
 * choice to an optional callback. The factory configures the dialog, createView inflates the
 * layout, and onActivityCreated wires both buttons once the view exists. Every click on either
 * button ends in dismiss, whether or not a callback is registered.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.living.sdk.R;

public class FloatPermissionDialog extends BaseDialogHelper implements android.view.View.OnClickListener {


    private TextView mTv_float_cancel;
    private TextView mTv_float_ok;

    public static FloatPermissionDialog getInstance() {
        FloatPermissionDialog dialogHelper = new FloatPermissionDialog();
        // A back press may close the dialog, but a tap outside may not.
        dialogHelper.setCanceledBack(true);
        dialogHelper.setWidth(0.8F);
        dialogHelper.setCanceledOnTouchOutside(false);
        dialogHelper.setGravity(Gravity.CENTER);
        return dialogHelper;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.lv_dialog_float_permission_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        // Dimming is switched on each time onActivityCreated runs.
        isDimEnabled = true;

        mTv_float_cancel = (TextView) view.findViewById(R.id.tv_float_cancel);
        mTv_float_ok = (TextView) view.findViewById(R.id.tv_float_ok);
        mTv_float_cancel.setOnClickListener(this);
        mTv_float_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference, not by id, and the dialog closes after either one even
        // when no callback is set.
        if (mTv_float_cancel == v) {
            if(mOnFloatPermissionClick!=null){
                mOnFloatPermissionClick.onCancel();
            }
        }else if(mTv_float_ok ==v){
            if(mOnFloatPermissionClick!=null){
                mOnFloatPermissionClick.onOpen();
            }
        }
        dismiss();
    }

    /**
     * Null until setOnFloatPermissionClick runs; onClick reads it at click time, so it can be set
     * before or after the dialog is shown.
     */
    private onFloatPermissionClick mOnFloatPermissionClick;
    public void setOnFloatPermissionClick(onFloatPermissionClick onFloatPermissionClick){
        this.mOnFloatPermissionClick =onFloatPermissionClick;
    }
    public interface onFloatPermissionClick{
        void onOpen();
        void  onCancel();
    }
}
