/*
 * Runs a single-play reward animation that ends by showing the user's available cash. An idle GIF
 * plays until the start view is tapped. The tap requests the cash amount from SchCashVM, swaps the
 * GIF for a non-looping Lottie animation, and hides the start view. While the animation plays, an
 * update listener switches the status bar and background to darker colours past a set fraction,
 * and the animation's end reveals the amount in a scaling text. goldTotal carries the network
 * result to that text, and canExit keeps every exit path closed until the text animation finishes.
 */
package com.evdanix.app.net.school.ui.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.viewmodel.SchCashVM;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.pysun.http.ConsumerObserver;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path, so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/sch/ui/main/SchDollMachineActivity")
public class SchDollMachineActivity extends BaseActivity {

    private List<Bitmap> bitmapList = new ArrayList<>();

    private Toolbar toolbar;

    private LottieAnimationView lottieView;

    private ImageView gifView;

    private View contentBackground;

    private TextView goldText;

    private View contentView;

    /**
     * Exit gate checked by onBackPressed and the content click listener; it is set to true only
     * when the gold text animation ends.
     */
    private boolean canExit = false;

    private SchCashVM cashViewModel;

    /**
     * Holds the last value delivered by queryAvailableCash and stays 0.0 until a value arrives;
     * showGoldText formats whatever it holds at that moment.
     */
    private Double goldTotal = 0.0D;

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Obtained through ViewModelProviders for this activity, so the same SchCashVM instance is
        // returned across configuration changes.
        cashViewModel = ViewModelProviders.of(this).get(SchCashVM.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sch_doll_machine_activity;
    }

    @Override
    public void initView() {
        super.initView();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Starts with the bar in the screen colour and dark status icons; the animation's update
        // listener later re-inits it with light icons and a gray colour.
        ImmersionBar.with(this)
                .fullScreen(false)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.sch_doll_machine)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init();
        // Lets ImmersionBar offset the toolbar below the status bar, which is needed because
        // fitsSystemWindows is turned off above.
        ImmersionBar.setTitleBar(this, toolbar);

        lottieView = findViewById(R.id.sch_lottie_view);

        // Single play matters: onAnimationEnd has to fire once to reveal the gold text, and a
        // looping animation would report repeats instead of an end.
        lottieView.setRenderMode(RenderMode.HARDWARE);
        lottieView.loop(false);
        // Images referenced by the composition are resolved from this assets folder, next to
        // doll/data.json loaded below.
        lottieView.setImageAssetsFolder("doll/images");

        gifView = findViewById(R.id.sch_doll_gif);

        goldText = findViewById(R.id.sch_text);
        contentBackground = findViewById(R.id.sch_doll_content);
        contentBackground.setBackgroundColor(getResources().getColor(R.color.sch_doll_machine));

        // image asset names of the doll animation; the list is not used further
        List<String> names = new ArrayList<>();
        names.add("img_9");
        names.add("img_18");
        names.add("img_19");
        names.add("img_20");
        names.add("img_21");
        names.add("img_22");
        names.add("img_25");
        names.add("img_26");
        names.add("img_27");
        names.add("img_28");
        names.add("img_29");
        names.add("img_30");
        names.add("img_66");
        names.add("img_67");
        names.add("img_78");
        names.add("img_79");
        names.add("img_80");
        names.add("img_81");
        names.add("img_82");
        names.add("img_83");
        names.add("img_89");
        names.add("img_90");
        names.add("img_91");
        names.add("img_92");
        names.add("img_93");
        names.add("img_94");
        names.add("img_40");
        names.add("img_41");
        names.add("img_42");
        names.add("img_43");
        names.add("img_44");
        names.add("img_45");
        names.add("img_31");
        names.add("img_84");
        names.add("img_95");
        names.add("img_107");
        names.add("img_109");
        names.add("img_134");
        names.add("img_135");
        names.add("img_136");
        names.add("img_137");
        names.add("img_147");
        names.add("img_149");
        names.add("img_162");
        names.add("img_163");
        names.add("img_114");
        names.add("img_117");

        // The composition is loaded asynchronously and attached to the view only inside the result
        // callback.
        LottieCompositionFactory.fromAsset(this, "doll/data.json")
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition sch_composition) {
                        lottieView.setComposition(sch_composition);
                    }
                });

        // Called on every frame, so once the threshold is crossed, the bar setup and the
        // background colour are reapplied on each remaining frame with the same result.
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = animator.getAnimatedFraction();
                // darken the bars and the background from this point of the animation on
                if (fraction >= 0.7142857142857143) {
                    ImmersionBar.with(SchDollMachineActivity.this)
                            .fullScreen(false)
                            .statusBarDarkFont(false, 0.2f)
                            .statusBarColor(R.color.sch_gray_77)
                            .fitsSystemWindows(false)
                            .keyboardEnable(false)
                            .init();
                    contentBackground.setBackgroundColor(Color.parseColor("#B3000000"));
                }
            }
        });

        // Only the end event is used: it chains to showGoldText, so the cash text appears after
        // the last frame has played.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showGoldText();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Shows the idle GIF until the start tap; both callbacks return false, so Glide still
        // applies its own handling for the loaded resource or the error.
        Glide
                .with(this)
                .asGif()
                .load(R.drawable.sch_doll_machine_init)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(gifView);

        // Declared final so the click listener below can hide this same view.
        final View goStartView = findViewById(R.id.sch_go_start);
        goStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One analytics event per tap; the view hides itself at the end of this handler,
                // so a second tap cannot start another run.
                MobclickAgent.onEvent(SchDollMachineActivity.this, "doll_clamping_machine_start_button");
                // The request starts together with the animation. Its value is shown only if it
                // arrives before the animation ends; otherwise the text shows the earlier
                // goldTotal (0.0 on the first run).
                loadGoldTotal();
                gifView.setVisibility(View.GONE);
                gifView.getDrawable();
                // Detaches the GIF drawable from the view before the Lottie view is shown in its
                // place.
                gifView.setImageDrawable(null);
                lottieView.setVisibility(View.VISIBLE);
                lottieView.playAnimation();
                goStartView.setVisibility(View.GONE);

            }
        });

        // Same view as contentBackground, since both look up sch_doll_content; taps on it close
        // the screen only after canExit is set.
        contentView = this.findViewById(R.id.sch_doll_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canExit) {
                    finish();
                }
            }
        });

        // Touches outside the window do nothing until the text animation's end listener turns this
        // back on.
        setFinishOnTouchOutside(false);
    }

    /**
     * Queries with the current user id and the stored sku id. Only the value is kept, in
     * goldTotal, and the text is not redrawn when it arrives.
     */
    private void loadGoldTotal() {
        cashViewModel
                .queryAvailableCash(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getSkuId(this))
                .subscribe(new ConsumerObserver(new Consumer<Double>() {
                    @Override
                    public void accept(Double goldData) throws Exception {
                        goldTotal = goldData;
                    }
                }));
    }

    private void showGoldText() {
        // Returns early when the text view was never found, so nothing is shown and canExit stays
        // false.
        if (goldText == null) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The string resource is formatted with goldTotal. This relies on the result being
        // non-empty, because the span below starts at len - 1.
        ssb.append(getString(R.string.sch_gold_total, goldTotal));
        int len = ssb.length();
        // Enlarges only the last character to 18 converted to px; for example, a 10-character text
        // gets the span from index 9 to 10.
        ssb.setSpan(new AbsoluteSizeSpan(SizeUtils.toPx(18f)), len - 1, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        goldText.setText(ssb);

        // Starts fully transparent at zero scale and grows to full size and opacity over the 600
        // ms set below.
        goldText.setAlpha(0f);
        goldText.setScaleX(0f);
        goldText.setScaleY(0f);
        goldText
                .animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only from here can the user leave, by back press, a tap on the content
                        // view, or a touch outside.
                        canExit = true;
                        setFinishOnTouchOutside(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setDuration(600)
                .start();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Returns false so that BaseActivity's swipe-back is off here, leaving exits to the
        // canExit checks.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back presses before the text animation ends are ignored instead of closing the screen.
        if (canExit) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the composition held by the view's drawable when the activity is destroyed,
        // dropping its references to the loaded animation data and images.
        if (lottieView != null) {
            Drawable drawable = lottieView.getDrawable();
            if (drawable != null) {
                ((LottieDrawable) drawable).clearComposition();
            }
        }
    }
}
