/*
 * A bottom-anchored dialog fragment collects a contact (phone or email) and feedback text about a
 * failed video, prefills the text from shared preferences and local video records, and posts it to
 * a feedback service. Views are built in onCreateView, and onResume then restores the cached
 * contact and rebuilds the prefilled text. Submitting runs validateAndSubmit, then either a
 * confirmation dialog or a log upload, then trySubmit and the asynchronous submitComplain, whose
 * reply clears the form and bumps a per-id counter. The mode field decides whether ids and video
 * control come from a hosting VideoPlayActivity or from stored user info and a download record.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.logupload.LogUploader;
import com.evdanix.xn.InputMethodLayout;
import com.evdanix.unique_id.DuiaUniqueID;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.DiskStringCache;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.evdanix.video.videoplay.LayoutUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class Pop_complain extends DialogFragment implements TextWatcher, View.OnClickListener {

    private Activity activity;

    private InputMethodLayout inputLayout;
    private LinearLayout closeLayout;
    private FrameLayout extFrame;
    private TextView wordSizeText;
    public EditText phoneEdit;
    private EditText contentEdit;
    private Button submitButton;

    /**
     * Cache key under which savePhone stores the contact, so it is still there the next time the
     * dialog opens.
     */
    private final String phoneKey = "complainPhone";

    /**
     * This key is only removed from the cache, on a successful submit; nothing in this class
     * writes it.
     */
    private final String contentKey = "complainContent";

    private int dialogHeight;

    private DiskStringCache pageCache;

    private UserVideoInfo userVideoInfo;

    private Dialog alertDialog;

    private int mode = 0; // 0来自视频播放页 1来自离线缓存页面

    /**
     * Set from the download record in restoreInput and used as the course id when mode is not 0;
     * it stays 0 if no record is found.
     */
    private int courseId = 0;

    private DownLoadVideoManager downloadDao;
    private View rootView;
    private Window window;
    private boolean isComplaining = false;

    int state;

    /**
     * Sets the no-title style here because setStyle has no effect once the dialog exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.MyDialog2);
    }

    /**
     * The order matters: initData supplies the activity, dialog window and inflated root that
     * initWindow, findViews and bindListeners each read, so the dialog must already exist when
     * this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initData();
        initWindow();
        findViews();
        bindListeners();
        return rootView;
    }

    private void initData() {
        activity = getActivity();
        // Opens the disk string cache in a myComplain folder under internal storage; it keeps the
        // contact under phoneKey between openings.
        pageCache = DiskStringCache.getInstance(new File(activity.getFilesDir(), "myComplain"), 50000000L, Integer.MAX_VALUE);
        userVideoInfo = UserVideoInfoManager.getInstance()
                .getUserVideoInfo(activity);
        window = getDialog()
                .getWindow();
        rootView = View.inflate(activity, R.layout.video_pop_complain, null);
        downloadDao = new DownLoadVideoManager(activity);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the success flag each time the dialog returns to the foreground, before input is
        // restored; handleResponse sets it true again on a state-0 reply.
        SharedPrefsUtils.saveBoolean(activity, "comfeedbacksucess", false);
        restoreInput();
    }

    private void initWindow() {

        // Window height is what remains below a 16:9 video area and the status bar, plus 5dp. For
        // example, a screen height of 1920, an aspect height of 608, a status bar of 72 and 15 for
        // the 5dp term give 1920 - 608 - 72 + 15 = 1255.
        dialogHeight = CommonUtils2.getScreenHeight(activity)
                - LayoutUtils.createAspectLayoutParams(activity, 16, 9).height
                - CommonUtils2.getStatusBarHeight(activity) + CommonUtils2.dp2px(activity, 5.0F);

        window
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, computed height, anchored to the bottom edge so the video area above stays
        // uncovered.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeLayout
                .setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Each edit of the feedback text recounts characters through afterTextChanged.
        contentEdit.addTextChangedListener(this);
    }

    /**
     * 重新获取缓存内容，恢复到界面上
     */
    private void restoreInput() {
        String phone = pageCache.get(phoneKey);
        // An empty cached contact clears the field instead of keeping whatever text it held.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        } else {
            phoneEdit.setText(null);
        }
        // Content is always reset; it is refilled below only when the iscomplain flag is false or
        // absent.
        contentEdit.setText(null);
        if (!SharedPrefsUtils.getBoolean(
                activity,
                "iscomplain", false)) {
            StringBuilder content = new StringBuilder();
            // complainType 0 builds the text from the playing lecture: the chapter name from the
            // host activity, which must be a VideoPlayActivity here whatever the mode, then the
            // lecture name, the failure message and the hint.
            if (SharedPrefsUtils
                    .getInt(activity,
                            "complainType", 0) == 0) {
                VideoDataRepository videoDataRepository = VideoDataRepository
                        .getInstance(activity);
                Lecture lecture = videoDataRepository.getLecture(activity,
                        SharedPrefsUtils.getInt(activity, "complainVideoId", 0));// 当前课时
                if (!TextUtils.isEmpty(((VideoPlayActivity) activity).chapterName)) {
                    content.append(((VideoPlayActivity) activity).chapterName);
                }
                if (lecture != null) {
                    content.append(lecture.getLectureName());
                }
                content.append(SharedPrefsUtils.getString(activity, "failureMsg", ""));
                content.append(getString(R.string.video_complain_hint_video));
            } else {
                // Any other complainType looks up the download record for complainVideoId; when
                // none is found the content stays empty and courseId keeps its previous value.
                DownLoadVideo downLoadVideo = downloadDao
                        .getVideoByDuiaId(SharedPrefsUtils.getInt(activity, "complainVideoId", 0));
                if (downLoadVideo != null) {
                    courseId = downLoadVideo.getCourseId();
                    content.append(downLoadVideo.getDiccodeName());
                    content.append(downLoadVideo.getChapterName());
                    content.append(downLoadVideo.getTitle());
                    content.append(SharedPrefsUtils.getString(activity, "failureMsg", ""));
                    content.append(getString(R.string.video_complain_hint_down));
                }
            }
            contentEdit.setText(content);
        }

        // Syncs the counter with whatever text the field now holds.
        updateWordCount(getContent());
    }

    private void findViews() {
        inputLayout = (InputMethodLayout) rootView
                .findViewById(R.id.complain_root_layout);
        closeLayout = (LinearLayout) rootView
                .findViewById(R.id.complain_close);
        extFrame = (FrameLayout) rootView
                .findViewById(R.id.complain_fl_ext);
        phoneEdit = (EditText) rootView
                .findViewById(R.id.complain_phone);
        contentEdit = (EditText) rootView
                .findViewById(R.id.complain_content);
        wordSizeText = (TextView) rootView
                .findViewById(R.id.complain_wordsize);
        submitButton = (Button) rootView.findViewById(R.id.complain_submit);
    }

    /**
     * Removes this fragment in its own committed transaction before showing it again; any
     * exception from either step is printed and swallowed instead of propagating.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no effect until initData has stored the window, that is, before the view is created.
     */
    public void setWindowGravity(int gravity) {
        if (window != null) {
            window
                    .setGravity(gravity);
        }
    }

    /**
     * Returns an empty string before findViews has run.
     */
    public String getPhone() {
        return phoneEdit != null ? phoneEdit
                .getText().toString() : "";
    }

    public String getContent() {
        return contentEdit != null ? contentEdit
                .getText().toString() : "";
    }

    /**
     * Empty input is not written, so clearing the field keeps the contact cached earlier.
     */
    public void savePhone() {
        if (!TextUtils.isEmpty(getPhone())) {
            pageCache.put(phoneKey, getPhone());
        }
    }

    /**
     * 刷新字数显示
     *
     * @param content
     */
    public void updateWordCount(String content) {

        if (!TextUtils.isEmpty(content)) {
            wordSizeText
                    .setText((content.length() + "/" + 500));
            // The limit is 500 characters: 499 shows as 499/500 in the normal colour, while 500 or
            // more, for example 503, shows 503/500 in red; nothing here stops typing past it.
            if (content.length() >= 500) {
                wordSizeText.setTextColor(Color.RED);
            } else {
                wordSizeText.setTextColor(activity
                        .getResources().getColor(R.color.video_complain_wordsize_color));
            }
        } else {
            wordSizeText.setText("0/500");
            wordSizeText.setTextColor(activity.getResources()
                    .getColor(R.color.video_complain_wordsize_color));
        }

    }


    /**
     * 显示提交对话框，左侧按钮上传日志后提交，右侧按钮直接提交
     */
    public void showAlertDialog(final int appType, final int schoolId,
                                final int courseId, final int classsId, final int status) {
        // The Dialog object is created once and reused, but its content is inflated again on every
        // call, so the button listeners always carry the latest arguments.
        if (alertDialog == null) {
            alertDialog = new Dialog(activity,
                    R.style.MyDialog1);
        }
        View contentView = View.inflate(activity,
                R.layout.video_dialog_alert, null);
        TextView leftBtn = (TextView) contentView
                .findViewById(R.id.dialog_alert_left);
        TextView rightBtn = (TextView) contentView
                .findViewById(R.id.dialog_alert_right);
        // Left button uploads logs, then submits with isSendTaining 2.
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                uploadLogsAndSubmit(appType, schoolId, courseId, classsId, status);
            }
        });
        // Right button submits without logs, using isSendTaining 1.
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                trySubmit(appType, schoolId, courseId, classsId, status, 1);
            }
        });
        alertDialog.setContentView(contentView);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        // In play-page mode, every way of closing the dialog (button, back, outside touch)
        // restarts playback on the VideoPlayActivity host.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

                if (mode == 0) {
                    Log.e("videostart", "吐槽");
                    ((VideoPlayActivity) activity).videoView.start();
                }
            }
        });
        alertDialog.show();
    }

    private void uploadLogsAndSubmit(final int appType, final int schoolId,
                                     final int courseId, final int classsId, final int status) {

        // Database names handed to the uploader, plus two log directories under the app's external
        // Android/data folder.
        ArrayList<String> uploadLogDbList = new ArrayList<String>();
        uploadLogDbList.add("User_info.db");
        uploadLogDbList.add("videodata");
        uploadLogDbList.add("shejujun_download_xutils.db");
        ArrayList<String> uploadLogFileList = new ArrayList<String>();
        uploadLogFileList.add(Environment.getExternalStorageDirectory()
                + "/Android/data/" + activity.getPackageName() + "/"
                + "lelog/");
        uploadLogFileList.add(Environment.getExternalStorageDirectory()
                + "/Android/data/" + activity.getPackageName() + "/"
                + "files/video/videolog/");
        // The last argument is a regular expression matching names that contain tiku_ followed by
        // text and .db, or any name containing native.
        LogUploader.getInstance().upload(
                uploadLogDbList,
                null,
                getUserKey(activity),
                uploadLogFileList,
                ".*tiku_(.+)\\.db(.*)|.*native.*");

        // Submission is started right after the upload call returns; the value 2 separates this
        // path from the direct submit's 1.
        trySubmit(appType, schoolId, courseId, classsId, status, 2);
    }

    private void trySubmit(int appType, int schoolId, int courseId,
                           int classsId, int status, int isSendTaining) {
        // The contact is cached before the network check, so it is kept whether or not the request
        // is sent.
        savePhone();
        // When online the request starts asynchronously and both dialogs close at once, so the
        // reply is handled after this fragment has been dismissed.
        if (CommonUtils2.isNetworkAvailable(activity)) {
            submitComplain(appType, schoolId, courseId, classsId,
                    status, isSendTaining, CommonUtils2.getVersionName(activity),
                    CommonUtils2.getPhoneModel(),
                    CommonUtils2.getSystemVersion()
            );
            // Once created, alertDialog is never cleared. From then on the video restarts through
            // its dismiss listener, in play-page mode.
            if (alertDialog != null) {
                alertDialog.dismiss();
            } else {
                if (mode == 0) {
                    Log.e("videostart", "吐槽");
                    ((VideoPlayActivity) activity).videoView.start();
                }
            }
            dismiss();
        } else {
            // When offline nothing is sent; both dialogs close and a toast asks the user to
            // connect. If no alert dialog was ever created, playback is not restarted on this
            // path.
            savePhone();
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            dismiss();
            ToastUtils.showToast(activity, "没有网络，请联网提交～", 0);
        }
    }


    /**
     * Builds the request from the given ids and device details plus the content and contact fields
     * as they are at call time. It runs the request on the io scheduler and delivers the reply on
     * the main thread.
     */
    public void submitComplain(final int appType, final int schoolId,
                               final int courseId, final int classsId, int status, int isSendTaining,
                               final String versionName, final String phoneModel, final String androidOS) {

        Observable<BaseModle> observable = ServiceFactory.getKetangService(activity).collectFeedBack
                (appType, schoolId, courseId, classsId, status, isSendTaining, getContent()
                        , 1, versionName, phoneModel, androidOS, getPhone());

        Observer<BaseModle> observer = new Observer<BaseModle>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            // Failures are only logged; no toast is shown and the form is left as it was.
            @Override
            public void onError(Throwable e) {
                Log.e(Pop_complain.class.getSimpleName(), " submitComplain onError exception :"
                        + e.toString());
            }

            @Override
            public void onNext(BaseModle baseModle) {
                handleResponse(baseModle);
            }
            // Only states 0 and -1 are handled; any other state leaves the form and the success
            // flag untouched.
            public void handleResponse(BaseModle response) {
                // On success the flag is set, the cached content entry is removed and both fields
                // are cleared, which brings the counter back to 0/500.
                if (response.getState() == 0) {
                    ToastUtils.showToast(activity, activity.getString(R.string.video_complain_submit_sucess), 0);
                    SharedPrefsUtils
                            .saveBoolean(activity, "comfeedbacksucess", true);
                    if (pageCache != null) {
                        pageCache.remove(contentKey);
                    }
                    if (contentEdit != null) {
                        contentEdit.setText(null);
                    }
                    if (phoneEdit != null) {
                        phoneEdit.setText(null);
                    }
                    updateWordCount(contentEdit.getText().toString());
                    // The counter is read and written with the classsId value as its key; from
                    // validateAndSubmit that argument carries the user id.
                    recordSubmit(SharedPrefsUtils
                            .getInt(activity, "" + classsId, 0), classsId);
                } else if (response.getState() == -1) {
                    SharedPrefsUtils
                            .saveBoolean(activity, "comfeedbacksucess", false);
                    if (!TextUtils.isEmpty(response.getStateInfo())) {
                        ToastUtils.showToast(activity, response.getStateInfo(), 0);
                        Log.e(Pop_complain.class.getSimpleName(),
                                " submitComplain server exception :"
                                        + response.getStateInfo());
                    }
                }
            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    private void validateAndSubmit() {
        // Both fields are required, and the contact must pass either the email or the phone-number
        // check; otherwise a toast explains and nothing is sent.
        if (TextUtils.isEmpty(getContent()) || TextUtils.isEmpty(getPhone())) {
            ToastUtils.showToast(activity, "您需要填写联系方式和反馈内容后才可以提交",
                    0, 16, 0, 50);
            return;
        }
        if (CommonUtils2.isEmail(getPhone())
                || CommonUtils2.isPhoneNumber(getPhone())) {

            // The same key is read with default false in restoreInput, so when it is absent the
            // text is prefilled and the confirmation dialog is shown.
            if (SharedPrefsUtils.getBoolean(activity,
                    "iscomplain", true)) {// 默认弹出确认框
                // The confirmation path takes its ids from VideoPlayActivity in play-page mode and
                // from the stored user info otherwise.
                if (mode == 0) {
                    // The last id argument is the user id, passed in the classsId position, and
                    // status is 1 in all four calls.
                    showAlertDialog(VideoSdkManager.getInstance().getVideoAppType(),
                            ((VideoPlayActivity) activity).videoInfo.getSkuId(),
                            ((VideoPlayActivity) activity).courseId,
                            ((VideoPlayActivity) activity).videoInfo.getUserId(), 1);
                } else {
                    showAlertDialog(VideoSdkManager.getInstance().getVideoAppType(),
                            userVideoInfo.getSkuId(), courseId, userVideoInfo
                                    .getUserId(), 1);
                }
            } else {// 不弹框，直接上传日志并提交
                if (mode == 0) {//来自视频播放页面
                    uploadLogsAndSubmit(VideoSdkManager.getInstance().getVideoAppType(),
                            ((VideoPlayActivity) activity).videoInfo.getSkuId(),
                            ((VideoPlayActivity) activity).courseId,
                            ((VideoPlayActivity) activity).videoInfo.getUserId(), 1);
                } else {//来自视频缓存页面
                    uploadLogsAndSubmit(VideoSdkManager.getInstance().getVideoAppType(),
                            userVideoInfo.getSkuId(), courseId, userVideoInfo
                                    .getUserId(), 1);
                }
            }

        } else {
            ToastUtils.showToast(activity, "请输入正确的邮箱或手机号",
                    0, 16, 0, 50);
        }

    }

    /**
     * 记录提交日志推送次数
     */
    private void recordSubmit(int submitTimes, int userID) {
        // Example: for userID 42 with a stored count of 2, key 42date gets the current time in
        // milliseconds and key 42 becomes 3.
        SharedPrefsUtils.saveLong(activity, userID
                + "date", System
                .currentTimeMillis());
        SharedPrefsUtils.saveInt(activity, "" + userID, (submitTimes + 1));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recounts after every edit, including the setText calls in restoreInput and
        // handleResponse.
        updateWordCount(s.toString());

    }

    @Override
    public void onClick(View v) {
        // Close keeps the typed contact in the cache, restarts playback on the host in play-page
        // mode and dismisses without submitting.
        if (v.getId() == R.id.complain_close) {
            savePhone();
            state = 0;
            isComplaining = false;
            if (mode == 0) {

                Log.e("videostart", "吐槽");
                ((VideoPlayActivity) activity).videoView.start();
            }
            dismiss();
        } else if (v.getId() == R.id.complain_submit) {
            validateAndSubmit();
        }
    }

    private String getUserKey(Context context) {
        String userKey = null;
        // Uses the user id as a string; only if that is empty does it fall back to the device
        // unique ID, and a SecurityException there leaves the key null.
        userKey = String.valueOf(userVideoInfo.getUserId());
        if (TextUtils.isEmpty(userKey)) {
            try {
                userKey = DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return userKey;
    }

    /**
     * Mode 0 means the host is cast to VideoPlayActivity on close and submit; any other value
     * takes ids from stored user info and the download record. Set it before the user can close or
     * submit.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
