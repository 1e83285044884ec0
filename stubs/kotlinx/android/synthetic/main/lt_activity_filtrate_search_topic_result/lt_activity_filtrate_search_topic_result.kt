// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_activity_filtrate_search_topic_result.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_activity_filtrate_search_topic_result

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

/**
 * Each read calls findViewById again; the plugin's Activity accessor keeps found views in a
 * per-activity cache map.
 */
val Activity.bang_tool_bar_back_itv: com.evdanix.duiba.duiabang_core.view.IconFontTextView get() = findViewById(R.id.bang_tool_bar_back_itv)
/**
 * requireView throws IllegalStateException when the fragment has no view; the plugin's accessor
 * yields null then.
 */
val Fragment.bang_tool_bar_back_itv: com.evdanix.duiba.duiabang_core.view.IconFontTextView get() = requireView().findViewById(R.id.bang_tool_bar_back_itv)
val View.bang_tool_bar_back_itv: com.evdanix.duiba.duiabang_core.view.IconFontTextView get() = findViewById(R.id.bang_tool_bar_back_itv)
val Activity.bang_tool_bar_title_tv: android.widget.TextView get() = findViewById(R.id.bang_tool_bar_title_tv)
val Fragment.bang_tool_bar_title_tv: android.widget.TextView get() = requireView().findViewById(R.id.bang_tool_bar_title_tv)
val View.bang_tool_bar_title_tv: android.widget.TextView get() = findViewById(R.id.bang_tool_bar_title_tv)
val Activity.lt_activity_filtrate_search_topic_result_srl: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.lt_activity_filtrate_search_topic_result_srl)
val Fragment.lt_activity_filtrate_search_topic_result_srl: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.lt_activity_filtrate_search_topic_result_srl)
val View.lt_activity_filtrate_search_topic_result_srl: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.lt_activity_filtrate_search_topic_result_srl)
val Activity.lt_activity_filtrate_search_topic_result_frv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = findViewById(R.id.lt_activity_filtrate_search_topic_result_frv)
val Fragment.lt_activity_filtrate_search_topic_result_frv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = requireView().findViewById(R.id.lt_activity_filtrate_search_topic_result_frv)
val View.lt_activity_filtrate_search_topic_result_frv: com.evdanix.duiba.luntan.topiclist.view.ForumListRV get() = findViewById(R.id.lt_activity_filtrate_search_topic_result_frv)
