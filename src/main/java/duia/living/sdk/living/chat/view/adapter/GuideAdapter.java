/*
 * Pages through a fixed list of prebuilt views in a ViewPager. A view is added to the container
 * when its page is created and removed when it is destroyed, and each page's key object is the
 * view itself.
 */
package duia.living.sdk.living.chat.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuideAdapter extends PagerAdapter{
    List<View> mList;
    public GuideAdapter(List<View> mList) {
        this.mList=mList;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is reused each time its page is created, so it must have no
        // parent when it is added.
        View view = mList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

}
