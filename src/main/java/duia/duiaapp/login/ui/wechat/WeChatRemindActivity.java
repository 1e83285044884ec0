/*
 * Plays a looping guide video in a SurfaceView and offers one button that turns the WeChat study
 * reminder on or off. Setup is split across the base-class hooks: initDataBeforeView creates the
 * presenter and the MediaPlayer, findView sizes the surface, sets the video source and registers
 * the surface callback, and initListener binds the throttled button click. Playback begins only
 * once the surface exists, and the paused flag decides whether surfaceCreated prepares the player
 * or resumes it. The presenter reads and writes the reminder state on the server and calls back
 * into the RemindView methods here to update the label, the dialogs and the progress indicator.
 */
package duia.duiaapp.login.ui.wechat;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.library.util.DensityUtil;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.TwoBtContentDialog;

/**
 * 微信提醒Activity
 */
public class WeChatRemindActivity extends DActivity implements SurfaceHolder.Callback,WeChatRemindContract.RemindView {

    //标题栏
    private TitleView titleView;
    private TextView tipButton;
    private SurfaceView videoView;
    private LinearLayout tipLayout;


    private WeChatRemindPresenter presenter;
    private ProgressDialog progressDialog;

    private String videoUrl = "http://vod.example/wechat_remind_guide.mp4";

    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    /**
     * Mirrors the last reminder state shown; toggleRemind flips it locally without asking the
     * server again.
     */
    private boolean remindOpen = false;
    /**
     * Set in onPause so that the next surfaceCreated resumes the already prepared player instead
     * of preparing it a second time.
     */
    private boolean paused = false;
    private boolean surfaceReady = false;


    /**
     * Only the reminder button is handled here; the presenter fetches the current server state
     * before deciding which dialog to show.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wechat_btn) {
            presenter.onRemindClick();
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_wechat_remind;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new WeChatRemindPresenter(this);
        // Created before findView so that findView can attach the data source and listeners; it is
        // stopped and released in onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void findView(View findView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.wechat_remind_title_view);
        tipButton = (TextView) FBIA(R.id.tv_wechat_btn);
        videoView = (SurfaceView) FBIA(R.id.fl_wechat_video);
        tipLayout = (LinearLayout) FBIA(R.id.ll_wechat_tips);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtil.getScreenWidth(getApplicationContext());
        // Keeps a 16:10.4 aspect ratio from the display width, e.g. 1080 px wide gives
        // (int)(1080*10.4/16) = 702 px high.
        layoutParams.height = (int)(DensityUtil.getDisplayWidth(getApplicationContext())*10.4/16);

        videoView.setLayoutParams(layoutParams);

        try {
            // A failure here is only logged and setup continues.
            mediaPlayer.setDataSource(getApplicationContext(),Uri.parse(videoUrl));
        } catch (Exception e) {
            Log.e("WeChatRemindActivity","e1:"+e.toString());
        }
        surfaceHolder = videoView.getHolder();
        // Playback is deferred to surfaceCreated, which attaches the surface as the display before
        // preparing.
        surfaceHolder.addCallback(this);

        // prepareAsync returns at once; playback starts here when preparation finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                WeChatRemindActivity.this.mediaPlayer.start();
            }
        });
        // 播放结束后重新开始，循环播放
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                WeChatRemindActivity.this.mediaPlayer.start();
            }
        });
        // A failed prepare is handled here, so it does not reach the completion listener's start.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.e("WeChatRemindActivity","e3:"+what);
                return true;
            }
        });




    }



    @Override
    public void initView(View findView, Bundle savedInstanceState) {
        titleView
                .setBackgroundRes(R.color.cl_f8f8f8)
                .setMiddleText(getString(R.string.str_duia_d_me_wechat_remind), R.color.cl_333333)
                .setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.TitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatRemindActivity.this.finish();
                    }
                });


    }

    @Override
    public void initDataAfterView() {

        remindTip = ConfigManager.getInstance().getConfigValue(AppContext.getContext(), "wechat_remind_tip");

    }


    String  remindTip;

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the server state each time the screen comes back into view, so the label
        // follows changes made while it was hidden.
        presenter.syncRemindState();
    }

    @Override
    public void initListener() {
        // The throttled binding limits rapid repeat taps, each of which would start a server
        // round-trip.
        BindingClickHelper.bindThrottledClick(tipButton,this);
    }


    @Override
    public void showRemindState(boolean remind) {
        this.remindOpen = remind;

        // Runs for every true state, so it repeats on each resume sync and on each toggle to on,
        // not only when the user first enables the reminder.
        if (remind)
            ReuseCoreApi.completeTasks(LoginUserInfoHelper.getInstance().getUserId(), 5, 0);

        // The label names the action the button will take: 关闭 while the reminder is on, 开启 while
        // it is off.
        if (remind)
            tipButton.setText("关闭学习提醒");
        else
            tipButton.setText("开启学习提醒");

    }

    @Override
    public void toggleRemind() {
        // Called by the presenter only after the server accepts an update; e.g. on → off makes the
        // button read 开启学习提醒.
        showRemindState(!remindOpen);
    }

    @Override
    public void showCloseDialog() {
        TwoBtContentDialog dialog = TwoBtContentDialog.create(false, false, Gravity.CENTER);
        dialog.setRightText("取消")
                .setLeftText("关闭")
                .setContent("关闭后示例学堂公众号将不再为\n您推送学习消息提醒")
                .setLeftClickListener(new Listeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends state "1", which the model reads back as off.
                        presenter.updateRemind("1");
                    }
                }).show(getSupportFragmentManager(), null);
    }

    @Override
    public void showFollowDialog() {
        TwoBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                .setLine(2)
                .setActionLeft("取消")
                .setActionRight("去关注")
                .setTitle("关注示例学堂公众号后即可开通\n学习提醒")
                .setRightListener(new Listeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing here changes the reminder state; onResume re-syncs it when the
                        // screen returns.
                        MiniProgramLauncher.Companion.launchMiniProgram();
                    }
                }).show(getSupportFragmentManager(), null);
    }

    @Override
    public void showProgress() {
        // One dialog instance is reused across requests; the presenter hides it and then shows it
        // again for the follow check.
        if (progressDialog == null)
            progressDialog = new ProgressDialog();
        progressDialog.setOutsideCancelable(false);
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the activity receives bus events only while it
        // is started.
        EventBusHelper.registerSafely(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }



    @Override
    public void onPause(){
        super.onPause();
        if(mediaPlayer != null) {
            // Tells the next surfaceCreated to resume rather than prepare again.
            paused = true;
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released first, which cancels pending requests and drops the presenter's reference to
        // this view before the player is freed.
        if (presenter != null)
            presenter.release();

        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if(surfaceHolder != null)
        surfaceHolder.removeCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            surfaceReady = true;
            // On first creation the player is prepared asynchronously, and OnPreparedListener
            // starts playback.
            if(!paused){
                mediaPlayer.setDisplay(holder);
                mediaPlayer.prepareAsync();
                return;
            }
        } catch (Exception e) {
            Log.e("WeChatRemindActivity","e2:"+e.toString());
            return;
        }
        // Reached only after a pause: the new surface is attached and playback continues from the
        // position it was paused at.
        mediaPlayer.setDisplay(holder);
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
        if (paused) {
            paused = false;
            mediaPlayer.start();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Draws under the status bar with dark icons on the same light colour as the title bar.
        mImmersionBar.fullScreen(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cl_f8f8f8)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init();
    }
}
