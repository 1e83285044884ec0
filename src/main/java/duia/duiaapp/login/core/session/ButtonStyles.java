package duia.duiaapp.login.core.session;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import duia.duiaapp.login.LoginResources;

/**
 * The two looks of the login forms' action buttons: active (green, white text) and disabled
 * (grey text).
 */
public class ButtonStyles {

    public static void applyActiveStyle(TextView button) {
        button.setBackgroundResource(LoginResources.DrawableRes.shape_login_corner_point);
        button.setTextColor(ContextCompat.getColor(button.getContext(), LoginResources.ColorRes.cl_ffffff));
    }

    public static void applyDisabledStyle(TextView button) {
        button.setBackgroundResource(LoginResources.DrawableRes.shape_login_corner);
        button.setTextColor(ContextCompat.getColor(button.getContext(), LoginResources.ColorRes.cl_999999));
    }
}
