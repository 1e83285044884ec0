/*
 * Asks the user to confirm or cancel the listener's goSTK action, with a title, message and button
 * labels supplied by the caller. setOperator must run before the view is created, because
 * onActivityCreated copies its strings into the layout and hides the title when it is empty.
 * Cancel and OK each call the matching listener method and close the dialog, and OK first switches
 * the activity to portrait if it is not already.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LivingUtils;

public class STKWarningDialog extends BaseDialogHelper implements View.OnClickListener {
    TextView id_choose_dialog_tip1;
    TextView id_choose_dialog_tip2;
    Button id_choose_dialog_cancel;
    Button id_choose_dialog_ok;
    private OnOperatorListener operatorListener;
    String leftTitle;
    String rightTitle;
    String content;
    String title;

    public static STKWarningDialog getInstance() {
        STKWarningDialog dialog = new STKWarningDialog();
        // The back key closes it, but an outside touch does not.
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public interface OnOperatorListener {
        void goSTK();
        void cancel();
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_gologin, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        isDimEnabled = true;

        id_choose_dialog_tip1 = view.findViewById(R.id.id_choose_dialog_tip1);
        id_choose_dialog_tip2 = view.findViewById(R.id.id_choose_dialog_tip2);
        id_choose_dialog_cancel = view.findViewById(R.id.id_choose_dialog_cancel);
        id_choose_dialog_ok = view.findViewById(R.id.id_choose_dialog_ok);
        // If setOperator was never called, these labels are null and setText shows empty buttons.
        id_choose_dialog_cancel.setText(leftTitle);
        id_choose_dialog_ok.setText(rightTitle);
        id_choose_dialog_tip2.setText(content);
        id_choose_dialog_tip1.setText(title);

        // Only the title is hidden when null or empty; the message view stays visible even with no
        // text.
        if(TextUtils.isEmpty(title)) {
            id_choose_dialog_tip1.setVisibility(View.GONE);
        }
        id_choose_dialog_cancel.setOnClickListener(this);
        id_choose_dialog_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_choose_dialog_cancel) {
            if (this.operatorListener != null) {
                this.operatorListener.cancel();
            }
            dismiss();
        } else if (id == R.id.id_choose_dialog_ok) {
            if (this.operatorListener != null) {
                // Orientation changes only when a listener is set, and the portrait request is
                // made before goSTK runs.
                if (!LivingUtils.isPortrait()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                this.operatorListener.goSTK();
            }
            // Dismisses even with no listener, so the OK button always closes the dialog.
            dismiss();
        }
    }

    /**
     * Arguments come as left label, right label, title, then message. They are only stored here
     * and applied when the view is created.
     */
    public void setOperator(OnOperatorListener operatorListener,String left,String right,String title,String content) {
        this.operatorListener = operatorListener;
        this.leftTitle = left;
        this.rightTitle = right;
        this.content = content;
        this.title = title;
    }

}
