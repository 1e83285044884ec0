/*
 * Lazily builds and caches one instance each of several panel views, all created with the
 * application context, and hands them back after rebinding them to the caller's control view.
 * getInstance uses double-checked locking so that one helper exists until destory clears it. Each
 * getter follows the same order: create on first use, attach the given control view, then refresh
 * the panel for the current orientation and data. After destory, the next getInstance builds a new
 * helper whose panels start out null.
 */
package duia.living.sdk.core.functionview;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.view.control.record.RecordControlView;

/**
 * 单例通用化-
 * 面向对象
 */
public class FunctionViewHelper {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed helper.
     */
    private static volatile FunctionViewHelper singleton = null;
    private LivingGiftView mLivingGiftView;
    private LivingShareView mLivingShareView;
    private RecordBeisuView mBeisuView;
    private RatioView RatioView;

    private FunctionViewHelper() {
    }

    /**
     * The cached panel is shared, so the control view passed on the latest call replaces the
     * earlier one before updataView runs.
     */
    public RatioView getRatioView(ControlView controlView) {
        if (RatioView == null) {
            RatioView = new RatioView(AppContext.get());
        }

        RatioView.setRecordControlView(controlView);
        RatioView.updataView();



        return RatioView;
    }


    public static FunctionViewHelper getInstance() {
        if (singleton == null) {
            synchronized (FunctionViewHelper.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating a helper.
                if (singleton == null) {
                    singleton = new FunctionViewHelper();
                }
            }
        }
        return singleton;
    }

    public LivingGiftView getLivingGiftView(LivingControlView livingControlView) {
        if (mLivingGiftView == null) {
            mLivingGiftView = new LivingGiftView(AppContext.get());
        }

        mLivingGiftView.setLivingControlView(livingControlView);
        mLivingGiftView.updaView();

        return mLivingGiftView;
    }

    public LivingShareView getLivingShareView(ControlView controlView) {
        if (mLivingShareView == null) {
            mLivingShareView = new LivingShareView(AppContext.get());
        }

        mLivingShareView.setControlView(controlView);
        mLivingShareView.updataView();
        return mLivingShareView;
    }

    public RecordBeisuView getRecordBeisuView(RecordControlView recordControlView) {
        if (mBeisuView == null) {
            mBeisuView = new RecordBeisuView(AppContext.get());
        }

        mBeisuView.setRecordControlView(recordControlView);
        mBeisuView.updataView();
        return mBeisuView;
    }

    public void destory() {
        if (mLivingGiftView != null) {
            mLivingGiftView = null;
        }
        if (mBeisuView != null) {
            mBeisuView = null;
        }

        if (mLivingShareView != null) {
            mLivingShareView = null;
        }

        if (singleton != null) {
            singleton = null;
        }
    }

}
