/*
 * Builds an off-screen 818×1455 leaderboard share card from a MockRankVo. The first three items of
 * getBs() fill the podium, the next four go into a RecyclerView, and getD() chooses one of two
 * footers. When getD() is at most 7 only the QR footer rl_bottom_2 is shown; otherwise rl_bottom_1
 * shows the "my rank" row filled from getH() alongside its own QR. buildShareImage must set
 * rankData and qrContent before createView, since binding reads both, and then lays out the
 * detached root so it can be drawn.
 */
package com.evdanix.qbank.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evdanix.qbank.R;
import com.evdanix.qbank.adpater.report.QbankMockRankListShareAdapter;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.api.QbankUserInfo;
import com.evdanix.qbank.bean.report.MockListUserInfoVo;
import com.evdanix.qbank.bean.report.MockRankVo;
import com.evdanix.qbank.utils.NumberFormatUtils;
import com.evdanix.qbank.utils.QrCodeUtils;
import com.evdanix.qbank.utils.TimeFormatUtils;
import com.evdanix.qbank.utils.UrlUtils;
import com.google.zxing.WriterException;

import java.util.List;

public class MockRankListShareView {

    Context context;
    private View rootView;
    private MockRankVo rankData;
    private String qrContent;

    ImageView rankHead1, rankHead2, rankHead3;
    TextView nickname1, nickname2, nickname3;
    TextView time1, time2, time3;
    ImageView location1, location2, location3;
    ImageView vipTag;
    RecyclerView rankList;
    /**
     * Receives only the four entries ranked between the podium and the footer.
     */
    QbankMockRankListShareAdapter rankAdapter;

    ImageView qrView;

    /**
     * bottom1Layout and bottom2Layout are alternate footers; bindViews makes one VISIBLE and the
     * other GONE.
     */
    RelativeLayout bottom1Layout;
    RelativeLayout bottom2Layout;

    ImageView qrView2;



    TextView myRankView;
    ImageView myHeadView;
    TextView myNicknameView, myTimeView, myGradeView;



    public MockRankListShareView(Context context) {
        this.context = context;
    }

    public void createView() {
        // Inflated with no parent, so the root stays detached; layoutView gives it its size.
        rootView = LayoutInflater.from(context).inflate(R.layout.nqbank_mock_rank_list_share_view, null);
        bindViews(rootView);

    }

    private void bindViews(View rootView) {
        RequestOptions.bitmapTransform(new CircleCrop());

        //我的排名信息
        myRankView = rootView.findViewById(R.id.tv_rank);
        myHeadView= rootView.findViewById(R.id.iv_head);
        myNicknameView = rootView.findViewById(R.id.tv_nickname);
        myTimeView = rootView.findViewById(R.id.tv_time);
        myGradeView = rootView.findViewById(R.id.tv_grade);

        //前三
        rankHead1 = rootView.findViewById(R.id.iv_rank_head_1);
        rankHead2 = rootView.findViewById(R.id.iv_rank_head_2);
        rankHead3 = rootView.findViewById(R.id.iv_rank_head_3);
        nickname1 = rootView.findViewById(R.id.tv_nickname_1);
        nickname2 = rootView.findViewById(R.id.tv_nickname_2);
        nickname3 = rootView.findViewById(R.id.tv_nickname_3);
        time1 = rootView.findViewById(R.id.tv_time_1);
        time2 = rootView.findViewById(R.id.tv_time_2);
        time3 = rootView.findViewById(R.id.tv_time_3);
        location1 = rootView.findViewById(R.id.iv_location_1);
        location2 = rootView.findViewById(R.id.iv_location_2);
        location3 = rootView.findViewById(R.id.iv_location_3);
        vipTag = rootView.findViewById(R.id.iv_vip_tag);


        bottom1Layout = rootView.findViewById(R.id.rl_bottom_1);
        qrView = (ImageView) rootView.findViewById(R.id.iv_qr);

        bottom2Layout = rootView.findViewById(R.id.rl_bottom_2);
        qrView2 = (ImageView) rootView.findViewById(R.id.iv_qr_2);




        rankList = (RecyclerView) rootView.findViewById(R.id.rv_rank_list);
        rankList.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new QbankMockRankListShareAdapter();
        rankList.setAdapter(rankAdapter);
        // subList(3, 7) takes indices 3 through 6, the fourth to seventh entries, as four adapter
        // rows. getBs() must hold at least 7 items, or subList throws IndexOutOfBoundsException.
        // The sublist is a view backed by the original list, not a copy.
        List<MockListUserInfoVo> list = rankData.getBs().subList(3, 7);
        rankAdapter.setNewData(list);


        // Boundary example: getD() of 7 takes the QR-only footer, while 8 takes the footer with
        // the getH() row.
        if(rankData.getD()<=7){
            bottom1Layout.setVisibility(View.GONE);
            bottom2Layout.setVisibility(View.VISIBLE);
            // Same QR content and 171×171 size as the other branch, drawn into qrView2 instead. On
            // WriterException the trace is only printed and the QR stays empty.
            try {
                Bitmap bitmap = QrCodeUtils.createQrCode(
                        QrCodeUtils.getQrShareUrl(qrContent, QbankSettings.INSTANCE.getSkuId(), QbankSettings.INSTANCE.getAppType()),
                        171,
                        171
                );
                qrView2.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }


        }else{
            bottom1Layout.setVisibility(View.VISIBLE);
            bottom2Layout.setVisibility(View.GONE);
            //填充信息

            myRankView.setText(rankData.getH().getA()+"");
            // Unlike the podium avatars, this one gets no circle crop; disk caching is off, and
            // the placeholder shows until the image arrives.
            Glide.with(context).load(UrlUtils.buildUrl(rankData.getH().getG())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).into(myHeadView);
            myNicknameView.setText(rankData.getH().getB());
            myTimeView.setText(TimeFormatUtils.formatMinutesSeconds(rankData.getH().getD()));
            myGradeView.setText(NumberFormatUtils.formatNumber(rankData.getH().getC())+"分");

            // The VIP tag shows only when getF() is 1, and its visibility is set only in this
            // branch, so in the QR-only case it keeps what the layout gives it.
            if(1==rankData.getH().getF()){
                vipTag.setVisibility(View.VISIBLE);
            }else{
                vipTag.setVisibility(View.GONE);
            }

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

        }
        // Podium filling runs after the footer branch in both cases and reads the first three
        // entries of getBs().
        fillViews();
    }

    private void fillViews() {
        // One drawable instance is shared as the trailing compound drawable by every VIP podium
        // nickname.
        Drawable drawable = context.getResources().getDrawable(R.drawable.nqbank_mock_share_m_vip);

        nickname1.setText(rankData.getBs().get(0).getUsername());
        Glide.with(context).load(UrlUtils.buildUrl(rankData.getBs().get(0).getPicUrl())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rankHead1);
        time1.setText(TimeFormatUtils.formatMinutesSeconds(rankData.getBs().get(0).getD()) + "    " + NumberFormatUtils.formatNumber(rankData.getBs().get(0).getC())+"分");
        // getVip() of 1 draws the badge at the right end of the name; any other value clears all
        // four compound drawables, so a reused view drops an earlier badge.
        if(rankData.getBs().get(0).getVip()==1){
            nickname1.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null );//画在右边
        }else{
            nickname1.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
        }
        // The current user id becomes a long through its string form, so 12345 becomes "12345" and
        // then 12345L, which is compared with the entry's getE(). A match shows that slot's
        // location marker. A user id whose text is not a plain integer makes parseLong throw
        // NumberFormatException.
        if(Long.parseLong(QbankUserInfo.INSTANCE.getUserId()+"")==rankData.getBs().get(0).getE()){
            location1.setVisibility(View.VISIBLE);
        }else{
            location1.setVisibility(View.GONE);
        }


        // Entries 1 and 2 repeat the same steps for the second and third podium slots.
        nickname2.setText(rankData.getBs().get(1).getUsername());
        Glide.with(context).load(UrlUtils.buildUrl(rankData.getBs().get(1).getPicUrl())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rankHead2);
        time2.setText(TimeFormatUtils.formatMinutesSeconds(rankData.getBs().get(1).getD()) + "    " + NumberFormatUtils.formatNumber(rankData.getBs().get(1).getC())+"分");
        if(rankData.getBs().get(1).getVip()==1){
            nickname2.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null );//画在右边
        }else{
            nickname2.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
        }
        if(Long.parseLong(QbankUserInfo.INSTANCE.getUserId()+"")==rankData.getBs().get(1).getE()){
            location2.setVisibility(View.VISIBLE);
        }else{
            location2.setVisibility(View.GONE);
        }

        nickname3.setText(rankData.getBs().get(2).getUsername());
        Glide.with(context).load(UrlUtils.buildUrl(rankData.getBs().get(2).getPicUrl())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rankHead3);
        time3.setText(TimeFormatUtils.formatMinutesSeconds(rankData.getBs().get(2).getD()) + "    " + NumberFormatUtils.formatNumber(rankData.getBs().get(2).getC())+"分");
        if(rankData.getBs().get(2).getVip()==1){
            nickname3.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null );//画在右边
        }else{
            nickname3.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
        }
        if(Long.parseLong(QbankUserInfo.INSTANCE.getUserId()+"")==rankData.getBs().get(2).getE()){
            location3.setVisibility(View.VISIBLE);
        }else{
            location3.setVisibility(View.GONE);
        }
    }

    public View buildShareImage(MockRankVo data, String qrContent) {
        // Both fields must be set before createView, which reads them while binding.
        rankData = data;
        this.qrContent = qrContent;
        createView();
        layoutView(rootView, 818, 1455);
        return rootView;
    }

    private static void layoutView(View v, int width, int height) {
        // Lays out, measures exactly at width×height, then lays out at the measured size, so the
        // detached card has real dimensions (818×1455 here) before anything draws it.
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
}
