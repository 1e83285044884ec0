/*
 * Builds and drives a lecture playlist inside VideoPlayActivity. It lays out lectures, optionally
 * grouped under pinned chapter headers, and starts a chosen lecture by writing its details into
 * the activity and asking it to play. A click passes a 2-second throttle and a login check. Then
 * playPosition saves the outgoing lecture's progress, queues a mobile-network check and applies a
 * VIP gate before startLecture. When headers are shown, the lectures list holds an empty
 * placeholder at every header row, so a row position is also an index into it, and selectedIndex
 * uses that same numbering. A Handler runs the timer-driven cover animation, tip hiding, network
 * warning and VIP popup, and createView must run before loadData because it creates the lists that
 * refreshList clears.
 */
package com.evdanix.video.answer;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseVideoView;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.PlayStateManager;
import com.evdanix.video.data.UploadManager;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.ImageLoader;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.utils.VideoSdkManager;
import com.evdanix.video.videoplay.PlayerUtils;
import com.evdanix.video.view.PinnedSectionListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoListPager extends BaseVideoView {
    /**
     * Time of the last accepted list click, in milliseconds; clicks within 2000 ms of it are
     * rejected.
     */
    private long lastClickTime = 0;

    private ListView listView;
    private View rootView;
    private ImageView noNetView;
    /**
     * Set from the activity's downloadStore in initState; used to read each lecture's download
     * state.
     */
    public DownLoadVideoManager cacheManager;
    /**
     * Current user info; read for login state, VIP status and whether chapter headers are shown,
     * and replaced by setUserInfo or refreshUserInfo.
     */
    private UserVideoInfo userInfo2;

    /**
     * Timer and task that post message 1 every xnInterval seconds; both are cancelled and cleared
     * together in restartTimer and cancelTimers.
     */
    private Timer timer;
    private TimerTask timerTask;
    private SimpleDraweeView xnCover;
    /**
     * Animation period in seconds, read from the "video_xn_time" config; 0 means the cover is
     * never animated.
     */
    private int xnInterval = 0;
    /**
     * One-shot flag for the bottom tip: cleared once the tip is shown at the list end and set
     * again when the list scrolls away from the end, so the tip appears once per arrival.
     */
    private boolean xnTipArmed = true;
    private SimpleDraweeView xnLine;
    private AnimatorSet scaleAnimator;
    /**
     * True only after showXnEntry for a non-VIP user when the "video_xn_lineshow" config is not
     * "false"; gates the bottom tip in the scroll listener.
     */
    private boolean xnLineShow = false;

    /**
     * Work is posted here from the timer thread, from playPosition and from delayed sends so it
     * runs on the handler's thread: 1 plays the cover animation, 2 hides the line tip, 3 runs the
     * network warning for row arg1, 4 opens the activity's popup.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // periodic scale animation of the cover
                    scaleAnimator.setTarget(xnCover);
                    // The same AnimatorSet is retargeted and restarted on every tick.
                    scaleAnimator.setInterpolator(new DecelerateInterpolator());
                    scaleAnimator.start();
                    break;
                case 2:
                    // hide the line tip
                    if (null != xnLine) {
                        xnLine.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // arg1 carries the lecture row chosen in playPosition.
                    int posi = msg.arg1;
                    showNetworkWarning(posi);
                    break;
                case 4:
                    ((VideoPlayActivity) context).showRunoffPopup();
                    break;
            }
        }
    };
    /**
     * Looked up near the end of refreshList; getView hides trial labels while it is null or its
     * type is 0 or 3.
     */
    private Course course;

    public VideoListPager(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // initState runs first so userInfo2 and cacheManager are set before any list code reads
        // them.
        initState();
        scaleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.xn_scale);
        rootView = View.inflate(context, R.layout.video_viewpager_video2, null);
        listView = (ListView) rootView.findViewById(R.id.lv_video);
        noNetView = (ImageView) rootView.findViewById(R.id.iv_notnet);
        xnCover = (SimpleDraweeView) rootView.findViewById(R.id.sv_xn);
        xnLine = (SimpleDraweeView) rootView.findViewById(R.id.sv_xn_line);
        // The cover and the line tip both log the same analytics event and send the same menu
        // broadcast, code 5 with the video data key.
        xnCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "video_xn_ziliao", "\u89c6\u9891\u9886\u53d6\u8d44\u6599\u7684\u70b9\u51fb\u6b21\u6570");
                VideoSdkManager.getInstance().sendMenuBroadcast(5, null, null, Constants.VIDEO_DATA_KEY);
            }
        });
        xnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "video_xn_ziliao", "\u89c6\u9891\u9886\u53d6\u8d44\u6599\u7684\u70b9\u51fb\u6b21\u6570");
                VideoSdkManager.getInstance().sendMenuBroadcast(5, null, null, Constants.VIDEO_DATA_KEY);
            }
        });
        // The lists start empty here; refreshList only clears and refills them, so it must not run
        // before createView.
        lectures = new ArrayList<Lecture>();
        chapterTitles = new ArrayList<String>();
        chapterPositions = new ArrayList<Integer>();
        sectionNames = new ArrayList<String>();
        return rootView;
    }

    /**
     * Reloads the user info and refreshes the list.
     */
    public void refreshUserInfo() {
        // Without an adapter nothing has been drawn yet, so the user info is left as is.
        if (null != adapter) {
            userInfo2 = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadData() {
        // refreshList builds the rows from chapters and the user info, so refreshChapters is
        // called first.
        refreshChapters();
        refreshList();
    }

    /**
     * Count of real lectures, without chapter headers; getCount adds the number of chapter titles
     * to it when headers are shown.
     */
    public int lectureCount;
    /**
     * Id of the video the activity is playing, read during refreshList to locate selectedIndex.
     */
    public String currentVideoId;
    /**
     * Row position of the playing lecture; because lectures keeps a placeholder at every header
     * row, it is also an index into lectures.
     */
    public int selectedIndex;
    /**
     * Adapter data: real lectures, plus one empty Lecture per chapter header when chapter names
     * are shown.
     */
    public List<Lecture> lectures;
    /**
     * Header text per chapter, in chapter order; index 0 belongs to the header at row 0.
     */
    public List<String> chapterTitles;
    /**
     * For chapter i this holds lectureCount + i + 1, taken after that chapter's lectures are
     * counted, which is the row of the next chapter's header.
     */
    public List<Integer> chapterPositions;
    public LectureAdapter adapter;

    public List<String> sectionNames;

    /**
     * Plays the lecture at row posi after saving the outgoing lecture's progress and applying the
     * VIP gate; positions past the list end are ignored.
     */
    public void playPosition(int posi) {
        if (posi >= lectures.size()) {
            return;
        }
        // save the progress of the current lecture before switching
        saveProgress(((VideoPlayActivity) context).videoView.getWatchTime());
        // The warning is posted rather than called, so it runs later from the handler's queue, and
        // it checks the new lecture's download state.
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = posi;
        handler.sendMessage(msg);
        // Only type 1 lectures are gated; with null user info every lecture goes straight to
        // startLecture.
        if (userInfo2 != null && lectures.get(posi).getType() == 1) {
            // vip lecture: not logged in -> login, not vip -> vip popup
            if (userInfo2.getUserId() <= 0) {
                // The chosen row is stored under "playVipOtherPosition" before broadcast code 1 is
                // sent, and nothing is played.
                SharedPrefsUtils.saveInt(context, "playVipOtherPosition", posi);
                VideoSdkManager.getInstance().sendMenuBroadcast(1, null, null, "");
                return;
            } else {
                if (!userInfo2.isVipUser()) {
                    // The popup flag and row are stored, the player is paused, and message 4 shows
                    // the popup through the handler.
                    SharedPrefsUtils.saveBoolean(context,"playVipVideoPop",true);
                    SharedPrefsUtils.saveInt(context, "playVipOtherPosition", posi);
                    ((VideoPlayActivity)context).pauseVideoView();
                    handler.sendEmptyMessage(4);
                    return;
                }
            }
        }
        // Reached for non-VIP lectures, for VIP users, and when user info is null.
        startLecture(posi);
    }

    /**
     * Warns and pauses when playing over a mobile network without permission.
     *
     * @param position
     */
    private void showNetworkWarning(int position) {
        // Only an available connection whose type name is not "WIFI" is checked; no network, or
        // Wi-Fi, returns without action.
        if (CommonUtils2.isNetworkAvailable(context) && !"WIFI".equals(CommonUtils2.getNetworkTypeName(context))) {
            // Playback goes on if the user already allowed mobile data ("runoffgoon") or the
            // lecture's download state is "true".
            if (SharedPrefsUtils.getBoolean(context, "runoffgoon", false)
                    || cacheManager.getDownloadState2(lectures.get(position).id).equals("true")) {
                return;
            } else {
                // Otherwise a toast is shown, the player is paused and the player's dialog asks
                // for permission.
                ToastUtils.showToast(context, context.getString(R.string.allow234_warn4), 1);
                ((VideoPlayActivity) context).videoView.pause();
                ((VideoPlayActivity) context).videoView.showRunoffDialog();
            }
        }
    }

    /**
     * Makes row posi current: copies the lecture's id, chapter, name and saved position into the
     * activity, which then plays it and refreshes its other views; the list is redrawn to move the
     * highlight.
     */
    public void startLecture(int posi) {
        // Set before the activity calls, so a later saveProgress applies to this lecture.
        selectedIndex = posi;
        // startProgress takes the lecture's stored videoPosition, so a lecture left midway resumes
        // there, while lastPlayIndex is reset to 0.
        Lecture lecture = lectures.get(posi);
        ((VideoPlayActivity) context).videoId = String.valueOf(lecture.id);
        ((VideoPlayActivity) context).lectureId = lecture.id;
        ((VideoPlayActivity) context).chapterId = lecture.chapterId;
        ((VideoPlayActivity) context).videoName = lecture.lectureName;
        ((VideoPlayActivity) context).selectedLine = posi;
        ((VideoPlayActivity) context).lastPlayIndex = 0;
        ((VideoPlayActivity) context).startProgress = lecture.videoPosition;
        ((VideoPlayActivity) context).resetRetryFlags();
        ((VideoPlayActivity) context).playDuiaVideo(String.valueOf(lecture.id));
        ((VideoPlayActivity) context).refreshFullscreenList();
        ((VideoPlayActivity) context).refreshVideoView();

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // Scrolls so the row above the new selection sits at the top.
        scrollToSelected();
    }

    /**
     * Stores the play position and progress of the selected lecture and uploads it.
     *
     * @param vp
     */
    public void saveProgress(long vp) {
        // Guards against an empty or shrunk list; vp only goes into the upload record, while the
        // stored position comes from the player.
        if (selectedIndex < lectures.size()) {
            lectures.get(selectedIndex).videoPosition = ((VideoPlayActivity) context).videoView.currentPosition;
            Log.e("NewVideoPager", "saveUpdateVideo videoPosition:" + lectures.get(selectedIndex).videoPosition + " vp:" + vp + " totalDuration\uff1a" + ((VideoPlayActivity) context).videoView.totalDuration);
            // A pending "videoisComple" flag forces 100 percent and is cleared, so it counts for
            // one save only.
            if (SharedPrefsUtils.getBoolean(context, "videoisComple", false)) {
                lectures.get(selectedIndex).setProgress(100);
                SharedPrefsUtils.saveBoolean(context, "videoisComple", false);
            } else {
                if (((VideoPlayActivity) context).videoView.totalDuration != 0) {
                    // Percentage from milliseconds in long arithmetic: 45000 of 180000 gives
                    // 4500000 / 180000 = 25. A zero duration leaves the old progress.
                    lectures.get(selectedIndex).setProgress((int) (((VideoPlayActivity) context).videoView.currentPosition * 100L / ((VideoPlayActivity) context).videoView.totalDuration));
                }
            }
            ((VideoPlayActivity) context).videoView.currentPosition = 0;
            ((VideoPlayActivity) context).videoView.totalDuration = 0;
            // The player's position and duration were zeroed above, so a second save before the
            // player reports again stores position 0 and keeps the last percentage.
            Log.e("NewVideoPager", "saveUpdateVideo progress:" + lectures.get(selectedIndex).getProgress());
            // The record is saved locally first; local history is uploaded only for a logged-in
            // user, id above 0.
            UploadServiceManager.getInstance(context).saveUploadData(((VideoPlayActivity) context).course, lectures.get(selectedIndex), vp, userInfo2.getUserId(), userInfo2.getRskuId());
            if (null != userInfo2) {
                int userId = userInfo2.getUserId();
                if (userId > 0) {
                    UploadServiceManager.getInstance(context).uploadLocalHistories(userId);
                }
            }
        }

    }

    /**
     * Rebuilds the rows from chapters or from the repository and shows the no-network image when
     * nothing can be listed. Otherwise it selects the playing lecture and installs the adapter and
     * listeners.
     */
    public void refreshList() {
        // Reset so counts and lists from the previous build don't carry over.
        lectureCount = 0;
        chapterPositions.clear();
        chapterTitles.clear();
        lectures.clear();
        if (null != noNetView) {
            noNetView.setVisibility(View.GONE);
        }
        if (userInfo2.isShowChapterName()) {
            // one empty placeholder lecture per chapter header
            for (int i = 0; i < chapters.size(); i++) {
                if (null != chapters.get(i).lectures)
                    lectureCount += chapters.get(i).lectures.size();
                // With chapters of 3 and 2 lectures, the rows are header 0, lectures 1–3, header 4
                // and lectures 5–6. The loop records 3+0+1 = 4 and 5+1+1 = 7, and 7 equals the row
                // count, so the last entry matches no row.
                chapterPositions.add(lectureCount + i + 1);
                // The chapter number counts from 1 and the chapter name is appended.
                chapterTitles.add("\u7b2c" + (i + 1) + "\u7ae0\uff1a" + chapters.get(i).chapterName);
                if (userInfo2 != null && userInfo2.isShowChapterName()) {
                    // The placeholder takes the header's slot, so lecture rows keep their row
                    // numbers as list indices.
                    lectures.add(new Lecture());
                }
                if (null != chapters.get(i).lectures && chapters.get(i).lectures.size() > 0)
                    lectures.addAll(chapters.get(i).lectures);
            }
        } else {
            // Without chapter headers the flat lecture list from the repository is used and
            // lectureCount equals its size; a null list leaves the rows empty.
            List<Lecture> lects = VideoDataRepository.getInstance(context).getVideo(context, userInfo2).getLectures();
            if (null != lects) {
                lectures.addAll(lects);
                lectureCount = lectures.size();
            }
        }
        // Tapping the no-network image does nothing while offline; online it asks the activity to
        // reload and swaps the image for the list.
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils2.isNetworkAvailable(context)) {
                    ((VideoPlayActivity) context).onRetryLoad();
                    noNetView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The image appears only when offline and nothing was listed; offline with rows already
        // listed, the list is still shown.
        if (!CommonUtils2.isNetworkAvailable(context) && lectures.size() <= 0) {
                noNetView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noNetView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            currentVideoId = ((VideoPlayActivity) context).getVideoId();
            // Every row is compared, so with a duplicate id the last match wins; with no match
            // selectedIndex keeps its previous value.
            for (int i = 0; i < lectures.size(); i++) {
                if (currentVideoId.equals(String.valueOf(lectures.get(i).id))) {
                    selectedIndex = i;
                    ((VideoPlayActivity) context).selectedLine = i;
                }
            }
            ((VideoPlayActivity) context).mergeUploadProgress(lectures);
            // The adapter is created once and reused; later builds only notify it.
            if (null == adapter) {
                adapter = new LectureAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            scrollToSelected();
            course = VideoDataRepository.getInstance(context).getCourse(context, ((VideoPlayActivity) context).dicCodeId, userInfo2.getCourseId());

            // Header rows and the row already playing are ignored when chapter names are shown;
            // all other clicks go through the throttle and login check.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (userInfo2 != null && userInfo2.isShowChapterName()) {
                        // ignore the playing item and chapter headers
                        if (selectedIndex == i || i == 0) {
                            return;
                        }
                        // Header rows after the first are found through chapterPositions.
                        for (int k = 0; k < chapterPositions.size(); k++) {
                            if (chapterPositions.get(k) == i) {
                                return;
                            }
                        }
                    }
                    // A click within 2000 ms of the last accepted one shows a toast and is
                    // dropped; the timestamp updates only on accepted clicks.
                    long current = System.currentTimeMillis();
                    if ((current - lastClickTime) < 2000) {
                        ToastUtils.showToast(context, "\u522b\u7740\u6025\uff0c\u522b\u70b9\u90a3\u4e48\u5feb...", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        lastClickTime = current;
                        // Guests, with an id of 0 or less or null user info, get broadcast code 14
                        // instead of playback.
                        if (userInfo2 != null && userInfo2.getUserId() > 0) {
                            if (i < lectures.size()) {
                                // The per-course "study" flag is cleared and the activity resumes
                                // its state before the new lecture is played.
                                SharedPrefsUtils.saveBoolean(context, "study" + (lectures.get(i).getCourseId()), false);
                                ((VideoPlayActivity) context).notifyVideoResume();
                                ((VideoPlayActivity) context).videoView.playCompleted = false;
                                playPosition(i);
                            }
                        } else {
                            VideoSdkManager.getInstance().sendMenuBroadcast(14, null, null, "r_spbftczc_videoregister");
                        }
                    }
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Lists still scrolled to the top are ignored.
                    if (firstVisibleItem != 0) {
                        // scrolled to the end of the list
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            // The tip is only offered after showXnEntry allowed it, and never to
                            // VIP users.
                            if (!xnLineShow) {
                                return;
                            }
                            if (userInfo2.isVipUser()) {
                                return;
                            }
                            // The end counts only when the last visible child's bottom equals the
                            // list height exactly, that is, when it is fully scrolled in.
                            View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
                            if (lastItemView != null && lastItemView.getBottom() == listView.getHeight()) {
                                if (xnTipArmed) {
                                    xnLine.setVisibility(View.VISIBLE);
                                    // The tip stays for 2000 ms, then message 2 hides it.
                                    handler.sendEmptyMessageDelayed(2, 2000);
                                }
                                xnTipArmed = false;
                            }
                        } else {
                            // Scrolling away from the end arms the tip again.
                            xnTipArmed = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Puts the row above the selection at the top, so the preceding header or lecture stays in
     * view; nothing happens for row 0 or before an adapter exists.
     */
    public void scrollToSelected() {
        if (adapter != null && selectedIndex > 0) {
            listView.setSelection(selectedIndex - 1);
        }
    }

    /**
     * Reads the user info and takes the download store from the activity; the context is cast to
     * VideoPlayActivity here and throughout.
     */
    private void initState() {
        userInfo2 = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
        cacheManager = ((VideoPlayActivity) context).downloadStore;
    }

    /**
     * Two row types: with headers shown, row positions line up with lectures indices, so lecture
     * rows read lectures.get(position) directly.
     */
    private class LectureAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
        private LayoutInflater inflater;

        public LectureAdapter() {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // With 3 and 2 lectures and headers shown, 5 + 2 = 7 rows, equal to lectures.size()
            // with its placeholders.
            if (userInfo2 != null && userInfo2.isShowChapterName()) {
                return lectureCount + chapterTitles.size();
            } else {
                return lectureCount;
            }
        }

        @Override
        public Object getItem(int i) {
            // The position itself is returned; rows read their data from lectures by position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 0: chapter header, 1: lecture
            if (userInfo2 != null && userInfo2.isShowChapterName()) {
                // Row 0 is always the first header; later headers come from chapterPositions.
                if (position == 0) {
                    return 0;
                } else {
                    for (int i = 0; i < chapterPositions.size(); i++) {
                        if (position == chapterPositions.get(i)) {
                            return 0;
                        }
                    }
                }
            }
            // Every row is a lecture when chapter names are hidden.
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ItemHolder itemHolder = null;
            TitleHolder titleHolder = null;
            // A recycled view holds the holder of its own type, since the list keeps views per
            // type.
            if (convertView == null) {
                if (type == 0) {
                    titleHolder = new TitleHolder();
                    convertView = inflater.inflate(R.layout.video_pager_title_lv_item, parent, false);
                    titleHolder.titleText = (TextView) convertView.findViewById(R.id.tv_video_title);
                    titleHolder.chapterIcon = (ImageView) convertView.findViewById(R.id.iv_show_chapter);
                    convertView.setTag(titleHolder);
                } else if (type == 1) {
                    itemHolder = new ItemHolder();
                    convertView = inflater.inflate(R.layout.video_lv_videopager_item, parent, false);
                    itemHolder.titleText = (TextView) convertView.findViewById(R.id.tv_video_title);
                    itemHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_show);
                    itemHolder.cacheStateText = (TextView) convertView.findViewById(R.id.tv_show_videoCacheState);
                    itemHolder.lengthText = (TextView) convertView.findViewById(R.id.tv_videolist_timelength);
                    itemHolder.studyNumText = (TextView) convertView.findViewById(R.id.tv_videolist_pernum);
                    itemHolder.progressText = (TextView) convertView.findViewById(R.id.tv_videolist_progress);
                    itemHolder.paddingPoint = (ImageView) convertView.findViewById(R.id.iv_padding_point);
                    convertView.setTag(itemHolder);
                }
            } else {
                if (type == 0) {
                    titleHolder = (TitleHolder) convertView.getTag();
                } else if (type == 1) {
                    itemHolder = (ItemHolder) convertView.getTag();
                }
            }

            switch (type) {
                case 0:
                    if (position == 0) {
                        titleHolder.titleText.setText(chapterTitles.get(0));
                    } else {
                        for (int i = 0; i < chapterPositions.size(); i++) {
                            if (position == chapterPositions.get(i)) {
                                // Entry i of chapterPositions is the header of chapter i+1, hence
                                // title i+1; for example, row 4 matches entry 0 and shows the
                                // second title.
                                titleHolder.titleText.setText(chapterTitles.get(i + 1));
                            }
                        }
                    }
                    // finished-chapter mark only for logged-in users
                    if (userInfo2.getUserId() > 0) {
                        // The header row holds a placeholder, so the chapter id is taken from the
                        // first lecture row that follows it.
                        if (position + 1 < lectures.size()) {
                            // The header row itself holds a placeholder, so its chapter state is
                            // looked up through the chapter id of the row below it.
                            PlayStateChapterByUser user = PlayStateManager.getInstance().getChapterState(context, lectures.get(position + 1).getChapterId());
                            // A finished flag of 1 shows the chapter icon; anything else hides it.
                            if (user != null && user.getIsSeeFinish() == 1) {
                                titleHolder.chapterIcon.setVisibility(View.VISIBLE);
                            } else {
                                titleHolder.chapterIcon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        titleHolder.chapterIcon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Rows beyond the lectures list are left blank.
                    if (position < lectures.size()) {
                        // The upload record supplies the finished state used for the icon of rows
                        // that are not playing.
                        UploadBean upload = UploadManager.getInstance().getUploadByLecture(lectures.get(position).getId(), userInfo2.getUserId(), context);
                        itemHolder.titleText.setText(lectures.get(position).lectureName);
                        // The playing row gets its own icon and highlight color regardless of its
                        // finished state.
                        if (position == selectedIndex) {
                            itemHolder.iconView.setVisibility(View.VISIBLE);
                            itemHolder.iconView.setImageResource(R.drawable.xiazai_4_3x);
                            itemHolder.titleText.setTextColor(context.getResources().getColor(R.color.videolist_section_name_ing_tv_color));
                        } else {
                            itemHolder.titleText.setTextColor(context.getResources().getColor(R.color.videolist_section_name_tv_color));
                            itemHolder.iconView.setVisibility(View.VISIBLE);
                            if (upload != null) {
                                if (upload.getIsFinish() == 1) {
                                    itemHolder.iconView.setImageResource(R.drawable.xiazai_1_3x);

                                } else {
                                    itemHolder.iconView.setImageResource(R.drawable.xiazai_2_3x);
                                }
                            } else {
                                itemHolder.iconView.setImageResource(R.drawable.xiazai_2_3x);
                            }
                        }
                        // With videoType 2, trial labels stay enabled and the user is marked as on
                        // a VIP course; otherwise a missing course or a course type of 0 or 3
                        // disables them.
                        boolean shiting = true;
                        if (Constants.videoType == 2) {
                            userInfo2.setIsVipCourse(1);
                        } else if (course == null || course.getType() == 0 || course.getType() == 3) {
                            shiting = false;
                        }
                        // trial label for free lectures shown to non-vip users
                        if (lectures.get(position).getType() == 0 && !userInfo2.isVipUser() && shiting) {
                            itemHolder.cacheStateText.setVisibility(View.VISIBLE);
                            itemHolder.cacheStateText.setTextColor(context.getResources().getColor(R.color.videolist_section_shiting_tv_color));
                            itemHolder.cacheStateText.setText("\u8bd5\u542c");
                        } else {
                            itemHolder.cacheStateText.setVisibility(View.INVISIBLE);
                        }
                        // cache state overrides the trial label
                        if (cacheManager.isVideoExists(lectures.get(position).id)) {
                            // A download state of "true" shows the cached label and "false" the
                            // downloading label; any other value leaves the trial label as set
                            // above.
                            String cacheComplete = cacheManager.getDownloadState2(lectures.get(position).id);
                            if (cacheComplete.equals("true")) {
                                itemHolder.cacheStateText.setVisibility(View.VISIBLE);
                                itemHolder.cacheStateText.setTextColor(context.getResources().getColor(R.color.video_state_yilixian_bg));
                                itemHolder.cacheStateText.setText("\u5df2\u7f13\u5b58");
                            } else if (cacheComplete.equals("false")) {
                                itemHolder.cacheStateText.setVisibility(View.VISIBLE);
                                itemHolder.cacheStateText.setTextColor(context.getResources().getColor(R.color.video_state_dowing_bg));
                                itemHolder.cacheStateText.setText("\u4e0b\u8f7d\u4e2d");
                            } else {
                                if (itemHolder.cacheStateText.getVisibility() == View.INVISIBLE) {
                                    itemHolder.cacheStateText.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // A length that contains ':' is shown as given; otherwise it is read as
                        // seconds, so "95" becomes 95000 ms before formatting, and a non-numeric
                        // value throws NumberFormatException.
                        if (!TextUtils.isEmpty(lectures.get(position).getVideoLength())) {
                            if (lectures.get(position).getVideoLength().contains(":")) {
                                itemHolder.lengthText.setText(lectures.get(position).getVideoLength() + "\u65f6\u957f");
                            } else {
                                String time = PlayerUtils.formatDuration(Long.parseLong(lectures.get(position).getVideoLength()) * 1000);
                                itemHolder.lengthText.setText(time + "\u65f6\u957f");
                            }
                        }
                        // A study count of 0 hides both the count and its separator dot.
                        if (lectures.get(position).getStudyNum() == 0) {
                            itemHolder.studyNumText.setVisibility(View.GONE);
                            itemHolder.paddingPoint.setVisibility(View.GONE);
                        } else {
                            itemHolder.studyNumText.setVisibility(View.VISIBLE);
                            itemHolder.paddingPoint.setVisibility(View.VISIBLE);
                            itemHolder.studyNumText.setText(lectures.get(position).getStudyNum() + "\u4eba\u5b66\u4e60");
                        }
                        // Progress 0 shows the not-studied text; any other value is shown as a
                        // percentage.
                        int progress = lectures.get(position).getProgress();
                        if (progress == 0) {
                            itemHolder.progressText.setText("\u672a\u5b66\u4e60");
                        } else {
                            itemHolder.progressText.setText("\u64ad\u653e\u81f3" + progress + "%");
                        }
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            return position == 0 ? true : false;
        }
    }

    /**
     * Views of a lecture row, cached in the row's tag.
     */
    private class ItemHolder {
        TextView titleText;
        ImageView iconView;
        TextView cacheStateText;
        TextView lengthText;
        TextView studyNumText;
        TextView progressText;
        ImageView paddingPoint;
    }

    /**
     * Views of a header row: the title and the finished-chapter icon.
     */
    private class TitleHolder {
        TextView titleText;
        ImageView chapterIcon;
    }

    /**
     * Replaces the user info without redrawing the list.
     */
    public void setUserInfo(UserVideoInfo userInfo) {
        this.userInfo2 = userInfo;
    }

    /**
     * For non-VIP users, shows the cover and loads imgUrl into it, reads the animation period from
     * config and restarts the timer; the line tip is hidden after 2000 ms. VIP users see nothing.
     */
    public void showXnEntry(String imgUrl) {
        if (!userInfo2.isVipUser()) {
            xnLineShow = true;
            String lineShow = ConfigManager.getInstance().getConfigValue(context, "video_xn_lineshow");
            if (!TextUtils.isEmpty(lineShow) && lineShow.equals("false")) {
                xnLineShow = false;
            }
            xnCover.setVisibility(View.VISIBLE);
            if (xnLineShow) {
                xnLine.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(context, xnCover, imgUrl);
            String time = ConfigManager.getInstance().getConfigValue(context, "video_xn_time");
            if (TextUtils.isEmpty(time)) {
                xnInterval = 0;
            } else {
                // A non-numeric config value makes Integer.valueOf throw NumberFormatException.
                xnInterval = Integer.valueOf(time);
            }
            restartTimer();
            handler.sendEmptyMessageDelayed(2, 2000);
        }
    }

    /**
     * Cancels any running timer, then, for a visible cover, either hides everything for VIP users
     * or starts the periodic animation.
     */
    public void restartTimer() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
        // A hidden cover gets no new timer.
        if (xnCover.getVisibility() == View.VISIBLE) {
            if (userInfo2.isVipUser()) {
                xnCover.setVisibility(View.GONE);
                xnLine.setVisibility(View.GONE);
            } else {
                // repeat the cover animation every xnInterval seconds
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                if (xnInterval > 0) {
                    // The first tick comes after one interval, then one per interval: "30" gives
                    // 30000 ms for both. With 0 the timer is created but nothing is scheduled.
                    timer.schedule(timerTask, xnInterval * 1000, xnInterval * 1000);
                }
            }
        }

    }

    /**
     * Stops the timer and drops every pending handler message, including delayed tip hides and a
     * queued popup or network warning.
     */
    public void cancelTimers() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
