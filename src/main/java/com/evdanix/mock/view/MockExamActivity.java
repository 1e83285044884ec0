/*
 * Lists mock exams either for one class or, when no class id is given, for the user's own history,
 * and opens or downloads each exam's courseware file. On every resume it reloads through
 * MockExamPresenter, choosing by network availability which presenter call to make. The presenter
 * answers through showExams and showState. The exam list and the textDownBeans map of download
 * records, keyed by exam id, are shared by reference with MockExamAdapter, so updates change them
 * in place and then notify the adapter. Event-bus messages drive the rest: ClickCourseWareEvent
 * opens, re-downloads or downloads a file, and TextDownEvent marks finished downloads.
 */
package com.evdanix.mock.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.common.UserFacade;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.adapter.MockExamAdapter;
import com.evdanix.mock.dialog.OneBtTitleDialog;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.other.ClickCourseWareEvent;
import com.evdanix.mock.other.DownCallBack;
import com.evdanix.mock.presenter.MockExamPresenter;
import com.evdanix.mock.utils.TextDownHelper;
import com.evdanix.mock.utils.UrlUtils;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.textdown.db.TextDownManager;
import com.evdanix.textdown.download.courseware.TextDownEvent;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.FileTransformUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.tool_core.view.TitleView;
import com.mock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MockExamActivity extends DActivity implements MockExamView {
    private ListView listView;
    private TitleView titleView;
    private RelativeLayout emptyLayout;
    private TextView emptyText,moreText;
    private MockExamPresenter presenter;

    private int classId;
    private int skuId;
    private MockExamAdapter adapter;
    private List<ClassMockExamsBean> mockExams;
    /**
     * Download records keyed by exam id; the same map instance goes to the adapter and to
     * TextDownHelper, so it is cleared and refilled rather than replaced.
     */
    private Map<Long, TextDownBean> textDownBeans = new HashMap<>();
    TextDownBeanDao textDownBeanDao;
    TextDownManager downloadManager;
    /**
     * True when the intent carries no class id; it selects the user-history loads and makes
     * downloads use the user id as class id.
     */
    private boolean noClassId = false;
    /**
     * -1 when absent; only the value 1 switches the title and empty-state text to their alternate
     * strings.
     */
    private int mockType = -1;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.mock_activity_banji_mock_exam;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new MockExamPresenter(this);
        classId = getIntent().getIntExtra("classId", 0);
        skuId = getIntent().getIntExtra("skuId", 0);
        mockType = getIntent().getIntExtra("mockType", -1);
        // A missing extra reads as 0, so classId 0 is treated as having no class.
        if (classId != 0) {
            noClassId = false;
        } else {
            noClassId = true;
        }
        // A missing or zero sku id closes the page straight away.
        if (skuId == 0) {
            finish();
        }
    }

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        listView = (ListView) FBIA(R.id.lv_mock_exam);
        titleView = (TitleView) FBIA(R.id.title_view);
        emptyLayout = (RelativeLayout) FBIA(R.id.rl_empty);
        emptyText = (TextView) FBIA(R.id.tv_empty);
        moreText = (TextView) FBIA(R.id.tv_more);
        initProgressView(R.id.loading_layout);
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        String title = "模考大赛";
        if(mockType == 1) {
            title = "考试估分";
        }
        titleView.setBackgroundRes(R.color.white)
                .setMiddleText(title, R.color.cl_333333)
                .setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.TitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initDataAfterView() {
        // openCourseWare, startDownload and onEvent all rely on these two being set here.
        textDownBeanDao = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
        downloadManager = TextDownManager.getInstance();
        mockExams = new ArrayList<>();
        // The list and map passed here are the ones showExams later clears and refills in place
        // before notifying the adapter.
        adapter = new MockExamAdapter(this, mockExams, textDownBeans, mockType);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the reader or any other page refetches the
        // list and download records.
        refreshExams();
    }

    /**
     * Picks one of four presenter calls from network availability and noClassId; mockType, or
     * classId with skuId, reaches both the offline and the online variant.
     */
    private void refreshExams() {
        if (!UiCommonUtils.isNetworkAvailable()) {
            // 加载本地数据
            if (noClassId) {
                presenter.loadUserMockExamHistory(mockType);
            } else {
                presenter.loadClassMockExams(classId,skuId);
            }
        } else {
            // 加载网络数据
            if (noClassId) {
                // 用户记录页面
                presenter.loadMockExaminations(mockType);
            } else {
                // 班级页面
                presenter.fetchClassMockExams(classId,skuId);
            }
        }
    }

    @Override
    public void initListener() {
        // The more link is visible only when MockManager's callback reports isMockEnabled; the
        // click handler is bound either way.
        if (MockManager.getInstance().getCallback().isMockEnabled()) {
            moreText.setVisibility(View.VISIBLE);
        } else {
            moreText.setVisibility(View.GONE);
        }
        BindingClickHelper.bindThrottledClick(moreText, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                MockManager.getInstance().getCallback().openGoodsList();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showExams(List<ClassMockExamsBean> openMockExamListBeans, Map<Long, TextDownBean> textDownBeans) {
        // A list that isListNotEmpty rejects, or an unbound list view, shows the empty state (2)
        // instead of replacing the rows.
        if (listView != null && UiCommonUtils.isListNotEmpty(openMockExamListBeans)) {
            // Clearing and refilling keeps the same map and list objects the adapter was built
            // with.
            this.textDownBeans.clear();
            this.textDownBeans.putAll(textDownBeans);
            mockExams.clear();
            mockExams.addAll(openMockExamListBeans);
            adapter.notifyDataSetChanged();
        } else {
            showState(2);
        }
    }

    @Override
    public void showState(int state) {
        // Only state 2 shows the page's own empty layout, with text chosen by mockType; every
        // state, 2 included, is then passed on to the base class.
        if (state == 2) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (mockType == 1) {
                emptyText.setText("暂无考试估分");
            } else {
                emptyText.setText("暂无模考大赛");
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        super.showState(state);
    }

    @Override
    public void onRetry() {
        refreshExams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openCourseWare(ClickCourseWareEvent event) {
        // Events of type 1 are ignored here; only other click types open or download courseware.
        if (event == null || event.getType() == 1) {
            return;
        }

        final ClassMockExamsBean bean = event.getBean();

        // The lookup key must be a Long to match the map's key type; a boxed Integer would never
        // equal a Long key.
        if (textDownBeans.get(new Long(bean.getId())) != null) {
            //是否更新课件
            if (textDownBeans.get((long) bean.getId()).getDownUrl().equals(UrlUtils.buildEncodedUrl(bean.getPptUrl()))) {

                // State 1 is the finished state that onEvent sets; any other state means the file
                // is still downloading, so only a toast is shown.
                if (textDownBeans.get(new Long(bean.getId())).getDownState() == 1) {
                    Intent intent = new Intent(MockExamActivity.this, OpenTextActivity.class);
                    intent.putExtra("fileName", bean.getName());
                    // OpenTextActivity reads filePath and packId; packId is not set here, so it
                    // stays 0 there and no pack record is saved.
                    intent.putExtra("source", 2);
                    intent.putExtra("filePath", textDownBeans.get(new Long(bean.getId())).getFilePath());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("下载中");
                }

            } else {

                // Before re-downloading, the old file's path and the exam's ids go to the
                // callback's recordPdfUpload, with the exam name passed for both name arguments.
                MockManager.getInstance().getCallback().recordPdfUpload(textDownBeans.get(new Long(bean.getId())).getFilePath(), bean.getClassId(), bean.getId(), bean.getName(), bean.getName());
                // The new download starts only from the dialog button's listener.
                OneBtTitleDialog.newInstance(false, false, Gravity.CENTER).setAction("知道了").setTitle("老师更新了课件内容，需要重新缓存").setListener(new Listeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload(bean, noClassId);
                    }
                }).show(getSupportFragmentManager(), null);

            }

        } else {
            // No record exists yet for this exam, so it is downloaded straight away.
            startDownload(bean, noClassId);
        }

    }

    private void startDownload(ClassMockExamsBean bean, boolean noClassId) {
        // Without a class, the user id, cast to int, is passed as the class id.
        int userClassId = noClassId ? (int) UserFacade.getUserId() : bean.getClassId();
        // The helper receives the shared record map and DAO; onSuccess only refreshes the adapter,
        // and onEvent is where this class marks records as state 1.
        new TextDownHelper(this).cacheClassMockExam(bean, textDownBeanDao, bean.getName(), "1",
                "",1,userClassId, textDownBeans,
                downloadManager, new DownCallBack() {
                    @Override
                    public void onSuccess() {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Subscribe
    public void onEvent(TextDownEvent downEvent) {
        if (downEvent == null) {
            return;
        }
        // Only type 0 events are handled; every other type is ignored.
        if (downEvent.getType() == 0) {
            boolean hasUpdate = false;
            // Each record whose file path the download manager no longer returns is treated as
            // finished: marked state 1, saved, and passed to xorTransformFile; with two records
            // where one path is still queued, only the other is updated.
            for (long key : textDownBeans.keySet()) {
                if (downloadManager.queryByFilepath(textDownBeans.get(key).getFilePath()) == null) {
                    textDownBeans.get(key).setDownState(1);
                    textDownBeanDao.update(textDownBeans.get(key));
                    FileTransformUtils.xorTransformFile(textDownBeans.get(key).getFilePath());
                    hasUpdate = true;
                }
            }
            // The adapter is notified once, and only if at least one record changed.
            if (hasUpdate) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
