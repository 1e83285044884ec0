/*
 * Supplies the four pages of the registration pager. getCount takes its size from the title array.
 * getFragmentForPage builds a new fragment for each position, in the order phone, code, password,
 * nickname. getViewForTab inflates the tab views, but it clears their text, so the titles set only
 * the page count and are never shown.
 */
package duia.duiaapp.login.ui.userlogin.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterPhoneFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetNickFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetPWFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterVcodeFragment;

/**
 * 注册viewpager的适配器
 */
public class RegisterPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context context;
    /**
     * The length of this array is the page count. Adding a step needs a title here and a matching
     * branch in getFragmentForPage.
     */
    private String[] tabTitles = {"输入手机号", "输入验证码","设置密码","设置昵称"};

    public RegisterPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled convertView is reused. Only a null convertView causes a fresh inflation.
        View v = convertView;
        if (v == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.view_login_tabtop, container, false);

        }
        // The cast assumes the root of view_login_tabtop is a TextView. The text is set to an
        // empty string, so no tab shows a title.
        TextView textview = (TextView) v;
        textview.setText("");
        return v;
    }

    @Override
    public Fragment getFragmentForPage(int position) {

        if (position == 0) {
            return new RegisterPhoneFragment();
        } else if (1 == position) {
            return new RegisterVcodeFragment();
        }else if (2 == position) {
            return new RegisterSetPWFragment();
        }else if (3 == position) {
            return new RegisterSetNickFragment();
        }
        // Positions outside 0 to 3 return null. getCount keeps the pager inside that range.
        return null;
    }
}
