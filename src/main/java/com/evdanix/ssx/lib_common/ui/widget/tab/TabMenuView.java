/*
 * A bottom-navigation tab view that inflates an icon container, two text labels and a notification
 * label, then shows a bound TabMenuData. bind stores the data and pushes its icon, title and
 * checked state to the views. setChecked moves the icon container and switches label visibility
 * and scale according to shiftingMode, then sets the selected state so state-based tints and
 * backgrounds follow. setIcon reads the bound data, so bind must come before any direct setIcon
 * call, and setShiftingMode must come before setChecked to affect it.
 */
package com.evdanix.ssx.lib_common.ui.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.evdanix.ssx.lib_common.R;

public class TabMenuView extends FrameLayout  {

    private TabMenuData tabMenuData;

    private final ImageView icon;
    private final TextView smallLabel;
    private TextView largeLabel;
    private final TextView tabNotify;

    private final int iconMargin;
    /**
     * Difference between the two label text sizes, added to the icon's top margin when a tab is
     * checked outside shifting mode.
     */
    private final int topMarginDelta;
    private final float smallScale;
    private final float largeScale;
    /**
     * 底部icon的position
     */
    private int itemPosition = -1;

    private final RelativeLayout iconContainer;

    /**
     * Only stored here; setChecked reads it, so it must be set before bind or setChecked to take
     * effect.
     */
    private boolean shiftingMode;
    /**
     * Only ever set to true, so in the non-shifting branches of setChecked the large label stays
     * visible and the small one hidden, checked or not.
     */
    private boolean showSelectedLabel=true;
    /**
     * Applied to drawable icons in setIcon; null until setIconTintList is called.
     */
    private ColorStateList iconTintList;

    public TabMenuView(@NonNull Context context) {
        this(context, null);
    }

    public TabMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();

        int largeLabelSize = res.getDimensionPixelSize(R.dimen.ps_bottom_navigation_text_size);
        int smallLabelSize = res.getDimensionPixelSize(R.dimen.ps_bottom_navigation_text_size_active);

        iconMargin= res.getDimensionPixelSize(R.dimen.ps_bottom_navigation_margin);
        // With sizes of 14px and 12px this gives topMarginDelta 2, smallScale 12/14 ≈ 0.857 and
        // largeScale 14/12 ≈ 1.167; the 1.0f forces float division.
        topMarginDelta= largeLabelSize - smallLabelSize;
        smallScale = smallLabelSize * 1.0f/largeLabelSize ;
        largeScale=largeLabelSize * 1.0f/smallLabelSize;

        // Attaches the layout to this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.tab_bottom_navigation, this, true);
        icon = findViewById(R.id.icon);
        tabNotify = largeLabel = findViewById(R.id.tab_notify);
        smallLabel = findViewById(R.id.smallLabel);
        largeLabel = findViewById(R.id.largeLabel);
        iconContainer=findViewById(R.id.rl_icon);

        // Since showSelectedLabel is true, the tab starts with the large label showing.
        if (showSelectedLabel){
            smallLabel.setVisibility(INVISIBLE);
            largeLabel.setVisibility(VISIBLE);
        }

        // Lets the icon or scaled labels draw past this view's bounds instead of being cut off.
        setClipChildren(false);
    }

    /**
     * The data is stored first because setIcon reads it; title and checked state then overwrite
     * whatever a previously bound object showed.
     */
    public void bind(TabMenuData tabMenuData1){
        this.tabMenuData=tabMenuData1;
        setIcon(tabMenuData.getIconDrawable());
        setTitle(tabMenuData.getTitle());
        setChecked(tabMenuData.isChecked());
    }

    public TabMenuData getTabMenuData(){
        return tabMenuData;
    }
    public void setTitle(String title){
        smallLabel.setText(title);
        largeLabel.setText(title);
    }

    public void setItemPosition(int position){
        this.itemPosition = position;
    }

    public int getItemPosition(){
        return itemPosition;
    }

    public void setShiftingMode(boolean shiftingMode) {
        this.shiftingMode = shiftingMode;
    }

    /**
     * In shifting mode a checked tab pins the icon container to the top with iconMargin and shows
     * the large label at full size, while an unchecked tab centers the icon and hides the large
     * label at half scale; the small label stays hidden either way. Otherwise the container stays
     * top-centered and its top margin grows by topMarginDelta only when checked.
     */
    public void setChecked(boolean checked) {

        if(shiftingMode){
            if (checked){
                LayoutParams layoutParams = (LayoutParams) iconContainer.getLayoutParams();
                layoutParams.gravity= Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin=iconMargin;
                iconContainer.setLayoutParams(layoutParams);
                largeLabel.setVisibility(VISIBLE);
                largeLabel.setScaleX(1.0f);
                largeLabel.setScaleY(1.0f);
                setSelected(true);
            }else {
                LayoutParams layoutParams = (LayoutParams) iconContainer.getLayoutParams();
                layoutParams.gravity=Gravity.CENTER;
                layoutParams.topMargin=iconMargin;
                iconContainer.setLayoutParams(layoutParams);
                largeLabel.setVisibility(INVISIBLE);
                largeLabel.setScaleX(0.5f);
                largeLabel.setScaleY(0.5f);
                setSelected(false);
            }
            smallLabel.setVisibility(INVISIBLE);
        }else{
            if (checked){
                LayoutParams layoutParams = (LayoutParams) iconContainer.getLayoutParams();
                layoutParams.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin=iconMargin+topMarginDelta;
                iconContainer.setLayoutParams(layoutParams);
                if (showSelectedLabel){
                    largeLabel.setVisibility(VISIBLE);
                    smallLabel.setVisibility(INVISIBLE);
                }else {
                    largeLabel.setVisibility(VISIBLE);
                    smallLabel.setVisibility(INVISIBLE);
                    largeLabel.setScaleX(1.0f);
                    largeLabel.setScaleY(1.0f);
                    smallLabel.setScaleX(smallScale);
                    smallLabel.setScaleY(smallScale);
                }
                setSelected(true);
            }else {
                LayoutParams layoutParams = (LayoutParams) iconContainer.getLayoutParams();
                layoutParams.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin=iconMargin;
                iconContainer.setLayoutParams(layoutParams);
                if (showSelectedLabel){
                    largeLabel.setVisibility(VISIBLE);
                    smallLabel.setVisibility(INVISIBLE);
                }else{
                    largeLabel.setVisibility(INVISIBLE);
                    smallLabel.setVisibility(VISIBLE);
                    largeLabel.setScaleX(largeScale);
                    largeLabel.setScaleY(largeScale);
                    smallLabel.setScaleX(1.0f);
                    smallLabel.setScaleY(1.0f);
                }
                setSelected(false);
            }
        }


        // Asks the view to recompute its drawable state after the visibility and selection changes
        // above.
        refreshDrawableState();
    }

    /**
     * With resourceIcon set, the argument is ignored and Glide loads iconRes as a GIF. Otherwise a
     * non-null drawable is copied through its ConstantState when one exists, wrapped and mutated
     * so the tint stays on this copy, then tinted with iconTintList; a null drawable leaves the
     * current image.
     */
    public void setIcon(Drawable drawable){

        if (tabMenuData.isResourceIcon()){
            Glide.with(icon).asGif().load(tabMenuData.getIconRes()).into(this.icon);
        }else{
            if (drawable!=null){
                Drawable.ConstantState state = drawable.getConstantState();
                drawable = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
                DrawableCompat.setTintList(drawable, iconTintList);
                this.icon.setImageDrawable(drawable);
            }
        }

    }

    /**
     * Once data is bound, the icon is redrawn with the new tint; before that the tint is only kept
     * for the next setIcon.
     */
    public void setIconTintList(ColorStateList tintList) {
        iconTintList = tintList;
        if (tabMenuData != null) {
            setIcon(tabMenuData.getIconDrawable());
        }
    }


    public void setTextColor(ColorStateList color) {
        smallLabel.setTextColor(color);
        largeLabel.setTextColor(color);
    }


    /**
     * A value of 0 clears the background; any other value is used as a drawable resource id.
     */
    public void setItemBackground(int background) {
        ViewCompat.setBackground(
                this, background == 0 ? null : ContextCompat.getDrawable(getContext(), background));

    }

    /**
     * Needs a bound TabMenuData, since the id is read from the data.
     */
    public int getTabId() {
        return tabMenuData.getTabId();
    }

    /**
     * GONE hides the label and also frees its layout space.
     */
    public void clearNotify() {
        tabNotify.setText("");
        tabNotify.setVisibility(GONE);
    }
}
