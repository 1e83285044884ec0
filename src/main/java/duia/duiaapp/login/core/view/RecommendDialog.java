/*
 * Two-button dialog that reports the user's choice to an optional RecommendListener. The do-not
 * button calls onDecline and the ok button calls onConfirm, and either one then dismisses the
 * dialog. Both buttons are wired directly with setOnClickListener in onActivityCreated.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

public class RecommendDialog extends BaseDialogHelper implements View.OnClickListener {

    /**
     * May be null; in that case a click only dismisses the dialog.
     */
    private RecommendListener listener;

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_recommend, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        TextView tvDoNot = contentView.findViewById(R.id.tv_recommend_donot);
        TextView tvOk = contentView.findViewById(R.id.tv_recommend_ok);
        tvDoNot.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_recommend_donot) {
            // Read into a local once, so the null check and the call use the same reference.
            RecommendListener recommendListener = listener;
            if (recommendListener != null) {
                recommendListener.onDecline();
            }
            dismiss();
        } else if (id == R.id.tv_recommend_ok) {
            RecommendListener recommendListener = listener;
            if (recommendListener != null) {
                recommendListener.onConfirm();
            }
            dismiss();
        }

    }

    /**
     * Both callbacks run before dismiss(), while the dialog is still attached.
     */
    public interface RecommendListener {
        void onConfirm();

        void onDecline();
    }
}
