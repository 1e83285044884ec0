/*
 * Hosts the registration steps in a pager the user can't swipe, and moves between them only on
 * EventBus events. IntPair events, posted by the back handling here, move to any page and finish
 * the screen when the target is below 0. LabeledRange and RangeInfo events move on only when the
 * pager is on their start page, so an event from a page no longer shown is ignored. A Marker
 * event, or stepping back from page 0, closes the screen, and leaving it cancels the shared code
 * countdown.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.register.adapter.RegisterPagerAdapter;
import duia.duiaapp.login.ui.userlogin.register.entity.IntPair;
import duia.duiaapp.login.ui.userlogin.register.entity.LabeledRange;
import duia.duiaapp.login.ui.userlogin.register.entity.RangeInfo;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册分步界面: phone, code, password and nickname pages. A page moves on by posting its value
 * with the page it leaves and the page to show.
 */
public class RegisterActivity extends DActivity {

    private TitleView titleView;
    private FixedIndicatorView indicatorView;
    private NoFlyingViewPager viewPager;
    IndicatorViewPager indicatorViewPager;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_bindphone;
    }

    @Override
    public void initDataBeforeView() {
        // Stores the scheme extras only when present, so without them the tracker keeps the bundle
        // it already holds.
        if (getIntent().getBundleExtra("scheme") != null) {
            TongjiTracker.getInstance().setParams(getIntent().getBundleExtra("scheme"));
        }
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.fiview_bindphone);
        viewPager = (NoFlyingViewPager) FBIA(R.id.viewpager_bindphone);
        titleView = (TitleView) FBIA(R.id.titleview);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.white)
                .setMiddleText("", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
        // Keeps the fragments within four pages of the current one alive, so a step's fragment and
        // what was typed in it survive moving ahead and back.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setIsCanScroll(false);
        indicatorView.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new RegisterPagerAdapter(getSupportFragmentManager(), getApplicationContext()));
        // An SMS login with a new phone (LoginMsgFragment) sends the page after its checked code.
        indicatorViewPager.setCurrentItem(getIntent().getIntExtra("jump", 0), false);
    }

    private void goBack() {
        // Example: on page 2 this posts IntPair(2, 1) and jump2Index shows page 1; on page 0 it
        // posts IntPair(0, -1) and the screen finishes.
        int current = indicatorViewPager.getCurrentItem();
        EventBusHelper.post(new IntPair(current, current - 1));
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(IntPair pair) {
        if (pair != null) {
            if (pair.end >= 0) {
                indicatorViewPager.setCurrentItem(pair.end, true);
            } else {
                finish();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Vcode(LabeledRange range) {
        // The start check drops a range posted for a page other than the current one; a negative
        // end is also ignored here, unlike IntPair, where it closes the screen.
        if (range != null && viewPager.getCurrentItem() == range.start && range.end >= 0) {
            indicatorViewPager.setCurrentItem(range.end, true);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2SetPW(RangeInfo info) {
        if (info != null && viewPager.getCurrentItem() == info.start && info.end >= 0) {
            indicatorViewPager.setCurrentItem(info.end, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(Marker marker) {
        // The guard keeps a second Marker, or one arriving while the screen is already closing,
        // from calling finish again.
        if (!isFinishing())
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press steps back, so holding the back key doesn't walk
        // through several pages; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is shared with the phone step, which reuses a running one; cancelling here
        // ends it once the registration screen is gone.
        CountdownHelper.cancel();
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
