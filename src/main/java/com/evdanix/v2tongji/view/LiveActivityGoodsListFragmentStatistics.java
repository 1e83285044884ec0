/*
 * Reports viewing of a goods-list fragment to ActivityViewingTracker, but only while its host
 * activity has one of two exact class names. An open is recorded when the fragment attaches, when
 * a visibility hint turns true after attachment, and when it is shown again after being hidden;
 * detach is reported through onFragmentDetach. The other lifecycle callbacks only log, with
 * isInTheEyes deciding whether resume and pause log the fragment as visible. Each report builds a
 * fresh tracker, so this fragment keeps no tracker state of its own.
 */
package com.evdanix.v2tongji.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.v2tongji.ActivityViewingTracker;
import com.tencent.mars.xlog.Log;

/**
 * 授课页用到的试听课商品列表fragment统计用类
 */
public class LiveActivityGoodsListFragmentStatistics extends Fragment {



    /**
     * Records whether setUserVisibleHint has ever been called; once true, isInTheEyes trusts the
     * hint over the hidden flag.
     */
    private boolean userVisibleHintSet = false;
    /**
     * True between onAttach and onDetach; visibility hints arriving outside that span are ignored.
     */
    private boolean attached=false;

    //当fragment从用户的可见到不可见或者从用户的不可见到可见时会被调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHintSet = true;
        super.setUserVisibleHint(isVisibleToUser);
        // Hints before attachment are skipped; onAttach records the open itself for that case.
        if(!attached)
            return;
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        if (isLivingActivity()) {
            if (isVisibleToUser) {
                Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics 显示在用户眼前了");
                new ActivityViewingTracker().recordOpen(this);
            } else {
                // Becoming invisible is only logged; no close is reported to the tracker here.
                Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics 消失在用户眼前了");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached=true;
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onAttach");
        // Attaching inside a matching host counts as an open even if the fragment is not yet
        // visible.
        if (isLivingActivity()) {
            new ActivityViewingTracker().recordOpen(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onActivityCreated");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //当Fragment由隐藏到显示或者由显示到隐藏时会被调用
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the shown direction records an open; hiding is log-only, as in setUserVisibleHint.
        if (hidden) {
            Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics 消失在用户眼前了");
        } else {
            Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics 显示在用户眼前了");
            if (isLivingActivity()) {
                new ActivityViewingTracker().recordOpen(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ActivityViewingHours", "onResume LiveActivityGoodsListFragmentStatistics isInTheEyes = " + isInTheEyes());
        // Resume and pause never report to the tracker; they only log whether the fragment counts
        // as visible.
        if(isInTheEyes()){
            Log.d("ActivityViewingHours", "onResume LiveActivityGoodsListFragmentStatistics 是可见的");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ActivityViewingHours", "onPause LiveActivityGoodsListFragmentStatistics isInTheEyes = " + isInTheEyes());
        if(isInTheEyes()){
            Log.d("ActivityViewingHours", "onPause LiveActivityGoodsListFragmentStatistics 是可见的");
        }
    }

    @Override
    public void onDetach() {
        // Cleared first, so from here on visibility hints are ignored.
        attached=false;
        super.onDetach();
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics onDetach");
        // The detach report goes out only when the host matches, the same test that gates opens.
        if(isLivingActivity()){
            new ActivityViewingTracker().onFragmentDetach(this);
        }
    }

    //判断fragment是否展示在用户眼前
    private boolean isInTheEyes(){

        if(userVisibleHintSet){
            //调用过setUserVisibleHint时以它为准
            return getUserVisibleHint();
        }
        //正常的fragment是否完全展示给用户的逻辑
        return !isHidden();
    }


    private boolean isLivingActivity(){
        FragmentActivity activity = getActivity();
        // Without a host activity, for example before attach, nothing is tracked.
        if (activity == null)
            return false;
        // getLocalClassName gives the class name with the application package prefix removed when
        // it starts with it, and the result must equal one of the two strings exactly; any other
        // host turns off all tracking from this fragment.
        String parentActivityClassName = activity.getLocalClassName();
        Log.d("ActivityViewingHours", "LiveActivityGoodsListFragmentStatistics parentActivityClassName = " + parentActivityClassName);
        if (parentActivityClassName.equals("duia.living.sdk.living.play.view.LivingActivity") || parentActivityClassName.equals("duia.living.sdk.record.play.view.RecordActivity")) {
            return true;
        }
        return false;
    }
}
