/*
 * Collects a WeChat ID, checks its format and, when it passes, gives it to the listener, saves it
 * through UserPrefs.setWeixin and closes the dialog. Input that fails shows a toast and leaves the
 * dialog open for another try. Every check reads a fresh value from getInputText, which removes
 * spaces first. There is no factory here, so the cancel and gravity settings come from
 * BaseDialogHelper.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.helper.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import duia.duiaapp.login.R;

public class PerfectWeixinDialog extends BaseDialogHelper implements View.OnClickListener {
    private WeixinListener listener;

    private EditText inputView;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_perfect_weixin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();

        inputView = rootView.findViewById(R.id.et_getWeixin_number);
        TextView tv_finish_register = rootView.findViewById(R.id.tv_finish_register);
        tv_finish_register.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_finish_register == v.getId()) {
            // Without a listener the button does nothing, and nothing is validated or saved.
            if (null == listener) return;
            // Rejects empty input and input that both starts with a digit and contains a letter.
            // For example, "1abcdef" fails here, while "13800000000" and "abc_123" pass this
            // check.
            if (!TextUtils.isEmpty(getInputText()) && !(startsWithDigit(getInputText()) && containsLetter(getInputText()))) {
                //昵称首字含有/ _ /-  /_ /- _时弹out微信号格式不正确 不存入sp  showmsg（请输入正确的微信号）
                String blank = getInputText().substring(0, 1);
                // Rejects input whose first character is - or _, and input shorter than 6
                // characters. For example, "_abcdef" and "abc12" both show the format toast.
                if (TextUtils.isEmpty(getInputText()) || blank.equalsIgnoreCase("-") || blank.equalsIgnoreCase("_") || getInputText().length() < 6) {
                    ToastUtils.showMessage("请输入正确的微信号");
                    return;
                }
                // The length check above guarantees at least 6 characters, so substring(0, 4)
                // cannot go out of range. The match ignores case, so "WXID_abc" is rejected too.
                if (getInputText().substring(0, 4).equalsIgnoreCase("wxid")) {
                    //以wxid开头不能通过
                    ToastUtils.showMessage("不支持原始微信号，请输入手机号");
                    return;
                }
                // The listener is notified first, then the value is saved, then the dialog closes.
                listener.onSubmit(getInputText());
                UserPrefs.setWeixin(getInputText());
                dismiss();
            } else {
                ToastUtils.showMessage("请输入正确的微信号");
            }
        }
    }

    public interface WeixinListener {
        void onSubmit(String weixin);
    }

    public void setListener(WeixinListener listener) {
        this.listener = listener;
    }

    /**
     * matches() must cover the whole string, so the surrounding .* lets an ASCII letter anywhere
     * count.
     */
    private boolean containsLetter(String str) {
        String regex = ".*[a-zA-Z]+.*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean startsWithDigit(String string) {
        // Checks only the first character, so for a one-character string "[0-9]*" is true only for
        // an ASCII digit. charAt(0) needs a non-empty string; the caller checks for empty input
        // before calling this.
        boolean match = Pattern.compile("[0-9]*").matcher(string.charAt(0) + "").matches();
        if (!match)
            return false;
        return true;
    }

    private String getInputText() {
        // Trims the text and removes every space, so " ab cd " becomes "abcd". It reads the
        // EditText again on each call.
        return inputView.getText().toString().trim().replaceAll(" ", "");
    }
}
