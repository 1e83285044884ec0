/*
 * Base RecyclerView holder that inflates the given layout into its item view, then lets subclasses
 * look up views in bindView and fill them per message in bindData.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public abstract class ChatBaseViewHolder<T> extends RecyclerView.ViewHolder implements RecyclerView.RecyclerListener {
    public ChatBaseViewHolder(Context context, ViewGroup parent ,int resId) {
        super(LayoutInflater.from(context).inflate(resId, parent, false));
        // Runs from the base constructor, before any subclass field initializers, so fields
        // assigned in bindView must not also have initializers that would overwrite them.
        bindView();
    }

    public abstract void bindView();

    public abstract void bindData(T msg, Map<String, Drawable> resourceMap);
}
