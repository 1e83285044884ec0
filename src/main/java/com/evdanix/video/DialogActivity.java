/*
 * Activity that, once its root layout is attached, covers itself with a full-screen popup built
 * from the video_runoff_download strings. Tapping tv_goon stores true under "isgoonvideo" in
 * shared preferences, and tapping tv_wifistate stores false; either tap dismisses the popup and
 * finishes the activity. Framework dialog creation is routed to PermissionDialogHook.
 */
package com.evdanix.video;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.video.utils.SharedPrefsUtils;

public class DialogActivity extends Activity {
    public PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_app_dialog);
        // The popup is shown from a posted Runnable because showAtLocation needs the anchor view
        // to be attached to a window; calling it directly in onCreate can fail with a
        // BadTokenException.
        findViewById(R.id.app_dialog_ll).post(new Runnable() {
            @Override
            public void run() {
                showRunoffDialog();
            }
        });
    }

    private void showRunoffDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.video_dialog_choose_runoff, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.runoff_title);
        TextView tvContent = (TextView) view.findViewById(R.id.runoff_content);
        TextView tvGoOn = (TextView) view.findViewById(R.id.tv_goon);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_wifistate);
        tvTitle.setText(getResources().getString(R.string.video_runoff_download_title));
        tvContent.setText(getResources().getString(R.string.video_runoff_download_content));
        tvGoOn.setText(getResources().getString(R.string.video_runoff_download_goon));
        tvTips.setText(getResources().getString(R.string.video_runoff_download_state));
        // Setting MATCH_PARENT in both dimensions makes the popup cover the whole window.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The anchor only supplies the window token; with NO_GRAVITY and offsets 0,0, the popup
        // sits at the top-left corner.
        popupWindow.showAtLocation((View) findViewById(R.id.app_dialog_ll), Gravity.NO_GRAVITY, 0, 0);
        //继续点击
        tvGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.saveBoolean(DialogActivity.this, "isgoonvideo", true);
                // The popup is dismissed before finish() so that its window is not left attached
                // to a destroyed activity.
                popupWindow.dismiss();
                finish();
            }
        });
        //不继续点击
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining writes false instead of removing the key, so readers see an explicit
                // answer.
                SharedPrefsUtils.saveBoolean(DialogActivity.this, "isgoonvideo", false);
                popupWindow.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back writes nothing, so "isgoonvideo" keeps whatever value was last saved.
        super.onBackPressed();
        finish();
    }


    /**
     * Gives code in this package access to the Activity's default dialog creation, which the
     * override below bypasses.
     */
    final Dialog callSuperOnCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }


    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Every managed dialog id and its arguments go to PermissionDialogHook together with this
        // activity.
        return PermissionDialogHook.createPermissionDialog(this, id, args);
    }

}
