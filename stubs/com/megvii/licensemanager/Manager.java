// Stand-in for the Megvii face-check (liveness) SDK: the members the app calls.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches licences from the vendor's licence server. This stand-in reaches no server, so no
 * licence is ever granted.
 */
public class Manager {
    private final List<ILicenseManager> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        licenseManagers.add(licenseManager);
    }

    public void takeLicenseFromNetwork(String uuid) {
    }
}
