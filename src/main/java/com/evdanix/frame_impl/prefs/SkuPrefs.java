/*
 * Stores the current SKU choice and per-SKU subject choices in one private SharedPreferences file,
 * behind a singleton that is created lazily. The first getInstance call builds the instance and
 * opens the file; later calls ignore their Context. Each getter and setter checks prefs for null
 * first. When it is null, getters return the same default the file lookup would (0, null, or true
 * for the zx flag) and setters do nothing. Writes go through apply(), which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.evdanix.frame_impl.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.frame_impl.api.SkuInfoStore;

public class SkuPrefs implements SkuInfoStore {

    private static final String PREFS_NAME = "duia_info_config";

    /**
     * Each of these keys holds one global value, so a later setter call overwrites the earlier one
     * with no per-SKU history.
     */
    private static final String KEY_SKU_ID = "duia_info_sku_id";
    private static final String KEY_SKU_NAME = "duia_info_sku_name";
    private static final String KEY_SKU_ZX = "duia_info_sku_zx";
    private static final String KEY_SKU_GROUP_ID = "duia_info_sku_group_id";
    private static final String KEY_SKU_PARENT_ID = "duia_info_sku_parent_id";

    /**
     * Prefixes that get the SKU id appended, and for names also "_" and the subject id. For
     * example, SKU 12 maps to "duia_info_tk_subject_id_12", and SKU 12 with subject 5 maps to
     * "duia_info_tk_subject_name_12_5".
     */
    private static final String KEY_TK_SUBJECT_ID = "duia_info_tk_subject_id_";
    private static final String KEY_TK_SUBJECT_NAME = "duia_info_tk_subject_name_";
    /**
     * Same key scheme as the tk prefixes, but in a separate namespace, so tk and plain subject
     * values for one SKU never collide.
     */
    private static final String KEY_SUBJECT_ID = "duia_info_subject_id_";
    private static final String KEY_SUBJECT_NAME = "duia_info_subject_name_";

    private static SkuPrefs instance;

    private SharedPreferences prefs;

    private SkuPrefs() {
    }

    /**
     * Double-checked creation under the class lock. Only the Context passed on the very first call
     * is used to open the file.
     */
    public static SkuPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SkuPrefs.class) {
                if (instance == null) {
                    instance = new SkuPrefs();
                    instance.initPrefs(context);
                }
            }
        }
        return instance;
    }

    private void initPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public long getSkuId() {
        if (prefs != null)
            return prefs.getLong(KEY_SKU_ID, 0L);
        return 0L;
    }

    @Override
    public void setSkuId(long id) {
        if (prefs != null)
            prefs.edit().putLong(KEY_SKU_ID, id).apply();
    }

    @Override
    public String getSkuName() {
        if (prefs != null)
            return prefs.getString(KEY_SKU_NAME, null);
        return null;
    }

    @Override
    public void setSkuName(String name) {
        if (prefs != null)
            prefs.edit().putString(KEY_SKU_NAME, name).apply();
    }

    @Override
    public boolean isSkuZx() {
        // The default is true, so a flag that was never written reads as set.
        if (prefs != null)
            return prefs.getBoolean(KEY_SKU_ZX, true);
        return true;
    }

    @Override
    public void setSkuZx(boolean isZx) {
        if (prefs != null)
            prefs.edit().putBoolean(KEY_SKU_ZX, isZx).apply();
    }

    @Override
    public long getSkuGroupId() {
        if (prefs != null)
            return prefs.getLong(KEY_SKU_GROUP_ID, 0L);
        return 0L;
    }

    @Override
    public void setSkuGroupId(long groupId) {
        if (prefs != null)
            prefs.edit().putLong(KEY_SKU_GROUP_ID, groupId).apply();
    }

    @Override
    public long getSkuParentId() {
        if (prefs != null)
            return prefs.getLong(KEY_SKU_PARENT_ID, 0L);
        return 0L;
    }

    @Override
    public long getTkSubjectId(long skuId) {
        // A SKU with nothing stored returns 0, which callers cannot tell apart from a stored
        // subject id of 0.
        if (prefs != null)
            return prefs.getLong(KEY_TK_SUBJECT_ID + skuId, 0L);
        return 0L;
    }

    @Override
    public void setTkSubjectId(long skuId, long subjectId) {
        if (prefs != null)
            prefs.edit().putLong(KEY_TK_SUBJECT_ID + skuId, subjectId).apply();
    }

    @Override
    public String getTkSubjectName(long skuId, long subjectId) {
        // Looks up the name under both ids. A name saved for SKU 12, subject 5 is not found when
        // asked for with subject 6.
        if (prefs != null)
            return prefs.getString(KEY_TK_SUBJECT_NAME + skuId + "_" + subjectId, null);
        return null;
    }

    @Override
    public void setTkSubjectName(long skuId, long subjectId, String subjectName) {
        // Passing a null name through putString removes the key, so a later read returns the null
        // default.
        if (prefs != null)
            prefs.edit().putString(KEY_TK_SUBJECT_NAME + skuId + "_" + subjectId, subjectName).apply();
    }

    @Override
    public void setSubjectId(long skuId, long subjectId) {
        if (prefs != null)
            prefs.edit().putLong(KEY_SUBJECT_ID + skuId, subjectId).apply();
    }

    @Override
    public void setSubjectName(long skuId, long subjectId, String subjectName) {
        if (prefs != null)
            prefs.edit().putString(KEY_SUBJECT_NAME + skuId + "_" + subjectId, subjectName).apply();
    }

}
