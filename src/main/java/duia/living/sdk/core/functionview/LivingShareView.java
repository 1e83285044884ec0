/*
 * Shows a share panel during a live or replay session, with one set of share buttons for portrait
 * and another for landscape, all routed to one click handler. A click hides the panel through
 * whichever of the two injected controllers are set. A share button also builds a payload from the
 * current lesson in LVDataTransfer and hands it to LivingBroadcastElement as a broadcast.
 * setLivingFunctionLayout and setControlView must be called before clicks for hiding, orientation
 * changes and the live/replay choice in onShare to take effect; with no ControlView, onShare uses
 * the replay branch.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.widget.LivingFunctionLayout;

import pay.freelogin.NewWapLoginUrlUtil;

/**
 * Description :直播模式的分享页面
 */
public class LivingShareView extends FrameLayout implements Listeners.ClickListener{
    Context context;
    private LinearLayout mLl_share_p;
    private LinearLayout mLl_share_l;
    /**
     * Last chosen share channel key; the delayed share reads this field when its Runnable runs,
     * not when it is posted.
     */
    String channel="";
    /**
     * Decides live versus replay in onShare and supplies the activity whose orientation is
     * changed; it may be null.
     */
    private ControlView mControlView;
    private LivingFunctionLayout mLivingFunctionLayout;
    public LivingShareView(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    public LivingShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    protected ImmersionBar mImmersionBar;
    public LivingShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires the eight share buttons plus cancel to onClick;
     * the portrait and landscape copies of each button are handled by the same branch in onClick.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_dialog_share, this);
        TextView tv_share_weixin = (TextView)view.findViewById(R.id.tv_share_weixin);//分享到微信
        TextView tv_share_sina = (TextView)view.findViewById(R.id.tv_share_sina);//分享到新浪微博
        TextView tv_share_moments = (TextView)view.findViewById(R.id.tv_share_moments);//分享到朋友圈
        TextView tv_share_qq = (TextView)view.findViewById(R.id.tv_share_qq);//分享到QQ
        TextView tv_share_weixin_p = (TextView)view.findViewById(R.id.tv_share_weixin_p);//分享到微信
        TextView tv_share_sina_p = (TextView)view.findViewById(R.id.tv_share_sina_p);//分享到新浪微博
        TextView tv_share_moments_p = (TextView)view.findViewById(R.id.tv_share_moments_p);//分享到朋友圈
        TextView tv_share_qq_p = (TextView)view.findViewById(R.id.tv_share_qq_p);//分享到QQ
        TextView tv_cancel_p=(TextView)view.findViewById(R.id.tv_cancel_p);
        mLl_share_p=(LinearLayout)view.findViewById(R.id.ll_share_p);
        mLl_share_l=(LinearLayout)view.findViewById(R.id.ll_share_l);
        BindingClickHelper.bindClick(tv_share_weixin,this);
        BindingClickHelper.bindClick(tv_share_qq,this);
        BindingClickHelper.bindClick(tv_share_moments,this);
        BindingClickHelper.bindClick(tv_share_sina,this);
        BindingClickHelper.bindClick(tv_cancel_p,this);
        BindingClickHelper.bindClick(tv_share_weixin_p,this);
        BindingClickHelper.bindClick(tv_share_qq_p,this);
        BindingClickHelper.bindClick(tv_share_moments_p,this);
        BindingClickHelper.bindClick(tv_share_sina_p,this);
        // Chooses the panel for the orientation at construction time; updataView must be called
        // again after a rotation to swap panels.
        updataView();
    }
    public void updataView(){
        // Orientation is read from the application context's configuration, and exactly one of the
        // two panels is visible after either branch runs.
        if(AppContext.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            mLl_share_p.setVisibility(VISIBLE);
            mLl_share_l.setVisibility(GONE);
            // Portrait: a full-width strip 188 dp tall, pinned to the bottom.
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiCommonUtils.dpToPx(188));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLl_share_p.setLayoutParams(layoutParams);
        }else{
            mLl_share_p.setVisibility(GONE);
            mLl_share_l.setVisibility(VISIBLE);
            // Landscape: a full-height column 280 dp wide, pinned to the right edge.
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(UiCommonUtils.dpToPx(280), RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLl_share_l.setLayoutParams(layoutParams);
        }
    }
    /**
     * 传入直播功能布局的控制器
     * @param livingFunctionLayout
     */
    public void setLivingFunctionLayout(LivingFunctionLayout livingFunctionLayout) {
        this.mLivingFunctionLayout=livingFunctionLayout;
    }

    public void setControlView(ControlView controlView){
        this.mControlView=controlView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel closes the panel before the network check, so it works offline.
        if(id==R.id.tv_cancel_p){
            dismiss();
            return;
        }
        // Without a connection, the share buttons only show a toast and leave the panel open.
        if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
            ToastUtils.showMessage("当前网络不可用");
            return;
        }
        if(id==R.id.tv_share_weixin||id==R.id.tv_share_weixin_p) {
            channel="duia.share.WECHAT";
            // When ScreenUtils.isOrientation() is false, the hosting activity is asked for
            // portrait; the cast requires the control root view's context to be a DActivity.
            if(!ScreenUtils.isOrientation()){//切换到竖屏模式
                if (mControlView != null) {
                    ((DActivity) mControlView.getControlRootView().getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }else if(id==R.id.tv_share_qq||id==R.id.tv_share_qq_p) {
            channel="duia.share.QQ";
        }else if (id==R.id.tv_share_moments||id==R.id.tv_share_moments_p) {
            channel="duia.share.FRIENDCIRCLE";
            if(!ScreenUtils.isOrientation()){//切换到竖屏模式
                if(mControlView!=null){
                    ((DActivity)mControlView.getControlRootView().getContext()). setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }else if (id==R.id.tv_share_sina||id==R.id.tv_share_sina_p) {
            channel="duia.share.sina";
        }
        // The weixin and moments shares wait 1000 ms through a Handler on the calling thread's
        // looper, so dismiss() and any portrait request above run first; the qq and sina shares
        // are sent at once.
        if(id==R.id.tv_share_weixin||id==R.id.tv_share_weixin_p
                ||id==R.id.tv_share_moments||id==R.id.tv_share_moments_p){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShare(mControlView,channel);
                }
            }, 1000);
        }else {
            onShare(mControlView,channel);
        }
        // Runs for every share button, so the panel closes before a delayed share is sent.
        dismiss();
    }

    /**
     * Either controller may be unset; each one that is set is asked to hide its function layout.
     */
    public void dismiss() {
        if(mLivingFunctionLayout!=null){
            mLivingFunctionLayout.hideFunctionLayout();
        }
        if(mControlView!=null){
            mControlView.hideFunctionLayout();
        }
    }


    /**
     * Reads the current lesson from LVDataTransfer, picks a link, a source type and a from code,
     * and sends them with the channel in one share broadcast.
     */
    public static void onShare(ControlView controlView,String channel) {
        int from;
        String jumpUrl="";
        String from_type="";
        String title=LVDataTransfer.getInstance().getLvData().title;
        // Titles over 9 characters are cut to their first 9 plus "...". For example, a
        // 12-character title becomes 9 kept characters and 3 dots; titles of 9 or fewer characters
        // stay whole.
        if(StringUtils.subStrNull(title).length()>0&&title.length()>9) {
            title = title.substring(0, 9) + "...";
        }
        // the share type and link depend on the lesson's action flags
        if( controlView instanceof LivingControlView){
            // Live branch: flag 1 outranks flag 2, and only flag 2 switches the link to the mlist
            // base URL. For example, flags 2 and 16384 without 1 give the live/ link with from =
            // 3, while neither 1 nor 2 keeps the share-info link with from = 1.
            jumpUrl = ApiUrls.getShareOpenInfoUrl() + LVDataTransfer.getInstance().getLvData().skuID;
            from_type="live_broadcast";
            if (LVDataTransfer.getInstance().getLvData().containAction(1)) {
                from = 2;
            } else if (LVDataTransfer.getInstance().getLvData().containAction(2)) {
                jumpUrl = NewWapLoginUrlUtil.getBaseUrl("mlist") + "live/" + LVDataTransfer.getInstance().getLvData().skuID;
                if (LVDataTransfer.getInstance().getLvData().containAction(16384)) {
                    from = 3;
                } else {
                    from = 1;
                }

            } else {
                from = 1;
            }
        }else{
            // The replay branch mirrors the live one, with flags 4 and 16 in place of 1 and 2;
            // flag 16384 still selects from = 3.
            jumpUrl = ApiUrls.getShareOpenInfoUrl() + LVDataTransfer.getInstance().getLvData().skuID;
            from_type="record";
            if (LVDataTransfer.getInstance().getLvData().containAction(4)) {
                from = 2;
            } else if (LVDataTransfer.getInstance().getLvData().containAction(16)) {
                jumpUrl = NewWapLoginUrlUtil.getBaseUrl("mlist") + "live/" + LVDataTransfer.getInstance().getLvData().skuID;
                if (LVDataTransfer.getInstance().getLvData().containAction(16384)) {
                    from = 3;
                } else {
                    from = 1;
                }
            } else {
                from = 1;
            }
        }
        // The application context sends the broadcast; skuName and className come from the same
        // lesson record as the title.
        LivingBroadcastElement.sendShareBroadcast(AppContext.getContext(),channel,from_type,title, LVDataTransfer.getInstance().getLvData().skuName, jumpUrl, from,LVDataTransfer.getInstance().getLvData().className);
    }
}
