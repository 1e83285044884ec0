/*
 * Shows a list of image URLs full screen in a swipeable pager, starting at the tapped index and
 * marking the current page with a row of dots. Each page loads a full-size URL with a
 * low-resolution preview and falls back to the given URL if that load fails. Once an image has
 * loaded, a long press offers to save its cached file to the image folder after asking for storage
 * permission. Back fades the background out before closing, while a tap on the root layout closes
 * at once.
 */
package com.evdanix.duiba.duiabang_core.ShowBigImage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.duiba.duiabang_core.R;
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity;
import com.evdanix.duiba.duiabang_core.file.FileUtils;
import com.evdanix.duiba.duiabang_core.view.ActionSheet;
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.MultiTouchViewPager;
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoClickListener;
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView;
import com.evdanix.library.util.DensityUtil;
import com.evdanix.library.util.FrescoUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowImageArrayActivity extends BaseActivity implements PhotoClickListener.OnOneClickListener {
    private LayoutInflater inflater;
    /**
     * May be null if the starting intent lacks the extra. Its size sets the page count and the
     * number of dots.
     */
    private ArrayList<String> imageUrls;//传过来的图片url数组
    private int clickIndex;//点击的图片index

    private View mainLayout;//根布局
    private View backgroundImageView;//背景
    private MultiTouchViewPager viewPager;
    LinearLayout dotsLayout;//页签容器
    /**
     * Holds one dot per URL, indexed the same as imageUrls.
     */
    private ImageView[] dots;

    @Override
    public int getLayoutId() {
        return R.layout.duiabang_activity_show_iocarray;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (MultiTouchViewPager) findViewById(R.id.ioc_viewpager);
        mainLayout = findViewById(R.id.layout_main);
        backgroundImageView = findViewById(R.id.backgroundimageview);
        // This path calls finish directly, without the fade that back uses.
        mainLayout.setOnClickListener(finishClickListener);
        // Must run before initDotsAndPager, because the dots and the adapter are built from
        // imageUrls and clickIndex.
        readIntentExtras();
        initDotsAndPager();
        // Fades the background in over 200ms. With fillAfter false, the background returns to its
        // normal look when the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(false);
        backgroundImageView.startAnimation(alphaAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * clickIndex defaults to 0. The inflater is created here because the pager adapter uses it for
     * every page.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        imageUrls = intent.getStringArrayListExtra("imgList");
        clickIndex = intent.getIntExtra("clickIndex", 0);
        this.inflater = LayoutInflater.from(this);
    }

    private void initDotsAndPager() {
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

        // The dots are still built for a single image, only hidden.
        if (imageUrls.size() <= 1) {
            dotsLayout.setVisibility(View.GONE);
        }

        dots = new ImageView[imageUrls.size()];
        for (int i = 0; i < dots.length; i++) {
            ImageView iv_dotImg = new ImageView(this);

            // Each dot is a 10dp square with a 4dp gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 10f), DensityUtil.dp2px(this, 10f));
            params.setMargins(DensityUtil.dp2px(this, 4f), 0, 0, 0);
            iv_dotImg.setLayoutParams(params);
            iv_dotImg.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_dotImg.setImageResource(R.drawable.duiabang_radio_bt_light1);
            dotsLayout.addView(iv_dotImg);

            dots[i] = iv_dotImg;
        }

        // The page listener is attached only after setCurrentItem, so the first dot must be
        // selected by hand. If clickIndex is outside the list, no dot is selected.
        updateDots(clickIndex);

        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(clickIndex);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each page is a freshly inflated view added to the container and removed again in
     * destroyItem.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View imageLayout = inflater.inflate(R.layout.duiabang_shwoioc_item, container, false);
            final PhotoDraweeView imageView = ((PhotoDraweeView) imageLayout.findViewById(R.id.ioc));

            // The result of this call serves as the fallback address when the main load fails.
            String url = HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion(imageUrls.get(position));
            ProgressBarDrawable hierarchy = new ProgressBarDrawable();
            hierarchy.setColor(getResources().getColor(R.color.bang_color1));
            // Strips a "_sl." or "_sl2." marker to get the full-size address. For example,
            // "x/p_sl2.png" becomes "x/p.png", and "_sl" is then put back before the last dot to
            // give the preview "x/p_sl.png".
            final String downloadCacheUrl = url.replace("_sl.", ".").replace("_sl2.", ".");

            StringBuffer smallImageBuilder = new StringBuffer(downloadCacheUrl);
            //在扩展名前插入"_sl"作为低分辨率图片地址
            if (downloadCacheUrl.contains(".")) {
                smallImageBuilder = smallImageBuilder.insert(downloadCacheUrl.lastIndexOf("."), "_sl");
            } else {
                // Without a dot, the preview uses the completed URL unchanged.
                smallImageBuilder = new StringBuffer(url);
            }


            // Loads the full-size URI with the small one as preview, fitted to the centre, with a
            // progress bar in the app colour.
            FrescoUtils.loadImage(ShowImageArrayActivity.this, imageView,
                    FrescoUtils.toUri(downloadCacheUrl),
                    FrescoUtils.toUri(smallImageBuilder.toString()), -1, -1, null,
                    null, false, 0, 0, 0, ScalingUtils.ScaleType.FIT_CENTER,
                    hierarchy, new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                            // The full-size URL is handed on so that a later save looks up the
                            // file cached under that address.
                            onImageLoaded(imageInfo, imageView, downloadCacheUrl);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                            controllerBuilder.setUri(FrescoUtils.toUri(HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion(imageUrls.get(position))));
                            controllerBuilder.setOldController(imageView.getController());
                            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {

                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                    onImageLoaded(imageInfo, imageView, HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion(imageUrls.get(position)));
                                }
                            });
                            imageView.setController(controllerBuilder.build());
                        }
                    });


            // The page is added before it is returned, because isViewFromObject matches the
            // returned object against the child views.
            container.addView(imageLayout);

            imageView.setOnPhotoDraweeViewOneClickListener(ShowImageArrayActivity.this);

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    @Override
    public void finishWithAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(150);
                    finish();
                    overridePendingTransition(0, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        backgroundImageView.startAnimation(alphaAnimation);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void click(View v) {

    }

    /**
     * Loops over imageUrls.size(), which relies on dots having been built with the same length.
     */
    private void updateDots(int selectPosition) {
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i == selectPosition) {
                dots[i].setSelected(true);
            } else {
                dots[i].setSelected(false);
            }
        }

    }

    /**
     * 保存图片到本地
     */
    public void saveImage(final Context context, final Uri uri, final String name) {
        new ActionSheet(context)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem("保存", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        new com.tbruyelle.rxpermissions2.RxPermissions(ShowImageArrayActivity.this)
                                .request("android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE")
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        handlePermission(aBoolean);
                                    }

                                    public void handlePermission(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {

                                            File file = FrescoUtils.getCachedFile(uri);
                                            if (file == null) {
                                                return;
                                            }
                                            String filePath = FileUtils.getImgDir(ShowImageArrayActivity.this)
                                                    + File.separator + name + ".jpg";
                                            // The last argument passed to copyFile is true.
                                            if (!FileUtils.copyFile(file.getAbsolutePath(), filePath, true)) {
                                                Toast.makeText(context,
                                                        context.getString(R.string.kjb_lib_save_fail),
                                                        Toast.LENGTH_LONG).show();
                                            } else {
                                                Uri intentUri = Uri.fromFile(new File(filePath));
                                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intentUri));
                                                Toast.makeText(context,
                                                        context.getString(R.string.kjb_lib_already_save_to)
                                                                + filePath,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            // After a denial, a false rationale result means the
                                            // user chose not to be asked again, so the two
                                            // messages tell permanent refusal apart from a plain
                                            // denial.
                                            boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(ShowImageArrayActivity.this,
                                                    "android.permission.WRITE_EXTERNAL_STORAGE");
                                            if (neverAsk) {
                                                Toast.makeText(context, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(context, "未能获取到相关读写权限", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    }
                                });
                    }
                })
                .show();

    }

    /**
     * When imageInfo is null, the view gets neither its size nor the long-press save.
     */
    private void onImageLoaded(ImageInfo imageInfo, final PhotoDraweeView imageView, final String url) {
        Log.e("loadNetImageByWH", "onFinalImageSet");
        if (imageInfo == null) {
            return;
        }
        int w = imageInfo.getWidth();
        int h = imageInfo.getHeight();
        imageView.setImageSize(w, h);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // "hh" is the 12-hour clock, so 13:05:09 gives "010509" in the file name.
                saveImage(ShowImageArrayActivity.this, FrescoUtils.toUri(url), new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()));
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });


    }

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击根布局时关闭页面
            if (v.getId() == R.id.layout_main) {
                finish();
            }
        }
    };

    /**
     * The URL list and index are stored under "imgList" and "clickIndex", the keys
     * readIntentExtras reads.
     */
    public static void start2(Context context, ArrayList<String> url, int clickIndex) {
        Intent intent = new Intent(context, ShowImageArrayActivity.class);
        // Any non-null context passes this check, so FLAG_ACTIVITY_NEW_TASK is always set, and
        // callers without an activity can start the screen.
        if (context instanceof Context) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("imgList", url);
        intent.putExtra("clickIndex", clickIndex);
        context.startActivity(intent);
    }
}
