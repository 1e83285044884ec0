/*
 * Feeds the two-tab login pager: one TextView title and one new fragment per position, with
 * LoginMsgFragment at 0 and LoginPWFragment at 1.
 */
package duia.duiaapp.login.ui.userlogin.login.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.view.LoginMsgFragment;
import duia.duiaapp.login.ui.userlogin.login.view.LoginPWFragment;

public class LoginTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    /**
     * The order must match getFragmentForPage; getCount is taken from this array, so a third title
     * would get a null fragment.
     */
    private String[] titles = {"验证码登录", "密码登录"};

    public LoginTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The layout's root must be a TextView for the cast below; a recycled view is reused
            // and only its text is reset.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_login_tabtop, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Builds a new fragment each time the pager asks; positions outside 0 and 1 give null.
        if (position == 0) {
            return new LoginMsgFragment();
        } else if (1 == position) {
            return new LoginPWFragment();
        }
        return null;
    }
}
