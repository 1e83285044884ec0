/*
 * Builds the top banner of the special-area main screen: a greeting, a formatted total value, a
 * rotating stack of logistics cards and a placeholder shown when there are no cards. The
 * constructors inflate the layout once through init, which starts in the placeholder state.
 * Callers then push data through setLogistics, setSpecialUserBean and setSpecialUserName, or reset
 * it with clearLogtics and clearSpecialValue. The inner listener reacts to LoopTagView callbacks
 * by restoring the placeholder when the stack empties and by recolouring the front and back cards
 * after a rotation.
 */
package com.evdanix.specialarea.view.widget.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.evdanix.R;
import com.evdanix.specialarea.ViewModel.SpecialAreaModel;
import com.evdanix.specialarea.model.bean.SpecialUserBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.view.activity.RuleActivity;
import com.evdanix.specialarea.view.widget.LoopTagView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SpecialMainTopView extends LinearLayout {
    private static final int START = Color.parseColor("#BFBACB");
    private static final int END = Color.parseColor("#737D90");
    LoopTagView viewLoopTagView;
    TextView txt_value;
    TextView txt_name;
    FrameLayout fl_emptyLogstics;
    /**
     * Card colours picked by index: even positions get END and odd positions get START, so
     * neighbouring cards alternate.
     */
    int[] colors = {END, START};

    public SpecialMainTopView(Context context) {
        super(context);
        init();
    }

    public SpecialMainTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialMainTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The inflated tree is added as a single child of this LinearLayout, so each lookup below
        // searches that tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.special_main_top_view, null);
        viewLoopTagView = view.findViewById(R.id.view_loopTagView);
        txt_value = view.findViewById(R.id.txt_value);
        txt_name = view.findViewById(R.id.txt_name);
        fl_emptyLogstics = view.findViewById(R.id.fl_emptyLogstics);
        ImageView img_tag = view.findViewById(R.id.img_tag);
        img_tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule page opens only when a network is available; otherwise
                // isNetworkConnected has already shown a toast and the click does nothing.
                if (isNetworkConnected(getContext())) {
                    Intent web = new Intent(getContext(), RuleActivity.class);
                    getContext().startActivity(web);
                }
            }
        });
        addView(view);
        // Until setLogistics gets data, only the empty placeholder is visible.
        viewLoopTagView.setVisibility(GONE);
        fl_emptyLogstics.setVisibility(VISIBLE);
    }


    /**
     * 判断网络连接是否连接
     *
     * @param context 上下文
     * @return true 网络已经连接
     */
    public boolean isNetworkConnected(Context context) {
        // A null context skips every check and falls through to false without a toast.
        if (context != null) {
            //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
            }
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Rebuilds the card stack from scratch, so calling it again replaces rather than appends the
     * old cards.
     */
    public void setLogistics(UserLogsticsBean userLogisticListBean, SpecialAreaModel model, LifecycleOwner mLifecycleOwner) {
        viewLoopTagView.clear();
        // A null bean or a null mail list shows the placeholder instead of the stack.
        if (userLogisticListBean == null || userLogisticListBean.getMailList() == null) {
            viewLoopTagView.setVisibility(GONE);
            fl_emptyLogstics.setVisibility(VISIBLE);
            return;
        }
        viewLoopTagView.setVisibility(VISIBLE);
        fl_emptyLogstics.setVisibility(GONE);
        for (int i = 0; i < userLogisticListBean.getMailList().size(); i++) {
            UserLogsticsBean.MailListBean mailListBean = userLogisticListBean.getMailList().get(i);
            SpecialLogisticsView specialLogisticsView = new SpecialLogisticsView(getContext());
            specialLogisticsView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            specialLogisticsView.setLoopTagView(viewLoopTagView);
            // Mail entries whose data list is null get no card, although a listener is still set
            // for them below.
            if (mailListBean.getData() != null) {
                // Only the first data item is handed to the card, or null when the list is empty.
                specialLogisticsView.initData(mailListBean.getData().isEmpty() ? null : mailListBean.getData().get(0), mailListBean, model, mLifecycleOwner);
                // Only the card at index 0, the front one, is told to show its sign-in dialog.
                specialLogisticsView.showSignInDialog(i == 0 ? true : false);
                viewLoopTagView.add(specialLogisticsView);
                // For example, cards at i = 0, 1 and 2 get END, START and END.
                specialLogisticsView.setCardBackgroundColor(colors[i % colors.length]);
            }
            viewLoopTagView.setListener(new Myistener(specialLogisticsView));
        }
    }

    public void setSpecialUserBean(SpecialUserBean specialUserBean) {
        if (specialUserBean == null) {
            txt_value.setText("");
            return;
        }
        txt_value.setText(div(specialUserBean.getDiligenceValueTotal()));
    }

    /**
     * For example, 123456 becomes 12.3456 after dividing by 10000, is cut to 12.3 by ROUND_DOWN
     * and is shown as "12.3W"; 99999 stays as plain double text "99999.0".
     */
    public String div(double money) {
        String result = money + "";
        if (money >= 100000) {
            BigDecimal amount = new BigDecimal(money);
            BigDecimal tenThousand = new BigDecimal(10000);
            BigDecimal quotient = amount.divide(tenThousand, 1, BigDecimal.ROUND_DOWN);
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            if (quotient.doubleValue() >= 1) {
                result = decimalFormat.format(quotient.doubleValue()) + "W";
            }
        }
        return result;
    }

    public void setSpecialUserName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // For example, "Alexandra" is cut to "Alexa..."; a null or empty name leaves the
            // previous greeting in place.
            if (name.length() > 5) {
                name = name.substring(0, 5) + "...";
            }
            txt_name.setText("Hi,   " + name);
        }
    }

    public void clearLogtics() {
        viewLoopTagView.setVisibility(GONE);
        fl_emptyLogstics.setVisibility(VISIBLE);
    }

    public void clearSpecialValue() {
        txt_value.setText("");
    }

    private class Myistener implements LoopTagView.UpdateOnclickListener {
        private SpecialLogisticsView view;

        public Myistener(SpecialLogisticsView specialLogisticsView) {
            this.view = specialLogisticsView;
        }

        @Override
        public void update(LoopTagView viewLoopTagView) {
            // Once the last card has left the stack, the placeholder is shown again.
            if (viewLoopTagView.getChildCount() == 0) {
                SpecialMainTopView.this.viewLoopTagView.setVisibility(GONE);
                fl_emptyLogstics.setVisibility(VISIBLE);
            }
        }

        @Override
        public void change(LoopTagView viewLoopTagView, int lastPosition) {
            // After a rotation, the new front card is the one that shows the sign-in dialog.
            View view = viewLoopTagView.getChildAt(0);
            if (view != null && view instanceof SpecialLogisticsView) {
                ((SpecialLogisticsView) view).showSignInDialog(true);
            }
            // Only the first and last children are recoloured: the front moves from START to END
            // and the back from END to START.
            for (int i = 0; i < viewLoopTagView.getChildCount(); i++) {
                if (i == 0) {
                    startColorAnimator(viewLoopTagView.getChildAt(i), START, END, lastPosition);
                } else if (i == (viewLoopTagView.getChildCount() - 1)) {
                    startColorAnimator(viewLoopTagView.getChildAt(i), END, START, lastPosition);
                }
            }
        }

        public void startColorAnimator(View child, int colorFrom, int colorTo, int lastPosition) {
            if (child != null && child instanceof SpecialLogisticsView) {
                ObjectAnimator colorAnimator = ObjectAnimator.ofInt(((SpecialLogisticsView) child), "CardBackgroundColor", new int[]{colorFrom, colorTo});
                // With zero duration the animator sets the target colour at once through the
                // setter for the "CardBackgroundColor" property.
                colorAnimator.setDuration(0);
                colorAnimator.start();
            }
        }
    }
}
