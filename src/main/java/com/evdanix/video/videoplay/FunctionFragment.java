/*
 * Drives the function bar under the video player in VideoPlayActivity. It shows a horizontal row
 * of navigation entries, a "more" button that opens a popup with the overflow entries, and one
 * entry that shows either a consultation count or a membership prompt. Entries are loaded from a
 * disk cache when the view is created, or supplied through updateNavigation. That method pulls two
 * entry kinds out of the list and turns them into the consult or VIP entry. Clicks open a chat
 * screen, call back into the host activity, or send broadcasts through VideoSdkManager. The host
 * must be VideoPlayActivity, because getActivity() is cast to it throughout.
 */
package com.evdanix.video.videoplay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.evdanix.video.FunctionNavigationAdapter;
import com.evdanix.video.QQChatActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.cache.DiskStringCache;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.evdanix.video.view.VideoPopupMenu;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频播放页面功能列表Fragment
 */
public class FunctionFragment extends RxFragment implements android.view.View.OnClickListener {
    /**
     * Entries currently shown in the row, with the consult and VIP kinds already removed, so
     * adapter positions index straight into this list.
     */
    private List<NavigatEntity> navigatEntities;
    private FrameLayout moreLayout;
    private SimpleDraweeView moreIcon;
    private FunctionNavigationAdapter navigationAdapter;
    /**
     * Built on the first click of the more button and reused afterwards, so it keeps the overflow
     * entries from that moment.
     */
    private VideoPopupMenu morePopup;
    private LinearLayout xiaonengLayout;
    private SimpleDraweeView xiaonengIcon;
    private TextView xiaonengText;
    /**
     * True while the shared entry is in consult mode and false in VIP mode, so onResume and
     * setConsultCount redraw it in the right mode.
     */
    private boolean showConsultCount = true;
    private TextView regVipMsgText;
    /**
     * Number of consultations shown in the entry, read from preferences under "consult" plus the
     * course id.
     */
    private int consultCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The navigation cache lives under the app's private files directory, in a folder named
        // MyACache.
        File cacheDir = new File(getContext().getFilesDir(), "MyACache");
        DiskStringCache diskStringCache = DiskStringCache.getInstance(cacheDir, 50 * 1000000, Integer.MAX_VALUE);
        consultCount = SharedPrefsUtils.getInt(getContext(), "consult" + ((VideoPlayActivity) getActivity()).courseId, 0);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_fragment_function, null);
        RecyclerView navigationRv = (RecyclerView) view.findViewById(R.id.rv_function);
        moreLayout = (FrameLayout) view.findViewById(R.id.fl_more);
        moreIcon = (SimpleDraweeView) view.findViewById(R.id.sdv_more);
        xiaonengLayout = (LinearLayout) view.findViewById(R.id.ll_xiaoneng);
        xiaonengLayout.setOnClickListener(this);
        xiaonengIcon = (SimpleDraweeView) view.findViewById(R.id.sdv_xiaoneng);
        xiaonengText = (TextView) view.findViewById(R.id.tv_xiaoneng);
        regVipMsgText = (TextView) view.findViewById(R.id.tv_regvip_msg);
        moreLayout.setOnClickListener(this);
        moreLayout.setVisibility(View.GONE);
        navigationAdapter = new FunctionNavigationAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        navigationRv.setLayoutManager(linearLayoutManager);
        navigationRv.setAdapter(navigationAdapter);
        // Positions map into navigatEntities because the adapter gets that same list in
        // updateNavigation.
        navigationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Classify 2 opens the chat screen with the entry's content as its "qqUrl" extra.
                // Classify 1 dispatches on the content code. Any other classify value does
                // nothing.
                if (navigatEntities.get(position).getClassify() == 2) {
                    Intent intent = new Intent(getContext(), QQChatActivity.class);
                    intent.putExtra("qqUrl", navigatEntities.get(position).getContent());
                    getActivity().startActivity(intent);
                } else if (navigatEntities.get(position).getClassify() == 1) {
                    if (navigatEntities.get(position).getContent().equals(Constants.TYPE_106)) {
                        ((VideoPlayActivity) getActivity()).showDownloadPopupIfAllowed();
                    } else if (navigatEntities.get(position).getContent().equals(Constants.TYPE_105)) {
                        try {
                            // Complaints are limited per user per day: the stored time under the
                            // user id plus "date" is checked against today, and the count under
                            // the bare user id is compared with 3.
                            boolean today = CommonUtils2.isToday(SharedPrefsUtils.getLong(getContext(), ((VideoPlayActivity) getActivity()).videoInfo.getUserId() + "date", 0));
                            if (today) {
                                int numsubmit = SharedPrefsUtils.getInt(getContext(), "" + ((VideoPlayActivity) getActivity()).videoInfo.getUserId(), 0);
                                // For example, a stored count of 3 with a timestamp from today
                                // shows the limit toast. The same count with yesterday's timestamp
                                // falls to the else branch and opens the dialog.
                                if (numsubmit >= 3) {
                                    ToastUtils.showToast(getContext(), getContext().getString(R.string.video_complain_submit_countmax_toast), Toast.LENGTH_SHORT);
                                } else {
                                    SharedPrefsUtils.saveBoolean(getContext(), "iscomplain", true);
                                    ((VideoPlayActivity) getActivity()).showComplainDialog();
                                }
                            } else {
                                SharedPrefsUtils.saveBoolean(getContext(), "iscomplain", true);
                                ((VideoPlayActivity) getActivity()).showComplainDialog();
                            }
                        } catch (Exception e) {

                        }

                    } else if (navigatEntities.get(position).getContent().equals(Constants.TYPE_107)) {
                        shareVideo();
                    } else if (navigatEntities.get(position).getContent().equals(Constants.TYPE_103)) {
                        // Sends the same code-5 broadcast with the free-video key that the consult
                        // entry sends when it is tapped.
                        VideoSdkManager.getInstance().sendMenuBroadcast(5, null, null, Constants.FREE_VIDEO_KEY);
                    } else if (navigatEntities.get(position).getContent().equals(Constants.TYPE_109)) { //微信公众号
                        MobclickAgent.onEvent(getContext(), "video_wxgzh_count");
                        VideoSdkManager.getInstance().sendMenuBroadcast(9, null, null, "");
                    } else {
                        // Content codes not matched above are passed as the payload of banner
                        // broadcast 19.
                        VideoSdkManager.getInstance().sendAdBannerBroadcast(19, navigatEntities.get(position).getContent());
                    }

                }
            }
        });
        // The cache is keyed per SKU, so each product shows its own stored list as soon as the
        // view is built.
        String cachedNavigation = diskStringCache.get(Constants.FUNCTION_NAVIGATOR_KEY + ((VideoPlayActivity) getActivity()).videoInfo.getSkuId());
        if (cachedNavigation != null) {
            List<NavigatEntity> navigatEntities1 = JSONArray.parseArray(cachedNavigation, NavigatEntity.class);
            updateNavigation(navigatEntities1);
        }
        return view;
    }

    /**
     * Mutates and keeps the caller's list: entries with content "104" or "103" are removed, and
     * the remaining list becomes both navigatEntities and the adapter data. The views from
     * onCreateView must already exist, because the more button and the shared entry are touched
     * directly.
     */
    public void updateNavigation(List<NavigatEntity> navigatEntities) {
        this.navigatEntities = navigatEntities;
        Iterator<NavigatEntity> iterator1 = navigatEntities.iterator();
        NavigatEntity entity;
        while (iterator1.hasNext()) {
            entity = iterator1.next();
            // For a removed entry, the shared slot is filled only when its kind matches
            // Constants.DEFAULT_TAB_INDEX: TYPE_103 with index 1 gives consult mode, and TYPE_104
            // with index 2 gives VIP mode.
            if (entity.getContent().equals("104") || entity.getContent().equals("103")) {
                if (entity.getContent().equals(Constants.TYPE_103) && Constants.DEFAULT_TAB_INDEX == 1) {
                    refreshConsultEntry();
                } else if (entity.getContent().equals(Constants.TYPE_104) && Constants.DEFAULT_TAB_INDEX == 2) {
                    showVipEntry();
                }
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                iterator1.remove();
            }
        }
        // App type 24 fits two entries in the row and other types fit three, so the more button
        // appears only when entries overflow that count. For example, four entries with type 24
        // show it, and three entries with another type hide it.
        if (VideoSdkManager.getInstance().getVideoAppType() == 24) {
            if (navigatEntities.size() > 2) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        } else {
            if (navigatEntities.size() > 3) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        }
        if (navigationAdapter != null) {
            navigationAdapter.setItems(navigatEntities);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_more) {
            // The overflow holds the entries from index 2 (app type 24) or index 3 onward,
            // matching the thresholds in updateNavigation.
            if (morePopup == null) {
                List<NavigatEntity> moreData = new ArrayList<>();
                if (VideoSdkManager.getInstance().getVideoAppType() == 24) {
                    for (int j = 2; j < navigatEntities.size(); j++) {
                        if (navigatEntities.size() > 0) {
                            moreData.add(navigatEntities.get(j));
                        }
                    }
                } else {
                    for (int j = 3; j < navigatEntities.size(); j++) {
                        if (navigatEntities.size() > 0) {
                            moreData.add(navigatEntities.get(j));
                        }
                    }
                }
                morePopup = new VideoPopupMenu(getContext(), moreData);
            }
            int[] outLocation = new int[2];
            moreIcon.getLocationOnScreen(outLocation);
            // The vertical position is 54dp plus the height of a 16:9 player at full screen width.
            // On a 1080-pixel-wide screen that is 54dp plus 607 pixels.
            morePopup.showAtLocation(moreIcon, Gravity.NO_GRAVITY, outLocation[0] - ((morePopup.getWidth() - morePopup.getWidth()) / 2), CommonUtils2.dp2px(getContext(), 54.0F) + (PlayerUtils.getScreenWidth(getContext()) * 9 / 16));
        } else if (v.getId() == R.id.ll_xiaoneng) {
            // The entry's text doubles as its mode: showVipEntry sets "开通会员" only for non-VIP
            // users, so a match means the membership prompt is showing.
            if (xiaonengText.getText().toString().equals("开通会员")) {//进入VIP商城
                // A positive user id counts as logged in and sends menu code 6. Otherwise menu
                // code 1 is sent.
                if (UserVideoInfoManager.getInstance().getUserVideoInfo(getContext()).getUserId() > 0) {
                    VideoSdkManager.getInstance().sendMenuBroadcast(6, null, null,"");
                } else {
                    VideoSdkManager.getInstance().sendMenuBroadcast(1, null, null,"");
                }

            } else {
                // In consult mode, non-VIP users always record a consult and send the consult
                // broadcast. VIP users do so only when isVipXn is true, otherwise the tap does
                // nothing.
                if (!UserVideoInfoManager.getInstance().getUserVideoInfo(getContext()).isVipUser()) {
                    ((VideoPlayActivity) getActivity()).commitConsult();
                    MobclickAgent.onEvent(getActivity(), "Freevideo_zixun", "免费视频咨询");
                    VideoSdkManager.getInstance().sendMenuBroadcast(5, null, null,Constants.FREE_VIDEO_KEY);
                } else {
                    if (VideoSdkManager.getInstance().isVipXn()) {
                        ((VideoPlayActivity) getActivity()).commitConsult();
                        MobclickAgent.onEvent(getActivity(), "Freevideo_zixun", "免费视频咨询");
                        VideoSdkManager.getInstance().sendMenuBroadcast(5, null, null,Constants.FREE_VIDEO_KEY);
                    }
                }

            }
        }
    }

    /**
     * 更新咨询数量图标
     */
    public void refreshConsultEntry() {
        if (getActivity() != null) {
            // The count is re-read from preferences on each call, so the text follows the stored
            // value.
            consultCount = SharedPrefsUtils.getInt(getContext(), "consult" + ((VideoPlayActivity) getActivity()).courseId, 0);
            // The entry is visible for non-VIP users, and for VIP users only when isVipXn is true.
            // This is the same rule onClick uses.
            if (!UserVideoInfoManager.getInstance().getUserVideoInfo(getContext()).isVipUser() || VideoSdkManager.getInstance().isVipXn()) {
                xiaonengLayout.setVisibility(View.VISIBLE);
                xiaonengIcon.setVisibility(View.VISIBLE);
                // Counts from 10000 upward are shown in units of ten thousand with one decimal:
                // 12345 becomes 1.2345, which formats to "1.2" followed by "万次咨询". A count of 9999
                // is shown as "9999次咨询".
                if (consultCount < 10000) {
                    xiaonengText.setText(consultCount + "次咨询");
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    String formatCount = decimalFormat.format(consultCount / 10000.0);
                    xiaonengText.setText(formatCount + "万次咨询");
                }
                // A zero count hides only the text, leaving the icon visible.
                if (consultCount == 0) {
                    xiaonengText.setVisibility(View.GONE);
                } else {
                    xiaonengText.setVisibility(View.VISIBLE);
                }
            } else {
                xiaonengLayout.setVisibility(View.GONE);
                xiaonengIcon.setVisibility(View.GONE);
            }
            showConsultCount = true;
        }
    }

    /**
     * 显示Vip状态
     */
    public void showVipEntry() {
        // Shows a VIP greeting to members, or a "开通会员" prompt with its hint line to others. The
        // icon is hidden in both cases, and the fragment is switched to VIP mode.
        xiaonengLayout.setVisibility(View.VISIBLE);
        xiaonengIcon.setVisibility(View.GONE);
        if (UserVideoInfoManager.getInstance().getUserVideoInfo(getContext()).isVipUser()) {
            xiaonengText.setText("尊贵的会员，您好！");
            xiaonengText.setTextColor(getResources().getColor(R.color.video_textcolor_vip_function));
            xiaonengText.setBackgroundColor(Color.TRANSPARENT);
            regVipMsgText.setVisibility(View.GONE);
        } else {
            xiaonengText.setText("开通会员");
            regVipMsgText.setVisibility(View.VISIBLE);
            xiaonengText.setBackgroundResource(R.drawable.video_function_text_bg);
            xiaonengText.setTextColor(getResources().getColor(R.color.video_textcolor_function));
        }
        showConsultCount = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the shared entry on return only if it is visible, so a membership or count
        // change made elsewhere shows up.
        if (xiaonengLayout.getVisibility() == View.VISIBLE) {
            if (!showConsultCount) {
                showVipEntry();
            } else {
                refreshConsultEntry();
            }
        }
    }

    public void dismissMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    public void setConsultCount(int consultCount) {
        this.consultCount = consultCount;
        // Refreshes only when the entry is visible and in consult mode. In VIP mode the call just
        // stores the number.
        if (xiaonengLayout.getVisibility() == View.VISIBLE) {
            if (showConsultCount) {
                refreshConsultEntry();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 分享视频
     */
    public void shareVideo() {
        // Without a network connection, a toast is shown and no request is made. Otherwise share
        // info is requested with the app type and 5 as arguments.
        if (CommonUtils2.isNetworkAvailable(getContext())) {
            Observable<BaseModle<NormalShareInfo>> observable = ServiceFactory.getKetangService(getContext()).findCommonShareList(VideoSdkManager.getInstance().getVideoAppType(), 5);
            Observer<BaseModle<NormalShareInfo>> observer = new Observer<BaseModle<NormalShareInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModle<NormalShareInfo> data) {
                    handleShareInfo(data);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }


                public void handleShareInfo(BaseModle<NormalShareInfo> obj) {
                    // Only a response state of 0 logs the share event and sends the share
                    // broadcast, built from the host activity's video fields plus the returned
                    // resInfo.
                    if (obj.getState() == 0) {
                        MobclickAgent.onEvent(getActivity(), "Free_video_share", "免费视频分享");
                        VideoSdkManager.getInstance().sendShareBroadcast(3, ((VideoPlayActivity) getActivity()).videoName, ((VideoPlayActivity) getActivity()).coverUrl, ((VideoPlayActivity) getActivity()).lectureId, ((VideoPlayActivity) getActivity()).courseId, ((VideoPlayActivity) getActivity()).skuId, VideoSdkManager.getInstance().getVideoAppType(), obj.getResInfo());
                    }
                }
            };
            // The request runs on the IO scheduler and is delivered on the main thread. It is
            // bound to the fragment's lifecycle so it ends with the fragment.
            observable.subscribeOn(Schedulers.io())
                    .compose(this.<BaseModle<NormalShareInfo>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.video_nonet), Toast.LENGTH_SHORT);
        }
    }
}
