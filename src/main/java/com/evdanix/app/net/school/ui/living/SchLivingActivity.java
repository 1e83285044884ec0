/*
 * Hosts a single LivingFragment in R.id.sch_content under the ARouter path
 * "/sch/living/SchLivingActivity". When launched with a PubicClassBean extra, it reports that
 * class through XnClassReporter.reportLiveClass as soon as it is created. ARouter.inject in
 * onCreate fills pubicClassBean before that check.
 */
package com.evdanix.app.net.school.ui.living;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.bean.PubicClassBean;
import com.evdanix.app.duiacommon.helper.XnClassReporter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.viewmodel.SchMainVM;

@Route(path = "/sch/living/SchLivingActivity")
public class SchLivingActivity extends DuiaBaseActivity {
    private static final String TAG = SchLivingActivity.class.getSimpleName();

SchMainVM mainVM;
/**
 * Public so the ARouter injector in this package can assign it directly.
 */
public PubicClassBean pubicClassBean;
    private LivingFragment livingFragment;

    @Override
    protected void setThemeColor(int color) {
        // Ignores the passed color and always applies R.color.app_living_bg_color.
        super.setThemeColor(R.color.app_living_bg_color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sch_living_activity;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        mainVM = ViewModelProviders.of(this).get(SchMainVM.class);
    }

    @Override
    public void initView() {
        super.initView();
         livingFragment = new LivingFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // An existing fragment found by tag, such as one restored by the fragment manager, is
        // reused instead of the new instance, so the list is not duplicated.
        Fragment fragment = fm.findFragmentByTag(LivingFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = livingFragment;
        }
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        transaction.replace(R.id.sch_content, fragment, LivingFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the null check, because the injector is what sets pubicClassBean from
        // the Intent.
        ARouter.getInstance().inject(this);
        if(pubicClassBean!=null){
            XnClassReporter.reportLiveClass(this,pubicClassBean);
        }
    }
}
