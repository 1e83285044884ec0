/*
 * Medal bonus panel that inflates its own layout and offers two ways to show a bonus amount.
 * setBonusNum hides the make-bonus and background images, plays the gold medal GIF once through
 * Glide, and sets the amount on the WheelTextView. setBonusNumWithoutAnimation only makes the
 * amount, intro and gold images visible and sets the amount with setTextWithoutAni. onMeasure
 * sizes the view to whatever the measure specs offer.
 */
package com.evdanix.app.net.school.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.app.net.school.R;

public class MedalShineView extends RelativeLayout {
    ImageView bonusBgView;
    ImageView makeBonusView;
    WheelTextView bonusTotalView;
    TextView bonusIntroView;
    ImageView goldBonusView;


    public MedalShineView(Context context) {
        this(context, null);
    }

    public MedalShineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalShineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // With a null parent, the root's XML layout params are dropped, so MATCH_PARENT params are
        // set below before the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.sch_home_medal_bonus_layout, null);
        bonusBgView = view.findViewById(R.id.sch_home_bonus_bg);
        makeBonusView = view.findViewById(R.id.sch_iv_make_bonus);
        bonusTotalView = view.findViewById(R.id.sch_wt_bonus_total);
        bonusIntroView = view.findViewById(R.id.sch_tv_bonus_intro);
        goldBonusView = view.findViewById(R.id.sch_iv_gold_bonus);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the mode, so WRAP_CONTENT still fills the offered
        // space; super.onMeasure has already measured the children.
        int width = MeasureSpec.getSize(widthMeasureSpec) ;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setBonusNumWithoutAnimation(float bonusNum) {
        bonusTotalView.setVisibility(VISIBLE);
        bonusTotalView.setTextWithoutAni(bonusNum);
        bonusIntroView.setVisibility(VISIBLE);
        goldBonusView.setVisibility(VISIBLE);
    }

    public void setBonusNum(float bonusNum) {
        // Unlike setBonusNumWithoutAnimation, this path hides the make-bonus and background images
        // before the GIF plays.
        makeBonusView.setVisibility(GONE);
        bonusBgView.setVisibility(GONE);
        bonusIntroView.setVisibility(VISIBLE);
        goldBonusView.setVisibility(VISIBLE);
        // Skipping the memory cache makes Glide load the GIF again on each call instead of reusing
        // a cached drawable.
        Glide.with(this)
                .asGif()
                .load(R.drawable.sch_bonus_medal_bg)
                .skipMemoryCache(true)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's normal path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // play the medal shine gif only once
                        resource.setLoopCount(1);
                        // Returning false lets Glide still put the GIF into goldBonusView once its
                        // loop count has been set to one.
                        return false;
                    }
                })
                .into(goldBonusView);
        bonusTotalView.setVisibility(VISIBLE);
        bonusTotalView.setText(bonusNum);
    }
}
