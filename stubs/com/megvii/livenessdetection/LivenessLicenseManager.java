// Stand-in for the Megvii face-check (liveness) SDK: the members the app calls.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

/**
 * The liveness detection licence. The licence check always refuses: no licence is cached.
 */
public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
