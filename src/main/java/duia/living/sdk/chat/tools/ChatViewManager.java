/*
 * Wires a chat RecyclerView to a DuiaChatMessageAdapter and passes message updates to it. init
 * must be called before any other adapter method, because it creates the adapter that they all
 * use. A scroll listener treats a list that settles with position 0 as its first visible item as
 * being at the bottom: it switches the adapter's auto-scroll on or off and tells the
 * ChatScrollBottomListener. The first messages put into an empty list also trigger a layout
 * animation.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import duia.living.sdk.R;
import duia.living.sdk.chat.adapter.DuiaChatMessageAdapter;
import duia.living.sdk.chat.widget.RecyclerViewNoBugLinearLayoutManager;
import duia.living.sdk.core.helper.common.LoggerHelper;

import java.util.List;

public class ChatViewManager {
    /**
     * This lock guards only setMessages; addMessage and the other methods reach the adapter
     * without it.
     */
    private Object mLock = new Object();
    private SwipeRefreshLayout srl_chat_content;
    private RecyclerView rv_chat_content;
    private Context context;
    private DuiaChatMessageAdapter mAdapter;
    /**
     * This listener must be set before the list first comes to rest, because the idle-state
     * callback calls it without a null check.
     */
    public ChatScrollBottomListener chatScrollBottomListener;

    public ChatViewManager(Context context,
                           SwipeRefreshLayout srl_chat_content,
                           RecyclerView rv_chat_content) {
        this.context = context;
        this.srl_chat_content = srl_chat_content;
        this.rv_chat_content = rv_chat_content;
    }

    /**
     * 初始化参数
     */
    public void init(int conversationID) {
        // The RecyclerView must already have a RecyclerViewNoBugLinearLayoutManager set before
        // init, or this cast throws.
        RecyclerViewNoBugLinearLayoutManager RecyclerViewNoBugLinearLayoutManager = (RecyclerViewNoBugLinearLayoutManager) rv_chat_content.getLayoutManager();
        DuiaConversation conversation = new DuiaConversation(conversationID);
        mAdapter = new DuiaChatMessageAdapter(context, RecyclerViewNoBugLinearLayoutManager, conversation);
        rv_chat_content.setAdapter(mAdapter);
        rv_chat_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Index 2 of the current stack trace is the frame of this callback, so the log
                    // shows its source line.
                    LoggerHelper.e("onScrollStateChanges>>[integer]>>RecyclerView.SCROLL_STATE_DRAGGING", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LoggerHelper.e("onScrollStateChanges>>[integer]>>RecyclerView.SCROLL_STATE_IDLE", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                    int firstPos = ((LinearLayoutManager) rv_chat_content.getLayoutManager()).findFirstVisibleItemPosition();
                    LoggerHelper.e("onScrollStateChanged>>[recyclerView, newState]>>" + firstPos, "", false, "直播ChatViewManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Auto-scroll is on only while position 0 is the first visible item, so new
                    // messages stop pulling the list while the user reads further up.
                    mAdapter.setIsAutoScroll(firstPos == 0, true);
                    //直播聊天是否滚动到最下 给出处理(显示隐藏未读消息条)

                    chatScrollBottomListener.chatScrollToBottom(firstPos == 0);
                }
            }
        });
    }

    public int getAdapterCount() {
        if (mAdapter != null) {
            // The count is returned only when the list cannot scroll further down, after a full
            // refresh. Otherwise, or before init, the result is 0.
            if (!rv_chat_content.canScrollVertically(1)) {
                mAdapter.notifyDataSetChanged();
                return mAdapter.getItemCount();
            }
        }
        return 0;
    }

    public SwipeRefreshLayout getSrl_chat_content() {
        return srl_chat_content;
    }

    public RecyclerView getRv_chat_content() {
        return rv_chat_content;
    }

    public DuiaChatMessageAdapter getChatMessageAdapter() {
        return mAdapter;
    }

    /**
     * 直播聊天监听聊天滚动到最下面
     */
    public void addUnReadMessageListener(UnReadMessageListener UnReadMessageListener) {
        // A null listener is ignored, but this still calls the adapter, so init must have run
        // first.
        if (UnReadMessageListener != null)
            mAdapter.addUnReadMessageListener(UnReadMessageListener);
    }


    /**
     * 添加单条消息
     */
    public void addMessage(DuiaChatMessage chatMessage) {
        // The animation runs only when the first non-null message goes into an empty list, not on
        // later additions.
        if (mAdapter.getItemCount() == 0 && chatMessage != null) {
            LayoutAnimationController mLayoutAnimationController = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_up_fill);
            rv_chat_content.setLayoutAnimation(mLayoutAnimationController);
            rv_chat_content.scheduleLayoutAnimation();
        }
        mAdapter.addItem(chatMessage);
    }

    /**
     * 重新设置适配器内容
     */
    public void setMessages(List<DuiaChatMessage> chatMessages) {
        synchronized (mLock) {
            // As in addMessage, the animation is set up only when a non-empty list replaces an
            // empty adapter.
            if (mAdapter.getItemCount() == 0 && chatMessages != null && chatMessages.size() > 0) {
                //设置布局动画
                LayoutAnimationController mLayoutAnimationController = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_up_fill);
                rv_chat_content.setLayoutAnimation(mLayoutAnimationController);
                rv_chat_content.scheduleLayoutAnimation();
            }
            mAdapter.setItems(chatMessages);
        }
    }

    /**
     * 设置下拉刷新
     */
    public boolean refreshMore() {
        // The adapter's result is returned unchanged.
        return mAdapter.refreshMore();
    }


    /**
     * 清空适配器所有数据
     */
    public void clearAdapterDatas() {
        mAdapter.clearAdapterData();
    }

    /**
     * 接口设置监听聊天是否滚动到最下面
     */
    public void setIsChatScrollBottomListener(ChatScrollBottomListener chatScrollBottomListener) {
        this.chatScrollBottomListener = chatScrollBottomListener;
    }

    public interface ChatScrollBottomListener {
        void chatScrollToBottom(boolean isScrollBottom);
    }
}
