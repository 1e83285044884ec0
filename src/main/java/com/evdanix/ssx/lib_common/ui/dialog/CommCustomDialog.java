/*
 * A dialog fragment whose layout and clickable view ids travel in its arguments bundle, so it must
 * be created with newInstance. onCreateView inflates that layout and wires each listed id it finds
 * to a forwarder. The forwarder reads the listener at click time, so setOnViewClickListener may be
 * called after the view exists. On dismissal the base behaviour runs first, then the optional
 * dismiss listener.
 */
package com.evdanix.ssx.lib_common.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/** Shows a given layout; clicks on the given view ids go to the view-click listener. */
public class CommCustomDialog extends BaseDialogFragment {

    /**
     * newInstance writes these argument keys and onCreateView reads them, so the two must match.
     */
    private static final String KEY_LAYOUT = "layout_id";
    private static final String KEY_CLICK_IDS = "click_ids";

    /**
     * The listeners live only in fields, not in the arguments bundle, so a dialog the system
     * recreates starts with none set.
     */
    private View.OnClickListener onViewClickListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public static CommCustomDialog newInstance(int layoutId, ArrayList<Integer> clickViewIds) {
        CommCustomDialog dialog = new CommCustomDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT, layoutId);
        args.putIntegerArrayList(KEY_CLICK_IDS, clickViewIds);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        this.onViewClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the dialog was built without newInstance.
        View view = inflater.inflate(requireArguments().getInt(KEY_LAYOUT), container, false);
        ArrayList<Integer> ids = requireArguments().getIntegerArrayList(KEY_CLICK_IDS);
        if (ids != null) {
            for (int id : ids) {
                // Ids that are not in the layout are skipped instead of failing.
                View clickable = view.findViewById(id);
                if (clickable != null) clickable.setOnClickListener(v -> {
                    if (onViewClickListener != null) onViewClickListener.onClick(v);
                });
            }
        }
        return view;
    }
}
