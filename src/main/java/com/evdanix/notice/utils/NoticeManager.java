/*
 * Gathers the notice module's shared helpers behind a lazily created singleton. It covers message
 * reads and updates through the DAO that DaoSessionHolder opens, push subscription tags chosen by
 * the app id, a server check of message ids, bitmap scaling and text cleanup. The static helpers
 * need no instance. release drops the marker listener and the instance, so the next getInstance
 * builds a new manager, while the session held by DaoSessionHolder is not touched.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.notice.api.NoticeApi;
import com.evdanix.notice.api.NoticeMarker;
import com.evdanix.notice.dao.JpushMessageEntityDao;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.callback.RequestCallback;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

public class NoticeManager {
    private static volatile NoticeManager instance;

    private String packageName = "com.evdanix.notice";
    private NoticeMarker dataListener;

    public String getPackageName() {
        return packageName;
    }

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (NoticeManager.class) {
                // The second check inside the lock keeps two threads from both creating an
                // instance.
                if (instance == null) {
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }

    /**
     * After this call, getInstance builds a fresh manager with no listener.
     */
    public void release() {
        if (dataListener != null) {
            dataListener = null;
        }
        instance = null;
    }

    /**
     * Each call goes through DaoSessionHolder, whose first call opens the database with the given
     * context.
     */
    public JpushMessageEntityDao getJpushMessageEntityDao2(Context context) {
        DaoSessionHolder holder = DaoSessionHolder.getInstance(context);
        return holder.getDaoSession().getJpushMessageEntityDao();
    }

    /**
     * greenDAO load returns null when no row has this id.
     */
    public JpushMessageEntity loadMessage(Context context, long id) {
        return getJpushMessageEntityDao2(context).load(id);
    }

    /**
     * Writes over the row that matches the entity's key and does not insert a new one.
     */
    public void saveMessage(Context context, JpushMessageEntity entity) {
        getJpushMessageEntityDao2(context).update(entity);
    }


    /**
     * 订阅的tag
     */
    public List<String> getSubscribeTags(long userId, long classId, boolean isStudents) {
        // Three app ids get tags ending in _dev, one gets the plain tags, and any other app id
        // yields an empty list. For example, app id 258546 with userId 42 and isStudents true
        // gives SYSMSG, SYSMSG_VIP_42 and SYSMSG_VIP.
        int appId = AppInfoFacade.getAppId();
        List<String> list = new ArrayList<>();
        switch (appId) {
            case 127474:
            case 193010:
            case 324082:
                list.add("dev");
                list.add("SYSMSG_dev");
                if (isStudents) {//付费
                    list.add("SYSMSG_VIP_" + userId + "_dev");
                    list.add("SYSMSG_VIP_dev");
                } else {//未付费
                    list.add("SYSMSG_VIP0_" + userId + "_dev");
                    list.add("SYSMSG_VIP0_dev");
                }
                break;
            case 258546:
                list.add("SYSMSG");
                if (isStudents) {
                    list.add("SYSMSG_VIP_" + userId);
                    list.add("SYSMSG_VIP");
                } else {
                    list.add("SYSMSG_VIP0_" + userId);
                    list.add("SYSMSG_VIP0");
                }
                break;
            default:
                break;

        }
        return list;
    }

    /**
     * A non-null result array goes to callback.onSuccess and a null one to onException. Exceptions and
     * errors reach only the base observer, never the callback.
     */
    public static void queryCounts(String ids, RequestCallback callback) {
        // The request is scheduled through RxSchedulers.compose, and on success the callback
        // receives the array together with 0 and false.
        ServiceGenerator.getOldService(NoticeApi.class).checkIdsValidity(ids)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Integer[]>() {


                    @Override
                    protected void onSuccess(Integer[] baseModel) {
                        handleIntegers(baseModel);
                    }

                    protected void handleIntegers(Integer[] v) {
                        // The callback is null-checked on each branch, so with a null callback the
                        // query still runs but its result goes nowhere.
                        if (v != null) {
                            if (callback != null) {
                                callback.onSuccess(v, 0, false);
                            }
                        } else {
                            if (callback != null) {
                                callback.onException(0, false);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }


                });
    }

    /**
     * 缩放bitmap到指定宽高
     *
     * @param bitmap    原始bitmap
     * @param newWidth  规定宽度
     * @param newHeight 规定高度
     * @return 缩放后的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = (float) newWidth / originWidth;
        float scaleHeight = (float) newHeight / originHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The matrix is applied with filtering turned on, which smooths the scaled pixels.
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
    }

    /**
     * 去空方法
     */
    public static String cleanNullText(String str) {
        // Null or empty input gives an empty string. Otherwise every occurrence of the text null
        // is removed, even inside words, so "Tom null" becomes "Tom " and "nullify" becomes "ify".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.contains("null")) {
            return str.replace("null", "");
        }
        return str;
    }
}
