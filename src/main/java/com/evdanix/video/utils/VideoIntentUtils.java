/*
 * Builds an explicit Intent for a given player Activity class and starts it. The extras carry the
 * video id, playback progress, chapter rank and a fromapp flag, plus the lecture's name, chapter
 * id and CC video id when a lecture is given. All three methods add FLAG_ACTIVITY_NEW_TASK, so the
 * Context passed in does not have to be an Activity.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.Intent;

import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;

/**
 * 使用 Intent 跳转视频播放页的相关方法
 */

public class VideoIntentUtils {

    /**
     * @param context                当前环境
     * @param aClass                 PlayActivity的Class
     * @param lecture                对应于播放列表里面的单个视频Lecture
     * @param playProgress           记录的播放进度
     */
    public static void startVideoWithCourse(Context context, Class<?> aClass, Course course, long classType, Lecture lecture, String chapterRank, long playProgress) {
        Intent intent = new Intent(context, aClass);
        // With a null lecture, the intent carries only play_progress, chapterRank and fromapp,
        // with no id.
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("chapterId", lecture.getChapterId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        // Without this flag, starting an Activity from an Application or Service context throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * @param context                当前环境
     * @param aClass                 PlayActivity的Class
     * @param lecture                对应于播放列表里面的单个视频Lecture
     * @param playProgress           记录的播放进度
     */
    public static void startVideoWithLecture(Context context, Class<?> aClass, int kjb_skuid, Lecture lecture, String chapterRank, long playProgress,String courseName) {
        // Extras match startVideoWithCourse: lecture fields when a lecture is given, then
        // progress, chapter rank and fromapp.
        Intent intent =  new Intent(context, aClass);
        if (lecture != null) {
            intent.putExtra("videoName", lecture.getLectureName());
            intent.putExtra("id", lecture.getId());
            intent.putExtra("ccVideoId", lecture.getCcVideoId());
            intent.putExtra("chapterId", lecture.getChapterId());
        }
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param context                当前环境
     * @param aClass                 PlayActivity的Class
     * @param chapterRank             视频序号
     * @param playProgress           记录的播放进度
     */
    public static void startVideoById(Context context, Class<?> aClass, long videoid, String chapterRank, long playProgress) {
        Intent intent = new Intent(context,aClass);
        // The id extra is a long here, the same key used for the lecture id in the other two
        // methods.
        intent.putExtra("id", videoid);
        intent.putExtra("play_progress", playProgress);
        intent.putExtra("chapterRank", chapterRank);
        intent.putExtra("fromapp", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
