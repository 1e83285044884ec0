/*
 * Wires a horizontal banner RecyclerView to SchBannerVM and shows or hides it based on what a load
 * returns. The constructor fixes the layout, adapter, corner radius and source type. load then
 * queries the view model with the app type, the stored id and the requested banner type. A
 * non-empty result is pushed into ActivityBannerAdapter. An empty, null or failed result hides the
 * list.
 */
package com.evdanix.app.net.school.ui.banner;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.bean.AdvertisingVo;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.viewmodel.SchBannerVM;
import com.pysun.http.ConsumerObserver;

import io.reactivex.functions.Consumer;

import java.util.List;

public class BannerController {

    private AppCompatActivity activity;
    private RecyclerView recyclerView;
    private ActivityBannerAdapter adapter;
    private SchBannerVM viewModel;

    public BannerController(AppCompatActivity activity, RecyclerView recyclerView, int cornerRadius, int sourceType) {
        // Scoped to the activity, so controllers created in the same activity share one
        // SchBannerVM instance.
        viewModel = ViewModelProviders.of(activity).get(SchBannerVM.class);

        this.activity = activity;
        this.recyclerView = recyclerView;
        // Banners scroll sideways, and over-scroll glow is switched off.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new ActivityBannerAdapter(activity, cornerRadius, sourceType);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Each call subscribes again, and the latest result to arrive decides the list's visibility
     * and contents.
     */
    public void load(int bannerType){
        viewModel.loadBanner(
                AppConfig.getInstance().getAppType(),
                SharedPrefsHelper.getStoredId(activity),
                bannerType
        ).subscribe(new ConsumerObserver<List<AdvertisingVo>>(
                new Consumer<List<AdvertisingVo>>() {
                    @Override
                    public void accept(List<AdvertisingVo> advertisingVos) throws Exception {
                        showBanners(advertisingVos);
                    }

                    public void showBanners(List<AdvertisingVo> list) throws Exception {
                        // Hiding leaves any banners from an earlier load in the adapter, only
                        // invisible.
                        if (list == null || list.isEmpty()){
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setBanners(list);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable e) throws Exception {
                        // Errors are absorbed here by hiding the list, so a failed load looks the
                        // same as an empty one.
                        recyclerView.setVisibility(View.GONE);
                    }
                }
        ));
    }

}
