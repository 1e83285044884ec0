/*
 * Inflates the share panel layout into this frame and fills its grid through a PlatformAdapter
 * over the given platforms. Grid item clicks and the cancel text are forwarded to an
 * ItemClickListener. getPortraitView exposes the panel body so that the hosting activity can
 * animate it.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.share.R;

import java.util.List;

public class SelfShareView extends FrameLayout implements View.OnClickListener {
    GridView gridView;
    List<SharePlatform> platforms;
    Context context;
    ItemClickListener itemListener;
    PlatformAdapter adapter;
    private LinearLayout portraitLayout;

    /**
     * platforms must be set before initView runs, because initView reads it to size the grid
     * columns.
     */
    public SelfShareView(Context con, List<SharePlatform> platforms, ItemClickListener listener) {
        super(con);
        this.context = con;
        this.itemListener = listener;
        this.platforms = platforms;
        adapter = new PlatformAdapter(context, platforms);

        initView(con);
    }

    public void initView(Context con) {
        View view = LayoutInflater.from(con).inflate(R.layout.duia_share_lv_self_share, this);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel_p);
        portraitLayout = (LinearLayout) view.findViewById(R.id.ll_share_p);
        tv_cancel.setOnClickListener(this);
        gridView = (GridView) view.findViewById(R.id.grid_content);
        if (platforms != null) {
            // Caps the grid at four columns: 6 platforms give 4 columns in two rows, and 3
            // platforms give 3 columns. With a null list, the layout's own column count stays.
            if (platforms.size() > 4) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(platforms.size());
            }
        }
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (itemListener != null) {
                    // Passes the adapter position, which ShareActivity uses to index the same
                    // platform list.
                    itemListener.onItemClick2(position);
                }
            }
        });
        tv_cancel.setOnClickListener(this);

    }

    public ViewGroup getPortraitView() {
        return portraitLayout;
    }

    /**
     * Only the cancel text is matched; other views that share this listener are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel_p) {
            if (itemListener != null) {
                itemListener.onCancel();
            }
        }
    }

    /**
     * Package-private, so only classes in this package, such as ShareActivity, can implement it.
     */
    interface ItemClickListener {
        void onItemClick2(int position);

        void onCancel();
    }

}
