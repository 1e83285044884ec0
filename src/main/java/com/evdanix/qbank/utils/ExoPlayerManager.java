/*
 * Wraps one shared ExoPlayer that plays a single progressive media URL at a time and reports to
 * caller-supplied listeners. play builds the data and media source factories lazily, tears down
 * the previous source when the URL changes, stores the new listeners and prepares the source. The
 * registered AnalyticsListener then starts playback on STATE_READY, starts a 500 ms progress timer
 * and resets everything on STATE_ENDED. currentUrl and prepared are the state shared by play,
 * pausePlayback, stopAndReset and release. stopAndReset and release clear currentUrl to an empty
 * string, so the next play of any URL prepares it again.
 */
package com.evdanix.qbank.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ExoPlayerManager{
    private static ExoPlayerManager instance;
    /**
     * The manager and the player are both static. release sets player to null, and the next
     * getInstance builds a new one.
     */
    private static ExoPlayer player;
    private String currentUrl;
    private boolean prepared;
    private ProgressListener progressListener;
    private PlaybackStateListener playbackStateListener;
    private ReleaseListener releaseListener;
    private ErrorListener errorListener;
    private DefaultDataSourceFactory dataSourceFactory;
    private ProgressiveMediaSource.Factory mediaSourceFactory;
    private Disposable progressTimer;

    private ExoPlayerManager() {

    }

    /**
     * Creates the manager lazily and rebuilds the player whenever it is null, for example after
     * release. A failure to build the player is only printed, which leaves player null.
     */
    public static ExoPlayerManager getInstance() {
        if (instance == null) {
            instance = new ExoPlayerManager();
        }
        if (player == null) {
            try {
                player = new ExoPlayer.Builder(AppContextHolder.getApplication()).build();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     *
     * @param url 视频路径
     * @param progressListener 视频播放进度监听
     * @param playbackStateListener 视频播放状态监听
     * @param releaseListener 视频播放释放监听
     * @param errorListener 视频播放错误监听
     */
    public void play(String url, ProgressListener progressListener, PlaybackStateListener playbackStateListener,ReleaseListener releaseListener, ErrorListener errorListener) {
        // Both factories are created on the first play and reused afterwards; the user agent is
        // derived from the application's package name.
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory(AppContextHolder.getApplication(), Util.getUserAgent(AppContextHolder.getApplication(), AppContextHolder.getApplication().getPackageName()));
        }
        if (mediaSourceFactory == null) {
            mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // For a different URL, the previous releaseListener hears about the release before it is
        // overwritten below, and stopAndReset clears currentUrl and prepared.
        if (!url.equals(currentUrl)) {
            if (this.releaseListener != null) {
                this.releaseListener.onRelease(player);
            }
            stopAndReset();
        }
        this.progressListener = progressListener;
        this.playbackStateListener = playbackStateListener;
        this.releaseListener = releaseListener;
        this.errorListener = errorListener;
        // Same URL while prepared is still true means that source is already loading, so nothing
        // more is done.
        if (prepared && url.equals(currentUrl)) {
            return;
        }
        prepared = false;
        // currentUrl still matches only when no reset happened, so playback of the existing source
        // resumes and listeners get prepared=false.
        if (url.equals(currentUrl)) {
            startPlayback();
            if (this.playbackStateListener != null) {
                this.playbackStateListener.onPlaybackStateChanged(player, prepared);
            }
        } else {
            // New URL: prepared=true is reported before preparation to mark the loading phase, and
            // the ready callback later reports false.
            prepared = true;
            if (this.playbackStateListener != null) {
                this.playbackStateListener.onPlaybackStateChanged(player, prepared);
            }
            prepareSource(url);
            // Within play, every new source is preceded by stopAndReset, which removes this
            // listener, so it is registered once per prepared URL.
            player.addAnalyticsListener(playerEventListener);
        }
    }

    private AnalyticsListener playerEventListener = new AnalyticsListener() {
        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            // playWhenReady false, in any playback state, routes to pausePlayback, which also
            // clears currentUrl while prepared is still true.
            if (playWhenReady) {
                if (playbackState == Player.STATE_READY) {
                    Log.e("onPlayerStateChanged","onPlayerStateChanged1111111");
                    // Ready: prepared returns to false to mark that loading is done, playback is
                    // confirmed and the progress timer starts.
                    prepared = false;
                    startPlayback();
                    if (playbackStateListener != null) {
                        playbackStateListener.onPlaybackStateChanged(player, prepared);
                    }
                    startProgressTimer();
                }

                if (playbackState == Player.STATE_ENDED) {
                    if (progressTimer != null) {
                        progressTimer.dispose();
                    }
                    if (progressListener != null) {
                        // On end the listener first gets full progress (1000) with the duration,
                        // then zeros, before the player is reset.
                        progressListener.onProgress(1000, Long.valueOf(player.getDuration()).intValue());
                        progressListener.onProgress(0, 0);
                    }

                    stopAndReset();

                    if (releaseListener != null) {
                        releaseListener.onRelease(player);
                    }
                }
            } else {
                pausePlayback();
            }
        }

        @Override
        public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo,
                MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            if (errorListener != null) {
                // Load errors pass only the IOException, and player errors only the playback
                // exception, leaving the other argument null.
                errorListener.onError(player, error, null);
            }
        }

        @Override
        public void onPlayerError(EventTime eventTime, PlaybackException error) {
            if (errorListener != null) {
                errorListener.onError(player, null, (ExoPlaybackException) error);
            }
        }

    };

    //开始更新进度
    private void startProgressTimer() {
        // Only one timer runs at a time: a new interval is subscribed only when none exists or the
        // last one was disposed. Ticks are produced on the computation scheduler every 500 ms,
        // handled on the main thread, and report only while isPlaying is true.
        if (progressTimer == null || progressTimer.isDisposed()){
            progressTimer = Observable.interval(500,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long sysTime) throws Exception {

                    if (player != null && isPlaying()) {
                        reportProgress();
                    }
                }
            });
        }
    }

    /**
     * 上报进度
     */
    private void reportProgress(){
        // Position and duration are narrowed to int; the second value passed on is whole seconds,
        // so 45,500 ms reports 45.
        int curMilliSeconds = Long.valueOf(player.getCurrentPosition()).intValue();
        int durMilliSeconds = Long.valueOf(player.getDuration()).intValue();

        if (durMilliSeconds > 0) {
            // Progress is per mille: 30,000 of 120,000 ms gives 250. The product is computed as a
            // long, so long videos do not overflow.
            int progress = (int) ((long) curMilliSeconds * 1000 / durMilliSeconds);
            if (progressListener != null) {
                progressListener.onProgress(progress, curMilliSeconds / 1000);
            }
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Setting playWhenReady lets the player start as soon as it is ready. An
        // IllegalStateException is printed, not thrown.
        try {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 暂停播放
     */
    public void pausePlayback() {
        try {
            // Pausing stops the timer. If a source is still loading (prepared is true), currentUrl
            // is cleared too, so the next play with that URL prepares it again.
            if (player != null && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                if (progressTimer != null){
                    progressTimer.dispose();
                }
            }
                if (prepared) {
                    if (player != null) {
                        prepared = false;
                        currentUrl = "";
                        if (progressTimer != null){
                            progressTimer.dispose();
                        }
                    }
                }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    //停止并重置播放
    public void stopAndReset() {
        try {
            if (player != null) {
                // Stops the player, clears the URL and the loading flag, detaches the analytics
                // listener, tells the current release listener and stops the timer. It does
                // nothing when the player has been released.
                player.stop();
                prepared = false;
                currentUrl = "";
                player.removeAnalyticsListener(playerEventListener);
                if (releaseListener != null) {
                    releaseListener.onRelease(player);
                }
                if (progressTimer != null){
                    progressTimer.dispose();
                }
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备视频源
     * @param url
     */
    public void prepareSource(String url) {
        // The URL is recorded before preparing so that later play calls recognise it.
        // mediaSourceFactory must already have been created by play.
        currentUrl = url;
        MediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        player.prepare(mediaSource);
        startPlayback();
    }

    /**
     * 拖动到指定位置播放
     * @param progress
     */
    public  void seekToProgress(int progress) {
        try {
            if (player != null && isPlaying()) {
                // progress is per mille of the duration: 250 of a 120,000 ms video seeks to 30,000
                // ms. Seeking happens only while playing.
                long position = player.getDuration() * progress / 1000;
                player.seekTo(position);
            }
        } catch (IllegalStateException ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * True only for the current URL while playback is requested and the player is ready.
     */
    public boolean isPlayingUrl(String url) {
        return !TextUtils.isEmpty(url)
                && url.equals(currentUrl)
                && player != null
                && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * Frees the player, and getInstance builds a fresh one on its next call. The stored listeners
     * are left in place.
     */
    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            prepared = false;
            currentUrl = "";
            if (progressTimer != null){
                progressTimer.dispose();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Compares with the remembered URL only, regardless of playback state.
     */
    public boolean isSameUrl(String url) {
        return !TextUtils.isEmpty(url)
                && url.equals(currentUrl);
    }

    public interface ProgressListener {
        /**
         * progress is per mille; in the timer reports the second value is whole seconds.
         */
        void onProgress(int progress, int progressMilliSeconds);
    }

    public interface PlaybackStateListener {
        /**
         * prepared true means a new source is loading; false means playback was started.
         */
        void onPlaybackStateChanged(ExoPlayer player, boolean prepared);
    }

    public interface ReleaseListener {
        void onRelease(ExoPlayer player);
    }

    public interface ErrorListener {
        void onError(ExoPlayer player, IOException ioError, ExoPlaybackException rendererError);
    }
}
