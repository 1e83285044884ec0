/*
 * A two-button dialog that shows a content text with left and right action labels. The chained
 * setters only store texts and listeners in fields. onActivityCreated copies them into the
 * inflated views, restoring the texts and right color from saved state on recreation, and binds
 * both buttons to this object's onClick. onClick dispatches by view id, runs the matching listener
 * and dismisses. onSaveInstanceState writes the non-empty texts and a positive color back under
 * the same keys; listeners are not saved.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import duia.duiaapp.login.R;

public class TwoBtContentDialog extends BaseDialogHelper implements Listeners.ClickListener {

    private String contentText;
    private String leftActionText;
    private String rightActionText;

    private TextView contentTv;
    private TextView leftActionTv;
    private TextView rightActionTv;

    /**
     * A color resource id; only values above 0 are applied, so -1 keeps the layout's color.
     */
    private int rightColor=-1;

    private Listeners.ClickListener leftClickListener;
    private Listeners.ClickListener rightClickListener;

    /**
     * Static factory that applies back-key cancel, touch-outside cancel and gravity before any
     * text is set.
     */
    public static TwoBtContentDialog create(boolean backCanceled, boolean touchedCanceled, int gravity){
        TwoBtContentDialog dialog=new TwoBtContentDialog();
        dialog.setCanceledBack(backCanceled);
        dialog.setCanceledOnTouchOutside(touchedCanceled);
        dialog.setGravity(gravity);
        return dialog;
    }


    public TwoBtContentDialog setLeftClickListener(Listeners.ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public TwoBtContentDialog setRightClickListener(Listeners.ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    /**
     * Stored only; it takes effect when onActivityCreated copies it into the view, so later calls
     * do not change a dialog already shown.
     */
    public TwoBtContentDialog setContent(String content){
        contentText=content;
        return this;
    }

    public TwoBtContentDialog setLeftText(String actionLeft) {
        this.leftActionText = actionLeft;
        return this;
    }

    public TwoBtContentDialog setRightText(String actionRight) {
        this.rightActionText = actionRight;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {

        // With attachToRoot false, the inflated layout itself is returned.
        return inflater.inflate(R.layout.dialog_twobt_content,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing keys give null strings and 0 for the color, which the checks below skip, so the
        // layout's own text and color remain. Listeners are not in the bundle, so after recreation
        // the buttons only dismiss.
        if(savedInstanceState!=null){
            contentText=savedInstanceState.getString("content");
            leftActionText=savedInstanceState.getString("actionLeft");
            rightActionText =savedInstanceState.getString("actionRight");
            rightColor=savedInstanceState.getInt("btRightColor");
        }
        View view=getView();
        contentTv=view.findViewById(R.id.tv_content);
        leftActionTv=view.findViewById(R.id.tv_action_left);
        rightActionTv =view.findViewById(R.id.tv_action_right);
        // A null or empty text leaves the layout's default text in place.
        if(!TextUtils.isEmpty(contentText)){
            contentTv.setText(contentText);
        }
        if(!TextUtils.isEmpty(leftActionText)){
            leftActionTv.setText(leftActionText);
        }
        if(!TextUtils.isEmpty(rightActionText)){
            rightActionTv.setText(rightActionText);
        }
        if(rightColor>0) rightActionTv.setTextColor(ContextCompat.getColor(getContext(),rightColor));

        // Both buttons share this listener, and onClick tells them apart by id.
        BindingClickHelper.bindClick(rightActionTv,this);
        BindingClickHelper.bindClick(leftActionTv,this);
    }

    @Override
    public void onClick(View v) {
        int vId=v.getId();
        if(vId==R.id.tv_action_left){
            if(leftClickListener!=null){
                leftClickListener.onClick(v);
            }
            // Dismiss runs after the callback, whether or not a listener was set.
            dismiss();
        }else if(vId==R.id.tv_action_right){
            if(rightClickListener!=null){
                rightClickListener.onClick(v);
            }
            dismiss();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values and a positive color are saved, matching the restore checks in
        // onActivityCreated.
        if(!TextUtils.isEmpty(contentText)){
            outState.putString("content",contentText);
        }
        if(!TextUtils.isEmpty(leftActionText)){
            outState.putString("actionLeft",leftActionText);
        }
        if(!TextUtils.isEmpty(rightActionText)){
            outState.putString("actionRight",rightActionText);
        }
        if(rightColor>0) outState.putInt("btRightColor",rightColor);

    }
}
