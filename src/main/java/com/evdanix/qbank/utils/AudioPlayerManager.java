/*
 * Plays one audio URL at a time through a single shared MediaPlayer and reports loading, progress,
 * completion and errors to the listeners supplied with each play call. play() either resumes the
 * current URL or stops the old one and prepares the new one asynchronously after asking for audio
 * focus; the prepared callback then starts playback. While a source is active, a 500 ms RxJava
 * interval on the main thread polls the player and converts its position into a 0–1000 progress
 * value. pause(), stop(), completion and errors each dispose that interval. stop(), and pause()
 * while loading, clear currentUrl so that the next play() of that URL prepares it again.
 */
package com.evdanix.qbank.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayerManager {
    /**
     * Static and shared by every caller, it is reused from one play to the next through reset()
     * rather than recreated.
     */
    private static MediaPlayer mediaPlayer;
    private static AudioPlayerManager instance;
    private static AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Holds the URL the player was last given. stop() resets it to "", and so does pause() while
     * loading, so play() treats the next request as a new source.
     */
    private String currentUrl;
    /**
     * Set to true when a new source is requested and cleared when its prepared callback fires.
     * play() uses it to ignore repeat requests for a URL that is still loading.
     */
    private boolean isLoading;

    private OnPlayProgressListener progressListener;
    private OnPlayPreparedListener preparedListener;
    private OnPlayCompletionListener completionListener;
    private OnPlayErrorListener errorListener;

    /**
     * Holds the progress polling subscription. play() only builds a new one when this is null or
     * already disposed, so repeated plays don't stack polls.
     */
    private Disposable progressDisposable;

    /**
     * Creates the singleton and, separately, the shared MediaPlayer on demand. If MediaPlayer
     * construction throws, the error is only printed and mediaPlayer stays null, so the next call
     * tries again.
     */
    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private AudioPlayerManager() {
    }

    public interface OnPlayProgressListener {
        void onProgress(int progress, int currentPosition);
    }

    public interface OnPlayPreparedListener {
        void onPrepared(MediaPlayer mediaPlayer, boolean isLoading);
    }

    public interface OnPlayCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface OnPlayErrorListener {
        void onError(MediaPlayer mediaPlayer, int what, int extra);
    }

    /**
     * Asks for long-term music focus, reusing one listener across requests. Returns true only for
     * AUDIOFOCUS_REQUEST_GRANTED, and prepareSource() prepares nothing otherwise.
     */
    private Boolean requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) AppContextHolder.getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        pause();//暂时丢失焦点,重新获得时通常应继续播放
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        pause();//永久丢失焦点，此时应妥善地清理和释放。
                    }
                }
            };
        }
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

    }

    /**
     * The listeners passed here replace the previous ones. An empty URL returns at once; the same
     * URL when not loading resumes with onPrepared(false); a different URL gets onPrepared(true)
     * first and onPrepared(false) once it is ready; the same URL while still loading only swaps
     * the listeners.
     */
    public void play(String url, OnPlayProgressListener progressListener, OnPlayPreparedListener preparedListener, OnPlayCompletionListener completionListener, OnPlayErrorListener errorListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Before switching sources, the old caller's completion listener is told its audio ended.
        // stop() then resets the player and clears currentUrl, and stop() itself also calls that
        // still-old listener.
        if (!url.equals(currentUrl)) {
            if (this.completionListener != null) {
                this.completionListener.onCompletion(mediaPlayer);
            }
            stop();
        }
        this.progressListener = progressListener;
        this.preparedListener = preparedListener;
        this.completionListener = completionListener;
        this.errorListener = errorListener;

        // Skipped only when this exact URL is already loading, so repeated taps during buffering
        // don't restart preparation.
        if (!isLoading || !url.equals(currentUrl)) {
            isLoading = false;
            if (url.equals(currentUrl)) {
                startPlayback();
                if (this.preparedListener != null) {
                    this.preparedListener.onPrepared(mediaPlayer, isLoading);
                }
            } else {
                isLoading = true;
                if (this.preparedListener != null) {
                    this.preparedListener.onPrepared(mediaPlayer, isLoading);
                }
                // If audio focus is refused, prepareSource() leaves the player and currentUrl
                // untouched, and isLoading stays true until pause() or stop() clears it.
                prepareSource(url);
                // The ready callback clears isLoading before it starts playback, so the listener
                // receives false.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        isLoading = false;
                        startPlayback();
                        if (AudioPlayerManager.this.preparedListener != null) {
                            AudioPlayerManager.this.preparedListener.onPrepared(mediaPlayer, isLoading);
                        }
                    }
                });
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (progressDisposable != null) {
                        progressDisposable.dispose();
                    }
                    if (AudioPlayerManager.this.progressListener != null) {
                        // Reports a full 1000 along with getDuration() exactly as MediaPlayer
                        // returns it, in milliseconds, then sends 0,0 so progress displays reset.
                        AudioPlayerManager.this.progressListener.onProgress(1000, mediaPlayer.getDuration());
                        AudioPlayerManager.this.progressListener.onProgress(0, 0);
                    }
                    if (AudioPlayerManager.this.completionListener != null) {
                        AudioPlayerManager.this.completionListener.onCompletion(mediaPlayer);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    stop();
                    if (AudioPlayerManager.this.errorListener != null) {
                        AudioPlayerManager.this.errorListener.onError(mediaPlayer, what, extra);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });

            // Polls every 500 ms on the computation scheduler and delivers each tick on the main
            // thread. Ticks that arrive while paused or loading do nothing.
            if (progressDisposable == null || progressDisposable.isDisposed()) {
                progressDisposable = io.reactivex.Observable.interval(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
                                    updateProgress();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Progress is per-mille of the duration and position is given in whole seconds; for example,
     * 45000 ms of 180000 ms gives 250 and 45. A non-positive duration, as before preparation,
     * skips the update and avoids dividing by zero.
     */
    private void updateProgress() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            int progress = currentPosition * 1000 / duration;
            if (progressListener != null) {
                progressListener.onProgress(progress, currentPosition / 1000);
            }
        }
    }

    /**
     * start() called outside a valid player state throws IllegalStateException, which is only
     * printed.
     */
    private void startPlayback() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is public, but it neither sets isLoading nor installs callbacks; play() does
     * both around it. currentUrl is set before reset(), so it stays set even when setDataSource()
     * fails with an exception that is only printed.
     */
    public void prepareSource(String url) {
        try {
            Boolean audioFocusRequested = requestAudioFocus();
            if (audioFocusRequested) {
                currentUrl = url;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses real playback and stops polling. A source still loading is abandoned through reset()
     * instead, and currentUrl is cleared so the next play() prepares it from scratch.
     */
    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
                mediaPlayer.pause();
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }

            if (isLoading && mediaPlayer != null) {
                mediaPlayer.reset();
                isLoading = false;
                currentUrl = "";
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the player to idle, clears the loading state, notifies the current completion
     * listener and stops polling. play() and the error callback both rely on this to drop the
     * current source.
     */
    public void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                isLoading = false;
                currentUrl = "";
                if (completionListener != null) {
                    completionListener.onCompletion(mediaPlayer);
                }
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when url matches currentUrl and the shared player reports that it is playing. It
     * is false while the URL is loading or paused.
     */
    public boolean isPlayingUrl(String url) {
        boolean isPlaying = false;
        if (!TextUtils.isEmpty(url) && url.equals(currentUrl)) {
            if (mediaPlayer != null) {
                isPlaying = mediaPlayer.isPlaying();
            }
        }
        return isPlaying;
    }

    /**
     * Unlike isPlayingUrl, this is also true while the URL is paused or, once focus was granted,
     * still loading.
     */
    public boolean isCurrentUrl(String url) {
        return !TextUtils.isEmpty(url) && url.equals(currentUrl);
    }


}
