/*
 * Computes points on a cubic Bezier curve for an Android value animator. The two inner control
 * points are fixed when the evaluator is built, and the animator supplies the start and end points
 * for each frame.
 */
package duia.living.sdk.core.view.control.periscopeLayout;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF pointF, PointF pointF2) {
        this.controlPoint1 = pointF;
        this.controlPoint2 = pointF2;
    }

    // Cubic Bezier curve through startValue, both control points and endValue
    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float inverse = 1.0f - fraction;
        // A new PointF is made on each call, so points returned for earlier frames are not
        // overwritten.
        PointF point = new PointF();
        // These are the Bernstein weights. At fraction 0.5, inverse is 0.5 and the four weights
        // are 0.125, 0.375, 0.375 and 0.125, which sum to 1.
        float startWeight = inverse * inverse * inverse;
        float threeInverse = 3.0f * inverse;
        float control1Weight = inverse * threeInverse * fraction;
        float control2Weight = threeInverse * fraction * fraction;
        float endWeight = fraction * fraction * fraction;
        point.x = startValue.x * startWeight + controlPoint1.x * control1Weight + controlPoint2.x * control2Weight + endValue.x * endWeight;
        point.y = startWeight * startValue.y + control1Weight * controlPoint1.y + control2Weight * controlPoint2.y + endWeight * endValue.y;
        return point;
    }
}
