/*
 * Drives a DanmakuFlameMaster view for live bullet comments. The constructor converts the size
 * constants to pixels and builds one DanmakuContext. setDanmakuView prepares the view with an
 * empty parser and starts it once prepared. addDanmu and addDanmuList then push live scrolling
 * items stamped with the view's current time, styled by Danmu type and content; gift messages get
 * an inline image. pause, resume, show, hide, clean and destroy forward to the view, and each
 * checks first that a view is set.
 */
package duia.living.sdk.core.view.control.danmu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.model.Danmu;

import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕控制
 */
public class DanmuControl {
    private static final String TAG = "DanmuControl";
    private static final long ADD_DANMU_TIME = 1;

    /**
     * These start as dp or sp values and are overwritten with pixel values by setSize in the
     * constructor.
     */
    private float DANMU_TEXT_SIZE   = 15;
    private int   DANMU_PADDING     = 8;
    private int   DANMU_PADDING_INNER = 7;
    private int   DANMU_RADIUS      = 11;

    private IDanmakuView          mDanmakuView;
    private DrawHandler.Callback   callback;
    private BaseCacheStuffer.Proxy mCacheStufferAdapter;
    private DanmakuContext mDanmakuContext;

    // 初始化默认格式信息
    private final AndroidDisplayer.DisplayConfig mDisplayConfig = new AndroidDisplayer.DisplayConfig();

    private Context                  mContext;

    public DanmuControl(Context context) {
        // On release, a Spanned text is replaced with an empty string so the item drops its spans
        // and drawables; nothing is done before drawing.
        mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
            @Override
            public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            }

            @Override
            public void releaseResource(BaseDanmaku danmaku) {
                // 释放Spannable形式的弹幕文本
                if (danmaku.text instanceof Spanned) {
                    danmaku.text = "";
                }
            }
        };
        this.mContext = context;
        // setSize must run before any item is built, because addDanmu reads the converted padding
        // and text size. initDanmuConfig must run before setDanmakuView, which passes
        // mDanmakuContext to prepare.
        setSize(context);
        initDanmuConfig();
    }


    private void setSize(Context context) {
        // Converts in place, so a second call would convert values that are already in pixels;
        // only the constructor calls it.
        DANMU_PADDING         = UiCommonUtils.dpToPx(DANMU_PADDING);
        DANMU_PADDING_INNER   = UiCommonUtils.dpToPx(DANMU_PADDING_INNER);
        DANMU_RADIUS          = UiCommonUtils.dpToPx(DANMU_RADIUS);
        DANMU_TEXT_SIZE       = UiCommonUtils.spToPx(DANMU_TEXT_SIZE);

    }

    private void initDanmuConfig() {
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 3); // 滚动弹幕最大显示3行

        mDanmakuContext = DanmakuContext.create();
        // Items are rendered by SpannedCacheStuffer so that spans such as the gift image are
        // drawn, and duplicate texts are not merged into one item.
        mDanmakuContext.setDanmakuStyle(1, new float[]{1.0f})
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.3f)
                .setScaleTextSize(1.2f)
                // 设置弹幕样式
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
                // 设置最大显示行数
                .setMaximumLines(maxLinesPair)
                // 防弹幕重叠
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        initDanmuView();
    }


    private void initDanmuView() {
        if (mDanmakuView != null) {
            // The callback is created once and reused if setDanmakuView is called again; its
            // prepared() starts drawing as soon as preparation ends, and the other hooks do
            // nothing.
            if (callback == null) {
                callback = new DrawHandler.Callback() {

                    @Override
                    public void prepared() {
                        mDanmakuView.start();
                    }

                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void drawingFinished() {
                    }
                };
            }
            mDanmakuView.setCallback(callback);
            // The parser returns an empty Danmakus, so the view starts with no items and
            // everything shown later comes from addDanmaku.
            mDanmakuView.prepare(new BaseDanmakuParser() {
                                 @Override
                                 protected Danmakus parse() {
                                     return new Danmakus();
                                 }
                             }, mDanmakuContext
            );
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    public void pause() {
        // Skipped until the view is prepared; resume() also requires the view to be paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    public void show() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }


    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            if (callback != null) {
                callback = null;
            }
            // After release the field is null, so every later call here finds no view until
            // setDanmakuView is called again.
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
    public void clean(){
        if (mDanmakuView != null) {
            mDanmakuView.clear();
        }
    }

    public void addDanmuList(final List<Danmu> danmuList){
        // Each call starts a new thread that adds the items in list order, passing the list index
        // as position; the list must not be changed while that thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < danmuList.size(); i++) {
                    addDanmu(danmuList.get(i), i);
                }
            }
        }).start();
    }

    public void addDanmu(Danmu danmu, int position) {
        //横屏播放时才添加弹幕
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null) {
                return;
            }
            // A null or empty contentSsb leaves text unset, and the null check before adding then
            // drops the item.
            if (!TextUtils.isEmpty(danmu.contentSsb)) {
                danmaku.text = danmu.contentSsb;
            }
            danmaku.padding = DANMU_PADDING;
            // Every item is marked live with priority 1 and stamped with the view's current time
            // so it appears at once. A failure reading the time, such as after destroy(), is
            // caught and printed.
            danmaku.priority = 1;
            danmaku.isLive = true;
            try {
                danmaku.setTime(mDanmakuView.getCurrentTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            danmaku.textSize = DANMU_TEXT_SIZE;
            //系统通知
            if (danmu.type==3) {
                danmaku.borderColor = ContextCompat.getColor(AppContext.getContext(), R.color.cl_ffffff);
                danmaku.textColor = Color.WHITE;
                danmaku.padding = 0;
            } else {
                //自己发的用户名称固定色
                if (danmu.type==5) {
                    danmaku.textColor = ContextCompat.getColor(AppContext.getContext(), R.color.lv_cl_47c88a);
                } else {
                    //用户发送弹幕
                    if (danmu.type==4) {
                        danmaku.textColor = Color.WHITE;
                    } else {
                        danmaku.textColor = Color.WHITE;
                    }
                }
            }
            //给老师送东西
            if (danmu.contentSsb != null && danmu.contentSsb.toString().contains("给老师送了")) {
                danmaku.textColor = ContextCompat.getColor(AppContext.getContext(), R.color.cl_f8c469);
                danmu.contentSsb.append(" [礼物]");
                danmaku.text = createSpannable(danmu.giftDrawable, danmu.contentSsb.toString());
            } else {
                //设置弹幕字体描边（颜色）
                danmaku.textShadowColor = ContextCompat.getColor(AppContext.getContext(), R.color.cl_000000);
            }
            //如果获取的字符串为空则不显示弹幕
            if (danmaku.text != null) {
                // Checked again because destroy() sets the field to null, and this may run on
                // addDanmuList's thread.
                if (mDanmakuView != null) {
                    mDanmakuView.addDanmaku(danmaku);
                }
            }
        }
    }

    //创建礼物的弹幕图片
    private SpannableStringBuilder createSpannable(Drawable drawable, String des) {
        // Sizes the image to 24 by 25 dp and spans it from the first "[" through the first "]".
        // Example: for des "ab [礼物]", "[" is at 3 and "]" at 6, so the span covers 3 to 7 and
        // those four characters are drawn as the image.
        if (drawable == null) return null;
        drawable.setBounds(0, 0, UiCommonUtils.dpToPx(24), UiCommonUtils.dpToPx(25));
        SpannableStringBuilder spannable = new SpannableStringBuilder(des);
        try {
            ImageSpan span = new ImageSpan(drawable);
            // If the indexes are invalid, setSpan throws; the exception is printed and the text is
            // returned without the image.
            spannable.setSpan(span, des.indexOf("["), des.indexOf("]") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

}
