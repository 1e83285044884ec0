/*
 * Splash-ad fragment that shows the banner whose time window contains now, counts down, and then
 * asks the host to close it through an EventBus event. onCreateView inflates the layout, moves the
 * skip button below the status bar and calls loadBanner. loadBanner reads the banner, reports a
 * view, reads the countdown length and the skip permission from online config, starts a one-second
 * timer and plays the entry animation. A tap on the image stops the countdown, turns the banner's
 * clickType and toValue into a WelcomeBannerEvent, posts it and reports a click. The timer's end
 * and the skip button each post an event of type -1.
 */
package com.example.welcome_banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.base.ui.handler.UiHandler;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 软件开屏广告
 */
public class WelcomeBannerFragment extends Fragment implements View.OnClickListener {


    /**
     * Set by loadBanner. When no banner is current it stays null and no image click listener is
     * installed, so onClick never reads a null banner.
     */
    private WelcomeBanner banner;
    public SimpleDraweeView bannerImage;
    public Button skipButton;

    /**
     * Non-null only while a countdown runs; cancelCountDown clears it.
     */
    private Timer countDownTimer;
    private WelcomeBannerEvent pendingEvent;
    public final String commIdKey = "commId";
    public final String comSkuIdKey = "comSkuId";
    /**
     * Key of the nested object read for click type 1; case 8 reads the same spelling as a literal.
     */
    public final String paramsKey = "parmas";
    /**
     * Seconds shown on the button. Each timer tick lowers it by one, and the tick that finds it at
     * 1 closes the banner.
     */
    private int countdown = 3; //默认是3秒,配置表里面没有拿到就才去默认的 3秒
    private UiHandler uiHandler = new UiHandler();
    Context context;
    /**
     * Only the exact value "true" allows skipping and shows the skip label; a missing or empty
     * config value is treated as "true".
     */
    String clickAllowedFlag;
    //是否启用 沉浸式 状态栏
    boolean immersionEnabled = true;

    public WelcomeBannerFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cet_w_b_activity_welcome_banner, container, false);
        bannerImage = (SimpleDraweeView) view.findViewById(R.id.cet_activity_welcome_banner_sdv);
        skipButton = (Button) view.findViewById(R.id.cet_activity_welcome_banner_bt);


        // Must run after skipButton is looked up, because it edits that button's layout params.
        applyImmersionMargin();


        // context was stored in onAttach, which runs before onCreateView, so loadBanner can use
        // it.
        loadBanner();


        return view;
    }


    /**
     * 加载广告图片
     */
    public void loadBanner() {
        banner = BannerQuery.findCurrentBanner(context);
        // Returning here leaves the image empty and starts no timer, so this fragment posts no
        // close event in this case.
        if (banner == null) {
            Toast.makeText(context, "广告页异常", Toast.LENGTH_SHORT).show();
            return;
        }

        //展示广告上报
        reportStatus(1);
        //获取配置表中软件的时间及点击是否可以跳过的标志
        String countDownStr = ConfigManager.getInstance().getConfigValue(context, "welcome_banner_count_down");
        clickAllowedFlag = ConfigManager.getInstance().getConfigValue(context, "welcome_banner_count_down_allow_click");
        if (TextUtils.isEmpty(clickAllowedFlag))
            clickAllowedFlag = "true";
        // An empty config value gives 3 seconds; a value of "5" gives a five-second countdown.
        if (TextUtils.isEmpty(countDownStr)) {
            countdown = 3;
        } else {
            // A non-numeric config value falls back to the default of 3 seconds.
            try {
                countdown = Integer.parseInt(countDownStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                countdown = 3;
            }
        }

        // The logo path falls back to the ListImage path when logoImg is empty.
        bannerImage.setImageURI(ImageUtils.toImageUri(context, banner.getLogoImg()));

        if (clickAllowedFlag.equals("true")) {
            //可点击跳过
            skipButton.setText(countdown + " 跳过");

        } else {
            //不可点击
            skipButton.setText("等待 " + countdown);

        }
        //定时器继续倒数
        countDownTimer = new Timer(true);
        // Example with countdown 3: the ticks at 1 s and 2 s lower it to 2 and then 1, and the
        // tick at 3 s calls dismissBanner, so the banner closes after countdown seconds.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                if (countdown == 1) {
                    // Runs on the timer thread. It cancels the timer from inside its own task, so
                    // no further tick follows, and posts the close event from that thread.
                    dismissBanner();
                } else {
                    // The view update goes through uiHandler rather than touching the button from
                    // the timer thread.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (clickAllowedFlag.equals("true")) {
                                skipButton.setText(countdown + " 跳过");
                            } else {
                                skipButton.setText("等待 " + countdown);
                            }
                        }
                    });
                    countdown--;
                }
            }
        };
        // The first tick comes after one second, then one tick every second. The Timer was created
        // as a daemon, so it does not keep the process alive.
        countDownTimer.schedule(timerTask, 1000, 1000);

        // When skipping is not allowed the button gets no listener, and only the timer closes the
        // banner.
        if (clickAllowedFlag.equals("true")) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event name ends with the skuId saved in BannerPrefs, or 0 when
                    // none is saved; onClick uses -1 as that default.
                    MobclickAgent.onEvent(context, "qidongyetg_" + BannerPrefs.getInt(context, BannerPrefs.skuIdKey, 0));
                    dismissBanner();
                }
            });
        }
        // Image taps go to onClick below whatever the skip setting is.
        bannerImage.setOnClickListener(this);
        playEntryAnimation();
    }


    @Override
    public void onDestroy() {
        // Stops the timer so no tick updates the button or posts a close event after the fragment
        // is gone.
        cancelCountDown();
        super.onDestroy();
    }


    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // The null check and reset make repeated calls harmless; the timer end, the skip button,
        // an image tap and onDestroy can all reach this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * 移除广告页
     */
    private void dismissBanner() {
        cancelCountDown();
        //发送关闭广告页的事件
        WelcomeBannerEvent evebtb = new WelcomeBannerEvent();
        // Type -1 with no other field set marks a close request for subscribers.
        evebtb.setType(-1);
        EventBus.getDefault().post(evebtb);
    }

    /**
     * bannerImage的点击事件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cet_activity_welcome_banner_sdv) {
            MobclickAgent.onEvent(context, "qidongyedj_" + BannerPrefs.getInt(context, BannerPrefs.skuIdKey, -1));
            // Stopping the countdown first keeps the timer from also posting a close event while
            // the tap's event is handled.
            cancelCountDown();
            int clickType = banner.getClickType();
            String value = banner.getToValue();
            pendingEvent = new WelcomeBannerEvent();
            pendingEvent.setBanner(banner);
            pendingEvent.setType(clickType);
            pendingEvent.setPicUrl(ImageUrlHelper.getImageUrl(context, banner.getLogoImg(), ""));
            int skuId = 0;
            switch (clickType) {
                case 1://商品
                    try {
                        // Example: toValue {"parmas":{"comSkuId":"12"}} gives skuId 12. A missing
                        // nested object leaves 0, and a missing or non-numeric comSkuId keeps 0
                        // through the caught exception.
                        JSONObject jsonParams = new JSONObject(value).optJSONObject(paramsKey);

                        if (jsonParams != null) {
                            skuId = Integer.parseInt(jsonParams.optString(comSkuIdKey));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    pendingEvent.setSkuId(skuId);
                    EventBus.getDefault().post(pendingEvent);
                    break;

                case 2://专题
                    int topicId = 0;
                    try {
                        // The event is posted only when toValue parses as an integer; otherwise
                        // nothing is posted for this tap, though the click is still reported
                        // below.
                        topicId = Integer.parseInt(value);
                        pendingEvent.setTopicId(topicId);
                        EventBus.getDefault().post(pendingEvent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                case 3://类型
                    try {
                        JSONObject jsonParams = new JSONObject(value);
                        // optInt gives 0 when categoryId is missing or not numeric, so only
                        // invalid JSON stops the post here.
                        int categoryId = jsonParams.optInt("categoryId");
                        pendingEvent.setCategoryId(categoryId);
                        EventBus.getDefault().post(pendingEvent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 4://城市
                    pendingEvent.setCityName(value);
                    EventBus.getDefault().post(pendingEvent);
                    break;


                case 5://网页跳转
                    pendingEvent.setUrl(value);
                    EventBus.getDefault().post(pendingEvent);
                    break;
                case 6://  cet测评
                    pendingEvent.setXnId(value);
                    EventBus.getDefault().post(pendingEvent);
                    break;
                case 7://  商品库
                    JSONObject jsonParams = null;
                    try {
                        // Example: {"commId":"7","comSkuId":"3"} sets commodityId 7, comSkuId 3
                        // and params to the raw JSON. Invalid JSON, or either id missing or
                        // non-numeric, sets commodityId -1 and params "", and the event is still
                        // posted.
                        jsonParams = new JSONObject(value);
                        int commodityId;
                        int comSkuId;
                        String commIdStr, comSkuIdStr;
                        //commId
                        commIdStr = jsonParams.optString(commIdKey);
                        //comSkuId
                        comSkuIdStr = jsonParams.optString(comSkuIdKey);
                        commodityId = Integer.parseInt(commIdStr);
                        comSkuId = Integer.parseInt(comSkuIdStr);
                        pendingEvent.setCommodityId(commodityId);
                        pendingEvent.setComSkuId(comSkuId);
                        pendingEvent.setParams(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pendingEvent.setCommodityId(-1);
                        pendingEvent.setParams("");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        pendingEvent.setCommodityId(-1);
                        pendingEvent.setParams("");
                    }
                    EventBus.getDefault().post(pendingEvent);

                    break;
                case 8://推荐商品列表
                    try {
                        JSONObject jsonParam = new JSONObject(value);
                        // goodsListUrl becomes the event url; comSkuId is read only when the
                        // nested "parmas" object is present.
                        String url = jsonParam.optString("goodsListUrl");
                        pendingEvent.setUrl(url);
                        JSONObject parmasJson = jsonParam.optJSONObject("parmas");
                        if (parmasJson != null) {
                            //comSkuId
                            int comSkuId = Integer.parseInt(parmasJson.optString(comSkuIdKey));
                            pendingEvent.setComSkuId(comSkuId);
                        }
                        pendingEvent.setParams(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pendingEvent.setCommodityId(-1);
                        pendingEvent.setParams("");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        pendingEvent.setCommodityId(-1);
                        pendingEvent.setParams("");
                    }
                    pendingEvent.setParams(value);
                    EventBus.getDefault().post(pendingEvent);
                    break;
                case 9://购买vip
                    try {
                        // Parsed like type 7, reading commId and comSkuId from the top level of
                        // toValue.
                        JSONObject jsonp = new JSONObject(value);
                        String commIdStr1, comSkuIdStr2;
                        //commId
                        commIdStr1 = jsonp.optString(commIdKey);
                        //comSkuId
                        comSkuIdStr2 = jsonp.optString(comSkuIdKey);
                        int commodityId = Integer.parseInt(commIdStr1);
                        int comSkuId = Integer.parseInt(comSkuIdStr2);
                        pendingEvent.setCommodityId(commodityId);
                        pendingEvent.setComSkuId(comSkuId);
                        pendingEvent.setParams(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pendingEvent.setCommodityId(-1);
                        pendingEvent.setParams("");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        pendingEvent.setCommodityId(-1);
                        pendingEvent.setParams("");
                    }
                    EventBus.getDefault().post(pendingEvent);
                    break;
                case 10: //跳转小程序
                    try {
                        // Invalid JSON leaves path and userName unset, and the event is still
                        // posted with the raw toValue as params.
                        JSONObject jsonObjectAd = new JSONObject(value);
                        String path = jsonObjectAd.optString("path");
                        String userName = jsonObjectAd.optString("userName");
                        pendingEvent.setWxSmallProgramPath(path);
                        pendingEvent.setWxSmallProgramUserName(userName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pendingEvent.setParams(value);
                    EventBus.getDefault().post(pendingEvent);
                    break;
                default:
                    // Any other click type is posted with only banner, type and picUrl set.
                    EventBus.getDefault().post(pendingEvent);
                    break;

            }
            //点击量上报
            reportStatus(2);
        }

    }


    /**
     * 上报数据
     * type  1 展示量上报    2 点击量上报
     *
     * @param type
     */
    private void reportStatus(int type) {


        // Fire-and-forget: enqueue runs the request asynchronously, and both callbacks ignore the
        // outcome, so a failed view or click report has no visible effect.
        BannerApi.PageNumService pageNumService = BannerApi.getPageNumService(context);
        Call<BaseModle> call = pageNumService.addPageNum(banner.getId(), type);
        call.enqueue(new Callback<BaseModle>() {
            @Override
            public void onResponse(Call<BaseModle> call, Response<BaseModle> response) {

            }

            @Override
            public void onFailure(Call<BaseModle> call, Throwable t) {

            }
        });


    }

    /**
     * 简单的播放一个弹出动画
     */
    private void playEntryAnimation() {

        // The two animator sets are chained: swing starts from scaleBig's onAnimationEnd, so the
        // bounce plays only after the scale-in finishes.
        final AnimatorSet scaleBig = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.banner_msg_in_anim1);
        scaleBig.setTarget(bannerImage);
        scaleBig.setInterpolator(new AccelerateInterpolator());

        final AnimatorSet swing = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.banner_msg_in_anim2);
        swing.setTarget(bannerImage);
        swing.setInterpolator(new BounceInterpolator());

        scaleBig.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                swing.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        swing.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        scaleBig.start();
    }

    private void applyImmersionMargin() {
        // With no arguments, or no isEnableImmersionBar entry, the field keeps its default of
        // true.
        Bundle arguments = getArguments();
        if (arguments != null) {
            immersionEnabled = arguments.getBoolean("isEnableImmersionBar", true);
        }
        if (immersionEnabled) {
            StatusBarUtil statusBarHeightUtil = new StatusBarUtil();
            int statusBarHeight = statusBarHeightUtil.getStatusBarHeight(getContext());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
            // Adds the status bar height to the margin already set in the layout; a topMargin of
            // 10 px with a 24 px status bar ends at 34 px. The cast requires the button's parent
            // to be a RelativeLayout.
            layoutParams.topMargin += statusBarHeight;
            skipButton.setLayoutParams(layoutParams);
        }
    }
}
