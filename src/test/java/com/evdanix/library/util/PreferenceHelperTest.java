/*
 * Checks PreferenceHelper's lookup rules across its preference files. A key committed only to
 * "qbank-setting" can be read through "duia_share_common", but a read without a file name does not
 * see it. A value stored in the file asked for wins over the other file's value. setBoolean and
 * getBoolean without a file name round-trip.
 */
package com.evdanix.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void commonAndQbankFilesFallBackToEachOtherButTheDefaultFileDoesNot() {
        PreferenceHelper.commitString(context, "qbank-setting", "sku", "12");
        assertEquals("12", PreferenceHelper.getString(context, "duia_share_common", "sku", "none"));
        // The three-argument getString reads the default file, which has no fallback, so the
        // default "none" comes back.
        assertEquals("none", PreferenceHelper.getString(context, "sku", "none"));

        PreferenceHelper.commitBoolean(context, "duia_share_common", "vip", false);
        PreferenceHelper.commitBoolean(context, "qbank-setting", "vip", true);
        // Both files hold "vip", and the common file's own false is returned, so the other file is
        // not consulted when the key is present.
        assertFalse(PreferenceHelper.getBoolean(context, "duia_share_common", "vip", true));

        PreferenceHelper.setBoolean(context, "agreed", true);
        assertTrue(PreferenceHelper.getBoolean(context, "agreed", false));
    }
}
