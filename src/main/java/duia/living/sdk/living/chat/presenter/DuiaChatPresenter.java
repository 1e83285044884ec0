/*
 * Coordinates sending chat messages and showing received gifts in the live room. sendMessage runs
 * the model's content check and then branches. An accepted message passes the room-mute check, the
 * caller's callback, an optional gift-count sync and the chat kit. A rejected message is only
 * shown back locally in the bottom chat view. treatGiftShow hands live gift messages to
 * LivingGiftNoticeManager, adds to the shared running gift total, and releases the next gift 300
 * ms after each animation ends. Session flags and counters are read from and written to the
 * LVDataTransfer singleton.
 */
package duia.living.sdk.living.chat.presenter;

import android.graphics.drawable.Drawable;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.PrefsUtil;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.chat.kit.ChatKitProxy;
import duia.living.sdk.living.chat.kit.IChatKitStragety;
import duia.living.sdk.living.chat.model.DuiaChatModel;
import duia.living.sdk.living.chat.view.DuiaBottomChatView;
import duia.living.sdk.living.play.chain.LivingDataChain;
import duia.living.sdk.living.play.manager.LivingGiftNoticeManager;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DuiaChatPresenter {

    private DuiaChatModel mModel = new DuiaChatModel();

    private IChatKitStragety chatKit;

    /**
     * Gift images keyed by the full gift message text, fetched once when the presenter is built.
     */
    Map<String, Drawable> mapgift;
    /**
     * 聊天意图
     *
     * @param proxy
     */
    public DuiaChatPresenter(DuiaLivingKitProxy proxy) {
        // Outgoing chat goes through ChatKitProxy, which wraps the player kit proxy.
        chatKit = new ChatKitProxy(proxy);
        mapgift = ChatResourceManager.get().getCompressGiftMap();
    }

    ViewBuilder viewBuilder;
    PrefsUtil spUtils;
    public void init(ViewBuilder viewBuilder, DataBuilder builder){
        this.viewBuilder = viewBuilder;
        // The chain is configured with both builders before proceed is called, and it is started
        // with no input.
        LivingDataChain livingDataChain = new LivingDataChain();
        livingDataChain.init(viewBuilder, builder);
        livingDataChain.proceed(null);
        spUtils = new PrefsUtil(AppContext.getContext(), "living_sp");
    }

    /**
     * 发送消息
     * 现在端发送 消息 之前先检测消息 是否合法
     * @param message
     * @param messageSendCallBack
     */
    public void sendMessage(final DuiaBottomChatView view, final DuiaChatMessage message, final int giftNum, final ChatContract.ChatSendCallBack messageSendCallBack) {

        int action = 0;
        if (LVDataTransfer.getInstance().getLvData().containAction(1)){
            action = 1;
        }
        // The result arrives after the remote check, or at once for exempt messages. Callers must
        // not assume the message has been handled when this method returns.
        mModel.checkMessage(action, message, new DuiaChatModel.checkMsgCallback() {
            @Override
            public void onSuccess(DuiaChatMessage message) {

                sendNormalMessage(message, giftNum, messageSendCallBack);

            }

            @Override
            public void onFailed(DuiaChatMessage message) {

                sendBadMessage(view, message, giftNum, messageSendCallBack);
            }
        });

    }

    /**
     * 正常逻辑的发送过程
     *
     * @param message
     * @param giftNum
     * @param messageSendCallBack
     */
    private void sendNormalMessage(final DuiaChatMessage message, final int giftNum, final ChatContract.ChatSendCallBack messageSendCallBack) {

        //老师禁言
        if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
            // When the room is muted the user only sees a toast. The callback is not invoked and
            // nothing is sent.
            ToastUtils.showMessage("老师禁止聊天");
            return;
        }

        // The third flag marks the path: false here and true in sendBadMessage. The second flag is
        // true on both paths.
        if (messageSendCallBack != null) {
            messageSendCallBack.sendMsgCallBack(message, true, false);
        }
        //单个发送 过程中 礼物同步数量
        if (giftNum > 0 && !StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().teacherId).equals("")) {

            // Gift sync runs only for a positive count and a non-empty teacherId. Both ids go
            // through Integer.parseInt, so a non-numeric value throws here, before
            // chatKit.sendMessage runs.
            mModel.sendGiftNumSyncRemote(Integer.parseInt(LVDataTransfer.getInstance().getLvData().teacherId), Integer.parseInt(LVDataTransfer.getInstance().getLvData().courseId + ""), giftNum);

        }

        chatKit.sendMessage(message);
    }


    /**
     * 发送消息(不合法的消息)
     *
     * @param message
     */
    private void sendBadMessage(DuiaBottomChatView view, DuiaChatMessage message, int giftNum, ChatContract.ChatSendCallBack messageSendCallBack) {

        // A rejected message gets chat type 2 when flag 64 is set and 1 otherwise. It gets the VIP
        // suffix on the sender name under flag 512, and is marked as the user's own.
        if (LVDataTransfer.getInstance().getLvData().containAction(64)) {
            message.setChatType(2);
        } else {
            message.setChatType(1);
        }
        if (LVDataTransfer.getInstance().getLvData().containAction(512)) {
            //vip
            message.setSendName(LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP);
        }
        message.setUserRole("self");

        if (messageSendCallBack != null) {
            // The callback receives the message before setHeadImg runs; the avatar is set only by
            // the time the bottom view receives it.
            messageSendCallBack.sendMsgCallBack(message, true, true);
        }

        message.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);


        // The rejected message is shown only in the local bottom view. chatKit is not called, so
        // it is not sent to the room.
        view.onBottomHaveMessage(message);
    }


    /**
     * 每当有 礼物请求时
     */
    public void treatGiftShow(final DuiaChatMessage message, final ViewBuilder viewBuilder) {
        try {
            // Messages for which getHistoryType is true return immediately, so only live gifts are
            // animated and counted.
            if (message.getHistoryType()) {//礼物是实时的  则不去显示  历史的礼物
                return;
            }
            final LivingSendGiftEntity giftEntity = new LivingSendGiftEntity();

            // Only message type 1 is handled; any other type returns without effect.
            if (message.getMsgType() == 1) {//礼物
                if (mapgift != null && message.getMessage() != null) {
                    Drawable drawable = mapgift.get(message.getMessage().toString());
                    if (drawable != null) {
                        giftEntity.setGiftDrawable(drawable);
                    }
                }
                giftEntity.setUsername(message.getSendName());
                giftEntity.setHeadImg(message.getHeadImg());
                LoggerHelper.e("treatGiftShow>>[message, viewBuilder]>>"+message.getHeadImg() , "", false, "头像"+"DuiaChatPresenter"+">>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());

                giftEntity.setGiftNum(message.getGiftNum());
                if (message.getMessage() != null) {
                    // Strips the gift marker and the closing bracket to get the display name. For
                    // example, a message text of 【礼物_X】 gives X.
                    giftEntity.setGiftName(message.getMessage().toString().replace("【礼物_", "").replace("】", ""));
                    giftEntity.setGiftDrawable(mapgift.get(message.getMessage().toString()));
                }


                // showGift is the listener the manager calls to present this gift. The next gift
                // is released through resumeGift(1) once the animation below ends.
                LivingGiftNoticeManager.produceGift(giftEntity, new LivingGiftNoticeManager.NotiGiftShowLisenter() {
                    @Override
                    public void showGift(LivingSendGiftEntity sendGiftEntity) {

                        //礼物 数量统计
                        if (viewBuilder != null) {
                            // The running total lives in the shared data bean, so it accumulates
                            // across gifts for the session rather than per message.
                            LVDataTransfer.getInstance().getDataBean().currentGiftNum = LVDataTransfer.getInstance().getDataBean().currentGiftNum + sendGiftEntity.giftNum;

                            if (viewBuilder.getGiftCountView() != null) {
                                // Totals above 9999 are shown in units of ten thousand using
                                // integer division. For example, 25300 shows as 2万+, while 9999 is
                                // shown as is.
                                if (LVDataTransfer.getInstance().getDataBean().currentGiftNum > 9999) {
                                    viewBuilder.getGiftCountView().setText(LVDataTransfer.getInstance().getDataBean().currentGiftNum / 10000 + "万+");
                                } else {
                                    viewBuilder.getGiftCountView().setText(LVDataTransfer.getInstance().getDataBean().currentGiftNum + "");
                                }
                            }
                        }

                        if (viewBuilder.getOtherAnimView() != null) {
                            viewBuilder.getOtherAnimView().showSendGift(sendGiftEntity, new LivingOtherAnimView.LivingGiftStateLisenter() {
                                @Override
                                public void giftAnimEndCallback() {
                                    //动画结束 做队列的下一步
                                    /**
                                     * 延迟 300 ms
                                     */
                                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300L, new BindingClickHelper.DisposableCallback() {
                                        @Override
                                        public void getDisposable(Disposable disposable) {

                                        }
                                    }, new Listeners.DelayListener() {
                                        @Override
                                        public void onDelay(Long aLong) {
                                            LivingGiftNoticeManager.resumeGift(1);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e){
            // Any exception while building or queuing the gift is printed and swallowed, so it
            // does not reach the caller.
            e.printStackTrace();
        }
    }
}
