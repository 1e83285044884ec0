/*
 * Dialog that inflates its layout, makes the tv_know button dismiss it, and fills the content view
 * with a string fetched for insuranceId through ReuseCoreApi, rendered as HTML. The request starts
 * in onActivityCreated, and the callback writes straight into the content view it captured there.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;

public class InsuranceCompensationDialog extends BaseDialogHelper {
    /**
     * Passed as-is to the compensation request.
     */
    private String insuranceId;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.kb_dialog_insurance_compensation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        final TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        BindingClickHelper.bindClick((TextView) view.findViewById(R.id.tv_know), new Listeners.ClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The callback is raw, so the response arrives as Object and is cast to String; a
        // non-String response throws ClassCastException.
        ReuseCoreApi.getInsuranceCompensation(insuranceId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object response) {
                showContent((String) response);
            }

            public void showContent(String content) {
                // Content rejected by isValidString leaves the layout's own text in place.
                if (UiCommonUtils.isValidString(content)) {
                    // Html.fromHtml turns markup tags in the response into styled text.
                    contentView.setText(Html.fromHtml(content));
                }
            }

            // On errors or server exceptions the content view keeps whatever the layout shows.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel model) {

            }
        });


    }
}
