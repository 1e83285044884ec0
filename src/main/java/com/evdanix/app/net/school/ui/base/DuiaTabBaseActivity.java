/*
 * Tab host that keeps tab fragments in the support FragmentManager and switches between them by
 * hiding and showing. attachFragments adds any fragment missing from the manager as hidden, or
 * reuses the instance already registered under its tag. It records each one in tabFragments.
 * showTab adds the target if needed, hides every other recorded fragment and shows the target with
 * a synchronous commit. It then calls lifecycle-like hooks on the previous and the new current
 * fragment.
 */
package com.evdanix.app.net.school.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DuiaTabBaseActivity extends DuiaBaseActivity {

    /**
     * Keyed by each fragment's q() value; showTab walks these values to hide everything except the
     * target.
     */
    private Map<String, TabBaseFragment> tabFragments = new HashMap<>();
    private TabBaseFragment currentFragment;

    /**
     * <br> Description:附加
     **/
    public TabBaseFragment attachFragment(TabBaseFragment fragment) {
        List<TabBaseFragment> fragments = new ArrayList<>();
        fragments.add(fragment);
        attachFragments(fragments);
        List<TabBaseFragment> fragmentList= attachFragments(fragments);
        return  fragmentList.get(0);
    }

    public List<TabBaseFragment> attachFragments(List<TabBaseFragment> fragments) {
        List<TabBaseFragment> fragmentList = new ArrayList<>(fragments.size());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean changed = false;
        for (int i = 0; i < fragments.size(); i++) {

            TabBaseFragment fragment = fragments.get(i);
            // Passed to transaction.add as the container id.
            int container = fragment.p();

            String fragmentTAG = fragment.q();

            // When the tag is already in the manager, the existing instance is kept and returned
            // in place of the one passed in.
            TabBaseFragment tabFragment = (TabBaseFragment) fragmentManager.findFragmentByTag(fragmentTAG);
            if (tabFragment == null) {
                changed = true;
                transaction.add(container, fragment, fragmentTAG).hide(fragment);
                tabFragment = fragment;
            } else {
                transaction.hide(tabFragment);
            }

            tabFragments.put(tabFragment.q(), tabFragment);
            fragmentList.add(i, tabFragment);
            tabFragment.h(1);
        }

        // The commit runs only when something was added; executePendingTransactions applies it at
        // once so later tag lookups find the fragments. Exceptions are ignored.
        if (changed) {
            try {
                transaction.commit();
                fragmentManager.executePendingTransactions();
            } catch (Exception ignore) {
            }
        }
        return fragmentList;
    }

    /**
     * <br> Description: 显示下一个菜单页面
     */
    protected TabBaseFragment showTab(TabBaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A fragment added here but never passed to attachFragments is not in tabFragments, so
        // later showTab calls do not hide it.
        if (fragmentManager.findFragmentByTag(fragment.q()) == null) {
            transaction.add(fragment.p(), fragment, fragment.q());
        }

        //暂停之前的fragment
        for (TabBaseFragment f : tabFragments.values()) {
            if (!f.q().equals(fragment.q())) {
                transaction.hide(f);
                f.h(1);
            }
        }
        transaction.show(fragment);
        try {
            // Runs synchronously, so the hooks below see the fragment already shown.
            transaction.commitNow();
            boolean changed = false;
            if (currentFragment != null) {
                currentFragment.b(currentFragment.o());
                currentFragment.h(1);
                // For example, if the current tag is "home", showing "home" again calls d(), while
                // showing another tag calls c().
                changed = currentFragment.q().equals(fragment.q());
            }

            if (changed)  //重复选中当前tab
                fragment.d(fragment.o());
            else
                fragment.c(fragment.o());

            fragment.h(2);
            currentFragment = fragment;
        } catch (Exception err) {
            // On failure currentFragment is left unchanged, but the fragment is still returned.
            DebugLog.instance.log("Exception=" + err.getLocalizedMessage());
        }
        return fragment;
    }

}
