/*
 * Shows the currently open mock exams of one mockType in a vertical list, reloading them through
 * MockExamPresenter on every resume and on retry. The presenter answers through MockOnGoingView:
 * showOpenMockExams fills the adapter and showState switches the progress layout, with its own
 * empty text. Tapping a row opens MockExamOrderActivity for that exam. The title's right-hand text
 * either opens a scheme for a logged-out user or starts an exam through MockManager.
 */
package com.evdanix.mock.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.common.UserFacade;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.adapter.MockOnGoingAdapter;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.presenter.MockExamPresenter;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.SchemeLauncher;
import com.evdanix.tool_core.view.TitleView;
import com.mock.R;

import java.util.ArrayList;
import java.util.List;

public class MockOnGoingListActivity extends DActivity implements MockOnGoingAdapter.OnExamClickListener,MockOnGoingView{

    private TitleView titleView;
    private MockOnGoingAdapter adapter;
    /**
     * Both default to -1 when the intent lacks them; mockType 0 selects the first title and empty
     * text, and any other value, -1 included, selects the second.
     */
    private int skuId,mockType;
    RecyclerView recyclerView;
    MockExamPresenter presenter;
    private List<OpenMockExamListBean> openMockExams;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.mock_activity_mock_ongoing_list;
    }

    @Override
    public void initDataBeforeView() {
        openMockExams = new ArrayList<>();
        mockType = getIntent().getIntExtra("mockType", -1);
        skuId = getIntent().getIntExtra("skuId", -1);
        presenter = new MockExamPresenter(this);
    }

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        initProgressView(R.id.progressFrameLayout);
        titleView = (TitleView) FBIA(R.id.title_view);
        recyclerView = (RecyclerView) FBIA(R.id.rv_on_going_mock);
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        String title;
        if(mockType == 0){
            title = "模考大赛";
        }else{
            title = "考试估分";
        }
        titleView.setBackgroundRes(R.color.white)
                .setMiddleText(title, R.color.cl_333333)
                .setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.TitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setRightText("更多", R.color.cl_333333, 15, 10, new TitleView.TitleClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only a logged-in user reaches startExam; anyone else gets the
                                // scheme launch with this bundle of type, task, scene and position
                                // values.
                                if(!UserFacade.isLoggedIn()){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type","duiaapp");
                                    bundle.putString("task", "finish");
                                    bundle.putString("scene", "modeltcont_index");
                                    bundle.putString("position", "r_wrmkzc_modelregister");
                                    SchemeLauncher.openScheme(61591, bundle);
                                }else{
                                    MockManager.getInstance().startExam(MockOnGoingListActivity.this, mockType, skuId);
                                }
                            }
                        });
        recyclerView.setLayoutManager(new LinearLayoutManager(MockOnGoingListActivity.this,
                RecyclerView.VERTICAL, false));
        // The activity is passed as the click listener, so row taps arrive in onExamClick.
        adapter = new MockOnGoingAdapter(this, MockOnGoingListActivity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null){
            // Each resume reloads the list for the current mockType.
            presenter.loadOpenMockExamList(mockType);
        }
    }

    @Override
    public void showState(int state) {
        // State 2 shows the empty state with the page's own text and never reaches the base handler.
        if(state == 2){
            if(mockType == 0){
                progressLayout.showEmpty("模考大赛");
            }else{
                progressLayout.showEmpty("考试估分");
            }
        }else{
            super.showState(state);
        }
    }

    @Override
    public void showOpenMockExams(List<OpenMockExamListBean> list) {
        // Copies into the activity's own list before handing it to the adapter; a null list would
        // throw from addAll.
        openMockExams.clear();
        openMockExams.addAll(list);
        adapter.setItems(openMockExams);
    }

    @Override
    public void onRetry() {
        // initDataAfterView is empty in this class, so a retry amounts to the base retry plus a
        // fresh load.
        super.onRetry();
        initDataAfterView();
        presenter.loadOpenMockExamList(mockType);
    }

    @Override
    public void onExamClick(OpenMockExamListBean examListBean) {
        Intent intent = new Intent(MockOnGoingListActivity.this,MockExamOrderActivity.class);
        intent.putExtra("mockType",mockType);
        // Only mockType and the exam's open-mock id are passed to the order page.
        intent.putExtra("openMockId",examListBean.getOpenMockExamId());
        startActivity(intent);
    }
}
