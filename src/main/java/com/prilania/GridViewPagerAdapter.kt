/*
 * A pager adapter over a fixed list of prebuilt views. instantiateItem adds the view at a position
 * to the container and returns that view as the page key. destroyItem removes the view, and
 * isViewFromObject matches pages by equality.
 */
package com.prilania

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * ViewPager适配器
 *
 */
internal class GridViewPagerAdapter<T : View>(private val list: List<T>) : PagerAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 == arg1
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(list[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(list[position])
        return list[position]
    }

}
