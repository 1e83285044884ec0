/*
 * Wraps PermissionExplainDialog in a DialogFragment. The permission list and request code travel
 * in the arguments Bundle, so they are available again whenever the fragment recreates its dialog.
 */
package com.evdanix.permission_pop.library;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ApplyPermissionExplainDialogFragment extends DialogFragment {

    public static ApplyPermissionExplainDialogFragment newInstance(String[] permissions, int requestCode) {
        ApplyPermissionExplainDialogFragment instance = new ApplyPermissionExplainDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("DUIA_KEY_PERMISSIONS", permissions);
        bundle.putInt("DUIA_KEY_REQUEST_CODE", requestCode);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads back the two values that newInstance stored under the same keys.
        int requestCode = getArguments().getInt("DUIA_KEY_REQUEST_CODE");
        String[] permissions = getArguments().getStringArray("DUIA_KEY_PERMISSIONS");
        PermissionExplainDialog dialog = new PermissionExplainDialog(
                getContext(), permissions, requestCode);
        return dialog;
    }

}
