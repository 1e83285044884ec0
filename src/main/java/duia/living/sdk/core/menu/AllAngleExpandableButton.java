/*
 * Rebuilds its children from the button list each time its state changes. The main button, index
 * 0, sits at the bottom, and the other buttons are added above it only while the menu is expanded.
 * expand and collapse flip the flag, rebuild and notify the listener.
 */
package duia.living.sdk.core.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's function menu: the first button opens and closes it, the others stand above it
 * while it is open. A press on one of them is told by its index and closes the menu.
 */
public class AllAngleExpandableButton extends LinearLayout {
    private List<ButtonData> buttonDatas = new ArrayList<>();
    private ButtonEventListener buttonEventListener;
    private boolean expanded;

    public AllAngleExpandableButton(Context context) {
        this(context, null);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public void setButtonDatas(List<ButtonData> buttonDatas) {
        this.buttonDatas = buttonDatas;
        // Resets the menu to closed without calling onCollapse, even if it was open.
        expanded = false;
        layoutButtons();
    }

    public List<ButtonData> getButtonDatas() {
        return buttonDatas;
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.buttonEventListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (expanded) return;
        expanded = true;
        layoutButtons();
        if (buttonEventListener != null) buttonEventListener.onExpand();
    }

    public void collapse() {
        if (!expanded) return;
        expanded = false;
        layoutButtons();
        if (buttonEventListener != null) buttonEventListener.onCollapse();
    }

    /** Shows the buttons' current icons again, turning the main button when open. */
    public void startRotateAnimator(boolean expand) {
        layoutButtons();
        // The last child is the main button because layoutButtons adds buttons from the end of the
        // list down to index 0. The main button is turned by 45 degrees while the menu is open.
        if (getChildCount() > 0) getChildAt(getChildCount() - 1).setRotation(expand ? 45 : 0);
    }

    private void layoutButtons() {
        removeAllViews();
        // Walking down from the last index puts the highest index at the top; with three buttons
        // open, the children are 2, 1, 0.
        for (int i = buttonDatas.size() - 1; i >= 0; i--) {
            // When the menu is closed, only index 0 is built, so a closed menu has one child.
            if (i > 0 && !expanded) continue;
            final int index = i;
            ImageView button = new ImageView(getContext());
            button.setImageDrawable(buttonDatas.get(i).getIcon());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0) {
                        if (expanded) collapse(); else expand();
                        return;
                    }
                    if (buttonEventListener != null) buttonEventListener.onButtonClicked(index);
                    // Collapse runs after the listener, so the listener still sees the menu as
                    // open.
                    collapse();
                }
            });
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
