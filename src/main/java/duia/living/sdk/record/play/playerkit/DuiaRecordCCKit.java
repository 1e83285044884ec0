/*
 * Wires an IjkMediaPlayer into the replay screen. bind creates the player and a TextureView in the
 * top container, and hooks up the control bar and the play-state subject. process creates the
 * timer task, and startPlay sets the source and prepares asynchronously, so bind must come before
 * startPlay, which uses the player that bind creates. Once prepared, the player starts and applies
 * any position asked for earlier. Position ticks arrive through setCurrentTime and are passed on
 * the main thread to the control view and the quiz widget. onDestroy cancels the timer, detaches
 * the observer and releases the player.
 */
package duia.living.sdk.record.play.playerkit;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;

import java.io.IOException;

import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.view.control.record.RecordPlayObserver;
import duia.living.sdk.core.view.control.record.RecordSubject;
import duia.living.sdk.core.widget.stk.STKContract;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The CC replay kit: the replay plays in an IjkMediaPlayer drawn on a TextureView in the small
 * container; a timer task reports the position, which moves the seek bars and opens the quiz
 * published at that second.
 */
public class DuiaRecordCCKit implements IDuiaRecordCCKit {
    private RecordViewBuilder viewBuilder;
    private RecordDataBuilder recordDataBuilder;
    private RecordControlView controlView;
    private IjkMediaPlayer player;
    private TextureView textureView;
    private DuiaRecordTimerTask timerTask;
    private RecordSubject mSubject;
    private LivingPlayerFirstStartImpl livingPlayerFirstStart;
    /**
     * Last known position in ms. It is set by seeks and by each timer tick, and onPrepared applies
     * it when a seek arrived before the player was ready.
     */
    private int currentPosition;
    /**
     * Starts at -1 so the first tick, even at second 0, reaches the quiz widget.
     */
    private int lastQuizSecond = -1;
    /**
     * Set only in onPrepared; until then, seekto just records the position.
     */
    private boolean prepared;

    @Override
    public void init() {
    }

    @Override
    public void bind(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder) {
        this.viewBuilder = viewBuilder;
        this.recordDataBuilder = dataBuilder;
        controlView = viewBuilder.getControlView();
        if (controlView != null) {
            controlView.setActionCallBack(controlCallBack);
        }
        mSubject = RecordSubject.getRecordSubject();
        mSubject.attach(recordPlayObserver);
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                mp.start();
                if (livingPlayerFirstStart != null) {
                    livingPlayerFirstStart.playerFirstStart();
                }
                viewBuilder.getRoot().showContent();
                // A seek asked for while preparing, such as seekto(30000), is applied here right
                // after start.
                if (currentPosition > 0) {
                    mp.seekTo(currentPosition);
                }
            }
        });
        textureView = new TextureView(AppContext.getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Video shows only once the texture exists; the Surface wraps the view's
                // SurfaceTexture.
                player.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        viewBuilder.getRecord_topContainl().setTag("TAG_VIDEO");
        viewBuilder.getRecord_topContainl().addView(textureView);
    }

    @Override
    public void process() {
        timerTask = new DuiaRecordTimerTask(this);
    }

    @Override
    public void startPlay() {
        // When the launch data contains action 256, filePath is played; otherwise vodPlayUrl is
        // played.
        String url = LVDataTransfer.getInstance().getLvData().containAction(256)
                ? LVDataTransfer.getInstance().getLvData().filePath : LVDataTransfer.getInstance().getLvData().vodPlayUrl;
        try {
            player.setDataSource(StringUtils.subStrNull(url));
            player.prepareAsync();
            if (controlView != null) {
                controlView.showLoading();
            }
        } catch (IOException e) {
            // A bad source is only logged. prepareAsync and the loading indicator are skipped, and
            // prepared stays false.
            e.printStackTrace();
        }
    }

    @Override
    public void seekto(int pos) {
        currentPosition = pos;
        // Seeking also calls start, so a seek from the bar or the quiz list resumes a paused
        // replay.
        if (player != null && prepared) {
            player.seekTo(pos);
            player.start();
        }
    }

    @Override
    public void replayVideo(int second) {
        // onReplay passes 0, which seeks to the start and resumes playback.
        seekto(second);
    }

    @Override
    public void resetLivingPlayUI() {
    }

    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStartImpl) {
        this.livingPlayerFirstStart = livingPlayerFirstStartImpl;
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // The timer goes first, then the observer, then the player. Setting player to null makes
        // later main-thread ticks and control taps return early.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (mSubject != null) {
            mSubject.detach(recordPlayObserver);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Called from the timer thread with the player's position (ms). */
    @Override
    public void setCurrentTime(final long time) {
        currentPosition = (int) time;
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int id) {
                // Covers ticks that were queued before onDestroy released the player.
                if (player == null || controlView == null) {
                    return;
                }
                // Duration and position are in ms, while the labels use whole seconds. For
                // example, time 75500 is shown as TimeUtils.getTime(75).
                int total = (int) player.getDuration();
                mSubject.setRecordState(controlView, (int) time, total, TimeUtils.getTime((int) (time / 1000)), TimeUtils.getTime(total / 1000));
                int second = (int) (time / 1000);
                // Ticks within the same second reach the quiz widget once. With ticks at 75100 and
                // 75600, only the first calls linkSTKItem(75).
                if (second != lastQuizSecond && viewBuilder.getVod_stk_rl() != null) {
                    lastQuizSecond = second;
                    viewBuilder.getVod_stk_rl().linkSTKItem(second);
                }
            }
        });
    }

    @Override
    public IjkMediaPlayer getCCPlayer() {
        return player;
    }

    /**
     * Instance initializers run at construction, so this observer and controlCallBack already
     * exist when bind hands them out.
     */
    private final RecordPlayObserver recordPlayObserver = new RecordPlayObserver();

    private final RecordControlCallBack controlCallBack = new RecordControlCallBack() {
        @Override
        public void onPause() {
            // Play and pause go straight to the player; after onDestroy they do nothing.
            if (player != null) player.pause();
        }

        @Override
        public void onPlay() {
            if (player != null) player.start();
        }

        @Override
        public void onSuiTangKao() {
            if (viewBuilder.getVod_stk_rl() == null) {
                return;
            }
            // The practices come from the data bean that RecordConfigsInterceptor fills. A click
            // seeks to the practice time in seconds times 1000, so 120 becomes 120000 ms.
            viewBuilder.getVod_stk_rl().onPracticeShowHistory(LVDataTransfer.getInstance().getDataBean().stkVodSTKEntity, new STKContract.STKVodItemClickListener() {
                @Override
                public void stkItemClick(VodSTKEntity.Practice practice) {
                    seekto(practice.getTime() * 1000);
                }
            });
        }

        @Override
        public void onDaGang() {
        }

        @Override
        public void onSeekBarStopTouch(int progress) {
            // Seeking happens only when the bar is released; onChangeProgress does nothing while
            // dragging.
            seekto(progress);
        }

        @Override
        public void changeBeisu(float beisu) {
        }

        @Override
        public void onChangeProgress(int pos) {
        }

        @Override
        public void onPlayOnBack() {
        }

        @Override
        public void onReplay() {
            replayVideo(0);
        }

        @Override
        public void onQuiz() {
        }

        @Override
        public void onToggle() {
        }

        @Override
        public void onRatio(int ratio) {
        }

        @Override
        public void onData() {
        }

        @Override
        public void onClickContorl(boolean isShow) {
        }
    };
}
