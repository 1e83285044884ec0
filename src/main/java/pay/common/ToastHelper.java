/*
 * Shows a short toast using the Application from AppContextHolder.
 */
package pay.common;

import android.widget.Toast;

public class ToastHelper {

    public static void showToast(String msg) {
        Toast.makeText(AppContextHolder.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
