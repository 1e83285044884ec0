/*
 * Runs the SDK startup steps in a fixed order: register the application with AppContext, update
 * file storage state, create the server time singleton, run the DuiaLivingChain data chain, then
 * set up CC logging. Gensee setup is not part of init; doGenseeInit runs it separately and then
 * clears LivingCreater's isShouldGenseeInit flag.
 */
package duia.living.sdk.core.helper.init;

import android.app.Application;
import android.content.Context;

import com.bokecc.sdk.mobile.live.logging.LogHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.utils.FileUtils;
import com.gensee.common.GenseeConfig;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.init.chain.DuiaLivingChain;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * livingsdk的初始化
 *
 */

public class LivingInitializer {
    /**
     * 初始化直播sdk
     *
     * @param app application for init
     */
    public static void init(Application app) {
        Context appContext = app.getApplicationContext();
        // Must run first: doCCinit later reads the application through
        // AppContext.getApplication().
        initApplication(app);
        //初始化文件系统
        initFileSystem(appContext);
        //初始化系统时间
        initSystemTime();
        //初始化所需数据
        initNeedDatas(appContext);
        //cc直播初始化
        doCCinit();

    }


    private static void doCCinit() {
        // Any exception during log setup is caught and printed, so a failure here does not abort
        // init.
        try {
            Log.e("initCCLog>>[]>>00000", "初始化DuiaInit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // The log path is relative, built from the package name, e.g. "Android/data/" plus the
            // app's package.
            String str_CCLOG = "Android/data/" + AppContext.getApplication().getPackageName();
            // The boolean returned by LogHelper init is only logged, not acted on.
            Log.e("DUIA_CC", "CCLOG init state：isSuccess?" + LogHelper.getInstance().init(AppContext.getApplication(), true, str_CCLOG) + "str_CCLOG:" + str_CCLOG);
            Log.e("initCCLog>>[]>>11111", "初始化DuiaInit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化Gensee，结果在主线程中接收
     **/
    public static void doGenseeInit(final Context context) {
        // initGenSee runs immediately on the calling thread, because just() receives its already
        // computed result; subscribeOn and observeOn only move delivery of that value.
        Observable.just(initGenSee(context))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors are printed and written to the xlog log; the emitted Boolean
                        // itself is ignored in onNext.
                        Log.printErrStackTrace("BindingClickHelper>runInMainThread", e, "UTF-8", "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Set right after subscribe returns; since initGenSee has already run synchronously by
        // then, the Gensee setup calls have completed.
        LivingCreater.getInstance().isShouldGenseeInit = false;
    }


    private static void initNeedDatas(Context context) {
        DuiaLivingChain chain = new DuiaLivingChain();
        chain.init();
        // The chain is initialised before proceed is called, and proceed starts with a null
        // argument.
        chain.proceed(null);
    }

    private static void initApplication(Application app) {
        AppContext.getInstance().init(app);
    }


    private static void initFileSystem(Context context) {
        FileUtils fileUtils = new FileUtils();
        // Updates the storage state with mode 1; the context is the application context from init.
        fileUtils.updateStorageState(context,1);

    }

    private static void initSystemTime(){
        // Called only for its side effect of creating the ServerTime singleton during startup.
        ServerTime.getInstance();

    }
    

    /**
     * init GenSee
     * 初始化
     */
    private static boolean initGenSee(Context mContext) {
        // The callback is empty, so the outcome reported by VodSite initialisation is discarded.
        VodSite.init(mContext.getApplicationContext(), new OnTaskRet() {
            @Override
            public void onTaskRet(boolean arg0, int arg1, String arg2) {

            }
        });
        // Uses the app_name string resource as the application name given to Gensee.
        GenseeConfig.setAppName(mContext.getResources().getString(R.string.app_name));
        GenseeConfig.isDocDataPng = false;
        Log.e("LivingInitializer>>[]>>00000", "初始化LivingInitializer>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Always returns true, whatever the setup calls did.
        return true;
    }








}
