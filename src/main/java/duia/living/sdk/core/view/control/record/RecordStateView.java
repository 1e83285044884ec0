/*
 * Base for the record player's state views. The constructor inflates the loading, speed,
 * network-failure and end-of-playback layouts named by the subclass, with no parent. It then calls
 * the four init hooks so the subclass can set them up. A getter returns null for any layout whose
 * ID failed the check.
 */
package duia.living.sdk.core.view.control.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class RecordStateView {
    protected Context mContext;
    protected View mLoadingView;
    protected View mRecordPlayEndView;
    protected View mNetFailureView;
    protected View mRecordBeisu;
    protected LayoutInflater mInflater;

    public RecordStateView(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // These abstract getters run inside the base constructor, before the subclass's own field
        // initializers. They should therefore return constants and not depend on subclass fields.
        if (checkResourceID(getLoadingViewLayoutId())) {
            mLoadingView = mInflater.inflate(getLoadingViewLayoutId(), null);
        }
        if (checkResourceID(getRecordBeisuLayoutId())) {
            mRecordBeisu = mInflater.inflate(getRecordBeisuLayoutId(), null);
        }
        if (checkResourceID(getRecordNetFailureLayoutId())) {
            mNetFailureView = mInflater.inflate(getRecordNetFailureLayoutId(), null);
        }
        if (checkResourceID(getRecordPlayEndLayoutId())) {
            mRecordPlayEndView = mInflater.inflate(getRecordPlayEndLayoutId(), null);
        }
        // The init hooks run only after all four inflations, so each one can read any of the
        // views, and must allow for null.
        initLoadingView();
        initRecordBeisuView();
        initNetFailureView();
        initRecordPlayEndView();
    }


    public View getLoadingView() {
        return mLoadingView;
    }

    public View getNetFailureView() {
        return mNetFailureView;
    }

    public View getRecordBeisuView() {
        return mRecordBeisu;
    }

    public View getRecordPlayEndView() {
        return mRecordPlayEndView;
    }

    private boolean checkResourceID(int resID) {
        // Takes the top eight bits of the ID, which are the package part of an Android resource
        // ID, and accepts values of 2 or more. An ID of 0 gives 0 and is rejected, so a subclass
        // can return 0 to skip a layout.
        int type = resID >>> 24;
        return type >= 2;
    }

    //*****************************共有抽象方法******************************************//
    //获取布局
    public abstract int getLoadingViewLayoutId();

    protected abstract int getRecordNetFailureLayoutId();

    protected abstract int getRecordPlayEndLayoutId();

    public abstract int getRecordBeisuLayoutId();

    //*****************************共有初始化方法******************************************//

    public abstract void initLoadingView();

    protected abstract void initRecordBeisuView();

    protected abstract void initNetFailureView();

    protected abstract void initRecordPlayEndView();

}
