/*
 * Plays one video in a FrameLayout by driving an IjkMediaPlayer through a render view's surface,
 * and lays an inflated control layer over it. The layer holds play/pause, a seek bar, a lock,
 * definition and speed menus, touch gestures for seek, volume and brightness, and cards for study
 * prompts, mobile-data warnings, network errors and end of playback. A source flows from
 * setVideoUrlList or setDataSource to setVideoPath and openVideo, which builds the player only
 * once both a URI and a surface holder exist. The player's callbacks then advance playerState,
 * while targetState remembers what the caller asked for, so start() may come before preparation
 * ends. A one-second Timer posts ticks to messageHandler to refresh time, seek bar and progress
 * reports, and a five-second Timer hides the controls; back, reload, finish and download actions
 * go to the hosting HorizontalVideoActivity by cast.
 */
package com.evdanix.video.ijk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.integral.bridge.IntegralExportHelper;
import com.evdanix.library.util.DensityUtil;
import com.evdanix.video.R;
import com.evdanix.video.HorizontalVideoActivity;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.ToastUtils2;
import com.evdanix.video.utils.VideoHelper;
import com.evdanix.video.videoplay.PlayerUtils;
import com.evdanix.video.view.BrightnessUtils;
import com.evdanix.video.view.VideoDefinitionAdapter;
import com.evdanix.video.view.VideoPopupWindow;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Implements the platform MediaPlayerControl contract on top of IMediaPlayer and is its own
 * listener for gestures, clicks, control-layer touches and the seek bar, so every input path ends
 * in this one object and shares its fields.
 */
public class LandIjkVideoView extends FrameLayout implements GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnTouchListener, MediaController.MediaPlayerControl, SeekBar.OnSeekBarChangeListener {
    private String logTag = "LandIjkVideoView";

    // all possible internal states
    private static final int STATE_ERROR              = -1;
    /**
     * States run from IDLE through PREPARING and PREPARED to PLAYING, PAUSED or
     * PLAYBACK_COMPLETED, with ERROR set by the error and completion callbacks; isInPlaybackState
     * accepts only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, and that check gates the
     * direct calls into the player.
     */
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * What the player has actually reached; changed by openVideo, the player callbacks, start,
     * pause, resetPlayer and release.
     */
    private int playerState = STATE_IDLE;
    /**
     * What the caller last asked for. start() sets it to PLAYING even while the player is absent
     * or still preparing, and onPrepared and onSurfaceChanged check it to begin playback later;
     * resetPlayer(false) from openVideo keeps it so the request survives a reload.
     */
    private int targetState = STATE_IDLE;

    // ---各种控制---
    private RenderView.RenderHolder surfaceHolder = null;
    /**
     * Null until openVideo creates one through createPlayer, and set back to null by resetPlayer
     * and release; most methods check it before touching the player.
     */
    private IMediaPlayer mediaPlayer = null;
    /**
     * Returned unchanged by canPause, canSeekBackward and canSeekForward.
     */
    private boolean pauseAllowed = true;
    private boolean seekBackAllowed = true;
    private boolean seekForwardAllowed = true;

    /**
     * Looked up once in init from the inflated video_layout_player tree and reused for the life of
     * the view.
     */
    private RelativeLayout backEndLayout, downTopLayout, studyLayout, connErrorLayout, errorBackLayout, backLayout, gestureHintLayout;
    private RelativeLayout volumeGestureLayout, progressGestureLayout, lightGestureLayout, registerLayout, definitionPopupLayout;
    private RelativeLayout speedLayout, horizontalSpeedLayout, proSpeedLayout, rewatchLayout;
    private RelativeLayout practiseLayout;
    private TextView studyText, currentTimeText, totalTimeText, definitionText, gestureTimeText, gestureLightText;
    private TextView gestureVolumeText, titleText, speed125Text, speed15Text, speed1Text, speed1ProText, speed125ProText, speed15ProText;
    private TextView refreshText, noNetText, endTitleText;
    private ListView definitionListView;
    private VideoDefinitionAdapter definitionAdapter;
    private ProgressBar lightProgressBar, volumeProgressBar;
    private Button studyButton;
    private ImageView playButton, speed15ProIcon, speed125ProIcon, speed1ProIcon;
    private ImageView fullscreenButton, lockButton, connErrorImage, volumeIcon, gestureProgressIcon;
    private ImageView distImage, speed15Icon, speed125Icon, speed1Icon;

    /**
     * End-of-playback card; completionListener shows it only when isK12, and while it is visible
     * double taps, scroll gestures and the download button are ignored and onNetworkChanged does
     * not resume playback.
     */
    private ConstraintLayout playEndLayout;
    private LinearLayout loadingLayout;
    private LinearLayout definitionLayout;
    private LinearLayout controlBar;
    private LinearLayout topControlBar;
    private VideoPopupWindow popupDialog;

    private SeekBar seekBar;
    private RelativeLayout playerLayout;

    // ---各种状态---
    private boolean userSwitched = false;
    /**
     * While true a tap only flashes the lock button for three seconds, scroll gestures are
     * ignored, showControls and hideControls leave the bars alone, and setLockButtonVisible does
     * nothing.
     */
    private Boolean locked = false;
    /**
     * Set by setIsK12. It makes completion show the end card instead of reloading, sends
     * mobile-data starts to the runoff dialog instead of the study card, and makes start() offer
     * the gesture hint.
     */
    private boolean isK12;
    /**
     * Raised by onDown and cleared at the end of every onScroll, so the gesture mode is picked
     * only from the first scroll event of a touch sequence and kept until ACTION_UP.
     */
    private boolean scrollPending = false;
    /**
     * 0 means no gesture, 1 seek, 2 volume and 3 brightness; onScroll sets it and onTouch puts it
     * back to 0 on ACTION_UP.
     */
    private int gestureMode = 0;
    /**
     * Milliseconds of seek gathered by horizontal scroll events in steps of 6000; onTouch adds it
     * to the current position on ACTION_UP and clears it.
     */
    private int seekOffset = 0;
    /**
     * Position of the chosen rendition in the sorted videoUrlList; passed to
     * VideoDefinitionAdapter so the list highlights that row.
     */
    private int definitionIndex = 0;
    /**
     * Definition code of the chosen rendition. setVideoUrlList looks for an entry with the same
     * code so the user's choice carries over to the next list; it starts at 0.
     */
    private int definitionValue = 0;
    /**
     * Counts progress-timer ticks, one per second while the timer runs. setTitle resets it; tick 1
     * forces the first progress report, and above 10 showNoNetwork asks the activity to send a
     * progress record.
     */
    private int watchCount = 0;
    /**
     * Set by setShowDis. When false, the completion, buffering and onNetworkChanged paths skip the
     * no-network card, the definition selector does nothing, and setDataSource skips its
     * mobile-data prompts.
     */
    private boolean showDisclaimer = true;
    /**
     * Incremented on each buffering start and decremented by seek-bar releases, definition
     * switches, dismissStudy and regained network; resetBufferingCount sets it back to 0.
     */
    private int bufferingCount = 0;
    /**
     * Last percentage from onBufferingUpdate, with 99 and above stored as 100; set to 0 for each
     * new player.
     */
    private int bufferPercent;

    /**
     * Frame size reported by the player; compared with surfaceWidth and surfaceHeight to decide
     * whether playback may start.
     */
    private int videoWidth, videoHeight;
    /**
     * Size of the current surface, taken from onSurfaceChanged.
     */
    private int surfaceWidth, surfaceHeight;
    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    /**
     * Levels of STREAM_MUSIC in AudioManager steps; currentVolume is read again from the system
     * before each volume gesture step.
     */
    private int currentVolume, maxVolume;
    private Context appContext;
    /**
     * progressTimer fires every second to drive ticks; hideTimer fires once after five seconds to
     * hide the controls. Both are cancelled and rebuilt rather than reused, since a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer progressTimer, hideTimer;
    private TimerTask progressTask, hideTask;

    // ---视频相关---
    private Map<String, String> headers;
    /**
     * Target of openVideo and the headers sent with it; setVideoData sets both, and setVideoURI
     * always passes null headers.
     */
    private Uri videoUri;
    /**
     * Milliseconds, refreshed by each tick that finds the player playing and clamped to duration;
     * completion, refresh, rewatch and definition switches use it as the resume point.
     */
    public long currentPosition;      // 当前播放位置 ms
    /**
     * Pending seek in ms. seekTo stores it while the player is not in a playback state and clears
     * it once a real seek is issued; onPrepared and onSurfaceChanged apply it.
     */
    private int seekPosition;         // 准备好后跳转的位置 ms
    public long duration = 0;
    private RenderView renderView;
    /**
     * 0 for none, 1 after the no-network card (refresh asks the activity to reload) and 2 after
     * the load-failed card (refresh finishes the activity); setTitle clears it.
     */
    private int errorType = 0;
    /**
     * Last path given to setDataSource, without the ijkhttphook: prefix, so completion, rewatch,
     * the study button and the runoff dialog can load the same video again.
     */
    private String dataSource = "";
    /**
     * Caller's listeners, each called from the matching internal listener: info before its own
     * handling, prepared after PREPARED is set, completion after PLAYBACK_COMPLETED is set, and
     * error after the error UI is shown.
     */
    private IMediaPlayer.OnCompletionListener userCompletionListener;
    private IMediaPlayer.OnPreparedListener userPreparedListener;
    private IMediaPlayer.OnErrorListener userErrorListener;
    private IMediaPlayer.OnInfoListener userInfoListener;
    /**
     * Parsed from VideoUrlBean.getVideoPlay when a rendition is chosen and sent with every
     * progress report.
     */
    private int videoPlayCount = 0;
    /**
     * Public counter that the runoff dialog's continue button sets back to 0.
     */
    public int runoffCount = 0;
    /**
     * Sorted in place by setVideoUrlList; the definition list and its click handler index into it
     * by position.
     */
    private List<VideoUrlBean> videoUrlList = new ArrayList<>();

    // ---Toast辅助---
    private ToastUtils2 switchTracker = new ToastUtils2();
    /**
     * 1, 2 and 3 stand for speeds 1.0, 1.25 and 1.5; openVideo applies it to each new player so
     * the chosen speed survives reloads and definition switches.
     */
    private int speedMode = 1;

    // ---动画---
    private Animation slideBottomOutAnim, slideBottomInAnim, slideTopInAnim, slideTopOutAnim;
    private Animation alphaHideAnim, alphaShowAnim;
    private Animation pushRightInAnim, pushLeftOutAnim, pushLeftInAnim, pushRightOutAnim;

    /**
     * Counts ticks that found the player playing; onNetworkChanged resets it and getTime returns
     * it.
     */
    private int elapsedTicks = 0;
    private int lastInfoWhat = 0;
    /**
     * Static, so one value is shared by every instance; set by setTongjiStep and read as the least
     * number of whole seconds between progress reports. Left at 0, every tick reports.
     */
    private static int tongjiStep;
    /**
     * Created on the first showRunoffDialog call and reused after that; releasePopups dismisses it
     * and sets it to null.
     */
    PopupWindow runoffPopup;
    /**
     * Public so the host can hand in a popup; releasePopups dismisses it and sets it to null.
     */
    public PopupWindow extraPopup = null;
    /**
     * Wall-clock time in ms of the last progress report; at its start value of 0 the first tick
     * passes the interval check.
     */
    private long lastTongjiTime = 0;
    /**
     * 1 for the first report after watchCount restarts and -1 for later ones; passed to
     * onTongjiV1Listener.
     */
    private int tongjiType = 1;

    /**
     * Bound to the looper of the thread that constructs the view. Message 0 is a progress tick, 1
     * hides the no-network text, 2 hides the lock button and 3 fades out the gesture hint; timer
     * ticks reach it already posted to that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                // Position and duration are refreshed only while playing, so a paused player keeps
                // the last values. Within the last 5000 ms the activity gets setFinish(1) on every
                // tick; at 596000 of 600000 ms the gap is 4000, so the call is made.
                case 0: {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        elapsedTicks++;
                        currentPosition = mediaPlayer.getCurrentPosition();
                        duration = mediaPlayer.getDuration();
                        if (currentTimeText != null) {
                            if (currentPosition > duration) {
                                currentPosition = duration;
                            }
                            currentTimeText.setText(formatTime(currentPosition));
                        }
                        if (duration - currentPosition < 5000) {
                            ((HorizontalVideoActivity) getContext()).setFinish(1);
                        }
                    }
                    // Turns the position into a 0 to 100 bar value, e.g. 150000 of 600000 ms gives
                    // 25; duration > 0 keeps the division safe and the second check keeps the
                    // value at or below 100.
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && duration > 0 && duration >= currentPosition) {
                        seekBar.setProgress((int) (currentPosition * 100 / duration));
                    }
                }
                    break;
                case 1:
                    noNetText.setVisibility(GONE);
                    break;
                // Sent 3000 ms after locking or after a tap while locked, so the lock button shows
                // briefly and then hides.
                case 2: {
                    lockButton.setVisibility(GONE);
                    break;
                }
                // Sent 5000 ms after showGestureHint fades the hint in. Saving false under
                // IS_SHOW_GESTRUE stops showGestureHint from showing it again.
                case 3: {
                    if (gestureHintLayout != null) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(gestureHintLayout, "alpha", 1f, 0f);
                        animator.setDuration(500);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                gestureHintLayout.setVisibility(GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                        animator.start();
                        SharedPrefsUtils.saveBoolean(getContext(), "IS_SHOW_GESTRUE", false);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Stores the new frame size and sample aspect ratio, passes them to the render view and asks
     * for a layout; a report with zero width or height is stored but not forwarded.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
            }
        }
    };

    /**
     * Runs once the asynchronous prepare ends. It posts the switch toast after a definition
     * change, shows the total time, marks PREPARED, calls the caller's listener, then applies any
     * pending seek. Playback starts only if targetState is PLAYING and either the render view is
     * not valid or the surface already matches the video size; otherwise onSurfaceChanged starts
     * it once the sizes match. With an unknown video size it starts at once.
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            Log.e(logTag, "onPrepared");
            if (userSwitched) {
                switchTracker.init(appContext);
                ToastUtils2.postToast("已切换至 " + definitionText.getText());
            }
            totalTimeText.setText(formatTime(mediaPlayer.getDuration()));

            playerState = STATE_PREPARED;

            if (userPreparedListener != null) {
                userPreparedListener.onPrepared(mediaPlayer);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // seekTo now sees a playback state, so it seeks the player and clears seekPosition;
            // the local copy keeps the value for the check below.
            int playPosition = seekPosition;
            if (playPosition != 0) {
                seekTo(playPosition);
            }
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // && binds tighter than ||, so this reads as: render view not valid, or both
                    // surface width and height already equal the video's.
                    if (!renderView.isValid() || surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                        if (targetState == STATE_PLAYING) {
                            start();
                            scheduleAutoHide();
                        } else if (!isPlaying() && (playPosition != 0 || getCurrentPosition() > 0)) {

                        }
                    }
                }
            } else if (targetState == STATE_PLAYING) {
                start();
                scheduleAutoHide();
            }
        }
    };

    /**
     * An end with currentPosition still at or below 0 counts as a failure to play and shows the
     * network error. Otherwise, with network, an end more than 10000 ms before duration is taken
     * as a break and the same source is loaded again from currentPosition; ending at 420000 of
     * 600000 ms leaves 180000, so it resumes at 420000. A real end gives the activity setFinish(1)
     * and then either shows the end card (isK12) or saves videoisComple and loads the source
     * again.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            Log.e(logTag, "onCompletion currentPosition:" + currentPosition);

            if (currentPosition <= 0) {
                playerState = STATE_ERROR;
                targetState = STATE_ERROR;
                showNoNetwork();
                return;
            }

            playerState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (userCompletionListener != null) {
                userCompletionListener.onCompletion(mediaPlayer);
            }
            if (CommonUtils2.isNetworkAvailable(getContext())) {
                if (duration - currentPosition > 10000) {

                    seekPosition = (int) currentPosition;
                    setDataSource(dataSource);
                } else {
                    ((HorizontalVideoActivity) getContext()).setFinish(1);
                    // The definition popup is closed so it does not cover the end card.
                    if (isK12) {
                        playEndLayout.setVisibility(VISIBLE);
                        if (definitionPopupLayout != null && definitionPopupLayout.getVisibility() == VISIBLE) {
                            definitionPopupLayout.setVisibility(GONE);
                            definitionPopupLayout.startAnimation(pushRightOutAnim);
                        }
                    } else {
                        SharedPrefsUtils.saveBoolean(getContext(), "videoisComple", true);
                        setDataSource(dataSource);
                    }
                }
            } else {
                // Offline, the error card appears only when showDisclaimer is set; otherwise the
                // video is recorded as complete.
                if (showDisclaimer) {
                    Log.e("noNetShow", "5");
                    showNoNetwork();
                } else {
                    SharedPrefsUtils.saveBoolean(getContext(), "videoisComple", true);
                }
            }
        }
    };

    /**
     * Passes every event to the caller first, keeps its code in lastInfoWhat and returns true for
     * all codes. Most cases only log; rendering start, buffering start and end, and rotation
     * change are the ones that touch state or UI.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (userInfoListener != null) {
                userInfoListener.onInfo(mp, what, extra);
            }
            lastInfoWhat = what;

            switch (what) {
                case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.e(logTag, "MEDIA_ERROR_UNKNOWN:");
                    break;
                case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.e(logTag, "MEDIA_ERROR_SERVER_DIED:");
                    break;
                case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    Log.e(logTag, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:");
                    break;
                case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    Log.e(logTag, "MEDIA_ERROR_UNSUPPORTED:");
                    break;
                case IMediaPlayer.MEDIA_ERROR_IO:
                    Log.e(logTag, "MEDIA_ERROR_IO:");
                    break;
                case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    Log.e(logTag, "MEDIA_ERROR_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                    Log.e(logTag, "MEDIA_ERROR_MALFORMED:");
                    break;
                // First frame drawn: starts IntegralExportHelper's timer task, clears the error
                // and loading overlays and switches the button to the pause icon.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.e(logTag, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    IntegralExportHelper.startTimerTask(13);
                    hideErrorLayout();
                    hideLoading();
                    playButton.setImageResource(R.drawable.video_player_pause);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.e(logTag, "MEDIA_INFO_BUFFERING_START:");
                    // With no network and showDisclaimer set, a buffering stall shows the error
                    // card instead of the spinner; otherwise the spinner shows and bufferingCount
                    // counts the stall.
                    if (!CommonUtils2.isNetworkAvailable(getContext()) && showDisclaimer) {
                        showNoNetwork();
                    } else {
                        hideErrorLayout();
                        showLoading();
                        bufferingCount++;
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.e(logTag, "MEDIA_INFO_BUFFERING_END:");
                    hideErrorLayout();
                    hideLoading();
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    Log.e(logTag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    Log.e(logTag, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.e(logTag, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Log.e(logTag, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    Log.e(logTag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    Log.e(logTag, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                // Stored so setRenderView can apply it to a render view attached later.
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    videoRotation = extra;
                    Log.e(logTag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    if (renderView != null)
                        renderView.setVideoRotation(extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.e(logTag, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.e(logTag, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
            }
            return true;
        }
    };

    /**
     * Marks both states ERROR, logs the codes with network type, device model and the result of
     * NetworkUtils2.fetchPublicIp, and sends a video_play_failure analytics event carrying both
     * codes and the source path. It then shows the error state through showNoNetwork, which either
     * shows the no-network card or asks the activity to switch line. The caller's listener is
     * told, but its answer does not change the result.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Log.e(logTag, "Error: " + framework_err + "," + impl_err);

            playerState = STATE_ERROR;
            targetState = STATE_ERROR;

            ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            String currentNetStr = "";
            if (info != null) {
                currentNetStr = info.getTypeName();
            }
            Log.e("horvidoplay", "framework_err" + framework_err + "impl_err" + impl_err + "code" + NetworkUtils2.fetchPublicIp() + "  " + Build.VERSION.SDK + " " + Build.MANUFACTURER + android.os.Build.MODEL + "  " + currentNetStr + "jiedian:");
            Map<String, String> map = new HashMap<>();
            map.put("framework_err", "" + framework_err);
            map.put("impl_err", "" + impl_err);
            map.put("path", dataSource);
            MobclickAgent.onEvent(getContext(), "video_play_failure", map);

            showNoNetwork();

            if (userErrorListener != null) {
                if (userErrorListener.onError(mediaPlayer, framework_err, impl_err)) {

                }
            }

            // Returning true reports the error as handled, so IjkMediaPlayer does not follow it
            // with a completion callback.
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
            Log.e("videobuffer", bufferPercent + "");
            // Values of 99 and above are rounded up to 100 so the secondary bar fills to the end.
            if (bufferPercent >= 99) {
                bufferPercent = 100;
            }
            seekBar.setSecondaryProgress(bufferPercent);
        }
    };

    /**
     * Writes the landed position, clamped to the duration, into the current-time text so it
     * updates at once instead of on the next tick.
     */
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(IMediaPlayer mp) {
            long position = mediaPlayer.getCurrentPosition();
            if (position > mediaPlayer.getDuration()) {
                position = mediaPlayer.getDuration();
            }
            currentTimeText.setText(formatTime(position));
        }
    };

    private IMediaPlayer.OnTimedTextListener timedTextListener = new IMediaPlayer.OnTimedTextListener() {
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        }
    };

    /**
     * Tracks the surface of the current render view; each method ignores callbacks from a render
     * view that setRenderView has since replaced.
     */
    RenderView.RenderCallback surfaceCallback = new RenderView.RenderCallback() {
        @Override
        public void onSurfaceChanged(RenderView.RenderHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                Log.e(logTag, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            surfaceWidth = w;
            surfaceHeight = h;
            // Start needs both a request to play and a surface that is either not valid or already
            // at the video's size; a pending seek is applied first.
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = !renderView.isValid() || (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekPosition != 0) {
                    seekTo(seekPosition);
                }
                start();
            }
        }

        // Whichever of setVideoData and this callback comes second opens the video, because
        // openVideo returns early without a holder. An existing player is only attached to the new
        // surface.
        @Override
        public void onSurfaceCreated(RenderView.RenderHolder holder, int width, int height) {
            Log.e(logTag, "onSurfaceCreated");
            if (holder.getRenderView() != renderView) {
                Log.e(logTag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            surfaceHolder = holder;
            if (mediaPlayer != null) {
                bindSurface(mediaPlayer, holder);
            } else {
                openVideo();
            }
        }

        // Only the display is detached; the player keeps its state so a new surface can be bound
        // in onSurfaceCreated.
        @Override
        public void onSurfaceDestroyed(RenderView.RenderHolder holder) {
            Log.e(logTag, "onSurfaceDestroyed");
            if (holder.getRenderView() != renderView) {
                Log.e(logTag, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            surfaceHolder = null;
            clearDisplay();
        }
    };

    /**
     * Render types to choose from, indexed by renderIndex; initRender fills it with the single
     * value 1, which setRender maps to SurfaceRenderView.
     */
    private List<Integer> renderTypes = new ArrayList<>();
    private int renderIndex = 0;
    private int renderType = 0;

    /**
     * Each constructor hands over to init.
     */
    public LandIjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public LandIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LandIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LandIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Exposes playerState, one of the STATE_ constants.
     */
    public int getmCurrentState() {
        return playerState;
    }

    /**
     * Builds the view in order: the render view is attached first and the inflated control layout
     * is added after it, so the controls draw above the video. It then reads the volume limits,
     * looks up the views, wires click and seek listeners, fixes both control bars at 50 dp, and
     * installs a double-tap listener before loading the animations.
     */
    private void init(Context context) {
        appContext = context.getApplicationContext();
        initRender();

        videoWidth = 0;
        videoHeight = 0;

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        playerState = STATE_IDLE;
        targetState = STATE_IDLE;

        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // MATCH_PARENT both ways.
        playerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_layout_player, null);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(playerLayout, layoutParams1);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        // Touches on the control layer go to onTouch, which feeds the GestureDetector.
        playerLayout.setOnTouchListener(this);
        controlBar = (LinearLayout) playerLayout.findViewById(R.id.controlbar);
        connErrorImage = (ImageView) playerLayout.findViewById(R.id.conn_error_img);
        lockButton = (ImageView) playerLayout.findViewById(R.id.iv_lock);
        topControlBar = (LinearLayout) playerLayout.findViewById(R.id.controlbar_top);
        connErrorLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_conn_error);
        playButton = (ImageView) playerLayout.findViewById(R.id.iv_play);
        totalTimeText = (TextView) playerLayout.findViewById(R.id.time_total);
        currentTimeText = (TextView) playerLayout.findViewById(R.id.time_current);
        fullscreenButton = (ImageView) playerLayout.findViewById(R.id.iv_fullscreen);
        definitionText = (TextView) playerLayout.findViewById(R.id.tv_videoDistinct);
        definitionLayout = (LinearLayout) playerLayout.findViewById(R.id.ll_videoDistinct);
        volumeGestureLayout = (RelativeLayout) playerLayout.findViewById(R.id.gesture_volume_layout);
        progressGestureLayout = (RelativeLayout) playerLayout.findViewById(R.id.gesture_progress_layout);
        lightGestureLayout = (RelativeLayout) playerLayout.findViewById(R.id.gesture_light_layout);
        // These lookups start from this view rather than playerLayout; they find the same views
        // because playerLayout is a child of it.
        gestureHintLayout = (RelativeLayout) findViewById(R.id.rl_show_gesture);
        gestureProgressIcon = (ImageView) findViewById(R.id.gesture_iv_progress);
        gestureTimeText = (TextView) findViewById(R.id.geture_tv_progress_time);
        gestureLightText = (TextView) findViewById(R.id.geture_tv_light_percentage);
        volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        gestureVolumeText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        titleText = (TextView) findViewById(R.id.tv_show_videotitle);
        proSpeedLayout = (RelativeLayout) findViewById(R.id.rl_speed_pro);
        studyLayout = (RelativeLayout) findViewById(R.id.rl_study);
        registerLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_registerandlogin);
        studyButton = (Button) findViewById(R.id.bt_study);
        seekBar = (SeekBar) playerLayout.findViewById(R.id.sb);
        loadingLayout = (LinearLayout) playerLayout.findViewById(R.id.loding);
        distImage = (ImageView) playerLayout.findViewById(R.id.iv_dist);
        backLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_back);
        studyText = (TextView) playerLayout.findViewById(R.id.tv_study);
        errorBackLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_errorback);
        speedLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_speed);
        horizontalSpeedLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_speed_hor);
        speed1Text = (TextView) playerLayout.findViewById(R.id.tv_speed1);
        speed125Text = (TextView) playerLayout.findViewById(R.id.tv_speed125);
        speed15Text = (TextView) playerLayout.findViewById(R.id.tv_speed15);
        speed1Icon = (ImageView) playerLayout.findViewById(R.id.iv_speed1);
        speed125Icon = (ImageView) playerLayout.findViewById(R.id.iv_speed125);
        speed15Icon = (ImageView) playerLayout.findViewById(R.id.iv_speed15);
        speed125ProText = (TextView) playerLayout.findViewById(R.id.tv_speed125_pro);
        speed1ProText = (TextView) playerLayout.findViewById(R.id.tv_speed1_pro);
        speed15ProText = (TextView) playerLayout.findViewById(R.id.tv_speed15_pro);
        speed125ProIcon = (ImageView) playerLayout.findViewById(R.id.iv_speed125_pro);
        speed1ProIcon = (ImageView) playerLayout.findViewById(R.id.iv_speed1_pro);
        speed15ProIcon = (ImageView) playerLayout.findViewById(R.id.iv_speed15_pro);
        definitionPopupLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_def);
        definitionListView = (ListView) playerLayout.findViewById(R.id.lv_def);
        lightProgressBar = (ProgressBar) playerLayout.findViewById(R.id.pb_light);
        volumeProgressBar = (ProgressBar) playerLayout.findViewById(R.id.pb_voice);
        refreshText = (TextView) playerLayout.findViewById(R.id.tv_refresh);
        rewatchLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_rewatch);
        playEndLayout = (ConstraintLayout) playerLayout.findViewById(R.id.cl_playend);
        noNetText = (TextView) playerLayout.findViewById(R.id.tv_nonet);
        practiseLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_practise);
        backEndLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_back_end);
        endTitleText = (TextView) playerLayout.findViewById(R.id.tv_show_videotitle_end);
        downTopLayout = (RelativeLayout) playerLayout.findViewById(R.id.rl_down_top);

        backEndLayout.setOnClickListener(this);

        registerLayout.setVisibility(GONE);

        // Gives the definition selector a 15 dp right margin, converted to pixels for the screen
        // density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) definitionLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, 15.0F), 0);
        definitionLayout.setLayoutParams(layoutParams);
        definitionText.setVisibility(VISIBLE);
        studyText.setVisibility(GONE);
        fullscreenButton.setVisibility(View.GONE);

        speed1Text.setOnClickListener(this);
        speed125Text.setOnClickListener(this);
        speed15Text.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        errorBackLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        connErrorLayout.setOnClickListener(this);
        definitionLayout.setOnClickListener(this);
        studyButton.setOnClickListener(this);
        speed125ProText.setOnClickListener(this);
        speed1ProText.setOnClickListener(this);
        speed15ProText.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        rewatchLayout.setOnClickListener(this);
        practiseLayout.setOnClickListener(this);
        downTopLayout.setOnClickListener(this);

        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setIsLongpressEnabled(true);
        // ALIGN_PARENT_START exists only from API 17, so older devices get the left alignment
        // alone.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(getContext(), 50.0F));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        topControlBar.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams controlBarLayoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(getContext(), 50.0F));
        controlBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlBar.setLayoutParams(controlBarLayoutParams);
        // GestureDetector calls onSingleTapUp on the first tap of a double tap too, so a double
        // tap both toggles the controls and toggles play.
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Play is not toggled by double tap while the end card, the study card or the lock
                // is on.
                if (playEndLayout != null && playEndLayout.getVisibility() == VISIBLE) {
                    return false;
                }
                if (studyLayout != null && studyLayout.getVisibility() != VISIBLE && !locked) {
                    playButton.performClick();
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {

                return false;
            }
        });
        initAnimations();
    }

    /**
     * Loaded once and shared by every show and hide call.
     */
    private void initAnimations() {
        slideBottomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bttom_out);
        slideBottomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        slideTopInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
        slideTopOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        alphaHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide);
        alphaShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show);
        pushRightInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
        pushLeftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        pushLeftInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
        pushRightOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
    }

    /**
     * Swaps the render view. The old one loses the player's display, its callback and its place in
     * the layout. The new one is added centred with WRAP_CONTENT, given any known video size,
     * sample aspect ratio and rotation, and registered for surface callbacks. Passing null only
     * removes the current one.
     */
    public void setRenderView(RenderView renderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(null);

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(surfaceCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null)
            return;

        this.renderView = renderView;
        renderView.setAspectRatio(3);
        if (videoWidth > 0 && videoHeight > 0)
            renderView.setVideoSize(videoWidth, videoHeight);
        if (videoSarNum > 0 && videoSarDen > 0)
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);

        View renderUIView = this.renderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // Registering the callback is what later leads to onSurfaceCreated and from there to
        // openVideo.
        this.renderView.addRenderCallback(surfaceCallback);
        this.renderView.setVideoRotation(videoRotation);
    }

    /**
     * Only render type 1 is handled; any other value is logged and leaves the current render view
     * in place.
     */
    public void setRender(int render) {
        switch (render) {
            case 1: {
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            default:
                Log.e(logTag, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Parses the string as a Uri; setDataSource is the entry point that adds the http hook prefix
     * and the network checks.
     */
    public void setVideoPath(String path) {
        Log.e(logTag, "datasource:" + path);
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoData(uri, null);
    }

    /**
     * Opens the player at once if a surface holder already exists; otherwise openVideo returns and
     * onSurfaceCreated opens it later.
     */
    private void setVideoData(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        this.headers = headers;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Stops and frees the player, sets both states to IDLE and gives up audio focus; the integral
     * timer task is stopped even when there is no player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = STATE_IDLE;
            targetState = STATE_IDLE;
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
        IntegralExportHelper.stopTimerTask();
    }

    /**
     * Needs both a URI and a surface holder and returns quietly without either. It frees any
     * previous player while keeping targetState, takes audio focus, and builds a new player with
     * every internal listener and the stored speed. Then it sets the data source, binds the
     * surface and starts an asynchronous prepare, ending in PREPARING. Failures to open go through
     * errorListener so they show the same UI as playback errors.
     */
    private void openVideo() {
        if (videoUri == null || surfaceHolder == null) {
            return;
        }

        resetPlayer(false);

        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        try {
            mediaPlayer = createPlayer();

            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnTimedTextListener(timedTextListener);
            // The casts rely on createPlayer returning an IjkMediaPlayer, which it does whenever
            // videoUri is set.
            if (speedMode == 1) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.0f);
            } else if (speedMode == 2) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.25f);
            } else if (speedMode == 3) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.5f);
            }
            bufferPercent = 0;
            String scheme = videoUri.getScheme();
            // Headers can only be passed through the Context overload, used from API 14; older
            // devices get the bare string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaPlayer.setDataSource(appContext, videoUri, headers);
            else
                mediaPlayer.setDataSource(videoUri.toString());

            bindSurface(mediaPlayer, surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; preparedListener carries on when the stream is ready.
            mediaPlayer.prepareAsync();

            ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
                // Native events arrive off the UI thread, so the check is posted to it. An HTTP
                // status of 400 or more, or a negative error code, while the player is not playing
                // shows the error state unless the error card is already up.
                @Override
                public boolean onNativeInvoke(int what, Bundle args) {
                    Log.e("horonnative", what + "" + args);
                    final int httpCode = args.getInt("http_code", 0);
                    final int errorCode = args.getInt("error", 0);
                    post(new Runnable() {
                        public void run() {
                            if (mediaPlayer != null && !mediaPlayer.isPlaying() && (httpCode >= 400 || errorCode < 0) && connErrorLayout.getVisibility() != VISIBLE) {
                                Log.e(logTag, "onnativenonetshow");
                                showNoNetwork();
                            }
                        }
                    });
                    return true;
                }
            });
            playerState = STATE_PREPARING;
        } catch (IOException ex) {
            // Both exception types lead to the same ERROR state and the same UI through
            // errorListener, which receives the player as it stands.
            Log.w(logTag, "Unable to open content: " + videoUri, ex);
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(logTag, "Unable to open content: " + videoUri, ex);
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Only one caller listener of each kind is kept; a new call replaces the previous one.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.userPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.userCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.userErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.userInfoListener = listener;
    }

    /**
     * Detaches the display when the holder is null and does nothing without a player.
     */
    private void bindSurface(IMediaPlayer mp, RenderView.RenderHolder holder) {
        if (mp == null)
            return;
        if (holder == null) {
            mp.setDisplay(null);
            return;
        }
        holder.bindToMediaPlayer(mp);
    }

    public void clearDisplay() {
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(null);
    }

    /**
     * Resets and frees the player and sets playerState to IDLE; with clearTargetState false a
     * pending request to play is kept for the next player. Nothing happens when there is no
     * player.
     */
    public void resetPlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Records the wish to play first, so a call made before the player exists or finishes
     * preparing is honoured later by onPrepared or onSurfaceChanged. The player itself is started
     * only in a playback state. Each call restarts the progress timer and dismisses the study
     * card, and for isK12 offers the gesture hint.
     */
    @Override
    public void start() {
        targetState = STATE_PLAYING;
        if (mediaPlayer == null) return;
        Log.e(logTag, "start");
        if (isInPlaybackState()) {
            playButton.setImageResource(R.drawable.video_player_pause);
            mediaPlayer.start();
            hideErrorLayout();
            playerState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
        startProgressTimer();
        dismissStudy();
        if (isK12) {
            showGestureHint();
        }
    }

    /**
     * Pauses only a player that is actually playing, but always records PAUSED as the target so a
     * later prepare does not start playback.
     */
    @Override
    public void pause() {
        Log.e(logTag, "pause");
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.video_player_play);
                mediaPlayer.pause();
                playerState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Returns 0 outside a playback state; the millisecond value is narrowed to int.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState())
            return (int) mediaPlayer.getCurrentPosition();
        return 0;
    }

    /**
     * Outside a playback state the position is kept in seekPosition and applied after prepare;
     * otherwise it seeks now and clears any pending value.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Reports bufferPercent, which can be 100 after the 99 rounding, or 0 without a player.
     */
    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null)
            return bufferPercent;
        return 0;
    }

    /**
     * Always 0; no audio session id is exposed.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * True only with a player in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                playerState != STATE_ERROR &&
                playerState != STATE_IDLE &&
                playerState != STATE_PREPARING);
    }

    @Override
    public boolean canPause() {
        return pauseAllowed;
    }

    @Override
    public boolean canSeekBackward() {
        return seekBackAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return seekForwardAllowed;
    }

    /**
     * Runs from init before the control layout is added, which is why the video sits under the
     * controls.
     */
    private void initRender() {
        renderTypes.clear();
        renderTypes.add(1);
        renderType = renderTypes.get(renderIndex);
        setRender(renderType);
    }

    /**
     * Sample aspect ratio parts and rotation reported by the player, kept so a render view
     * attached later is set up the same way.
     */
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;

    /**
     * Returns null when videoUri is unset. The options turn off MediaCodec and OpenSL ES, allow
     * frame dropping, and keep the player from starting by itself after prepare, so
     * preparedListener decides when playback begins. They also turn off HTTP range detection and
     * turn on SoundTouch, so setSpeed changes tempo without shifting pitch.
     */
    public IMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = null;

        if (videoUri != null) {
            ijkMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(3);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        }

        return ijkMediaPlayer;
    }

    /**
     * One-shot hide five seconds after the latest call; an earlier schedule is cancelled first, so
     * repeated calls push the hide back. The Timer thread posts to the UI thread because views may
     * only be touched there.
     */
    private void scheduleAutoHide() {
        cancelAutoHide();
        hideTimer = new Timer();
        hideTask = new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        hideControls();
                    }
                });
            }
        };
        hideTimer.schedule(hideTask, 5000);
    }

    /**
     * Restarts a repeating one-second timer with a one-second first delay. Each tick runs on the
     * UI thread, counts watchCount, sends message 0 and may send a progress report. The timer does
     * not look at the play state; it runs until stopProgressTimer, called from here and from
     * releasePopups.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        watchCount++;
                        messageHandler.sendEmptyMessage(0);
                        // report progress on the first tick, then every tongjiStep seconds
                        if (((System.currentTimeMillis() - lastTongjiTime) / 1000 >= tongjiStep || watchCount == 1)
                                && mediaPlayer != null && mediaPlayer.getDuration() > 0) {
                            // With tongjiStep 30 the elapsed time is cut to whole seconds: 29999
                            // ms since the last report gives 29 and waits, 30000 gives 30 and
                            // reports.
                            lastTongjiTime = System.currentTimeMillis();
                            // After setTitle resets watchCount, the next report is again of type
                            // 1.
                            tongjiType = watchCount == 1 ? 1 : -1;
                            VideoHelper.getInstance().onTongjiV1Listener(2, videoPlayCount, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition(), tongjiType);
                        }
                    }
                });
            }
        };
        progressTimer.schedule(progressTask, 1000, 1000);
    }

    /**
     * Cancels only when both exist; a cancelled Timer is dropped, and startProgressTimer makes a
     * new one.
     */
    private void stopProgressTimer() {
        if (progressTimer != null && progressTask != null) {
            progressTimer.cancel();
            progressTask.cancel();
            progressTimer = null;
            progressTask = null;
        }
    }

    private void cancelAutoHide() {
        if (hideTimer != null && hideTask != null) {
            hideTimer.cancel();
            hideTask.cancel();
            hideTimer = null;
            hideTask = null;
        }
    }

    /**
     * Splits ms into hours, minutes and seconds, pads each to two digits and drops the hour part
     * when it is zero. For 3725000 ms: 1 h leaves 125000, 2 min leaves 5000, 5 s, giving 01:02:05;
     * 65000 ms gives 01:05.
     */
    public static String formatTime(long milliseconds) {
        long hh = milliseconds / 1000 / 60 / 60;
        milliseconds -= hh * 60 * 60 * 1000;
        long mm = milliseconds / 1000 / 60;
        milliseconds -= mm * 60 * 1000;
        long ss = milliseconds / 1000;
        String strHour = (hh < 10) ? "0" + hh : "" + hh;
        String strMin = (mm < 10) ? "0" + mm : "" + mm;
        String strSec = (ss < 10) ? "0" + ss : "" + ss;
        if (hh > 0) {
            return strHour + ":" + strMin + ":" + strSec;
        }
        return strMin + ":" + strSec;

    }

    /**
     * Runs for user drags and also for every setProgress from the tick and the seek gesture. The
     * icon points forward when the bar is at or past the playing position's percentage. The text
     * shows target/total with the target coloured; progress 40 of 600000 ms targets 240000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
            if (progress >= (mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration())) {
                gestureProgressIcon.setImageResource(R.drawable.video_ssx_player_forward);
            } else {
                gestureProgressIcon.setImageResource(R.drawable.video_ssx_player_backward);
            }
            String distTime = PlayerUtils.formatDuration((mediaPlayer.getDuration() * progress / 100));
            SpannableStringBuilder spanTextBuilder = new SpannableStringBuilder(
                    PlayerUtils.formatDuration((mediaPlayer.getDuration() * progress / 100)) + "/" + PlayerUtils.formatDuration(mediaPlayer.getDuration()));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.video_main));
            spanTextBuilder.setSpan(colorSpan, 0, distTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            gestureTimeText.setText(spanTextBuilder);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        progressGestureLayout.setVisibility(VISIBLE);
    }

    /**
     * Turns the bar value into ms and seeks the player directly. Progress 100 is lowered to 99 so
     * the seek lands just before the end; for 600000 ms that is 594000 instead of 600000.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            int progress = seekBar.getProgress();
            int totalTime = (int) mediaPlayer.getDuration();
            if (totalTime > 0) {
                bufferingCount--;
                if (progress == 100) {
                    progress = 99;
                }
                int seekTo = progress * totalTime / 100;
                mediaPlayer.seekTo(seekTo);
            }
        }
        progressGestureLayout.setVisibility(GONE);
    }

    /**
     * Records the path. When the network type name is not WIFI, it shows the study card and stops
     * without loading, unless runoffgoon was saved true, wifisee was saved false, isK12 is set or
     * showDisclaimer is off. After loading, off WIFI and for isK12 with showDisclaimer, the runoff
     * dialog is shown and playback waits for its continue button; every other path calls start().
     */
    public void setDataSource(String path) {
        Log.e(logTag, "datasource:" + path);
        this.dataSource = path;
        if (!"WIFI".equals(CommonUtils2.getNetworkTypeName(getContext()))) {
            if (!SharedPrefsUtils.getBoolean(getContext(), "runoffgoon", false) && SharedPrefsUtils.getBoolean(getContext(), "wifisee", true) && !isK12 && showDisclaimer) {
                showStudyPrompt();
                return;
            }
        }
        Log.e(logTag, "datasource:ijkhttphook:" + dataSource);
        // Http sources are opened under the ijkhttphook: prefix, which routes them through
        // ijkplayer's hooked http protocol whose events reach the native invoke listener set in
        // openVideo; other sources get the fixed default definition label.
        if (dataSource != null && dataSource.startsWith("http")) {
            setVideoPath("ijkhttphook:" + dataSource);
        } else {
            definitionText.setText("高清");
            setVideoPath(dataSource);
        }
        if (!"WIFI".equals(CommonUtils2.getNetworkTypeName(getContext()))) {
            if (showDisclaimer) {
                if (isK12) {
                    showRunoffDialog();
                    return;
                }
            }
        }
        start();
    }

    /**
     * Picks a rendition and loads it. The list is sorted in place, so the caller's list is
     * reordered too. Off WIFI the first entry is always used. On WIFI an entry whose code equals
     * definitionValue wins; without one the second entry is used, or the first if only one exists.
     * With three entries, definitionValue still 0 and no entry of code 0, index 1 loads and its
     * code becomes definitionValue. An empty list loads nothing off WIFI, while on WIFI get(0)
     * throws IndexOutOfBoundsException.
     */
    public void setVideoUrlList(List<VideoUrlBean> videoUrlList) {
        resetBufferingCount();
        this.videoUrlList = videoUrlList;
        Collections.sort(this.videoUrlList);
        showLoading();
        boolean isExist = false;
        int index = -1;
        VideoUrlBean videoUrlBean = null;
        // index ends at the matching position; it is read only when isExist is true.
        for (VideoUrlBean urlBean : videoUrlList) {
            index++;
            if (urlBean.getVideoDefinition() == definitionValue) {
                isExist = true;
                videoUrlBean = urlBean;
                break;
            }
        }
        if (!"WIFI".equals(CommonUtils2.getNetworkTypeName(getContext()))) {
            if (videoUrlList.size() > 0) {
                definitionText.setText(getDefinitionLabel(videoUrlList.get(0)));
                setDataSource(videoUrlList.get(0).getVideoUrl());
                definitionValue = videoUrlList.get(0).getVideoDefinition();
                definitionIndex = 0;
                if (videoUrlList.get(0).getVideoPlay() != null) {
                    videoPlayCount = Integer.parseInt(videoUrlList.get(0).getVideoPlay());
                }
            }
        } else {
            if (isExist) {
                definitionIndex = index;
                setDataSource(videoUrlBean.getVideoUrl());
                if (videoUrlBean.getVideoPlay() != null) {
                    videoPlayCount = Integer.parseInt(videoUrlBean.getVideoPlay());
                }
            } else {
                if (videoUrlList.size() > 1) {
                    definitionText.setText(getDefinitionLabel(videoUrlList.get(1)));
                    setDataSource(videoUrlList.get(1).getVideoUrl());
                    definitionValue = videoUrlList.get(1).getVideoDefinition();
                    definitionIndex = 1;
                    if (videoUrlList.get(1).getVideoPlay() != null) {
                        videoPlayCount = Integer.parseInt(videoUrlList.get(1).getVideoPlay());
                    }
                } else {
                    definitionText.setText(getDefinitionLabel(videoUrlList.get(0)));
                    setDataSource(videoUrlList.get(0).getVideoUrl());
                    definitionValue = videoUrlList.get(0).getVideoDefinition();
                    definitionIndex = 0;
                    if (videoUrlList.get(0).getVideoPlay() != null) {
                        videoPlayCount = Integer.parseInt(videoUrlList.get(0).getVideoPlay());
                    }
                }
            }
        }
    }

    /**
     * Single-tap handler. While locked it only shows the lock button and restarts its three-second
     * hide. Otherwise it closes the definition and landscape speed menus, leaves the bars alone
     * while the portrait speed menu is open, and flips the bars between shown and hidden.
     */
    private void toggleControls() {
        if (locked) {
            lockButton.setVisibility(VISIBLE);
            messageHandler.removeMessages(2);
            messageHandler.sendEmptyMessageDelayed(2, 3000);
            return;
        }
        if (definitionPopupLayout.getVisibility() == VISIBLE) {
            definitionPopupLayout.setVisibility(GONE);
            definitionPopupLayout.startAnimation(pushRightOutAnim);
        }
        hideHorizontalSpeed();
        if (proSpeedLayout != null && proSpeedLayout.getVisibility() == VISIBLE) {
            return;
        }
        if (controlBar.getVisibility() == VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * On ACTION_UP it ends the running gesture: a seek gesture jumps to the current position plus
     * seekOffset, floored at 0, and all gesture overlays are hidden. Every event, the up included,
     * is then passed to the GestureDetector, whose result is returned.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureMode == 1) {
                if (seekOffset != 0) {
                    // At 4000 ms with seekOffset -6000 the sum is -2000, so the seek goes to 0.
                    if (mediaPlayer.getCurrentPosition() + seekOffset < 0) {
                        mediaPlayer.seekTo(0);
                    } else {
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + seekOffset);
                    }
                }
                seekOffset = 0;
            }

            gestureMode = 0;
            volumeGestureLayout.setVisibility(GONE);
            progressGestureLayout.setVisibility(GONE);
            lightGestureLayout.setVisibility(GONE);
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Returning true claims the touch sequence, so the later move and up events arrive; it also
     * arms mode selection for the first scroll.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        scrollPending = true;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        toggleControls();
        return false;
    }

    /**
     * Ignored while locked or while the definition popup or end card shows. The first scroll of a
     * touch picks the mode and every scroll carries it out. GestureDetector passes previous minus
     * current, so a positive distanceX means the finger moved left and a positive distanceY that
     * it moved up. Each event past a 2 dp threshold counts as one step, whatever its length.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (locked) return false;
        if (definitionPopupLayout != null && definitionPopupLayout.getVisibility() == VISIBLE) {
            return false;
        }
        if (playEndLayout != null && playEndLayout.getVisibility() == VISIBLE) {
            return false;
        }
        if (scrollPending) {
            // A mostly horizontal first movement asks for seek, taken only when it starts more
            // than 60 dp from both the top and bottom of the player, outside the two 50 dp control
            // bars; startX holds the Y coordinate here.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                int startX = (int) e1.getY();
                int playerHeight = playerLayout.getHeight();
                if (startX > CommonUtils2.dp2px(getContext(), 60.0F) && startX < playerHeight - CommonUtils2.dp2px(getContext(), 60.0F)) {
                    try {
                        if (mediaPlayer != null) {
                            volumeGestureLayout.setVisibility(GONE);
                            lightGestureLayout.setVisibility(GONE);
                            progressGestureLayout.setVisibility(VISIBLE);
                            gestureMode = 1;
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // A mostly vertical movement picks volume on the right half of the screen width
                // and brightness on the left half.
                int startX = (int) e1.getX();
                int playerWidth = PlayerUtils.getScreenWidth(getContext());
                if (startX > playerWidth / 2) {
                    volumeGestureLayout.setVisibility(VISIBLE);
                    lightGestureLayout.setVisibility(GONE);
                    progressGestureLayout.setVisibility(GONE);
                    gestureMode = 2;
                } else {
                    volumeGestureLayout.setVisibility(GONE);
                    lightGestureLayout.setVisibility(VISIBLE);
                    progressGestureLayout.setVisibility(GONE);
                    gestureMode = 3;
                }
            }
        }
        if (gestureMode == 1) {
            try {
                if (mediaPlayer != null) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        hideControls();
                        int currentDuration = (int) mediaPlayer.getCurrentPosition();
                        duration = mediaPlayer.getDuration();
                        if (duration > 0) {
                            // Each leftward step moves the target 6000 ms back and each rightward
                            // step 6000 ms forward, stopping within 10 ms of the start or end. At
                            // 120000 of 600000 ms, five leftward steps make seekOffset -30000 and
                            // set the bar to 90000 * 100 / 600000 = 15.
                            if (distanceX >= CommonUtils2.dp2px(getContext(), 2.0F)) {
                                gestureProgressIcon.setImageResource(R.drawable.video_ssx_player_backward);
                                if (seekOffset + currentDuration > 10) {
                                    seekOffset -= 6000;
                                    int position = (int) ((currentDuration + seekOffset) * 100 / duration);
                                    seekBar.setProgress(position);
                                }
                            } else if (distanceX <= -CommonUtils2.dp2px(getContext(), 2.0F)) {
                                gestureProgressIcon.setImageResource(R.drawable.video_ssx_player_forward);
                                if (seekOffset + currentDuration < (int) duration - 10) {
                                    seekOffset += 6000;
                                    int position = (int) ((currentDuration + seekOffset) * 100 / duration);
                                    seekBar.setProgress(position);
                                }
                            }
                        }
                    }

                    // The shown target is clamped to 0..duration, while seekOffset itself is left
                    // unclamped.
                    long sought = mediaPlayer.getCurrentPosition() + seekOffset;
                    if (sought < 0) {
                        sought = 0;
                    }
                    if (sought > mediaPlayer.getDuration()) {
                        sought = mediaPlayer.getDuration();
                    }
                    String distTime = PlayerUtils.formatDuration(sought);

                    SpannableStringBuilder spanTextBuilder = new SpannableStringBuilder(
                            PlayerUtils.formatDuration(sought) + "/" + PlayerUtils.formatDuration(mediaPlayer.getDuration()));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.video_main));
                    spanTextBuilder.setSpan(colorSpan, 0, distTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gestureTimeText.setText(spanTextBuilder);
                }

            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        } else if (gestureMode == 2) {
            // An upward step raises the music stream by one unit up to maxVolume and a downward
            // step lowers it down to 0. The percentage is truncated: 7 of 15 gives 46%.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= CommonUtils2.dp2px(getContext(), 2.0F)) {
                    if (currentVolume < maxVolume) {
                        currentVolume += 1;
                    }
                    volumeIcon.setImageResource(R.drawable.video_ssx_player_volume);
                } else if (distanceY <= -CommonUtils2.dp2px(getContext(), 2.0F)) {
                    if (currentVolume > 0) {
                        currentVolume -= 1;
                        if (currentVolume == 0) {
                            volumeIcon.setImageResource(R.drawable.video_ssx_player_silence);
                        }
                    }
                }

                int percent = (currentVolume * 100) / maxVolume;
                gestureVolumeText.setText(percent + "%");
                volumeProgressBar.setProgress(percent);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (gestureMode == 3) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {

                // Brightness is read and written through BrightnessUtils on the hosting Activity,
                // in steps of 10 on a 0 to 255 scale; values within 10 of an end snap to it, and
                // values outside the range are set to 0 or 255. The percentage uses 255 as full,
                // so 128 gives 50%.
                int brightness = BrightnessUtils.getBrightness((Activity) getContext());
                if (brightness >= 0 && brightness <= 255) {
                    if (distanceY >= CommonUtils2.dp2px(getContext(), 2.0F)) {
                        if (brightness > 245) {
                            BrightnessUtils.setBrightness((Activity) getContext(), 255);
                        } else {
                            BrightnessUtils.setBrightness((Activity) getContext(), brightness + 10);
                        }
                    } else if (distanceY <= -CommonUtils2.dp2px(getContext(), 2.0F)) {
                        if (brightness < 10) {
                            BrightnessUtils.setBrightness((Activity) getContext(), 0);
                        } else {
                            BrightnessUtils.setBrightness((Activity) getContext(), brightness - 10);
                        }
                    }
                } else {
                    if (brightness < 0) {
                        BrightnessUtils.setBrightness((Activity) getContext(), 0);
                    } else {
                        BrightnessUtils.setBrightness((Activity) getContext(), 255);
                    }
                }
                int percent = BrightnessUtils.getBrightness((Activity) getContext()) * 100 / 255;
                gestureLightText.setText(percent + "%");
                lightProgressBar.setProgress(percent);
            }
        }
        // Cleared after every scroll, so only the first one of a touch picks the mode.
        scrollPending = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Dispatches by view id for the views wired in init. Actions that leave the player, load again
     * or open other screens are passed to the hosting HorizontalVideoActivity.
     */
    @Override
    public void onClick(View v) {
        // With no player the play button does nothing.
        if (v.getId() == R.id.iv_play) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.video_player_play);
                    pause();
                } else {
                    playButton.setImageResource(R.drawable.video_player_pause);
                    start();
                }
            }
        } else if (v.getId() == R.id.iv_lock) {
            // Unlocking cancels the pending lock-button hide and brings the controls back; locking
            // hides both bars at once, cancels their auto-hide and hides the lock button itself
            // after 3000 ms.
            if (locked) {
                locked = false;
                messageHandler.removeMessages(2);
                lockButton.setImageResource(R.drawable.player_landscape_screen_on_noraml);
                if (controlBar.getVisibility() == GONE) {
                    showControls();
                }
            } else {
                locked = true;
                lockButton.setVisibility(VISIBLE);
                lockButton.setImageResource(R.drawable.player_landscape_screen_off_normal);
                if (controlBar.getVisibility() == VISIBLE) {
                    controlBar.setVisibility(GONE);
                    topControlBar.setVisibility(GONE);
                    controlBar.startAnimation(slideBottomOutAnim);
                    topControlBar.startAnimation(slideTopOutAnim);
                    cancelAutoHide();
                }
                messageHandler.sendEmptyMessageDelayed(2, 3000);
            }
        } else if (v.getId() == R.id.rl_back || v.getId() == R.id.rl_errorback) {
            ((HorizontalVideoActivity) getContext()).onBackPressed();
        } else if (v.getId() == R.id.bt_study) {
            // The study button loads dataSource again in every case. On mobile data, without a
            // saved runoffgoon choice and with wifisee still true, the runoff dialog is shown as
            // well. Offline with showDisclaimer the error card follows the load; otherwise the
            // study card is dismissed first.
            if (CommonUtils2.isNetworkAvailable(getContext())) {
                if (!"WIFI".equals(CommonUtils2.getNetworkTypeName(getContext()))) {
                    if (!SharedPrefsUtils.getBoolean(getContext(), "runoffgoon", false) && SharedPrefsUtils.getBoolean(getContext(), "wifisee", true)) {
                        showRunoffDialog();
                        setDataSource(dataSource);
                    } else {
                        dismissStudy();
                        setDataSource(dataSource);
                    }
                } else {
                    dismissStudy();
                    setDataSource(dataSource);
                }
            } else {
                if (showDisclaimer) {
                    dismissStudy();
                    setDataSource(dataSource);
                    showNoNetwork();
                } else {
                    dismissStudy();
                    setDataSource(dataSource);
                }
            }
        } else if (v.getId() == R.id.ll_videoDistinct) {
            // Without showDisclaimer the selector does nothing. The popup opens only when the
            // controls are visible, but the adapter and item listener are rebuilt on every click.
            if (!showDisclaimer) {
                return;
            }
            if (controlBar.getVisibility() == VISIBLE) {
                definitionPopupLayout.setVisibility(VISIBLE);
                definitionPopupLayout.startAnimation(pushLeftInAnim);
                hideControls();
            }
            definitionAdapter = new VideoDefinitionAdapter(getContext().getApplicationContext(), videoUrlList, definitionIndex);
            definitionListView.setAdapter(definitionAdapter);
            definitionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A switch records the new choice, resumes at currentPosition through
                    // seekPosition and loads the new URL, which replaces the player; userSwitched
                    // makes onPrepared confirm the switch with a second toast.
                    userSwitched = true;
                    bufferingCount--;
                    definitionText.setText(getDefinitionLabel(videoUrlList.get(i)));
                    definitionAdapter.setSelectedIndex(i);
                    definitionIndex = i;
                    definitionAdapter.notifyDataSetChanged();
                    definitionValue = videoUrlList.get(i).getVideoDefinition();
                    seekPosition = (int) currentPosition;
                    setDataSource(videoUrlList.get(i).getVideoUrl());

                    if (definitionPopupLayout.getVisibility() == VISIBLE) {
                        definitionPopupLayout.setVisibility(GONE);
                        definitionPopupLayout.startAnimation(pushRightOutAnim);
                    }
                    switchTracker.init(appContext);
                    ToastUtils2.postToast("正在切换至 " + getDefinitionLabel(videoUrlList.get(i)));
                }
            });
        } else if (v.getId() == R.id.rl_conn_error) {
            // clicks on the error layout itself are consumed without action
        } else if (v.getId() == R.id.rl_speed) {
            showSpeedMenu();
        } else if (v.getId() == R.id.tv_speed1) {
            // The three landscape and three portrait speed items set the speed on the current
            // player when there is one, mark the chosen item, close their menu and store speedMode
            // so openVideo applies it to later players.
            horizontalSpeedLayout.setVisibility(GONE);
            horizontalSpeedLayout.startAnimation(pushRightOutAnim);
            if (mediaPlayer != null) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.0f);
            }
            speed1Icon.setVisibility(VISIBLE);
            speed125Icon.setVisibility(GONE);
            speed15Icon.setVisibility(GONE);
            speed1Text.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
            speed125Text.setTextColor(getContext().getResources().getColor(R.color.white));
            speed15Text.setTextColor(getContext().getResources().getColor(R.color.white));
            speedMode = 1;
        } else if (v.getId() == R.id.tv_speed125) {
            horizontalSpeedLayout.setVisibility(GONE);
            horizontalSpeedLayout.startAnimation(pushRightOutAnim);
            if (mediaPlayer != null) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.25f);
            }
            speed1Icon.setVisibility(GONE);
            speed125Icon.setVisibility(VISIBLE);
            speed15Icon.setVisibility(GONE);
            speed1Text.setTextColor(getContext().getResources().getColor(R.color.white));
            speed125Text.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
            speed15Text.setTextColor(getContext().getResources().getColor(R.color.white));
            speedMode = 2;
        } else if (v.getId() == R.id.tv_speed15) {
            horizontalSpeedLayout.setVisibility(GONE);
            horizontalSpeedLayout.startAnimation(pushRightOutAnim);
            if (mediaPlayer != null) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.5f);
            }
            speed1Icon.setVisibility(GONE);
            speed125Icon.setVisibility(GONE);
            speed15Icon.setVisibility(VISIBLE);
            speed1Text.setTextColor(getContext().getResources().getColor(R.color.white));
            speed125Text.setTextColor(getContext().getResources().getColor(R.color.white));
            speed15Text.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
            speedMode = 3;
        } else if (v.getId() == R.id.tv_speed1_pro) {
            proSpeedLayout.setVisibility(GONE);
            proSpeedLayout.startAnimation(slideBottomOutAnim);
            if (mediaPlayer != null) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.0f);
            }
            speed1ProIcon.setVisibility(VISIBLE);
            speed125ProIcon.setVisibility(GONE);
            speed15ProIcon.setVisibility(GONE);
            speed1ProText.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
            speed125ProText.setTextColor(getContext().getResources().getColor(R.color.white));
            speed15ProText.setTextColor(getContext().getResources().getColor(R.color.white));
            speedMode = 1;
        } else if (v.getId() == R.id.tv_speed125_pro) {
            proSpeedLayout.setVisibility(GONE);
            proSpeedLayout.startAnimation(slideBottomOutAnim);
            if (mediaPlayer != null) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.25f);
            }
            speed1ProIcon.setVisibility(GONE);
            speed125ProIcon.setVisibility(VISIBLE);
            speed15ProIcon.setVisibility(GONE);
            speed1ProText.setTextColor(getContext().getResources().getColor(R.color.white));
            speed125ProText.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
            speed15ProText.setTextColor(getContext().getResources().getColor(R.color.white));
            speedMode = 2;
        } else if (v.getId() == R.id.tv_speed15_pro) {
            proSpeedLayout.setVisibility(GONE);
            proSpeedLayout.startAnimation(slideBottomOutAnim);
            if (mediaPlayer != null) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(1.5f);
            }
            speed1ProIcon.setVisibility(GONE);
            speed125ProIcon.setVisibility(GONE);
            speed15ProIcon.setVisibility(VISIBLE);
            speed1ProText.setTextColor(getContext().getResources().getColor(R.color.white));
            speed125ProText.setTextColor(getContext().getResources().getColor(R.color.white));
            speed15ProText.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
            speedMode = 3;
        } else if (v.getId() == R.id.tv_refresh) {
            // The return position is taken only if playback had moved. currentPosition and
            // duration are then zeroed so completion and tick logic start fresh. Offline the
            // refresh stops here; otherwise errorType 1 asks the activity to reload and 2 closes
            // it.
            if (mediaPlayer != null && currentPosition != 0) {
                seekPosition = (int) mediaPlayer.getCurrentPosition();
                Log.e(logTag, "lastPosition:" + seekPosition);
            }
            currentPosition = 0;
            duration = 0;
            if (!CommonUtils2.isNetworkAvailable(getContext())) {
                return;
            }
            loadingLayout.setVisibility(VISIBLE);
            if (errorType == 1) {
                ((HorizontalVideoActivity) getContext()).reloadVideo();
            } else if (errorType == 2) {
                ((HorizontalVideoActivity) getContext()).finish();
            }
        } else if (v.getId() == R.id.rl_rewatch) {
            // Rewatch follows the completion rules: with network and more than 10000 ms left it
            // resumes from currentPosition, otherwise it marks the video complete and loads the
            // source again; offline it shows the error card when showDisclaimer is set.
            userSwitched = false;
            playEndLayout.setVisibility(GONE);
            if (CommonUtils2.isNetworkAvailable(getContext())) {
                if (duration - currentPosition > 10000) {
                    seekPosition = (int) currentPosition;
                    setDataSource(dataSource);
                } else {
                    ((HorizontalVideoActivity) getContext()).setFinish(1);
                    SharedPrefsUtils.saveBoolean(getContext(), "videoisComple", true);
                    setDataSource(dataSource);
                }
            } else {
                if (showDisclaimer) {
                    Log.e("noNetShow", "2");
                    showNoNetwork();
                } else {
                    SharedPrefsUtils.saveBoolean(getContext(), "videoisComple", true);
                }
            }
        } else if (v.getId() == R.id.rl_practise) {
            ((HorizontalVideoActivity) getContext()).openExercises();
        } else if (v.getId() == R.id.rl_back_end) {
            ((HorizontalVideoActivity) getContext()).onBackPressed();
        } else if (v.getId() == R.id.rl_down_top) {
            // The download action is ignored while the end card shows.
            if (playEndLayout != null && playEndLayout.getVisibility() == VISIBLE) {
                return;
            }
            ((HorizontalVideoActivity) getContext()).onDownloadClick();
        }
    }

    /**
     * Hides both bars only when they are shown and not locked, and hides the lock button and
     * cancels the auto-hide. The bottom bar slides out only when the study card is hidden, since
     * showControls never shows it under the card. The landscape speed menu and popupDialog are
     * closed in every case.
     */
    public void hideControls() {
        if (topControlBar.getVisibility() == VISIBLE && !locked) {
            controlBar.setVisibility(GONE);
            topControlBar.setVisibility(GONE);
            topControlBar.startAnimation(slideTopOutAnim);
            if (studyLayout.getVisibility() != VISIBLE) {
                controlBar.startAnimation(slideBottomOutAnim);
            }
            setLockButtonVisible(false);
            cancelAutoHide();
        }
        hideHorizontalSpeed();
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * Shows the bars only when hidden and not locked. The bottom bar and lock button stay hidden
     * while the study card shows, and the top bar always slides in. Each show restarts the
     * five-second auto-hide.
     */
    private void showControls() {
        if (controlBar.getVisibility() == GONE && !locked) {
            if (studyLayout != null && studyLayout.getVisibility() == VISIBLE) {
                controlBar.setVisibility(GONE);
            } else {
                controlBar.setVisibility(VISIBLE);
                controlBar.startAnimation(slideBottomInAnim);
            }
            topControlBar.setVisibility(VISIBLE);
            topControlBar.startAnimation(slideTopInAnim);
            if (studyLayout.getVisibility() != VISIBLE) {
                setLockButtonVisible(true);
            }
            scheduleAutoHide();
        }
    }

    /**
     * Has no effect while locked, so the lock button stays reachable; hiding is also skipped while
     * the study card shows.
     */
    public void setLockButtonVisible(boolean show) {
        if (!locked) {
            if (!show) {
                if (studyLayout.getVisibility() != VISIBLE) {
                    lockButton.setVisibility(GONE);
                    lockButton.startAnimation(pushLeftOutAnim);
                }
            } else {
                if (lockButton.getVisibility() != VISIBLE) {
                    lockButton.setVisibility(VISIBLE);
                    lockButton.startAnimation(pushRightInAnim);
                }
            }
        }
    }

    /**
     * Sets the control-bar and end-card titles and treats the call as a new video: watchCount
     * restarts, so the next tick sends a type 1 report, and errorType is cleared.
     */
    public void setTitle(String titleStr) {
        titleText.setText(titleStr);
        endTitleText.setText(titleStr);
        watchCount = 0;
        errorType = 0;
    }

    /**
     * Shows the hint only while IS_SHOW_GESTRUE is still true and the study card is gone. It fades
     * in over 500 ms and fades out after 5000 ms through message 3; tapping it fades it out at
     * once, saves false and cancels that message. Either way the flag ends false, so the hint
     * stops appearing after one full run.
     */
    private void showGestureHint() {
        if (SharedPrefsUtils.getBoolean(getContext(), "IS_SHOW_GESTRUE", true)) {
            if (studyLayout.getVisibility() == GONE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(gestureHintLayout, "alpha", 0f, 1f);
                animator.setDuration(500);
                animator.start();
                messageHandler.sendEmptyMessageDelayed(3, 5000);
                gestureHintLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("rl_gestrue", "rl_gestrue");
                        if (SharedPrefsUtils.getBoolean(getContext(), "IS_SHOW_GESTRUE", true)) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(gestureHintLayout, "alpha", 1f, 0f);
                            animator.setDuration(500);
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    gestureHintLayout.setVisibility(GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                            animator.start();
                            SharedPrefsUtils.saveBoolean(getContext(), "IS_SHOW_GESTRUE", false);
                            messageHandler.removeMessages(3);
                        }
                    }
                });
            }
        }
    }

    /**
     * Acts only when the study card is visible: hides it, offers the gesture hint and hides the
     * controls.
     */
    public void dismissStudy() {
        if (studyLayout.getVisibility() == VISIBLE) {
            studyLayout.setVisibility(GONE);
            showGestureHint();
            hideControls();
            if (mediaPlayer != null) {
                bufferingCount--;
            }
        }
    }

    /**
     * Does nothing while the activity is finishing. It closes a showing dialog, inflates the
     * content, creates the full-screen popup on first use and shows it over playerLayout. Continue
     * saves runoffgoon true and starts an existing player or loads dataSource; the other button
     * saves false and, unless isK12, shows the study card. Both close the dialog and hide the
     * loading spinner.
     */
    public void showRunoffDialog() {
        if (((HorizontalVideoActivity) getContext()).isFinishing()) {
            return;
        }
        if (runoffPopup != null && runoffPopup.isShowing() && !((HorizontalVideoActivity) getContext()).isFinishing()) {
            runoffPopup.dismiss();
        }
        View pvContent = LayoutInflater.from(getContext()).inflate(R.layout.video_dialog_choose_runoff, null);
        TextView runoffTitleTv = (TextView) pvContent.findViewById(R.id.runoff_title);
        TextView runoffContentTv = (TextView) pvContent.findViewById(R.id.runoff_content);
        TextView runoffGoonTv = (TextView) pvContent.findViewById(R.id.tv_goon);
        TextView runoffWifiStateTv = (TextView) pvContent.findViewById(R.id.tv_wifistate);
        runoffTitleTv.setText(getContext().getResources().getString(R.string.video_runoff_play_title));
        runoffContentTv.setText(getContext().getResources().getString(R.string.video_runoff_play_content));
        runoffGoonTv.setText(getContext().getResources().getString(R.string.video_runoff_play_goon));
        runoffWifiStateTv.setText(getContext().getResources().getString(R.string.video_runoff_play_state));
        if (runoffPopup == null)
            runoffPopup = new PopupWindow(pvContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!((HorizontalVideoActivity) getContext()).isFinishing()) {
            runoffPopup.showAtLocation(playerLayout, Gravity.NO_GRAVITY, 0, 0);
        }

        runoffGoonTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.saveBoolean(getContext(), "runoffgoon", true);
                if (mediaPlayer != null) {
                    if (loadingLayout.getVisibility() != GONE) {
                        loadingLayout.setVisibility(GONE);
                    }
                    if (studyLayout.getVisibility() == VISIBLE) {
                        studyLayout.setVisibility(GONE);
                    }
                    start();
                } else {
                    dismissStudy();
                    setDataSource(dataSource);
                }
                runoffCount = 0;
                runoffPopup.dismiss();
            }
        });
        runoffWifiStateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.saveBoolean(getContext(), "runoffgoon", false);
                if (!isK12) {
                    showStudyPrompt();
                }
                runoffPopup.dismiss();
                if (loadingLayout.getVisibility() != GONE) {
                    loadingLayout.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Replaces the loading and error overlays with the study card, relabels its button, hides the
     * bottom bar and lock button, and pauses the player if one exists.
     */
    public void showStudyPrompt() {

        hideLoading();
        if (connErrorLayout.getVisibility() == VISIBLE) {
            hideErrorLayout();
        }
        studyLayout.setVisibility(VISIBLE);
        studyButton.setText("继续学习");
        if (controlBar != null && controlBar.getVisibility() == VISIBLE) {
            controlBar.setVisibility(GONE);
        }
        if (lockButton != null) {
            lockButton.setVisibility(GONE);
        }
        if (mediaPlayer != null) {
            pause();
        }
    }

    /**
     * After more than 10 ticks of watching it first asks the activity to send a progress record.
     * Offline it shows the no-network card with errorType 1; online the failure is not
     * connectivity, so the activity is asked to switch line. Controls are hidden, and a lock is
     * released through the lock button so the card's buttons can be reached.
     */
    public void showNoNetwork() {
        if (watchCount > 10) {
            ((HorizontalVideoActivity) getContext()).sendProgressRecord();
        }
        if (!CommonUtils2.isNetworkAvailable(getContext())) {
            noNetText.setVisibility(VISIBLE);
            connErrorLayout.setVisibility(VISIBLE);
            connErrorImage.setVisibility(VISIBLE);
            connErrorImage.setImageResource(R.drawable.video_ssxww2x);
            noNetText.setText(getResources().getString(R.string.videononet));
            refreshText.setText("刷新");
            errorType = 1;
        } else {
            ((HorizontalVideoActivity) getContext()).switchLineOnError();
        }
        hideControls();
        if (locked) {
            lockButton.performClick();
        }
    }

    /**
     * Offline it shows the no-network card (errorType 1); online it shows the load-failed card
     * whose button closes the activity (errorType 2). Both hide the controls, release the lock and
     * stop the player.
     */
    public void showLoadError() {
        if (!CommonUtils2.isNetworkAvailable(getContext())) {
            connErrorLayout.setVisibility(VISIBLE);
            connErrorImage.setVisibility(VISIBLE);
            connErrorImage.setImageResource(R.drawable.video_ssxww2x);
            noNetText.setText(getResources().getString(R.string.videononet));
            refreshText.setText("刷新");
            errorType = 1;
        } else {
            connErrorLayout.setVisibility(VISIBLE);
            connErrorImage.setVisibility(VISIBLE);
            noNetText.setVisibility(VISIBLE);
            refreshText.setVisibility(VISIBLE);
            noNetText.setText("视频加载失败");
            refreshText.setText("点击返回");
            connErrorImage.setImageResource(R.drawable.video_ssxww2x);
            errorType = 2;
        }
        hideControls();
        if (locked) {
            lockButton.performClick();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Hides the card only while the network is available, so render and buffering events cannot
     * clear a no-network card offline.
     */
    public void hideErrorLayout() {
        if (CommonUtils2.isNetworkAvailable(getContext())) {
            connErrorLayout.setVisibility(GONE);
            connErrorImage.setVisibility(GONE);
        }
    }

    /**
     * The value is applied when the next player reaches PREPARED.
     */
    public void setLastPosition(int position) {
        seekPosition = position;
    }

    /**
     * Dismisses and drops both popups and stops both timers; after this no tick or auto-hide runs
     * until start() restarts the progress timer.
     */
    public void releasePopups() {
        if (extraPopup != null) {
            if (extraPopup.isShowing()) {
                extraPopup.dismiss();
            }
            extraPopup = null;
        }
        if (runoffPopup != null) {
            if (runoffPopup.isShowing()) {
                runoffPopup.dismiss();
            }
            runoffPopup = null;
        }
        cancelAutoHide();
        stopProgressTimer();
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * Reacts to a connectivity change. The study and end cards block any automatic resume. Offline
     * it shows the error state when showDisclaimer is set and otherwise resumes; online it resumes
     * an existing player unless the error card is showing. elapsedTicks restarts in every case.
     */
    public void onNetworkChanged() {
        elapsedTicks = 0;
        boolean showingCard = false;
        if (studyLayout != null && studyLayout.getVisibility() == VISIBLE) {
            showingCard = true;
        }
        if (playEndLayout != null && playEndLayout.getVisibility() == VISIBLE) {
            showingCard = true;
        }
        if (!CommonUtils2.isNetworkAvailable(getContext())) {
            if (showDisclaimer) {
                showNoNetwork();
            } else if (!showingCard && mediaPlayer != null) {
                start();
            }
        } else {
            if (!showingCard) {
                bufferingCount--;
                if (mediaPlayer != null) {
                    if (connErrorLayout != null && connErrorLayout.getVisibility() != VISIBLE) {
                        start();
                    }
                }
            }
        }
    }

    public int getWatchTime() {
        return watchCount;
    }

    /**
     * Maps definition codes 1 to 4 to their labels; any other code gets the same label as code 2.
     */
    private String getDefinitionLabel(VideoUrlBean videoUrlBean) {
        String defStr = "高清";
        switch (videoUrlBean.getVideoDefinition()) {
            case 1:
                defStr = "标清";
                break;
            case 2:
                defStr = "高清";
                break;
            case 3:
                defStr = "超清";
                break;
            case 4:
                defStr = "原画";
                break;
        }
        return defStr;
    }

    public void setShowDis(boolean isShow) {
        showDisclaimer = isShow;
    }

    /**
     * Does nothing if already visible or while the study card covers the player.
     */
    public void showLoading() {
        if (loadingLayout.getVisibility() == VISIBLE) {
            return;
        }
        if (studyLayout.getVisibility() == VISIBLE) {
            return;
        }
        loadingLayout.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        if (loadingLayout.getVisibility() != GONE) {
            loadingLayout.setVisibility(GONE);
        }
    }

    public void resetBufferingCount() {
        bufferingCount = 0;
    }

    /**
     * Portrait orientation uses the bottom speed sheet, any other the side list; both hide the
     * controls and mark the current speedMode.
     */
    public void showSpeedMenu() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideControls();
            proSpeedLayout.setVisibility(VISIBLE);
            proSpeedLayout.startAnimation(slideBottomInAnim);
            if (speedMode == 1) {
                speed1ProIcon.setVisibility(VISIBLE);
                speed125ProIcon.setVisibility(GONE);
                speed15ProIcon.setVisibility(GONE);
                speed1ProText.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
                speed125ProText.setTextColor(getContext().getResources().getColor(R.color.white));
                speed15ProText.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if (speedMode == 2) {
                speed1ProIcon.setVisibility(GONE);
                speed125ProIcon.setVisibility(VISIBLE);
                speed15ProIcon.setVisibility(GONE);
                speed1ProText.setTextColor(getContext().getResources().getColor(R.color.white));
                speed125ProText.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
                speed15ProText.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if (speedMode == 3) {
                speed1ProIcon.setVisibility(GONE);
                speed125ProIcon.setVisibility(GONE);
                speed15ProIcon.setVisibility(VISIBLE);
                speed1ProText.setTextColor(getContext().getResources().getColor(R.color.white));
                speed125ProText.setTextColor(getContext().getResources().getColor(R.color.white));
                speed15ProText.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
            }
        } else {
            hideControls();
            horizontalSpeedLayout.setVisibility(VISIBLE);
            horizontalSpeedLayout.startAnimation(pushLeftInAnim);
            if (speedMode == 1) {
                speed1Icon.setVisibility(VISIBLE);
                speed125Icon.setVisibility(GONE);
                speed15Icon.setVisibility(GONE);
                speed1Text.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
                speed125Text.setTextColor(getContext().getResources().getColor(R.color.white));
                speed15Text.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if (speedMode == 2) {
                speed1Icon.setVisibility(GONE);
                speed125Icon.setVisibility(VISIBLE);
                speed15Icon.setVisibility(GONE);
                speed1Text.setTextColor(getContext().getResources().getColor(R.color.white));
                speed125Text.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
                speed15Text.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if (speedMode == 3) {
                speed1Icon.setVisibility(GONE);
                speed125Icon.setVisibility(GONE);
                speed15Icon.setVisibility(VISIBLE);
                speed1Text.setTextColor(getContext().getResources().getColor(R.color.white));
                speed125Text.setTextColor(getContext().getResources().getColor(R.color.white));
                speed15Text.setTextColor(getContext().getResources().getColor(R.color.video_bottom));
            }
        }
    }

    /**
     * Slides the landscape speed list out only when it is showing.
     */
    public void hideHorizontalSpeed() {
        if (horizontalSpeedLayout.getVisibility() == VISIBLE) {
            horizontalSpeedLayout.setVisibility(GONE);
            horizontalSpeedLayout.startAnimation(pushRightOutAnim);
        }
    }

    /**
     * The same load-failed card as showLoadError's online branch, but controls, lock and player
     * are left as they are.
     */
    public void showPlayFailed() {
        connErrorLayout.setVisibility(VISIBLE);
        connErrorImage.setVisibility(VISIBLE);
        noNetText.setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        noNetText.setText("视频加载失败");
        refreshText.setText("点击返回");
        connErrorImage.setImageResource(R.drawable.video_ssxww2x);
        errorType = 2;
    }

    public void hideSpeedLayout() {
        speedLayout.setVisibility(GONE);
    }

    public void showDownTop() {
        downTopLayout.setVisibility(VISIBLE);
    }

    /**
     * Read when a source is loaded and when playback completes, so it takes effect from the next
     * of those.
     */
    public void setIsK12(boolean isK12) {
        this.isK12 = isK12;
    }

    /**
     * Returns elapsedTicks, the ticks that found the player playing since the last network change,
     * each one about a second.
     */
    public int getTime() {
        return elapsedTicks;
    }

    /**
     * Static, so it changes the report interval for every instance at once.
     */
    public static void setTongjiStep(int tongjiStepNomal) {
        tongjiStep = tongjiStepNomal;
    }
}
