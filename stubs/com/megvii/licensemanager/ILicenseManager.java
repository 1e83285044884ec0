// Stand-in for the Megvii face-check (liveness) SDK: the members the app calls.
package com.megvii.licensemanager;

/**
 * A product licence that the Manager fetches.
 */
public interface ILicenseManager {
    /** Seconds the cached licence stays valid; 0 when there is none. */
    long checkCachedLicense();
}
