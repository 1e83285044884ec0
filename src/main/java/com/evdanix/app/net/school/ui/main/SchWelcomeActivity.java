/*
 * Loads the sku list through SchMainVM into a NavigatorSkuAdapter that this screen listens to.
 * Once the fetch finishes, the adapter receives either the list or, on failure, null. Picking any
 * entry routes to the main screen and finishes this one.
 */
package com.evdanix.app.net.school.ui.main;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.main.side.NavigatorSkuAdapter;
import com.evdanix.app.net.school.viewmodel.SchMainVM;

import io.reactivex.functions.Consumer;

/**
 * The welcome screen for a user who has not chosen what to study yet: lists the skus, and the one
 * picked (the list makes it the current sku) opens the main screen.
 */
@Route(path = "/sch/welcome/SchWelcomeActivity")
public class SchWelcomeActivity extends DuiaBaseActivity implements NavigatorSkuAdapter.OnSkuSelectListener {
    /**
     * Obtained through ViewModelProviders in initViewModel, so initView relies on the base class
     * calling initViewModel first.
     */
    private SchMainVM viewModel;
    private NavigatorSkuAdapter skuAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.sch_welcome_activity;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchMainVM.class);
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView skuList = findViewById(R.id.sch_welcome_sku_list);
        skuList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data. The rows arrive through updateData once the fetch completes.
        skuAdapter = new NavigatorSkuAdapter(this, null);
        skuAdapter.setOnSkuSelectListener(this);
        skuList.setAdapter(skuAdapter);
        // The subscription is handed to addDisposable, which holds it for this screen.
        addDisposable(viewModel.fetchMainSkus(this).subscribe(new Consumer<java.util.List<BigMainBean>>() {
            @Override
            public void accept(java.util.List<BigMainBean> bigMainBeans) throws Exception {
                skuAdapter.updateData(bigMainBeans);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a failed fetch the adapter receives null and no retry is made here.
                skuAdapter.updateData(null);
            }
        }));
    }

    @Override
    public void onSkuSelect(int sku, int position, BigMainBean bigMainBean) {
        // The sku, position and bean arguments are not read here. The main screen is opened
        // without extras, so it starts on its home tab.
        ARouter.getInstance().build("/sch/ui/main/SchMainActivity").navigation();
        // Finishing keeps this screen out of the back stack behind the main screen.
        finish();
    }
}
