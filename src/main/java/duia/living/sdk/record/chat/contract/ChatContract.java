/*
 * Declares the contracts for recorded-class chat. A model loads chat history from the server or
 * from a local cache and answers through OnChatDataCallBack. A view receives either the loaded
 * data or a failure code. ChatImpl receives messages pushed as playback time advances. The
 * remaining interfaces each carry a single UI event, such as a load-more click, a player position
 * change or an outline item click.
 */
package duia.living.sdk.record.chat.contract;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.record.play.contract.Contract;

import java.util.List;

public class ChatContract {

    public interface model
    {
        void postHttpGetChatData(String vodPostChatID, String vodPlayUrl, OnChatDataCallBack onChatDataCallBack);

        /**
         * 获取本地离线聊天消息
         */
        void  getOffLineChatData(String chatJsonPath, OnChatDataCallBack onChatDataCallBack);

    }

    public interface presenter
    {



    }

    public interface view
    {
        public static final  int FAILETYPE_T1=1;
        /**
         * 网络错误
         */
        public static final  int FAILETYPE_T2=2;
        public static final  int FAILETYPE_T3=3;

        /**
         * cc is one of the FAILETYPE codes: the presenter passes FAILETYPE_T1 when the failure
         * carries no object and FAILETYPE_T2 when it carries the error.
         */
        void chatDataFaile(Object object, int cc);

        void chatDataOK(Object object);


    }

    public interface OnChatDataCallBack
    {
        void onSuccess(Object object);

        void onFaile(Object object);
    }

    public interface ChatImpl
    {
        void notifyChatDataOneByOne(DuiaChatMessage duiaChatMessage);
        void notifyChatDataByComplete(List<DuiaChatMessage> chatMessages_end);
        void notifyChatDataBySeenk(List<DuiaChatMessage> chatMessages_end, Contract.PlayModel model);
    }

    public interface saveSignListener
    {
        void saveSignFromLOCF();
    }
    /**
     * 加载更多的点击事件
     */
    public interface loadMoreClickListener
    {
        void onLoadMoreClick();

    }

    /**
     * 位置改变监听
     */
    public interface  OnPlayerLocationListener
    {
        void playerChanged(int currentPosition, int allPosition);

    }


    public interface dagangOrxnListener
    {
        void dgOrxn(int currentPlayPostion);

    }

    public interface DGItemClickListener
    {
        void onDGItemCLick(int currentPlayNodePostion);

    }
}
