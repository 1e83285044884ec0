// Stands in for what the kotlin-android-extensions compiler plugin generated for layout nqbank_activity_questionrecord:
// one property per view id the code uses, on Activity, Fragment and View.
package kotlinx.android.synthetic.main.nqbank_activity_questionrecord

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.qbank.R

/**
 * No view cache here, unlike the plugin; without a fragment view the Fragment accessor throws
 * where the plugin's gives null.
 */
val Activity.qbank_fl_record_back: android.widget.FrameLayout get() = findViewById(R.id.qbank_fl_record_back)
val Fragment.qbank_fl_record_back: android.widget.FrameLayout get() = requireView().findViewById(R.id.qbank_fl_record_back)
val View.qbank_fl_record_back: android.widget.FrameLayout get() = findViewById(R.id.qbank_fl_record_back)
val Activity.qbank_rv_recordlist: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.qbank_rv_recordlist)
val Fragment.qbank_rv_recordlist: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.qbank_rv_recordlist)
val View.qbank_rv_recordlist: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.qbank_rv_recordlist)
val Activity.qbank_srl_record: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.qbank_srl_record)
val Fragment.qbank_srl_record: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.qbank_srl_record)
val View.qbank_srl_record: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.qbank_srl_record)
