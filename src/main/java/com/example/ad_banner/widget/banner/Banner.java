/*
 * Builds a ViewPager carousel through a chain of calls. setImageLoader, setImages and
 * setOnBannerListener store settings. start() turns each image into a View through the loader and
 * installs an adapter over those views. startAutoPlay posts a main-thread task that advances one
 * page every 2000 ms, and the task reposts itself only while autoPlaying is true and there are two
 * or more pages.
 */
package com.example.ad_banner.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.ad_banner.widget.banner.listener.OnBannerListener;
import com.example.ad_banner.widget.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图，自动翻页，点到最后一张后回到第一张
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    /**
     * setImages copies items in, so later changes to the caller's list have no effect until
     * setImages is called again.
     */
    private final List<Object> images = new ArrayList<>();
    /**
     * Rebuilt on each start(); the adapter adds and removes these same View objects instead of
     * creating new ones.
     */
    private final List<View> imageViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = 1;
    private final int delayTime = 2000;
    private boolean autoPlaying;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1 && autoPlaying) {
                // Modulo wraps the last page to the first: with 3 pages, item 2 gives (2 + 1) % 3
                // = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                // Because the repost sits inside the check, the loop ends for good once the check
                // fails, until startAutoPlay posts it again.
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            // Replaces ViewPager's private mScroller field with a BannerScroller through
            // reflection; if the field can't be found or set, the trace prints and the pager keeps
            // its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new BannerScroller(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        // A null list throws NullPointerException from addAll after images has already been
        // cleared.
        images.addAll(imageUrls);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        imageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            // Needs setImageLoader first; with a null loader and at least one image, this throws
            // NullPointerException.
            View view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), view);
            // Copied to a final local so that each click reports the index of its own image.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(position);
                    }
                }
            });
            imageViews.add(view);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = imageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public void startAutoPlay() {
        // Stopping first removes any queued task, so repeated calls never leave two tasks posted.
        stopAutoPlay();
        autoPlaying = true;
        handler.postDelayed(autoPlayTask, delayTime);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so the handler stops turning pages and holding this view after
        // detach.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
