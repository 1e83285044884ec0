// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_fragment_forum_home_page.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_fragment_forum_home_page

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

/**
 * Each read runs findViewById anew; the plugin's generated Activity accessors look the view up
 * once and cache it in a map.
 */
val Activity.luntan_ad_sdv: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.luntan_ad_sdv)
/**
 * Outside the fragment's view lifetime this throws IllegalStateException via requireView; the
 * plugin's Fragment accessor returns null instead.
 */
val Fragment.luntan_ad_sdv: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById(R.id.luntan_ad_sdv)
val View.luntan_ad_sdv: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.luntan_ad_sdv)
val Activity.luntan_ad_sdv_line: android.view.View get() = findViewById(R.id.luntan_ad_sdv_line)
val Fragment.luntan_ad_sdv_line: android.view.View get() = requireView().findViewById(R.id.luntan_ad_sdv_line)
val View.luntan_ad_sdv_line: android.view.View get() = findViewById(R.id.luntan_ad_sdv_line)
val Activity.sq_item_fragment_forum_home_page_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout)
val Fragment.sq_item_fragment_forum_home_page_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout)
val View.sq_item_fragment_forum_home_page_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout)
val Activity.sq_item_fragment_forum_main_page_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = findViewById(R.id.sq_item_fragment_forum_main_page_list_rv)
val Fragment.sq_item_fragment_forum_main_page_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = requireView().findViewById(R.id.sq_item_fragment_forum_main_page_list_rv)
val View.sq_item_fragment_forum_main_page_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = findViewById(R.id.sq_item_fragment_forum_main_page_list_rv)
val Activity.sq_item_fragment_forum_main_page_label_list_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv)
val Fragment.sq_item_fragment_forum_main_page_label_list_rv: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv)
val View.sq_item_fragment_forum_main_page_label_list_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv)
val Activity.sq_item_fragment_forum_main_page_search_view: android.view.View get() = findViewById(R.id.sq_item_fragment_forum_main_page_search_view)
val Fragment.sq_item_fragment_forum_main_page_search_view: android.view.View get() = requireView().findViewById(R.id.sq_item_fragment_forum_main_page_search_view)
val View.sq_item_fragment_forum_main_page_search_view: android.view.View get() = findViewById(R.id.sq_item_fragment_forum_main_page_search_view)
val Activity.sq_item_fragment_forum_main_page_top3_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = findViewById(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
val Fragment.sq_item_fragment_forum_main_page_top3_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = requireView().findViewById(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
val View.sq_item_fragment_forum_main_page_top3_list_rv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = findViewById(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
