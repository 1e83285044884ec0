/*
 * Drives the home-page ad carousel. The constructor sets up the SSXBanner: a Glide image loader
 * with a placeholder and optional rounded corners, auto-play, and this object as the click
 * listener. showAdverts keeps the ad list, turns each ad into an image URL and starts the banner.
 * A click maps the slide position back to the stored ad, fires a repository request, then hands
 * the ad to SkuSwitchHelper. showAdverts must run before any click, since OnBannerClick reads the
 * stored list.
 */
package com.evdanix.app.net.school.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.app.duiacommon.bean.AdvertisingVo;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.repo.SchoolDataRepository;
import com.evdanix.ssx.lib_common.ui.widget.SSXBanner;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.ssx.lib_common.utils.transform.RoundedCornersTransformation;
import com.pysun.http.ConsumerObserver;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理首页Banner的一些动作
 */
public class AdvertBannerController implements OnBannerListener {
    private Context context;
    private SSXBanner banner;
    private List<AdvertisingVo> ads;
    private SchoolDataRepository advertRepository;

    public AdvertBannerController(Context context, SSXBanner banner, float radius, int _defaultImg) {
        this.context = context;
        this.banner = banner;

        RequestOptions options = new RequestOptions();
        // radius is in dp and converted to pixels; zero or negative leaves the images square.
        if (radius > 0) {
            options.transform(new RoundedCornersTransformation(ScreenUtil.dpToPx(radius), true, true, true, true));
        }
        options.placeholder(_defaultImg);
        banner.setImageLoader(new ImageLoaderInterface<ImageView>() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is one of the URL strings built in showAdverts, and every image shares the
                // same options.
                Glide.with(imageView).load(path.toString()).apply(options).into(imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }
        });
        advertRepository = new SchoolDataRepository();
        banner.isAutoPlay(true);
        banner.setOnBannerListener(this);
    }

    /**
     * The URL list is built in the same order as ads, so banner position i always matches
     * ads.get(i) in OnBannerClick.
     */
    public void showAdverts(List<AdvertisingVo> ads) {
        this.ads = ads;
        List<String> imgList = new ArrayList<>();
        for (AdvertisingVo item : ads) {
            imgList.add(ImageUrlBuilder.buildImageUrl(item.getImage()));
        }
        banner.setImages(imgList);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        // Each slide stays for 10000 ms, that is 10 seconds.
        banner.setDelayTime(10000);
        banner.start();
    }

    @Override
    public void OnBannerClick(int position) {
        AdvertisingVo item = ads.get(position);
        item.getType();
        // The id is widened to long for the request, and navigation below runs at once without
        // waiting for the reply.
        advertRepository.getKeTangInfo((long) item.getId())
                .subscribe(new ConsumerObserver(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        handleResult(s);
                    }

                    public void handleResult(String s) throws Exception {

                    }
                }));
        SkuSwitchHelper.handleAdvertising(context, item, position);
    }
}
