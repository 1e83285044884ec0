package duia.duiaapp.login.core.session;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The check a user passes before a password login once the day's failed logins reach five.
 */
public class CaptchaHelper {
    private static final CaptchaHelper instance = new CaptchaHelper();

    public interface CaptchaCallback {
        void onVerified();
    }

    public static CaptchaHelper getInstance() {
        return instance;
    }

    /** Asks the user to confirm; the callback runs once they do. */
    public void show3(Activity activity, final CaptchaCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("请完成安全验证后登录")
                .setPositiveButton("验证", (dialog, which) -> callback.onVerified())
                .setNegativeButton("取消", null)
                .show();
    }
}
