/*
 * Shows a non-cancelable withdrawal dialog that collects card details through a NameCardEdView
 * and, on confirm, logs a consultation event, fires a withdrawal request and notifies an optional
 * listener. The confirm button does nothing while getCardInfo() returns null, so that view's own
 * check gates the whole confirm flow. The request runs asynchronously through
 * SchedulerTransformer, and the dialog is dismissed right after it is started. Success is reported
 * separately, by posting a NameCountPair on the default EventBus rather than through the listener.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evdanix.app.duiacommon.R;
import com.evdanix.app.duiacommon.event.NameCountPair;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.wxapi.NameCardEdView;
import com.evdanix.app.net.school.api.SchApiProvider;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.xntongji.XnTongjiCall;
import com.pysun.http.ConsumerObserver;
import com.pysun.http.HttpResponse;
import com.pysun.rx.SchedulerTransformer;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * 简介: 提现弹窗
 */
public class NameCardWithdrawDialog extends BaseDialogFragment {

    /**
     * Optional confirm/cancel callback; both click handlers null-check it before calling it.
     */
    private WithdrawListener listener;
    private ImageView moneyButton;
    private ImageView cancelButton;
    private NameCardEdView nameCardView;

    /**
     * The argument bundle is left empty, so all the dialog's state comes from its view.
     */
    public static NameCardWithdrawDialog newInstance() {
        NameCardWithdrawDialog dialog = new NameCardWithdrawDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the shared CommonDialogNullBg style instead of the default dialog theme; the window
        // is then sized in onViewCreated.
        return new Dialog(getContext(), R.style.CommonDialogNullBg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sch_dialog_namecard_withdraw, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sizing has to wait until the dialog window exists. Decor padding is cleared so the
        // computed width applies to the layout directly. Width comes from
        // ScreenUtil.scaleByMinSide(0.9f) and height wraps the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.scaleByMinSide(0.9f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        getArguments();
        nameCardView = view.findViewById(R.id.sch_name_card_ed);
        moneyButton = view.findViewById(R.id.sch_name_card_money_btn);
        cancelButton = view.findViewById(R.id.sch_name_card_money_cancel);
        moneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result keeps the dialog open and skips the event, the request and the
                // listener. The returned array is read at indexes 0 and 1, so it must hold at
                // least two entries.
                if (nameCardView.getCardInfo()!=null) {
                    String[] phone = nameCardView.getCardInfo();
                    // The timestamp is taken at click time and sent as a string, together with the
                    // stored id and the user id.
                    XnTongjiCall.consultation(getContext(), SharedPrefsHelper.getStoredId(getContext()), "other", "wx_c_lqewtxjk_othersconsult", "econsult", String.valueOf(System.currentTimeMillis()), String.valueOf(SkuSwitchHelper.getUserId()), phone[0], phone[1], 3);
                    // The request is started before the listener call and dismiss, so its outcome
                    // does not depend on the dialog staying visible; its result arrives later
                    // through EventBus.
                    submitWithdraw();
                    if (listener != null)
                        listener.onConfirm();
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel();
                dismiss();
            }
        });
        // With cancel disabled, the back key and outside touches do not close the dialog; only the
        // two buttons do.
        setCancelable(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Sends the user id and the stored id to the withdraw endpoint. Only a success consumer is
     * supplied, and on success it posts NameCountPair("6", 2) for subscribers elsewhere; any error
     * handling is left to ConsumerObserver.
     */
    private void submitWithdraw() {
        SchApiProvider.INSTANCE.getApi().getWithdrawWithFillCard(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(getContext()))
                .compose(new SchedulerTransformer<>()).subscribe(new ConsumerObserver<>(new Consumer<HttpResponse<String>>() {
            @Override
            public void accept(HttpResponse<String> response) throws Exception {
                NameCountPair nameCountPair = new NameCountPair("6", 2);
                EventBus.getDefault().post(nameCountPair);
            }


        }));
    }

    /**
     * onConfirm fires only after card info was available, and onCancel fires from the cancel
     * button. Both run before dismiss.
     */
    public interface WithdrawListener {

        void onConfirm();

        void onCancel();
    }
}
