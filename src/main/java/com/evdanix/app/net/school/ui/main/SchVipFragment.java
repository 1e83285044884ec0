/*
 * Shows a grid of shortcut buttons, each of which opens another screen by route or calls a helper
 * when tapped. The mock-exam button is the only one that fetches data first: it asks SchMainVM for
 * a MockConfig and hands the result to openMockExam, which picks the exam screen from the config
 * and the login state. initViewModel must have run before that button is tapped, because its
 * handler uses viewModel. None of the other buttons check login.
 */
package com.evdanix.app.net.school.ui.main;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.bean.MockConfig;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.viewmodel.SchMainVM;
import com.evdanix.clockin.starter.ClockInStarterImpl;
import com.evdanix.preload.PreloadHelper;
import com.evdanix.mock.MockManager;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.pysun.http.ConsumerObserver;

import io.reactivex.functions.Consumer;

public class SchVipFragment extends TabBaseFragment {

    private SchMainVM viewModel;

    @Override
    public void onTabSelected(int position) {
        // Uses a full-screen, transparent status bar, unlike the user tab's white one, and
        // re-applies it on every selection of the tab.
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.transenter)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sch_vip_fragment;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Only the mock-exam handler uses this view model.
        viewModel = ViewModelProviders.of(this).get(SchMainVM.class);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        view.findViewById(R.id.sch_living).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter
                        .getInstance()
                        .build(
                                "/sch/living/SchLivingActivity")
                        .navigation();
            }
        });

        view.findViewById(R.id.sch_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter
                        .getInstance()
                        .build(
                                "/sch/user/KSchSettingActivity")
                        .navigation();
            }
        });

        view.findViewById(R.id.sch_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter
                        .getInstance()
                        .build(
                                "/sch/video/VideoListActivity")
                        .navigation();
            }
        });
        view.findViewById(R.id.sch_luntan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreloadHelper.openForum(getActivity());

            }
        });
        view.findViewById(R.id.sch_clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new starter is created on every tap rather than kept in a field.
                new ClockInStarterImpl().start(getActivity());

            }
        });

        view.findViewById(R.id.sch_mock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a success consumer is supplied, and the fetched config is always opened
                // with class id 0.
                viewModel.fetchMockConfig(SharedPrefsHelper.getStoredId(getContext())).subscribe(new ConsumerObserver<>(new Consumer<MockConfig>() {
                    @Override
                    public void accept(MockConfig mockConfig) throws Exception {
                        openMockExam(0, mockConfig, getContext());
                    }
                }));
            }
        });

        view.findViewById(R.id.sch_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter
                        .getInstance()
                        .build(
                                "/sch/user/post/MyPostActivity")
                        .navigation();
            }
        });

                view.findViewById(R.id.sch_tiku).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QbankTransferHelper.toHomePage();
                    }
                });
    }

    /**
     * Does nothing for a null config or for a class id other than 0 or 1, and both ids follow the
     * same rules. With mock equal to 1, a mockLimit of 1 starts the exam order and any other limit
     * opens the ongoing list; for example, mock 1 with limit 0 gives the list. With any other mock
     * value, a logged-in user starts the exam and a logged-out user is sent to the login screen
     * with the home-page tags.
     */
    private void openMockExam(int classId, MockConfig mockBean, Context context) {
        if (mockBean == null) {
            return;
        }

        if (classId == 0) {
            if (mockBean.getMock() == 1) {
                if (mockBean.getMockLimit() == 1) {
                    MockManager.getInstance().startExamOrder(
                            context, classId, SharedPrefsHelper.getStoredId(context));
                } else {
                    MockManager.getInstance().startOnGoingList(
                            context, classId, SharedPrefsHelper.getStoredId(context));
                }
            } else {
                if (SkuSwitchHelper.isLoggedIn()) {
                    MockManager.getInstance().startExam(
                            context, classId, SharedPrefsHelper.getStoredId(getContext()));
                } else {
                    SkuSwitchHelper.startLogin(
                            context,
                            SharedPrefsHelper.getStoredId(context),
                            "home_page",
                            "r_syzcwz_homeregister");
                }
            }
        } else if (classId == 1) {
            if (mockBean.getMock() == 1) {
                if (mockBean.getMockLimit() == 1) {
                    MockManager.getInstance().startExamOrder(
                            context, classId, SharedPrefsHelper.getStoredId(context));
                } else {
                    MockManager.getInstance().startOnGoingList(
                            context, classId, SharedPrefsHelper.getStoredId(context));
                }
            } else {
                if (SkuSwitchHelper.isLoggedIn()) {
                    MockManager.getInstance().startExam(
                            context, classId, SharedPrefsHelper.getStoredId(context));
                } else {
                    SkuSwitchHelper.startLogin(
                            context,
                            SharedPrefsHelper.getStoredId(context),
                            "home_page",
                            "r_syzcwz_homeregister");
                }
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {}

    @Override
    public void onTabReselected(int position) {}

}
