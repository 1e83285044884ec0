package com.evdanix.video.ijk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.view.ShareDialog;

import java.util.Collections;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The lesson player of VideoPlayActivity (portrait, and full screen by turning the screen). It
 * plays one source in an IjkMediaPlayer drawn on a SurfaceRenderView, shows the title and a
 * status line (loading, errors) and the prompts that hold it paused until answered (the
 * mobile-data prompt, 继续学习), and tells the activity when the lecture ends
 * (playNextVideo) or fails (onVideoError). currentPosition and totalDuration are in ms;
 * getWatchTime counts the seconds played.
 */
public class MyIjkVideoView extends FrameLayout {

    public long currentPosition;
    public long totalDuration;
    public boolean playCompleted;
    public ShareDialog shareDialog;

    private IjkMediaPlayer mediaPlayer;
    private RenderView.RenderHolder surfaceHolder;
    private final TextView titleText;
    private final TextView statusText;
    private final TextView studyText;
    private View runoffPrompt;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastPosition;
    private int watchCount;
    private int bufferCount;
    private int courseId;
    private int studyNum;
    private boolean showDisclaimer = true;
    /** A pause asked after the next source is set up (setLastPosition) holds it paused once prepared, until start(). */
    private boolean pauseAsked;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition();
                watchCount++;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MyIjkVideoView(Context context) {
        this(context, null);
    }

    public MyIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceRenderView renderView = new SurfaceRenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        renderView.addRenderCallback(new RenderView.RenderCallback() {
            @Override
            public void onSurfaceCreated(RenderView.RenderHolder holder, int width, int height) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    holder.bindToMediaPlayer(mediaPlayer);
                }
            }

            @Override
            public void onSurfaceChanged(RenderView.RenderHolder holder, int format, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed(RenderView.RenderHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        titleText = new TextView(context);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        statusText.setVisibility(GONE);
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        studyText = new TextView(context);
        studyText.setText("继续学习");
        studyText.setGravity(Gravity.CENTER);
        studyText.setMinHeight(CommonUtils2.dp2px(context, 48.0F));
        studyText.setVisibility(GONE);
        addView(studyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // As LandIjkVideoView's study card: on mobile data, unless the user chose to go on there, the mobile-data prompt comes first.
        studyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils2.isNetworkAvailable(getContext()) && !"WIFI".equals(CommonUtils2.getNetworkTypeName(getContext()))
                        && !SharedPrefsUtils.getBoolean(getContext(), "runoffgoon", false)) {
                    studyText.setVisibility(GONE);
                    showRunoffDialog();
                } else {
                    start();
                }
            }
        });
    }

    /** Opens the source (a URL or a downloaded file's path); it plays once prepared, from the last position set, unless a pause was asked since. */
    public void setDataSource(String path) {
        resetPlayer(true);
        playCompleted = false;
        showLoading();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                totalDuration = mp.getDuration();
                statusText.setVisibility(GONE);
                if (lastPosition > 0) {
                    mp.seekTo(lastPosition);
                    lastPosition = 0;
                }
                if (!pauseAsked) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                currentPosition = mp.getCurrentPosition();
                playCompleted = true;
                ((VideoPlayActivity) getContext()).playNextVideo();
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ((VideoPlayActivity) getContext()).onVideoError();
                return true;
            }
        });
        if (surfaceHolder != null) {
            surfaceHolder.bindToMediaPlayer(mediaPlayer);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ((VideoPlayActivity) getContext()).onVideoError();
        }
    }

    /**
     * Sorted by definition: on a mobile connection the lowest plays, on WiFi the second lowest
     * when there are two or more.
     */
    public void setVideoUrlList(List<VideoUrlBean> videoUrlList) {
        if (videoUrlList == null || videoUrlList.isEmpty()) {
            showErrorFeedback();
            return;
        }
        Collections.sort(videoUrlList);
        int index = "WIFI".equals(CommonUtils2.getNetworkTypeName(getContext())) && videoUrlList.size() > 1 ? 1 : 0;
        setDataSource(videoUrlList.get(index).getVideoUrl());
    }

    public void start() {
        pauseAsked = false;
        studyText.setVisibility(GONE);
        if (mediaPlayer != null) {
            mediaPlayer.start();
            statusText.setVisibility(GONE);
            removeView(runoffPrompt);
            handler.removeCallbacks(progressTick);
            handler.postDelayed(progressTick, 1000);
        }
    }

    public void pause() {
        pauseAsked = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        handler.removeCallbacks(progressTick);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Stored as the position to seek to once the next source is prepared (ms). */
    public void setLastPosition(int position) {
        lastPosition = position;
        pauseAsked = false;
    }

    public int getWatchTime() {
        return watchCount;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
        handler.removeCallbacks(progressTick);
    }

    /** Frees the player; clearTargetState also forgets the played seconds. */
    public void resetPlayer(boolean clearTargetState) {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (clearTargetState) {
            watchCount = 0;
        }
    }

    public void resetSpeed() {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(1.0f);
        }
    }

    public void resetBufferCount() {
        bufferCount = 0;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setShowDis(boolean isShow) {
        showDisclaimer = isShow;
    }

    public void setNum(int num) {
        studyNum = num;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    private void showStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(VISIBLE);
    }

    public void showLoading() {
        showStatus("加载中...");
    }

    public void showNoNetwork() {
        pause();
        showStatus(getResources().getString(R.string.videononet));
    }

    public void showNetError() {
        pause();
        if (!CommonUtils2.isNetworkAvailable(getContext())) {
            showStatus(getResources().getString(R.string.videononet));
        } else {
            showStatus("视频加载失败");
        }
    }

    public void showErrorFeedback() {
        stopPlayback();
        showStatus("视频加载失败");
    }

    /**
     * On a mobile connection playback, paused by the caller, waits for the user's answer
     * (LandIjkVideoView's prompt): 继续播放 goes on over mobile data from then on, the other choice waits at 继续学习.
     */
    public void showRunoffDialog() {
        if (runoffPrompt == null) {
            runoffPrompt = LayoutInflater.from(getContext()).inflate(R.layout.video_dialog_choose_runoff, this, false);
            ((TextView) runoffPrompt.findViewById(R.id.runoff_title)).setText(R.string.video_runoff_play_title);
            ((TextView) runoffPrompt.findViewById(R.id.runoff_content)).setText(R.string.video_runoff_play_content);
            TextView goOn = (TextView) runoffPrompt.findViewById(R.id.tv_goon);
            TextView wait = (TextView) runoffPrompt.findViewById(R.id.tv_wifistate);
            goOn.setText(R.string.video_runoff_play_goon);
            wait.setText(R.string.video_runoff_play_state);
            goOn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefsUtils.saveBoolean(getContext(), "runoffgoon", true);
                    removeView(runoffPrompt);
                    start();
                }
            });
            wait.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(runoffPrompt);
                    pauseForStudy();
                }
            });
        }
        if (indexOfChild(runoffPrompt) < 0) {
            addView(runoffPrompt);
        }
    }

    public void pauseForStudy() {
        pause();
        studyText.setVisibility(VISIBLE);
    }

    /** Back from the background, a lecture that was playing goes on unless a status or a prompt is showing. */
    public void onResumeActivity() {
        if (mediaPlayer != null && !playCompleted && statusText.getVisibility() != VISIBLE && studyText.getVisibility() != VISIBLE && indexOfChild(runoffPrompt) < 0) {
            start();
        }
    }

    public void releaseDialogs() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
        }
    }

    /** The player has no speed menus or control bar of its own to hide. */
    public void hideSpeedMenu() {
    }

    public void hideProSpeedMenu() {
    }

    public void hideControllers() {
    }

    /** Full screen is the activity in landscape. */
    public void clickFullscreen() {
        Activity activity = (Activity) getContext();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void exitFullscreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
