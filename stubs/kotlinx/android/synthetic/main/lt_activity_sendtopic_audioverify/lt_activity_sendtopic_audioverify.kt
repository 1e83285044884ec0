// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_activity_sendtopic_audioverify.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_activity_sendtopic_audioverify

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

/**
 * Every access repeats the findViewById lookup, where the plugin's Activity accessors cache each
 * view after the first find.
 */
val Activity.lt_verify_close: android.view.View get() = findViewById(R.id.lt_verify_close)
/**
 * Reading this before onCreateView or after onDestroyView throws IllegalStateException from
 * requireView; the plugin's Fragment accessor reads getView and returns null in those states.
 */
val Fragment.lt_verify_close: android.view.View get() = requireView().findViewById(R.id.lt_verify_close)
val View.lt_verify_close: android.view.View get() = findViewById(R.id.lt_verify_close)
val Activity.sendCode__button: android.widget.TextView get() = findViewById(R.id.sendCode__button)
val Fragment.sendCode__button: android.widget.TextView get() = requireView().findViewById(R.id.sendCode__button)
val View.sendCode__button: android.widget.TextView get() = findViewById(R.id.sendCode__button)
val Activity.sendCode__error: android.widget.TextView get() = findViewById(R.id.sendCode__error)
val Fragment.sendCode__error: android.widget.TextView get() = requireView().findViewById(R.id.sendCode__error)
val View.sendCode__error: android.widget.TextView get() = findViewById(R.id.sendCode__error)
val Activity.timer__verifybutton: android.widget.TextView get() = findViewById(R.id.timer__verifybutton)
val Fragment.timer__verifybutton: android.widget.TextView get() = requireView().findViewById(R.id.timer__verifybutton)
val View.timer__verifybutton: android.widget.TextView get() = findViewById(R.id.timer__verifybutton)
val Activity.verifyCode__edit: android.widget.EditText get() = findViewById(R.id.verifyCode__edit)
val Fragment.verifyCode__edit: android.widget.EditText get() = requireView().findViewById(R.id.verifyCode__edit)
val View.verifyCode__edit: android.widget.EditText get() = findViewById(R.id.verifyCode__edit)
val Activity.tverifycode1: android.widget.TextView get() = findViewById(R.id.tverifycode1)
val Fragment.tverifycode1: android.widget.TextView get() = requireView().findViewById(R.id.tverifycode1)
val View.tverifycode1: android.widget.TextView get() = findViewById(R.id.tverifycode1)
val Activity.tverifycode2: android.widget.TextView get() = findViewById(R.id.tverifycode2)
val Fragment.tverifycode2: android.widget.TextView get() = requireView().findViewById(R.id.tverifycode2)
val View.tverifycode2: android.widget.TextView get() = findViewById(R.id.tverifycode2)
val Activity.tverifycode3: android.widget.TextView get() = findViewById(R.id.tverifycode3)
val Fragment.tverifycode3: android.widget.TextView get() = requireView().findViewById(R.id.tverifycode3)
val View.tverifycode3: android.widget.TextView get() = findViewById(R.id.tverifycode3)
val Activity.tverifycode4: android.widget.TextView get() = findViewById(R.id.tverifycode4)
val Fragment.tverifycode4: android.widget.TextView get() = requireView().findViewById(R.id.tverifycode4)
val View.tverifycode4: android.widget.TextView get() = findViewById(R.id.tverifycode4)
val Activity.tverifycode5: android.widget.TextView get() = findViewById(R.id.tverifycode5)
val Fragment.tverifycode5: android.widget.TextView get() = requireView().findViewById(R.id.tverifycode5)
val View.tverifycode5: android.widget.TextView get() = findViewById(R.id.tverifycode5)
val Activity.tverifycode6: android.widget.TextView get() = findViewById(R.id.tverifycode6)
val Fragment.tverifycode6: android.widget.TextView get() = requireView().findViewById(R.id.tverifycode6)
val View.tverifycode6: android.widget.TextView get() = findViewById(R.id.tverifycode6)
val Activity.verifyCode__phone: android.widget.TextView get() = findViewById(R.id.verifyCode__phone)
val Fragment.verifyCode__phone: android.widget.TextView get() = requireView().findViewById(R.id.verifyCode__phone)
val View.verifyCode__phone: android.widget.TextView get() = findViewById(R.id.verifyCode__phone)
val Activity.verifyCode_picsend: android.widget.LinearLayout get() = findViewById(R.id.verifyCode_picsend)
val Fragment.verifyCode_picsend: android.widget.LinearLayout get() = requireView().findViewById(R.id.verifyCode_picsend)
val View.verifyCode_picsend: android.widget.LinearLayout get() = findViewById(R.id.verifyCode_picsend)
