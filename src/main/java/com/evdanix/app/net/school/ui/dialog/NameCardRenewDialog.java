/*
 * Non-cancellable name card dialog, sized like the other popups, that asks for a renewal. Confirm
 * works only once getCardInfo returns data. It then logs a consultation with a fixed channel and
 * popup name, calls requestRenew, notifies the listener and dismisses. Cancel notifies the
 * listener and dismisses without any server call. A successful renewal posts NameCountPair("5", 3)
 * on EventBus.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.app.duiacommon.event.NameCountPair;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.wxapi.NameCardEdView;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.repo.SchoolDataRepository;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.xntongji.XnTongjiCall;
import com.pysun.http.ConsumerObserver;
import com.pysun.http.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class NameCardRenewDialog extends BaseDialogFragment {
    private NameCardEdView cardView;
    private ImageView confirmButton;
    private ImageView cancelButton;

    private ActionCallback2 listener;

    public void setListener(ActionCallback2 listener) {
        this.listener = listener;
    }

    public interface ActionCallback2 {
        void onConfirm();
        void onCancel();
    }

    public static NameCardRenewDialog newInstance() {
        NameCardRenewDialog fragment = new NameCardRenewDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.CommonDialogNullBg);
    }

    /**
     * 加载视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sch_dialog_namecard_renew, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            //设置DecorView内边距为0
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.scaleByMinSide(0.8f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        Bundle bundle = getArguments();
        cardView = view.findViewById(R.id.sch_name_card_ed);
        confirmButton = view.findViewById(R.id.sch_name_card_money_btn);
        cancelButton = view.findViewById(R.id.sch_name_card_money_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without card info nothing is logged or sent, and the dialog stays open.
                if (cardView.getCardInfo() != null) {
                    String channel = "other";
                    String popName = "wx_c_lqrwxqjk_othersconsult";
                    String[] info = cardView.getCardInfo();
                    // Uses the same argument order as the consultation logging in the award
                    // dialog: stored id, channel, popup name, "econsult", time in milliseconds,
                    // user id, then the two card fields.
                    XnTongjiCall.consultation(getContext(), SharedPrefsHelper.getStoredId(getContext()), channel,
                            popName, "econsult", System.currentTimeMillis() + "",
                            SkuSwitchHelper.getUserId() + "", info[0], info[1], 3);
                    // Runs asynchronously, so the listener and dismiss do not wait for the
                    // server's answer.
                    submitRenew();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling here never contacts the server.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        setCancelable(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    /**
     * Creates a new SchoolDataRepository on every call and returns its requestRefund observable
     * for the given user and class id, so callers choose how to subscribe.
     */
    public Observable<HttpResponse<String>> requestRenew(long userId, int classId) {
        SchoolDataRepository repository = new SchoolDataRepository();
        return repository.requestRefund(userId, classId);
    }

    private void submitRenew() {
        // No ResponseTransformer is applied here. The stored id is passed as the class id. Errors
        // reach an empty consumer, so a failed request posts nothing and changes nothing on
        // screen.
        requestRenew(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(getContext()))
                .subscribe(new ConsumerObserver<HttpResponse<String>>(new Consumer<HttpResponse<String>>() {
                    @Override
                    public void accept(HttpResponse<String> s) throws Exception {
                        // The "5" and 3 values reach EventBus subscribers, in contrast to the
                        // award dialog's (type, 1).
                        EventBus.getDefault().post(new NameCountPair("5",3));
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

}
