/*
 * Shows the PDF handout that belongs to the video being played, as one page of the player screen.
 * createView inflates or reuses the layout and calls loadVideoData to read the user's video
 * settings and chapters. setCurrentIndex then calls loadLectures, which builds a flat lecture
 * list, picks the entry that matches the activity's video id and looks up a stored note for it. A
 * note with a cached or saved path is opened at once. Otherwise the file is downloaded on an io
 * thread, written under cacheDir, recorded as a note and opened through the handler. Loading,
 * error, offline and PDF views are toggled so that only the state in effect is visible.
 */
package com.evdanix.video.answer;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseVideoView;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.LectureNotesManager;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.download.progress.DownloadListener2;
import com.evdanix.video.download.progress.DownloadSubscriber;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.StringUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.tencent.mars.xlog.Log;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 讲义
 */
public class LecturePager extends BaseVideoView implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {
    private View rootView;
    private PDFView pdfView;
    /**
     * Flat list rebuilt by each loadLectures call; in chapter mode it also holds a copy of each
     * chapter's first lecture, so its positions follow the video list rather than one entry per
     * lecture.
     */
    public List<Lecture> lectures;
    //讲义分类集合

    public int currentIndex = 0;//当前讲义viewPage当前索引
    public String currentLectureId;//当前讲义ID
    private ImageView connErrorImage;
    private TextView failTextView;
    private LinearLayout loadingView;
    private LinearLayout errorView;

    private long videoId2;
    private UserVideoInfo videoInfo;
    /**
     * Weak, so the inflated layout can be collected when nothing else holds it; createView
     * inflates again when get returns null.
     */
    private WeakReference<View> cachedView = null;
    /**
     * Page shown in the PDF, updated by onPageChanged; openPdf resets it to 0 so each newly opened
     * file starts at its first page.
     */
    private int currentPage = 0;
    /**
     * Directory for downloaded handouts, each stored as the lecture id plus .pdf; downloadHandout
     * recomputes the same value before each download.
     */
    String cacheDir = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/cache/lecture/";

    public LecturePager(Context context) {
        super(context);
    }

    /**
     * The index given here only stands if no lecture matches the activity's video id, because
     * loadLectures overwrites currentIndex on a match. The previous document is recycled first, so
     * its rendering is released before another file loads. createView must have run, since
     * loadLectures uses the views and videoInfo it sets up.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        if (pdfView != null) pdfView.recycle();
        loadLectures();
    }

    @Override
    public View createView() {
        // A cached layout that still exists is reused, but it must be detached from its old parent
        // first, because Android refuses to add a view that already has a parent.
        rootView = cachedView == null ? null : cachedView.get();
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.video_viewpager_lecture, null);
            cachedView = new WeakReference<View>(rootView);
        } else {
            ViewParent vp = rootView.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(rootView);
            }
        }
        // Children are looked up again on both paths, so the fields point into whichever layout is
        // returned.
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
        connErrorImage = (ImageView) rootView.findViewById(R.id.conn_error_img);
        loadingView = (LinearLayout) rootView.findViewById(R.id.loading);
        errorView = (LinearLayout) rootView.findViewById(R.id.error);
        failTextView = (TextView) rootView.findViewById(R.id.tv_fail);

        // Only reads settings and chapters; nothing is loaded into the PDF view until
        // setCurrentIndex calls loadLectures.
        loadVideoData();
        //这个相当于fragment的onCreate--

        return rootView;
    }

    /**
     * 加载讲义列表
     */
    public void loadLectures() {
        // The list is rebuilt from scratch on each call, so repeated calls do not pile up entries.
        lectures = new ArrayList<Lecture>();
        loadingView.setVisibility(View.VISIBLE);
        // Example: chapters [A,B] and [C] give [A,A,B,C,C], where the first A and the first C sit
        // at the chapter header positions.
        if (videoInfo.isShowChapterName()) {//根据章节
            for (int i = 0; i < chapters.size(); i++) {
                // The chapter's first lecture stands in for its header row, so indices match the
                // video list's positions (selectedLine), which hold a placeholder there.
                if (chapters.get(i).lectures!= null && chapters.get(i).lectures.size() > 0)
                    lectures.add(chapters.get(i).lectures.get(0));

                if (chapters.get(i).lectures != null)
                    lectures.addAll(chapters.get(i).lectures);
            }
        } else {//不根据章节
            // Without chapters the video's own lecture list is copied; a null list leaves the
            // result empty, which leads to the error state below.
            List<Lecture> lectures1 = VideoDataRepository.getInstance(context).getVideo(context, videoInfo).getLectures();
            if (lectures1 != null) {
                lectures.addAll(lectures1);
            }
        }

        currentLectureId = ((VideoPlayActivity) context).getVideoId();
        // The loop does not break, so the last match wins; for a chapter's first lecture that is
        // its real entry, not the header copy. With [A,A,B] and the video id of A, currentIndex
        // ends at 1.
        for (int i = 0; i < lectures.size(); i++) {
            if (currentLectureId.equals(String.valueOf(lectures.get(i).id))) {
                currentIndex = i;
            }
        }

        if (lectures.size() > 0) {//该视频列表有讲义

            // Guards the lookups below when no id matched and the index left from setCurrentIndex
            // is past the end of the list.
            if (currentIndex >= lectures.size()) {
                return;
            }
            LectureNotes note = LectureNotesManager.getInstance().loadNoteById(context, lectures.get(currentIndex).getId());
            // A stored note means the file was fetched or saved before, and the cached path is
            // preferred over the saved one. Message 1 lets the handler open the file from the path
            // in the bundle.
            if (note != null) {
                Message message = new Message();
                Bundle bundle=new Bundle();
                if (note.getIsCache()) {
                    Log.e("NewLecturePager", "cache lecturepath:" + note.getCachPath());
                    bundle.putString("path",note.getCachPath());
                    message.what=1;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else if(note.getIsSave()) {
                    Log.e("NewLecturePager", "save lecturepath:" + note.getSavePath());
                    bundle.putString("path",note.getSavePath());
                    message.what=1;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

            } else {
                // No note yet, so the handout has to come from the network.
                loadHandoutIfOnline();
            }

        } else {
            // No lectures at all, so the generic error view replaces the spinner.
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            if (pdfView != null) pdfView.setVisibility(View.GONE);
        }
    }

    /**
     * 联网并读讲义
     */
    private void loadHandoutIfOnline() {
        // Offline, only the connection-error image stays visible; the loading, error and PDF views
        // are all hidden.
        if (CommonUtils2.isNetworkAvailable(context)) {
            loadingView.setVisibility(View.VISIBLE);
            downloadHandout();
        } else {
            loadingView.setVisibility(View.GONE);
            connErrorImage.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
        }
    }

    /**
     * 下载讲义
     */
    private void downloadHandout() {
        String lectureUrl;
        // A lecture without a handout URL goes straight to the error state.
        if (!TextUtils.isEmpty(lectures.get(currentIndex).getLectureHandoutsUrl())) {
            // The form of the URL depends on configuration constants. When DEFAULT_TAB_INDEX is 2,
            // the stored value is used as a full URL and encoded. Otherwise it is a relative path
            // appended to one of two hosts, chosen by DEFAULT_TAB_COUNT.
            if (Constants.DEFAULT_TAB_INDEX == 2) {
                lectureUrl = lectures.get(currentIndex).getLectureHandoutsUrl();
                lectureUrl = StringUtils2.urlEncode(lectureUrl);
            } else {
                if (Constants.DEFAULT_TAB_COUNT == 3) {
                    //测试
                    lectureUrl = "http://files.test.example/" + lectures.get(currentIndex).getLectureHandoutsUrl();
                } else {
                    lectureUrl = "http://files.example/" + lectures.get(currentIndex).getLectureHandoutsUrl();
                }
            }

            Log.e("NewLecturePager", "getLecturePdf lectureUrl:" + lectureUrl + " LectureHandoutsUrl:" + lectures.get(currentIndex).getLectureHandoutsUrl());
            cacheDir = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/cache/lecture/";
            Flowable<ResponseBody> flowable = ServiceFactory.getTuService(context).downloadFile(lectureUrl);
            // Kept in a field because the doOnNext step below calls its saveBody to write the
            // response; the directory and file name given here match the path recorded in the note
            // and rebuilt by the handler.
            downloadCallback = new DownloadListener2(cacheDir, lectures.get(currentIndex).id + ".pdf") {
                @Override
                public void onSuccess(Object o) {
                    onResponse((ResponseBody) o);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("NewLecturePager", "getLecturePdf onError:" + e.toString());
                    // Download failures show the generic error view rather than the offline image.
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    connErrorImage.setVisibility(View.GONE);
                    pdfView.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                @Override
                public void onProgress(long progress, long total) {

                }

                @Override
                public void onComplete() {
                }

                public void onResponse(ResponseBody body) {
                }
            };

            // The request and the file write both run on io threads; only the subscriber is
            // notified on the main thread.
            flowable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).doOnNext(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    saveHandout((ResponseBody) o);
                }

                // currentIndex is read again here, after the response arrives, so the note
                // describes whichever lecture is current at that moment. The note is marked cached
                // and not saved, so later loadLectures calls open it through the cached path.
                public void saveHandout(ResponseBody responseBody) throws Exception {
                    if (responseBody != null) {
                        downloadCallback.saveBody(responseBody);
                        //保存讲义
                        LectureNotes note = new LectureNotes();
                        note.setIsCache(true);
                        note.setIsSave(false);
                        note.setId(lectures.get(currentIndex).getId());
                        note.setCachPath(cacheDir + lectures.get(currentIndex).id + ".pdf");
                        note.setChapterid(lectures.get(currentIndex).getChapterId());
                        note.setCourseId(lectures.get(currentIndex).getCourseId());
                        note.setLectureName(lectures.get(currentIndex).getLectureName());
                        note.setUrl(lectures.get(currentIndex).getLectureHandoutsUrl());
                        LectureNotesManager.getInstance().saveNote(context, note);
                        Log.e("NewLecturePager", "saveLecturePdf: name:" + note.getLectureName() + " filePath:" + note.getCachPath() + " courseId:" + note.getCourseId());
                        // Saving happens off the main thread, so opening the PDF is handed to the
                        // handler with message 0, which rebuilds the same cacheDir path.
                        handler.sendEmptyMessage(0);
                    }
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadSubscriber(downloadCallback));
        } else {
            showErrorState();
        }
    }

    DownloadListener2<ResponseBody> downloadCallback;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the pager, so
     * openPdf runs there and not on the io thread that wrote the file. Message 0 means a fresh
     * download into cacheDir; message 1 carries the path of a stored note under the key path.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                openPdf(cacheDir + lectures.get(currentIndex).id + ".pdf");
            }
            if (msg.what == 1) {
                openPdf(msg.getData().getString("path"));
            }
        }
    };

    /**
     * 显示错误状态
     */
    private void showErrorState() {
        // Reached for an empty path and for a lecture with no handout URL.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        connErrorImage.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
    }

    /**
     * 打开pdf
     * @param path
     */
    private void openPdf(String path) {
        // An empty path, for example from a note that has no cached path set, shows the error
        // state instead of opening a file.
        if (TextUtils.isEmpty(path)) {
            showErrorState();
            return;
        }
        File file = new File(path);
        Log.e("NewLecturePager", "open LecturePdf:file exists:" + file.exists());
        // The PDF view is made visible before loading. The document opens at page 0, fitted to the
        // view's width, with annotations drawn.
        if (file.exists()) {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            connErrorImage.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            try {
                currentPage = 0;
                pdfView.fromFile(file)
                        .defaultPage(currentPage)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .onPageError(this)
                        .pageFitPolicy(FitPolicy.WIDTH)
                        .load();
            } catch (Exception e) {
                ToastUtils.showToast(context, "pdf加载失败", Toast.LENGTH_SHORT);
                Log.e("NewLecturePager", "open LecturePdf:file load:" + e.toString());
            }
        } else {
            // A note whose file has since been removed falls back to downloading again, which
            // saves a fresh note with a new cached path.
            loadHandoutIfOnline();
        }
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Only the page within the current document is tracked; opening another file resets it.
        currentPage = page;
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * 加载数据
     */
    public void loadVideoData() {
        // Must run before loadLectures, which reads videoInfo and, in chapter mode, chapters.
        // Without chapter mode, chapters is left empty after the clear.
        videoId2 = ((VideoPlayActivity) context).chapterId;
        videoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
        chapters.clear();
        if (videoInfo.isShowChapterName()) {
            chapters = VideoDataRepository.getInstance(context).getVideo(context, videoInfo).getChapters();
        }
    }

    /**
     * 释放资源
     */
    public void releasePdf() {
        // Does nothing until createView has set pdfView.
        if (pdfView != null) {
            pdfView.recycle();
        }
    }


    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int nbPages) {
            pdfView.fitToWidth(nbPages);
        }
    };
}
