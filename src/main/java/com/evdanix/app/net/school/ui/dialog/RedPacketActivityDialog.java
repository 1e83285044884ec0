/*
 * Runs as a routed, dialog-like activity that plays a red-packet GIF once, then reveals the gold
 * amount with a fade-and-grow animation and closes itself. goldSum comes from the intent, and each
 * new intent refreshes it and restarts the GIF. Content taps and outside touches are ignored until
 * the reveal animation ends. The activity finishes on its own 1500 ms after the reveal begins,
 * whether or not the user taps.
 */
package com.evdanix.app.net.school.ui.dialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.disposables.CompositeDisposable;

@Route(path = "/sch/ui/dialog/RedPacketActivityDialog")
public class RedPacketActivityDialog extends Activity {

    /**
     * Public so the injector can assign it; it holds the "args_gold_sum" extra and is formatted
     * into sch_gold_total.
     */
    public double goldSum;

    private View contentView;
    private ImageView packetImage;
    private TextView goldText;

    /**
     * Gates the content click; it becomes true only when the amount animation finishes.
     */
    private boolean canFinish = false;

    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sch_red_packet_dialog);
        contentView = findViewById(R.id.comm_one_img_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Width comes from ScreenUtil.scaleByMinSide(1f).
        layoutParams.width = ScreenUtil.scaleByMinSide(1f);
        contentView.setLayoutParams(layoutParams);
        // Injection must happen before goldSum is used; it runs here, before onResume starts the
        // GIF.
        ARouter.getInstance().inject(this);
        packetImage = findViewById(R.id.sch_red_packet);
        goldText = findViewById(R.id.sch_text);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canFinish) finish();
            }
        });
        // Outside touches stay blocked until the reveal animation ends and turns them back on.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because it starts in onResume, the GIF replays every time the activity returns to the
        // foreground, not only on creation.
        startPacketAnimation();
    }

    /**
     * Loads the GIF, sets it to play once and hooks the end of playback to showGoldAmount. Both
     * listener methods return false, so Glide still puts the drawable into packetImage. If loading
     * fails, showGoldAmount never runs, and canFinish stays false.
     */
    private void startPacketAnimation() {
        Glide.with(this)
             .asGif()
             .load(R.drawable.sch_doll_machine_red_packet)
             .listener(new RequestListener<GifDrawable>() {
                 @Override
                 public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                     // A loop count of 1 makes onAnimationEnd fire once, after the single play.
                     resource.setLoopCount(1);
                     resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                         @Override
                         public void onAnimationStart(Drawable drawable) {
                             super.onAnimationStart(drawable);
                         }

                         @Override
                         public void onAnimationEnd(Drawable drawable) {
                             super.onAnimationEnd(drawable);
                             showGoldAmount();
                         }
                     });
                     return false;
                 }

                 @Override
                 public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                     return false;
                 }
             })
             .into(packetImage);
    }

    private void showGoldAmount() {
        if (goldText == null) return;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Only the last character of the formatted text is sized to 18 sp; for a 6-character
        // string, the span covers index 5 to 6.
        ssb.append(getString(R.string.sch_gold_total, goldSum));
        ssb.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(18f)), ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        goldText.setText(ssb);
        // Starting at zero alpha and zero scale makes the 600 ms animation grow the text in from
        // nothing.
        goldText.setAlpha(0f);
        goldText.setScaleX(0f);
        goldText.setScaleY(0f);
        goldText.animate().alpha(1f).scaleX(1f).scaleY(1f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only from this point can a content tap or an outside touch finish the activity.
                canFinish = true;
                setFinishOnTouchOutside(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(600).start();
        // The 1500 ms delay counts from the start of the reveal, so it fires 900 ms after the 600
        // ms animation ends.
        goldText.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before inject, so that goldSum is read from the new intent instead
        // of the old one.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        startPacketAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Exposes Activity's own onCreateDialog, which the override below does not call itself.
     */
    final Dialog onCreateDialogSuper(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Dialog creation is handed to RedPacketPermissionHook together with this activity, the id
        // and the args.
        return RedPacketPermissionHook.createDialogWithPermissions(this, id, args);
    }

}
