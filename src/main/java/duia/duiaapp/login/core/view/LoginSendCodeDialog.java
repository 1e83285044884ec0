/*
 * Shows a centered dialog that back press can cancel but an outside tap cannot, offering two ways
 * to receive a verification code. Once the activity is created it styles the card and binds both
 * buttons to this class through BindingClickHelper. A click calls the matching SendCodeListener
 * method and then closes the dialog. setListener has to be called before the dialog can be
 * clicked, because onClick uses listener without a null check.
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

public class LoginSendCodeDialog extends BaseDialogHelper implements ClickListener {

    /**
     * Set only through setListener; there is no default value.
     */
    SendCodeListener listener;

    public static LoginSendCodeDialog newInstance() {
        LoginSendCodeDialog fragment = new LoginSendCodeDialog();
        fragment.setCanceledBack(true);
        fragment.setCanceledOnTouchOutside(false);
        fragment.setGravity(Gravity.CENTER);
        return fragment;
    }

    @Override
    public View createView(Context mContext, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_login_sendcode, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        rootView.findViewById(R.id.cl_send_layout).setBackground(UiCommonUtils.createRoundedDrawable(8, 0,
                R.color.cl_ffffff, R.color.cl_ffffff));
        TextView tv_voicesend = rootView.findViewById(R.id.tv_voicesend);
        TextView tv_msgsend = rootView.findViewById(R.id.tv_msgsend);

        BindingClickHelper.bindClick(tv_msgsend, this);
        BindingClickHelper.bindClick(tv_voicesend, this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id because both buttons share this one handler.
        int i = v.getId();
        if (i == R.id.tv_voicesend) {
            // The callback runs before dismiss, so the caller reacts while the dialog is still
            // attached.
            listener.onVoiceSend();
            dismiss();
        } else if (i == R.id.tv_msgsend) {
            listener.onMsgSend();
            dismiss();
        }
    }

    public void setListener(SendCodeListener listener) {
        this.listener = listener;
    }

    public interface SendCodeListener {
        /**
         * 语音验证码
         */
        void onVoiceSend();

        /**
         * 短信验证码
         */
        void onMsgSend();
    }
}
