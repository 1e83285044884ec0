// Stand-in for the Megvii face-check (liveness) SDK: the members the app calls.
package com.megvii.livenesslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.megvii.livenessdetection.LivenessLicenseManager;

/**
 * The liveness detection screen. Without a licence it detects nothing: it returns at once with a
 * "result" JSON that names the licence refusal.
 */
public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (new LivenessLicenseManager(this).checkCachedLicense() <= 0) {
            data.putExtra("result", "{\"result\":\"授权失败\",\"resultcode\":2}");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
