/*
 * RecordMainContainerView is a RelativeLayout subclass whose three constructors only forward to
 * the matching RelativeLayout constructors, adding no behavior of its own.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RecordMainContainerView extends RelativeLayout {
    public RecordMainContainerView(Context context) {
        super(context);
    }

    public RecordMainContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordMainContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
