/*
 * Offers four replay speeds (1x, 1.25x, 1.5x, 2x), applies the chosen one through the record
 * control view's callback and records it in the static LivingConstant.current_speed. The
 * highlighted option is derived from that shared value, so a change made elsewhere shows up the
 * next time updataView runs. setRecordControlView must be called before a click, and its action
 * callback must be a RecordControlCallBack for the casts in onClick to succeed.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;

/**
 * Description :回放模式的倍数选择页面
 */
public class RecordBeisuView extends FrameLayout implements View.OnClickListener {
    private TextView mTv_record_l_normal_speed;
    private TextView mTv_record_l_125_speed;
    private TextView mTv_record_l_150_speed;
    private TextView mTv_record_l_200_speed;
    protected ImmersionBar mImmersionBar;
    private RecordControlView mRecordControlView;

    public RecordBeisuView(Context context) {
        super(context);
        initView(context);
    }

    public RecordBeisuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public RecordBeisuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the four options, binds them to onClick and highlights the current speed.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_layout_record_l_beisu, this);
        mTv_record_l_normal_speed = (TextView)view.findViewById(R.id.tv_record_l_normal_speed);
        mTv_record_l_125_speed = (TextView)view.findViewById(R.id.tv_record_l_125_speed);
        mTv_record_l_150_speed = (TextView)view.findViewById(R.id.tv_record_l_150_speed);
        mTv_record_l_200_speed = (TextView)view.findViewById(R.id.tv_record_l_200_speed);
        mTv_record_l_normal_speed.setOnClickListener(this);
        mTv_record_l_125_speed.setOnClickListener(this);
        mTv_record_l_150_speed.setOnClickListener(this);
        mTv_record_l_200_speed.setOnClickListener(this);
        updataView();
    }

    /**
     * Clears all four options, then marks the one equal to current_speed. 1.25, 1.5 and 2 are
     * exact in binary, so the equality tests match the float values stored in onClick; any other
     * speed leaves nothing highlighted.
     */
    public void updataView(){
        resetDrawable(mTv_record_l_normal_speed);
        resetDrawable(mTv_record_l_125_speed);
        resetDrawable(mTv_record_l_150_speed);
        resetDrawable(mTv_record_l_200_speed);
        if(LivingConstant.current_speed==1.0f){
            setDrawable(mTv_record_l_normal_speed);
        }else if(LivingConstant.current_speed==1.25){
            setDrawable(mTv_record_l_125_speed);
        }else if(LivingConstant.current_speed==1.5){
            setDrawable(mTv_record_l_150_speed);
        }else if(LivingConstant.current_speed==2){
            setDrawable(mTv_record_l_200_speed);
        }
    }

    /**
     * Unselected look: white text and no drawable.
     */
    private void resetDrawable(TextView tv){
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv.setTextColor(UiCommonUtils.getColorCompat(R.color.cl_ffffff));
    }
    public void setRecordControlView(RecordControlView recordControlView) {
        this.mRecordControlView=recordControlView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each option applies the speed through the callback before storing it; for example, the
        // 1.5 option calls changeBeisu(1.5f) and then sets current_speed to 1.5f.
        if(R.id.tv_record_l_normal_speed==id) {
            ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(1.0f);
            LivingConstant.current_speed=1.0f;
        }else if(R.id.tv_record_l_125_speed==id) {
            ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(1.25f);
            LivingConstant.current_speed=1.25f;
        }else if(R.id.tv_record_l_150_speed==id) {
            ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(1.5f);
            LivingConstant.current_speed=1.5f;
        }else if(R.id.tv_record_l_200_speed==id) {
            ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(2f);
            LivingConstant.current_speed=2f;
        }
        // Redraws from the new speed, then closes the panel when a control view is set.
        updataView();
        if(mRecordControlView!=null){
            mRecordControlView.hideFunctionLayout();
        }
    }


    /**
     * Selected look: green text with a dot drawable under it, the same as in the ratio picker.
     */
    private void setDrawable(TextView tv){
        tv.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.lv_cl_47c88a));
        tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null, AppContext.getContext().getResources().getDrawable(R.drawable.ly_drawble_beisu_point));
    }
}
