/*
 * Screen that fills a single-row list with placeholder talent data and starts a one-second ticker
 * from a button. initViews builds eight identical beans, wraps them in one TalentItem and binds
 * that item into the only row through TalentViewHolder. Each button click adds an interval
 * subscription to a shared CompositeDisposable. onDestroy disposes that container, ending every
 * ticker started by the button.
 */
package com.evdanix.app.net.school.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchTalentPeopleBean;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.main.funtions.TalentItem;
import com.evdanix.app.net.school.ui.main.funtions.TalentViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TestActivity  extends DuiaBaseActivity{
    private RecyclerView recyclerView;
    /**
     * Collects every interval subscription the button starts so that onDestroy can end them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected int getLayoutId() {
        return R.layout.test_activity;
    }

    @Override
    public void initViews() {
        super.initViews();

        recyclerView = findViewById(R.id.rv_test);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Assigns the field declared further down; it holds eight beans with the same placeholder
        // values.
        talents = new ArrayList<>();
        for (int i = 0;i < 8;i++){
            SchTalentPeopleBean schTalentPeopleBean = new SchTalentPeopleBean();
            schTalentPeopleBean.activityName = "eeeeeee";
            schTalentPeopleBean.nickName = "fffffff";
            schTalentPeopleBean.prizeName = "00000";
            schTalentPeopleBean.useTime = "444444";
            talents.add(schTalentPeopleBean);
        }

        // The same TalentItem is captured by the adapter and bound on every bind, so the row
        // always shows this one list.
        final TalentItem item = new TalentItem();
        item.people = talents;

        recyclerView.setItemViewCacheSize(1);
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TalentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sch_item_home_function_talent, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                ((TalentViewHolder)holder).bind(item, null);
            }

            @Override
            public int getItemCount() {
                // Reports exactly one row, so onBindViewHolder only ever sees position 0 and
                // ignores it.
                return 1;
            }
        });

        findViewById(R.id.start_talent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tick comes after 1000 ms and then every 1000 ms, emitted as Long 0, 1,
                // 2 and cast in accept. Each click starts another independent interval, so two
                // clicks give two ticks per second.
                disposables.add(Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onTick((Long) o);
                            }

                            public void onTick(Long tick) throws Exception {
                            }
                        }));
            }
        });
    }

    List<SchTalentPeopleBean> talents;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the composite ends all tickers, and RxJava also disposes anything added to it
        // afterwards.
        disposables.dispose();
    }

}
