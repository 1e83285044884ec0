/*
 * A clickable span whose click does nothing; it only paints the covered text with the cl_00C693
 * color resource, and because super is not called it adds no underline.
 */
package duia.duiaapp.login.core.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.AppContext;
import duia.duiaapp.login.R;

public class GreenClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_00C693));
    }
}
