/*
 * Pager adapter that builds one fragment per tab title. It picks the fragment type by comparing
 * the title with four localized string resources. Page count equals the title count. Every
 * fragment it creates is also appended to an internal list.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.luntan.R

class ForumVPAdapter (
        private val fragmentManager: FragmentManager,
        private val context: Context,
        private val titles: List<String>
):FragmentPagerAdapter(fragmentManager){

    /**
     * Each getItem call appends here and nothing in this class removes entries, so the list grows
     * with every creation.
     */
    private val fragments: MutableList<Fragment> = mutableListOf<Fragment>()
    override fun getItem(position: Int): Fragment {

        // Throws IndexOutOfBoundsException for a position outside 0 until titles.size.
        val title = titles[position]
        // Branches are tested in order against context strings, so a title equal to two resources
        // gets the first branch's type. Two equal titles both produce the same fragment type.
        return when(title){
            context.getString(R.string.lt_forum_fm_tip_home_page) -> {
                 ForumHomePageFragment()
                        .apply {
                            fragments.add(this)
                        }
            }
            context.getString(R.string.lt_forum_fm_tip_qiu_zhu) -> {
                 ForumQiuZhuFragment()
                        .apply {
                            fragments.add(this)
                        }
            }
            context.getString(R.string.lt_forum_fm_tip_dian_tai) -> {
                ForumDianTaiFragment()
                        .apply {
                            fragments.add(this)
                        }
            }
            context.getString(R.string.lt_forum_fm_tip_shai_zheng) -> {
                ForumShaiZhengFragment()
                        .apply {
                            fragments.add(this)
                        }
            }
            else -> {
                // Any title matching none of the four strings still gets a home page fragment. For
                // example, titles ["X"] yields one ForumHomePageFragment.
                ForumHomePageFragment()
                        .apply {
                            fragments.add(this)
                        }
            }
        }
    }

    override fun getCount(): Int {
        // One page per title, including duplicate or unmatched titles.
        return titles.size
    }
}
