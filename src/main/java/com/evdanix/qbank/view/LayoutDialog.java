/*
 * AlertDialog that shows any layout resource. The constructor inflates it into the public
 * contentView so callers can fill views before show, and onCreate installs that view.
 */
package com.evdanix.qbank.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutDialog extends AlertDialog {

	public View contentView;
	Context context;
	int layoutId;

	public LayoutDialog(Context context, int layoutId) {
		super(context);
		this.context = context;
		this.layoutId = layoutId;
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}

}
