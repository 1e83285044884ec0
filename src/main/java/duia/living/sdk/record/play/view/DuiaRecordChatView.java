/*
 * Builds the chat panel of the record playback page and wires it into the shared
 * RecordViewBuilder. The panel is a two-page side pager holding a listen-to-class view and the
 * chat message list with its bottom menu. The constructor inflates everything and registers the
 * menu and anim views with the builder. It then runs RecordConfigsInterceptor for the first
 * display, creates the RecordChatPresenter and the danmaku control, and attaches listeners.
 * Messages arrive through the ChatContract callbacks, which update the ChatViewManager, the
 * new-message badge and the danmaku. Bottom-menu codes are routed to the builder's views,
 * broadcasts, dialogs or the page callback.
 */
package duia.living.sdk.record.play.view;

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
import duia.living.sdk.core.helper.common.LivingUtils;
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
 * 描述：回放聊天view
 */
public class DuiaRecordChatView extends FrameLayout implements View.OnClickListener, ChatContract.ChatImpl {
    DuiaChatMessageView view_chatmessage;
    ChatViewManager viewManager;
    LivingSideViewPager charfragment_viewpager;
    /**
     * 底部菜单
     */
    private BottomMenuControl view_bottomMenu;
    /**
     * Pages for the side pager in order: index 0 the listen-to-class view, index 1 the chat list.
     */
    List<View> mViewList;
    /**
     * The chat page; the bottom menu, message view and anim view are all looked up inside it, not
     * in this layout.
     */
    public View rightView;
    public RecordViewBuilder viewBuilder;
    public RecordDataBuilder dataBuilder;
    FrameLayout record_frame_layout;
    RecordPageTransmitClickCallback callBack;
    RecordChatPresenter presenter;
    RecordActivity recordActivity;
    private LivingOtherAnimView mRecordOtherAnimView;
    DanmuControl mDanmuControl;
    /**
     * 按钮快速点击
     */
    long[] mHits = new long[2];

    /**
     * initView runs directly from here, so all wiring happens during construction and the builders
     * and callback are assigned first.
     */
    public DuiaRecordChatView(RecordActivity recordActivity, RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder, RecordPageTransmitClickCallback callBack) {
        super(recordActivity, null);
        this.recordActivity = recordActivity;
        this.viewBuilder = viewBuilder;
        this.dataBuilder = dataBuilder;
        this.callBack = callBack;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the bottom chat layout to this FrameLayout; the two
        // pages below are inflated with no parent.
        View view = LayoutInflater.from(recordActivity).inflate(R.layout.lv_layout_bottomchat, this);
        mViewList = new ArrayList<>();
        View listenToClassView = LayoutInflater.from(recordActivity).inflate(R.layout.lv_view_listen_to_class, null);
        rightView = LayoutInflater.from(recordActivity).inflate(R.layout.lv_record_chat_message_list, null);
        mViewList.add(listenToClassView);
        mViewList.add(rightView);
        charfragment_viewpager = (LivingSideViewPager) view.findViewById(R.id.charfragment_viewpager);
        view_bottomMenu = rightView.findViewById(R.id.view_bottomMenu);
        view_chatmessage = rightView.findViewById(R.id.view_chatmessage);
        record_frame_layout = view.findViewById(R.id.record_frame_layout);
        mRecordOtherAnimView = rightView.findViewById(R.id.record_other_anim_view);
        ToolUtils.clearGutterSize(charfragment_viewpager);
        // Without both the menu and the builder, the builder never receives the anim view or the
        // menu, and the input box keeps its default input type.
        if (view_bottomMenu != null && viewBuilder != null) {
            viewBuilder.setOtherAnimView(mRecordOtherAnimView);
            viewBuilder.setVodBottomMenu(view_bottomMenu);
            // TYPE_NULL keeps the soft keyboard from opening on the input box; the click listener
            // then only tells the user that playback cannot post chat.
            view_bottomMenu.getmEv_input_chat().setInputType(InputType.TYPE_NULL);
            view_bottomMenu.getmEv_input_chat().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showMessage("回放不能发言哦");
                }
            });
            // Only when offline, and only if the transfer data holds action 256 or 128, does the
            // menu get the share action data.
            if (!UiCommonUtils.isNetworkAvailable()) {
                if (LVDataTransfer.getInstance().getLvData().containAction(256) ||
                        LVDataTransfer.getInstance().getLvData().containAction(128)) {
                    view_bottomMenu.setActionData("share");
                }
            }
        }
        charfragment_viewpager.setAdapter(new GuideAdapter(mViewList));
        charfragment_viewpager.setCurrentItem(2);
        charfragment_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //假右侧
                if (position == 0) {
                    // Page 0 marks the chat panel as not shown in the shared data bean; any other
                    // page marks it as shown.
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
                } else { //真右侧
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = true;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        //初始化首次显示界面
        RecordConfigsInterceptor recordConfigsInterceptor = new RecordConfigsInterceptor(viewBuilder, dataBuilder);
        // Called with null for both arguments, before initDataAfterView creates the presenter.
        recordConfigsInterceptor.intercept(null, null);
        // Data setup must come before initListener, which returns early while viewManager is still
        // null.
        initDataAfterView();
        initListener();
    }

    public void initDataAfterView() {
        // With no builder, neither the presenter nor viewManager is created, so initListener then
        // sets no listener at all.
        if (viewBuilder == null) {
            return;
        }

        presenter = new RecordChatPresenter();
        viewManager = view_chatmessage.getViewManager();
        viewManager.init(10);
        mDanmuControl = new DanmuControl(getContext());
        // The danmaku control draws on the player control view's danmaku view, where DanmuUtil
        // puts each message added one by one.
        mDanmuControl.setDanmakuView(viewBuilder.getControlView().getDanmakuView());
        presenter.init(viewBuilder, dataBuilder);
    }


    @Override
    public void notifyChatDataOneByOne(DuiaChatMessage duiaChatMessage) {
        // Both the list add and the danmaku update are moved onto the main thread before they
        // touch views.
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int code) {
                if (viewManager != null) {
                    viewManager.addMessage(duiaChatMessage);
                    DanmuUtil.danmu(duiaChatMessage, mDanmuControl);
                }
            }
        });
    }


    /**
     * Holds the list last shown after a seek. While it is non-empty, later seek lists are ignored
     * unless the play model is PLAY_SEEKTOUCH, which clears it first. Example: a first list of 5
     * messages is shown, a later non-touch list of 8 is dropped, and a touch seek with 3 clears
     * the record and shows those 3.
     */
    List<DuiaChatMessage> lastMsgList = new ArrayList<>();

    @Override
    public void notifyChatDataBySeenk(final List<DuiaChatMessage> listVCM_refresh, final Contract.PlayModel playModel) {

        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int code) {
                synchronized (this) {
                    try {
                        // A null or empty list leaves both the shown messages and lastMsgList
                        // unchanged, even on a touch seek, because the return comes before the
                        // clear.
                        if (listVCM_refresh == null || listVCM_refresh.size() == 0) {
                            return;
                        }
                        if (playModel == Contract.PlayModel.PLAY_SEEKTOUCH) {
                            lastMsgList.clear();
                        }
                        if (lastMsgList.size() > 0) {
                            return;
                        }
                        lastMsgList.addAll(listVCM_refresh);
                        if (viewManager != null) {
                            // The whole list replaces the shown messages, and a visible
                            // new-message badge is hidden because the list was reset.
                            viewManager.setMessages(listVCM_refresh);
                            if (mRecordOtherAnimView != null && mRecordOtherAnimView.getVisibility() == View.VISIBLE) {
                                mRecordOtherAnimView.hideNewMsg();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void notifyChatDataByComplete(final List<DuiaChatMessage> listVCM_refresh) {
        if (viewManager != null) {
            viewManager.setMessages(listVCM_refresh);
            if (mRecordOtherAnimView != null && mRecordOtherAnimView.getVisibility() == View.VISIBLE) {
                mRecordOtherAnimView.hideNewMsg();
            }
            viewManager.getChatMessageAdapter().setIsAutoScroll(true, true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void initListener() {
        // Without viewManager, no touch, refresh, unread, badge or menu listener is set.
        if (viewManager == null) {
            return;
        }
        //TouchEvent，判断快速点击
        viewManager.getRv_chat_content().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Shifts the two-slot history left and stores the current uptime, so mHits[0]
                    // holds the previous release. Example: releases at 1000 and 1200 ms give 200,
                    // which is under 300, so the aura is added; releases at 1000 and 1400 give 400
                    // and nothing happens. The first release compares against the initial 0.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    //实现数组向左移位,并更新最后一位
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    //实现数组最后一个值等于开机到现在毫秒数
                    if (mHits[mHits.length - 1] - mHits[0] < 300) {
                        mRecordOtherAnimView.addAura();
                    }
                }
                // Returning false leaves the event to the list, so its own scrolling and clicks
                // still run.
                return false;
            }
        });


        //刷新监听
        viewManager.getSrl_chat_content().setOnRefreshListener(onRefreshListener);

        // Unread counts reported by viewManager drive the badge on the anim view.
        viewManager.addUnReadMessageListener(new UnReadMessageListener() {
            @Override
            public void OnUnRead(int unReadCount) {
                if (mRecordOtherAnimView != null) {
                    mRecordOtherAnimView.showNewMsg(unReadCount);
                }

            }
        });

        // When the anim view reports its new-message action, auto scroll is turned back on so the
        // list follows new messages again.
        mRecordOtherAnimView.addOtherViewActionNewMsgListener(new LivingOtherAnimView.OtherViewActionNewMsgListener() {
            @Override
            public void onNewMsg() {
                LoggerHelper.e("onNewMsg>>[]>>setIsAutoScroll","",false,"直播RecordChatFragment>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
                if (viewManager != null) {
                    if (viewManager.getChatMessageAdapter() != null) {
                        viewManager.getChatMessageAdapter().setIsAutoScroll(true, true);
                    }
                }
            }
        });

        //聊天界面滚动到底部时隐藏新消息提示
        viewManager.setIsChatScrollBottomListener(new ChatViewManager.ChatScrollBottomListener() {
            @Override
            public void chatScrollToBottom(boolean isBottom) {
                if (isBottom) {
                    mRecordOtherAnimView.hideNewMsg();
                }
            }
        });


        //底部菜单点击事件
        view_bottomMenu.setBottomPopCallBack(new BottomMenuControl.IBottomPopCallBack() {
            @Override
            public void function(int position) {
                // Each menu code picks one action: 10 hides the consult guide and broadcasts a
                // consultation jump, 13 goes to the page callback, 11 moves the side pager to page
                // 1, 14 shows sharing, 15 shows the DG view, and 16 moves the pager and broadcasts
                // a score event.
                if (position == 10) {
                    if (ToolUtils.NonNull(findViewById(R.id.pv_record_guide_consult))) {
                        findViewById(R.id.pv_record_guide_consult).setVisibility(View.GONE);
                    }
                    LivingBroadcastElement.sendBroadcast(AppContext.getContext(), "duia.jump.CONSULTATION", "回放底部");
                } else if (position == 13) {
                    callBack.ClickQuestion();

                } else if (position == 11) {
                    viewBuilder.getRecordSideViewPager().setCurrentItem(1, true);
                } else if (position == 14) {
                    viewBuilder.getControlView().showFunctionShare();
                } else if (position == 15) {
                    viewBuilder.getDGView().showDG();
                } else if (position == 16 || position == 10) {
                    viewBuilder.getRecordSideViewPager().setCurrentItem(1, true);
                    LivingBroadcastElement.sendBroadcast(recordActivity, "duia.living.SCORE", "record", "vertical");

                } else if (position == 23) {
                    if (ToolUtils.NonNull(findViewById(R.id.pv_record_guide_data))) {
                        findViewById(R.id.pv_record_guide_data).setVisibility(View.GONE);
                    }
                    // Login state picks which variant of the data login dialog is shown.
                    if (UserFacade.isLoggedIn()) {
                        LivingDialogUtils.showZLLogin(recordActivity.getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
                    } else {
                        LivingDialogUtils.showZLLogin(recordActivity.getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
                    }

                } else if (position == 19) {
                    LivingShareView.onShare(viewBuilder.getControlView(), "duia.share.FRIENDCIRCLE");
                    // After 800 ms the menu rotation is set back with RECOVER.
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

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The refresh spinner stays for 500 ms before refreshMore is tried; a false return
            // shows a toast saying there is no more data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewManager.getSrl_chat_content().setRefreshing(false);
                    if (!viewManager.refreshMore()) {
                        ToastUtils.showMessage("没有更多数据可加载");
                    }
                }
            }, 500);
        }
    };

    public void onConfigurationChanged() {
        // Landscape hides the bottom menu and portrait shows it, and the check is repeated on each
        // configuration change.
        if (!LivingUtils.isPortrait()) {
            if (view_bottomMenu != null) {
                view_bottomMenu.setVisibility(View.GONE);
            }
        } else {
            if (view_bottomMenu != null) {
                view_bottomMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onDestroy() {
        // Releases the danmaku control built in initDataAfterView; it is null when no builder was
        // given.
        if (mDanmuControl != null) {
            mDanmuControl.destroy();
        }
    }

    public void startCourseMenuAnim() {
        if (view_bottomMenu != null) {
            view_bottomMenu.startCourseMenuAnim();
        }
    }
}
