/*
 * Spaces RecyclerView items: each item gets equal left and right insets and a bottom gap, and only
 * the first item also gets a top gap. This keeps the space between rows at a single gap.
 */
package duia.living.sdk.core.widget.stk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class STKSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRightSpace;
    private int topBSpace;
    /**
     * Lspace is used on both sides; Bspace is the bottom gap and also the first item's top gap.
     */
    public STKSpacesItemDecoration(int Lspace,int  Bspace) {
        this.leftRightSpace = Lspace;
        this.topBSpace = Bspace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftRightSpace;
        outRect.right = leftRightSpace;
        outRect.bottom = topBSpace;
        if (parent.getChildPosition(view) == 0) {
            outRect.top = topBSpace;
        }
    }
}
