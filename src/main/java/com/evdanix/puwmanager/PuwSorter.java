/*
 * Provides the two queue orders used by PuwManager: by index alone, or by display-space rank and
 * then index.
 */
package com.evdanix.puwmanager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PuwSorter {

    /**
     * 按照优先级排序
     */
    public void sortByIndex(List<Puw> list){
        Collections.sort(list, new Comparator<Puw>() {
            @Override
            public int compare(Puw o1, Puw o2) {
                // Ascending index, so index 1 precedes index 5; Collections.sort is stable, so
                // equal indexes keep their insertion order.
                return o1.index > o2.index? 1: (o1.index == o2.index? 0: -1);
            }
        });
    }


    /**
     * 按显示场景优先级排序，场景相同时再按优先级排序
     */
    public void sortByDisplaySpace(List<Puw> list) {
        Collections.sort(list, new Comparator<Puw>() {
            @Override
            public int compare(Puw o1, Puw o2) {
                // Example: ANY_WHERE (1) against HOME_PAGE (2) gives a negative result, so
                // ANY_WHERE goes first; equal spaces fall back to index, where only the sign
                // matters.
                int ret = o1.displaySpace.getmPriority() - o2.displaySpace.getmPriority();
                if (ret != 0) {
                    ret = ret > 0 ? 3 : -1;
                } else {
                    ret = o1.index - o2.index;
                    ret = ret != 0 ? (ret > 0 ? 2 : -2) : 0;
                }
                return ret;
            }
        });
    }
}
