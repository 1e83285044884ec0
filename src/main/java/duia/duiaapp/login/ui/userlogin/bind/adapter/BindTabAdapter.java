/*
 * Drives a three-page pager for the bind flow. Each tab view is inflated from one shared layout
 * and left blank, and each page position is mapped to a newly built fragment. The number of pages
 * comes from the constructor argument.
 */
package duia.duiaapp.login.ui.userlogin.bind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.bind.view.BindPhoneFragment;
import duia.duiaapp.login.ui.userlogin.bind.view.BindSetNickFragment;
import duia.duiaapp.login.ui.userlogin.bind.view.BindVcodeFragment;

public class BindTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context context;
    /**
     * Number of pages reported to the pager. getFragmentForPage builds pages only for positions 0
     * to 2.
     */
    private int count;
    private String[] titles = new String[]{"绑定手机号", "验证码", "昵称"};

    public BindTabAdapter(FragmentManager fragmentManager, Context context, int count) {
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
        // Inflates only when the pager has no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_login_tabtop, container, false);
        }
        TextView textView = (TextView) convertView;
        // Clears the text, so every tab shows no label.
        textView.setText("");
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {

        // Positions map in order to the phone, verification-code and nickname fragments. Any other
        // position returns null.
        if (position == 0) {
            return new BindPhoneFragment();
        } else if (1 == position) {
            return new BindVcodeFragment();
        } else if (2 == position) {
            return new BindSetNickFragment();
        }
        return null;
    }
}
