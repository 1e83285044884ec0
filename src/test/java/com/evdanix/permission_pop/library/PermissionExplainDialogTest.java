/*
 * Checks, under Robolectric, that a camera permission request routed through
 * PermissionRequestProxy first shows an explanation dialog and reaches the system only after that
 * dialog's OK is tapped. The request code and permissions reach the system as given, and the
 * dialog is closed afterwards.
 */
package com.evdanix.permission_pop.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionExplainDialogTest {

    @Test
    public void aPermissionRequestIsExplainedFirstAndAskedOfTheSystemOnOk() {
        Utils.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The hooked Activity.requestPermissions call.
        PermissionRequestProxy.proxyRequestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 12);
        // Idling the main looper runs the posted fragment work, so the explanation dialog exists
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // No system request yet: the explanation comes before asking.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        // The dialog is taken from the activity's first fragment; the cast fails if that fragment
        // is not a DialogFragment.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        TextView explain = dialog.findViewById(R.id.explain_tv);
        assertEquals(activity.getString(R.string.p_pop_camera_explain), explain.getText().toString());

        dialog.findViewById(R.id.ok_tv).performClick();
        // The OK tap's forwarded request may be posted, so the looper is idled again before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The code 12 passed to the proxy comes back unchanged on the system request.
        assertEquals(12, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertFalse(dialog.isShowing());
    }
}
