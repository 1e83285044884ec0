/*
 * Adapts a list of SharePlatform entries to grid cells, each showing an icon and a label. Inflated
 * rows are reused through a view holder kept in the row's tag.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.library.share.R;

import java.util.List;

public class PlatformAdapter extends BaseAdapter {
    /**
     * Held as given, and positions index straight into it, so the grid position and the list index
     * are the same.
     */
    List<SharePlatform> platforms;
    private Context context;

    public PlatformAdapter(Context con, List<SharePlatform> plaStrings) {
        this.context = con;
        platforms = plaStrings;
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * A recycled convertView already carries its ViewHolder2 in its tag, so the findViewById
     * lookups run only once per inflated row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2 = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.duia_share_lv_self_share_item, parent, false);
            holder2 = new ViewHolder2();
            holder2.icon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
            holder2.label = (TextView) convertView.findViewById(R.id.iv_text);
            convertView.setTag(holder2);

        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }

        // A drawable set on the platform takes priority over its icon resource id.
        if (platforms.get(position).getDrawable() != null) {
            holder2.icon.setImageDrawable(platforms.get(position).getDrawable());
        } else {
            holder2.icon.setImageResource(platforms.get(position).getPlatform_icon());
        }
        holder2.label.setText(platforms.get(position).getPlatform());

        return convertView;
    }

    /**
     * Caches a row's icon and label views between getView calls.
     */
    class ViewHolder2 {
        ImageView icon;
        TextView label;
    }
}
