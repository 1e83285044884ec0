/*
 * Hosts the binding flow as a pager that the user cannot swipe, and changes pages only in response
 * to EventBus events. Back presses from the title bar or the hardware key post an IntPair of the
 * current and target page. jump2Index then shows the target, or finishes the activity when the
 * target is negative. BindLabelInfo and BindStatusInfo events from the pages move the flow
 * forward, but only when the pager is on the page the event names. On destroy, a stored user that
 * lacks a username or mobile is cleared, and the shared countdown is cancelled.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.bind.bean.BindLabelInfo;
import duia.duiaapp.login.ui.userlogin.bind.bean.BindStatusInfo;
import duia.duiaapp.login.ui.userlogin.bind.adapter.BindTabAdapter;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.register.entity.IntPair;
import duia.duiaapp.login.ui.userlogin.view.NoFlyingViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends DActivity {
    //viewpager
    private NoFlyingViewPager viewPager;
    //tab指示器
    private FixedIndicatorView indicatorView;
    IndicatorViewPager indicatorViewPager;
    //标题
    private TitleView titleView;
    //传过来的索引
    private int jumpIndex;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_bindphone;
    }

    @Override
    public void initDataBeforeView() {
        // Start page from the intent. -1 means none was given, so the pager stays on page 0 and
        // back presses only step back one page at a time.
        jumpIndex = getIntent().getIntExtra("jump", -1);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.fiview_bindphone);
        viewPager = (NoFlyingViewPager) FBIA(R.id.viewpager_bindphone);
        titleView = (TitleView) FBIA(R.id.titleview);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.white).setMiddleText("", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On page 0 the target is -1, which makes jump2Index finish the activity.
                        if (indicatorViewPager.getCurrentItem() > 0) {
                            EventBusHelper.post(new IntPair(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                        } else if (indicatorViewPager.getCurrentItem() == 0) {
                            EventBusHelper.post(new IntPair(0, -1));
                        }
                    }
                });
        // Pages up to four away from the current one stay alive, so each page keeps its input and
        // state while the flow moves back and forth.
        viewPager.setOffscreenPageLimit(4);
        indicatorView.setAlpha(0.5f);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new BindTabAdapter(getSupportFragmentManager(), getApplicationContext(), 3));
        // 切换完成后禁止手动滑动
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.Indicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int i, float v) {
                // A value of 1 marks a finished transition, and swiping is locked again at that
                // point. Each event handler below unlocks it right before its own page change.
                if (v == 1) {
                    viewPager.setIsCanScroll(false);
                }
            }
        });

        if (jumpIndex != -1)
            indicatorViewPager.setCurrentItem(jumpIndex, true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDataAfterView() {

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(IntPair pair) {
        // Unlocked before setCurrentItem so the pager can move. The transition listener locks it
        // again once the move completes.
        viewPager.setIsCanScroll(true);
        if (pair != null) {
            if (pair.end >= 0) {
                indicatorViewPager.setCurrentItem(pair.end, true);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jumpBind2Code(BindLabelInfo bindLabelInfo) {
        viewPager.setIsCanScroll(true);
        // Acts only when the pager is on the page named by kind, so an event meant for another
        // page does not move the flow. A negative size is ignored.
        if (bindLabelInfo != null && viewPager.getCurrentItem() == bindLabelInfo.kind) {
            if (bindLabelInfo.size >= 0)
                indicatorViewPager.setCurrentItem(bindLabelInfo.size, true);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jumpBind2SetNick(BindStatusInfo bindStatusInfo) {
        viewPager.setIsCanScroll(true);
        // Uses the same page guard as jumpBind2Code, here for the step from code verification to
        // the nickname page.
        if (bindStatusInfo != null && viewPager.getCurrentItem() == bindStatusInfo.kind) {
            if (bindStatusInfo.size >= 0)
                indicatorViewPager.setCurrentItem(bindStatusInfo.size, true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 避免按住后退键重复回调
            // When a start page was given, back on that page closes the activity instead of
            // stepping to earlier pages. Example: with jumpIndex 1 and the pager on page 2, back
            // posts (2, 1) and shows page 1. A second back finishes the activity.
            if (jumpIndex > -1) {
                if (indicatorViewPager.getCurrentItem() == jumpIndex) {
                    finish();
                } else if (indicatorViewPager.getCurrentItem() > 0) {
                    EventBusHelper.post(new IntPair(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
                } else if (indicatorViewPager.getCurrentItem() == 0) {
                    EventBusHelper.post(new IntPair(0, -1));
                }
            } else if (indicatorViewPager.getCurrentItem() > 0) {
                EventBusHelper.post(new IntPair(indicatorViewPager.getCurrentItem(), indicatorViewPager.getCurrentItem() - 1));
            } else if (indicatorViewPager.getCurrentItem() == 0) {
                EventBusHelper.post(new IntPair(0, -1));
            }
            // The key is consumed in every branch, so default back handling never closes the
            // activity on its own.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(Marker marker) {
        // A Marker event closes the flow. The isFinishing check avoids calling finish twice.
        if (!isFinishing())
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A user that still lacks a username or mobile when the flow closes is dropped from the
        // stored session.
        if (LoginUserInfoHelper.getInstance().getUserInfo() != null) {
            if (TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getUserInfo().getUsername()) || TextUtils.isEmpty(LoginUserInfoHelper.getInstance().getUserInfo().getMobile())) {
                LoginUserInfoHelper.getInstance().clearUserInfo();
            }
        }
        // Stops the countdown that BindPhoneFragment starts after a code is sent.
        CountdownHelper.cancel();
    }
}
