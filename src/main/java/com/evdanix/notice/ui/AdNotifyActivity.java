package com.evdanix.notice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.notice.R;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.callback.RequestCallback;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 重要通知列表页
 */
public class AdNotifyActivity extends FragmentActivity {
    /**
     * List page for stored notices, showing the newest first. Before a tap opens a notice, the
     * server's list of still-valid ids is checked, and the entity's end time is used when that
     * list is empty.
     */
    private TitleView titleView;
    private ProgressFrameLayout progressLayout;
    private List<JpushMessageEntity> messageList;
    private NoticeAdapter adapter;
    private ListView listView;
    public ImmersionBar immersionBar;
    private RequestCallback validIdsCallback;
    //仍有效的消息id
    private List<Integer> validIds;
    /**
     * The handler never reads msg.what, so this value only tags the refresh message.
     */
    private int refreshWhat = 218406;
    //重新加载消息列表并刷新界面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            messageList = NoticeManager.getInstance().getJpushMessageEntityDao2(getApplicationContext()).loadAll();
            if (messageList == null || messageList.isEmpty()) {
                progressLayout.showEmpty(getString(R.string.notice_empty_tip));
                if(progressLayout != null){
                    TextView textView = (TextView) progressLayout.findViewById(R.id.text_title);
                    textView.setTextSize(18f);
                }
                // In the empty case the list is hidden instead of notified; the handler only calls
                // notifyDataSetChanged when rows exist.
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        setContentView(R.layout.notice_activity_ad_notify);

        // The order matters. initTitle needs titleView from initView and then calls initData.
        // requestValidIds reads the messageList that initData loaded, so calling it earlier would
        // find no list and send no request.
        initView();
        initTitle();
        requestValidIds();
    }

    //向服务端查询当前消息中仍有效的id
    private void requestValidIds() {
        // Each success appends to validIds and never replaces it. The server's Integer[] is
        // unboxed into the list that the item click handler checks.
        validIdsCallback = new RequestCallback() {
            @Override
            public void onSuccess(Object data, int type, boolean flag) {
                if (validIds == null) {
                    validIds = new ArrayList<>();
                }
                Integer[] ids = (Integer[]) data;
                for (Integer id : ids) {
                    int value = id;
                    validIds.add(value);
                }
            }

            @Override
            public void onError(int type, boolean flag) {
            }

            @Override
            public void onException(int type, boolean flag) {
            }
        };
        List<JpushMessageEntity> list = this.messageList;
        if (list != null && list.size() > 0) {
            // Joins ids with commas and then drops the trailing one. For example, ids 3 and 7 give
            // "3,7," and then "3,7".
            StringBuffer buffer = new StringBuffer();
            for (JpushMessageEntity entity : this.messageList) {
                buffer.append(entity.getId() + ",");
            }
            String ids = buffer.toString();
            if (!TextUtils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
            }
            // No request is sent when the list is empty, and validIds then stays null, so every
            // click falls back to checking the local end time.
            if (!TextUtils.isEmpty(ids)) {
                NoticeManager.queryCounts(ids, validIdsCallback);
            }
        }
    }

    public void initView() {
        titleView = (TitleView) findViewById(R.id.ad_notify_titleview);
        listView = (ListView) findViewById(R.id.lv_tab);
        progressLayout = (ProgressFrameLayout) findViewById(R.id.ProgressframeLayout);
    }

    public void initTitle() {
        titleView.setBgColor(R.color.cl_ffffff).setMiddleTv("\u91cd\u8981\u901a\u77e5", R.color.cl_333333)
                .setRightImageView(R.drawable.notice_delete, new TitleView.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showClearDialog();
                    }
                }).setLeftImageView(R.drawable.notice_title_back, new TitleView.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        initData();
    }

    public void initData() {
        messageList = NoticeManager.getInstance().getJpushMessageEntityDao2(getApplicationContext()).loadAll();
        adapter = new NoticeAdapter();
        if (messageList.size() == 0) {
            this.progressLayout.showEmpty(getString(R.string.notice_empty_tip));
            ProgressFrameLayout progressLayout = this.progressLayout;
            if (progressLayout != null) {
                ((TextView) progressLayout.findViewById(R.id.text_title)).setTextSize(18f);
            }
        } else {
            //按创建时间倒序
            Collections.sort(messageList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByCreateTime((JpushMessageEntity) lhs, (JpushMessageEntity) rhs);
                }

                public int compareByCreateTime(JpushMessageEntity first, JpushMessageEntity second) {
                    long firstTime = first.getCreateTime();
                    long secondTime = second.getCreateTime();
                    return secondTime < firstTime ? -1 : firstTime == secondTime ? 0 : 1;
                }
            });
            // The adapter is only attached when there are rows; an empty result shows the empty
            // view instead.
            listView.setAdapter(adapter);
        }
    }

    /**
     * An empty list shows a toast and no dialog, so the confirm action only ever runs when there
     * are rows.
     */
    protected void showClearDialog() {
        List<JpushMessageEntity> list = this.messageList;
        if (list != null && list.size() != 0) {
            final LoginOutDialog dialog = LoginOutDialog.newInstance(true, true, 17);
            dialog.setTitle("\u63d0\u793a").setContent("\u662f\u5426\u6e05\u7a7a\u6240\u6709\u901a\u77e5")
                    .setLeftListener(new Listeners.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }).setRightListener(new Listeners.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stored rows are deleted first, then the in-memory list is cleared so
                            // getCount reads 0 until the posted reload replaces it.
                            NoticeManager.getInstance().getJpushMessageEntityDao2(getApplicationContext()).deleteAll();
                            messageList.clear();
                            handler.sendEmptyMessage(refreshWhat);
                        }
                    }).show(getSupportFragmentManager(), null);
        } else {
            ToastUtils.showToast(getString(R.string.notice_clear_tip));
        }
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.cl_ffffff).fitsSystemWindows(false).keyboardEnable(false).init();
    }

    @Override
    public void finish() {
        super.finish();
        // This only drops this field's reference; a callback already handed to a request stays
        // referenced there.
        if (validIdsCallback != null) {
            validIdsCallback = null;
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    static class ViewHolder {
        /**
         * Caches child lookups in a SparseArray stored as the view's tag. The first lookup of each
         * id calls findViewById, and later ones for the same view return the cached child.
         */
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> views = (SparseArray<View>) view.getTag();
            if (views == null) {
                views = new SparseArray<>();
                view.setTag(views);
            }
            View child = views.get(id);
            if (child == null) {
                child = view.findViewById(id);
                views.put(id, child);
            }
            return (T) child;
        }
    }

    private class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row starts
            // with an empty ViewHolder cache.
            View itemView = LayoutInflater.from(AdNotifyActivity.this)
                    .inflate(R.layout.notice_ad_item_msglist, parent, false);
            TextView titleText = (TextView) ViewHolder.get(itemView, R.id.tv_msgtitle);
            TextView timeText = (TextView) ViewHolder.get(itemView, R.id.tv_time);
            SimpleDraweeView imageView = (SimpleDraweeView) ViewHolder.get(itemView, R.id.iv_msgitem);
            final JpushMessageEntity item = messageList.get(position);
            if (!NoticeManager.cleanNullText(item.getImage()).equals("")
                    && !NoticeManager.cleanNullText(item.getImage()).contains("http")) {
                DraweeImageHelper.setImage(imageView, UrlUtils.buildUrl(item.getImage()));
            } else {
                DraweeImageHelper.setImage(imageView, UrlUtils.buildUrl(item.getImage()));
            }
            titleText.setText(item.getTitle());
            // The pattern has only month and day, so notices from different years show the same
            // label.
            timeText.setText(new SimpleDateFormat("MM\u6708dd\u65e5", Locale.getDefault())
                    .format(new Date(item.getCreateTime())));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JpushMessageEntity entity = NoticeManager.getInstance().loadMessage(AdNotifyActivity.this, item.getId());
                    Intent intent = new Intent(NoticeManager.getInstance().getPackageName())
                            .setPackage(getPackageName())
                            .putExtra("notice_id", "" + item.getId());
                    // A non-empty server list is the only authority here. An id must be in it to
                    // open, and the Long id is narrowed to int to match the Integer entries.
                    if (validIds != null && validIds.size() > 0) {
                        if (entity != null) {
                            if (validIds.contains(entity.getId().intValue())) {
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            } else {
                                ToastUtils.showToast("\u6d88\u606f\u5df2\u8fc7\u671f");
                            }
                        }
                    } else {
                        // Fallback path: the notice is marked shown before its end time is
                        // checked, and an expired notice is still marked. It opens only when the
                        // current time is not past endTime, so equal times still open.
                        if (entity != null) {
                            entity.setIsShow(true);
                            NoticeManager.getInstance().saveMessage(AdNotifyActivity.this, entity);
                        }
                        if (ServerTime.getCurrentTime() > item.getEndTime()) {
                            ToastUtils.showToast("\u6d88\u606f\u5df2\u8fc7\u671f");
                        } else {
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        }
                    }
                }
            });
            return itemView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }
    }
}
