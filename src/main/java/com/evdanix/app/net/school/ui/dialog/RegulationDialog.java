/*
 * Shows a rules dialog whose text arrives as one string with the items separated by "@". Each item
 * becomes its own numbered TextView with a hanging indent. Rule types 0 and 1 choose the title and
 * the background image. For type 0, the dialog also records "cash_out_regulation" as shown in
 * shared preferences when it closes. Parsing runs in onCreateView, so the rules list is filled
 * before onViewCreated builds the rows.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegulationDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 0 and 1 are the handled values; any other value gets no title, no image and no rows.
     */
    private int ruleType;
    private String content;
    private View.OnClickListener clickListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Filled by parseRules with formatted, numbered items, in the order they appear in content.
     */
    List<String> rules = new ArrayList<>();

    public static RegulationDialog newInstance(int ruleType, String content) {
        RegulationDialog regulationDialog = new RegulationDialog();
        Bundle args = new Bundle();
        args.putInt("args_rule_type", ruleType);
        args.putString("args_rule_content", content);
        regulationDialog.setArguments(args);
        return regulationDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before onViewCreated, which turns the rules list into rows.
        parseRules();
        return inflater.inflate(R.layout.sch_regulation_dialog, container, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View contentView = view.findViewById(R.id.content_dialog);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Width comes from ScreenUtil.scaleByMinSide(0.8F), applied to the inner content view.
        layoutParams.width = ScreenUtil.scaleByMinSide(0.8F);
        contentView.setLayoutParams(layoutParams);

        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.sch_ll_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.sch_tv_title);
        ImageView bg = (ImageView) view.findViewById(R.id.shc_img_bg);
        // Used as the indent for every line after the first, so wrapped lines sit to the right of
        // the number prefix.
        int margin = ScreenUtil.dpToPx(34);
        if (this.ruleType == 0) {
            tvTitle.setText("规则说明");
            bg.setImageResource(R.drawable.sch_ic_regulation);
        } else if (1 == ruleType) {
            tvTitle.setText("兑换规则");
            bg.setImageResource(R.drawable.sch_ic_regulation_coupon);
        }
        // One span instance is shared by all the rows.
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(0, margin);
        for (String str : rules) {
            TextView tvContent = new TextView(getContext());
            tvContent.setPadding(0, ScreenUtil.dpToPx(15), 0, 0);
            tvContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvContent.setTextColor(getResources().getColor(R.color.sch_black_33));
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvContent.setText(spannableString);
            llContent.addView(tvContent);
        }
        view.findViewById(R.id.shc_tv_known).setOnClickListener(this);
    }


    /**
     * For rule types 0 and 1, content must be non-null. It is split on "@", and each piece gets a
     * two-digit prefix: "a@b" gives "01.    a" and "02.    b". String.split drops trailing empty
     * pieces, so "a@" yields one rule.
     */
    private void parseRules() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            ruleType = arguments.getInt("args_rule_type");
            content = arguments.getString("args_rule_content");
            if (ruleType == 1 || ruleType == 0) {
                String[] array = content.split("@");
                for (int i = 0; i < array.length; i++) {
                    rules.add(String.format(Locale.CHINA, "%02d.    ", i + 1) + array[i]);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.shc_tv_known == v.getId()) {
            if (clickListener != null) clickListener.onClick(v);
            // The flag is also written in onDismiss, so type 0 records it however the dialog
            // closes.
            if (ruleType == 0) {
                SharedPrefsHelper.setCommDialogShown(getContext(), "cash_out_regulation");
            }
            dismiss();
        }
    }

    /**
     * The flag is written before dismissListener receives the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (ruleType == 0) {
            SharedPrefsHelper.setCommDialogShown(getContext(), "cash_out_regulation");
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.CommonDialogNullBg);
    }
}
