/*
 * Adds coloured dots to this layout one per addHeart call. Each dot moves from the bottom centre
 * to a random point on the top edge over three seconds, along a curve that BezierEvaluator
 * computes from two random control points, and fades as it goes. Every call makes its own view and
 * animator, so many dots can fly at once. Each dot removes itself when its animation ends.
 */
package duia.living.sdk.core.view.control.periscopeLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/** The floating hearts over the player: each heart rises from the bottom along a Bezier curve and fades. */
public class PeriscopeLayout extends RelativeLayout {
    private static final int[] COLORS = {Color.parseColor("#FF6B6B"), Color.parseColor("#FFC93C"), Color.parseColor("#47C88A"), Color.parseColor("#5DADE2")};
    private final Random random = new Random();
    private final int heartSize;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot is 24 dp in pixels, for example 72 px at density 3.
        heartSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setImageDrawable(dot);
        LayoutParams params = new LayoutParams(heartSize, heartSize);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // Before the first layout the width and height are zero. Raising them to heartSize keeps
        // every random.nextInt bound positive, since nextInt(0) throws, and keeps the start point
        // at zero or above.
        int width = Math.max(getWidth(), heartSize);
        int height = Math.max(getHeight(), heartSize);
        // The start point is centred at the bottom edge: a width of 1080 with a 72 px dot gives x
        // = 504 and y = height - 72.
        PointF start = new PointF((width - heartSize) / 2f, height - heartSize);
        PointF end = new PointF(random.nextInt(width), 0);
        // The first control point falls in the lower half and the second in the upper half. For a
        // height of 600 their y values fall in [300, 600) and [0, 300). The Math.max(1, …) keeps
        // the bound above zero.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(
                new PointF(random.nextInt(width), random.nextInt(Math.max(1, height / 2)) + height / 2f),
                new PointF(random.nextInt(width), random.nextInt(Math.max(1, height / 2)))), start, end);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha falls from 1 to 0 with the animated fraction, so halfway through it is
                // 0.5.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view here stops finished dots from building up in the layout.
                removeView(heart);
            }
        });
        animator.start();
    }
}
