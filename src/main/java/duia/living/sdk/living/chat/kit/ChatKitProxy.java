/*
 * Picks one chat backend when constructed and forwards init, getUserName and sendMessage to it
 * unchanged. When the transferred live data holds action flag 32 the Gensee kit is built,
 * otherwise the CC kit, both from the kit proxy's core and listener.
 */
package duia.living.sdk.living.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

/**
 * 负责处理房间的聊天管理
 */
public class ChatKitProxy implements IChatKitStragety {


    private IChatKitStragety chatKit;


    public ChatKitProxy(DuiaLivingKitProxy kitProxy) {
        if (LVDataTransfer.getInstance().getLvData().containAction(32)){//gensee VS cc
            chatKit = new ChatGenseeKit(kitProxy.getCore(),kitProxy.getListener());

        }else{
            chatKit = new ChatCCKit(kitProxy.getCore(),kitProxy.getListener());
        }
    }


    @Override
    public void init() {
        chatKit.init() ;
    }

    @Override
    public String getUserName() {
        return chatKit.getUserName();
    }

    @Override
    public boolean sendMessage(DuiaChatMessage msg) {
        return chatKit.sendMessage(msg);
    }
}
