/*
 * Builds a title bar in code: a white RelativeLayout of full width and 49 dp height, with a "<"
 * text button pinned left and a black title centred. The caller supplies the back click listener
 * and the ids of the bar and the back button, so other views can be laid out relative to them.
 */
package duia.cmic.sso.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds the title bar of the agreement pages: a back button on the left and the title centred.
 */
public class TitleBarFactory {

    public static RelativeLayout createTitleBar(Context context, int titleBarId, int backId, String title,
                                                View.OnClickListener backListener) {
        RelativeLayout bar = new RelativeLayout(context);
        bar.setId(titleBarId);
        bar.setBackgroundColor(Color.WHITE);
        // 49 dp in pixels for the current display, truncated: density 2.0 gives 98 px and density
        // 2.75 gives 134 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, context.getResources().getDisplayMetrics());
        bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        TextView back = new TextView(context);
        back.setId(backId);
        back.setText("<");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The side padding is a third of the bar height and widens the touch area: a 98 px bar
        // gives 32 px on each side.
        back.setPadding(height / 3, 0, height / 3, 0);
        back.setOnClickListener(backListener);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        back.setGravity(android.view.Gravity.CENTER);
        bar.addView(back, backParams);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space to the right of the back button.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, titleParams);
        return bar;
    }
}
