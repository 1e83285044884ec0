/*
 * A RelativeLayout subclass that adds only the three standard constructors and no behaviour of its
 * own, so it lays out its children exactly as RelativeLayout does.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 直播主view的容器
 */
public class LivingMainContainerView extends RelativeLayout {


    public LivingMainContainerView(Context context) {
        super(context);
    }

    public LivingMainContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingMainContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
