/*
 * Shows a centered dialog that back press or an outside tap can cancel. Once the activity is
 * created it gives the content area a drawable from createRoundedDrawable, bolds the title and
 * sends both button clicks to onClick. The teacher button reports a login success to
 * LoginNavigator and then closes the dialog. The OK button only closes it.
 */
package duia.duiaapp.login.core.view;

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

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginNavigator;

public class FaceCountOverDialog extends BaseDialogHelper implements View.OnClickListener {

    /**
     * Sets the cancel and gravity flags before returning, so callers get a dialog that is ready to
     * show.
     */
    public static FaceCountOverDialog newInstance() {
        FaceCountOverDialog fragment = new FaceCountOverDialog();
        fragment.setCanceledBack(true);
        fragment.setCanceledOnTouchOutside(true);
        fragment.setGravity(Gravity.CENTER);
        return fragment;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_face_count, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the view returned by createView, so this code depends on that view already
        // existing when the activity is created.
        View rootView = getView();
        ((RelativeLayout) rootView.findViewById(R.id.rl_content_layout)).setBackground(UiCommonUtils.createRoundedDrawable(8, 0,
                R.color.cl_ffffff, R.color.cl_ffffff));

        TextView tv_teacher = rootView.findViewById(R.id.tv_teacher);
        TextView tv_ok = rootView.findViewById(R.id.tv_ok);
        TextView tv_title = rootView.findViewById(R.id.tv_title);

        tv_title.getPaint().setFakeBoldText(true);//加粗

        tv_teacher.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_teacher) {
            // The navigator is told about the login before the dialog closes, so its callback runs
            // while this fragment is still showing.
            LoginNavigator.getInstance().onLoginSuccess();
            dismiss();
        } else if (i == R.id.tv_ok) {
            dismiss();
        }
    }

}
