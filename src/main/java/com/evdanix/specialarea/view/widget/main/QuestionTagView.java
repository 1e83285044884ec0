/*
 * A card that shows one question-bank resource (a cover image, a done-by count, a title and a
 * subtitle) and broadcasts an intent when tapped. Callers set the fallback image with
 * setDefaultImg, then fill the card with initBean. Taps before initBean, or with a null second
 * bean, do nothing.
 */
package com.evdanix.specialarea.view.widget.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.R;
import com.evdanix.specialarea.util.ImageUrlHelper;
import com.evdanix.specialarea.util.UserManager;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;

public class QuestionTagView extends FrameLayout implements View.OnClickListener {
    SpecialVideoAndQuestionBean.ResourceListBean bean;
    private ImageView imageView;
    TextView personNum, testSummary, testName;
    /**
     * Drawable used as Glide's error image. It is read when initBean builds its request, so it
     * must be set before initBean.
     */
    private int holderRes;
    private SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean dataBean;

    public QuestionTagView(Context context) {
        super(context);
        init();
    }

    public QuestionTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.special_main_adapter_cardview, null);
        imageView = inflate.findViewById(R.id.imageView);
        personNum = inflate.findViewById(R.id.tv_person_num);
        testName = inflate.findViewById(R.id.tv_test_name);
        testSummary = inflate.findViewById(R.id.tv_summary);
        addView(inflate);
        setOnClickListener(this);
    }

    public void initBean(SpecialVideoAndQuestionBean.ResourceListBean bean, SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean dataBean) {
        this.bean = bean;
        RequestOptions requestOptions = new RequestOptions();
        // Disk caching is off, so each bind fetches the picture again; on load failure the
        // holderRes drawable is shown.
        requestOptions.centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).error(holderRes);
        Glide.with(this).load(ImageUrlHelper.getBaseUrl() + bean.getPicUrl()).apply(requestOptions).into(imageView);
        personNum.setText(bean.getPeopleNum() + "人做过");
        // Concatenation turns a null title into the text "null", but the next line checks the raw
        // title, so that text is hidden along with the view.
        testName.setText(bean.getTitle() + "");
        testName.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? GONE : VISIBLE);
        testSummary.setText("" + bean.getSubTitle());
        testSummary.setVisibility(TextUtils.isEmpty(bean.getSubTitle()) ? GONE : VISIBLE);
        this.dataBean = dataBean;
    }

    @Override
    public void onClick(View v) {
        if (bean == null || dataBean == null) return;
        Intent intent = new Intent();
        // The category is the host app's package name and the action is fixed; a receiver must
        // match both to get the chosen AsBean and the two sku values, each sent as a string.
        intent.addCategory(getContext().getPackageName());
        intent.setAction("com.evdanix.specialarea.intent_qbank");
        intent.putExtra("special_area_extra_qbank", dataBean);
        intent.putExtra("special_area_extra_sku", UserManager.getInstance().getSku() + "");
        intent.putExtra("special_area_extra_virtual_sku", UserManager.getInstance().getVirtualSku() + "");
        getContext().sendBroadcast(intent);
        // The fragment's shared static flag is raised after every broadcast, the same way the
        // video banner does on its taps.
        SpecialAreaMainFragment.isFirstStart = true;
    }

    public void setDefaultImg(int holderRes) {
        this.holderRes = holderRes;
    }
}
