/*
 * Dialog built from the logistics layout with two buttons, each reporting to one listener supplied
 * through the Builder. The Builder inflates the layout, applies the dialog theme and wires the
 * buttons in create(). show() then sets the window animation and centers the window once it is
 * displayed.
 */
package com.evdanix.specialarea.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.evdanix.R;

public class LogisticsDialog extends Dialog {
    public LogisticsDialog(Context context) {
        super(context);
    }

    public LogisticsDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    public void show() {

        // Window changes come after super.show() so they apply to the window as it is displayed.
        super.show();

        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setAttributes(getWindow().getAttributes());
        window.setGravity(Gravity.CENTER);


    }

    public static class Builder {

        private Context context;
        /**
         * Receives the dialog and a code: 0 for the close button, 1 for the cancel button.
         */
        private DialogInterface.OnClickListener listener;


        public Builder setListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }


        public Builder(Context context) {
            this.context = context;
        }

        public LogisticsDialog create() {
            // The content fills the parent in both directions, so the inflated layout decides
            // where the visible panel sits.
            final LogisticsDialog dialog = new LogisticsDialog(context, R.style.DialogTheme);
            View layout = LayoutInflater.from(context).inflate(R.layout.special_dialog_logistics, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            Button btnClose = (Button) layout.findViewById(R.id.btn_close);
            Button btnCancle = (Button) layout.findViewById(R.id.btn_cancle);

            // Neither button dismisses the dialog on its own; the listener has to do that. With no
            // listener, both clicks do nothing.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, 0);
                    }
                }
            });

            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, 1);
                    }
                }
            });


            return dialog;
        }
    }
}
