// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_fragment_my_collect.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_fragment_my_collect

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

/**
 * The plugin caches found views for Activity and Fragment and its Fragment accessor gives null
 * without a view; here requireView throws.
 */
val Activity.fragent_mine_collect_navigationtabstrip: com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip get() = findViewById(R.id.fragent_mine_collect_navigationtabstrip)
val Fragment.fragent_mine_collect_navigationtabstrip: com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip get() = requireView().findViewById(R.id.fragent_mine_collect_navigationtabstrip)
val View.fragent_mine_collect_navigationtabstrip: com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip get() = findViewById(R.id.fragent_mine_collect_navigationtabstrip)
val Activity.fragent_mine_collect_vp: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.fragent_mine_collect_vp)
val Fragment.fragent_mine_collect_vp: androidx.viewpager.widget.ViewPager get() = requireView().findViewById(R.id.fragent_mine_collect_vp)
val View.fragent_mine_collect_vp: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.fragent_mine_collect_vp)
