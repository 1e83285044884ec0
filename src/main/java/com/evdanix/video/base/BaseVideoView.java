/*
 * Base for video page sections. The constructor loads the current video's chapters from the
 * repository for the user's info, builds the view through the subclass's createView, then records
 * paging and position values from the hosting VideoPlayActivity, which the context has to be.
 */
package com.evdanix.video.base;

import android.content.Context;
import android.view.View;

import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频页面的基类，由子类通过createView()创建界面
 */

public abstract class BaseVideoView {


    public Context context;
    public View view;
    //保存视频章节数据
    public List<Chapters> chapters;

    private UserVideoInfo userInfo;

    public int position;
    public final int limit;

    public long videoId;

    public BaseVideoView(Context context) {
        this.context = context;
        videoId = ((VideoPlayActivity) context).chapterId;
        chapters = new ArrayList<>();
        chapters.clear();
        userInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
        Video video = VideoDataRepository.getInstance(context).getVideo(context, userInfo);
        if (video != null) {
            chapters = video.getChapters();
        }
        // createView runs inside this constructor, before subclass field initializers and before
        // limit and position below are set, so it sees both as 0.
        view = createView();
        limit = ((VideoPlayActivity) context).getCurrentPage();
        position = ((VideoPlayActivity) context).dicCodeId;

    }

    /**
     * 创建界面
     */
    public abstract View createView();

    //返回创建的界面
    public View getView2() {
        return view;
    }

    /**
     * Clears the current list, then takes the repository's list; with no video, chapters stays
     * empty.
     */
    protected void refreshChapters() {

        chapters.clear();
        userInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
        Video video = VideoDataRepository.getInstance(context).getVideo(context, userInfo);
        if (video != null) {
            chapters = video.getChapters();
        }
    }
}
