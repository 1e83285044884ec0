/*
 * Non-cancellable dialog that collects name card details through NameCardEdView. Confirm works
 * only once getCardInfo returns data. It then logs a consultation through XnTongjiCall, requests
 * the award, notifies the listener and dismisses. The type string passed to newInstance chooses
 * the logged channel and popup name. It also decides whether cancelling reports
 * confirmFillCardWithAward to the server. A successful award response posts NameCountPair(type, 1)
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
import com.pysun.transformer.ResponseTransformer;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class NameCarMoneyDialog extends BaseDialogFragment {

    private ImageView confirmButton;
    private ImageView cancelButton;
    private NameCardEdView cardView;
    /**
     * Read from the arguments in onViewCreated. It stays null if there are no arguments, which the
     * branches below treat like an unknown type.
     */
    private String type;

    private ActionCallback2 listener;

    public void setListener(ActionCallback2 listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks run just before dismiss. Confirm fires only after a submission, and cancel
     * fires on every cancel tap.
     */
    public interface ActionCallback2 {
        void onConfirm();
        void onCancel();
    }

    public static NameCarMoneyDialog newInstance(String type) {
        NameCarMoneyDialog fragment = new NameCarMoneyDialog();
        Bundle bundle = new Bundle();
        // Storing type in the arguments bundle lets it survive recreation of the fragment.
        bundle.putString("type",type);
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
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sch_dialog_namecard_money, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            //设置DecorView内边距为0
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // This dialog is wider than the other popups, at 0.9 of the scale basis instead of
            // 0.8.
            layoutParams.width = ScreenUtil.scaleByMinSide(0.9f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        if(getArguments()!=null){
            type = getArguments().getString("type");
        }
        cardView = view.findViewById(R.id.sch_name_card_ed);
        confirmButton = view.findViewById(R.id.sch_name_card_money_btn);
        cancelButton = view.findViewById(R.id.sch_name_card_money_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null card info leaves the dialog open and sends nothing, so confirm does
                // nothing until the card view returns data.
                if(cardView.getCardInfo()!=null) {
                    String channel = "other";
                    String popName = "";
                    // "0" logs channel home_page with its own popup name. "1", "2" and "3" keep
                    // channel "other" and each set a popup name. Any other value, including null,
                    // logs an empty channel and an empty popup name. Example: type "2" gives
                    // channel "other" with the wcsczrw popup name.
                    if("0".equals(type)){
                        channel = "home_page";
                        popName = "wx_c_sympjlj_homeconsult";
                    }else if("1".equals(type)){
                        popName = "wx_c_wdlztqj_othersconsult";
                    }else if("2".equals(type)){
                        popName = "wx_c_wcsczrw_othersconsult";
                    }else if("3".equals(type)){
                        popName = "wx_c_wcscmrrw_othersconsult";
                    }else{
                        channel = "";
                    }
                    String[] info = cardView.getCardInfo();
                    // Sends the stored id, the current time in milliseconds as a string, the user
                    // id as a string, and the two card fields info[0] and info[1].
                    XnTongjiCall.consultation(getContext(), SharedPrefsHelper.getStoredId(getContext()), channel,
                            popName, "econsult", System.currentTimeMillis()+"",
                            SkuSwitchHelper.getUserId()+"" , info[0], info[1], 3);
                    // The request is asynchronous, so the listener and dismiss run at once. The
                    // EventBus post comes later and uses only the type field.
                    submitMoney();
                    if(listener!=null){
                        listener.onConfirm();
                    }
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type "1" tells the server about the cancel.
                if("1".equals(type)){
                    submitCancel();
                }
                if(listener!=null){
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


    private void submitMoney(){
        // Calls getAwardWithFillCard with the user id and stored id, passes the result through
        // ResponseTransformer, and posts NameCountPair(type, 1) only on success. No error consumer
        // is passed here.
        SchApiProvider.INSTANCE.getApi().getAwardWithFillCard(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(getContext()))
                .compose(new ResponseTransformer())
                .subscribe(new ConsumerObserver<HttpResponse<String>>(new Consumer<HttpResponse<String>>() {
                    @Override
                    public void accept(HttpResponse<String> s) throws Exception {
                        EventBus.getDefault().post(new NameCountPair(type,1));
                    }
                }));
    }

    private void submitCancel() {
        // Confirms the cancel with the same user and stored ids. The response is not used.
        SchApiProvider.INSTANCE.getApi().confirmFillCardWithAward(SkuSwitchHelper.getUserId(), SharedPrefsHelper.getStoredId(getContext()))
                .compose(new ResponseTransformer<String>())
                .subscribe(new ConsumerObserver<HttpResponse<String>>(new Consumer<HttpResponse<String>>() {
                    @Override
                    public void accept(HttpResponse<String> s) throws Exception {
                    }
                }));
    }

}
