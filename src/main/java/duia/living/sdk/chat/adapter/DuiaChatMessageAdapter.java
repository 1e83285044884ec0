/*
 * Shows the messages of a DuiaConversation as rows of one TextViewHolder type, from a copy of the
 * conversation's first pages reversed into items. Every change goes to the conversation first, and
 * then reload rebuilds items and redraws the whole list. The pages counter grows by one with each
 * refreshMore and falls back to 1 when the list is replaced or cleared. In auto-scroll mode new
 * messages redraw the list and jump to row 0; otherwise they are stored as unread and the
 * listeners are told.
 */
package duia.living.sdk.chat.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.DuiaConversation;
import duia.living.sdk.chat.tools.UnReadMessageListener;
import duia.living.sdk.chat.widget.RecyclerViewNoBugLinearLayoutManager;
import duia.living.sdk.chat.widget.TextViewHolder;

/**
 * The chat list: the list is laid out reversed, so row 0 is the newest message at the bottom. The
 * newest pages of the conversation are shown; while the user reads older lines, new ones are
 * counted as unread instead of moving the list.
 */
public class DuiaChatMessageAdapter extends RecyclerView.Adapter<TextViewHolder> {
    private final Context context;
    private final RecyclerViewNoBugLinearLayoutManager layoutManager;
    private final DuiaConversation conversation;
    private final List<DuiaChatMessage> items = new ArrayList<>();
    private final List<UnReadMessageListener> unReadMessageListeners = new ArrayList<>();
    private boolean isAutoScroll = true;
    private int pages = 1;

    public DuiaChatMessageAdapter(Context context, RecyclerViewNoBugLinearLayoutManager layoutManager, DuiaConversation conversation) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.conversation = conversation;
    }

    public void addUnReadMessageListener(UnReadMessageListener listener) {
        unReadMessageListeners.add(listener);
    }

    /** Whether new messages move the list to the bottom; markRead also clears the unread count. */
    public void setIsAutoScroll(boolean isAutoScroll, boolean markRead) {
        this.isAutoScroll = isAutoScroll;
        // Turning auto-scroll on without markRead only changes the mode; messages that arrived
        // meanwhile stay unread and off screen until a later reload.
        if (isAutoScroll && markRead) {
            conversation.markAllMessageRead();
            notifyUnRead();
            reload();
            layoutManager.scrollToPosition(0);
        }
    }

    public void addItem(DuiaChatMessage message) {
        if (message == null) {
            return;
        }
        conversation.add(message);
        if (isAutoScroll) {
            reload();
            layoutManager.scrollToPosition(0);
        } else {
            // The message is already in the conversation, but items aren't rebuilt, so the rows
            // the user is reading don't shift.
            conversation.addUnReadMessage(message);
            notifyUnRead();
        }
    }

    public void setItems(List<DuiaChatMessage> messages) {
        conversation.set(messages == null ? new ArrayList<DuiaChatMessage>() : messages);
        pages = 1;
        reload();
    }

    /** Shows one more page of older messages; false when there is none. */
    public boolean refreshMore() {
        // Example: were PAGE_SIZE 20, 45 messages with pages at 2 give 45 > 40, so pages becomes
        // 3; at pages 3, 45 <= 60 and false is returned.
        if (conversation.messageSize() <= pages * conversation.PAGE_SIZE) {
            return false;
        }
        pages++;
        reload();
        return true;
    }

    public void clearAdapterData() {
        conversation.set(new ArrayList<DuiaChatMessage>());
        conversation.markAllMessageRead();
        pages = 1;
        reload();
    }

    public DuiaChatMessage getItem(int position) {
        return items.get(position);
    }

    private void reload() {
        items.clear();
        items.addAll(conversation.getMessageList(pages));
        // The reversal puts the newest message at position 0, the row that scrollToPosition(0)
        // brings into view.
        Collections.reverse(items);
        notifyDataSetChanged();
    }

    private void notifyUnRead() {
        for (UnReadMessageListener listener : unReadMessageListeners) {
            // Each listener gets what the conversation holds as unread at this moment.
            listener.OnUnRead(conversation.getUnReadMessage());
        }
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.bindData(items.get(position), ChatResourceManager.get().getAllEMap());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
