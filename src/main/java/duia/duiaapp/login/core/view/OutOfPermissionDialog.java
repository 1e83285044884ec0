/*
 * Shows a centered permission dialog that back press or an outside tap can cancel. Once the
 * activity is created it gives the content area a drawable from createRoundedDrawable, bolds the
 * title and sends both button clicks to onClick. The OK branch builds an AndPermission runtime
 * settings request and passes 1 as the request code to start.
 */
package duia.duiaapp.login.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.yanzhenjie.permission.AndPermission;

import duia.duiaapp.login.R;

/**
 * Cancel only closes the dialog. OK passes the stored activity, or the attached one when none is stored,
 * to AndPermission, then closes.
 */
public class OutOfPermissionDialog extends BaseDialogHelper implements View.OnClickListener {

    /**
     * Null until setActivity is called.
     */
    private Activity activity;

    public static OutOfPermissionDialog newInstance() {
        OutOfPermissionDialog fragment = new OutOfPermissionDialog();
        fragment.setCanceledBack(true);
        fragment.setCanceledOnTouchOutside(true);
        fragment.setGravity(Gravity.CENTER);
        return fragment;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_permission, container, false);
    }

    /**
     * Sets the activity used by the OK branch; when it is not set, the attached activity is used.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        ((RelativeLayout) rootView.findViewById(R.id.rl_content_layout)).setBackground(UiCommonUtils.createRoundedDrawable(8, 0,
                R.color.cl_ffffff, R.color.cl_ffffff));

        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
        TextView tv_ok = rootView.findViewById(R.id.tv_ok);
        TextView tv_title = rootView.findViewById(R.id.tv_title);

        tv_title.getPaint().setFakeBoldText(true);//加粗

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.tv_ok) {
            // The activity is chosen and the request started before dismiss is called, so
            // getActivity is read while the dialog is still attached.
            AndPermission.with(activity != null ? activity : getActivity())
                    .runtime()
                    .setting().start(1);
            dismiss();
        }
    }
}
