/*
 * Row click callbacks; the long-click result tells whether the long press was consumed.
 */
package duia.living.sdk.core.commonadapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object o, int position);
    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
