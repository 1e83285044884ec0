/* Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which is not served: only what the app calls. */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * A player with no decoder: prepareAsync reports prepared on the main thread, and the position
 * runs with the clock while playing, from where a seek put it.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** Called with native messages (none come without a decoder). */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private float speed = 1f;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnTimedTextListener onTimedTextListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    /** No native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    /** Keeps the playback speed it is given. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * The argument is ignored here, so the last value given to setSpeed comes back, and 1 if none
     * was given. In ijkplayer the argument is what comes back when the native player has no rate.
     */
    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws java.io.IOException {
        setDataSource(uri.toString());
    }

    /** No decoder reads the stream, so its sample aspect ratio is unknown (0). */
    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> playerOptions = new HashMap<>();
    private String dataSource;
    private boolean playing;
    private long position;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    /**
     * Only the prepared and seek-complete listeners are ever called in this stub. The others are
     * stored and never called, while ijkplayer calls them from native events.
     */
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private Surface surface;
    private float leftVolume = 1f, rightVolume = 1f;

    /**
     * Only player-category options are kept here, and nothing reads them back; format and codec
     * options are dropped. In ijkplayer, options of every category go to the native player.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    /**
     * The holder is ignored here, unlike ijkplayer, which draws video to it.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(String path) throws java.io.IOException {
        dataSource = path;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    @Override
    public void release() {
        playing = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reset() {
        release();
        dataSource = null;
        position = 0;
    }

    /** No decoder reads the stream, so its size is unknown (0). */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    /**
     * Ignored here. In ijkplayer this sets the native loop count.
     */
    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /** A stream with no decoder has no known length. */
    public long getDuration() {
        return 0;
    }
}
