package com.evdanix.ssx.lib_common.ui.dialog;

import androidx.fragment.app.DialogFragment;

/** Base of the school dialogs. */
public abstract class BaseDialogFragment extends DialogFragment {
}
