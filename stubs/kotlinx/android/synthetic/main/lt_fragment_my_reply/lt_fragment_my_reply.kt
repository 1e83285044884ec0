// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_fragment_my_reply.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_fragment_my_reply

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

/**
 * The plugin caches views for Activity and Fragment and gives null without a fragment view; here
 * each read searches and requireView throws.
 */
val Activity.fragment_mine_reply_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.fragment_mine_reply_refresh_layout)
val Fragment.fragment_mine_reply_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.fragment_mine_reply_refresh_layout)
val View.fragment_mine_reply_refresh_layout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.fragment_mine_reply_refresh_layout)
val Activity.fragment_mine_reply_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.fragment_mine_reply_rv)
val Fragment.fragment_mine_reply_rv: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.fragment_mine_reply_rv)
val View.fragment_mine_reply_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.fragment_mine_reply_rv)
