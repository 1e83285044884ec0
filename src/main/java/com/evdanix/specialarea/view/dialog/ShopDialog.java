/*
 * Fragment-based dialog that shows the shop permission layout on a transparent, untitled window
 * about 300 dp wide. Window features are requested in onCreateView before the content is inflated,
 * and the width is set in onStart.
 */
package com.evdanix.specialarea.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.R;

/**
 * 商城权限开通
 */

public class ShopDialog extends DialogFragment {

    TextView tvOpenPermission;
    ImageView ivClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // The no-title feature must be requested before the dialog's content is set, which is
            // why it is done here, ahead of inflation.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.sa_dialog_shop, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Converts 300 dp to pixels through the screen density; for example, density 2.0 gives 600
        // pixels.
        p.width = (int) (300 * getResources().getDisplayMetrics().density);
        setCancelable(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding only when the fragment is not attached and no fragment holds the tag avoids
        // stacking duplicates on repeated calls. commitAllowingStateLoss lets the commit go
        // through even after the host's state has been saved.
        if (!isAdded() && manager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            manager.executePendingTransactions();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }

    }
}
