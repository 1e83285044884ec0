/*
 * Shows a centered, dimmed confirmation dialog with an optional title, a content line and up to
 * two buttons, which neither the back key nor an outside touch can close. A caller gets a fresh
 * instance from getInstance, chains the setters to store texts, styles and callbacks in fields,
 * and then shows it. The views are filled in only once the fragment's activity is created, when
 * initView finds them and setData copies the stored values in. The static dialogFragment and
 * isShow fields track the latest instance and whether its views have been set up, and onDestroy
 * clears both.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogContentCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

public class LivingPublicDialog extends BaseDialogHelper {

    /**
     * Latest instance made by getInstance; every setter returns this field, and onDestroy sets it
     * back to null.
     */
    public static LivingPublicDialog dialogFragment;
    /**
     * Static, so it is shared by all instances: true from the end of onActivityCreated until
     * onDestroy.
     */
    public static boolean isShow;

    /**
     * Colors go straight to setTextColor, so they are ARGB ints, not resource ids.
     */
    int rightBtnColor,leftBtnColor,contentColor,titleColor;
    String rightBtnText,titleText,leftBtnText,contentText;
    /**
     * Sizes go to setTextSize(float), which takes scaled-pixel units.
     */
    float rightBtnSize, titleSize, leftBtnSize, contentSize;
    TextView public_right_btn, public_left_btn, public_title, public_content;
    View bottom_center_line;

    /**
     * Any of these may be null; each one that is set runs after its click has dismissed the
     * dialog.
     */
    PublicDialogRightBtnCallBack rightBtnCallBack;
    PublicDialogLeftBtnCallBack leftBtnCallBack;
    PublicDialogContentCallBack contentCallBack;

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_public, viewGroup, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static LivingPublicDialog getInstance() {
        // Replaces any earlier instance in the static field, so later setter chains and onDismiss
        // act on this one.
        dialogFragment = new LivingPublicDialog();
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setDimEnabled(true);
        // Neither an outside touch nor the back key closes it, so closing goes through the click
        // handlers built in setData or through onDismiss.
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setCanceledBack(false);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setData reads the views that initView finds, so the two run in this order and only once
        // the view exists. Setter calls made after this point are not shown until setData runs
        // again.
        initView(getView());
        setData();
        isShow = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
        // Clears the static reference so a destroyed dialog is no longer returned by the setters
        // or dismissed by onDismiss.
        dialogFragment = null;
        remove(getFragmentManager());
    }

    private void initView(View view) {
        public_right_btn = view.findViewById(R.id.public_right_btn);
        public_left_btn = view.findViewById(R.id.public_left_btn);
        public_title = view.findViewById(R.id.public_title);
        public_content = view.findViewById(R.id.public_content);
        bottom_center_line = view.findViewById(R.id.bottom_center_line);
    }

    /**
     * 设置标题
     */
    public LivingPublicDialog setTitle(String title) {
        this.titleText = title;
        // Returns the static instance, which is this object when the chain starts from
        // getInstance.
        return dialogFragment;
    }


    public void onDismiss() {
        // Needs a live instance from getInstance, because the static field is null before that and
        // after onDestroy.
        dialogFragment.dismiss();
    }

    /**
     * 设置内容
     */
    public LivingPublicDialog setContent(String content) {
        this.contentText = content;
        return dialogFragment;
    }

    /**
     * With a callback the content text becomes clickable: a tap closes the dialog, then the
     * callback runs.
     */
    public LivingPublicDialog setContent(String content, PublicDialogContentCallBack contentCallBack) {
        this.contentText = content;
        this.contentCallBack = contentCallBack;
        return dialogFragment;
    }

    /**
     * 设置左边按钮
     */
    public LivingPublicDialog setLeftButton(String leftBtnText, PublicDialogLeftBtnCallBack callBack) {
        this.leftBtnText = leftBtnText;
        this.leftBtnCallBack = callBack;
        return dialogFragment;
    }

    /**
     * 设置右边按钮
     */
    public LivingPublicDialog setRightButton(String rightBtnText, PublicDialogRightBtnCallBack callBack) {
        this.rightBtnText = rightBtnText;
        this.rightBtnCallBack = callBack;
        return dialogFragment;
    }

    /**
     * 标题样式
     */
    public LivingPublicDialog setTitleStyle(float titleSize, int titleColor) {
        this.titleSize = titleSize;
        this.titleColor = titleColor;
        return dialogFragment;
    }

    /**
     * 内容样式
     */
    public LivingPublicDialog setContentStyle(float contentSize, int contentColor) {
        this.contentSize = contentSize;
        this.contentColor = contentColor;
        return dialogFragment;
    }

    /**
     * 左按钮样式
     */
    public LivingPublicDialog setLeftButtonStyle(float leftBtnSize, int leftBtnColor) {
        this.leftBtnSize = leftBtnSize;
        this.leftBtnColor = leftBtnColor;
        return dialogFragment;
    }


    /**
     * 右按钮样式
     */
    public LivingPublicDialog setRightButtonStyle(float rightBtnSize, int rightBtnColor) {
        this.rightBtnSize = rightBtnSize;
        this.rightBtnColor = rightBtnColor;
        return dialogFragment;
    }


    /**
     * Needs initView first. Texts and callbacks left null keep the layout's default views, and
     * sizes of zero or below, or a color of zero, keep the layout's values.
     */
    public void setData() {
        // Views are only ever made visible here, never hidden, so an empty title keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(titleText)) {
            public_title.setVisibility(View.VISIBLE);
            public_title.setText(titleText);
        }
        if (titleSize > 0) {
            public_title.setTextSize(titleSize);
        }
        if (titleColor != 0) {
            public_title.setTextColor(titleColor);
        }
        if (!TextUtils.isEmpty(contentText)) {
            public_content.setVisibility(View.VISIBLE);
            public_content.setText(contentText);
        }
        if (contentSize > 0) {
            public_content.setTextSize(contentSize);
        }
        if (contentColor != 0) {
            public_content.setTextColor(contentColor);
        }

        if (contentCallBack != null) {
            // In each click handler here, dismiss runs before the callback.
            public_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    contentCallBack.contentClick();
                }
            });
        }

        if (!TextUtils.isEmpty(leftBtnText)) {
            public_left_btn.setVisibility(View.VISIBLE);
            public_left_btn.setText(leftBtnText);
        }
        if (leftBtnSize > 0) {
            public_left_btn.setTextSize(leftBtnSize);
        }
        if (leftBtnColor != 0) {
            public_left_btn.setTextColor(leftBtnColor);
        }

        // The listener is set even without a callback, so a tap on the left button always closes
        // the dialog.
        public_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (leftBtnCallBack != null)
                    leftBtnCallBack.leftButtnClick();
            }
        });

        if (!TextUtils.isEmpty(rightBtnText)) {
            public_right_btn.setVisibility(View.VISIBLE);
            public_right_btn.setText(rightBtnText);
        }
        if (rightBtnSize > 0) {
            public_right_btn.setTextSize(rightBtnSize);
        }
        if (rightBtnColor != 0) {
            public_right_btn.setTextColor(rightBtnColor);
        }

        if (rightBtnCallBack == null) {
            bottom_center_line.setVisibility(View.GONE);
        }
        // Like the left button, a tap on the right one closes the dialog whether or not a callback
        // is set.
        public_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (rightBtnCallBack != null)
                    rightBtnCallBack.rightButtonClick();
            }
        });
        // The divider depends only on the two button texts. For example, a left text of "取消" with
        // a null right text hides it, whatever callbacks are set.
        if (!TextUtils.isEmpty(leftBtnText) && !TextUtils.isEmpty(rightBtnText)) {
            bottom_center_line.setVisibility(View.VISIBLE);
        } else {
            bottom_center_line.setVisibility(View.GONE);
        }

    }
}
