/*
 * Shows a welcome dialog for new users in one of two layouts, one for landscape and one for
 * portrait, leading either to registering and logging in or to logging in to claim. In landscape,
 * the login state from UserFacade chooses between an OK button and a register button with a login
 * link. In portrait, the listeners set before the view is created choose the background and
 * buttons. Each click calls whichever listener fits and closes the dialog, so both setters must
 * run before onActivityCreated for the portrait view to take their shape.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.common.UserFacade;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;

public class NewComingGuidanceDialog extends BaseDialogHelper implements View.OnClickListener {

    SimpleDraweeView sdv_new_follow_bg;
    SimpleDraweeView sdv_subscribe;
    SimpleDraweeView sdv_subscribe_ok;
    ImageView iv_close;
    public Context context;

    private OnGologinOperatorListener gologinoperatorListener;
    private OnOKloginOperatorListener oKloginOperatorListener;
    private TextView mTv_comming_content;

    /**
     * Used for the register path: taps on the login link call goLoginOperator, and register taps
     * call onGoRegisterOperator.
     */
    public interface OnGologinOperatorListener {
        void goLoginOperator();
        void onGoRegisterOperator();
    }

    /**
     * OK taps call okLoginOperator, and so do register taps.
     */
    public interface OnOKloginOperatorListener {
        void okLoginOperator();
    }

    public static NewComingGuidanceDialog getInstance() {
        NewComingGuidanceDialog dialog = new NewComingGuidanceDialog();
        // The back key closes it but an outside touch does not; 0.8 is passed to the base helper
        // as the width factor.
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(0.8f);
        return dialog;
    }



    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_new_comming_guidence, viewGroup, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        isDimEnabled = true;

        sdv_new_follow_bg = view.findViewById(R.id.sdv_new_follow_bg);
        sdv_subscribe = view.findViewById(R.id.sdv_subscribe);
        iv_close = view.findViewById(R.id.iv_close);
        sdv_subscribe_ok = view.findViewById(R.id.sdv_subscribe_ok);
        mTv_comming_content = view.findViewById(R.id.tv_comming_content);
        ImageView iv_close_l = view.findViewById(R.id.iv_comming_l_close);
        ImageView registe_button_l = view.findViewById(R.id.iv_l_comming_registe);
        ImageView ok_button_l = view.findViewById(R.id.iv_l_comming_ok);
        ImageView mIv_bg_l = view.findViewById(R.id.iv_l_commingguidence_bg);
        TextView mTv = view.findViewById(R.id.tv_comming_l_content);
        // The landscape controls get the click handler in either orientation, although only one of
        // the two layouts is visible.
        mTv.setOnClickListener(this);
        registe_button_l.setOnClickListener(this);
        iv_close_l.setOnClickListener(this);
        ok_button_l.setOnClickListener(this);
        /**
         * 横屏
         */
        if(AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            view.findViewById(R.id.rl_p_layout).setVisibility(View.GONE);
            view.findViewById(R.id.rl_l_layout).setVisibility(View.VISIBLE);
            // Logged-in users see only the OK button; everyone else sees the register button and
            // the login link.
            if (UserFacade.isLoggedIn()) {
                mTv.setVisibility(View.GONE);
                mIv_bg_l.setImageResource(R.drawable.dialog_new_l_comming_zl);
                ok_button_l.setVisibility(View.VISIBLE);
                registe_button_l.setVisibility(View.GONE);

            } else {
                mTv.setVisibility(View.VISIBLE);
                ok_button_l.setVisibility(View.GONE);
                mIv_bg_l.setImageResource(R.drawable.dialog_new_l_commingguidence_bg);
                Spannable span = new SpannableString("已经注册？登录后领取");
                // Colors characters 5 and 6, the "登录" in the text, yellow; the end index 7 is
                // exclusive.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FED200")), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTv.setText(span);
            }
        }else{
            view.findViewById(R.id.rl_p_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_l_layout).setVisibility(View.GONE);
        }
        iv_close.setOnClickListener(this);
        sdv_subscribe.setOnClickListener(this);
        sdv_subscribe_ok.setOnClickListener(this);
        /**
         * 竖屏
         */
        if (gologinoperatorListener != null) {

            sdv_new_follow_bg.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.dialog_new_commingguidence_bg));
            sdv_subscribe.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.dialog_new_comming_regist));
            mTv_comming_content.setVisibility(View.VISIBLE);
            Spannable span = new SpannableString("已经注册？登录后领取");
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FED200")), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTv_comming_content.setText(span);
            mTv_comming_content.setOnClickListener(this);
            sdv_subscribe_ok.setVisibility(View.GONE);
        }
        if (oKloginOperatorListener != null) {
            sdv_subscribe_ok.setVisibility(View.VISIBLE);
            mTv_comming_content.setVisibility(View.GONE);
            sdv_new_follow_bg.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.dialog_new_commingdraw_zl_bg));
            sdv_subscribe.setVisibility(View.GONE);
            sdv_subscribe_ok.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.dialog_new_comming_ok));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An OK tap notifies the OK listener, a register tap every listener that is set; both
        // then close.
        if (id == R.id.sdv_subscribe_ok || id == R.id.iv_l_comming_ok) {
            if (oKloginOperatorListener!=null){
                oKloginOperatorListener.okLoginOperator();
            }
        } else if (id == R.id.sdv_subscribe || id == R.id.iv_l_comming_registe) {
            if (oKloginOperatorListener!=null){
                oKloginOperatorListener.okLoginOperator();
            }
            if (gologinoperatorListener != null) {
                gologinoperatorListener.onGoRegisterOperator();
            }
            dismiss();
        } else if (id == R.id.tv_comming_content || id == R.id.tv_comming_l_content) {
            if (gologinoperatorListener != null) {
                gologinoperatorListener.goLoginOperator();
            }
        }
        // Reached for every click, so the close icons and the login link close the dialog too.
        dismiss();
    }

    /**
     * Must be set before onActivityCreated, which reads it to choose the portrait layout.
     */
    public void setGoLoginOperatorListener(OnGologinOperatorListener gologinoperatorListener) {
        this.gologinoperatorListener = gologinoperatorListener;
    }

    /**
     * Must be set before onActivityCreated; when set, it overrides the register setup in portrait.
     */
    public void setOKLoginOperatorListener(OnOKloginOperatorListener oKloginoperatorListener) {
        this.oKloginOperatorListener = oKloginoperatorListener;
    }
}
