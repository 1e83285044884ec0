// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_activity_my_collect.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_activity_my_collect

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

val Activity.fragment_exchange_score_back_tv: android.widget.TextView get() = findViewById(R.id.fragment_exchange_score_back_tv)
val Fragment.fragment_exchange_score_back_tv: android.widget.TextView get() = requireView().findViewById(R.id.fragment_exchange_score_back_tv)
val View.fragment_exchange_score_back_tv: android.widget.TextView get() = findViewById(R.id.fragment_exchange_score_back_tv)
