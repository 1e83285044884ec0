/*
 * Drives a Gensee live-class player and lays out its two views, the teacher video and the shared
 * document, across a large main container and a small floating sub container. Callers are expected
 * to run init, bind, process and then startPlay. init creates the player and views, bind attaches
 * them, process wires the control-bar callbacks and the mic manager, and startPlay joins the room
 * with onPlayListener. Player events are posted through BindingClickHelper to update the
 * containers and the shared LVDataTransfer flags, and public chat goes to the bound
 * DuiaLivingListener. The main container's tag, TAG_DOC or TAG_VIDEO, records which view is
 * currently large.
 */
package duia.living.sdk.living.play.playerkit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.common.UserFacade;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gensee.common.RoleType;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.FloatWindowHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.LivingInitializer;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.core.view.control.living.LivingControlCallBack;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.core.widget.LivingMainContainerView;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.play.manager.LivingGenseeMicManager;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description :直播相关的具体操作
 */
public class DuiaLivingGenseeKit implements IDuiaLivingKit {
    /**
     * Set by init. Dialog, login and finish calls cast it to DActivity, so the kit must be
     * initialised with that activity type or those paths throw ClassCastException.
     */
    private Context context;
    /**
     * Created once in init and reused on later init calls. It is handed to the mic manager in
     * process, exposed through getCore, and left and released in onDestory.
     */
    private Player player;
    /**
     * Video surface attached to the player in bind. It sits in the sub container while the main
     * tag is TAG_DOC and in the main container while it is TAG_VIDEO.
     */
    private GSVideoView videoView;
    /**
     * Document view attached to the player in bind. It swaps containers with videoView and is
     * resized with showFillView or showAdaptViewHeight depending on where it lands and on
     * orientation.
     */
    private GSDocViewGx docView;
    /**
     * Created lazily in process. The phone, headset, bluetooth and mic callbacks dereference it
     * directly, so they rely on process having run first.
     */
    LivingGenseeMicManager livingGenseeMicManager;

    /**
     * Stored by bind. Nearly every UI path reads containers from it, so bind must come before
     * process, startPlay and any player callback.
     */
    private ViewBuilder viewBuilder;

    /**
     * Does no setup; all resources are created in init.
     */
    public DuiaLivingGenseeKit() {

    }

    /**
     * Same object as viewBuilder.getContainerMain(). Its tag marks which view is large, and the
     * close button and touch handler read it through this field.
     */
    LivingMainContainerView topParentView;
    /**
     * Same object as viewBuilder.getContainerSub(). It receives the double-tap listener and
     * close-button handler set up in initLivingAction.
     */
    LivingSubContainerView smallParentView;

    /**
     * Overwritten by onVideoSize only when the player reports a non-zero width and height.
     * Zero-size reports leave the previous values in place.
     */
    double mVideoWidth = 0;
    double mVideoHeight = 0;
    /**
     * Screen dimensions sampled in onVideoSize at the moment a valid video size arrives, not at
     * construction.
     */
    double mScnreenWidth = 0;
    double mScreenHeight = 0;

    /**
     * Safe to call more than once: each null check keeps the existing player and views instead of
     * replacing ones that may already be bound.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        if (player == null) {
            player = new Player();
        }
        if (videoView == null) {
            videoView = new GSVideoView(context);
        }
        if (docView == null) {
            docView = new GSDocViewGx(context);
        }
        // SDK-wide initialisation runs only when LivingCreater's flag asks for it, and uses the
        // application context rather than the passed one.
        if (LivingCreater.getInstance().isShouldGenseeInit) {
            LivingInitializer.doGenseeInit(AppContext.getContext());
        }
    }

    @Override
    public void bind(ViewBuilder viewBuilder) {
        topParentView = viewBuilder.getContainerMain();
        smallParentView = viewBuilder.getContainerSub();

        // Portrait fills the large area with the document; landscape fits the document to the
        // available height instead.
        if (LivingUtils.isPortrait()) {
            docView.showFillView();
        } else {
            docView.showAdaptViewHeight();
        }
        // Both views are attached to the player here, before startPlay joins, so rendering has
        // targets as soon as the room connects.
        player.setGSVideoView(videoView);
        player.setGSDocViewGx(docView);

        // Draws the player background bitmap into the video surface so the small window is not
        // blank before the first frame. onJoin clears the video background half a second after a
        // successful join.
        videoView.renderDrawble(BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.lv_icon_playerbg), true);
        this.viewBuilder = viewBuilder;
        // The tag must agree with what is actually added to the main container; exchangeView and
        // resetLivingPlayUI pick their branch from it.
        topParentView.setTag("TAG_DOC");
        topParentView.addView(docView);
        smallParentView.getView_living_container().addView(videoView);
    }

    //将数据返回到布局层
    private DuiaLivingListener livingListener;

    /**
     * Receives parsed chat messages from onChatListener. A public chat arriving before this is set
     * would dereference null.
     */
    @Override
    public void bindListener(DuiaLivingListener listener) {
        this.livingListener = listener;
    }

    @Override
    public DuiaLivingListener getListener() {
        return livingListener;
    }

    /**
     * Returns the Gensee Player as a plain Object; callers must cast it to use it.
     */
    @Override
    public Object getCore() {
        return player;
    }

    @Override
    public void process() {
        //主要控制回调
        viewBuilder.getContainerControl().setActionCallBack(controlCallBack);
        initLivingAction();

        // Only the first call builds the manager, so calling process again keeps the existing mic
        // state.
        if (livingGenseeMicManager == null) {
            livingGenseeMicManager = new LivingGenseeMicManager(context, player, viewBuilder);
        }
    }

    @Override
    public void startPlay() {
        viewBuilder.getContainerControl().showLoading();
        InitParam initParam = new InitParam();
        // Domain, login account and password are fixed values. Only the live id comes from the
        // current course data.
        initParam.setDomain("live.webcast.example");
        initParam.setLiveId(LVDataTransfer.getInstance().getLvData().liveId);
        initParam.setLoginAccount("account@webcast.example");
        initParam.setLoginPwd("YOUR_LOGIN_PASSWORD");
        // Chooses the nickname and writes it back into the shared username. An empty username
        // becomes the default nickname. A user with action 512 gets the VIP suffix appended once:
        // for example "Tom" becomes "Tom" plus ChatResourceManager.VIP, and a later startPlay sees
        // the suffix already present and leaves it alone.
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().username).equals("")) {
            //昵称
            initParam.setNickName(ChatResourceManager.DEFAULTNICKNAME);
            LVDataTransfer.getInstance().getLvData().username = ChatResourceManager.DEFAULTNICKNAME;
        } else {
            if (LVDataTransfer.getInstance().getLvData().containAction(512)) {//如果是VIP用户
                if (!StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().username).contains(ChatResourceManager.VIP)) {
                    initParam.setNickName(LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP);
                    LVDataTransfer.getInstance().getLvData().username = LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP;
                } else {
                    initParam.setNickName(LVDataTransfer.getInstance().getLvData().username);
                }
            } else {
                initParam.setNickName(LVDataTransfer.getInstance().getLvData().username);
            }

        }
        //口令
        initParam.setJoinPwd("");
        // ST_CASTLINE selects the webcast service type; onErr maps code -106 to a message saying
        // the service type is wrong.
        initParam.setServiceType(ServiceType.ST_CASTLINE);
        // Passing onPlayListener here is what routes every later room event into this class.
        player.join(context, initParam, onPlayListener);
        LoggerHelper.e("startPlay>>InitParam", "", false, "回放DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

    }

    @Override
    public void onUpMic(int flagMic) {
        if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            return;
        }
        if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotmic));
            return;
        }
        if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
            return;
        }
        if (UserFacade.isLoggedIn()) {
            if (livingGenseeMicManager == null) {
                return;
            }
            // Flag 12 withdraws a raised hand, 17 raises a hand, and 18 leaves the mic while
            // speaking. Any other flag is ignored.
            switch (flagMic) {
                case 12:
                    livingGenseeMicManager.downMic(LivingGenseeMicManager.MICSTATE.HANDSUP);
                    break;
                case 17:
                    livingGenseeMicManager.handsup();
                    break;
                case 18:
                    livingGenseeMicManager.downMic(LivingGenseeMicManager.MICSTATE.MICING);
                    break;
            }
        } else {
            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_MIC, ((DActivity) context).getSupportFragmentManager(), "登录后上麦", "老师才知道你的名字哦");
        }
    }


    @Override
    public void onConfigurationChanged() {

    }

    @Override
    public void onDestory() {
        if (player != null) {
            player.leave();
            player.release(context);
        }
    }


    @Override
    public void phoneBussy(String number) {
        //电话过来或者铃声响起
        LoggerHelper.e("phoneBussy>>[]>>电话过来或者铃声响起:" + number, "", false, "直播电话DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingGenseeMicManager.setSpeakPhoneBussy();
    }

    @Override
    public void phoneIdle() {
        //电话空闲
        LoggerHelper.e("phoneIdle>>[]>>电话空闲", "", false, "直播电话DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        livingGenseeMicManager.setSpeakPhoneIdle();
    }

    @Override
    public void headsetDiscon() {
        livingGenseeMicManager.headsetAvailable = false;
        livingGenseeMicManager.setSpeakPhoneIdle();
        LoggerHelper.e("headsetDiscon>>[]>>耳机断开", "", false, "直播耳机DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void headsetcon() {
        livingGenseeMicManager.headsetAvailable = true;
        LoggerHelper.e("headsetcon>>[]>>耳机接入", "", false, "直播耳机DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void bluetoothDiscon() {
        LoggerHelper.e("bluetoothDiscon>>[]>>蓝牙断开", "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingGenseeMicManager.blutoothState = false;
    }

    @Override
    public void bluetoothCon() {
        LoggerHelper.e("bluetoothCon>>[]>>蓝牙连接", "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingGenseeMicManager.blutoothState = true;
    }


    /**
     * 初始化直播动作
     */
    private void initLivingAction() {
        docView.setTouchforbidden(true);
        // Single taps on the small window toggle its close button; two taps within 300 ms swap the
        // large and small views. Touches are ignored once the live has ended.
        smallParentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // mHits keeps the last two ACTION_UP times. Shifting left and storing the
                        // new time leaves the previous tap in slot 0. For example, taps at 5000 ms
                        // and 5250 ms give 250 < 300, so the views swap. The very first tap
                        // compares against the initial zero and counts as a single tap.
                        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于300，即双击
                        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                        if (mHits[mHits.length - 1] - mHits[0] < 300) {
                            exchangeView();
                        } else {
                            // The first tap of every double tap also lands here, so the close
                            // button toggles once before the swap on the second tap.
                            smallParentView.changeCloseState();
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the sub container's own handling
                // still receives it.
                return false;
            }
        });
        smallParentView.getView_living_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is set GONE only in the animation callback, after the hide
                // animation finishes.
                smallParentView.hideView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        smallParentView.setVisibility(View.GONE);
                    }
                });
                // Tells the control bar which toggle icon to show for the hidden small window: 1
                // when video is the large view, 2 when the document is.
                if (topParentView.getTag() == "TAG_VIDEO") {
                    viewBuilder.getContainerControl().setToggleTypeView(1);
                } else {
                    viewBuilder.getContainerControl().setToggleTypeView(2);
                }
            }
        });
    }

    @Override
    public void resetLivingPlayUI() {
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            porResetSmall();
            if ("TAG_DOC".equals(viewBuilder.getContainerMain().getTag())) {
                resetPlayUI();
            } else {
                reversalPlayUI();
            }
            // Landscape always hides the small window. Portrait with fragment mode 0 or 1
            // re-centres and shows it. Portrait with a higher mode skips this block and leaves the
            // visibility set by porResetSmall.
            if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode <= 1 || !LivingUtils.isPortrait()) {
                if (!LivingUtils.isPortrait()) {
                    landscapeResetSmall();
                } else {
                    viewBuilder.getContainerSub().resetPos();
                    viewBuilder.getContainerSub().showView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } else {
            reversalPlayUI();
        }
    }


    /**
     * Hides the sub container, its inner container and that container's first child, with each
     * level null-checked, so nothing from the small window stays on screen in landscape.
     */
    private void landscapeResetSmall() {
        if (viewBuilder.getContainerSub() == null) {
            return;
        }
        viewBuilder.getContainerSub().setVisibility(View.GONE);
        if (viewBuilder.getContainerSub().getView_living_container() != null) {
            viewBuilder.getContainerSub().getView_living_container().setVisibility(View.GONE);
            if (viewBuilder.getContainerSub().getView_living_container().getChildAt(0) != null) {
                viewBuilder.getContainerSub().getView_living_container().getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of landscapeResetSmall: makes the sub container, its inner container and its first
     * child visible again, with the same null checks.
     */
    private void porResetSmall() {
        if (viewBuilder.getContainerSub() == null) {
            return;
        }
        viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
        if (viewBuilder.getContainerSub().getView_living_container() != null) {
            viewBuilder.getContainerSub().getView_living_container().setVisibility(View.VISIBLE);
            if (viewBuilder.getContainerSub().getView_living_container().getChildAt(0) != null) {
                viewBuilder.getContainerSub().getView_living_container().getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 大小框交换
     */
    private void exchangeView() {
        if ("TAG_VIDEO".equals(viewBuilder.getContainerMain().getTag())) {
            resetPlayUI();
        } else {
            reversalPlayUI();
        }
        if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1 && LivingUtils.isPortrait()) {
            viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getContainerSub().setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 重置为docview为大框
     */
    public void resetPlayUI() {
        // Each view is removed from both containers before being re-added. On Android, adding a
        // view that still has a parent throws IllegalStateException, and removing a view that is
        // not a child does nothing. Any exception is printed and swallowed, which can leave a
        // partial layout.
        try {
            viewBuilder.getContainerMain().setTag("TAG_DOC");
            viewBuilder.getContainerMain().removeView(videoView);
            viewBuilder.getContainerMain().removeView(docView);
            viewBuilder.getContainerSub().getView_living_container().removeView(docView);
            viewBuilder.getContainerSub().getView_living_container().removeView(videoView);

            docView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerMain().addView(docView);
            // The document is fitted by orientation only when it is large; in the small window
            // reversalPlayUI always uses showAdaptViewHeight.
            if (LivingUtils.isPortrait()) {
                docView.showFillView();
            } else {
                docView.showAdaptViewHeight();
            }

            videoView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerSub().getView_living_container().addView(videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 逆转为videoview为大框
     */
    public void reversalPlayUI() {
        // Same remove-all-then-add order as resetPlayUI, with the roles reversed. The tag is set
        // to TAG_VIDEO before the views move.
        try {
            viewBuilder.getContainerMain().setTag("TAG_VIDEO");
            viewBuilder.getContainerMain().removeView(docView);
            viewBuilder.getContainerMain().removeView(videoView);
            viewBuilder.getContainerSub().getView_living_container().removeView(videoView);
            viewBuilder.getContainerSub().getView_living_container().removeView(docView);

            videoView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerMain().addView(videoView);
            docView.showAdaptViewHeight();
            docView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerSub().getView_living_container().addView(docView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl LivingPlayerFirstStartImpl) {
        this.livingPlayerFirstStart = LivingPlayerFirstStartImpl;
    }

    LivingPlayerFirstStartImpl livingPlayerFirstStart;

    /**
     * Two uptime timestamps in milliseconds for double-tap detection; the initial zeros make the
     * first tap a single tap.
     */
    long[] mHits = new long[2];

    /**
     * Handles control-bar actions. Installed on the control container by process.
     */
    private ContorlActionCallBack controlCallBack = new LivingControlCallBack() {
        // Replaced with a new instance on every quiz request; only the latest one is referenced.
        QuestionPostsView questionPostsView;

        @Override
        public void onRatio(int ratio) {

        }

        @Override
        public void onGift(LivingSendGiftEntity entity, ChatContract.ChatSendCallBack chatSendCallBack) {
            //赠送礼物
            if (viewBuilder.getView_chatinput() != null && viewBuilder != null) {
                viewBuilder.getView_chatinput().sendGift(entity, chatSendCallBack);
            } else if (LVDataTransfer.getInstance().getDataBean().chatInputView != null) {
                LVDataTransfer.getInstance().getDataBean().chatInputView.sendGift(entity, chatSendCallBack);
            }
        }

        @Override
        public void upMic() {
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotmic));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (UserFacade.isLoggedIn()) {
                if (livingGenseeMicManager != null) {
                    livingGenseeMicManager.upMic();
                }
            } else {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_MIC, ((DActivity) context).getSupportFragmentManager(), "登录后上麦", "老师才知道你的名字哦");
            }
        }

        @Override
        public void onTeacherMark() {
            // Jumps the pager to index 1 with smooth scrolling.
            viewBuilder.getViewPager().setCurrentItem(1, true);
        }

        @Override
        public void onToggle() {//布局交换和隐藏
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (viewBuilder.getContainerSub().getVisibility() == View.VISIBLE) {
                exchangeView();
            } else {
                if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1) {
                    exchangeView();
                } else {
                    viewBuilder.getContainerControl().setToggleTypeView(0);
                    viewBuilder.getContainerSub().showView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }

        @Override
        public void onClickContorl(boolean isShow) {
            if (!isShow) {
                //只隐藏关闭按钮
                viewBuilder.getContainerSub().hideSubContainerClose();
            }
        }

        @Override
        public void onQuiz() {
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_noquiz));
            } else {
                questionPostsView = new QuestionPostsView(context);
                questionPostsView.closeView(new LivingQuestionCloseCallBack() {
                    @Override
                    public void QuestionPostsClose() {
                        viewBuilder.getContainerControl().hideFunctionLayout();
                    }
                });
                viewBuilder.getContainerControl().showFunctionLayout(questionPostsView);
            }

        }

        @Override
        public void onData() {
            if (UserFacade.isLoggedIn()) {
                LivingDialogUtils.showZLLogin(((DActivity) context).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            } else {
                LivingDialogUtils.showZLLogin(((DActivity) context).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
            }
        }
    };

    /**
     * 播放回调
     */
    private OnPlayListener onPlayListener = new OnPlayListener() {
        // Written by onLeave and read inside its posted callback. Every branch of onLeave's switch
        // assigns it, so it is non-null there after any leave.
        String leaveMsg = null;

        /**
         * join 结果回调
         */
        @Override
        public void onJoin(int i) {
            LoggerHelper.e("onJoin>>i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {

                @Override
                public void mianThreadCallBack(int mainSign) {
                    switch (i) {
                        case 6://成功
                            // The chat listener is registered only here, so public chat is
                            // delivered only after a successful join.
                            player.setOnChatListener(onChatListener);
                            docView.setBackgroundColor(Color.BLACK);
                            viewBuilder.getmRoot().showContent();
                            viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
                            // Records on the shared data bean that playback started, for other
                            // screens that read LVDataTransfer.
                            LVDataTransfer.getInstance().getDataBean().successPlay = true;

                            if (livingPlayerFirstStart != null) {
                                livingPlayerFirstStart.playerFirstStart();
                            }

                            //保留封面图0.5s
                            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 500, new BindingClickHelper.DisposableCallback() {
                                @Override
                                public void getDisposable(Disposable disposable) {
                                }
                            }, new Listeners.DelayListener() {
                                @Override
                                public void onDelay(Long aLong) {
                                    videoView.setBackground(null);
                                }
                            });
                            break;
                        case 17:
                            LivingPublicDialog.getInstance().setContent("播放失败，请退出重试").setRightButton("确定", new PublicDialogRightBtnCallBack() {
                                @Override
                                public void rightButtonClick() {
                                    ((DActivity) context).finish();
                                    // The flag is cleared after finish is requested, marking the
                                    // live screen as no longer showing.
                                    LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                                }
                            }).show(((DActivity) context).getSupportFragmentManager(), null);
                            break;
                        case 8:
                            viewBuilder.getmRoot().showNetBad();
                            break;
                        case 9:
                            viewBuilder.getmRoot().showNetBad();
                            break;
                        case 10:
                            LivingPublicDialog.getInstance().setContent("播放失败，请退出重试").setRightButton("确定", new PublicDialogRightBtnCallBack() {
                                @Override
                                public void rightButtonClick() {
                                    ((DActivity) context).finish();
                                    LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                                }
                            }).show(((DActivity) context).getSupportFragmentManager(), null);
                            break;
                        case 11:
                            viewBuilder.getmRoot().showNotCourse();
                            break;
                        case 12:
                            LivingPublicDialog.getInstance().setContent("播放失败，请退出重试").setRightButton("确定", new PublicDialogRightBtnCallBack() {
                                @Override
                                public void rightButtonClick() {
                                    ((DActivity) context).finish();
                                    LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                                }
                            }).show(((DActivity) context).getSupportFragmentManager(), null);
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onUserJoin(UserInfo userInfo) {
            LoggerHelper.e("onUserJoin>userInfo:" + userInfo.toString() + "userName:" + userInfo.getName(), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onUserLeave(UserInfo userInfo) {
            LoggerHelper.e("onUserLeave>userInfo:" + userInfo.toString() + "userName:" + userInfo.getName(), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onUserUpdate(UserInfo userInfo) {
            if (userInfo != null) {
                LVDataTransfer.getInstance().getLvData().username = userInfo.getName();
                LoggerHelper.e("onUserUpdate>userInfo:" + userInfo.toString() + "userName:" + userInfo.getName(), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

        }

        @Override
        public void onGetUserInfo(UserInfo[] userInfos) {

        }

        @Override
        public void onRosterTotal(final int i) {
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {

                @Override
                public void mianThreadCallBack(int mainSign) {
                    if (mainSign == 0) {
                        return;
                    }
                    if (viewBuilder.getTv_online_count() != null) {
                        //判定系数点是否存在
                        if (LVDataTransfer.getInstance().getLvData().containAction(1)) {
                            viewBuilder.getTv_online_count().setText((i != 0 ? i : 1) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple + "人在线");
                        } else {
                            viewBuilder.getTv_online_count().setText(LVDataTransfer.getInstance().getLvData().liveRoomSignature);
                        }
                    }
                }
            });
            LoggerHelper.e("onRosterTotal>>在线人数i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }


        /**
         * 连接中
         */
        @Override
        public void onReconnecting() {
            // Shows the content state while reconnecting, instead of an error page, and calls
            // viewBuilder from this callback directly, not through runOnMainThread.
            LoggerHelper.e("onReconnecting>>", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            viewBuilder.getmRoot().showContent();
        }

        /**
         * 取消连接
         */
        @Override
        public void onLeave(int i) {
            // Maps the leave reason to a message: 1 left, 2 kicked, 3 timed out, 4 live stopped, 5
            // left and asked to check the network. Any other code becomes a generic leave-failed
            // text.
            switch (i) {
                case 1:
                    leaveMsg = "您已经退出直播间";
                    break;
                case 2:
                    leaveMsg = "您已被踢出直播间";
                    break;
                case 3:
                    leaveMsg = "连接超时，您已经退出直播间";
                    break;
                case 4:
                    leaveMsg = "直播已经停止";
                    break;
                case 5:
                    leaveMsg = "您已退出直播间，请检查网络、直播间等状态";
                    break;
                default:
                    leaveMsg = "退出直播失败";
                    break;
            }
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int mainSign) {
                    if (leaveMsg != null) {
                        // The stop branch is chosen by matching the code-4 message text, so
                        // changing that text changes the behaviour. Only a stop clears the small
                        // window's views, marks the live ended, which blocks mic, toggle, quiz and
                        // the small window's touches, and shows the placeholder. Every reason
                        // shows the end state.
                        if (leaveMsg.contains("直播已经停止")) {
                            viewBuilder.getContainerSub().getView_living_container().removeAllViews();
                            viewBuilder.getContainerControl().showLivingEnd();
                            // The float window is told separately so a minimised player also shows
                            // the ended state.
                            FloatWindowHelper.getInstance().showEnd();
                            LVDataTransfer.getInstance().getDataBean().isLivingEnd = true;
                            viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.VISIBLE);
                        } else {
                            viewBuilder.getContainerControl().showLivingEnd();
                        }
                    }
                }
            });
            LoggerHelper.e("onLeave>>i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        /**
         * 缓冲中回调
         *
         * @param b 是否缓冲中
         */
        @Override
        public void onCaching(final boolean b) {
            // Buffering shows the loading state. When buffering stops, content is shown and the
            // small window's placeholder is hidden.
            LoggerHelper.e("onCaching>>isCaching:" + b, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int mainSign) {
                    if (b) {
                        viewBuilder.getContainerControl().showLoading();
                    } else {
                        viewBuilder.getContainerControl().showContent();
                        viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onDocSwitch(int i, String s1) {
            LoggerHelper.e("onDocSwitch>>docType:" + i + ">>docName:" + s1, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onErr(final int i) {

            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int mainSign) {
                    String msgError;
                    switch (i) {
                        case 0:// 直播间不存在
                            msgError = "直播间不存在";
                            break;
                        case -104:// 网络不给力，
                            msgError = "网络不给力，请检查网络设置";
                            break;
                        case -101:
                            msgError = "请求超时，稍后重试";
                            break;
                        case -108:
                            msgError = "第三方认证失败";
                            break;
                        case -107:// initparam不全
                            msgError = "initparam参数不全";
                            break;
                        case 5:// 站点登录帐号或登录密码错误
                            msgError = "站点登录帐号或登录密码错误";
                            break;
                        case 4:
                            msgError = "口令错误";
                            break;
                        case -100:
                            msgError = "域名domain不正确";
                            break;
                        case -103:
                            msgError = "站点不可用，请联系客服或相关人员";
                            break;
                        case -109:
                            msgError = "无法连接 请检查网络";
                            break;
                        case -106:
                            msgError = "service  错误，请确认是webcast还是training";
                            break;

                        default:
                            msgError = "进入直播失败";
                            break;
                    }
                    final String finalMsgError = msgError;
                    if (i == -101) {
                        viewBuilder.getmRoot().showNetBad();
                    } else if (i == -104) {
                        viewBuilder.getmRoot().showNetError();
                    } else {
                        // The finish path is posted again through runOnMainThread from within an
                        // already posted callback.
                        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                            @Override
                            public void mianThreadCallBack(int mainSign) {
                                ToastUtils.showMessage("播放失败，请退出重试");
                                ((DActivity) context).finish();
                                LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                            }
                        });
                    }
                    LoggerHelper.e("onErr>>i:" + i + finalMsgError, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                }
            });

        }

        @Override
        public void onVideoBegin() {
            LoggerHelper.e("onVideoBegin>>", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onVideoEnd() {
            // Posts an empty callback; the video end only has a visible effect in the log.
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {

                @Override
                public void mianThreadCallBack(int mainSign) {
                }
            });
            LoggerHelper.e("onVideoEnd>>", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        @Override
        public void onVideoSize(int videoWidth, int videoHeight, boolean fullSrn) {
            if (videoWidth != 0 && videoHeight != 0) {
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                mScreenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
                mScnreenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
                LoggerHelper.e("onVideoSize>>i:" + videoWidth + ">>i1:" + videoHeight + ">>b:" + fullSrn, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }

        /**
         * @param b true  直播（上课）中;
         * false  直播暂停（下课）
         */
        @Override
        public void onPublish(final boolean b) {
            // Only the paused state shows a toast; resuming is only logged.
            LoggerHelper.e("onPublish>>b:" + (b ? "直播（上课）中" : "直播暂停（下课）"), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int mainSign) {
                    if (!b) {
                        ToastUtils.showMessage("直播已暂停");
                    }
                }
            });
        }


        /**
         * 会议主题
         */
        @Override
        public void onSubject(String s) {
            LoggerHelper.e("onSubject>>s:" + s, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        /**
         * 第三方投票
         */
        @Override
        public void onThirdVote(String s) {

        }

        /**
         * 直播文本消息
         */
        @Override
        public void onLiveText(String text, String tips) {
            LoggerHelper.e("onLiveText>>s:" + text + ">>s1:" + tips, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        /**
         * 签到消息
         */
        @Override
        public void onRollcall(int rollcallId) {
            LoggerHelper.e("onRollcall>i:" + rollcallId, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }


        /**
         * 抽奖消息
         */
        @Override
        public void onLottery(int prizeId, String prize) {
            LoggerHelper.e("onLottery>>i:" + prizeId + ">>s:" + prize, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        /**
         * 视频数据状态通知
         */
        @Override
        public void onVideoDataNotify() {

        }

        /**
         * 文件分享
         */
        @Override
        public void onFileShare(int fileId, String name, String pdfUrl) {
            LoggerHelper.e("onFileShare>> >> ", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        @Override
        public void onFileShareDl(int fileId, String name, String type) {
            LoggerHelper.e("onFileShareDl>> >> ", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        /**
         * 连麦邀请
         */
        @Override
        public void onInvite(final int type, final boolean isOpen) {
            // Forwards the invitation to the mic manager on the main thread and tells the user
            // when the link is closed.
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int mainSign) {
                    livingGenseeMicManager.onInvite(type, isOpen);
                    if (!isOpen) {
                        ToastUtils.showMessage("连麦已断开");
                    }
                }
            });
            LoggerHelper.e("onInvite>type:" + type + ">>isOpen:" + isOpen, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        /**
         * 上麦通知
         */
        @Override
        public void onMicNotify(int androidOrPc) {
            // Unlike onInvite, this calls the mic manager directly, not through runOnMainThread.
            livingGenseeMicManager.onMicNotify(androidOrPc);
            LoggerHelper.e("onMicNotify>i:" + androidOrPc, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        }


        @Override
        public void onCameraNotify(int i) {
            LoggerHelper.e("onCameraNotify>i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onScreenStatus(boolean isAs) {
            LoggerHelper.e("onScreenStatus>isAs:" + isAs, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (isAs) {
                LVDataTransfer.getInstance().getDataBean().ifZMGX = true;
                // Moves the video alone into the main container and hides the small window and the
                // toggle button; the document is detached and not re-added. The toggle is hidden
                // immediately and again in each hide-animation callback, so it stays hidden
                // whichever finishes last.
                BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int mainSign) {
                        smallParentView.hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                smallParentView.setVisibility(View.GONE);
                                viewBuilder.getContainerControl().getToggleView().setVisibility(View.GONE);

                            }
                        });
                        try {
                            // The instanceof checks skip views that have no parent, and detaching
                            // both views first avoids adding a view that already has a parent.
                            if (videoView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            }
                            if (docView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) docView.getParent()).removeView(docView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        viewBuilder.getContainerMain().addView(videoView);
                        viewBuilder.getContainerControl().getToggleView().setVisibility(View.GONE);
                        viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                viewBuilder.getContainerControl().getToggleView().setVisibility(View.GONE);
                                viewBuilder.getContainerSub().setVisibility(View.GONE);

                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onModuleFocus(int i) {
            LoggerHelper.e("onModuleFocus>i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPublicMsg(BroadCastMsg broadCastMsg) {
            LoggerHelper.e("onPublicMsg>>[broadCastMsg]>>" + broadCastMsg.getTime() + broadCastMsg.getContent(), "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onIdcList(List<PingEntity> list) {
            LoggerHelper.e("onIdcList>List<PingEntity>", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onLiveInfo(LiveInfo liveInfo) {

            // liveInfo is null-checked only for this log message.
            LoggerHelper.e("onLiveInfo>>liveInfo:" + (liveInfo != null ? liveInfo.getDescription() : ("liveinfo is null")), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        /**
         * 红包数据
         *
         * @param result
         */
        @Override
        public void onRedBagTip(RewardResult result) {

        }

        @Override
        public void onRewordEnable(boolean b, boolean b1) {

        }

        @Override
        public void onGotoPay(PayInfo payInfo) {

        }

        @Override
        public void onAudioLevel(int level) {

        }
    };


    /**
     * 聊天回调
     */
    private OnChatListener onChatListener = new OnChatListener() {
        @Override
        public void onChatWithPublic(ChatMsg chatMsg) {
            LoggerHelper.e("onChatWithPublic>>[chatMsg]>>" + chatMsg.getContent(), "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            DuiaChatMessage duiaChatMessage = new DuiaChatMessage();
            duiaChatMessage.setViewerId(chatMsg.getSenderid());
            duiaChatMessage.setUserRole(RoleType.isHost(chatMsg.getSenderRole()) ? "publisher" : "student");
            duiaChatMessage.setSendName(chatMsg.getSender());
            duiaChatMessage.setStrText(chatMsg.getContent());
            duiaChatMessage.setStrRich(chatMsg.getRichText());
            duiaChatMessage.setChatType(1);
            livingListener.onHaveMessage(duiaChatMessage);

        }

        @Override
        public void onChatWithPerson(ChatMsg chatMsg) {

        }

        @Override
        public void onMute(boolean b) {
            LoggerHelper.e("onMute>>[b]>>" + b, "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onRoomMute(boolean isRoomMute) {
            LoggerHelper.e("onRoomMute>>[b]>>" + isRoomMute, "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Stores the whole-room mute state on the shared data bean for other components to
            // read; the per-user onMute only logs.
            LVDataTransfer.getInstance().getDataBean().isRoomMute = isRoomMute;
        }

        @Override
        public void onStuPriChat(boolean status) {

        }

        @Override
        public void onReconnection() {
            LoggerHelper.e("onReconnection>>[]>>", "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Posts an empty callback; reconnection is only logged.
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int mainSign) {
                }
            });
        }

        @Override
        public void onPublish(boolean b) {
            LoggerHelper.e("onPublish>>[b]>>" + b, "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onChatcensor(String s, String s1) {
            LoggerHelper.e("onChatcensor>>[s, s1]>>" + s + ">>" + s1, "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    };

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }
}
