/*
 * Base for the loading, network-failure and class-ended screens. The constructor inflates, without
 * a parent, each layout whose id passes checkResourceID, then calls the three init hooks in a
 * fixed order. Subclasses supply the layout ids and wire up the views in those hooks.
 */
package duia.living.sdk.core.view.control.living;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * <p>标题:直播各状态视图的基类</p>
 */

public abstract class LivingStateView {

    protected View mLoadingView;

    protected View mNetFailureView;


    protected View mLivingEndView;


    protected Context mContext;

    protected LayoutInflater mInflater;
    /**
     * The hooks run inside this constructor, before subclass field initializers and constructor
     * body. They also run when their view was not inflated, in which case its getter returns null.
     */
    public LivingStateView(Context context) {
        mContext = context;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(checkResourceID(getLoadingViewLayoutId())){
            mLoadingView = mInflater.inflate(getLoadingViewLayoutId(),null);
        }

        if(checkResourceID(getLivingEndLayoutId())){
            mLivingEndView = mInflater.inflate(getLivingEndLayoutId(),null);
        }

        if(checkResourceID(getNetFailureLayoutId())){
            mNetFailureView = mInflater.inflate(getNetFailureLayoutId(),null);
        }

        initLoadingView();

        initLivingEndView();

        initNetFailureView();

    }
    public View getLoadingView() {
        return mLoadingView;
    }

    public View getNetFailureView() {
        return mNetFailureView;
    }

    public View getLivingEndView() {
        return mLivingEndView;
    }

    protected abstract void initLoadingView();

    protected abstract void initNetFailureView();

    public abstract int getNetFailureLayoutId();

    public abstract  void initLivingEndView();

    // 资源id的包号(高8位)不小于2时视为有效
    private  boolean checkResourceID(int resourceId){
        int id = resourceId>>>24;
        return id>=2;
    }
    public abstract int getLoadingViewLayoutId();
    public abstract int getLivingEndLayoutId();
}
