/*
 * Queue entry for a DialogFragment, shown with its manager; the tag also identifies it for
 * removal.
 */
package com.evdanix.puwmanager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogFragmentPuw extends Puw {

    public DialogFragment dialogFragment;
    public FragmentManager fragmentManager;
    public String fragmentTag;
}
