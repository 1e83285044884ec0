/*
 * Configures the replay screens of the parent state view: the playback-finished screen, the
 * network-failure screen, the playback-speed panel and the loading spinner, each built from the
 * layout id returned by its getter. Every button on these screens sends its clicks to the one
 * onClick, which branches on the view id. A speed button notifies the registered listener, stores
 * the speed in the static LivingConstant.current_speed and re-highlights the panel. The back and
 * finish buttons ask the control view set by setControlView to go back, and replay calls the
 * control view's callback. The speed listener must be set before any speed button is tapped,
 * because it is called without a null check.
 */
package duia.living.sdk.core.view.control.record;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;

public class RecordStatusView extends RecordStateView implements Listeners.ClickListener {

    private TextView mTv_record_normal_speed;
    private TextView mTv_record_125_speed;
    private TextView mTv_record_150_speed;
    private TextView tv_record_200_speed;
    private LinearLayout ll_record_baisu_view;//倍速View
    private onBeisuClickLister mBeisuClick;
    private RecordControlView mControlView;

    public RecordStatusView(Context context) {
        super(context);
    }

    /**
     * 回放完成View
     */
    @Override
    protected void initRecordPlayEndView() {
        ImageView iv_record_end_back = (ImageView) getRecordPlayEndView().findViewById(R.id.iv_record_end_back);
        TextView tv_record_replay = (TextView) getRecordPlayEndView().findViewById(R.id.tv_record_replay);
        TextView tv_record_end_finish = (TextView) getRecordPlayEndView().findViewById(R.id.tv_record_end_finish);
        // Returning true consumes every touch on the finished screen, so taps on empty areas never
        // reach the player views beneath it.
        getRecordPlayEndView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        BindingClickHelper.bindClick(iv_record_end_back, this);
        BindingClickHelper.bindClick(tv_record_replay, this);
        BindingClickHelper.bindClick(tv_record_end_finish, this);
    }

    @Override
    protected int getRecordPlayEndLayoutId() {
        return R.layout.lv_record_end_layout;
    }

    @Override
    protected int getRecordNetFailureLayoutId() {
        return R.layout.lv_state_net_failure_layout;
    }

    @Override
    protected void initNetFailureView() {
        TextView tv_net_failure = (TextView) getNetFailureView().findViewById(R.id.tv_net_failure);
        ImageView iv_net_failure_back = (ImageView) getNetFailureView().findViewById(R.id.iv_net_failure_back);
        BindingClickHelper.bindClick(tv_net_failure, this);
        BindingClickHelper.bindClick(iv_net_failure_back, this);
    }

    /**
     * 倍速View
     */
    @Override
    protected void initRecordBeisuView() {
        //播放倍速
        mTv_record_normal_speed = (TextView) mRecordBeisu.findViewById(R.id.tv_record_normal_speed);
        mTv_record_125_speed = (TextView) mRecordBeisu.findViewById(R.id.tv_record_125_speed);
        mTv_record_150_speed = (TextView) mRecordBeisu.findViewById(R.id.tv_record_150_speed);
        tv_record_200_speed = (TextView) mRecordBeisu.findViewById(R.id.tv_record_200_speed);
        ll_record_baisu_view = (LinearLayout) mRecordBeisu.findViewById(R.id.ll_record_beisu_view);
        // The speed buttons use the throttled binding, as the loading back button does, while the
        // end-screen and failure-screen buttons use the plain binding.
        BindingClickHelper.bindThrottledClick(mTv_record_normal_speed, this);
        BindingClickHelper.bindThrottledClick(mTv_record_125_speed, this);
        BindingClickHelper.bindThrottledClick(mTv_record_150_speed, this);
        BindingClickHelper.bindThrottledClick(tv_record_200_speed, this);
        // The selected speed lives in the static LivingConstant.current_speed and outlives this
        // view, so a newly built panel highlights the speed chosen earlier.
        initBeisuState();
    }


    /**
     * 初始化倍数状态
     */
    public void initBeisuState() {
        resetBeisuState();
        // Each highlight is cleared first, so at most one option ends up marked, and a speed
        // matching none of the four leaves all of them plain. The values 1.25 and 1.5 are exact in
        // binary floating point, so these equality tests match the values onClick stores.
        if (LivingConstant.current_speed == 1.0f) {
            setDrawable(mTv_record_normal_speed);
        } else if (LivingConstant.current_speed == 1.25) {
            setDrawable(mTv_record_125_speed);
        } else if (LivingConstant.current_speed == 1.5) {
            setDrawable(mTv_record_150_speed);
        } else if (LivingConstant.current_speed == 2.0) {
            setDrawable(tv_record_200_speed);
        }
    }

    /**
     * 重置选择状态
     */
    private void resetBeisuState() {
        // Every child of the row is cast to TextView, so the row must hold only TextViews. Each
        // one loses its bottom marker drawable and gets the unselected text colour.
        if (ll_record_baisu_view.getChildCount() > 0) {
            for (int i = 0; i < ll_record_baisu_view.getChildCount(); i++) {
                ((TextView) ll_record_baisu_view.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                ((TextView) ll_record_baisu_view.getChildAt(i)).setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_ffffff));
            }
        }
    }

    @Override
    public int getRecordBeisuLayoutId() {
        return R.layout.lv_layout_record_p_beisu;
    }


    @Override
    public int getLoadingViewLayoutId() {
        return R.layout.lv_layout_living_loading;
    }

    //初始化loading
    @Override
    public void initLoadingView() {
        ImageView iv_living_loading = (ImageView) getLoadingView().findViewById(R.id.iv_living_loading);
        //loading加载动画
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) AppContext.getContext().getResources().getDrawable(R.drawable.ly_drawble_living_loading_anim);
        if (mAnimationDrawable != null) {
            iv_living_loading.setImageDrawable(mAnimationDrawable);
            mAnimationDrawable.start();
        }
        ImageView iv_living_loading_back = (ImageView) getLoadingView().findViewById(R.id.iv_living_loading_back);
        BindingClickHelper.bindThrottledClick(iv_living_loading_back, this);
    }


    @Override
    public void onClick(View v) {
        // Example: tapping the 1.5 button calls onBeisuClick(1.5f), then sets current_speed to
        // 1.5f, and initBeisuState highlights only mTv_record_150_speed.
        final int i = v.getId();
        if (R.id.tv_record_normal_speed == i) {//默认速率
            // The listener hears the new speed before the shared value changes and before the
            // highlight is redrawn.
            mBeisuClick.onBeisuClick(1.0f);
            LivingConstant.current_speed = 1.0f;
            initBeisuState();
        } else if (R.id.tv_record_125_speed == i) {//1.25倍速率
            mBeisuClick.onBeisuClick(1.25f);
            LivingConstant.current_speed = 1.25f;
            initBeisuState();
        } else if (R.id.tv_record_150_speed == i) {//1.5倍速率
            mBeisuClick.onBeisuClick(1.5f);
            LivingConstant.current_speed = 1.5f;
            initBeisuState();
        } else if (R.id.tv_record_200_speed == i) {//2倍速率
            mBeisuClick.onBeisuClick(2f);
            LivingConstant.current_speed = 2f;
            initBeisuState();
        } else if (R.id.iv_net_failure_back == i//网络异常，返回
                || R.id.iv_living_loading_back == i//loading View返回
                || R.id.iv_record_end_back == i//回放完成view中返回
                || R.id.tv_record_end_finish == i) {//回放完成view中完成
            // All four back or finish ids lead to the same go-back action. Without a control view
            // the click does nothing.
            if (mControlView != null) {
                mControlView.onGoBackAciton();
            }
        } else if (R.id.tv_net_failure == i) {//网络异常view中点击，无网络时提示
            // The retry text only shows a toast while the network is unavailable. When the network
            // is up, this branch does nothing.
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            }
        } else if (R.id.tv_record_replay == i) {//回放完成view中，重新播放
            if (mControlView != null) {
                // The play-state icon is reset before replay starts. The control view's action
                // callback must be a RecordControlCallBack, or the cast fails.
                mControlView.setPlayStateIcon("play");
                ((RecordControlCallBack) mControlView.getActionCallBack()).onReplay();
            }
        }
    }

    /**
     * 设置图标
     */
    private void setDrawable(TextView att) {
        // Marks the selected option with the highlight text colour and a point drawable in the
        // bottom compound slot. resetBeisuState clears both of these.
        att.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.lv_cl_47c88a));
        Drawable imgv = AppContext.getContext().getResources()
                .getDrawable(R.drawable.ly_drawble_beisu_point);
        att.setCompoundDrawablesWithIntrinsicBounds(null, null, null, imgv);
    }

    /**
     * 倍速
     */
    interface onBeisuClickLister {
        /**
         * 设置倍速
         */
        void onBeisuClick(float speed);
    }

    /**
     * Returns this so the call can be chained.
     */
    public RecordStatusView setBeisuClickLister(onBeisuClickLister beisuClick) {
        this.mBeisuClick = beisuClick;
        return this;
    }

    public void setControlView(RecordControlView controlView) {
        this.mControlView = controlView;
    }
}
