/*
 * Drives the lower part of the replay screen: a side-swiping pager with a listen-to-class page and
 * a read-only chat page. findView inflates both pages, gives the bottom menu and new-message view
 * to the shared RecordViewBuilder and applies the replay configs. initDataAfterView then creates
 * the presenter, the chat view manager and the danmaku control, and initListener wires the touch,
 * refresh, unread and bottom-menu callbacks. initListener returns early if that setup was skipped.
 * The ChatContract callbacks push messages into the chat view manager one at a time, as a whole
 * list after a seek, or all at once on completion, and single messages are also shown as danmaku.
 * lastMsgList is the shared state that stops one seek refresh from being applied twice.
 */
package duia.living.sdk.record.chat.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.common.UserFacade;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.UnReadMessageListener;
import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.danmu.DanmuControl;
import duia.living.sdk.core.view.control.living.RecordPageTransmitClickCallback;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.chat.kit.DanmuUtil;
import duia.living.sdk.living.chat.view.adapter.GuideAdapter;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.presenter.RecordChatPresenter;
import duia.living.sdk.record.play.chain.interceptor.RecordConfigsInterceptor;
import duia.living.sdk.record.play.contract.Contract;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放底部fragment(听课页和聊天页)
 */

public class RecordChatFragment extends DFragment implements View.OnClickListener,ChatContract.ChatImpl{
    FrameLayout record_frame_layout;
    /**
     * Receives the question click from the bottom menu (function 13); it is only set through
     * setCallBack or newInstance.
     */
    RecordPageTransmitClickCallback callBack;
    public RecordPageTransmitClickCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(RecordPageTransmitClickCallback callBack) {
        this.callBack = callBack;
    }

    public RecordViewBuilder getViewBuilder() {
        return viewBuilder;
    }

    public void setViewBuilder(RecordViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    public RecordDataBuilder getDataBuilder() {
        return dataBuilder;
    }

    public void setDataBuilder(RecordDataBuilder dataBuilder) {
        this.dataBuilder = dataBuilder;
    }

    /**
     * Shared playback view holder; findView and initDataAfterView skip their wiring when it is
     * null.
     */
    public RecordViewBuilder viewBuilder;
    public RecordDataBuilder dataBuilder;

    /**
     * 初始化
     */
    public static RecordChatFragment newInstance(RecordViewBuilder viewBuilder,RecordDataBuilder dataBuilder,RecordPageTransmitClickCallback callBack){
        // The Bundle stays empty; the builders and callback live only in fields set through the
        // setters below.
        RecordChatFragment fragment = new RecordChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setCallBack(callBack);
        fragment.setViewBuilder(viewBuilder);
        fragment.setDataBuilder(dataBuilder);
        return fragment;
    }
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.lv_layout_bottomchat;
    }

    ChatViewManager viewManager;
    LivingSideViewPager charfragment_viewpager;
    private BottomMenuControl view_bottomMenu;
    DuiaChatMessageView view_chatmessage;
    DanmuControl mDanmuControl;
    QuestionPostsView postsView;
    List<View> mViewList;
    RecordChatPresenter presenter;//回放聊天presenter
    private LivingOtherAnimView mRecordOtherAnimView;
    @Override
    public void initDataBeforeView() {

    }
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // Page order matters: index 0 is the listen-to-class page and index 1 is the chat page,
        // which onPageSelected and setCurrentItem(1) rely on.
        mViewList = new ArrayList<>();
        View listenToClassView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_view_listen_to_class, null);
        View chatMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_record_chat_message_list, null);

        mViewList.add(listenToClassView);
        mViewList.add(chatMessageView);
        charfragment_viewpager = (LivingSideViewPager) view.findViewById(R.id.charfragment_viewpager);
        // The bottom menu, chat view and new-message view are found in the chat page, not in
        // the fragment root.
        view_bottomMenu = (BottomMenuControl) chatMessageView.findViewById(R.id.view_bottomMenu);
        view_chatmessage = (DuiaChatMessageView) chatMessageView.findViewById(R.id.view_chatmessage);
        record_frame_layout = (FrameLayout) view.findViewById(R.id.record_frame_layout);
        //新消息
        mRecordOtherAnimView = (LivingOtherAnimView) chatMessageView.findViewById(R.id.record_other_anim_view);


        // Runs before the adapter is set so the pager's edge-swipe gutter is cleared from the
        // start.
        ToolUtils.clearGutterSize(charfragment_viewpager);
        if (view_bottomMenu!=null&&viewBuilder!=null){
            // Registering the new-message view and bottom menu on viewBuilder lets other playback
            // components reach the chat page's controls through the same builder.
            viewBuilder.setOtherAnimView(mRecordOtherAnimView);
            viewBuilder.setVodBottomMenu(view_bottomMenu);
            // TYPE_NULL keeps the soft keyboard from opening; a tap shows a toast instead, because
            // replay chat cannot post.
            view_bottomMenu.getmEv_input_chat().setInputType(InputType.TYPE_NULL);
            view_bottomMenu.getmEv_input_chat().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showMessage("回放不能发言哦");
                }
            });
            // Only when offline and the shared LV data holds either action code does the bottom
            // menu get the "share" action data.
            if (!UiCommonUtils.isNetworkAvailable() &&
                    (LVDataTransfer.getInstance().getLvData().containAction(256) ||
                            LVDataTransfer.getInstance().getLvData().containAction(128))) {
                view_bottomMenu.setActionData("share");
            }
        }
        charfragment_viewpager.setAdapter(new GuideAdapter(mViewList));
        // Opens on the chat page, index 1, rather than the listen-to-class page.
        charfragment_viewpager.setCurrentItem(1);
        charfragment_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the global isChatPanel flag in step with the visible page: false for page
                // 0 (listen-to-class), true for any other page.
                if (i == 0) {
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
                } else {
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //应用回放配置
        final RecordConfigsInterceptor interceptor = new RecordConfigsInterceptor(viewBuilder,dataBuilder);
        // Called with null arguments so the interceptor applies the replay configs straight to the
        // builders instead of passing through a chain; it comes last so the views above are
        // already registered.
        interceptor.intercept(null,null);
    }

    /**
     * Holds the times of the last two ACTION_UP events for double-tap detection; both start at 0.
     */
    long[] mHits = new long[2];
    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    /**
     * 数据相关初始化
     */
    @Override
    public void initDataAfterView() {
        // Without viewBuilder, presenter, viewManager and mDanmuControl stay null, and
        // initListener then returns at once.
        if (viewBuilder==null)return;
        presenter = new RecordChatPresenter();//初始化
        viewManager = view_chatmessage.getViewManager();
        viewManager.init(10);
        mDanmuControl = new DanmuControl(getContext());
        // Danmaku are drawn on the player control view's danmaku surface, not inside this
        // fragment.
        mDanmuControl.setDanmakuView(viewBuilder.getControlView().getDanmakuView());
        presenter.init(viewBuilder,dataBuilder);
    }
    @Override
    public void initListener() {
        // Depends on initDataAfterView having set viewManager; without it no listener is attached.
        if (viewManager==null)return;
        viewManager.getRv_chat_content().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 两次抬起间隔小于300ms视为双击
                if (event.getAction() == MotionEvent.ACTION_UP){
                    // Shifts the older time left and stores the new one. For example, ups at 1000
                    // and 1250 ms give 250 < 300, so the aura plays. The first tap compares
                    // against the initial 0.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);
                    mHits[mHits.length-1] = SystemClock.uptimeMillis();
                    if (mHits[mHits.length-1]-mHits[0]<300) {
                        mRecordOtherAnimView.addAura();
                    }
                }
                // Returning false leaves the event to the chat list, so scrolling still works.
                return false;
            }
        });
        viewManager.getSrl_chat_content().setOnRefreshListener(onRefreshListener);
        viewManager.addUnReadMessageListener(new UnReadMessageListener() {
            @Override
            public void OnUnRead(int total) {
                if (mRecordOtherAnimView != null) {
                    mRecordOtherAnimView.showNewMsg(total);
                }
            }
        });
        mRecordOtherAnimView.addOtherViewActionNewMsgListener(new LivingOtherAnimView.OtherViewActionNewMsgListener() {
            @Override
            public void onNewMsg() {
                LoggerHelper.e("onNewMsg>>[]>>setIsAutoScroll", "", false,
                        "直播RecordChatFragment>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Tapping the badge turns auto-scroll back on so the list follows new messages.
                if (viewManager != null && viewManager.getChatMessageAdapter() != null) {
                    viewManager.getChatMessageAdapter().setIsAutoScroll(true,true);
                }
            }
        });
        viewManager.setIsChatScrollBottomListener(new ChatViewManager.ChatScrollBottomListener() {
            @Override
            public void chatScrollToBottom(boolean isScrollToBottom) {
                // Reaching the bottom means every message has been seen, so the badge is hidden.
                // Scrolling away does not show it again.
                if (isScrollToBottom) {
                    mRecordOtherAnimView.hideNewMsg();
                }
            }
        });
        view_bottomMenu.setBottomPopCallBack(new BottomMenuControl.IBottomPopCallBack() {
            @Override
            public void function(int functionID) {
                //咨询
                if (functionID == 10) {
                    // Hides the consult guide bubble if the layout has one, then broadcasts the
                    // consultation jump with "回放底部" as the source.
                    if (ToolUtils.NonNull(FBIF(R.id.pv_record_guide_consult)))
                        FBIF(R.id.pv_record_guide_consult).setVisibility(View.GONE);
                    LivingBroadcastElement.sendBroadcast(AppContext.getContext(),
                            "duia.jump.CONSULTATION", "回放底部");
                } else if (functionID == 13) {
                    callBack.ClickQuestion();
                }
                //听课
                else if (functionID == 11) {
                    // Item 1 of the record side pager is shown here; this fragment does not show
                    // what that page holds.
                    viewBuilder.getRecordSideViewPager().setCurrentItem(1,true);
                }
                //分享
                else if (functionID == 14) {
                    // Share and DG both go to views held by viewBuilder, so they need the builder
                    // set.
                    viewBuilder.getControlView().showFunctionShare();
                }
                else if (functionID == 15) {
                    viewBuilder.getDGView().showDG();
                }
                //积分
                else if (functionID == 16
                        || functionID == 10) {

                    viewBuilder.getRecordSideViewPager().setCurrentItem(1,true);
                    // Brings up the same side page as listen-to-class, then broadcasts the score
                    // action tagged record/vertical.
                    LivingBroadcastElement.sendBroadcast(getActivity(), "duia.living.SCORE", "record", "vertical");

                }
                //我的资料
                else if (functionID == 23) {
                    if (ToolUtils.NonNull(FBIF(R.id.pv_record_guide_data)))
                        FBIF(R.id.pv_record_guide_data).setVisibility(View.GONE);
                    // The data dialog takes one of two states: logged-in users get the OK variant,
                    // others the go-login variant.
                    if (UserFacade.isLoggedIn()) {
                        LivingDialogUtils.showZLLogin(getActivity().getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
                    } else {
                        LivingDialogUtils.showZLLogin(getActivity().getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
                    }
                }
                //分享到朋友圈
                else if (functionID == 19) {
                    LivingShareView.onShare(viewBuilder.getControlView(), "duia.share.FRIENDCIRCLE");

                    // After 800 ms the menu's rotation is restored with RECOVER. The Handler is
                    // bound to the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view_bottomMenu.startRotation(BottomMenuControl.RECOVER);
                        }
                    }, 800);
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the bottom menu is hidden. Any other orientation shows it again, and the
        // null checks cover a change before findView.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (view_bottomMenu != null) view_bottomMenu.setVisibility(View.GONE);
        } else {
            if (view_bottomMenu != null) view_bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when initDataAfterView returned early, so release is skipped then.
        if (mDanmuControl != null) {
            mDanmuControl.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /*************    回调里面的chat方法    ***************************************************************************************/
    /**
     * 收到单条消息，加入列表并发弹幕
     */
    @Override
    public void notifyChatDataOneByOne(final DuiaChatMessage duiaChatMessage) {
        // Moves the work to the main thread, because the list and danmaku views may only be
        // touched there.
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int event) {
                // A null viewManager means setup was skipped, so the message is dropped, not
                // queued.
                if (viewManager != null) {

                    LoggerHelper.e("[message]"+duiaChatMessage.toString(), "", false,
                            "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    viewManager.addMessage(duiaChatMessage);
                    // Each single message goes both into the list and onto the danmaku layer.
                    DanmuUtil.danmu(duiaChatMessage,mDanmuControl);

                }
            }
        });
    }

    /**
     * 进度跳转时整体刷新消息列表
     * @param listVCM_refresh
     * @param playModel 播放状态
     */
    @Override
    public void notifyChatDataBySeenk(final List<DuiaChatMessage> listVCM_refresh, final Contract.PlayModel playModel) {
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int event) {
                // The lock is on the anonymous callback object made for this call.
                synchronized (this) {
                    try {
                        // A null or empty list leaves the current messages and lastMsgList as they
                        // are.
                        if (listVCM_refresh == null) return;
                        if (listVCM_refresh != null  && listVCM_refresh.size()==0) return;
                        // A touch seek clears the record, so its list is always applied. Any other
                        // play model applies only if nothing was recorded since the last clear.
                        // For example, a first refresh of 5 messages is applied, a second non-seek
                        // refresh is ignored, and the next seek applies again.
                        if (playModel == Contract.PlayModel.PLAY_SEEKTOUCH) {//如果是seek进入
                            lastMsgList.clear();
                        }
                        if (lastMsgList.size() > 0) return;//已刷新过
                        lastMsgList.addAll(listVCM_refresh);//记录已刷新的消息
                        if (viewManager != null) {
                            // Replacing the whole list makes earlier unread counts stale, so a
                            // visible badge is hidden.
                            viewManager.setMessages(listVCM_refresh);
                            if (mRecordOtherAnimView != null && (mRecordOtherAnimView.getVisibility() == View.VISIBLE)) {
                                mRecordOtherAnimView.hideNewMsg();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure here is only printed, so the list may stay as it was.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置全部消息并滚动到底部
     */
    @Override
    public void notifyChatDataByComplete(final List<DuiaChatMessage> messages) {
        if (viewManager != null) {
            // Unlike the other two callbacks, this one runs on the calling thread with no
            // main-thread hop. It replaces the list, clears a visible badge and turns on
            // auto-scroll to jump to the end.
            viewManager.setMessages(messages);
            if (mRecordOtherAnimView != null && (mRecordOtherAnimView.getVisibility() == View.VISIBLE)) {
                mRecordOtherAnimView.hideNewMsg();
            }
            viewManager.getChatMessageAdapter().setIsAutoScroll(true,true);
        }
    }
    /**
     * Messages applied by the last seek refresh; a non-empty list blocks later non-seek refreshes.
     */
    List<DuiaChatMessage> lastMsgList = new ArrayList<>();
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner stays up for 500 ms, then stops. refreshMore is tried, and when it
            // returns false a toast says there is no more data. It reads viewManager, which
            // initListener only attaches this listener after setting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewManager.getSrl_chat_content().setRefreshing(false);
                    boolean isSuccess = viewManager.refreshMore();
                    if (!isSuccess) {
                        ToastUtils.showMessage("没有更多数据可加载");
                    }
                }
            }, 500);
        }
    };

    /*************    end    ***************************************************************************************/

    public void startCourseMenuAnim(){
        // Null-safe, so it can be called before findView has run.
        if(view_bottomMenu!=null){
            view_bottomMenu.startCourseMenuAnim();
        }
    }

}
