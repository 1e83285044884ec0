/*
 * Supplies tab views and page fragments for a pager driven by IndicatorViewPager, with one page
 * each for phone entry, verification code and password. The page count comes from the constructor,
 * not from the fragment choices, and the pager gets a new fragment each time it asks for a page.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneFragment;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveSetPWFragment;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveVcodeFragment;

public class RetrievePagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private String[] titles = new String[]{"手机号","验证码","密码"};

    private Context context;
    /**
     * getCount returns this value as given. Only counts up to 3 map to real pages, because
     * getFragmentForPage returns null past position 2.
     */
    private int count;

    public RetrievePagerAdapter(FragmentManager fragmentManager, Context context, int count) {
        super(fragmentManager);
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused, and only a null convertView is inflated; the cast below
        // assumes the layout's root is a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_login_tabtop, container, false);
        }
        TextView textView = (TextView) convertView;
        // Each tab's text is set to empty, whatever the position.
        textView.setText("");
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {

        Fragment fragment = null;
        if (position==0){
            fragment = new RetrievePhoneFragment();
        }else if (1 == position){
            fragment = new RetrieveVcodeFragment();
        }else if (2 == position){
            fragment = new RetrieveSetPWFragment();
        }
        return fragment;
    }
}
