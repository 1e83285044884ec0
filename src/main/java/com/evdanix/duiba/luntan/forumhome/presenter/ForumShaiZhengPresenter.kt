/*
 * Bridges the fragment's listView to the VoidLoader contract: startLoad runs the list's startLoad
 * and addListRefreshedListener runs its refresh, and each calls the optional onComplete once the
 * list reports back, ignoring the page it got.
 */
package com.evdanix.duiba.luntan.forumhome.presenter

import com.evdanix.duiba.duiabang_core.VoidLoader
import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengFragment

class ForumShaiZhengPresenter(private val forumQiuZhuFragment: ForumShaiZhengFragment) : VoidLoader {

    override fun startLoad(onComplete: (() -> Unit)?) {
        forumQiuZhuFragment.listView.startLoad {
            onComplete?.invoke()
        }
    }

    fun addListRefreshedListener(onComplete: (() -> Unit)?) {
        forumQiuZhuFragment.listView.refresh {
            onComplete?.invoke()
        }
    }
}
