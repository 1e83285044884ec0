package duia.duiaapp.login.core.session;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import duia.duiaapp.login.R;

/**
 * The two looks of the login forms' action buttons: active (green, white text) and disabled
 * (grey text).
 */
public class ButtonStyles {

    public static void applyActiveStyle(TextView button) {
        button.setBackgroundResource(R.drawable.shape_login_corner_point);
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.cl_ffffff));
    }

    public static void applyDisabledStyle(TextView button) {
        button.setBackgroundResource(R.drawable.shape_login_corner);
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.cl_999999));
    }
}
