/*
 * Shows one ranking board, picked by the "TYPE" argument, with the user's own entry in a header
 * and a paged list below inside a pull-to-refresh layout. refreshData empties the rows, resets to
 * page 1 and starts two separate requests: the user's own rank and the first list page. Load-more
 * raises the page and appends rows; once the page passes 3, a footer bean is added and no more
 * data is offered. Pull-to-refresh and load-more each switch the other off until their callback
 * finishes. All requests go into one CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package com.evdanix.app.net.school.ui.user.rank;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.UserInfoRankBean;
import com.evdanix.app.net.school.ui.main.adapter.SchRankingListAdapter;
import com.evdanix.app.net.school.viewmodel.SchRankingListVM;
import com.evdanix.ssx.lib_common.ui.holder.BaseHolder;
import com.evdanix.ssx.lib_common.ui.holder.ClickableHolder;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.pysun.http.ConsumerObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RankingListFragment extends BaseFragment implements OnRefreshListener, BaseHolder.OnItemClickListener2  {
    private View rootView;
    private ImageView userHeadView, vipIcon;
    private TextView userNameView, rankingView, timeView,unitView;
    private RecyclerView recyclerView;
    private SchRankingListAdapter listAdapter;
    private List<UserInfoRankBean> rankList = new ArrayList<>();
    /**
     * page is 1-based and is raised before each load-more request; each request asks for 25 rows.
     */
    private int page = 1,pageSize=25;
    private SmartRefreshLayout refreshLayout;
    /**
     * 0 selects learnTime and the unit text shown for type 0, while any other value selects
     * studyTimeHour. It stays 0 when no arguments were set.
     */
    private int type;
    private SchRankingListVM viewModel;
    // The requests of the shown view; they end with it, so no answer reaches a page that is gone.
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * Storing the type in the arguments lets it come back with a fragment the framework recreates;
     * onCreate reads it under the same "TYPE" key.
     */
    public static RankingListFragment newInstance(int type){
        RankingListFragment fragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            type = getArguments().getInt("TYPE");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_list;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchRankingListVM.class);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        rootView = view;
        userHeadView = rootView.findViewById(R.id.sch_rank_user_head);
        userNameView = rootView.findViewById(R.id.sch_rank_user_name);
        rankingView = rootView.findViewById(R.id.sch_rank_tv_ranking);
        timeView = rootView.findViewById(R.id.sch_rank_tv_time);
        vipIcon = rootView.findViewById(R.id.sch_rank_user_vip);
        unitView = rootView.findViewById(R.id.sch_ranking_unit);
        listAdapter = new SchRankingListAdapter(getActivity(),rankList);
        listAdapter.setTimeMode(type);
        FrameLayout contentLayout = rootView.findViewById(R.id.sch_fl_content);

        // The switcher wraps the content frame, with the RecyclerView's container as its content
        // view. The holder built from the inflated nothing view gets this fragment as its click
        // listener, and onItemClick reloads.
        ViewSwitcher stateLayout = new ViewSwitcher(contentLayout, R.id.sch_cl_rv_content);
        setViewSwitcher(stateLayout);
        View loadNothingView =  LayoutInflater.from(getContext()).inflate(R.layout.dumb_load_nothing_view, null, false);
        stateLayout.setLoadingHolder(new ClickableHolder(loadNothingView, R.id.comm_nothing_msg, R.id.comm_nothing_img, this));
        showContentState();
        refreshData();
    }



    @Override
    public void onRetry(int state) {
        super.onRetry(state);
        refreshData();
    }

    @Override
    public void initRecycler() {
        super.initRecycler();
        recyclerView = rootView.findViewById(R.id.sch_rank_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);
        refreshLayout = rootView.findViewById(R.id.sch_rank_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The error callback steps page back if the layout is still loading. Refresh is
                // switched off meanwhile so the two gestures do not overlap.
                page++;
                refreshLayout.setEnableRefresh(false);
                loadRankList();
            }
        });
    }

    private void loadRankList(){
        // doOnSubscribe adds the request to requests as soon as it starts, so clearing them in
        // onDestroyView disposes it.
        viewModel.getRankingList(SharedPrefsHelper.getStoredId(getContext()), type,page,pageSize).doOnSubscribe(requests::add).subscribe(new ConsumerObserver<>(new Consumer<List<UserInfoRankBean>>() {
            @Override
            public void accept(List<UserInfoRankBean> rankBeans) throws Exception {
                showContentState();
                // Each check ends the active gesture and turns the other gesture back on, undoing
                // what onRefresh or onLoadMore switched off.
                if(refreshLayout.getState() == RefreshState.Refreshing){
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(true);
                }
                if(refreshLayout.getState()==RefreshState.Loading){
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableRefresh(true);
                }
                // Rows are appended. A refresh emptied the list first, so page 1 does not mix with
                // old rows.
                rankList.addAll(rankBeans);
                // Example: after three load-mores, page is 4. Its rows are appended, then a footer
                // bean, and load-more is marked finished, giving at most 4 × 25 = 100 rows plus
                // the footer.
                if (page>3){
                    refreshLayout.setNoMoreData(true);
                    UserInfoRankBean bean = new UserInfoRankBean();
                    bean.setIsfooter(true);
                    rankList.add(bean);
                }else
                    refreshLayout.setNoMoreData(false);
                listAdapter.notifyDataSetChanged();
                // The empty view appears only when the first page leaves the adapter with no
                // items.
                if(page==1 && listAdapter.getItemCount()==0){
                    showEmptyState();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if(refreshLayout.getState() == RefreshState.Refreshing){
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadMore(true);
                }
                if(refreshLayout.getState()==RefreshState.Loading){
                    // A failed load-more steps page back, so the next attempt asks for the same
                    // page.
                    page--;
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableRefresh(true);
                }
                // Only a failed first page replaces the content with the error view; rows from
                // earlier pages stay on screen.
                if(page==1){
                    showErrorState();
                }
            }
        }));
    }

    private void loadMyRank(){
        viewModel.getMyRank(SkuSwitchHelper.getUserId(),SharedPrefsHelper.getStoredId(getActivity()),type).doOnSubscribe(requests::add).subscribe(new ConsumerObserver<>(new Consumer<UserInfoRankBean>() {
            @Override
            public void accept(UserInfoRankBean userInfoRankBean) throws Exception {
                String url = "";
                // Any "//r" in the image path becomes "/r" before the URL is built. Glide shows
                // the default head image if loading fails.
                if(!TextUtils.isEmpty(userInfoRankBean.getImgUrl()))
                    url = userInfoRankBean.getImgUrl().replace("//r","/r");
                Glide.with(getActivity()).asBitmap().load(ImageUrlBuilder.buildImageUrl(url)).error(R.drawable.sch_my_def_head).centerCrop().into(userHeadView);
                userNameView.setText(userInfoRankBean.getUsername());
                timeView.setText(type == 0 ? userInfoRankBean.getLearnTime() : userInfoRankBean.getStudyTimeHour());
                // An order above zero is the rank and shows at 23sp. Zero or less means no rank,
                // and shows the fixed placeholder text at 18sp.
                if(userInfoRankBean.getOrder()>0) {
                    rankingView.setText(userInfoRankBean.getOrder()+"");
                    rankingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                }else {
                    rankingView.setText("暂未上榜");
                    rankingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                //vipStatus 1为VIP
                vipIcon.setVisibility(userInfoRankBean.getVipStatus()==1 ? View.VISIBLE : View.INVISIBLE);
                // The unit follows the same type switch as the time value above.
                unitView.setText( type == 0 ? "分":"时");
            }

        }));
    }

    @Override
    public void onDestroyView() {
        // clear disposes every pending request but, unlike dispose, leaves the container usable
        // for the next view of this fragment.
        requests.clear();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int viewId) {
        refreshData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshData();
        // Load-more stays off during the refresh until the success or error callback sees the
        // Refreshing state and turns it back on.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        TextView nothingMsg = rootView.findViewById(R.id.comm_nothing_msg);
        ImageView nothingImg = rootView.findViewById(R.id.comm_nothing_img);
        nothingMsg.setVisibility(View.VISIBLE);
        nothingImg.setImageResource(R.drawable.sch_rank_empty_img);
    }

    /**
     * Called on first view setup, retry, pull-to-refresh and a click on the nothing view. Emptying
     * the rows and resetting page before both requests keeps replies from stacking on old data.
     */
    private void refreshData(){
        rankList.clear();
        page = 1;
        loadMyRank();
        loadRankList();
    }

}
