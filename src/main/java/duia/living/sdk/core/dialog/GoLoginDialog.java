/*
 * Shows a two-button prompt asking the user to log in, with the title, message and button labels
 * supplied by the caller. setOperator has to run before the view is created, because
 * onActivityCreated copies the stored strings into the views at that moment and nothing copies
 * them again later. Cancel and confirm each notify the listener if one is set and then close the
 * dialog.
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

public class GoLoginDialog extends BaseDialogHelper implements View.OnClickListener {
    TextView id_choose_dialog_tip1;
    TextView id_choose_dialog_tip2;
    Button id_choose_dialog_ok;
    Button id_choose_dialog_cancel;
    String title, content;
    String leftTitle, rightTitle;

    public static GoLoginDialog getInstance() {
        GoLoginDialog dialogHelper = new GoLoginDialog();
        dialogHelper.setCanceledBack(true);
        dialogHelper.setCanceledOnTouchOutside(false);
        dialogHelper.setGravity(Gravity.CENTER);
        return dialogHelper;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_gologin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        isDimEnabled = true;
        id_choose_dialog_tip1 = (TextView) view.findViewById(R.id.id_choose_dialog_tip1);
        id_choose_dialog_tip2 = (TextView) view.findViewById(R.id.id_choose_dialog_tip2);
        id_choose_dialog_cancel = (Button) view.findViewById(R.id.id_choose_dialog_cancel);
        id_choose_dialog_ok = (Button) view.findViewById(R.id.id_choose_dialog_ok);

        id_choose_dialog_cancel.setText(leftTitle);
        id_choose_dialog_ok.setText(rightTitle);
        id_choose_dialog_tip2.setText(content);
        id_choose_dialog_tip1.setText(title);

        // Only the title row is hidden when empty; an empty message or button label still leaves
        // its view visible with no text.
        if (TextUtils.isEmpty(title)) {
            id_choose_dialog_tip1.setVisibility(View.GONE);
        }
        id_choose_dialog_cancel.setOnClickListener(this);
        id_choose_dialog_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_choose_dialog_cancel) {
            // Cancel tells the listener first and then dismisses, and it still dismisses when no
            // listener is set.
            if (operatorListener != null) {
                operatorListener.cancel();
            }
            dismiss();
        } else if (id == R.id.id_choose_dialog_ok) {
            if (operatorListener != null) {
                // On confirm, an activity that is not in portrait is locked to portrait before
                // goLogin runs, but only when a listener exists; with no listener the orientation
                // stays as it is and the dialog just closes.
                if (!LivingUtils.isPortrait()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                operatorListener.goLogin();
            }
            dismiss();
        }
    }

    private OnOperatorListener operatorListener;

    /**
     * Stores values only and updates no views, so calling it after the view has been built leaves
     * the shown text unchanged.
     */
    public void setOperator(OnOperatorListener operatorListener, String leftTitle, String rightTitle,
                            String title, String content) {
        this.operatorListener = operatorListener;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
        this.content = content;
        this.title = title;
    }

    public interface OnOperatorListener {
        void cancel();

        void goLogin();
    }

}
