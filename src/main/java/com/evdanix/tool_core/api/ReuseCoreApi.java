/*
 * Static wrappers that start asynchronous requests on RestCoreApi and report each result through a
 * caller-supplied callback or listener rather than a return value. Each method gets a service from
 * ServiceGenerator and applies the RxSchedulers.compose() transformer. It then subscribes a
 * BaseObserver subclass whose handlers call super first and then forward one of three outcomes:
 * onSuccess with the parsed body, onException with a server-side BaseModel, or onError with a
 * Throwable. The methods share no state and may be called in any order. Task completion alone also
 * calls into another module by reflection.
 */
package com.evdanix.tool_core.api;

import android.util.Log;

import com.evdanix.tool_core.callback.OpenClassesCallback;
import com.evdanix.tool_core.listener.BannerListener;
import com.evdanix.tool_core.listener.LoadingStateListener;
import com.evdanix.tool_core.entity.AddressMarkEntity;
import com.evdanix.tool_core.entity.AudioUrlInfoEntity;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.SingleSkuInfoEntity;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 复用api接口集合
 */
public class ReuseCoreApi {
    /**
     * 根据skuid获取sku的详情
     */
    public static void getSkuInfoBySkuId(int skuid, final MVPModelCallbacks<SingleSkuInfoEntity> callBack) {
        // A successful response with a null body is reported as onError(null), so a caller's
        // onError must accept a null Throwable; every forward is skipped when callBack is null.
        ServiceGenerator.getService(RestCoreApi.class)
                .getSkuInfoBySkuId(skuid)
                .compose(RxSchedulers.<SingleSkuInfoEntity>compose())
                .subscribe(new BaseObserver<SingleSkuInfoEntity>() {
                    @Override
                    protected void onSuccess(SingleSkuInfoEntity entity) {
                        if (entity != null) {
                            if (callBack != null) {
                                callBack.onSuccess(entity);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onError(null);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel error) {
                        // Each override calls super before forwarding, so BaseObserver's own
                        // handling always runs before the caller hears the outcome.
                        super.onException(error);
                        if (callBack != null) {
                            callBack.onException(error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }
                });

    }

    /**
     * Outcomes map to listener calls: a non-empty list gives onBannerLoaded, while a null or empty
     * list and a server exception both give onNoBanner. A transport error gives onBannerError.
     * skuId is handed back each time so one listener serving several products can match the reply
     * to its request.
     */
    public static void getBanner(int type, final int skuId, int position, String assistantInfo, int terminal, final BannerListener listener) {
        // One observer is built first and shared by both request branches, so the listener sees
        // the same outcome mapping whichever endpoint runs.
        BaseObserver observer = new BaseObserver<List<BannerEntity>>() {
            @Override
            protected void onSuccess(List<BannerEntity> bannerList) {
                if (listener != null) {
                    if (bannerList != null && bannerList.size() > 0) {// 有数据，显示
                        listener.onBannerLoaded(skuId, bannerList);
                    } else {
                        listener.onNoBanner(skuId);
                    }
                }
            }

            @Override
            protected void onException(BaseModel error) {
                super.onException(error);
                if (listener != null) {
                    listener.onNoBanner(skuId);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null) {
                    listener.onBannerError(skuId);
                }
            }
        };
        // When assistantInfo passes isValidString, the five-argument endpoint sends it; otherwise
        // the four-argument endpoint is used and the value is left out of the request entirely.
        if (UiCommonUtils.isValidString(assistantInfo)) {
            ServiceGenerator.getService(RestCoreApi.class)
                    .getBanners(type, skuId, position, assistantInfo, terminal)
                    .compose(RxSchedulers.<List<BannerEntity>>compose())
                    .subscribe(observer);
        } else {
            ServiceGenerator.getService(RestCoreApi.class)
                    .getBanners(type, skuId, position, terminal)
                    .compose(RxSchedulers.<List<BannerEntity>>compose())
                    .subscribe(observer);
        }
    }

    /**
     * Same outcome mapping as the overload above, but it always uses the four-argument endpoint
     * with no assistant info.
     */
    public static void getBanner(final int requestType, final int skuId, int position, int terminal, final BannerListener listener) {
        ServiceGenerator.getService(RestCoreApi.class)
                .getBanners(requestType, skuId, position, terminal)
                .compose(RxSchedulers.<List<BannerEntity>>compose())
                .subscribe(new BaseObserver<List<BannerEntity>>() {
                    @Override
                    protected void onSuccess(List<BannerEntity> bannerList) {
                        if (listener != null) {
                            if (bannerList != null && bannerList.size() > 0) {// 有数据，显示
                                listener.onBannerLoaded(skuId, bannerList);
                            } else {
                                listener.onNoBanner(skuId);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel error) {
                        super.onException(error);
                        if (listener != null) {
                            listener.onNoBanner(skuId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onBannerError(skuId);
                        }
                    }
                });
    }

    /**
     * Unlike getSkuInfoBySkuId, callBack is used with no null check, so it must be non-null. This
     * request goes through getOldService, not getService.
     */
    public static void getSystemTime(final MVPModelCallbacks callBack) {
        ServiceGenerator.getOldService(RestCoreApi.class)
                .getSystemTime()
                .compose(RxSchedulers.<TimestampEntity>compose())
                .subscribe(new BaseObserver<TimestampEntity>() {
                    @Override
                    protected void onSuccess(TimestampEntity timestampEntity) {
                        callBack.onSuccess(timestampEntity);
                    }

                    @Override
                    protected void onException(BaseModel error) {
                        super.onException(error);
                        callBack.onException(error);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError(e);
                    }
                });
    }

    /**
     * callback must be non-null; the entity is forwarded as received, even when it is null.
     */
    public static void getMarkAddress(int strategyId, int skuId, final MVPModelCallbacks<AddressMarkEntity> callback) {
        ServiceGenerator.getService(RestCoreApi.class)
                .getAddressMark(strategyId, skuId)
                .compose(RxSchedulers.<AddressMarkEntity>compose())
                .subscribe(new BaseObserver<AddressMarkEntity>() {
                    @Override
                    protected void onSuccess(AddressMarkEntity addressMarkEntity) {
                        callback.onSuccess(addressMarkEntity);
                    }

                    @Override
                    protected void onException(BaseModel error) {
                        super.onException(error);
                        callback.onException(error);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * 获取投保模版
     */
    public static void getInsuranceCompensation(String id, final MVPModelCallbacks<String> callback) {
        // id must be non-null because equals is called on it. For id "0" the method returns before
        // any request, and callback is never called, so a caller must not wait on it.
        if (id.equals("0")) {
            return;
        }
        ServiceGenerator.getService(RestCoreApi.class)
                .templateContent(id)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        callback.onSuccess(s);
                    }

                    @Override
                    protected void onException(BaseModel error) {
                        super.onException(error);
                        callback.onException(error);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }


    /**
     * 完成任务
     */
    public static void completeTasks(final long userId, final int keyid, final int num, final MVPModelCallbacks callBack) {
        // num values 0 and -1 both select the two-argument endpoint, which sends no count; any
        // other value is sent. For example, num 3 calls completeTasks(userId, keyid, 3), while num
        // -1 calls completeTasks(userId, keyid).
        if (num != 0 && num != -1) {
            // Task requests use getIntegralService, a different generator from the one most other
            // methods here use.
            ServiceGenerator.getIntegralService(RestCoreApi.class)
                    .completeTasks(userId, keyid, num)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            callBack.onSuccess(o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callBack.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel error) {
                            super.onException(error);
                            // A server exception that carries valid state info is shown as a toast
                            // before callBack hears of it, so callers need not show that message
                            // again. callBack must be non-null on every path.
                            if (error != null && UiCommonUtils.isValidString(error.getStateInfo())) {
                                ToastUtils.showMessage(error.getStateInfo());
                            }
                            callBack.onException(error);
                        }
                    });
        } else {
            ServiceGenerator.getIntegralService(RestCoreApi.class)
                    .completeTasks(userId, keyid)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            callBack.onSuccess(o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callBack.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel error) {
                            super.onException(error);
                            if (error != null && UiCommonUtils.isValidString(error.getStateInfo())) {
                                ToastUtils.showMessage(error.getStateInfo());
                            }
                            callBack.onException(error);
                        }
                    });

        }
    }


    /**
     * 完成任务
     */
    public static void completeTasks(final long userId, final int keyid, final int num) {
        // Same endpoint choice as the overload above, but with no caller callback. Success runs
        // checkCompleteTask(keyid), and failures reach only BaseObserver's default handling.
        if (num != 0 && num != -1) {
            ServiceGenerator.getIntegralService(RestCoreApi.class)
                    .completeTasks(userId, keyid, num)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            checkCompleteTask(keyid);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel error) {
                            super.onException(error);
                        }
                    });
        } else {
            ServiceGenerator.getIntegralService(RestCoreApi.class)
                    .completeTasks(userId, keyid)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            checkCompleteTask(keyid);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel error) {
                            super.onException(error);
                        }
                    });
        }
    }


    /**
     * 验证用户积分任务完成情况方法
     */
    static void checkCompleteTask(int keyid) {
        try {
            // The integral module is reached by class name at run time, so this code builds
            // without it. If the class or method is absent, the exception is caught and logged and
            // nothing else happens.
            Class<?> aClass = Class.forName("com.evdanix.integral.helper.export.IntegralModel");
            Method method = aClass.getDeclaredMethod("checkCompleteTask", int.class);
            // The Class object is passed as the receiver; Method.invoke ignores the receiver only
            // for a static method, so the target checkCompleteTask(int) has to be static.
            method.invoke(aClass, keyid);
        } catch (Exception e) {
            Log.e("ReuseCoreApi", "(checkCompleteTask:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><验证用户任务反射失败><><><><><");
            e.printStackTrace();
        }
    }

    public static void getAudioUrl(int skuId, final MVPModelCallbacks<AudioUrlInfoEntity> callBack) {
        // The second argument is fixed at 95 for every call; only skuId varies.
        ServiceGenerator.getService(RestCoreApi.class)
                .getAudioUrl(skuId, 95)
                .compose(RxSchedulers.<AudioUrlInfoEntity>compose())
                .subscribe(new BaseObserver<AudioUrlInfoEntity>() {
                    @Override
                    protected void onSuccess(AudioUrlInfoEntity audioUrlInfoEntity) {
                        if (callBack != null) {
                            callBack.onSuccess(audioUrlInfoEntity);
                        }
                    }

                    @Override
                    protected void onException(BaseModel error) {
                        super.onException(error);
                        if (callBack != null) {
                            callBack.onException(error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }
                });
    }

    /**
     * 获取直播间数据
     */
    public static void getLivingDateById(final long courseId, final OpenClassesCallback callBack, final LoadingStateListener listener) {
        // showLoading fires before the request, and hideLoading fires once on every outcome.
        // callBack hears only success, with fixed 0 and false; on failure it is never called.
        if (listener != null) {
            listener.showLoading();
        }
        ServiceGenerator.getService(RestCoreApi.class)
                .getLivingDateById(courseId)
                .compose(RxSchedulers.<OpenClassesEntity>compose())
                .subscribe(new BaseObserver<OpenClassesEntity>() {
                    @Override
                    protected void onSuccess(OpenClassesEntity openClassesEntity) {
                        if (listener != null) {
                            listener.hideLoading();
                        }
                        if (callBack != null) {
                            callBack.onSuccess(openClassesEntity, 0, false);
                        }
                    }

                    // Failures only hide the loading state, so a caller learns the request ended
                    // without data only through hideLoading.
                    @Override
                    protected void onException(BaseModel error) {
                        super.onException(error);
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }
                });
    }
}
