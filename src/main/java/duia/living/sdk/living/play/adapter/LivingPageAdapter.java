/*
 * Feeds a list of fragments to an indicator view pager, with one page per fragment and an empty
 * TextView as each tab.
 */
package duia.living.sdk.living.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class LivingPageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<Fragment> fragments;
    private Context context;
    public LivingPageAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragments) {
        super(fragmentManager);
        this.context=context;
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, and getFragmentForPage returns null instead of throwing.
        return fragments==null?0:fragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A new blank tab view is built on every call; convertView is not reused.
        TextView textView =new TextView(context);
        textView.setText("");
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int i) {
        return fragments!=null?fragments.get(i):null;
    }
}
