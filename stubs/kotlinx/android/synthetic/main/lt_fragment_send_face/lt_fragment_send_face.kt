// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_fragment_send_face.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_fragment_send_face

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

/**
 * Each read calls findViewById again, while the plugin's Activity accessor caches views it has
 * found.
 */
val Activity.face_vp: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.face_vp)
/**
 * requireView throws IllegalStateException when the fragment has no view; the plugin's accessor
 * gives null instead.
 */
val Fragment.face_vp: androidx.viewpager.widget.ViewPager get() = requireView().findViewById(R.id.face_vp)
val View.face_vp: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.face_vp)
val Activity.send_news_face_radio1: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio1)
val Fragment.send_news_face_radio1: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById(R.id.send_news_face_radio1)
val View.send_news_face_radio1: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio1)
val Activity.send_news_face_radio2: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio2)
val Fragment.send_news_face_radio2: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById(R.id.send_news_face_radio2)
val View.send_news_face_radio2: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio2)
val Activity.send_news_face_radio3: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio3)
val Fragment.send_news_face_radio3: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById(R.id.send_news_face_radio3)
val View.send_news_face_radio3: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio3)
val Activity.send_news_face_radio4: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio4)
val Fragment.send_news_face_radio4: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById(R.id.send_news_face_radio4)
val View.send_news_face_radio4: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio4)
val Activity.send_news_face_radio5: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio5)
val Fragment.send_news_face_radio5: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById(R.id.send_news_face_radio5)
val View.send_news_face_radio5: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.send_news_face_radio5)
