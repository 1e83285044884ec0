/*
 * Builds an off-screen share card for a mock-exam report. createShareView stores the report and
 * share URL, inflates the card, binds and fills its child views, then measures and lays the root
 * out at 818 by 1455. The QR code encodes the share URL together with the SKU and app type from
 * QbankSettings, and the avatar and name come from QbankUserInfo. report and shareUrl must be set
 * before inflation, because binding reads them at once.
 */
package com.evdanix.qbank.utils.share;

import android.content.Context;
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
import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.utils.NumberFormatUtils;
import com.evdanix.qbank.utils.QrCodeUtils;
import com.evdanix.qbank.utils.TimeFormatUtils;
import com.evdanix.qbank.utils.UrlUtils;
import com.google.zxing.WriterException;

public class MockReportShare {

    Context context;
    ImageView headImage;
    TextView gradeText, rankingText, questionCountText, examPointText, useTimeText;
    ImageView qrImage;
    TextView nicknameText;
    private ReportEntity report;
    private View shareView;
    private String shareUrl;

    public MockReportShare(Context context){
        this.context = context;
    }

    /**
     * Each call inflates a fresh, parentless layout and replaces shareView. bindData reads report,
     * so calling this before createShareView throws a NullPointerException.
     */
    public void inflateView(){
        shareView = LayoutInflater.from(context).inflate(R.layout.nqbank_mock_report_share_view, null);
        bindViews(shareView);
    }

    private void bindViews(View view){
        RequestOptions.bitmapTransform(new CircleCrop());
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        gradeText = (TextView) view.findViewById(R.id.tv_grade);
        rankingText = (TextView)view.findViewById(R.id.tv_ranking);
        questionCountText = (TextView)view.findViewById(R.id.tv_q_num);
        examPointText = (TextView)view.findViewById(R.id.tv_exam_point);
        useTimeText = (TextView) view.findViewById(R.id.tv_use_time);
        qrImage = (ImageView) view.findViewById(R.id.iv_qr);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        // A WriterException is only printed, so the card is still built, just without the
        // generated QR bitmap.
        try {
            qrImage.setImageBitmap(QrCodeUtils.createQrCode(QrCodeUtils.getQrShareUrl(shareUrl,
                    QbankSettings.INSTANCE.getSkuId(), QbankSettings.INSTANCE.getAppType()), 171, 171));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        bindData();
    }

    private void bindData(){
        // Glide loads asynchronously: the placeholder shows until the avatar arrives, possibly
        // after createShareView returns. DiskCacheStrategy.NONE keeps the image out of Glide's
        // disk cache.
        Glide.with(context)
                .load(UrlUtils.buildUrl(QbankUserInfo.INSTANCE.getUserAvatarUrl()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headImage);
        nicknameText.setText(QbankUserInfo.INSTANCE.getUserName());
        gradeText.setText(NumberFormatUtils.formatNumber(report.getCorrect()));
        // Example: ranking 12 of 340 renders as "排名 12  ·  共 340".
        rankingText.setText("排名 " + report.getRanking() + "  ·  共 "+report.getTotleNum());
        questionCountText.setText(""+report.getCount());
        examPointText.setText(""+report.getPointCount());
        useTimeText.setText(TimeFormatUtils.formatMinutesSeconds(report.getTotleTime()));
    }

    /**
     * The inputs are stored before inflateView because binding happens during inflation. The
     * returned root is not attached to any window.
     */
    public View createShareView(ReportEntity reportEntity, String shareUrl){
        this.report = reportEntity;
        this.shareUrl = shareUrl;
        inflateView();
        layoutView(shareView, 818, 1455);
        return shareView;
    }

    /**
     * Lays out a detached view tree. The first layout gives the root a frame. EXACTLY specs then
     * fix the measured size to width by height, and the final layout applies that size and
     * positions children through onLayout. For 818 by 1455 the root ends at bounds (0, 0, 818,
     * 1455).
     */
    public static void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        /** * 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行实际的布局。 * measure过程决定了View的宽/高 (Measured Dimension)。甚至可能会多次测量 （比如ListView等会measure多次以确定最终的宽高）。 * 获得的测量宽/高可以有getMeasuredWidth()、getMeasuredHeight() 方法来获取。 */
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        /** 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。 按照View的定义，layout调用首先会调用setFrame方法设定View的四个顶点的位置， 即初始化mLeft、mRight、mTop、mBottom这四个变量，接着会调用View.onLayout方法，该方法也是一个空方法，因为一般来说具体的View大小是
         * 跟具体的布局相关的，所以一般来说我们会在自定义的ViewGroup中重载这个方法，所以可以看到FrameLayout和LinearLayout等ViewGroup的代码中都有具体实现。
         */
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
}
