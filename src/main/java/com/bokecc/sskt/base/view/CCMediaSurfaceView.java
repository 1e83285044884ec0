/*
 * Plays an interlude audio or video stream on a surface and keeps it in step with events from the
 * shared CCAtlasClient. At construction it reads the stream URL, the media type and the current
 * status from the client and starts an IjkMediaPlayer if an interlude already exists. It then
 * registers two listeners: interlude events (init, play, pause, timeupdate, close) that rebuild or
 * drive the player, and sync events that seek when local playback drifts from the server time. The
 * fields mediaPlayer, mediaPlaying, mediaType, videoType, hasMedia and playerState are shared by
 * these listeners and the player callbacks, and each call to startPlayer replaces the previous
 * player. Host code follows progress, size, visibility and play state through the optional
 * listener interfaces and can pause, resume, stop or release the player.
 */
package com.bokecc.sskt.base.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.Toast;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 功能介绍：用于展示插播音视频
 */
public class CCMediaSurfaceView extends SurfaceView {
    /**
     * Stream address read from client config at construction; when it is empty, init starts no
     * player.
     */
    private String mediaUrl = "";
    private String mediaSrc = "";
    /**
     * Position in milliseconds saved by pauseVideo and restored by seekToVideo; 0 means nothing is
     * restored.
     */
    private long pausedPosition = 0;
    private Context context;
    private CCAtlasClient atlasClient;
    /**插播直播，插播音视频展示对象*/
    private IMediaPlayer mediaPlayer = null;
    /**视频播放*/
    private boolean videoType = false;
    /**视频是否插播*/
    private OnIsVisiableMadieListener onIsVisiableMadieListener;
    /**是否有插播（可能有插播，但播放流地址不合法）*/
    private boolean hasMedia = false;
    /**插播播放状态*/
    private boolean mediaPlaying = false;
    /**控制音频操作即时性*/
    private long lastTimeId = 0;
    /**当前的播放类型*/
    private String mediaType = "";
    /**插播播放器状态*/
    private int playerState = 0;
    /**视频逻辑代码回调*/
    private OnVideoWHListener onVideoWHListener;
    /**
     * Optional callbacks; each is checked for null before use, so any of them can stay unset.
     */
    private OnProgressShowHide onProgressShowHideListener;
    private OnVideoPlayStateListener onVideoPlayStateListener;
    /**
     * Created on the constructing thread, so the delayed pause posted from onSeekComplete runs on
     * that thread's Looper.
     */
    private Handler handler;
    private OnMediaDelayListener onMediaDelayListener;

    /**
     * Receives the server position in whole seconds, the local position in truncated seconds and
     * their absolute difference, only when a sync forces a seek.
     */
    public interface OnMediaDelayListener{
        void setMediaDelay(String serverTime,String localTime,float diff);
    }

    /**
     * Shown when a player is being built, and hidden after prepare, error, completion or a failed
     * start.
     */
    public interface OnProgressShowHide{
        void show();
        void hide();
    }

    /**
     * Receives 0 when playback starts or resumes, 1 when paused and 2 when the interlude closes.
     */
    public interface OnVideoPlayStateListener{
        void setVideoPlayState(int playstate);
    }

    /**
     * Receives the decoded width and height once the stream is prepared.
     */
    public interface OnVideoWHListener{
        void setVideoWH(int width, int height);
    }

    /**
     * Told true for a video init event, and false for an audio init event or on close.
     */
    public interface OnIsVisiableMadieListener{
        void isShowMadie(boolean visiable);
    }

    public CCMediaSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public CCMediaSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CCMediaSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor and creates the handler and the client reference that all later
     * callbacks use.
     */
    private void init(Context context) {
        this.context = context;
        handler = new Handler();
        atlasClient = CCAtlasClient.getInstance();
        mediaUrl = atlasClient.getString("cc_video_client_media_url");
        // Defaults to false when the key is absent, which selects the audioMedia type below.
        videoType = atlasClient.getBoolean("cc_video_client_is_video_type", false);
        // Any exception in the startup check is swallowed, so a bad client state leaves the view
        // without a player but still registers the event listeners below.
        try {
            // 如果未取到合法的播放地址则不进行播放
            if (!TextUtils.isEmpty(mediaUrl) && atlasClient.getInteractBean() != null) {
                // 判断当前是否有插播
                if (atlasClient.getInteractBean().getVideo() != null || atlasClient.getInteractBean().getAudio() != null) {
                    // The type follows the configured videoType flag, not which of video or audio
                    // is present in the bean.
                    hasMedia = true;
                    if (videoType) {
                        mediaType = "videoMedia";
                    } else {
                        mediaType = "audioMedia";
                    }
                } else {
                    hasMedia = false;
                }
                //判断插播是否播放中
                if (hasMedia) {
                    try {
                        if (videoType) {
                            // Status is compared as a string, so mediaPlaying is true only for
                            // exactly "1"; a missing key leaves it false.
                            mediaPlaying = atlasClient.getInteractBean().getVideo().getString("status").equals("1");
                        } else {
                            mediaPlaying = atlasClient.getInteractBean().getAudio().getString("status").equals("1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 开始初始化播放器
                startPlayer(videoType, mediaUrl);
            }
        }catch (Exception e){

        }
        /*监听插播事件*/
        atlasClient.setOnInterludeMediaListener(new OnInterludeMediaListener() {
            @Override
            public void onInterlude(JSONObject jsonObject) {
                // Each event needs handler, type and timeId keys; a missing key throws
                // JSONException, which is shown as a toast.
                try {
                    String handler = jsonObject.getString("handler");
                    String type = jsonObject.getString("type");
                    String timeId = jsonObject.getString("timeId");
                    /*老时间撮的丢弃*/
                    if (lastTimeId >= Long.valueOf(timeId)){
                        return;
                    }
                    // Updated before the type check, so an accepted event for another media type
                    // still raises the threshold.
                    lastTimeId = Long.valueOf(timeId);
                    if (handler.equals("init")) {  // 插播初始化
                        if (onIsVisiableMadieListener != null) {
                            onIsVisiableMadieListener.isShowMadie(type.equals("videoMedia")? true : false);
                        }
                        mediaType = type;
                        // Clearing hasMedia makes the new player's onPrepared skip the seek to the
                        // bean's stored current_time, so it starts from the beginning.
                        hasMedia = false;
                        if (type.equals("videoMedia")) {
                            videoType = true;
                        } else {
                            videoType = false;
                        }
                        // With mediaPlaying false, a later seek completion pauses the player
                        // rather than resuming it until a play event arrives.
                        mediaPlaying = false;
                        startPlayer(type.equals("videoMedia")? true : false,jsonObject.getJSONObject("msg").getString("src"));
                    } else if (mediaType.equals(type)) {  // 判断当前插播类型标识是否一致
                        switch (handler) {
                            case "play":  // 插播播放
                                // mediaPlaying records the requested state even without a player;
                                // onSeekComplete reads it to choose between restarting and
                                // pausing.
                                mediaPlaying = true;
                                if (mediaPlayer == null) {
                                    showToast("播放器未初始化");
                                    break;
                                }
                                try {
                                    if(!mediaPlayer.isPlaying() && mediaPlayer != null){
                                        mediaPlayer.start();
                                    }
                                } catch (Exception e){

                                }
                                if (onVideoPlayStateListener != null) {
                                    onVideoPlayStateListener.setVideoPlayState(0);
                                }
                                break;
                            case "pause":  // 插播暂停
                                mediaPlaying = false;
                                if (mediaPlayer == null) {
                                    showToast("播放器未初始化");
                                    break;
                                }
                                if (onVideoPlayStateListener != null) {
                                    onVideoPlayStateListener.setVideoPlayState(1);
                                }
                                mediaPlayer.pause();
                                break;
                            case "timeupdate":  // 插播时间更新
                                if (mediaPlayer == null) {
                                    showToast("播放器未初始化");
                                    break;
                                }
                                // msg.time is in seconds, so 42.3 becomes seekTo(42300); the seek
                                // happens only once prepared (playerState 1), so events during
                                // preparation or after an error are skipped.
                                if (playerState == 1) {
                                    mediaPlayer.seekTo((int) (jsonObject.getJSONObject("msg").getDouble("time") * 1000));
                                }
                                break;
                            case "close":  // 插播关闭
                                if (mediaPlayer == null) {
                                    showToast("播放器未初始化");
                                    break;
                                }
                                if (onIsVisiableMadieListener != null) {
                                    onIsVisiableMadieListener.isShowMadie(false);
                                }
                                if (onVideoPlayStateListener != null) {
                                    onVideoPlayStateListener.setVideoPlayState(2);
                                }
                                // After close the field is null, so later play, pause, timeupdate
                                // or close events only show a toast until an init event builds a
                                // new player.
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                break;
                            default:
                                showToast("unkonw handler");
                                break;
                        }
                    }
                } catch (JSONException e) {
                    showToast("插播音视频数据解析异常 [ " + e.getMessage() + " ]");
                }
            }
        });

        /*监听同步音视频事件*/
        atlasClient.setOnMediaSyncListener(new OnMediaSyncListener() {
            @Override
            public void OnMediaSync(JSONObject jsonObject) {
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String serverTime = data.getString("current_time");
                    // 当服务端和本地播放时间差达到3秒时才进行时间校准
                    if (mediaPlayer != null && mediaPlayer.isPlaying()){
                        // The local position is cut to whole seconds by integer division; server
                        // "12.5" and position 9400 ms give 12.5 - 9 = 3.5, which triggers a seek
                        // to 12500 ms, while a difference of 2.9 is ignored.
                        float diff = Math.abs(Float.parseFloat(serverTime)-(mediaPlayer.getCurrentPosition()/1000));
                        if (diff >= 3){
                            if (onMediaDelayListener != null){
                                // The listener gets the server time cut to whole seconds and the
                                // same truncated local seconds used for diff.
                                onMediaDelayListener.setMediaDelay(String.valueOf((int) data.getDouble("current_time")),String.valueOf(mediaPlayer.getCurrentPosition()/1000),diff);
                            }
                            mediaPlayer.seekTo((long) (data.getDouble("current_time") * 1000));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new player for url and replaces any existing one; preparation is asynchronous, so
     * playback starts only in onPrepared. Any exception is shown as a toast and leaves mediaPlayer
     * null.
     */
    private void startPlayer(final boolean videoOrAudio, final String url) {
        // 说明：videoOrAudio，true表示显示插播视频，false表示显示插播的音频
        if (onProgressShowHideListener != null){
            onProgressShowHideListener.show();
        }
        try {
            if (mediaPlayer != null) {
                // For an audio start the old player is detached from the surface before it is
                // stopped and released.
                if (videoOrAudio == false){ //audio
                    mediaPlayer.setDisplay(null);
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The accurate-seek option makes seeks from timeupdate and sync events aim at the
            // requested time.
            mediaPlayer = new IjkMediaPlayer();
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "enable-accurate-seek", 1);
            // Reset to 0 so timeupdate events are ignored until this player is prepared.
            playerState = 0;
            mediaPlayer.setLooping(true);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Reports size and state 0. Only for an interlude found at construction
                    // (hasMedia) it seeks to the bean's current_time, so 15.2 s gives
                    // seekTo(15200), then attaches the surface and starts.
                    if (onVideoWHListener != null){
                        onVideoWHListener.setVideoWH(mp.getVideoWidth(),mp.getVideoHeight());
                    }
                    if (onVideoPlayStateListener != null) {
                        onVideoPlayStateListener.setVideoPlayState(0);
                    }
                    if (hasMedia) {
                        int seekTime = 0;
                        try {
                            if (videoType) {
                                seekTime = (int) (atlasClient.getInteractBean().getVideo().getDouble("current_time") * 1000);
                            } else {
                                seekTime = (int) (atlasClient.getInteractBean().getAudio().getDouble("current_time") * 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 设置起始播放位置
                        if (seekTime > 0){
                           mediaPlayer.seekTo(seekTime);
                        }
                    }
                    if (mp != null){
                        // The surface is attached here for both audio and video players.
                        mp.setDisplay(getHolder());
                        mp.start();
                    }
                    if (onProgressShowHideListener != null){
                        onProgressShowHideListener.hide();
                    }
                    // From here timeupdate events may seek this player.
                    playerState = 1;
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(final IMediaPlayer mp) {
                    // Brings the player in line with mediaPlaying after a seek. If it should be
                    // paused but is running, it reports state 1 and pauses after 2000 ms, checking
                    // mediaPlaying again then, so a play event in the meantime keeps it running.
                    // If it should play but is stopped, it restarts.
                    if (mp != null) {
                        if (!mediaPlaying && mp.isPlaying()) {
                            mp.setDisplay(getHolder());
                            if (onVideoPlayStateListener != null) {
                                onVideoPlayStateListener.setVideoPlayState(1);
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mediaPlaying) {
                                        mp.pause();
                                    }
                                }
                            },2000);
                        }
                        if (mediaPlaying && !mp.isPlaying()) {
                            mp.setDisplay(getHolder());
                            mp.start();
                        }
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Tears down the failing player. The field is cleared only if it still points
                    // at mp, so an error from a player that startPlayer already replaced does not
                    // drop the newer one; playerState -1 blocks timeupdate seeks.
                    mp.reset();
                    mp.release();
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                    showToast("播放出错 [ " + what + "-" + extra + " ]");
                    if (onProgressShowHideListener != null){
                        onProgressShowHideListener.hide();
                    }
                    playerState = -1;
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // Only hides the progress indicator; the state listener is not told.
                    if (onProgressShowHideListener != null){
                        onProgressShowHideListener.hide();
                    }
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Cleans up after any failure during setup, including one from setDataSource.
            showToast("初始化播放器失败 [ " + e.toString() + " ]");
            if (onProgressShowHideListener != null){
               onProgressShowHideListener.hide();
            }
            if (mediaPlayer != null){
               mediaPlayer.stop();
               mediaPlayer.setDisplay(null);
               mediaPlayer.release();
               mediaPlayer = null;
            }
        }
    }

    protected void showToast(final String message) {
        // Empty messages are ignored, and nothing is shown unless context is an Activity;
        // runOnUiThread lets callers on any thread post the toast.
        if (TextUtils.isEmpty(message)) return;
        if(context instanceof Activity){
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // 暂停
    public void pauseVideo(){
        // Pauses and records the position in milliseconds; an exception is swallowed and keeps the
        // previous pausedPosition.
        if (mediaPlayer != null){
            try {
                mediaPlayer.pause();
                pausedPosition = mediaPlayer.getCurrentPosition();
            } catch (Exception e){

            }
        }
    }
    // 跳转到暂停时的位置
    public void seekToVideo(){
        // Restores the position saved by pauseVideo without calling start; it does nothing without
        // a player or when the saved position is 0.
        if (mediaPlayer != null){
            if (pausedPosition != 0){
                mediaPlayer.seekTo(pausedPosition);
            }
        }
    }
    // 停止
    public void stopVideo(){
        // Stops playback but keeps the player object; releaseVideo frees it.
        if (mediaPlayer != null){
            mediaPlayer.stop();
        }
    }
    // 释放
    public void releaseVideo(){
        // Frees the player without stopping it first and clears the field, so later events only
        // show a toast until an init event builds a new one.
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setOnIsVisiableMadieListener(OnIsVisiableMadieListener onIsVisiableMadieListener) {
        this.onIsVisiableMadieListener = onIsVisiableMadieListener;
    }

    public void setOnVideoWHListener(OnVideoWHListener onVideoWHListener) {
        this.onVideoWHListener = onVideoWHListener;
    }

    public void setOnProgressShowHide(OnProgressShowHide onProgressShowHideListener){
        this.onProgressShowHideListener = onProgressShowHideListener;
    }

    /**
     * Reflects the current interlude type, which init events update.
     */
    public boolean getVideoType(){
        return  videoType;
    }

    public void setOnVideoPlayStateListener(OnVideoPlayStateListener onVideoPlayStateListener){
        this.onVideoPlayStateListener = onVideoPlayStateListener;
    }

    public void setOnMediaDelayListener(OnMediaDelayListener onMediaDelayListener){
        this.onMediaDelayListener = onMediaDelayListener;
    }

}
