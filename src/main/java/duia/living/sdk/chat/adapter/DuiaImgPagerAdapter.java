/*
 * Shows a fixed list of already-built views as ViewPager pages. Each page's key object is the view
 * itself, so isViewFromObject is an identity check and destroyItem only detaches the view. A null
 * list gives no pages.
 */
package duia.living.sdk.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Pages of ready-made views (the emoji grids). */
public class DuiaImgPagerAdapter extends PagerAdapter {
    private final List<? extends View> views;

    public DuiaImgPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
