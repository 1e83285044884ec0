/*
 * Supplies the pages and tab headers for a three-step auth pager: phone entry, verification code,
 * then setting a password. The caller's count decides how many of these pages exist, and each
 * page's fragment is created on request by position.
 */
package duia.duiaapp.login.ui.userlogin.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthSetPWFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthVcodeFragment;

public class AuthTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] TAB_TITLES = new String[]{"手机号", "验证码", "密码"};
    private Context context;
    private int count;

    /**
     * count should be between 0 and 3, because getFragmentForPage only knows positions 0 to 2.
     */
    public AuthTabAdapter(FragmentManager fragmentManager, Context context, int count) {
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
        if (convertView == null) {
            // A header view is inflated only when no recycled one is given; the layout's root is
            // cast to TextView below, so it must be one.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_login_tabtop, container, false);
        }
        TextView textView = (TextView) convertView;
        // Every tab header is cleared to empty text, so the tabs show no label.
        textView.setText("");
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        if (0 == position) {
            return new AuthPhoneFragment();
        } else if (1 == position) {
            return new AuthVcodeFragment();
        } else if (2 == position) {
            return new AuthSetPWFragment();
        }
        // Any position above 2 gets null, e.g. a count of 4 would ask for a fragment at position 3
        // and receive null.
        return null;
    }
}
