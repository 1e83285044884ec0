/*
 * Dialog for reporting an error in a question. The constructor inflates the layout and wires every
 * view once. showFeedback stores the question's identifiers and shows the dialog only when they
 * pass validation. Clicks then pick the error type and the feed range, and a throttled confirm
 * reads the typed text and builds a parameter map from the stored fields. It submits the map
 * through Retrofit on an IO thread and handles the result on the main thread. The submit code
 * reads the fields at click time, so showFeedback must run before the dialog is shown and
 * confirmed.
 */
package com.evdanix.qbank.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.qbank.R;
import com.evdanix.qbank.base.QbankPageContract;
import com.evdanix.qbank.network.BaseHttpObserver;
import com.evdanix.qbank.network.ResponseState;
import com.evdanix.qbank.network.RetrofitProvider;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 题目纠错的dialog
 */
public class CorrectWrongDialog extends Dialog implements View.OnClickListener {
    /**
     * Values sent as the "type" parameter; onClick assigns one for each of the four radio buttons.
     */
    private static final int TYPE_WRONGTEXT = 1;
    private static final int TYPE_ANALYSIS = 2;
    private static final int TYPE_ANSWERWRONG = 3;
    private static final int TYPE_ELSETYPE = 4;
    // 实际传递参数
    private QbankPageContract question;
    private int subId;
    private String paperId;
    private int titleId;
    private int systemSource;
    private int titleNum;
    private String paperNum;

    /**
     * type starts at 0, but the constructor's performClick on the first radio sets it to
     * TYPE_WRONGTEXT. feedRange defaults to 1, matching the first option, and the option rows t1
     * to t4 set it to 1 to 4.
     */
    private int type, feedRange = 1;
    /**
     * Set from the edit text on each confirm; cancel sets it back to null.
     */
    private String content;
    /**
     * Supplied by showFeedback and used to tie the submit request to the host's lifecycle.
     */
    private LifecycleProvider lifecycleProvider;
    private Context context;
    private View dialogView;
    private RadioButton wrongTextRadio;
    private RadioButton analysisRadio;
    private RadioButton answerWrongRadio;
    private View rootView;
    private RadioButton elseTypeRadio;
    private EditText contentEdit;
    private ImageView spinnerArrow;
    private LinearLayout spinnerList;
    private TextView spinnerText;
    private TextView confirmButton, cancelButton, option1Text, option2Text, option3Text, option4Text;
    private ArrayAdapter<String> optionAdapter;


    /**
     * The layout is inflated here rather than in onCreate so that initViews can find and wire the
     * views at once. onCreate only installs the already built view.
     */
    public CorrectWrongDialog(Context context) {
        super(context, R.style.mdialogWrong);
        this.context = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.nqbank_view_correctwrong, null);
        initViews();
    }

    /**
     * 显示反馈意见Dialog，参数无效时只提示
     */
    public void showFeedback(LifecycleProvider lifecycleProvider, QbankPageContract question, int subId, String paperId, int titleId, int systemSource, int titleNum, String paperNum) {
        // Fields are stored before validation, so a rejected call still replaces the previous
        // values; the dialog is simply not shown.
        this.question = question;
        this.subId = subId;
        this.paperId = paperId;
        this.titleId = titleId;
        this.systemSource = systemSource;
        this.titleNum = titleNum;
        this.paperNum = paperNum;
        this.lifecycleProvider = lifecycleProvider;
        // subId may be 0, but titleId, systemSource and titleNum must be positive and both strings
        // non-empty. For example, titleId 0 gives the failure toast and no dialog.
        if (question == null || subId < 0 || TextUtils.isEmpty(paperId) || titleId <= 0 || systemSource <= 0 || titleNum <= 0 || TextUtils.isEmpty(paperNum) || lifecycleProvider == null) {
            showToast(R.string.qbank_wrongsFaildata);
            return;
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(dialogView);
    }

    /**
     * Looks up the views and makes this dialog the click listener for the radios, option rows,
     * spinner parts and buttons. It then selects the first radio so that type has a value before
     * any user click.
     */
    private void initViews() {
        // 准备底部选项框数据
        optionAdapter = new ArrayAdapter<>(context, R.layout.nqbank_adapter_wrongtext, new String[]{
                context.getResources().getString(R.string.qbank_correctwrong7),
                context.getResources().getString(R.string.qbank_correctwrong8),
                context.getResources().getString(R.string.qbank_correctwrong9),
                context.getResources().getString(R.string.qbank_correctwrong5)
        });
        wrongTextRadio = dialogView.findViewById(R.id.wrongText);
        analysisRadio = dialogView.findViewById(R.id.analysis);
        answerWrongRadio = dialogView.findViewById(R.id.answerwrong);
        rootView = dialogView.findViewById(R.id.spinnerbackclick);
        elseTypeRadio = dialogView.findViewById(R.id.elsetype);
        spinnerArrow = dialogView.findViewById(R.id.spinnersj);
        spinnerList = dialogView.findViewById(R.id.spinnerFc);
        spinnerText = dialogView.findViewById(R.id.spinner);
        contentEdit = dialogView.findViewById(R.id.editText2);
        confirmButton = dialogView.findViewById(R.id.onfirm);
        cancelButton = dialogView.findViewById(R.id.cancel);
        option1Text = dialogView.findViewById(R.id.t1);
        option2Text = dialogView.findViewById(R.id.t2);
        option3Text = dialogView.findViewById(R.id.t3);
        option4Text = dialogView.findViewById(R.id.t4);
        wrongTextRadio.setOnClickListener(this);
        analysisRadio.setOnClickListener(this);
        answerWrongRadio.setOnClickListener(this);
        elseTypeRadio.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        spinnerArrow.setOnClickListener(this);
        rootView.setOnClickListener(this);
        // performClick checks the radio and runs onClick for wrongText, which sets type to
        // TYPE_WRONGTEXT and unchecks the other three radios.
        wrongTextRadio.performClick();
        // A window feature must be requested before content is set, which here happens later in
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        spinnerText.setOnClickListener(this);
        spinnerArrow.setOnClickListener(this);
        // 提交按钮 5 秒内只响应一次
        com.jakewharton.rxbinding2.view.RxView.clicks(confirmButton).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Runs for each click that passes the 5-second throttle. Missing or empty text shows a
            // prompt and stops; otherwise the text is stored and sent if the device is online.
            @Override
            public void onNext(Object value) {
                if (contentEdit.getText() == null || TextUtils.isEmpty(contentEdit.getText().toString())) {
                    showToast(R.string.qbank_correctwrong10);
                    return;
                } else {
                    content = contentEdit.getText().toString();
                }
                if (NetworkUtils.isConnected()) {
                    // The keys form the request body, and type and feedRange carry whatever the
                    // last clicks chose. For example, clicking analysis and then t3 sends type 2
                    // and feedRange 3.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("subId", subId);
                    map.put("paperId", paperId);
                    map.put("titleId", titleId);
                    map.put("systemSource", systemSource);
                    map.put("titleNum", titleNum);
                    map.put("paperNum", paperNum);
                    map.put("type", type);
                    map.put("feedRange", feedRange);
                    map.put("content", content);
                    // Logs the exact request body as JSON before sending.
                    Log.e("QBankLog", "app/feedback/title_error: " + new Gson().toJson(map));
                    // The request runs on an IO thread and delivers its result on the main thread,
                    // so the toast and dismiss run on the UI thread.
                    RetrofitProvider.INSTANCE.getService().submitFeedback(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(lifecycleProvider.bindToLifecycle())
                            .subscribe(new BaseHttpObserver() {
                                @Override
                                public void onStateChanged(ResponseState state) {
                                    // State 1 and state 0 each show their toast and close the
                                    // dialog. Any other state leaves the dialog open with no
                                    // message.
                                    if (state.getState() == 1) {
                                        showToast(R.string.qbank_wrongscuccess);
                                        dismiss();
                                    } else if (state.getState() == 0) {
                                        showToast(R.string.qbank_wrongsFail);
                                        dismiss();
                                    }
                                }
                            });
                } else {
                    // The dialog stays open, so the user can confirm again once connected and the
                    // throttle window has passed.
                    showToast(R.string.qbank_no_network);
                }
            }

            // Errors on the click stream are dropped here.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        // Option rows, like the spinner label and arrow, report to onClick, which updates
        // feedRange from them.
        option1Text.setOnClickListener(this);
        option2Text.setOnClickListener(this);
        option3Text.setOnClickListener(this);
        option4Text.setOnClickListener(this);

    }

    /**
     * Dispatches by view id. The four radios behave as one group because each branch unchecks the
     * other three. Rows t1 to t4 set feedRange and the spinner label and hide the list. The arrow,
     * the label or the backdrop shows the list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wrongText) {
            type = TYPE_WRONGTEXT;
            analysisRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            elseTypeRadio.setChecked(false);
        } else if (v.getId() == R.id.analysis) {
            type = TYPE_ANALYSIS;
            wrongTextRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            elseTypeRadio.setChecked(false);
        } else if (v.getId() == R.id.answerwrong) {
            type = TYPE_ANSWERWRONG;
            analysisRadio.setChecked(false);
            wrongTextRadio.setChecked(false);
            elseTypeRadio.setChecked(false);
        } else if (v.getId() == R.id.elsetype) {
            type = TYPE_ELSETYPE;
            analysisRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            wrongTextRadio.setChecked(false);
        } else if (v.getId() == R.id.t1) {
            feedRange = 1;
            spinnerText.setText(context.getResources().getString(R.string.qbank_correctwrong7));
            spinnerList.setVisibility(View.GONE);
        } else if (v.getId() == R.id.t2) {
            feedRange = 2;
            spinnerText.setText(context.getResources().getString(R.string.qbank_correctwrong8));
            spinnerList.setVisibility(View.GONE);
        } else if (v.getId() == R.id.t3) {
            feedRange = 3;
            spinnerText.setText(context.getResources().getString(R.string.qbank_correctwrong9));
            spinnerList.setVisibility(View.GONE);
        } else if (v.getId() == R.id.t4) {
            feedRange = 4;
            spinnerText.setText(context.getResources().getString(R.string.qbank_correctwrong5));
            spinnerList.setVisibility(View.GONE);
        } else if (v.getId() == R.id.cancel) {
            // Clears the stored content before closing; the edit text keeps whatever was typed.
            content = null;
            dismiss();
        } else if (v.getId() == R.id.spinnersj) {
            spinnerList.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.spinner) {
            spinnerList.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.spinnerbackclick) {
            spinnerList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a long toast built from the dialog's context.
     */
    private void showToast(int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.show();
    }

}
