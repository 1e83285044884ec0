/*
 * A bottom dialog that fills a share card and offers cancel plus two share targets. The card shows
 * a QR code for a link built from the environment, stored SKU data, mockType and the exam id,
 * along with exam, report and live-class dates and times. setShareData must be called before the
 * dialog is shown; without an activity or an exam, it dismisses itself at once. Each share action
 * first asks the MockManager callback whether isWechatInstalled(). It then either hands mockType
 * and the exam id to that callback, or renders the card view to an image and shares the image's
 * path. In both cases the share is recorded through MockExamRepository.
 */
package com.evdanix.mock.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.resources.R;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.model.MockExamRepository;
import com.evdanix.mock.other.MockShareView;
import com.evdanix.mock.other.SavePicCallBack;
import com.evdanix.mock.utils.QrCodeUtils;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.DateTimeUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分享图文弹窗
 */

public class ShareDialog extends BaseDialogHelper implements Listeners.ClickListener {
    /**
     * The window animation style newInstance sets; it is applied once the window exists.
     */
    private int animations;

    /**
     * Only stores the style; it takes effect in onStart, and a value of 0 means no style is
     * applied.
     */
    public void setAnimations(int animations) {
        this.animations = animations;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mWindow is inherited from the helper and is checked for null here; the non-zero check
        // keeps the default animation when no style was set.
        if (mWindow != null && animations != 0) {
            mWindow.setWindowAnimations(animations);
        }
    }

    /**
     * activity, exam and mockType come from setShareData; shareView is the card layout found in
     * onActivityCreated and rendered to an image for the moments target.
     */
    Activity activity;
    RelativeLayout shareView;
    OpenMockExamBean exam;
    int mockType;

    public static ShareDialog newInstance() {
        ShareDialog dialog = new ShareDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        // Anchored at the bottom with a bottom animation style, and neither back nor outside
        // touches close it, so cancel or a share action is the way out.
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setAnimations(R.style.BottomDialogAnim);
        return dialog;
    }


    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.mock_dialog_share_layout, container, false);
    }

    public ShareDialog setShareData(Activity activity, OpenMockExamBean bean, int mockType) {
        this.exam = bean;
        this.activity = activity;
        this.mockType = mockType;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs before any view lookup, so fillShareView and the click handlers never run with
        // a null exam or activity.
        if (activity == null || exam == null) {
            dismiss();
            return;
        }
        View mView = getView();
        BindingClickHelper.bindThrottledClick(mView.findViewById(R.id.tv_cancel), this);
        BindingClickHelper.bindThrottledClick(mView.findViewById(R.id.ll_share_weixin), this);
        BindingClickHelper.bindThrottledClick(mView.findViewById(R.id.ll_share_moments), this);
        shareView = (RelativeLayout) mView.findViewById(R.id.rl_share_view);
        // The card is filled each time the view is created, which also regenerates the QR bitmap.
        fillShareView(mView, exam, mockType);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every id other than tv_cancel is treated as a share action and goes through the install
        // check.
        if (id == R.id.tv_cancel) {
            dismiss();
        } else {
            // When the check fails, a toast is shown and the method returns before dismiss(), so
            // the dialog stays open.
            if (!MockManager.getInstance().getCallback().isWechatInstalled()) {
                ToastUtils.showMessage("安装微信客户端方可邀请，抱歉");
                return;
            }
            if (id == R.id.ll_share_weixin) {
                // Only mockType and the exam id go to the callback; recordShare runs right after
                // the call, without waiting for any result.
                MockManager.getInstance().getCallback().shareToWechat(mockType, exam.getOpenMockExamId());
                recordShare();
            } else if (id == R.id.ll_share_moments) {
                // The card view is saved under a fixed file name; the share is recorded only in
                // onSuccess, and onError does nothing.
                MockShareView.shareImg(shareView, "mock_share_img.png", new SavePicCallBack() {
                    @Override
                    public void onSuccess(String imgAbsolutePath) {
                        MockManager.getInstance().getCallback().shareImage(imgAbsolutePath);
                        recordShare();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            // Called for both share targets right after the share is started, whether or not the
            // image callback has fired yet.
            dismiss();
        }
    }

    /**
     * 填充分享区数据
     */
    public void fillShareView(View view, OpenMockExamBean openMockExamBean, int mockType) {
        ImageView qrCode = (ImageView) view.findViewById(R.id.iv_qr_code1);
        // The host depends only on whether getEnvType() equals "release", and any other value
        // selects the test host; getEnvType() must return non-null for this equals call.
        String host = MockManager.getInstance().getEnvType().equals("release") ? "https://mp.api.mockshare.example/open/" : "https://mp.api.test.mockshare.example/open/";
        long mSkuId = PreferenceFacade.getSkuId(AppContext.getContext());
        // The SKU id and name come from stored preferences; the name must be non-null because
        // every branch below URL-encodes it.
        String classifyName = PreferenceFacade.getSkuName(activity);
        String url = "";
        try {
            // mockType 0 and 1 build a getMock link that carries the exam id as openMockId, with
            // mockType=0 or 1. Values 2 and 3 build a getHistoryMockList link with mockType=0 or 1
            // and no exam id. Any other value leaves url at its initial value. For example,
            // mockType 3 yields the host, then
            // getHistoryMockList?source=app&skuId=<id>&mockType=1&classify_name=<encoded name>.
            if (mockType == 0) {
                url = host + "getMock?source=app" + "&skuId=" + mSkuId +
                        "&mockType=0&classify_name=" + URLEncoder.encode(classifyName, "UTF-8") +
                        "&openMockId=" + openMockExamBean.getOpenMockExamId();
            } else if (mockType == 1) {
                url = host + "getMock?source=app" + "&skuId=" + mSkuId +
                        "&mockType=1&classify_name=" + URLEncoder.encode(classifyName, "UTF-8") +
                        "&openMockId=" + openMockExamBean.getOpenMockExamId();
            } else if (mockType == 2) {
                url = host + "getHistoryMockList" + "?source=app" + "&skuId=" + mSkuId +
                        "&mockType=0&classify_name=" + URLEncoder.encode(classifyName, "UTF-8");
            } else if (mockType == 3) {
                url = host + "getHistoryMockList" + "?source=app" + "&skuId=" + mSkuId +
                        "&mockType=1&classify_name=" + URLEncoder.encode(classifyName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both font assets are loaded from the activity on every fill; createFromAsset throws for
        // a missing asset, and these calls are outside any try.
        Typeface regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DINPro-Regular.otf");
        Typeface lightTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DINPro-Light.ttf");
        try {
            // The QR bitmap is 150 dp square, converted to pixels. It is inserted into the media
            // store, and the returned content URI string is loaded into the image view. A failure
            // in encoding, inserting or parsing is caught and printed, and the view keeps its
            // previous image.
            Bitmap bitmap = QrCodeUtils.createQrCode(url, UiCommonUtils.dpToPx(150.0f), UiCommonUtils.dpToPx(150.0f));
            String path = MediaStore.Images.Media.insertImage(AppContext.getContext().getContentResolver(), bitmap, null, null);

            qrCode.setImageURI(Uri.parse(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView mockName = (TextView) view.findViewById(R.id.tv_mock_name);
        mockName.setText(openMockExamBean.getName());
        TextView mockStartData = (TextView) view.findViewById(R.id.tv_mock_start_data);
        TextView mockEndData = (TextView) view.findViewById(R.id.tv_mock_end_data);
        TextView livingStartData = (TextView) view.findViewById(R.id.tv_living_start_data);
        TextView livingEndData = (TextView) view.findViewById(R.id.tv_living_end_data);
        // Date views get the regular face and the four time views below get the light face.
        mockStartData.setTypeface(regularTypeface);
        mockEndData.setTypeface(regularTypeface);
        livingStartData.setTypeface(regularTypeface);
        livingEndData.setTypeface(regularTypeface);
        String mockStartTime;
        TextView mock_st = (TextView) view.findViewById(R.id.tv_mock_start_time);
        TextView mock_et = (TextView) view.findViewById(R.id.tv_mock_end_time);
        TextView living_st = (TextView) view.findViewById(R.id.tv_living_start_time);
        TextView living_et = (TextView) view.findViewById(R.id.tv_living_end_time);
        mock_st.setTypeface(lightTypeface);
        mock_et.setTypeface(lightTypeface);
        living_st.setTypeface(lightTypeface);
        living_et.setTypeface(lightTypeface);
        // Millisecond fields are formatted with MM/dd for dates and HH:mm for times: exam start
        // feeds the mock start date and time, and reportTime feeds the mock end date and time.
        mockStartData.setText(DateTimeUtils.formatMillis(openMockExamBean.getExamStartTime(), "MM/dd"));
        String formatMillis = DateTimeUtils.formatMillis(openMockExamBean.getReportTime(), "MM/dd");
        mockEndData.setText(formatMillis);
        // reportTime supplies both end dates, so the mock end date and the live-class end date
        // always show the same text.
        livingEndData.setText(formatMillis);
        String livingStartTime = openMockExamBean.getClassStartTime();
        String livingEndTime = openMockExamBean.getClassEndTime();
        livingStartData.setText(DateTimeUtils.formatMillis(openMockExamBean.getClassDate(), "MM/dd"));
        mockStartTime = DateTimeUtils.formatMillis(openMockExamBean.getExamStartTime(), "HH:mm");
        String mockEndTime = DateTimeUtils.formatMillis(openMockExamBean.getReportTime(), "HH:mm");
        mock_st.setText(mockStartTime);
        mock_et.setText(mockEndTime);
        // Class start and end times are strings and are shown as given, unlike the other times,
        // which are formatted from milliseconds.
        living_st.setText(livingStartTime);
        living_et.setText(livingEndTime);
    }

    private void recordShare() {
        // A new repository is created per call, and the id recorded is the same exam id used in
        // the share callback and the getMock link.
        new MockExamRepository().saveShareRecord2(exam.getOpenMockExamId());
    }
}
