/*
 * Hosts the pages of the third-party-login phone-binding flow in a ViewPager tied to a fixed tab
 * indicator, and moves between those pages only in response to EventBus events. The title-bar back
 * button and the hardware back key both post an IntPair naming the current page and the one before
 * it. jump2Index, jump2AuthCode and jump2AuthSetPW each turn scrolling back on before changing
 * page, and the indicator's transition listener turns it off again once a transition reaches 1.0.
 * A Marker event or a back step below page 0 closes the activity, and onDestroy cancels the shared
 * CountdownHelper timer.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.TongjiHelper;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.auth.adapter.AuthTabAdapter;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthBindParams;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthParams;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.register.entity.IntPair;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 三方登录，绑定手机号码
 */

public class AuthPhoneActivity extends DActivity {
    private FixedIndicatorView indicatorView;
    private NoFlyingViewPager viewPager;
    private TitleView titleView;
    /**
     * Pairs the indicator with the pager; it is created in initView, so the back handlers rely on
     * initView having run first.
     */
    IndicatorViewPager indicatorHelper;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_auth;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.fiview_auth);
        viewPager = (NoFlyingViewPager) FBIA(R.id.viewpager_auth);
        titleView = (TitleView) FBIA(R.id.titleview);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initDataAfterView() {
        TongjiHelper.registerTongji();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView
                .setBgColorRes(R.color.white)
                .setMiddleText("", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts (current, current - 1), which jump2Index turns into a step back;
                        // on page 0 it posts end -1, which makes jump2Index call finish().
                        if (indicatorHelper.getCurrentItem() > 0) {
                            EventBusHelper.post(new IntPair(indicatorHelper.getCurrentItem(), indicatorHelper.getCurrentItem() - 1));
                        } else if (indicatorHelper.getCurrentItem() == 0) {
                            EventBusHelper.post(new IntPair(0,-1));
                        }
                    }
                });
        // Keeps up to four pages on each side of the current one attached, so earlier pages keep
        // their entered state when the flow moves back.
        viewPager.setOffscreenPageLimit(4);
        indicatorView.setAlpha(0.5f);

        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        indicatorHelper.setAdapter(new AuthTabAdapter(getSupportFragmentManager(), getApplicationContext(), 3));
        indicatorView.setOnTransitionListener(new Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int i, float v) {
                // A transition value of 1.0 means the page change has completed; swiping is then
                // switched off, so only the event handlers below can move the pager.
                if (v == 1.0) {
                    viewPager.setIsCanScroll(false);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Priority 100 lets this handler run before lower-priority subscribers to the same event, and
     * MAIN runs it on the UI thread. A negative end finishes the activity; for example, IntPair(0,
     * -1) from page 0 closes the flow.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(IntPair parmas) {
        // Scrolling is re-enabled even when the event turns out to be null or carries a negative
        // end.
        viewPager.setIsCanScroll(true);
        if (parmas != null) {
            if (parmas.end >= 0) {
                indicatorHelper.setCurrentItem(parmas.end, true);
            } else {
                finish();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2AuthCode(AuthParams parms){
        viewPager.setIsCanScroll(true);
        if(parms!=null) {
            // Acts only when the event's type matches the page currently shown, so a request to
            // move from another page is ignored. A negative index leaves the page unchanged.
            if (viewPager.getCurrentItem() == parms.type) {
                if (parms.index >= 0) {
                    indicatorHelper.setCurrentItem(parms.index, true);
                }
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2AuthSetPW(AuthBindParams params) {
        viewPager.setIsCanScroll(true);
        if (params != null) {
            // Same gate as jump2AuthCode: the page must match params.type, and params.index must
            // be zero or more.
            if (viewPager.getCurrentItem() == params.type) {
                if (params.index >= 0) {
                    indicatorHelper.setCurrentItem(params.index, true);
                }
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, matching the title-bar back button; returning
        // true consumes it so the default back handling does not close the activity. Repeats from
        // a held key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (indicatorHelper.getCurrentItem() > 0) {
                EventBusHelper.post(new IntPair(indicatorHelper.getCurrentItem(), indicatorHelper.getCurrentItem() - 1));
            } else if (indicatorHelper.getCurrentItem() == 0) {
                EventBusHelper.post(new IntPair(0,-1));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(Marker marker) {
        // Closes the flow when a Marker event arrives, skipping finish() if the activity is
        // already finishing.
        if (!isFinishing())
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown that AuthPhoneFragment starts after a code is sent, so it does not
        // keep running after this screen is gone.
        CountdownHelper.cancel();
    }
}
