/*
 * Concrete state screens for live playback. It names the three layouts, binds their buttons to
 * itself and picks the class-ended message and action button from LVDataTransfer's action flags
 * and rating conditions. Back and quit clicks go to the control view set through setControlView,
 * and the rating button goes to its action callback. Tapping the failure text only repeats the
 * network error toast. Because the parent constructor runs the init hooks, the end-screen text is
 * decided once, at construction.
 */
package duia.living.sdk.core.view.control.living;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.ToolUtils;

/**
 * 用于各状态的显示控制
 */
public class LivingStatusView extends  LivingStateView implements Listeners.ClickListener {
    /**
     * Assigned by the init hooks during the parent constructor, so these fields must keep no
     * declaration initializer, which would run afterwards and reset them to null.
     */
    private ImageView mIv_net_failure_back;

    private TextView mTv_living_end_action;
    /**
     * Null until setControlView; back and quit clicks do nothing before then.
     */
    private LivingControlViewImpl mLivingControlView;

    public LivingStatusView(Context context) {
        super(context);
    }

    @Override
    protected void initNetFailureView() {
        TextView tv_net_failure = (TextView)getNetFailureView().findViewById(R.id.tv_net_failure);
        mIv_net_failure_back = (ImageView)getNetFailureView().findViewById(R.id.iv_net_failure_back);
        BindingClickHelper.bindClick(mIv_net_failure_back,this);
        BindingClickHelper.bindClick(tv_net_failure,this);
    }

    @Override
    public int getNetFailureLayoutId() {
        return R.layout.lv_state_net_failure_layout;
    }

    @Override
    public void initLivingEndView() {
        ImageView iv_living_end_back = (ImageView)getLivingEndView().findViewById(R.id.iv_living_end_back);
        TextView tv_living_end_str = (TextView)getLivingEndView().findViewById(R.id.tv_living_end_str);
        mTv_living_end_action = (TextView)getLivingEndView().findViewById(R.id.tv_living_end_action);
        TextView tv_living_end_quit = (TextView)getLivingEndView().findViewById(R.id.tv_living_end_quit);
        BindingClickHelper.bindClick(iv_living_end_back,this);
        BindingClickHelper.bindClick(mTv_living_end_action,this);
        BindingClickHelper.bindClick(tv_living_end_quit,this);
        // The flag checks are first-match in this order. The first two branches hide the action
        // button, and only the third can show the rating button. With none of the three flags, the
        // layout's default text and button remain.
        if(LVDataTransfer.getInstance().getLvData().containAction(262144)){
            tv_living_end_str.setText("老师下课啦！休息一下吧");
            mTv_living_end_action.setVisibility(View.GONE);
        }else if(LVDataTransfer.getInstance().getLvData().containAction(1)){
            if(LVDataTransfer.getInstance().getLvData().containAction(512)){
                tv_living_end_str.setText("老师下课啦！休息一下吧");
                mTv_living_end_action.setVisibility(View.GONE);
            }else {
                tv_living_end_str.setText("老师下课啦！休息一下吧");
                mTv_living_end_action.setVisibility(View.GONE);
            }
        }else if(LVDataTransfer.getInstance().getLvData().containAction(2)){
            // Rating is offered only when judgeTime passes, LivingConstant reports the rating
            // feature present and not yet used, and neither action flag 65536 nor 8 is set.
            if(judgeTime()&&LivingConstant.isHasMarkFuntion&&!LivingConstant.isMark&&!LVDataTransfer.getInstance().getLvData().containAction(65536)&&!LVDataTransfer.getInstance().getLvData().containAction(8)){        //判断是否可评分
                tv_living_end_str.setText("老师下课啦！课程学的怎么样？");
                mTv_living_end_action.setVisibility(View.VISIBLE);
                // onClick dispatches on this label text, so changing it needs the matching
                // contains check there.
                mTv_living_end_action.setText("给老师打分");
            }else {
                tv_living_end_str.setText("老师下课啦！记得课后复习哦");
                mTv_living_end_action.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断老师打分时间,大于或等于5分钟允许打分
     * @return
     */
    private boolean judgeTime(){
        String scoreCurrentTime = LVDataTransfer.getInstance().getDataBean().scoreCurrentTime;
        String currentTime = ToolUtils.getCurrentTime("");
        // The difference from ToolUtils.getContrastTime with "m" between now and scoreCurrentTime:
        // 4 gives false, 5 or more gives true.
        long min = ToolUtils.getContrastTime("m", currentTime, scoreCurrentTime);
        return min >= 5;
    }

    @Override
    public int getLivingEndLayoutId() {
        return R.layout.lv_layout_end;
    }

    @Override
    public int getLoadingViewLayoutId() {
        return R.layout.lv_layout_living_loading;
    }



    @Override
    public void initLoadingView() {
        ImageView iv_loading = (ImageView)getLoadingView().findViewById(R.id.iv_living_loading);
        ImageView iv_loading_back = (ImageView)getLoadingView().findViewById(R.id.iv_living_loading_back);
        BindingClickHelper.bindClick(iv_loading_back,this);
        // The cast requires the resource to be an AnimationDrawable; it is started as soon as the
        // loading view is built.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) AppContext.getContext().getResources().getDrawable(R.drawable.ly_drawble_living_loading_anim);
        if(null != mAnimationDrawable){
            iv_loading.setImageDrawable(mAnimationDrawable);
            mAnimationDrawable.start();
        }
    }

    @Override
    public void onClick(View view) {
        // The back buttons of all three screens and the quit button all lead to onGoBackAciton.
        if(R.id.iv_living_end_back == view.getId()||R.id.iv_living_loading_back == view.getId()){
            if(null != mLivingControlView){
                mLivingControlView.onGoBackAciton();
            }
        }else if(R.id.tv_living_end_quit == view.getId()){
            if(null != mLivingControlView){
                mLivingControlView.onGoBackAciton();
            }
        }else if( R.id.iv_net_failure_back == view.getId()){
            if(null != mLivingControlView){
                mLivingControlView.onGoBackAciton();
            }
        }else if(R.id.tv_net_failure == view.getId()){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
        }else if(R.id.tv_living_end_action == view.getId()){
            // Dispatch depends on the button's current text, not on a stored state.
            if(mTv_living_end_action.getText().toString().contains("给老师打分")){
                ((LivingControlCallBack)mLivingControlView.getActionCallBack()).onTeacherMark();
            }else if(mTv_living_end_action.getText().toString().contains("咨询")){
                mLivingControlView.onConsultAciton();
            }
        }
    }

    public void setControlView(LivingControlView controlView){
        this.mLivingControlView = controlView;
    }
}
