/*
 * Pages through a fixed list of views for the live room's bottom panel and, when a function string
 * is set, fills page 1 with a fragment. For position 1, instantiateItem loads either a goods list
 * fragment found by class name or a LivingMarkFragment, adding it to a layout id through the
 * fragment manager. setFuntionStr must be called before page 1 is instantiated for that choice to
 * apply. The score fragment's close callback moves the pager back to page 0.
 */
package duia.living.sdk.living.play.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.living.LivingScoreCallBack;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.living.play.view.LivingMarkFragment;

import java.util.List;

public class LivingBottomPageAdapter extends PagerAdapter {
    private List<View> list;
    FragmentManager supportFragmentManager;
    Fragment goodsListFragment;
    LivingSideViewPager vp_bottom_layout;
    /**
     * Stays null until page 1 is instantiated with a function string containing course and the
     * fragment is created.
     */
    public Fragment getGoodsListFragment() {
        return goodsListFragment;
    }

    public LivingBottomPageAdapter(FragmentManager supportFragmentManager, List<View> list, LivingSideViewPager viewPager) {
        super();
        this.supportFragmentManager = supportFragmentManager;
        this.list = list;
        this.vp_bottom_layout = viewPager;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int y) {
        try {
            // Detaches the view from any earlier parent first, because a view that already has a
            // parent cannot be added. Any failure is printed, and the method still returns the
            // view.
            if (list.get(y).getParent() != null)
                ((ViewGroup) (list.get(y).getParent())).removeView(list.get(y));
            container.addView(list.get(y));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Course takes priority: a string containing both course and score shows only the goods
        // list.
        if (!StringUtils.subStrNull(funtionStr).equals("")) {//显示 课程列表 或者是分数填写 页面
            if (y == 1) {
                if (funtionStr.contains("course")) {//展示 课程列表
                    try {
                        // The goods list class is loaded by name at runtime. If it is missing or
                        // cannot be instantiated, the exception is printed and no fragment is
                        // added.
                        goodsListFragment = (Fragment) Class.forName("pay.fragment.GoodsListFragment").newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putInt("skuId", LVDataTransfer.getInstance().getLvData().skuID);
                        bundle.putInt("userId", LVDataTransfer.getInstance().getLvData().userID);
                        bundle.putString("psw", LVDataTransfer.getInstance().getLvData().userPassWord);
                        bundle.putString("token", LVDataTransfer.getInstance().getLvData().threeLoginToken);
                        bundle.putString("deviceId", UiCommonUtils.getUniqueId(AppContext.getContext()));
                        // Any string containing courseClose also contains course, so it reaches
                        // this branch and only turns on the close button.
                        if (funtionStr.contains("courseClose")) {//是否显示 右上角关闭
                            bundle.putBoolean("isShowClose", true);
                        } else {
                            bundle.putBoolean("isShowClose", false);
                        }
                        goodsListFragment.setArguments(bundle);
                        // The container id must exist in the current layout. commit schedules the
                        // transaction rather than running it immediately.
                        supportFragmentManager.beginTransaction().add(R.id.f_goodlistLayout, goodsListFragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (funtionStr.contains("score")) {//展示 分数
                    try {
                        // gradeClose turns on the close option. Closing returns the pager to page
                        // 0 with animation.
                        livingMarkFragment=LivingMarkFragment.newInstance(funtionStr.contains("gradeClose")?true:false, new LivingScoreCallBack() {
                            @Override
                            public void ScoreCallBackClose() {
                                vp_bottom_layout.setCurrentItem(0,true);
                            }
                        });
                        supportFragmentManager.beginTransaction().add(R.id.f_markLayout, livingMarkFragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list.get(y);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    LivingMarkFragment livingMarkFragment;
    /**
     * 含 course 时显示课程列表，含 courseClose 时课程列表并且显示关闭
     */
    String funtionStr;

    /**
     * Only strings containing course or score change what page 1 shows; an empty string leaves
     * page 1 as the plain view.
     */
    public void setFuntionStr(String funtionStr) {

        this.funtionStr = funtionStr;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
