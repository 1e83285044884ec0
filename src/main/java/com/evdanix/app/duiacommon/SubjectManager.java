package com.evdanix.app.duiacommon;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

/**
 * The chosen big-main entry (the sku and its subjects) as stored by SharedPrefsHelper, with the
 * home screen's last figures and this run's class appointments.
 */
public class SubjectManager {
    private static final SubjectManager instance = new SubjectManager();

    /**
     * Set when the book shop is opened from the start; the pay module's back press reads and
     * clears it.
     */
    public boolean loaded;

    private double balance;
    private int skuId;
    private int subjectId;
    private final Set<String> appointments = new HashSet<>();

    public static SubjectManager getInstance() {
        return instance;
    }

    /**
     * The stored entry whose id is the chosen virtual sku; null before one is chosen.
     */
    public BigMainBean getCurrentSku(Context context) {
        String json = SharedPrefsHelper.getBigMainList(context);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        int id = SharedPrefsHelper.getCurrentVirtualSku(context);
        BigMainBean[] beans = new Gson().fromJson(json, BigMainBean[].class);
        for (BigMainBean bean : beans) {
            if (bean != null && bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    public BigMainBean getCurrentBean(Context context) {
        return getCurrentSku(context);
    }

    public BigMainBean getBigMainBean(Context context) {
        return getCurrentSku(context);
    }

    public String getCurrentSkuName(Context context) {
        return SharedPrefsHelper.getCurrentSkuName(context);
    }

    /**
     * The cash the home screen last showed.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void addAppointment(Context context, String userId, int type) {
        appointments.add(userId + "_" + type);
    }

    public void clearAppointments() {
        appointments.clear();
    }
}
