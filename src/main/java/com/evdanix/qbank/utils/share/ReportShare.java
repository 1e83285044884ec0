/*
 * Builds an off-screen share card for a practice report whose content depends on an integer report
 * type. createShareView stores the report and type, inflates the card, binds and fills the child
 * views, then measures and lays the root out at 818 by 1455. The QR code comes from a fixed string
 * resource, not a per-report URL. bindData first chooses the headline text from the type, then one
 * of five display modes: score, accuracy with ranking, right count with exam points, right count
 * for wrong-question practice, and accuracy without ranking. report and reportType must be set
 * before inflation.
 */
package com.evdanix.qbank.utils.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankUserInfo;
import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.utils.NumberFormatUtils;
import com.evdanix.qbank.utils.QrCodeUtils;
import com.evdanix.qbank.utils.TimeFormatUtils;
import com.evdanix.qbank.utils.UrlUtils;
import com.google.zxing.WriterException;

public class ReportShare {

    Context context;
    private ReportEntity report;
    private View shareView;
    private int reportType;

    ImageView headImage;
    TextView nicknameText, reportScoreText, gradeText, scoreUnitText, overcomeText;
    TextView countText, pointText, useTimeText;
    ImageView qrImage;
    ImageView typeImage;
    LinearLayout gradeLayout, rightNumLayout, centerLayout, useTimeLayout;
    TextView rightNumText, totalNumText, difficultyText, pointLabelText;

    public ReportShare(Context context){
        this.context = context;
    }

    /**
     * Each call inflates a fresh, parentless layout and replaces shareView. bindData dereferences
     * report, so createShareView has to run first.
     */
    public void inflateView(){
        shareView = LayoutInflater.from(context).inflate(R.layout.nqbank_report_share_view, null);
        bindViews(shareView);
    }

    private void bindViews(View view){
        RequestOptions.bitmapTransform(new CircleCrop());
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        gradeLayout = (LinearLayout) view.findViewById(R.id.ll_grade);
        gradeText = (TextView) view.findViewById(R.id.tv_grade);
        scoreUnitText = (TextView) view.findViewById(R.id.tv_f);
        overcomeText = (TextView) view.findViewById(R.id.tv_ranking);
        countText = (TextView) view.findViewById(R.id.tv_q_num);
        pointText = (TextView) view.findViewById(R.id.tv_exam_point);
        useTimeText = (TextView) view.findViewById(R.id.tv_use_time);
        reportScoreText = (TextView) view.findViewById(R.id.tv_report_sorce);
        rightNumLayout = (LinearLayout) view.findViewById(R.id.ll_right_num);
        rightNumText = (TextView) view.findViewById(R.id.tv_right_num);
        totalNumText = (TextView) view.findViewById(R.id.tv_total_num);
        difficultyText = (TextView) view.findViewById(R.id.tv_difficult);
        pointLabelText = (TextView) view.findViewById(R.id.tv_exam_point_text);
        centerLayout = (LinearLayout) view.findViewById(R.id.ll_center);
        useTimeLayout = (LinearLayout) view.findViewById(R.id.ll_use_time);
        typeImage = (ImageView) view.findViewById(R.id.iv_df);
        qrImage = (ImageView) view.findViewById(R.id.iv_qr);

        // A WriterException is only printed, so the card still renders without the QR bitmap. 171
        // by 171 is the size passed to createQrCode.
        try {
            qrImage.setImageBitmap(QrCodeUtils.createQrCode(context.getString(R.string.qbank_report_pic_qr_share_url), 171, 171));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        bindData();

    }

    private void bindData(){
        // The avatar loads asynchronously behind a placeholder, circle-cropped and kept out of
        // Glide's disk cache, so it may arrive after the card is returned.
        Glide.with(context)
                .load(UrlUtils.buildUrl(QbankUserInfo.INSTANCE.getUserAvatarUrl()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headImage);
        nicknameText.setText(QbankUserInfo.INSTANCE.getUserName());
        // Maps each type code to a "做完…" (finished …) headline. Codes 10 and 21 share one label,
        // as do 22 and 19. A code outside this chain leaves reportScoreText as the layout defines
        // it. The mode chain below also matches nothing for such a code, so those views keep their
        // layout defaults too.
        if (reportType == 3){
            //历年真题
            reportScoreText.setText("做完历年真题");
        } else if(reportType == 5){
            //内部押题
            reportScoreText.setText("做完内部押题");
        } else if(reportType == 2){
            //章节练习
            reportScoreText.setText("做完章节练习");
        } else if(reportType == 18){
            //AI作业
            reportScoreText.setText("做完AI作业");
        } else if(reportType == 1){
            //家庭作业
            reportScoreText.setText("做完家庭作业");
        } else if(reportType == 10 || reportType == 21){
            //考点练习
            reportScoreText.setText("做完考点练习");
        } else if(reportType == 12){
            //刷题
            reportScoreText.setText("做完刷刷题");
        } else if(reportType == 22 || reportType == 19){
            //定制化提分
            reportScoreText.setText("做完定制化提分");
        } else if(reportType == 8){
            //专项练习
            reportScoreText.setText("做完专项练习");
        } else if(reportType == 20){
            //题型集训
            reportScoreText.setText("做完题型集训");
        } else if(reportType == 24){
            //错题练习
            reportScoreText.setText("做完错题练习");
        }



        if (reportType == 3 ||
                reportType == 5
                ){
            //历年真题、内部押题 得分
            gradeLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the right-count block's space, so the grade block and the
            // right-count block can trade places without shifting the rest of the card.
            rightNumLayout.setVisibility(View.INVISIBLE);
            gradeText.setText(NumberFormatUtils.formatNumber(report.getCorrect()));
            scoreUnitText.setText("分");
            typeImage.setImageResource(R.drawable.nqbank_share_report_pf);
            overcomeText.setVisibility(View.VISIBLE);
            // Example: an overcome value of 72 shows as "已击败考生:  " followed by the formatted 72
            // and "%".
            overcomeText.setText("已击败考生:  " + NumberFormatUtils.formatNumber(report.getOvercome()) + "%");
            difficultyText.setText("试题难度：" + report.getDifficulty());
            countText.setText("" + report.getCount());
            pointLabelText.setText("全站平均得分");
            // In score mode the center slot shows the site-wide average score, not an exam-point
            // count.
            pointText.setText(NumberFormatUtils.formatNumber(report.getAvgCorrect()));
            useTimeText.setText(TimeFormatUtils.formatMinutesSeconds(report.getTotleTime()));

        } else if (reportType == 2||
                reportType == 18||
                reportType == 1){
            //章节、AI、家庭 正确率
            gradeLayout.setVisibility(View.VISIBLE);
            // Accuracy mode reuses the score layout. Only the unit ("%"), the badge image and the
            // center label change, and the center value is still getAvgCorrect.
            rightNumLayout.setVisibility(View.INVISIBLE);
            gradeText.setText(NumberFormatUtils.formatNumber(report.getCorrect()));
            scoreUnitText.setText("%");
            typeImage.setImageResource(R.drawable.nqbank_share_report_zq);
            overcomeText.setVisibility(View.VISIBLE);
            overcomeText.setText("已击败考生:  " + NumberFormatUtils.formatNumber(report.getOvercome()) + "%");
            difficultyText.setText("试题难度：" + report.getDifficulty());
            countText.setText("" + report.getCount());
            pointLabelText.setText("平均正确率");
            pointText.setText(NumberFormatUtils.formatNumber(report.getAvgCorrect()));
            useTimeText.setText(TimeFormatUtils.formatMinutesSeconds(report.getTotleTime()));

        } else if(reportType == 10||
                reportType == 21 ||
                reportType == 12 ||
                reportType == 22||
                reportType == 19){
            //考点、刷题、定制化提分 做对题数
            gradeLayout.setVisibility(View.INVISIBLE);
            // Right-count mode swaps the blocks: it shows right count over total count and hides
            // the grade block while keeping its space.
            rightNumLayout.setVisibility(View.VISIBLE);
            rightNumText.setText(""+report.getRightCount());
            totalNumText.setText(""+report.getCount());
            typeImage.setImageResource(R.drawable.nqbank_share_report_zdt);
            // GONE, unlike INVISIBLE, removes the ranking line from layout, since this mode has no
            // ranking to show.
            overcomeText.setVisibility(View.GONE);
            difficultyText.setText("试题难度：" + report.getDifficulty());
            countText.setText("" + report.getCount());
            pointLabelText.setText("考点数量");
            // Prefixing an empty string turns the number into a String, so setText shows the
            // digits instead of treating an int as a resource id.
            pointText.setText("" + report.getPointCount());
            useTimeText.setText(TimeFormatUtils.formatMinutesSeconds(report.getTotleTime()));
        } else if(reportType == 24){
            //错题 做对题数
            gradeLayout.setVisibility(View.INVISIBLE);
            rightNumLayout.setVisibility(View.VISIBLE);
            rightNumText.setText(""+report.getRightCount());
            totalNumText.setText(""+report.getCount());
            typeImage.setImageResource(R.drawable.nqbank_share_report_zdt);
            overcomeText.setVisibility(View.GONE);
            // Wrong-question mode also removes the whole center block. pointLabelText and
            // pointText are therefore never set here.
            centerLayout.setVisibility(View.GONE);
            difficultyText.setText("试题难度：" + report.getDifficulty());
            countText.setText("" + report.getCount());
            useTimeText.setText(TimeFormatUtils.formatMinutesSeconds(report.getTotleTime()));
        } else if (reportType == 8 || reportType == 20) {
            //专项练习、题型集训 正确率
            gradeLayout.setVisibility(View.VISIBLE);
            rightNumLayout.setVisibility(View.INVISIBLE);
            gradeText.setText(NumberFormatUtils.formatNumber(report.getCorrect()));
            scoreUnitText.setText("%");
            typeImage.setImageResource(R.drawable.nqbank_share_report_zq);
            // Special practice and question-type drills show accuracy like types 2, 18 and 1, but
            // drop both the ranking line and the center block.
            overcomeText.setVisibility(View.GONE);
            difficultyText.setText("试题难度：" + report.getDifficulty());
            countText.setText("" + report.getCount());
            centerLayout.setVisibility(View.GONE);
            useTimeText.setText(TimeFormatUtils.formatMinutesSeconds(report.getTotleTime()));
        }

    }

    /**
     * reportType is stored before inflateView, because bindData reads it during inflation. A new
     * call rebuilds the card from scratch instead of updating old views.
     */
    public View createShareView(ReportEntity reportEntity, int reportType){
        this.report = reportEntity;
        this.reportType = reportType;
        inflateView();
        layoutView(shareView, 818, 1455);
        return shareView;
    }

    /**
     * Runs the layout pass the window would normally run. The first layout sets a frame, EXACTLY
     * specs force the measured size, and the final layout positions children. For example, 818 by
     * 1455 yields a root at bounds (0, 0, 818, 1455).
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
