/*
 * Shows one of several recommendation banners chosen by an integer type passed to newInstance. The
 * type picks both the banner image and what a banner tap does. A tap can log an analytics event,
 * route to a VIP page, an address page or a book shop, or hand "bind_wechat" to the host through a
 * StringCallback; it then dismisses. Every dismissal, including the close button and back or
 * outside touches, runs the optional dismiss callbacks. For types 0, 1 and -1 it also runs the
 * type-close callback.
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

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.ui.dialog.BaseDialogFragment;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.ssx.lib_common.utils.StringCallback;
import com.umeng.analytics.MobclickAgent;

import com.alibaba.android.arouter.launcher.ARouter;
import pay.freelogin.WapJumpUtils;

public class RecommendNewDialog extends BaseDialogFragment {
    /**
     * Handled values are -1, 0, 1, 2 and 3. Any other value shows no banner image, and a tap on it
     * only dismisses.
     */
    private int type;
    /**
     * Run first in onDismiss, before dismissedCallback and typeCloseCallback.
     */
    private DismissCallback dismissCallback;
    private DismissedCallback dismissedCallback;
    private ImageView bannerImage;
    private ImageView closeButton;
    private TypeCloseCallback typeCloseCallback;
    private StringCallback wechatBindListener;

    /**
     * The type is stored under "type" in the arguments, so it survives fragment re-creation;
     * onViewCreated reads it back.
     */
    public static RecommendNewDialog newInstance(int type) {
        RecommendNewDialog recommendDialog = new RecommendNewDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        recommendDialog.setArguments(args);
        return recommendDialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.scaleByMinSide(0.8f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // A missing bundle or key leaves type at 0, which selects the bind-WeChat banner.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            type = arguments.getInt("type");
        }
        bannerImage = (ImageView) view.findViewById(R.id.sch_recommenddf_img_bd);
        closeButton = (ImageView) view.findViewById(R.id.sch_recommend_img_cancel);
        // Must run after type is read and bannerImage is bound, because it uses both.
        updateBannerImage();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendNewDialog.this.dismiss();
            }
        });
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type -1 opens the VIP web page. Type 1 has no branch here, so tapping its banner
                // only dismisses.
                if (type == -1) {
                    //未开通会员
                    MobclickAgent.onEvent(RecommendNewDialog.this.getActivity(), "SCTJ_KTHY");
                    ARouter.getInstance().build("/sch/ui/main/AgentWebVipActivity").navigation();
                } else if (type == 2) {
                    // For type 2 the target depends on the app type: 45 goes to the address page,
                    // and any other value opens the book shop with the stored id as a string.
                    if (AppConfig.getInstance().getAppType() == 45) {
                        MobclickAgent.onEvent(RecommendNewDialog.this.getActivity(), "LX2R_SHDZ");
                        ARouter.getInstance().build("/sch/user/SchAddressActivity").navigation();
                    } else {
                        MobclickAgent.onEvent(RecommendNewDialog.this.getActivity(), "LX2R_QSC");
                        WapJumpUtils.jumpToBookShop(RecommendNewDialog.this.getActivity(), "" + SharedPrefsHelper.getStoredId(RecommendNewDialog.this.getActivity()), "home_page");
                    }
                } else if (type == 3) {
                    ARouter.getInstance().build("/sch/user/SchAddressActivity").navigation();
                } else if (type == 0) {
                    MobclickAgent.onEvent(RecommendNewDialog.this.getActivity(), "SCTJ_BDWX");
                    // Binding is left to the host; without a listener the tap only logs the event
                    // and dismisses.
                    if (wechatBindListener != null) {
                        wechatBindListener.onValue("bind_wechat");
                    }
                }
                // Every branch, including an unmatched type, ends here, and dismiss in turn
                // triggers the onDismiss callbacks.
                RecommendNewDialog.this.dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sch_dialog_recommenddf, container, false);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.CommonDialogNullBg);
    }

    /**
     * Runs on every dismissal, whether from the banner, the close button, or the back key or an
     * outside touch. The callbacks therefore can't tell which path closed the dialog.
     * typeCloseCallback fires only for types 0, 1 and -1, never for 2 or 3.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        if (dismissedCallback != null) {
            dismissedCallback.onDismissed();
        }
        if (typeCloseCallback != null && (type == 0 || type == 1 || type == -1)) {
            typeCloseCallback.onTypeClose();
        }
    }

    public void setDismissedCallback(DismissedCallback dismissedCallback) {
        this.dismissedCallback = dismissedCallback;
    }

    public void setTypeCloseCallback(TypeCloseCallback typeCloseCallback) {
        this.typeCloseCallback = typeCloseCallback;
    }

    public interface DismissedCallback {

        void onDismissed();
    }

    public interface DismissCallback {

        void onDismiss();
    }

    public interface TypeCloseCallback {

        void onTypeClose();
    }

    /**
     * Maps type to a background drawable, for example 3 to sch_pop_img_five and 0 to
     * sch_pop_img_one_bind_wx. It uses bannerImage, so it needs onViewCreated to have bound that
     * view first.
     */
    public void updateBannerImage() {
        if (1 == type) {
            bannerImage.setBackgroundResource(R.mipmap.sch_pop_img_one_open);
        } else if (2 == type) {
            bannerImage.setBackgroundResource(R.mipmap.sch_pop_img_two);
        } else if (3 == type) {
            bannerImage.setBackgroundResource(R.mipmap.sch_pop_img_five);
        } else if (-1 == type) {
            bannerImage.setBackgroundResource(R.mipmap.sch_pop_img_one_not_open);
        } else if (type == 0) {
            bannerImage.setBackgroundResource(R.mipmap.sch_pop_img_one_bind_wx);
        }
    }

    /**
     * Receives "bind_wechat" when a type-0 banner is tapped.
     */
    public void setWechatBindListener(StringCallback wechatBindListener) {
        this.wechatBindListener = wechatBindListener;
    }
}
