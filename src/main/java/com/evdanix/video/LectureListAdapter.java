/*
 * Feeds a ListView of a video player's lectures, optionally interleaved with chapter title rows.
 * It owns no data of its own: the constructor and refreshData copy references to lists and counts
 * held by the hosting VideoPlayActivity's lectureController, so the context passed in must be that
 * activity. Each row is either a title (view type 0) or a lecture (type 1), and getItemViewType,
 * getCount and getView all make that choice from the user's chapter-name setting and
 * chapterPositions. Lecture rows also read the controller's selected index and cache manager on
 * every bind to pick text colour and the cached icon.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.view.SelectListView;

import java.util.List;

/**
 * 讲次列表
 */
public class LectureListAdapter extends BaseAdapter implements SelectListView.SelectableCallback {

    private Context context;
    private LayoutInflater inflater;
    //所有课程对象
    public List<Lecture> lectures;
    //决定页面是否显示章节信息
    private UserVideoInfo userVideoInfo;
    //章节名称集合
    public List<String> chapterNames;
    //讲次个数
    public int lectureCount;
    //课程章节位置
    public List<Integer> chapterPositions;
    public List<String> extras;

    public LectureListAdapter(Context context) {
        // Loaded only here; refreshData does not reload it, so a change to the chapter-name
        // setting is not seen by this adapter instance.
        userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        // The cast throws ClassCastException unless context is a VideoPlayActivity. These are
        // shared references, not copies: edits to the controller's lists show up here, but if the
        // controller assigns new lists, refreshData must run to pick them up.
        lectures = ((VideoPlayActivity) context).lectureController.lectures;
        chapterNames = ((VideoPlayActivity) context).lectureController.chapterTitles;
        lectureCount = ((VideoPlayActivity) context).lectureController.lectureCount;
        chapterPositions = ((VideoPlayActivity) context).lectureController.chapterPositions;
        extras = ((VideoPlayActivity) context).lectureController.sectionNames;
    }

    /**
     * Type 0 marks a chapter title row and type 1 a lecture row. Title rows exist only when
     * chapter names are shown: position 0 plus every position in chapterPositions. Example:
     * chapterPositions [3, 7] makes positions 0, 3 and 7 titles; with the setting off or missing,
     * every row is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
            if (position == 0) {
                return 0;
            }
            for (int i = 0; i < chapterPositions.size(); i++) {
                if (position == chapterPositions.get(i)) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, so the list recycles title
     * and lecture rows separately.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only position 0 counts as a header for SelectListView, whether or not chapter rows are
     * shown.
     */
    @Override
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * With chapter names shown there is one extra row per chapter name. Example: 5 lectures and 3
     * chapter names give 8 rows; with the setting off, 5.
     */
    @Override
    public int getCount() {
        if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
            return lectureCount + chapterNames.size();
        } else {
            return lectureCount;
        }
    }

    /**
     * Returns the position itself, boxed, rather than a Lecture.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern: a new row stores its holder in the view tag, and a recycled
     * convertView has its holder read back from the tag, which matches because the list only
     * passes back a convertView of the same view type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LectureHolder lectureHolder = null;
        TitleHolder titleHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                titleHolder = new TitleHolder();
                convertView = inflater.inflate(R.layout.video_pager_title_lv_item_new, parent, false);
                titleHolder.title = convertView.findViewById(R.id.tv_video_title);
                titleHolder.chapterIcon = convertView.findViewById(R.id.iv_show_chapter);
                convertView.setTag(titleHolder);
            } else if (type == 1) {
                lectureHolder = new LectureHolder();
                convertView = inflater.inflate(R.layout.videopager_item_new, parent, false);
                lectureHolder.title = convertView.findViewById(R.id.tv_video_title);
                //是否已缓存
                lectureHolder.cacheStateIcon = convertView.findViewById(R.id.iv_show_videoCacheState);

                convertView.setTag(lectureHolder);
            }

        } else {
            if (type == 0) {
                titleHolder = (TitleHolder) convertView.getTag();
            } else if (type == 1) {
                lectureHolder = (LectureHolder) convertView.getTag();
            }
        }

        // chapterNames[0] titles position 0, and chapterPositions[i] takes chapterNames[i + 1].
        // Example: names [A, B, C] with positions [3, 7] put A at 0, B at 3 and C at 7. With no
        // chapter names, a recycled title keeps its old text.
        if (type == 0) {
            if (chapterNames.size() > 0) {
                if (position == 0) {
                    titleHolder.title.setText(chapterNames.get(0));
                } else {
                    for (int i = 0; i < chapterPositions.size(); i++) {
                        if (position == chapterPositions.get(i)) {
                            titleHolder.title.setText(chapterNames.get(i + 1));
                        }
                    }

                }
            }
            // Title rows never show the chapter icon.
            titleHolder.chapterIcon.setVisibility(View.GONE);
        } else if (type == 1) {
            lectureHolder.title.setText(lectures.get(position).lectureName);
            // Highlights only the row whose position equals the controller's selectedIndex; every
            // other row is set back to white so a recycled row does not keep the highlight.
            if (position == ((VideoPlayActivity) context).lectureController.selectedIndex) {
                lectureHolder.title.setTextColor(context.getResources().getColor(R.color.navigat_title_sel_tv_color));
            } else {
                lectureHolder.title.setTextColor(context.getResources().getColor(R.color.white));
            }
            //设置缓存的标识
            if (((VideoPlayActivity) context).lectureController.cacheManager.isVideoExists(Long.valueOf(lectures.get(position).id))) {
                // The cached icon shows only when the cache manager holds the video and its state
                // string is "true"; it is hidden for a "false" state or a video the manager does
                // not hold.
                String downloadState = ((VideoPlayActivity) context).lectureController.cacheManager.getDownloadState2(Long.valueOf(lectures.get(position).id));
                if (downloadState.equals("true")) {
                    lectureHolder.cacheStateIcon.setVisibility(View.VISIBLE);
                } else if (downloadState.equals("false")) {
                    lectureHolder.cacheStateIcon.setVisibility(View.GONE);
                }
            } else {
                lectureHolder.cacheStateIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 刷新整个列表数据
     */
    public void refreshData() {
        // Re-reads the controller's references without notifying the list; call
        // notifyDataSetChanged afterwards for rows to redraw.
        lectures = ((VideoPlayActivity) context).lectureController.lectures;
        chapterNames = ((VideoPlayActivity) context).lectureController.chapterTitles;
        lectureCount = ((VideoPlayActivity) context).lectureController.lectureCount;
        chapterPositions = ((VideoPlayActivity) context).lectureController.chapterPositions;
        extras = ((VideoPlayActivity) context).lectureController.sectionNames;
    }

    /**
     * Holders keep a row's child views so rebinding skips findViewById.
     */
    private class LectureHolder {
        TextView title;
        ImageView cacheStateIcon;
    }

    private class TitleHolder {
        TextView title;
        ImageView chapterIcon;
    }

}
