package com.evdanix.app.duiacommon.wxapi;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdanix.app.duiacommon.R;

/**
 * The name card form of the reward dialogs: the user's mobile number and WeChat id.
 */
public class NameCardEdView extends LinearLayout {
    private final EditText mobileEdit;
    private final EditText wxEdit;

    public NameCardEdView(Context context) {
        this(context, null);
    }

    public NameCardEdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mobileEdit = new EditText(context);
        mobileEdit.setHint(R.string.duia_com_name_card_mobile);
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(mobileEdit);
        wxEdit = new EditText(context);
        wxEdit.setHint(R.string.duia_com_name_card_wx);
        addView(wxEdit);
    }

    /**
     * The mobile number and the WeChat id, or null while the mobile number is not 11 digits.
     */
    public String[] getCardInfo() {
        String mobile = mobileEdit.getText().toString().trim();
        if (mobile.length() != 11 || !TextUtils.isDigitsOnly(mobile)) {
            return null;
        }
        return new String[]{mobile, wxEdit.getText().toString().trim()};
    }
}
