/*
 * Lets the user type a rating comment of up to 500 characters and hands the text back through a
 * callback when they confirm or cancel. getInstance stores the callback and the starting text in
 * static fields. onActivityCreated then fills the edit box, moves the cursor to the end and opens
 * the soft keyboard once the view is laid out. Either button hides the keyboard, calls the
 * callback and dismisses the dialog.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.view.control.living.LivingScoreDialogCallBack;

/**
 * 评分弹框
 */
public class LivingScoreInputDialog extends BaseDialogHelper implements Listeners.ClickListener {
    /**
     * Static, so it is shared by all instances and replaced on each getInstance call; onClick uses
     * whichever callback was set last.
     */
    static LivingScoreDialogCallBack callBack;
    TextView tv_cancel, tv_complete;
    EditText dialog_score_edit;
    InputMethodManager imm;
    protected ImmersionBar mImmersionBar;
    /**
     * Starting text for the edit box, also static and overwritten by each getInstance call.
     */
    static String content;

    public static LivingScoreInputDialog getInstance(LivingScoreDialogCallBack scoreCallBack,String conte) {
        callBack = scoreCallBack;
        content = conte;
        LivingScoreInputDialog dialogFragment = new LivingScoreInputDialog();
        // Centered horizontally only; onStart fixes the window's width and height.
        dialogFragment.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogFragment.setDimEnabled(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setCanceledBack(false);
        return dialogFragment;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_score_input, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_complete = view.findViewById(R.id.tv_complete);
        dialog_score_edit = view.findViewById(R.id.dialog_score_edit);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog_score_edit.setText(content);
        dialog_score_edit.requestFocus();// 获取焦点 光标出现
        // With a starting text of 3 characters the selection goes to index 3, after the last
        // character.
        dialog_score_edit.setSelection(dialog_score_edit.getText().length());// 光标移动到最后
        BindingClickHelper.bindClick(tv_cancel, this);
        BindingClickHelper.bindClick(tv_complete, this);

        // Posted so the toggle runs after the edit box is attached and focused. toggleSoftInput
        // flips the keyboard's current state, so here it opens a hidden keyboard.
        dialog_score_edit.post(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        dialog_score_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter set below stops the text at 500 characters, so the toast shows
                // once the text reaches that limit.
                if (s.length() >= 500) {
                    ToastUtils.showToast("不能再输入了~\n最多500字哦~");
                }
            }
        });

        // 最多输入500字
        dialog_score_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽高
        mWindow.setLayout(UiCommonUtils.dpToPx(320), UiCommonUtils.dpToPx(270));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed removal is only logged, so destroy always completes.
        try {
            remove(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before dismiss, while the edit box still has its window token.
        if (v.getId() == R.id.tv_cancel) {
            hiddenSoftKey(dialog_score_edit);
            callBack.ScoreCancel();
            dismiss();
        } else if (v.getId() == R.id.tv_complete) {
            hiddenSoftKey(dialog_score_edit);
            // Passes the text and its character count; for example "很好" gives a length of 2.
            callBack.ScoreDialogClose(
                    dialog_score_edit.getText().toString(),
                    dialog_score_edit.getText().length()
            );
            dismiss();
        }
    }

    /**
     * Uses the application context rather than an activity, so any fragment can call it while the
     * edit box is still attached.
     */
    public static void hiddenSoftKey(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
