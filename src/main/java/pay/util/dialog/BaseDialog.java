/*
 * Builds a dialog's content in two steps inside onCreate: a subclass creates its view for a fresh
 * FrameLayout, then binds that view, and the layout becomes the content. Subclasses supply only
 * those two steps; the last two methods just forward to the dialog's own context and dismiss.
 */
package pay.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A dialog whose subclass inflates its content into the given parent and then binds the views. */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout parent = new FrameLayout(getContext());
        // bindViews gets exactly what createContentView returns and runs before setContentView.
        // The FrameLayout is what gets shown, so content appears only if createContentView adds
        // its view to parent.
        bindViews(createContentView(parent));
        setContentView(parent);
    }

    public abstract View createContentView(ViewGroup parent);

    public abstract void bindViews(View inflate);

    public Context getDialogContext() {
        return getContext();
    }

    public void dismissDialog() {
        dismiss();
    }
}
