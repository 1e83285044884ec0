/*
 * A popup menu, 140dp wide, that lists navigation entries in a RecyclerView, acts on each tap
 * according to the entry's classify value and content, and then closes. Classify 2 opens a chat
 * screen with the entry content passed as "qqUrl". Classify 1 compares the content with Constants
 * type codes to open the download popup, share a free video, send menu broadcasts or open the
 * complaint dialog under a daily limit. Any other content is sent as an ad banner broadcast.
 * Several branches and shareFreeVideo cast the context to VideoPlayActivity. shareFreeVideo
 * fetches share data over the network and broadcasts it only when the response state is 0.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.R;
import com.evdanix.video.FunctionAdapter;
import com.evdanix.video.QQChatActivity;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.config.Constants;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 视频菜单
 */
public class VideoPopupMenu extends PopupWindow {

    private View contentView;
    private Context context;
    private RecyclerView recyclerView;
    private FunctionAdapter adapter;


    /**
     * The click listener captures the entries list and indexes it by the tapped position, so it
     * must stay in step with the items given to the adapter.
     */
    public VideoPopupMenu(final Context context, final List<NavigatEntity> entries) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.video_popup_function, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_functionpop);
        adapter = new FunctionAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setItems(entries);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Entries with any classify value other than 1 or 2 only close the menu.
                if(entries.get(position).getClassify() == 2){
                    Intent intent = new Intent(context,QQChatActivity.class);
                    intent.putExtra("qqUrl",entries.get(position).getContent());
                    context.startActivity(intent);
                }else if(entries.get(position).getClassify() == 1){
                    if(entries.get(position).getContent().equals(Constants.TYPE_106)){
                        ((VideoPlayActivity)context).showDownloadPopupIfAllowed();
                    }else if(entries.get(position).getContent().equals(Constants.TYPE_107)){
                        shareFreeVideo();
                    }else if(entries.get(position).getContent().equals(Constants.TYPE_103)){
                        VideoSdkManager.getInstance().sendMenuBroadcast(5,null,null, Constants.FREE_VIDEO_KEY);
                    }else if(entries.get(position).getContent().equals(Constants.TYPE_105)){
                        // Any exception here, including a failed cast when the context is not a
                        // VideoPlayActivity, is swallowed, and the menu still closes.
                        try{
                            // Reads a long stored under the user id plus "date". If it falls on
                            // today, the count under the bare user id caps this at 3: a count of 3
                            // shows the limit toast, while a count of 2 opens the dialog. On any
                            // other day the dialog opens with no count check.
                            long date = SharedPrefsUtils.getLong(context,((VideoPlayActivity)context).videoInfo.getUserId()+"date", 0L);
                            boolean isTodays = CommonUtils2.isToday(date);
                            if(isTodays){
                                int count = SharedPrefsUtils.getInt(context,((VideoPlayActivity)context).videoInfo.getUserId()+"",0);
                                if(count>=3){
                                    ToastUtils.showToast(context,context.getString(R.string.video_complain_submit_countmax_toast), Toast.LENGTH_SHORT);
                                }else{
                                    // "iscomplain" is set to true before the dialog opens, on both
                                    // paths that open it.
                                    SharedPrefsUtils.saveBoolean(context,"iscomplain", true);
                                    ((VideoPlayActivity)context).showComplainDialog();
                                }
                            }else{
                                SharedPrefsUtils.saveBoolean(context,"iscomplain", true);
                                ((VideoPlayActivity)context).showComplainDialog();
                            }
                        }catch (Exception e){
                        }
                    }else if(entries.get(position).getContent().equals(Constants.TYPE_109)){
                        MobclickAgent.onEvent(context,"video_wxgzh_count");
                        VideoSdkManager.getInstance().sendMenuBroadcast(9,null,null,"");
                    }else{
                        // Content that matches no type code is passed as the payload of banner
                        // broadcast 19.
                        VideoSdkManager.getInstance().sendAdBannerBroadcast(19,entries.get(position).getContent());
                    }
                }
                // Runs after every tap, whatever branch ran or was skipped.
                dismiss();
            }
        });
        this.setContentView(contentView);
        // A background drawable is set so that, with outside touch enabled, taps outside can
        // dismiss the popup; the transparent colour leaves the layout's own look unchanged.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        setWidth(CommonUtils2.dp2px(context, 140));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);


        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling, including
                // dismissal on outside taps.
                return false;
            }
        });
    }

    public void shareFreeVideo(){
        // With no network, nothing is requested and nothing is shown.
        if (CommonUtils2.isNetworkAvailable(context)) {
            Observable<BaseModle<NormalShareInfo>> observable = ServiceFactory.getKetangService(context).findCommonShareList(VideoSdkManager.getInstance().getVideoAppType(), 5);
            Observer<BaseModle<NormalShareInfo>> observer = new Observer<BaseModle<NormalShareInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseModle<NormalShareInfo> normalShareInfo) {
                    handleResult(normalShareInfo);
                }

                public void handleResult(BaseModle<NormalShareInfo> modle) {
                    // Only state 0 starts the share; other states, like errors in onError, are
                    // ignored.
                    if (modle.getState() == 0) {
                        MobclickAgent.onEvent(context, "Free_video_share", "免费视频分享");
                        // Fields of the hosting activity plus the response's resInfo are sent in
                        // share broadcast 3.
                        VideoSdkManager.getInstance().sendShareBroadcast(3, ((VideoPlayActivity)VideoPopupMenu.this.context).videoName, ((VideoPlayActivity)VideoPopupMenu.this.context).coverUrl, ((VideoPlayActivity)VideoPopupMenu.this.context).lectureId, ((VideoPlayActivity)VideoPopupMenu.this.context).courseId, ((VideoPlayActivity)VideoPopupMenu.this.context).skuId, VideoSdkManager.getInstance().getVideoAppType(), modle.getResInfo());
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };
            // The request runs on the io scheduler, is bound to the activity's lifecycle so it
            // stops with the activity, and delivers its result on the main thread, where the
            // broadcast is sent.
            observable
                    .subscribeOn(Schedulers.io())
                    .compose(((VideoPlayActivity)context).bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

        }
    }

}
