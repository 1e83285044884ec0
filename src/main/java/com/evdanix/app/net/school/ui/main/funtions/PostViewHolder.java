/*
 * Binds a top-post row: creation date, title, reply count and the first image as the cover, with
 * taps on the row layout routed to the listener along with the bound item. item.post must be
 * non-null, and the click listener is replaced on every bind.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.ssx.lib_common.utils.transform.RoundedCornersTransformation;

import java.util.Locale;

/**
 * 置顶帖子Holder
 */
public class PostViewHolder extends RecyclerView.ViewHolder {
    private PostListener listener;
    private PostItem item;

    ConstraintLayout itemLayout;
    ImageView coverImage;
    TextView titleText;
    TextView timeText;
    TextView replyText;

    public interface PostListener {
        void onPostClick(PostItem item);
    }

    public PostViewHolder(@NonNull View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.ssx_home_cl_bbs_item);
        coverImage = itemView.findViewById(R.id.sch_home_iv_bbs_cover);
        titleText = itemView.findViewById(R.id.sch_home_tv_bbs_title);
        timeText = itemView.findViewById(R.id.sch_home_forum_post_time);
        replyText = itemView.findViewById(R.id.sch_home_forum_remark);
    }

    public void bind(final PostItem item, final PostListener l) {
        this.item = item;
        this.listener = l;

        timeText.setText(DateUtils.formatDate(item.post.createTime, "yyyy/MM/dd"));
        titleText.setText(item.post.title);
        // replySum fills the %1$d slot, so 5 gives "5评论".
        replyText.setText(String.format(Locale.CHINA, "%1$d评论", item.post.replySum));
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(ScreenUtil.dpToPx(15), true, true, false, false);
        // The error drawable replaces the cover when the load fails.
        RequestOptions requestOptions = new RequestOptions().transform(transformation).error(R.drawable.sch_duia_img_default_placeholder);
        // imgs must be non-null. Only the first image is used, and when the list is empty no load
        // starts and any pending load is cleared, so the cover is left empty.
        if (!item.post.imgs.isEmpty()) {
            Glide.with(coverImage.getContext())
                    .load(item.post.imgs.get(0).replaceAll("/appsl$", ""))
                    .centerInside()
                    .apply(requestOptions)
                    .into(coverImage);
            // Logs the same stripped URL that is loaded.
            LogUtils2.debug("appsl=========", item.post.imgs.get(0).replaceAll("/appsl$", ""));
        } else {
            // Clearing stops an earlier post's image from landing on this recycled view after the
            // rebind.
            Glide.with(coverImage.getContext()).clear(coverImage);
            coverImage.setImageDrawable(null);
        }

        // 点击跳转
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item and l captured here are this bind's final parameters, so a recycled
                // holder reports the post it currently shows.
                if (null != l) {
                    l.onPostClick(item);
                }
            }
        });
    }
}
