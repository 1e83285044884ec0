// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_fragment_audio.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_fragment_audio

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

/**
 * No cache here: the plugin's Activity accessor stores found views in a map, while this one
 * searches the hierarchy on every read.
 */
val Activity.linear_audio_restart: android.widget.LinearLayout get() = findViewById(R.id.linear_audio_restart)
/**
 * requireView throws IllegalStateException when the fragment has no view, where the plugin's
 * accessor gives null.
 */
val Fragment.linear_audio_restart: android.widget.LinearLayout get() = requireView().findViewById(R.id.linear_audio_restart)
val View.linear_audio_restart: android.widget.LinearLayout get() = findViewById(R.id.linear_audio_restart)
val Activity.lt_sendtopic_audio_bj: android.widget.LinearLayout get() = findViewById(R.id.lt_sendtopic_audio_bj)
val Fragment.lt_sendtopic_audio_bj: android.widget.LinearLayout get() = requireView().findViewById(R.id.lt_sendtopic_audio_bj)
val View.lt_sendtopic_audio_bj: android.widget.LinearLayout get() = findViewById(R.id.lt_sendtopic_audio_bj)
val Activity.lt_sendtopic_audio_inputimg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.lt_sendtopic_audio_inputimg)
val Fragment.lt_sendtopic_audio_inputimg: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById(R.id.lt_sendtopic_audio_inputimg)
val View.lt_sendtopic_audio_inputimg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.lt_sendtopic_audio_inputimg)
val Activity.lt_sendtopic_audio_loading: com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar get() = findViewById(R.id.lt_sendtopic_audio_loading)
val Fragment.lt_sendtopic_audio_loading: com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar get() = requireView().findViewById(R.id.lt_sendtopic_audio_loading)
val View.lt_sendtopic_audio_loading: com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar get() = findViewById(R.id.lt_sendtopic_audio_loading)
val Activity.lt_sendtopic_audio_loading_dian: android.view.View get() = findViewById(R.id.lt_sendtopic_audio_loading_dian)
val Fragment.lt_sendtopic_audio_loading_dian: android.view.View get() = requireView().findViewById(R.id.lt_sendtopic_audio_loading_dian)
val View.lt_sendtopic_audio_loading_dian: android.view.View get() = findViewById(R.id.lt_sendtopic_audio_loading_dian)
val Activity.lt_sendtopic_audio_text: android.widget.TextView get() = findViewById(R.id.lt_sendtopic_audio_text)
val Fragment.lt_sendtopic_audio_text: android.widget.TextView get() = requireView().findViewById(R.id.lt_sendtopic_audio_text)
val View.lt_sendtopic_audio_text: android.widget.TextView get() = findViewById(R.id.lt_sendtopic_audio_text)
