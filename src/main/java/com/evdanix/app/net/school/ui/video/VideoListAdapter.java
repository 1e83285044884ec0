/*
 * Binds a list of course summaries to rows of a RecyclerView and passes row taps to one optional
 * listener. setVideos copies the given entries into the adapter's own list and redraws every row.
 * For each row, onBindViewHolder chooses the counter texts by course type and the badge by
 * permission code. It also looks up the current user's latest watch record for the course to
 * choose between a resume message and a default prompt, then loads the cover image with rounded
 * corners.
 */
package com.evdanix.app.net.school.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.app.duiacommon.bean.VideoCourses;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.ssx.lib_common.utils.transform.RoundedCornersTransformation;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.utils.UploadServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter and never reassigned. setVideos copies references into it, so later
     * edits to the caller's list reach the rows only through another setVideos call.
     */
    private List<VideoCourses> videos = new ArrayList<>();
    /**
     * May stay null; row taps are then ignored.
     */
    private OnItemClickListener2 listener;

    VideoListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, so passing the same entries twice gives no duplicates. A null argument makes
     * addAll throw after the list has already been emptied. notifyDataSetChanged makes every
     * visible row rebind.
     */
    public void setVideos(List<VideoCourses> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params, but not attached, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sch_video_list_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates VideoViewHolder, whatever the
        // view type.
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        final VideoCourses course = videos.get(position);
        // Only type 1 shows chapter, lecture and learner counts; every other type shows the latest
        // video count and likes. For example, 3 chapters and 12 lectures format as "共:3章12节".
        if (course.getType() == 1) {
            videoViewHolder.chaptersText.setText(String.format(Locale.CHINA, "共:%1$d章%2$d节", course.getChapterNum(), course.getLectureNum()));
            videoViewHolder.learningCountText.setText(String.format(Locale.CHINA, "%1$d人学习", course.getStudentsNum()));
        } else {
            videoViewHolder.chaptersText.setText(String.format(Locale.CHINA, "共:最新%1$d讲", course.getVideoNum()));
            videoViewHolder.learningCountText.setText(String.format(Locale.CHINA, "%1$d人赞过", course.getZanNum()));
        }
        // Keyed by course id and the current user id; a null result means no record, which selects
        // the default prompt below.
        UploadBean uploadBean = UploadServiceManager.getInstance(context).getLatestUploadBeanByCourse(context,
                videos.get(position).getCourseId(), SkuSwitchHelper.getUserId());
        // Only code 2 gets the VIP badge; every other code gets the free badge.
        if (course.getUserPermissionCode() == 2) {
            videoViewHolder.labelImage.setImageResource(R.drawable.sch_ic_videolist_vip);
        } else {
            videoViewHolder.labelImage.setImageResource(R.drawable.sch_ic_video_list_free);
        }
        // The resume branch needs both a record and non-empty watch text. The text is fetched once
        // for the test and again for display, using the record's own course id. Both branches set
        // text, icon and colour, so a recycled row keeps nothing from its previous course.
        if (uploadBean != null && !TextUtils.isEmpty(UploadServiceManager.getInstance(context).getLastWatchInfo(context, uploadBean.getCourseId()))) {
            videoViewHolder.progressText.setText(String.format(Locale.CHINA, "学习到%1$s", UploadServiceManager.getInstance(context).getLastWatchInfo(context, uploadBean.getCourseId())));
            videoViewHolder.statusImage.setImageResource(R.drawable.sch_ic_video_list_continuestudy);
            videoViewHolder.progressText.setTextColor(context.getResources().getColor(R.color.main_theme_color));
        } else {
            if (course.getType() == 1) {
                videoViewHolder.progressText.setText("还没开始学习");
                videoViewHolder.statusImage.setImageResource(R.drawable.sch_ic_video_list_gotostudy);

            } else {
                videoViewHolder.progressText.setText("10+学员学习了他们的面试经验");
                videoViewHolder.statusImage.setImageResource(R.drawable.sch_ic_video_list_mianshi);
            }
            // Grey 153,153,153 replaces the theme colour the resume branch may have left on this
            // recycled view.
            videoViewHolder.progressText.setTextColor(Color.rgb(153, 153, 153));
        }
        // The corner radius is 6 dp converted to pixels. The four flags choose which corners are
        // rounded.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dpToPx(6.0F), true, true, false, false));
        // The placeholder shows until the image built from the cover URL arrives, and the rounding
        // is applied to that image.
        Glide.with(context)
                .load(ImageUrlBuilder.buildImageUrl(course.getCoverUrl()))
                .placeholder(R.drawable.ssx_video)
                .apply(options)
                .into(videoViewHolder.coverImage);
        // Captures the course and its bind-time position. Since setVideos rebinds every row, the
        // position matches the list after each replacement.
        videoViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(course, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until the first setVideos, because the list starts empty.
        return videos == null ? 0 : videos.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped course together with its adapter position.
     */
    public interface OnItemClickListener2 {
        void onItemClick(VideoCourses course, int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding only fills values.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        ImageView coverImage, labelImage, statusImage;
        TextView progressText, chaptersText, learningCountText;

        private VideoViewHolder(View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.cl_sch_video_list);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_sch_video_item_cover);
            labelImage = (ImageView) itemView.findViewById(R.id.iv_sch_video_list_label);
            statusImage = (ImageView) itemView.findViewById(R.id.iv_video_list_learn_status);
            progressText = (TextView) itemView.findViewById(R.id.tv_sch_video_list_progress);
            chaptersText = (TextView) itemView.findViewById(R.id.tv_sch_videos_list_chapters);
            learningCountText = (TextView) itemView.findViewById(R.id.tv_sch_video_list_learning_count);
        }
    }
}
