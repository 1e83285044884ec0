// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions compiler plugin
// generated for res/layout/lt_activity_sendtopic_audioverify.xml (the plugin does not run under kotlin-maven-plugin).
package kotlinx.android.synthetic.main.lt_activity_sendtopic_audioverify

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R

val Activity.lt_verify_close: android.view.View get() = findViewById(R.id.lt_verify_close)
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
val Activity.verifyCode__phone: android.widget.TextView get() = findViewById(R.id.verifyCode__phone)
val Fragment.verifyCode__phone: android.widget.TextView get() = requireView().findViewById(R.id.verifyCode__phone)
val View.verifyCode__phone: android.widget.TextView get() = findViewById(R.id.verifyCode__phone)
val Activity.verifyCode_picsend: android.widget.LinearLayout get() = findViewById(R.id.verifyCode_picsend)
val Fragment.verifyCode_picsend: android.widget.LinearLayout get() = requireView().findViewById(R.id.verifyCode_picsend)
val View.verifyCode_picsend: android.widget.LinearLayout get() = findViewById(R.id.verifyCode_picsend)
