/*
 * A card for one parcel in a looping list: it shows the latest tracking line and a status label,
 * opens a dialog of tracking details when tapped, and can delete itself. Callers must call
 * setLoopTagView and initData before the delete icon is tapped. Deletion asks the SpecialAreaModel
 * to drop the parcel by id and, when the result state is 0, removes this card from the
 * LoopTagView. showSignInDialog offers the same deletion through a confirm dialog and records in
 * SpCache, keyed by courier number, when the other button is chosen.
 */
package com.evdanix.specialarea.view.widget.main;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evdanix.R;
import com.evdanix.specialarea.ViewModel.SpecialAreaModel;
import com.evdanix.specialarea.util.CourierUtil;
import com.evdanix.specialarea.util.SpCache;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.model.constant.StatusIconMap;
import com.evdanix.specialarea.view.dialog.LogisticsDialog;
import com.evdanix.specialarea.view.dialog.LogisticsListDialog;
import com.evdanix.specialarea.view.widget.LoopTagView;

public class SpecialLogisticsView extends FrameLayout implements View.OnClickListener {
    TextView txt_currentAdr, txt_name;
    private ImageView imgDetete;
    private LoopTagView loopTagView;
    private UserLogsticsBean.MailListBean bean;
    private CardView cardView;
    private LifecycleOwner owner;

    public SpecialLogisticsView(Context context) {
        super(context);
        init();
    }

    public SpecialLogisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialLogisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.special_main_adapter_from, null);
        addView(inflate);
        txt_currentAdr = inflate.findViewById(R.id.txt_currentAdr);
        txt_name = inflate.findViewById(R.id.txt_name);
        // This lookup goes through the FrameLayout itself, so it finds the card only because the
        // inflated layout was added above.
        cardView = findViewById(R.id.logistics_bg);
        imgDetete = inflate.findViewById(R.id.img_delete);
        imgDetete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(v);
            }
        });
        // Taps on the delete icon are handled by its own listener; taps elsewhere on the card
        // reach onClick.
        setOnClickListener(this);
    }

    public int getCardBackgroundColor() {
        // Returns the color for the default state of the card's background ColorStateList.
        return cardView.getCardBackgroundColor().getDefaultColor();
    }

    public void setCardBackgroundColor(int cardBackgroundColor) {
        cardView.setCardBackgroundColor(cardBackgroundColor);
    }

    @Override
    public void onClick(View v) {
        // bean is whatever initData last set, so before initData the dialog gets null.
        new LogisticsListDialog.Builder(getContext())
                .setDatas(bean)
                .create()
                .show();
    }

    public void setLoopTagView(LoopTagView loopTagView) {
        this.loopTagView = loopTagView;
    }

    public void initData(UserLogsticsBean.MailListBean.DataBean dataBean, UserLogsticsBean.MailListBean bean, SpecialAreaModel model, LifecycleOwner owner) {
        this.bean = bean;
        viewModel = model;
        this.owner = owner;
        // A null dataBean leaves the address line as it was; bean, however, is read without a
        // check and must not be null.
        if (dataBean != null)
            txt_currentAdr.setText(dataBean.getContext());
        txt_name.setText("我的宝贝-" + bean.getStatus() + "\t>");
        imgDetete.setVisibility(StatusIconMap.isDeletable(bean.getStatus()) ? View.VISIBLE : View.GONE);
    }

    public void showSignInDialog(boolean deteleGuide) {
        if (deteleGuide) {
            if (bean != null) {
                // The dialog appears only for a deletable status and when either nothing is stored
                // under the raw courier number or the encoded stored value equals the encoded
                // courier number. Choosing a non-zero button then stores the encoded number under
                // the raw one.
                final String courierNo = CourierUtil.encode(bean.getCourierNum());
                String toString = SpCache.getInstance(getContext()).get(bean.getCourierNum(), "").toString();
                String newCourierNo = CourierUtil.encode(toString);
                if (StatusIconMap.isDeletable(bean.getStatus()) && (TextUtils.isEmpty(toString) || courierNo.equals(newCourierNo))) {
                    showDeteleDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SpCache.getInstance(getContext()).put(bean.getCourierNum(), courierNo);
                        }
                    });
                }
            }
        }

    }

    private void delete(final View view) {
        // Relies on initData and setLoopTagView having run. Each tap adds a new observer bound to
        // owner, and a result with state 0 removes this card from the looping list.
        viewModel.getSpecialString(bean.getId()).observe(owner, new Observer<ResultBean<String>>() {
            @Override
            public void onChanged(ResultBean<String> data) {
                if (data != null && data.getState() == 0) {
                    loopTagView.remove(SpecialLogisticsView.this);
                }
            }
        });
    }


    /**
     * Set by initData and used by both deletion paths.
     */
    private SpecialAreaModel viewModel;

    private void showDeteleDialog(final DialogInterface.OnClickListener listener) {
        new LogisticsDialog.Builder(getContext())
                .setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Button 0 deletes the parcel the same way as the delete icon, but only
                        // once every needed reference is in place; any other button goes to the
                        // caller's listener.
                        if (which == 0) {
                            if (loopTagView != null && viewModel != null && owner != null && bean != null) {
                                viewModel.getSpecialString(bean.getId()).observe(owner, new Observer<ResultBean<String>>() {
                                    @Override
                                    public void onChanged(ResultBean<String> data) {
                                        if (data != null && data.getState() == 0) {
                                            loopTagView.remove(SpecialLogisticsView.this);
                                        }
                                    }
                                });
                            }
                        } else {
                            if (listener != null)
                                listener.onClick(dialog, which);
                        }
                        // The dialog is dismissed whichever button was pressed, even when deletion
                        // is skipped for a missing reference.
                        dialog.dismiss();

                    }
                }).create().show();

    }
}
