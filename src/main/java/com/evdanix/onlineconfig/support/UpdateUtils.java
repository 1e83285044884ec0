/*
 * Decides whether a remote version string is newer than the local one and gives the directory
 * where downloaded APKs are saved. isVersionNewer walks the dotted numeric parts of both strings
 * through parseVersionPart. It falls back to a numeric suffix after a dash only when all the parts
 * match.
 */
package com.evdanix.onlineconfig.support;

import android.os.Environment;

import java.io.File;

public class UpdateUtils {

    /**
     * Returns false if either input is null or empty. The text after the first dash, minus its
     * first four characters, is parsed as a tie-break id, so 1.2.0-abcd7 gives 7. That text must
     * be four characters followed by digits, or parsing throws.
     */
    public static boolean isVersionNewer(String remoteVersion, String localVersion) {
        if (remoteVersion == null
                || remoteVersion.length() == 0
                || localVersion == null
                || localVersion.length() == 0) {
            return false;
        }
        String[] remoteVersionsWithId = remoteVersion.split("-");
        String[] localVersionsWithId = localVersion.split("-");

        String remoteVersions = remoteVersionsWithId[0];
        String localVersions = localVersionsWithId[0];
        int remoteId = 0;
        int localId = 0;
        if (remoteVersionsWithId.length > 1) {
            remoteId = Integer.parseInt(remoteVersionsWithId[1].substring(4));
        }
        if (localVersionsWithId.length > 1) {
            localId = Integer.parseInt(localVersionsWithId[1].substring(4));
        }

        int currentRemoteVersionIndex = 0;
        int currentLocalVersionIndex = 0;
        // Compares numerically, part by part, until either string runs out, so 1.10 against 1.9 is
        // true because 10 > 9.
        while (currentRemoteVersionIndex < remoteVersions.length()
                && currentLocalVersionIndex < localVersions.length()) {
            int[] remoteVersion1 = parseVersionPart(remoteVersions, currentRemoteVersionIndex);
            int[] localVersion1 = parseVersionPart(localVersions, currentLocalVersionIndex);
            if (remoteVersion1[0] < localVersion1[0]) {
                return false;
            } else if (remoteVersion1[0] > localVersion1[0]) {
                return true;
            }
            currentRemoteVersionIndex = remoteVersion1[1] + 1;
            currentLocalVersionIndex = localVersion1[1] + 1;
        }
        // An index reaches length + 1 once its string is fully read. For 1.2.3 against 1.2, both
        // indices stop at 4, which is the local length + 1 but below the remote length + 1 of 6.
        // So the longer remote wins and the method returns true.
        if (currentRemoteVersionIndex == remoteVersions.length() + 1
                && currentLocalVersionIndex == localVersions.length() + 1) {
            return remoteId > localId;
        } else if (currentRemoteVersionIndex < remoteVersions.length() + 1) {
            return true;
        }
        return false;
    }

    /**
     * Reads from index up to the next dot or the end and returns {value, position of that dot or
     * of the end}. An empty or non-numeric part makes Integer.parseInt throw.
     */
    public static int[] parseVersionPart(String version, int index) {
        int[] result = new int[2];
        StringBuilder stringBuilder = new StringBuilder();
        while (index < version.length() && version.charAt(index) != '.') {
            stringBuilder.append(version.charAt(index));
            index++;
        }
        result[0] = Integer.parseInt(stringBuilder.toString());
        result[1] = index;
        return result;
    }

    /**
     * Builds the path from the external storage root, Android/data/, the package name and
     * online_update/, ending with a separator.
     */
    public static String getUpdateDir() {
        String PROJECT_NAME = "Android/data/" + AppContext.getApplication().getPackageName();
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + PROJECT_NAME + File.separator + "online_update/";
    }
}
