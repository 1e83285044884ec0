/*
 * Builds an off-screen 818×1455 share card for a mock exam result. The card shows the user's
 * avatar and name, values from a MockBigDataVo, the SKU name, a QR code and one of two icon sets.
 * buildShareImage stores its arguments first, then inflates the layout and binds and fills the
 * views. Finally it measures and lays out the detached root so it has a real size for drawing into
 * a bitmap.
 */
package com.evdanix.qbank.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.api.QbankUserInfo;
import com.evdanix.qbank.bean.report.MockBigDataVo;
import com.evdanix.qbank.utils.NumberFormatUtils;
import com.evdanix.qbank.utils.QrCodeUtils;
import com.evdanix.qbank.utils.TimeFormatUtils;
import com.evdanix.qbank.utils.UrlUtils;
import com.google.zxing.WriterException;

public class MockBigShareView {

    Context context;
    private View rootView;
    private MockBigDataVo mockData;
    private String qrContent;
    /**
     * In fillViews, 2 selects the estimate icon set; any other value, including this default of 1,
     * selects the mock set.
     */
    private int mockType = 1;//1 模考 2估分

    ImageView avatarView;
    TextView nameView, totalPeopleView, devTimeView, devGradeView, maxGradeView;
    ImageView qrView;

    TextView nicknameView, skuNameView;
    ImageView rankTypeIconView, describeIconView, qrLeftIconView;

    public MockBigShareView(Context context) {
        this.context = context;
    }

    public void createView() {
        // Inflated with no parent, so the card stays detached and the XML root's layout_
        // attributes are dropped; its size comes only from layoutView.
        rootView = LayoutInflater.from(context).inflate(R.layout.nqbank_mock_rank_big_share_view, null);
        bindViews(rootView);

    }

    private void bindViews(View rootView) {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_head);
        nameView = (TextView) rootView.findViewById(R.id.tv_moke_name);
        totalPeopleView = (TextView) rootView.findViewById(R.id.tv_all_people);
        devTimeView = (TextView) rootView.findViewById(R.id.tv_dev_time);
        devGradeView = (TextView) rootView.findViewById(R.id.tv_dev_grade);
        maxGradeView = (TextView) rootView.findViewById(R.id.tv_max_grade);
        qrView = (ImageView) rootView.findViewById(R.id.iv_qr);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
        skuNameView = (TextView) rootView.findViewById(R.id.tv_sku_name);
        rankTypeIconView = (ImageView) rootView.findViewById(R.id.iv_rank_type_icon);
        describeIconView = (ImageView) rootView.findViewById(R.id.iv_describe_icon);
        qrLeftIconView = (ImageView) rootView.findViewById(R.id.iv_qr_left_icon);
        // The QR encodes the URL getQrShareUrl builds from qrContent, the current SKU id and the
        // app type, drawn at 171×171 px. On WriterException the trace is printed and the QR view
        // stays empty, while the rest of the card is still filled.
        try {
            Bitmap bitmap = QrCodeUtils.createQrCode(
                    QrCodeUtils.getQrShareUrl(qrContent, QbankSettings.INSTANCE.getSkuId(), QbankSettings.INSTANCE.getAppType()),
                    171,
                    171
            );
            qrView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        fillViews();
    }

    private void fillViews() {
        // The avatar is circle-cropped and not written to Glide's disk cache; the placeholder
        // shows until Glide delivers the image asynchronously.
        Glide.with(context).load(UrlUtils.buildUrl(QbankUserInfo.INSTANCE.getUserAvatarUrl())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
        nicknameView.setText(QbankUserInfo.INSTANCE.getUserName());
        // Concatenating with "" yields a String, so the CharSequence setText is used; an int
        // passed directly would be taken by TextView as a string resource id.
        totalPeopleView.setText(mockData.getD() + "");
        devTimeView.setText(TimeFormatUtils.formatMinutesSeconds(mockData.getB()));
        devGradeView.setText(NumberFormatUtils.formatNumber(mockData.getA()));
        maxGradeView.setText(NumberFormatUtils.formatNumber(mockData.getC()));
        nameView.setText(mockData.getMockName());
        skuNameView.setText(QbankSettings.INSTANCE.getSkuName());

        if (mockType == 2) {
            rankTypeIconView.setImageResource(R.drawable.nqbank_share_f1_estimate);
            describeIconView.setImageResource(R.drawable.nqbank_mock_share_f1_d2x_estimate);
            qrLeftIconView.setImageResource(R.drawable.nqbank_mock_share_f1_ts2x_estimate);
        } else {
            rankTypeIconView.setImageResource(R.drawable.nqbank_share_f1_mock);
            describeIconView.setImageResource(R.drawable.nqbank_mock_share_f1_d2x);
            qrLeftIconView.setImageResource(R.drawable.nqbank_mock_share_f1_ts2x_mock);
        }
    }

    public View buildShareImage(MockBigDataVo data, String qrContent, int mockType) {
        // The fields are set before createView because bindViews and fillViews read mockData,
        // qrContent and mockType; createView called alone while mockData is still null throws
        // NullPointerException in fillViews.
        mockData = data;
        this.qrContent = qrContent;
        this.mockType = mockType;
        createView();
        layoutView(rootView, 818, 1455);
        return rootView;
    }

    private static void layoutView(View v, int width, int height) {
        // Lays out at the target size, measures exactly with MeasureSpec.EXACTLY (818×1455 here),
        // then lays out at the measured size. A detached view gets no layout pass from the system,
        // so without this getWidth and getHeight stay 0 and nothing can be drawn from it.
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
}
