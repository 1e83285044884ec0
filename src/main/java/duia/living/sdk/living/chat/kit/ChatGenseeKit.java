/*
 * Sends chat through the Gensee player and echoes the message back to the local listener.
 * sendMessage reads the player's own user info, asks for a rename when that name differs from the
 * message's sender name, wraps the text with ChatKitTools.onSendText and posts it publicly. The
 * send callback then fills in viewer id, name, rich text, head image, chat type 1 and the self
 * role before passing msg to livingListener.onHaveMessage. The senderName and selfInfo fields are
 * shared between sendMessage and both callbacks.
 */
package duia.living.sdk.living.chat.kit;

import com.gensee.entity.ChatMsg;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

import java.util.UUID;

/**
 * gensee直播的聊天管理
 */
public class ChatGenseeKit implements IChatKitStragety {

    private Player player;
    private DuiaLivingListener livingListener;
    String senderName = "";
    UserInfo selfInfo;

    public ChatGenseeKit(Object core,DuiaLivingListener livingListener){
        player = (Player) core;
        this.livingListener = livingListener;
    }


    @Override
    public void init() {

    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public boolean sendMessage(final DuiaChatMessage msg) {
        String richText = msg.getStrText();
        selfInfo = player.getSelfInfo();
        // Without self info nothing is sent, the listener is never called and only false comes
        // back.
        if (selfInfo != null) {
            senderName = selfInfo.getName();
            if (!senderName.equals(msg.getSendName())) {
                // The rename is asynchronous, and senderName takes the new name only when its
                // callback reports success.
                player.reName(msg.getSendName(), new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {
                        if (b){
                            senderName = msg.getSendName();
                        }
                        LoggerHelper.e("onTaskRet>>[b, i, s]>>" + b + i + s, "", false, "直播ChatGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                });
            }
            selfInfo = player.getSelfInfo();

            richText = ChatKitTools.onSendText(richText);
            final String finalRichText = richText;
            // The wrapped text fills both ChatMsg text arguments, and a random UUID serves as the
            // message id.
            final ChatMsg chatMsg = new ChatMsg(finalRichText,finalRichText, 0, UUID.randomUUID().toString());
            chatMsg.setSenderId(selfInfo.getUserId());
            chatMsg.setSender(senderName);
            // msg is completed inside this callback, so the local echo carries the wrapped text
            // and whatever name senderName holds when the callback runs.
            player.chatToPublic(chatMsg, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean b, int i, String s) {
                    msg.setViewerId(String.valueOf(selfInfo.getUserId()));//用于跳转个人中心 用户直播信息
                    msg.setSendName(senderName);
                    msg.setStrRich(finalRichText);
                    LoggerHelper.e("onTaskRet>>[发送聊天内容:]>>" + finalRichText, "", false, "直播ChatGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                    msg.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
                    msg.setChatType(1);
                    msg.setUserRole("self");
                    livingListener.onHaveMessage(msg);
                }
            });
        }
        return false;
    }
}
