/*
 * Base presenter that holds its view through a weak reference, set by attachView and cleared by
 * detachView. Subclasses implement the lifecycle callbacks that the activity forwards.
 */
package duia.living.sdk.core.base.basemvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class LivingSdkBasePresenter<V> {
    /**
     * 定义一个弱引用
     */
    protected Reference<V> mViewRef;

    /**
     * 绑定View，一般在初始化中调用该方法
     */
    public void attachView(V view) {
        // A weak reference, so the presenter does not keep a destroyed activity alive.
        mViewRef = new WeakReference<V>(view);
    }

    /**
     * 获取View
     */
    protected V getView() {
        // mViewRef is null before attachView and after detachView, so callers should check
        // isViewAttached before calling this.
        return mViewRef.get();
    }

    /**
     * 是否与View建立连接
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * 解除绑定View，一般在onDestroy中调用
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * 生命周期
     */
    public  abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onConfigurationChanged();
}
