/*
 * Horizontal row of star ImageViews that shows a rating and lets the user change it in whole or
 * half steps. The constructor reads size, padding, the initial rating, the step mode, the star
 * count and three drawables from the MyRatingBar attributes, then adds one child per star, each
 * with a click handler. It finally paints the row through setStar, the only method that repaints
 * the children and fires the change listener. A click must pass the class-type check, the
 * stored-time check and the clickable flag before the tapped index becomes the new rating.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.PrefsUtil;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import java.math.BigDecimal;

/**
 * 说明：星级评分控件
 */
public class LivingRatingBar extends LinearLayout {

    private float starImageSize;
    private float starPadding;
    /**
     * The current rating; for example, 3.5 means three full stars and a half star on the fourth.
     */
    private float starStep;
    private StepSize stepSize;
    private int starCount;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;
    private boolean mClickable;

    /**
     * The drawable setters store the new drawable only; the children change on the next setStar
     * call.
     */
    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    private OnRatingChangeListener onRatingChangeListener;

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * 清除星星的点击响应
     */
    public void setRatingListenerIsNull() {
        // Gives every star an empty listener; setClickable(true) does not bring the rating clicks
        // back.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    /**
     * 星星步长
     */
    public enum StepSize {
        /**
         * 可以半个半个的移动
         */
        Half(0),
        /**
         * 一个一个的移动
         */
        Full(1);
        int step;

        StepSize(int step) {
            this.step = step;
        }

        /**
         * Maps the attribute value 0 to Half and 1 to Full; any other value throws
         * IllegalArgumentException, so inflation fails.
         */
        public static StepSize fromStep(int step) {
            for (StepSize stepSize : StepSize.values()) {
                if (stepSize.step == step) {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public LivingRatingBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        starImageSize = typedArray.getDimension(R.styleable.MyRatingBar_starImageSize, 20);
        starPadding = typedArray.getDimension(R.styleable.MyRatingBar_starPadding, 10);
        starStep = typedArray.getFloat(R.styleable.MyRatingBar_starStep, 1);
        stepSize = StepSize.fromStep(typedArray.getInt(R.styleable.MyRatingBar_stepSize, 1));
        starCount = typedArray.getInteger(R.styleable.MyRatingBar_starCount,
                5);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.MyRatingBar_starEmpty);
        starFillDrawable = typedArray.getDrawable(R.styleable.MyRatingBar_starFill);
        starHalfDrawable = typedArray.getDrawable(R.styleable.MyRatingBar_starHalf);
        mClickable = typedArray.getBoolean(R.styleable.MyRatingBar_clickable, true);
        typedArray.recycle();
        for (int i = 0; i < starCount; i++) {
            final ImageView imageView = getStarImageView();
            imageView.setImageDrawable(starEmptyDrawable);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 旁听班级
                    if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                        ToastUtils.showMessage("旁听班级不能打分哦");
                        return;
                    }
                    // The value stored for the current liveId in the "duia_living_markTime" prefs
                    // must reach 299 before the rating can change.
                    long oldSecTime = Long.valueOf(new PrefsUtil(context, "duia_living_markTime").getLong(LVDataTransfer.getInstance().getLvData().liveId));
                    if (oldSecTime < 299) {
                        ToastUtils.showMessage("听课不足五分钟,不能打分哦");
                        return;
                    }
                    if (!mClickable) {
                        return;
                    }
                    // starStep1 becomes the index of the last star the rating touches: 3.0 gives 2
                    // and 3.5 gives 3. A tap past it or before it sets index + 1, while a tap on
                    // it in Half mode switches between half and full. With 3.5, tapping index 3
                    // gives 4; with 4.0, tapping index 3 gives 3.5.
                    int starStep1 = (int) starStep;
                    BigDecimal a = new BigDecimal(Float.toString(starStep));
                    BigDecimal b = new BigDecimal(Integer.toString(starStep1));
                    float starStep2 = a.subtract(b).floatValue();
                    if (starStep2 == 0) {
                        starStep1--;
                    }
                    if (indexOfChild(v) > starStep1) {
                        setStar(indexOfChild(v) + 1);
                    } else if (indexOfChild(v) == starStep1) {
                        if (stepSize == StepSize.Full) {
                            return;
                        }

                        //当前选中的drawable
                        final Drawable mDrawable = imageView.getDrawable().getCurrent();
                        //选中的时半个选中的情况
                        if (mDrawable.getConstantState().equals(starHalfDrawable.getConstantState())) {
                            setStar(indexOfChild(v) + 1);
                        } else {
                            setStar(indexOfChild(v) + 0.5f);
                        }

                    } else {
                        setStar(indexOfChild(v) + 1);
                    }
                }
            });
            addView(imageView);
        }

        // Paints the initial rating from the starStep attribute, which defaults to 1.
        setStar(starStep);
    }

    private ImageView getStarImageView() {
        ImageView imageView = new ImageView(getContext());
        // Each star is a square of starImageSize px, rounded, with starPadding px of right margin;
        // the defaults are 20 and 10.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        layoutParams.setMargins(0, 0, Math.round(starPadding), 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    /**
     * 设置当前选中的startStep,用来设置当前选中星星数
     *
     * @param starStep 几个星星
     */
    public void setStar(float starStep) {
        // The listener fires before the stored value changes, even when the rating stays the same.
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(starStep);
        }
        this.starStep = starStep;
        int stars = (int) starStep;
        // Splits the rating using BigDecimal built from Float.toString, so the fraction is exact
        // in decimal. For 2.5, stars is 2 and halfStar is 0.5: indices 0 and 1 are filled, 2 to 4
        // are empty, then index 2 becomes half. Any positive fraction, such as 2.3, also shows a
        // half star, and the child at index stars must exist for it.
        BigDecimal a = new BigDecimal(Float.toString(starStep));
        BigDecimal b = new BigDecimal(Integer.toString(stars));
        float halfStar = a.subtract(b).floatValue();
        for (int i = 0; i < stars; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(starFillDrawable);
        }

        for (int i = stars; i < starCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(starEmptyDrawable);
        }

        if (halfStar > 0) {
            ImageView imageView = (ImageView) getChildAt(stars);
            imageView.setImageDrawable(starHalfDrawable);
        }
    }

    /**
     * Returns the last value passed to setStar.
     */
    public float getRething() {
        return starStep;
    }

    public interface OnRatingChangeListener {
        /**
         * @param ratingCount 当前显示星星的个数
         */
        void onRatingChange(float ratingCount);
    }
}
