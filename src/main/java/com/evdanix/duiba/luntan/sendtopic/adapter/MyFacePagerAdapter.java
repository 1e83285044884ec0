/*
 * Supplies a ViewPager with five emoji pages. Each page is a new FaceFragment that receives its
 * page index through its arguments and is wired to the single selection listener passed to the
 * constructor.
 */
package com.evdanix.duiba.luntan.sendtopic.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment;

public class MyFacePagerAdapter extends FragmentPagerAdapter {

    FaceFragment.OnFaceSelectedListener faceListener;

    public MyFacePagerAdapter(FragmentManager supportFragmentManager, FaceFragment.OnFaceSelectedListener listener) {
        super(supportFragmentManager);
        faceListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Because getCount returns 5, position runs from 0 to 4 and is stored under
        // "facePageIndex" for the fragment to read.
        FaceFragment fragment = new FaceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("facePageIndex", position);
        fragment.setArguments(bundle);
        fragment.setFaceListener(faceListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return 5;
    }

}
