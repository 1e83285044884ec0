/*
 * Pairs a menu button's icon with a function string; buildIconButton loads the icon from a
 * drawable resource.
 */
package duia.living.sdk.core.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** One button of the expandable menu: its icon and the function it stands for. */
public class ButtonData {
    private Drawable icon;
    private String strFuction;

    public static ButtonData buildIconButton(Context context, int iconResId, String function) {
        ButtonData data = new ButtonData();
        // ContextCompat resolves the drawable against the given context, and getIcon later returns
        // this same Drawable object.
        data.icon = ContextCompat.getDrawable(context, iconResId);
        data.strFuction = function;
        return data;
    }

    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public String getStrFuction() { return strFuction; }
    public void setStrFuction(String strFuction) { this.strFuction = strFuction; }
}
