/*
 * Declares the single-method callback that BindingClickHelper invokes with the clicked View.
 */
package com.evdanix.video.utils;

import android.view.View;

public class ViewClickListeners {

  public interface OnViewClickListener {

    void onClick(View v);
  }
}
