/*
 * Robolectric tests of the area picking dialog, whose views are reached by position. The content
 * view's first child is the dialog's root, which holds the row of wheels (province, city,
 * district) at index 0 and the confirm control at index 1. One test goes through the goods award
 * address form; the other shows the dialog directly, with a listener that records the area named
 * on confirm.
 */
package com.evdanix.cet.area.select.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.clockin.view.ConvertEntityGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AreaSelectDialogTest {
    /** The address form of a goods award (opened by the award list, AcquiredAwardLIstActivity) takes the area picked. */
    @Test
    public void theAwardAddressFormShowsTheAreaPickedInTheDialog() {
        Activity awards = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher's intent is taken from the blank activity's shadow and used to build the
        // form, as the award list would.
        ConvertEntityGoodsActivity.LAUNCHER.start(awards, 7L, "Notebook", null, 0);
        Intent opened = shadowOf(awards).getNextStartedActivity();
        ConvertEntityGoodsActivity form = Robolectric.buildActivity(ConvertEntityGoodsActivity.class, opened).setup().get();

        form.findViewById(R.id.click_show_select_address_dialog_area).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The path is content, then its first child (the dialog's root), then that root's first
        // child, the wheel row.
        LinearLayout wheels = (LinearLayout) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(2);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(1);
        ((ViewGroup) wheels.getParent()).getChildAt(1).performClick();
        // Idling runs the confirm tap's work, so the form gets the area. The confirm control is
        // the root's second child, reached through the wheel row's parent.
        shadowOf(Looper.getMainLooper()).idle();

        // The form's text joins the names with no spaces, while getConsigneeArea keeps them
        // space-separated.
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.please_select_address_tv)).getText().toString());
        assertEquals("广东省 深圳市 南山区", form.getConsigneeArea());
    }

    @Test
    public void turningTheProvinceWheelRefillsCitiesAndConfirmHandsOnTheChosenArea() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener hand the area name back to the test.
        final String[] chosen = new String[1];
        Dialog dialog = new AreaSelectDialog().show(activity, new AreaSelectDialog.AreaSelectListener() {
            @Override
            public void onAreaSelected(String areaName) {
                chosen[0] = areaName;
            }

            @Override
            public void onCancel() {
            }
        });
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout wheels = (LinearLayout) root.getChildAt(0);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(2);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(1);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(-1);

        // Confirm is the root's second child. Even with the district wheel set to -1 above, the
        // expected area still ends in 南山区.
        root.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省 深圳市 南山区", chosen[0]);
    }
}
