/*
 * Dialog that prompts the user to register. Its start button opens LoginActivity when fromType is
 * 101 and RegisterActivity otherwise, passing schemeBundle along. Any click, including the close
 * icon, dismisses it. While attached it also dismisses itself on any configuration change;
 * onActivityCreated registers that callback on the application context and onDetach removes it.
 */
package duia.duiaapp.login.core.view;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;

/**
 * 注册解锁弹窗，引导用户注册或登录
 */
public class RegisterUnlockDialog extends BaseDialogHelper implements View.OnClickListener, Listeners.ClickListener {

    /**
     * Forwarded unchanged under the "scheme" extra to whichever screen is opened.
     */
    Bundle schemeBundle;
    private ComponentCallbacks configCallbacks;
    /**
     * 101 selects the login screen; any other value, including the default 0, selects
     * registration.
     */
    private int fromType;

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_register_unlock_layout, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        TextView tvGoRegister = contentView.findViewById(R.id.tv_start_register);
        ImageView ivClose = contentView.findViewById(R.id.iv_register_unlock_close);
        BindingClickHelper.bindClick(tvGoRegister, this);
        BindingClickHelper.bindClick(ivClose, this);

        // Created only when absent. onDetach clears the field, so a re-attached dialog builds and
        // registers a fresh callback.
        if (configCallbacks == null) {
            configCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    dismiss();
                }

                @Override
                public void onLowMemory() {

                }
            };
        }
        // The application context outlives the dialog, so the callback stays registered until
        // onDetach removes it.
        AppContext.getContext().registerComponentCallbacks(configCallbacks);
    }


    @Override
    public void onClick(View v) {
        int view = v.getId();
        if (R.id.tv_start_register == view) {

            if (fromType == 101) {
                // 跳转登录帐号
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("scheme", schemeBundle);
                startActivity(intent);
            } else {
                Intent startIntent = new Intent(new Intent(getActivity(), RegisterActivity.class));
                startIntent.putExtra("scheme", schemeBundle);
                // The "registerType" extra marks this launch as the common registration flow.
                startIntent.putExtra("registerType", "commonRegister");
                startActivity(startIntent);
            }
        }
        // Runs for both ids: the close icon just dismisses, and the start button dismisses after
        // launching its screen.
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check skips unregistering when nothing is registered. Clearing the field lets
        // onActivityCreated create a new callback next time.
        if (configCallbacks != null) {
            AppContext.getContext().unregisterComponentCallbacks(configCallbacks);
            configCallbacks = null;
        }

    }
}
