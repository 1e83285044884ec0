/*
 * Queue entry wrapping a Dialog; PuwManager nulls it after dismissal.
 */
package com.evdanix.puwmanager;

import android.app.Dialog;

public class DialogPuw extends Puw{

    public Dialog dialog;
}
