/*
 * Chat message list container. It inflates a swipe-to-refresh layout around a RecyclerView and
 * configures spacing, animation and a reversed vertical layout. It then hands both views to a
 * ChatViewManager, which callers fetch through getViewManager to drive the list. All three
 * constructors share the same init.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

public class DuiaChatMessageView extends FrameLayout {

    private Context context;
    private SwipeRefreshLayout srl_chat_content;
    private RecyclerView rv_chat_content;
    private ChatViewManager viewManager;
    ViewBuilder viewBuilder;

    public DuiaChatMessageView(Context context) {
        super(context);
        init(context);
    }

    public DuiaChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public DuiaChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lv_view_chatmessage, this);
        srl_chat_content = findViewById(R.id.srl_chat_content);
        rv_chat_content = findViewById(R.id.rv_chat_content);
        // A spacing of 20 is passed to the decoration placed between chat items.
        rv_chat_content.addItemDecoration(new SpaceItemDecoration(20));
        // Declares that item changes do not alter the RecyclerView's own size, so it can skip
        // relaying out itself.
        rv_chat_content.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // Removed messages vanish at once and new ones animate for 30 ms, keeping frequent chat
        // updates short.
        animator.setRemoveDuration(0);
        animator.setAddDuration(30);
        rv_chat_content.setItemAnimator(animator);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        manager.setStackFromEnd(true);
        // Reverse layout puts adapter position 0 at the bottom edge, with higher positions above
        // it.
        manager.setReverseLayout(true);
        rv_chat_content.setLayoutManager(manager);
        srl_chat_content.setColorSchemeColors(ContextCompat.getColor(context, R.color.lv_cl_47c88a));
        // Created last, after the list is fully configured, and given both the refresh layout and
        // the list.
        viewManager = new ChatViewManager(context, srl_chat_content, rv_chat_content);
    }

    public ChatViewManager getViewManager() {
        return viewManager;
    }

    public RecyclerView getRv_chat_content() {
        return rv_chat_content;
    }



    public void setViewBuilder(ViewBuilder viewBuilderPlayer) {
        this.viewBuilder = viewBuilderPlayer;
    }

    public void toDestroy() {

    }
}
