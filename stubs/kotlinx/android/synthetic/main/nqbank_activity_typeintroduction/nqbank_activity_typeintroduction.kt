// Stands in for what the kotlin-android-extensions compiler plugin generated for layout nqbank_activity_typeintroduction:
// one property per view id the code uses, on Activity, Fragment and View.
package kotlinx.android.synthetic.main.nqbank_activity_typeintroduction

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.qbank.R

/**
 * Every read repeats findViewById; the plugin's Activity accessors cache each view after its first
 * lookup.
 */
val Activity.qbank_fl_record_back: android.widget.FrameLayout get() = findViewById(R.id.qbank_fl_record_back)
/**
 * requireView throws IllegalStateException before onCreateView or after onDestroyView, where the
 * plugin's Fragment accessor yields null.
 */
val Fragment.qbank_fl_record_back: android.widget.FrameLayout get() = requireView().findViewById(R.id.qbank_fl_record_back)
val View.qbank_fl_record_back: android.widget.FrameLayout get() = findViewById(R.id.qbank_fl_record_back)
val Activity.qbank_nsv_typebody: androidx.core.widget.NestedScrollView get() = findViewById(R.id.qbank_nsv_typebody)
val Fragment.qbank_nsv_typebody: androidx.core.widget.NestedScrollView get() = requireView().findViewById(R.id.qbank_nsv_typebody)
val View.qbank_nsv_typebody: androidx.core.widget.NestedScrollView get() = findViewById(R.id.qbank_nsv_typebody)
val Activity.qbank_rv_type_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.qbank_rv_type_list)
val Fragment.qbank_rv_type_list: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.qbank_rv_type_list)
val View.qbank_rv_type_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.qbank_rv_type_list)
val Activity.qbank_tv_t_title: android.widget.TextView get() = findViewById(R.id.qbank_tv_t_title)
val Fragment.qbank_tv_t_title: android.widget.TextView get() = requireView().findViewById(R.id.qbank_tv_t_title)
val View.qbank_tv_t_title: android.widget.TextView get() = findViewById(R.id.qbank_tv_t_title)
val Activity.qbank_tv_type_num: android.widget.TextView get() = findViewById(R.id.qbank_tv_type_num)
val Fragment.qbank_tv_type_num: android.widget.TextView get() = requireView().findViewById(R.id.qbank_tv_type_num)
val View.qbank_tv_type_num: android.widget.TextView get() = findViewById(R.id.qbank_tv_type_num)
val Activity.qbank_tv_type_score: android.widget.TextView get() = findViewById(R.id.qbank_tv_type_score)
val Fragment.qbank_tv_type_score: android.widget.TextView get() = requireView().findViewById(R.id.qbank_tv_type_score)
val View.qbank_tv_type_score: android.widget.TextView get() = findViewById(R.id.qbank_tv_type_score)
val Activity.qbank_tv_type_start: android.widget.TextView get() = findViewById(R.id.qbank_tv_type_start)
val Fragment.qbank_tv_type_start: android.widget.TextView get() = requireView().findViewById(R.id.qbank_tv_type_start)
val View.qbank_tv_type_start: android.widget.TextView get() = findViewById(R.id.qbank_tv_type_start)
val Activity.qbank_tv_type_time: android.widget.TextView get() = findViewById(R.id.qbank_tv_type_time)
val Fragment.qbank_tv_type_time: android.widget.TextView get() = requireView().findViewById(R.id.qbank_tv_type_time)
val View.qbank_tv_type_time: android.widget.TextView get() = findViewById(R.id.qbank_tv_type_time)
