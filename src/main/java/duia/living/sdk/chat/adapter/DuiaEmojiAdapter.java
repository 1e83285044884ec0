/*
 * Backs one picker page from a list of label and picture pairs, with one ImageView per cell, and
 * reports a tapped cell to the listener.
 */
package duia.living.sdk.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/** One page of the emoji picker: each cell shows an emoji; a tap hands on its label and picture. */
public class DuiaEmojiAdapter extends BaseAdapter {
    public interface SelectListener {
        void select(String label, Drawable drawable);
    }

    private final Context context;
    private final List<Pair<String, Drawable>> emojis;
    private SelectListener selectListener;

    public DuiaEmojiAdapter(Context context, List<Pair<String, Drawable>> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Pair<String, Drawable> getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; anything else, or null, gets a
        // new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        final Pair<String, Drawable> emoji = emojis.get(position);
        imageView.setImageDrawable(emoji.second);
        // The click listener is set again on every bind, so a recycled cell reports the emoji it
        // now shows, not the one it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the cells exist still
                // receives taps; while none is set, taps do nothing.
                if (selectListener != null) {
                    selectListener.select(emoji.first, emoji.second);
                }
            }
        });
        return imageView;
    }
}
