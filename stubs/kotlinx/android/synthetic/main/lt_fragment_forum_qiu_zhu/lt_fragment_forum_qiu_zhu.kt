// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_fragment_forum_qiu_zhu.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_fragment_forum_qiu_zhu

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

/**
 * Looked up on every read, unlike the plugin's Activity accessor, which caches views.
 */
val Activity.item_fragment_forum_qiu_zhu_label_list_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.item_fragment_forum_qiu_zhu_label_list_rv)
/**
 * requireView throws IllegalStateException without a fragment view; the plugin returns null.
 */
val Fragment.item_fragment_forum_qiu_zhu_label_list_rv: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.item_fragment_forum_qiu_zhu_label_list_rv)
val View.item_fragment_forum_qiu_zhu_label_list_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.item_fragment_forum_qiu_zhu_label_list_rv)
val Activity.item_fragment_forum_qiu_zhu_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
val Fragment.item_fragment_forum_qiu_zhu_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
val View.item_fragment_forum_qiu_zhu_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
val Activity.item_fragment_forum_qiu_zhu_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = findViewById(R.id.item_fragment_forum_qiu_zhu_list_rv)
val Fragment.item_fragment_forum_qiu_zhu_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = requireView().findViewById(R.id.item_fragment_forum_qiu_zhu_list_rv)
val View.item_fragment_forum_qiu_zhu_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = findViewById(R.id.item_fragment_forum_qiu_zhu_list_rv)
val Activity.sq_item_fragment_forum_qiu_zhu_search_view: android.view.View get() = findViewById(R.id.sq_item_fragment_forum_qiu_zhu_search_view)
val Fragment.sq_item_fragment_forum_qiu_zhu_search_view: android.view.View get() = requireView().findViewById(R.id.sq_item_fragment_forum_qiu_zhu_search_view)
val View.sq_item_fragment_forum_qiu_zhu_search_view: android.view.View get() = findViewById(R.id.sq_item_fragment_forum_qiu_zhu_search_view)
