/*
 * Fragment version of the notice list. It inflates the list and empty-state views, then, once the
 * host activity exists, loads the stored messages newest first and passes their ids to
 * NoticeManager.queryCounts to learn which are still valid. A tap broadcasts the message id
 * locally. It is gated by the returned id set once one has arrived, and by endTime against server
 * time otherwise. Any message posted to the handler reloads the list from the DAO and switches
 * between the list and the empty state.
 */
package com.evdanix.notice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.notice.R;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.tool_core.callback.RequestCallback;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImportanceNoticeFragment extends Fragment {
    /**
     * Assigned in requestValidIds and dropped in onDestroyView.
     */
    private RequestCallback validIdsCallback;
    //仍有效的消息id
    private List<Integer> validIds;
    private ProgressFrameLayout progressLayout;
    private ListView listView;
    private NoticeAdapter adapter;
    private List<JpushMessageEntity> messageList;
    /**
     * Used only as a message code; handleMessage ignores msg.what.
     */
    private int refreshWhat = 218406;
    //重新加载消息列表并刷新界面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reloads from storage and replaces the field the adapter reads. The rows keep the
            // order loadAll returns.
            messageList = NoticeManager.getInstance().getJpushMessageEntityDao2(getContext()).loadAll();
            if (messageList == null || messageList.isEmpty()) {
                progressLayout.showEmpty(getString(R.string.notice_empty_tip));
                if(progressLayout != null) {
                    TextView textView = (TextView) progressLayout.findViewById(R.id.text_title);
                    textView.setTextSize(15f);
                }
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.notice_fragment_importance, container, false);
        // The views are found here but filled only in onActivityCreated, once the host context is
        // available.
        listView = (ListView) view.findViewById(R.id.lv_tab);
        progressLayout = (ProgressFrameLayout) view.findViewById(R.id.ProgressframeLayout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first, because requestValidIds builds its query from the messageList
        // that initData loads.
        initData();
        requestValidIds();
    }

    @Override
    public void onDestroyView() {
        // Clears only the callback field; validIds and messageList keep their values.
        if (validIdsCallback != null) {
            validIdsCallback = null;
        }
        super.onDestroyView();
    }

    public void initData() {
        // size() follows without a null check, so loadAll must return a list.
        messageList = NoticeManager.getInstance().getJpushMessageEntityDao2(getContext()).loadAll();
        // The adapter keeps this Context for inflating its rows.
        adapter = new NoticeAdapter(getContext());
        if (messageList.size() == 0) {
            this.progressLayout.showEmpty(getString(R.string.notice_empty_tip));
            ProgressFrameLayout progressLayout = this.progressLayout;
            if (progressLayout != null) {
                ((TextView) progressLayout.findViewById(R.id.text_title)).setTextSize(15f);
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
                    // Descending by createTime: comparing 100 with 200 returns 1, so the 200
                    // message sorts first. Ties return 0 and keep their loadAll order because
                    // Collections.sort is stable.
                    return secondTime < firstTime ? -1 : firstTime == secondTime ? 0 : 1;
                }
            });
            // Attached only when messages exist, so getCount never runs on an empty initial load.
            listView.setAdapter(adapter);
        }
    }

    //向服务端查询当前消息中仍有效的id
    private void requestValidIds() {
        validIdsCallback = new RequestCallback() {
            @Override
            public void onSuccess(Object data, int type, boolean flag) {
                // validIds grows with each success. It stays null when the query fails, which
                // sends taps to the endTime check.
                if (validIds == null) {
                    validIds = new ArrayList<>();
                }
                // The callback's data must be an Integer[], or this cast throws.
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
            StringBuffer buffer = new StringBuffer();
            for (JpushMessageEntity entity : this.messageList) {
                // Builds a list such as 3,7 with a trailing comma, which the substring below
                // removes.
                buffer.append(entity.getId() + ",");
            }
            String ids = buffer.toString();
            if (!TextUtils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
            }
            if (!TextUtils.isEmpty(ids)) {
                NoticeManager.queryCounts(ids, validIdsCallback);
            }
        }
    }

    static class ViewHolder {
        public static <T extends View> T get(View view, int id) {
            // Row-local cache keyed by view id and kept in the row's tag; the tag must be null or
            // a SparseArray.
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
        Context context;

        public NoticeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not used: a fresh row is inflated on every call, so each row's tag
            // cache starts empty.
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.notice_ad_item_msglist, parent, false);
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
            // Formats createTime as epoch milliseconds, with the month-and-day pattern in the
            // default locale.
            timeText.setText(new SimpleDateFormat("MM\u6708dd\u65e5", Locale.getDefault())
                    .format(new Date(item.getCreateTime())));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the stored copy is not found, the validIds path does nothing, while the
                    // fallback path skips the save but still checks endTime.
                    JpushMessageEntity entity = NoticeManager.getInstance().loadMessage(getContext(), item.getId());
                    Intent intent = new Intent(NoticeManager.getInstance().getPackageName())
                            .setPackage(getContext().getPackageName())
                            .putExtra("notice_id", "" + item.getId());
                    if (validIds != null && validIds.size() > 0) {
                        if (entity != null) {
                            // intValue() makes the lookup match Integer entries; a boxed Long
                            // would never be found.
                            if (validIds.contains(entity.getId().intValue())) {
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            } else {
                                ToastUtils.showToast("\u6d88\u606f\u5df2\u8fc7\u671f");
                            }
                        }
                    } else {
                        // This is the fallback when no ids have arrived or the reply was empty.
                        // The message is marked shown and saved before the expiry check.
                        if (entity != null) {
                            entity.setIsShow(true);
                            NoticeManager.getInstance().saveMessage(getContext(), entity);
                        }
                        // Strict comparison: the message expires only once server time passes
                        // endTime, so equal values still open it.
                        if (ServerTime.getCurrentTime() > item.getEndTime()) {
                            ToastUtils.showToast("\u6d88\u606f\u5df2\u8fc7\u671f");
                        } else {
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }
                    }
                }
            });
            return itemView;
        }

        @Override
        public Object getItem(int position) {
            // Fixed placeholders; getView reads rows directly from messageList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }
    }
}
