/*
 * Runs the three-page retrieve flow in a pager with an indicator, and changes pages in response to
 * EventBus events rather than direct calls from the pages. Back presses from the title bar and
 * from the hardware key both post an IntPair. jump2Index moves to that pair's end page, or
 * finishes the activity when the end is negative. TabInfo and StepInfo events move forward only
 * when their code matches the visible page. Scrolling is switched off after each finished
 * transition and back on before each programmatic move, and the shared countdown is cancelled when
 * the activity is destroyed.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.register.entity.IntPair;
import duia.duiaapp.login.ui.userlogin.retrieve.adapter.RetrievePagerAdapter;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.StepInfo;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.TabInfo;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回密码分步界面
 */
public class RetrievePhoneActivity extends DActivity {

    private TitleView titleView;
    private FixedIndicatorView indicatorView;
    private NoFlyingViewPager viewPager;
    /**
     * Set in initView and read by both back handlers and all three event handlers to find and
     * change the current page.
     */
    IndicatorViewPager indicatorViewPager;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_bindphone;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.fiview_bindphone);
        viewPager = (NoFlyingViewPager) FBIA(R.id.viewpager_bindphone);
        titleView = (TitleView) FBIA(R.id.titleview);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        titleView
                .setBgColorRes(R.color.white)
                .setMiddleText("", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors onKeyDown: from page n > 0 it posts (n, n - 1), e.g. (2, 1) on
                        // the third page; from page 0 it posts (0, -1).
                        if(indicatorViewPager.getCurrentItem() > 0) {
                            EventBusHelper.post(new IntPair(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                        } else if(indicatorViewPager.getCurrentItem() == 0) {
                            EventBusHelper.post(new IntPair(0, -1));
                        }
                    }
                });

        // A limit of 4 keeps all three pages alive, so their fields, such as the phone and code
        // held by the set-password page, survive page moves.
        viewPager.setOffscreenPageLimit(4);
        indicatorView.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);

        indicatorViewPager.setAdapter(new RetrievePagerAdapter(getSupportFragmentManager(), getApplicationContext(), 3));

        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View onscroView, int index, float offect) {

                // Exact float match: only a transition reported at offset 1 turns scrolling off,
                // and each event handler turns it back on before calling setCurrentItem.
                if (offect == 1) {
                    viewPager.setIsCanScroll(false);
                }
            }
        });
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(IntPair pair) {
        // Scrolling is re-enabled even when pair is null and nothing moves.
        viewPager.setIsCanScroll(true);
        if(pair != null) {
            // A non-negative end animates to that page; a negative end, such as -1, closes the
            // activity instead.
            if(pair.end >= 0) {
                indicatorViewPager.setCurrentItem(pair.end, true);
            } else {
                finish();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Vcode(TabInfo info) {
        viewPager.setIsCanScroll(true);
        // Events whose code differs from the visible page are ignored, e.g. code 0 moves the pager
        // only while page 0 is showing; a negative page is ignored too.
        if(info != null && viewPager.getCurrentItem() == info.code && info.page >= 0) {
            indicatorViewPager.setCurrentItem(info.page, true);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2SetPW(StepInfo info) {
        viewPager.setIsCanScroll(true);
        // Same gate as jump2Vcode, applied to StepInfo events.
        if(info != null && viewPager.getCurrentItem() == info.code && info.page >= 0) {
            indicatorViewPager.setCurrentItem(info.page, true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(indicatorViewPager.getCurrentItem() > 0) {
                EventBusHelper.post(new IntPair(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
            } else if(indicatorViewPager.getCurrentItem() == 0) {
                EventBusHelper.post(new IntPair(0, -1));
            }
            // Returning true consumes the first back event so the framework's own back handling
            // does not run for it; events with a repeat count above 0 reach super below.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CountdownHelper is called statically, so the countdown started by the phone page is
        // stopped here when the flow closes.
        CountdownHelper.cancel();
    }

    /**
     * Empty overrides: setup lives in findView and initView, and the only click handling is the
     * title-bar listener.
     */
    @Override
    public void initDataBeforeView() {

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
