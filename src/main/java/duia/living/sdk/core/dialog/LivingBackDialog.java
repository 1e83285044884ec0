/*
 * Presents the exit choices for a live room: leave, rate, consult a teacher, or close. Each of the
 * first three calls the matching OnBackListener method when a listener is set and then dismisses,
 * while the close icon only dismisses.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;

public class LivingBackDialog extends BaseDialogHelper  implements View.OnClickListener{
    public Context context;
    public static LivingBackDialog getInstance() {
        LivingBackDialog dialogHelper = new LivingBackDialog();
        dialogHelper.setCanceledBack(true);
        dialogHelper.setCanceledOnTouchOutside(false);
        dialogHelper.setGravity(Gravity.CENTER);
        dialogHelper.setWidth(0.8f);
        return dialogHelper;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog__back_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isDimEnabled = true;
        View view=getView();
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.ll_content_layout);
        // A drawable built in code replaces the background of the content box, using the same
        // colour resource for both colour arguments.
        linearLayout.setBackground(UiCommonUtils.createRoundedDrawable(8,0, R.color.cl_ffffff, R.color.cl_ffffff));
        TextView textViewLeaveLiving=(TextView)view.findViewById(R.id.tv_leave_living);
        RelativeLayout relativePingFen=(RelativeLayout)view.findViewById(R.id.rl_pingfen);
        LinearLayout linearAdvisoryTeacher=(LinearLayout)view.findViewById(R.id.ll_advisory_teacher);
        ImageView imageViewCancel=(ImageView) view.findViewById(R.id.iv_cancel);

        textViewLeaveLiving.setOnClickListener(this);
        relativePingFen.setOnClickListener(this);
        linearAdvisoryTeacher.setOnClickListener(this);
        imageViewCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and each branch dismisses even when the listener is null.
        int id = v.getId();
        if (id == R.id.tv_leave_living) {
            if (operatorListener != null) {
                operatorListener.leave();
            }
            dismiss();
        }else if(id==R.id.rl_pingfen){
            if (operatorListener != null) {
                operatorListener.pingfen();
            }
            dismiss();
        }else if(id==R.id.ll_advisory_teacher){
            if (operatorListener != null) {
                operatorListener.consult();
            }
            dismiss();
        }else if (id==R.id.iv_cancel){
            dismiss();
        }
    }

    /**
     * Package-private and null until setOnBackListener runs; onClick reads it at click time.
     */
    OnBackListener operatorListener;

    public void setOnBackListener(OnBackListener listener) {
        this.operatorListener = listener;
    }

    public interface OnBackListener {
        void leave();
        void pingfen();
        void consult();
    }



}
