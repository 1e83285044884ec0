package com.evdanix.tool_core.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The root folders of the storage volumes that the app can write to, the primary volume first.
 */
public class StorageUtils {
    private final Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /** Each volume's app folder (root/Android/data/package/files) with its app part cut off. */
    public String[] getVolumePaths() {
        List<String> roots = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getAbsolutePath();
            int app = path.indexOf("/Android/data/");
            roots.add(app > 0 ? path.substring(0, app) : path);
        }
        return roots.toArray(new String[0]);
    }
}
