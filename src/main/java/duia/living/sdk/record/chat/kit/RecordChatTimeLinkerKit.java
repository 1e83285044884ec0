/*
 * Pushes recorded-class chat messages to the chat binder in step with playback time. It looks up
 * the play time, and the time one second earlier, in a list of node times that runs parallel to
 * the message list. Everything before that one-second window goes out as one block, and the
 * messages inside the window go out one at a time. The method is synchronized on the class, so
 * calls from different threads do not interleave their pushes.
 */
package duia.living.sdk.record.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.record.play.contract.Contract;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天的时间线索工具类
 */
public class RecordChatTimeLinkerKit {

    /**
     * 按播放时间把聊天消息推送给聊天面板
     */
    public synchronized static void linkChatMessage(
           long playTime,
           Contract.PlayModel playMode,
           RecordDataBuilder builder,
           ArrayList<DuiaChatMessage> chatMessages,
           ArrayList<String> duiaChatMessages_nodetime)
    {
        if(chatMessages==null)
            return;
        // Nothing is pushed while the chat panel is hidden in portrait orientation.
        if(!LVDataTransfer.getInstance().getDataBean().isChatPanel&&LivingUtils.isPortrait())
        {
            return;
        }
        try {

            // A play time of zero clears the chat by sending an empty list as the complete set.
            if(playTime==0)
            {
                builder.getChatBinder().notifyChatDataByComplete(new ArrayList<DuiaChatMessage>());
                return;
            }
            if (chatMessages != null && chatMessages.size() > 0) {

                // A play time beyond the int range makes parseInt throw, and the catch below ends
                // the call without pushing anything.
                int playTimeTemp = Integer.parseInt(String.valueOf(playTime));
                int currentPlayNode=LivingUtils.binarySearch(duiaChatMessages_nodetime,playTimeTemp);

                // A negative search result means no node matched, so nothing is pushed.
                if(currentPlayNode<0)
                {
                    LoggerHelper.e("linkChatMessage>>currentPlayNode没有找到","",false,"聊天RecordChatTimeLinkerKit>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                int preCurrentPlayNodePostion;
                // The window is one second wide. For example, playTime 5000 searches 4000, and
                // messages after that index up to the current one are pushed one by one. Up to 1000
                // ms the window starts after index 0.
                if(playTimeTemp>1000)
                {
                    preCurrentPlayNodePostion=LivingUtils.binarySearch(duiaChatMessages_nodetime,playTimeTemp-1000);

                }
                else
                {
                    preCurrentPlayNodePostion=0;
                }
                List<DuiaChatMessage> chatMessages_before=null;
                List<DuiaChatMessage> chatMessages_end=null;
                // When the current node is the last message, the block covers the whole list up to
                // it; otherwise the block ends at the window start. For example, pre 3 and current
                // 7 send indices 0 to 3 as a block and 4 to 7 one by one.
                if(currentPlayNode<chatMessages.size())
                {
                    if(currentPlayNode==(chatMessages.size()-1))
                    {
                        chatMessages_before=chatMessages.subList(0,currentPlayNode+1);
                    }
                    else {
                        chatMessages_before=chatMessages.subList(0,preCurrentPlayNodePostion+1);
                    }

                }
                chatMessages_end=chatMessages.subList(preCurrentPlayNodePostion+1,currentPlayNode+1);
                // 使用 builder
                if(chatMessages_before!=null&&chatMessages_before.size()>0)
                    builder.getChatBinder().notifyChatDataBySeenk(chatMessages_before, playMode);
                if (chatMessages_end != null && chatMessages_end.size() > 0&&builder!=null&&builder.getChatBinder()!=null) {
                    List<DuiaChatMessage> chatMessagesTemp=new ArrayList<>();
                    LoggerHelper.e("linkChatMessage>>真实弹幕数量"+chatMessages_end.size(),"",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Only the last 100 messages of the window are pushed; with 250 in the window,
                    // window indices 150 to 249 go out.
                    if(chatMessages_end.size()>100)
                    {
                        chatMessagesTemp.addAll(chatMessages_end.subList(chatMessages_end.size()-100,chatMessages_end.size()));

                    }else
                    {
                        chatMessagesTemp.addAll(chatMessages_end);
                    }
                    for (DuiaChatMessage chatMessage: chatMessagesTemp) {
                        builder.getChatBinder().notifyChatDataOneByOne(chatMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
