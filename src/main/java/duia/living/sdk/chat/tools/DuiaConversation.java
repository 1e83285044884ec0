/*
 * Keeps a conversation's history in a ChatMessageQueue sized to a page count times 30 and serves
 * the newest messages page by page. add appends one message, set replaces the whole history, and
 * getMessageList(offset) reads back from the end of the queue. A separate list only counts unread
 * arrivals.
 */
package duia.living.sdk.chat.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DuiaConversation {
    public final int PAGE_SIZE = 30;//默认每页大小
    public final int MAX_PAGE_NUM;

    private ChatMessageQueue<DuiaChatMessage> mQueue;
    private List<DuiaChatMessage> mQueue_unRead;//目前未读消息集合

    /**
     * Clamps the page count to 0..1000, so capacity ranges from 0 to 30000 messages; e.g. 5 pages
     * gives 150.
     */
    public DuiaConversation(int maxPageNum){
        if (maxPageNum < 0) {
            maxPageNum = 0;
        }else if (maxPageNum > 1000) {//size > max
            maxPageNum = 1000;
        }
        MAX_PAGE_NUM = maxPageNum;
        mQueue = new ChatMessageQueue<DuiaChatMessage>(MAX_PAGE_NUM * PAGE_SIZE);
        mQueue_unRead = new ArrayList<>();
    }

    public void add(DuiaChatMessage t) {
        mQueue.offer(t);
    }

    public void set(List<DuiaChatMessage> hList){
        mQueue.clearQueue();
        mQueue.set(hList);
    }

    public int messageSize() {
        return mQueue.size();
    }

    public List<DuiaChatMessage> getMessageList(int startIndex, int endIndex) {
        return mQueue.subList(startIndex, endIndex);//[startIndex, endIndex)
    }

    /**
     * Returns the newest offset*30 messages in queue order, or all of them once that exceeds the
     * size; e.g. 100 stored with offset 2 gives startIndex 60 and subList(40, 100). Offset 0
     * yields an empty list, and any exception becomes an empty ArrayList.
     */
    public List<DuiaChatMessage> getMessageList(int offset) {
        try {
            List<DuiaChatMessage> messages = new LinkedList<>();
            int qTotal = mQueue.size();
            if(qTotal > 0) {
                int startIndex = offset * PAGE_SIZE;
                if(qTotal > startIndex) {
                    List<DuiaChatMessage> qPartMessages = getMessageList(qTotal - startIndex, qTotal);//[start, end)
                    messages.addAll(qPartMessages);
                }else {
                    messages.addAll(getMessageList(0, qTotal));
                }
            }
            return messages;
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    //=======================================未读消息处理==========================================
    public void addUnReadMessage(DuiaChatMessage messages){
        if (mQueue_unRead != null) {
            mQueue_unRead.add(messages);
        }
    }

    /**
     * Empties only the unread list; the readed field of the messages is not touched.
     */
    public void markAllMessageRead(){
        if (mQueue_unRead != null) {
            mQueue_unRead.clear();
        }
    }

    public int getUnReadMessage(){
        if (mQueue_unRead != null) {
            return mQueue_unRead.size();
        }else {
            return 0;
        }
    }
}
