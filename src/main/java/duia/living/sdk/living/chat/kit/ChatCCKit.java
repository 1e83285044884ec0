/*
 * Sends chat through the CC live core. sendMessage marks the message as the user's own, with chat
 * type 2 and the stored head image, renames the live user to the message's sender name, then posts
 * the plain text as a public chat message. The core arrives as a plain Object and is cast to
 * DWLive, so the constructor needs a DWLive instance.
 */
package duia.living.sdk.living.chat.kit;

import com.bokecc.sdk.mobile.live.DWLive;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

/**
 * CC直播的聊天管理
 */
public class ChatCCKit implements IChatKitStragety {
    private DWLive dwLive;
    private DuiaLivingListener livingListener;


    public ChatCCKit(Object core,DuiaLivingListener livingListener){
        dwLive = (DWLive) core;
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
    public boolean sendMessage(DuiaChatMessage msg) {

        msg.setChatType(2);
        msg.setUserRole("self");
        msg.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
        String richText= msg.getStrText();
        // Renaming before posting makes the public message go out under the name carried by msg.
        DWLive.getInstance().changeNickName(msg.getSendName());
        LoggerHelper.e("sendMessage>>[发送聊天内容]>>" + richText, "", false, "直播ChatCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        dwLive.sendPublicChatMsg(richText);
        return false;
    }
}
