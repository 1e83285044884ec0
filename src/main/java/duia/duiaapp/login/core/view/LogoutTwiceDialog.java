/*
 * Shows a centered logout confirmation that back press can cancel but an outside tap cannot. Once
 * the activity is created it styles the card and binds the confirm and cancel buttons to this
 * class through BindingClickHelper. Each button calls its LogoutListener method and then closes
 * the dialog. setListener must come before any click, because onClick calls the listener without a
 * null check.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;

public class LogoutTwiceDialog extends BaseDialogHelper implements ClickListener {
    /**
     * Given by the caller through setListener; both buttons call into it.
     */
    LogoutListener listener;

    public static LogoutTwiceDialog newInstance() {
        LogoutTwiceDialog fragment = new LogoutTwiceDialog();
        fragment.setCanceledBack(true);
        fragment.setCanceledOnTouchOutside(false);
        fragment.setGravity(Gravity.CENTER);
        return fragment;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_logout_twice, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        rootView.findViewById(R.id.logout_layout).setBackground(UiCommonUtils.createRoundedDrawable(8, 0,
                R.color.cl_ffffff, R.color.cl_ffffff));
        TextView tv_confirm_logout = rootView.findViewById(R.id.tv_confirm_logout);
        TextView tv_cancel_logout = rootView.findViewById(R.id.tv_cancel_logout);

        BindingClickHelper.bindClick(tv_confirm_logout, this);
        BindingClickHelper.bindClick(tv_cancel_logout, this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_confirm_logout) {
            // Both branches notify the listener before dismiss, so cancel is reported as an
            // explicit choice too.
            listener.onConfirm();
            dismiss();
        } else if (i == R.id.tv_cancel_logout) {
            listener.onCancel();
            dismiss();
        }
    }

    public interface LogoutListener {
        void onConfirm();

        void onCancel();
    }

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }
}
