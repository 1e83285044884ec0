/*
 * Lets the user pick one of three picture ratios for replay, keeps the choice in shared
 * preferences and reports it to the control view's action callback. The stored value (1 default, 2
 * stretch, 3 full screen) alone decides which option is highlighted, so updataView reads it back
 * after each click instead of tracking a field. setRecordControlView must be called before any
 * option is clicked.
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
import com.evdanix.tool_core.utils.PrefsUtil;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.ControlView;

/**
 * Description :回放模式的比例选择页面
 */
public class RatioView extends FrameLayout implements View.OnClickListener {
    protected ImmersionBar mImmersionBar;
    private ControlView mRecordControlView;
    private TextView mTv_record_l_allScreen;
    private TextView tv_record_l_stretch;
    private TextView tv_record_l_defult;
    PrefsUtil spUtils;
    private Context context;
    public RatioView(Context context) {
        super(context);
        initView(context);
    }

    public RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public RatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The preferences file name here must match the one in onClick, so that both read and write
     * the same ppt_stretch_ratio key.
     */
    private void initView(Context context) {
        this.context=context;
        spUtils=new PrefsUtil(context, "duia_living_markTime");
        View view = LayoutInflater.from(context).inflate(R.layout.lv_layout_record_l_ratio, this);
        mTv_record_l_allScreen = (TextView)view.findViewById(R.id.tv_record_l_allScreen);
        tv_record_l_stretch = (TextView)view.findViewById(R.id.tv_record_l_stretch);
        tv_record_l_defult = (TextView)view.findViewById(R.id.tv_record_l_defult);
        mTv_record_l_allScreen.setOnClickListener(this);
        tv_record_l_stretch.setOnClickListener(this);
        tv_record_l_defult.setOnClickListener(this);
        updataView();
    }

    public void updataView(){
        resetDrawable(tv_record_l_stretch);
        resetDrawable(mTv_record_l_allScreen);
        resetDrawable(tv_record_l_defult);
        // A missing key returns -1, which, like any value other than 1, 2 or 3, falls back to
        // highlighting the default option.
        int ratio=spUtils.getInt("ppt_stretch_ratio",-1);
        if(ratio==1){
            setDrawable(tv_record_l_defult);
        }else if(ratio==2){
            setDrawable(tv_record_l_stretch);
        }else if(ratio==3){
            setDrawable(mTv_record_l_allScreen);
        }else{
            setDrawable(tv_record_l_defult);
        }

    }

    /**
     * Unselected look: white text and no drawable.
     */
    private void resetDrawable(TextView tv){
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv.setTextColor(UiCommonUtils.getColorCompat(R.color.cl_ffffff));
    }
    public void setRecordControlView(ControlView recordControlView) {
        this.mRecordControlView=recordControlView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Recreates the preferences helper if it is null, using the same file name as initView.
        if(!ToolUtils.NonNull(spUtils)){
            spUtils=new PrefsUtil(context, "duia_living_markTime");
        }
        // Each option stores its code first, then passes the same code to onRatio; for example,
        // stretch stores 2 and calls onRatio(2).
        if(R.id.tv_record_l_defult==id) {
            if(ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", 1);
            }
            mRecordControlView.getActionCallBack().onRatio(1);
        }else if(R.id.tv_record_l_stretch==id) {
            if(ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", 2);
            }
            mRecordControlView.getActionCallBack().onRatio(2);

        }else if(R.id.tv_record_l_allScreen==id) {
            if(ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", 3);
            }
            mRecordControlView.getActionCallBack().onRatio(3);
        }
        // Refreshes the highlight from the value just stored, then closes the panel.
        updataView();
        if(mRecordControlView!=null){
            mRecordControlView.hideFunctionLayout();
        }
    }


    /**
     * Selected look: green text with a dot drawable below it.
     */
    private void setDrawable(TextView tv){
        tv.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.lv_cl_47c88a));
        tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null, AppContext.getContext().getResources().getDrawable(R.drawable.ly_drawble_beisu_point));
    }
}
