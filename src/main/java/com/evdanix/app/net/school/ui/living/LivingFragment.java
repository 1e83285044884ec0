/*
 * Shows a pull-to-refresh list of public classes fetched through SchMainVM and handed to
 * LivingAdapter, with a ViewSwitcher choosing the content, empty or error view. Each load goes
 * through requestLivingList, which replaces both lists with the fetched beans and then calls
 * onLoadSuccess or onLoadError. Loads start from initView, pull-to-refresh, retry, tab entry and
 * re-entry, the login and DownloadItem events, and a matching activity result. The other EventBus
 * handlers only set refreshState, which onTabEnter reads to decide whether to auto-refresh. Row
 * clicks arrive in bind, which requires login and then opens details, reports a live or replay
 * class, or books an upcoming class.
 */
package com.evdanix.app.net.school.ui.living;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.duiacommon.event.BigMainHolder;
import com.evdanix.app.duiacommon.event.CourseItem;
import com.evdanix.app.duiacommon.event.DownloadItem;
import com.evdanix.app.duiacommon.event.IntValueHolder;
import com.evdanix.app.duiacommon.event.LessonItem;
import com.evdanix.app.duiacommon.event.SubjectItem;
import com.evdanix.app.duiacommon.bean.BaseCourseBean;
import com.evdanix.app.duiacommon.bean.PubicClassBean;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.helper.XnClassReporter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.viewmodel.SchBannerVM;
import com.evdanix.app.net.school.viewmodel.SchMainVM;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.ssx.lib_common.recyclerview.ViewHolderBinder;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.pysun.http.ConsumerObserver;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the adapter's click handler through ViewHolderBinder.bind and as the refresh layout's
 * listener through onRefresh.
 */
public class LivingFragment extends TabBaseFragment implements ViewHolderBinder<BaseCourseBean>, OnRefreshListener {
    private LivingAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    private ClassicsHeader header;
    private FrameLayout contentLayout;
    private SchMainVM mainVM;
    private SchBannerVM bannerVM;
    /**
     * The list instance given to the adapter; each load refills it in place, so the adapter keeps
     * receiving the same object.
     */
    private List<BaseCourseBean> courseList;
    /**
     * Holds the same beans as courseList after a load and is cleared along with it.
     */
    private List<PubicClassBean> pubicClassList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events can arrive while the view does not
        // exist, which is why the handlers check refreshLayout for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The lists and adapter are created in initView, so this does nothing before initView has run. The
     * emptied courseList is passed back to the adapter so the rows disappear at once.
     */
    private void clearData() {
        if (adapter == null) return;
        pubicClassList.clear();
        courseList.clear();
        adapter.clearBanner();
        adapter.setCourses(courseList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchSkuEvent(BigMainHolder event) {
        clearData();

        // Clears the rows now and leaves refreshState at 0, so the next tab entry reloads the list
        // for the new selection.
        refreshState = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointmentEvent(SubjectItem event) {
        // Any value other than -1 requests a refresh on the next tab entry; the shown code treats
        // 0 and 1 the same.
        refreshState = 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logintEvent(IntValueHolder event) {
        // Refreshes at once when the view exists; refreshState also stays set, so the next tab
        // entry refreshes again.
        refreshState = 0;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void livingtEvent(DownloadItem event) {
        // Reloads directly without the refresh animation and without touching refreshState.
        requestLivingList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sch_living_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The lists and adapter must exist before reloadData runs, because the load callback fills
        // them.
        courseList = new ArrayList<>();
        pubicClassList = new ArrayList<>();
        adapter = new LivingAdapter(getActivity());
        adapter.setItemClickListener(this);
        view.findViewById(R.id.ssx_living_iv_nav_xn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkuSwitchHelper.startChattingWithBanner(getContext(), "home_page", "c_rt_consult");
            }
        });
        view.findViewById(R.id.sch_training_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        refreshLayout = view.findViewById(R.id.ssx_srl_living);
        refreshLayout.setOnRefreshListener(this);
        footer = view.findViewById(R.id.ssx_footer);
        // No load-more listener is set, and the footer is held in its no-more-data state.
        footer.setNoMoreData(true);
        footer.setDrawableMarginRight(10.0F);
        header = view.findViewById(R.id.ssx_header);
        header.setDrawableMarginRight(10.0F);
        header.setTextSizeTitle(10.0F);
        contentLayout = view.findViewById(R.id.ssx_fl_content);
        // onContentViewCreated looks up the RecyclerView inside contentLayout by this same id.
        ViewSwitcher switcher = new ViewSwitcher(contentLayout, R.id.ssx_rv_living);
        setViewSwitcher(switcher);
        showContentState();
        reloadData();
    }

    private void reloadData() {
        requestLivingList();
    }

    private void requestLivingList() {

        // mainVM is assigned in initViewModel. The call passes the stored id, the literal 2 and
        // the user id.
        mainVM.fetchMergedClassBeans( SharedPrefsHelper.getStoredId(getContext()), 2, SkuSwitchHelper.getUserId())
                .subscribe(new ConsumerObserver<List<PubicClassBean>>(new Consumer<List<PubicClassBean>>() {
                    @Override
                    public void accept(List<PubicClassBean> pubicClassBeanList) throws Exception {
                        // Clearing before adding makes each load a full replacement, so two loads
                        // of 5 beans leave 5 rows, not 10.
                        pubicClassList.clear();
                        pubicClassList.addAll(pubicClassBeanList);
                        courseList.clear();
                        courseList.addAll(pubicClassBeanList);
                        adapter.setCourses(courseList);
                        refreshLayout.finishRefresh();
                        onLoadSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError();
                    }
                }));

    }

    private void onLoadSuccess() {
        refreshLayout.finishRefresh();
        // Uses the adapter's count after setCourses rather than the fetched list, so zero items
        // shows the empty view and anything else shows the list.
        if (adapter.getItemCount() == 0) showEmptyState();
        else {
            showContentState();
        }
    }

    private void onLoadError() {
        refreshLayout.finishRefresh();
        // From the error view, onRetry starts an autoRefresh, which reaches requestLivingList
        // through onRefresh.
        showErrorState();
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Both view models are scoped to this fragment.
        mainVM = ViewModelProviders.of(this).get(SchMainVM.class);
        bannerVM = ViewModelProviders.of(this).get(SchBannerVM.class);
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, BaseCourseBean courseBean, int position) {
        // A logged-out user is sent to login and the click ends here, whatever the bean.
        if(!SkuSwitchHelper.isLoggedIn()){
            SkuSwitchHelper.startLogin(getContext(),SharedPrefsHelper.getStoredId(getContext()),"home_page","r_syzcwz_homeregister");
            return;
        }
        if (courseBean instanceof PubicClassBean){
            PubicClassBean pubicClassBean = (PubicClassBean) courseBean;
//跳转到公开课详情页
            if(-1==pubicClassBean.fromItem){
                startActivityForResult(new Intent(activity, OpenCourseDetailActivity.class).putExtra("open_course",new Gson().toJson(courseBean)), 0x1b);
                return;
            }
            // States other than 0, 1 and 2 do nothing after the login check.
            if(1==pubicClassBean.getStates()){
                //进入正在直播的间
                MobclickAgent.onEvent(getActivity(),"kcggkzl");
                XnClassReporter.reportLiveClass(getActivity(),pubicClassBean);

            }else if(pubicClassBean.getStates() == 0){
                MobclickAgent.onEvent(getActivity(),"kcggkyy");
                // Booking is optimistic: the bean is updated with setState(1), its count goes up
                // by one, and the row is replaced before the server answers. For example, a count
                // of 20 shows 21 at once. On failure, reloadData refetches, so the server's values
                // replace the local change.
                if(!pubicClassBean.isAppointment()){
                    pubicClassBean.setState(1);
                    pubicClassBean.setSubscribeNum(pubicClassBean.getSubscribeNum()+1);
                    adapter.replaceCourse(pubicClassBean,position);
                    mainVM.updateSkuAndFetchDays( pubicClassBean.getId(), 0,SkuSwitchHelper.getUserId())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer result) throws Exception {
                                    onSubscribed(result);
                                }

                                private void onSubscribed(Integer result) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Reload so the rows show the server's state again.
                                    reloadData();
                                }
                            });

                }else{
                    // A class already booked only shows a toast and sends no request.
                    Toast.makeText(getContext(), getString(R.string.sch_appointment_repeat), Toast.LENGTH_SHORT).show();
                }
                //直播还没开始 需要预约
            }else if(2==pubicClassBean.getStates()){
                // 跳到回放页面
                MobclickAgent.onEvent(getActivity(),"kcggkhf");
                XnClassReporter.reportReplayClass(getActivity(),pubicClassBean);
            }

        }
    }

    @Subscribe
    public void appointment(CourseItem type) {
        // Unlike the other handlers, this one uses EventBus's default thread mode, so it runs on
        // the posting thread.
        refreshState = 1;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestLivingList();
    }

    @Override
    public void onRetry(int errorType) {
        needReload=true;
        // autoRefresh calls onRefresh, which reloads through requestLivingList.
        refreshLayout.autoRefresh();
    }
    @Override
    public void onContentViewCreated() {
        recyclerView = contentLayout.findViewById(R.id.ssx_rv_living);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Attaches the adapter built in initView and the decoration that draws the left line.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LivingLeftItemDecoration());
    }
    @Override
    public void onTabExit(int index) {
        Log.e("on Tab living", "onExit");
    }
    /**
     * A value of -1 means no refresh is pending; any other value makes the next onTabEnter refresh
     * and reset it to -1.
     */
    private int refreshState = -1;
    private boolean needReload = false;
    @Override
    public void onTabEnter(int index) {
        // getStickyEvent does not remove the event, so while a LessonItem stays posted, every tab
        // entry forces a refresh.
        LessonItem mainTabSelectMsg = EventBus.getDefault().getStickyEvent(LessonItem.class);
        if (mainTabSelectMsg != null) {
            refreshState = 1;
        }
        // If the view is not built yet, refreshState is kept, so a later entry still refreshes.
        if (refreshState != -1 && refreshLayout != null) {
            refreshLayout.autoRefresh();
            refreshState = -1;
        }
    }
    @Override
    public void onTabReenter(int index) {
        LogUtils2.debug("on Tab living", "onReenter");
        // Re-entering the tab always refreshes, whatever refreshState holds.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is reloaded only when the screen opened with request code 0x1b returns 0x48;
        // other results are ignored.
        if(requestCode==0x1b&&resultCode==0x48){
           reloadData();
        }
    }
}
