/*
 * A RelativeLayout subclass with the three standard view constructors and no behavior of its own.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LivingSubView extends RelativeLayout {
    public LivingSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LivingSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingSubView(Context context) {
        super(context);
    }
}
