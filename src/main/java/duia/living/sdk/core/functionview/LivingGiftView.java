/*
 * Gift picker panel that shows the available gifts in a grid, lets the user pick one gift and a
 * quantity of 1, 5 or 10, and sends it through the living control view's callback. initView
 * inflates the layout, records the screen size, binds clicks and calls updaView, which restyles
 * the panel for portrait or landscape and rebuilds the gift list from ChatResourceManager's map of
 * gift names to drawables. Item clicks store the selected position in giftIndex, and the send
 * button checks the network, the selection and whether that item's cooldown panel is showing
 * before calling onGift. A successful send starts a 60-second CodeTimer whose ticks come back
 * through TimerCallBack to drive the item's progress ring. Closing goes through dismiss, which
 * hides whichever function layout matches the orientation.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.CodeTimer;
import duia.living.sdk.core.view.control.living.LivingControlCallBack;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.view.control.living.LivingGiftTimeCallBack;
import duia.living.sdk.core.widget.CircleProgressbar;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.living.chat.kit.ChatContract;

import java.util.ArrayList;
import java.util.Map;

/**
 * 礼物选择面板
 */
public class LivingGiftView extends FrameLayout implements Listeners.ClickListener,LivingGiftTimeCallBack {
    RecyclerView rv_living_gift;
    /**
     * Rebuilt on every updaView; onClick uses giftIndex as an index into this list to pick the
     * entity that is sent.
     */
    ArrayList<LivingSendGiftEntity> mGiftEntitys;
    /**
     * Supplies the action callback used for sending and hides the layout in landscape; it must be
     * set before send is pressed, because onClick calls it without a null check.
     */
    LivingControlView mLivingControlView;
    /**
     * Used only by dismiss in portrait; while it is null, a portrait dismiss only resets the send
     * button's look.
     */
    LivingFunctionLayout mLivingFunctionLayout;
    protected ImmersionBar mImmersionBar;
    private TextView mTv_lv_gift_count1;
    private TextView mTv_lv_gift_count5;
    private TextView mTv_lv_gift_count10;
    private TextView mTv_lv_send_gift;
    CommonAdapter<LivingSendGiftEntity> mCommonAdapter;
    private RelativeLayout rl_gift_count_group;
    public static LivingGiftView dialogFragment;
    /**
     * Quantity to send, set to 1, 5 or 10 by the count buttons and reset to 1 by updaView.
     */
    private int giftNum=1;
    /**
     * Adapter position of the chosen gift; -1 means nothing is chosen, and the send button then
     * only shows a toast.
     */
    private int giftIndex=-1;
    private RelativeLayout mRl_gift_rootView;
    private View mV_gift_line;
    private View mV_gift_line3;
    private ImageView mIv_gift_close;
    private TextView mTv_gift_title;

    public LivingGiftView(@NonNull Context context) {
        super(context);
        mContext=context;
        initView(mContext);
    }

    public LivingGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView(mContext);
    }

    public LivingGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView(mContext);
    }

    public void setLivingFunctionLayout(LivingFunctionLayout livingFunctionLayout) {
        mLivingFunctionLayout = livingFunctionLayout;
    }

    public  void setLivingControlView(LivingControlView livingControlView){
        mLivingControlView=livingControlView;
    }


    private Context mContext;
    /**
     * Read once in initView, so later rotations do not change these values; convert uses the width
     * to choose the ring's line width.
     */
    int mWidthPixels;
    int mHeightPixels;


    public void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout becomes this FrameLayout's child; the lookups below
        // and the updaView call at the end depend on it being inflated first.
        View      view = inflater.inflate(R.layout.lv_dialog_gift, this, true);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        //用DisplayMetrics接收屏幕的相关属性
        display.getMetrics( dm );
        //把屏幕宽和高赋值
        mWidthPixels = dm.widthPixels;
        mHeightPixels = dm.heightPixels;
        LoggerHelper.e("onActivityCreated>>[savedInstanceState]>>当前手机的分辨率宽"+mWidthPixels+"高度"+mHeightPixels, "", false,"直播>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());

        rv_living_gift = view.findViewById(R.id.rv_living_gift);
        mTv_gift_title = view.findViewById(R.id.tv_gift_title);
        mTv_lv_gift_count1 = view.findViewById(R.id.tv_lv_gift_count1);
        mTv_lv_gift_count5 = view.findViewById(R.id.tv_lv_gift_count5);
        mTv_lv_gift_count10 = view.findViewById(R.id.tv_lv_gift_count10);
        rl_gift_count_group = view.findViewById(R.id.rl_gift_count_group);
        mTv_lv_send_gift = view.findViewById(R.id.tv_lv_send_gift);
        mRl_gift_rootView = view.findViewById(R.id.rl_gift_rootView);
        mV_gift_line = view.findViewById(R.id.v_gift_line);
        mV_gift_line3 = view.findViewById(R.id.v_gift_line3);
        mIv_gift_close = view.findViewById(R.id.iv_gift_close);

        // Each bound view routes its click to onClick below, which tells them apart by view id.
        BindingClickHelper.bindClick(mTv_lv_gift_count1,this);
        BindingClickHelper.bindClick(mTv_lv_gift_count5,this);
        BindingClickHelper.bindClick(mTv_lv_gift_count10,this);
        BindingClickHelper.bindClick(mTv_lv_send_gift,this);
        BindingClickHelper.bindClick(mIv_gift_close,this);

        updaView();
    }

    /**
     * Resets the quantity to 1 and highlights the first count button before restyling, so each
     * time the helper hands out the panel it starts from a single gift.
     */
    public void updaView(){
        setGiftCountBg(mTv_lv_gift_count1);
        giftNum=1;
        if (AppContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rv_living_gift.setLayoutManager(new GridLayoutManager(mContext, 4));
            // -1 is MATCH_PARENT: in portrait the panel is a full-width bar 273dp tall pinned to
            // the bottom.
            RelativeLayout.LayoutParams rl= new RelativeLayout.LayoutParams(-1,UiCommonUtils.dpToPx(273f));
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRl_gift_rootView.setLayoutParams(rl);
            mRl_gift_rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
            mV_gift_line.setBackgroundColor(UiCommonUtils.getColorCompat(R.color.cl_dcdcdc));
            mV_gift_line3.setBackgroundColor(UiCommonUtils.getColorCompat(R.color.cl_dcdcdc));
            mIv_gift_close.setVisibility(View.VISIBLE);
            mTv_gift_title.setTextColor(UiCommonUtils.getColorCompat(R.color.cl_333333));
        } else {
            rv_living_gift.setLayoutManager(new GridLayoutManager(mContext, 3));

            // In landscape the panel becomes a 280dp-wide, full-height column pinned to the right
            // edge, with the close button hidden.
            RelativeLayout.LayoutParams rl= new RelativeLayout.LayoutParams(UiCommonUtils.dpToPx(280f),-1);
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRl_gift_rootView.setLayoutParams(rl);
            mRl_gift_rootView.setBackgroundColor(Color.parseColor("#cc252525"));
            mIv_gift_close.setVisibility(View.GONE);
            mV_gift_line.setBackgroundColor(Color.parseColor("#444444"));
            mV_gift_line3.setBackgroundColor(Color.parseColor("#444444"));
            mTv_gift_title.setTextColor(UiCommonUtils.getColorCompat(R.color.cl_ffffff));
        }


        /**
         *  用这种方式,去掉【】左括号
         */
        Map<String, Drawable> showSendGiftMap = ChatResourceManager.get().getShowSendGiftMap();
        // A new list each time, filled in the map's iteration order, which therefore decides the
        // grid order and the meaning of each position.
        mGiftEntitys=new ArrayList<>();
        for (Map.Entry<String, Drawable> entry : showSendGiftMap.entrySet()) {
            LivingSendGiftEntity entity=new LivingSendGiftEntity();
            // A key such as "【礼物_X】" has its prefix and closing bracket removed, leaving "X" as
            // the displayed name.
            entity.setGiftName(entry.getKey().replace("【礼物_","").replace("】",""));
            entity.setGiftDrawable(entry.getValue());
            // The current user's name and avatar from LVDataTransfer are stamped onto every
            // entity, so any gift sent carries them.
            entity.setUsername(LVDataTransfer.getInstance().getLvData().username);
            entity.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
            mGiftEntitys.add(entity);
        }
        // The adapter is created only on the first call; later calls reuse it and set it on the
        // RecyclerView again.
        if (mCommonAdapter == null) {
            mCommonAdapter = new CommonAdapter<LivingSendGiftEntity>(mContext, mGiftEntitys, R.layout.lv_living_gift_item_layout) {
                @Override
                public void convert(ViewHolder holder, LivingSendGiftEntity item, int position) {
                    /**
                     * 礼物的计时器的属性设置
                     */
                    CircleProgressbar mCircleProgressbar = holder.getView(R.id.gift_progress);
                    mCircleProgressbar.setOutLineColor(0);
                    mCircleProgressbar.setInCircleColor(Color.parseColor("#77000000"));
                    mCircleProgressbar.setProgressColor(Color.parseColor("#7ED8AD"));
                    // Screens 720 px wide or narrower use pxToDp(15f) as the ring's line width;
                    // wider screens use a fixed 11.
                    if (mWidthPixels<=720){
                        mCircleProgressbar.setProgressLineWidth(UiCommonUtils.pxToDp(15f));
                    }else {
                        mCircleProgressbar.setProgressLineWidth(11);
                    }
                    mCircleProgressbar.setProgressType(CircleProgressbar.ProgressType.COUNT_BACK);
                    // 60 * 1000L = 60000 ms, the same duration the CodeTimer started in onClick
                    // runs for.
                    mCircleProgressbar.setTimeMillis(60*1000L);


                    // Gift names are black on the white portrait panel and white on the dark
                    // landscape panel.
                    if (AppContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        holder.<TextView>getView(R.id.tv_living_gift_name).setTextColor(ContextCompat.getColor(LivingGiftView.this.getContext(), R.color.cl_000000));
                    } else {
                        holder.<TextView>getView(R.id.tv_living_gift_name).setTextColor(ContextCompat.getColor(LivingGiftView.this.getContext(), R.color.cl_ffffff));
                    }
                    holder.setImageDrawable(R.id.iv_living_gift_res, item.getGiftDrawable());
                    holder.setText(R.id.tv_living_gift_name, item.getGiftName());

                }
            };

        }
        rv_living_gift.setAdapter(mCommonAdapter);
        // The listener is attached again on every updaView call.
        mCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object t, int position) {
                // Choosing any gift turns the send button green with light text; dismiss turns it
                // grey again.
                mTv_lv_send_gift.setBackground(AppContext.get().getResources().getDrawable(R.drawable.lv_shape_oval_green3));
                mTv_lv_send_gift.setTextColor(Color.parseColor("#FEFEFE"));
                // Only the item views currently attached to the RecyclerView lose their highlight
                // before the clicked view receives it.
                if (rv_living_gift.getChildCount() > 0) {
                    for (int i = 0; i < rv_living_gift.getChildCount(); i++) {
                        if (rv_living_gift.getChildAt(i) != null) {
                            rv_living_gift.getChildAt(i).setBackground(null);
                        }
                    }
                }

                // The same position later selects the entity to send and finds the item view for
                // the cooldown check.
                giftIndex=position;
                view.setBackground(AppContext.get().getResources().getDrawable(R.drawable.lv_shape_greenline_gift_item_bg));
            }


            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object t, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });



    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_lv_gift_count1) {
            giftNum=1;
            setGiftCountBg(mTv_lv_gift_count1);
        } else if (id == R.id.tv_lv_gift_count5) {
            giftNum=5;
            setGiftCountBg(mTv_lv_gift_count5);
        } else if (id == R.id.tv_lv_gift_count10) {
            giftNum=10;
            setGiftCountBg(mTv_lv_gift_count10);
        } else if (id == R.id.tv_lv_send_gift) {
            // The checks run in the order network, selection, cooldown, quantity; each failure
            // shows its own toast and leaves the panel open.
            if(UiCommonUtils.isNetworkAvailable()){
                if (giftIndex != -1) {
                    View giftItemView = rv_living_gift.getLayoutManager().findViewByPosition(giftIndex);
                    // A visible gift_panel means this item's countdown is still running, and
                    // TimerCallBack hides it when the count reaches 0; an item view that is not
                    // laid out (null) is allowed to send.
                    if (giftItemView == null || giftItemView.findViewById(R.id.gift_panel).getVisibility() == View.GONE) {
                        if (giftNum > 0) {
                            /**
                             * 发送礼物
                             */
                            LivingSendGiftEntity mGiftEntity=  mGiftEntitys.get(giftIndex);

                            // The quantity is written onto the shared list entity itself, so it
                            // stays on that entity until the next send.
                            mGiftEntity.setGiftNum(giftNum);

                            ((LivingControlCallBack)mLivingControlView.getActionCallBack()).onGift(mGiftEntity, new ChatContract.ChatSendCallBack() {
                                @Override
                                public void sendMsgCallBack(DuiaChatMessage message, boolean isSuccess, boolean isFans) {
                                    // The timer starts only on a successful send, and giftIndex is
                                    // read when this callback runs, not when send was pressed.
                                    if (isSuccess) {
                                        // 计时一分钟
                                        CodeTimer mCodeTimer = new CodeTimer(60*1000L, 300L, giftIndex,LivingGiftView.this);
                                        mCodeTimer.start();
                                    }
                                }
                            });


                            // The panel closes right after onGift is called, without waiting for
                            // the send result.
                            dismiss();
                        } else {
                            ToastUtils.showMessage("请选择礼物数量~");
                        }
                    } else {
                        ToastUtils.showMessage("操作太快了,请稍后重试~");
                    }
                } else {
                    ToastUtils.showMessage("请选择礼物样式~");
                }


            }else {
                ToastUtils.showMessage(AppContext.get().getResources().getString(R.string.net_error_tip));
            }
        } else if (id == R.id.iv_gift_close) {
            dismiss();
        }
    }

    /**
     * Portrait closes through the function layout and landscape through the control view; the send
     * button then returns to its grey, unselected look.
     */
    private void dismiss() {
        if (LivingUtils.isPortrait()){
            if (mLivingFunctionLayout != null) {
                mLivingFunctionLayout.hideFunctionLayout();
            }
        }else {
            if (mLivingControlView!=null){
                mLivingControlView.hideFunctionLayout();
            }
        }

        mTv_lv_send_gift.setTextColor(UiCommonUtils.getColorCompat(R.color.cl_999999));
        mTv_lv_send_gift.setBackgroundResource(R.drawable.lv_shape_oval_eee3);
    }

    /**
     * All count buttons are reset first, so exactly the given one keeps the highlight.
     */
    private void setGiftCountBg(TextView view){
        resetCountBg();
        view.setBackground(AppContext.get().getResources().getDrawable(R.drawable.lv_shape_greenline_gift_item_bg));

    }

    private void resetCountBg(){
        if (rl_gift_count_group.getChildCount()>0){
            if (AppContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The loop skips the group's first and last child: with 5 children, indices 1, 2
                // and 3 are restyled.
                for (int i=1;i<rl_gift_count_group.getChildCount()-1;i++){
                    rl_gift_count_group.getChildAt(i).setBackground(AppContext.get().getResources().getDrawable(R.drawable.lv_shape_oval_line_cldc));
                }
            }else {

                // Same index range as the portrait branch, but with the darker outline used on the
                // landscape background.
                for (int i=1;i<rl_gift_count_group.getChildCount()-1;i++){
                    rl_gift_count_group.getChildAt(i).setBackground(AppContext.get().getResources().getDrawable(R.drawable.lv_shape_oval_line_cl444));
                }

            }


        }

    }

    /**
     * 礼物倒计时回调，更新列表item的圆形进度条值
     * @param giftIndex
     * @param time
     */
    @Override
    public void TimerCallBack(int giftIndex, int time) {
        // findViewByPosition returns null when the item at that position is not laid out, and the
        // tick is then skipped. The ring shows the remaining time as text such as "12s", and
        // reaching 0 hides the panel so the gift can be sent again.
        if (rv_living_gift!=null){
            View giftItemView = rv_living_gift.getLayoutManager().findViewByPosition(giftIndex);
            if (giftItemView!=null){
                CircleProgressbar mCircleProgressbar = giftItemView.findViewById(R.id.gift_progress);
                mCircleProgressbar.setText(time+"s");
                mCircleProgressbar.setProgress(time);

                    if (time == 0) {
                        giftItemView.findViewById(R.id.gift_panel).setVisibility(View.GONE);
                    } else {
                        giftItemView.findViewById(R.id.gift_panel).setVisibility(View.VISIBLE);
                    }
            }

        }

    }
}
