/*
 * A header that pairs an auto-playing course video banner with a looping row of question-bank
 * cards. setVideoList fills the banner and its captions. Whenever a page is selected, it updates
 * the position, chapter counts, learner count and, from a background thread, the user's study
 * location. Banner taps broadcast the chosen course. setQuesttionList builds one QuestionTagView
 * per resource, matched to its AsBean by paper number, and falls back to three placeholder cards
 * when the list is null or empty. clear returns both halves to their empty state.
 */
package com.evdanix.specialarea.view.widget.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evdanix.R;
import com.evdanix.specialarea.util.StudyInfoProvider;
import com.evdanix.specialarea.util.UserManager;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.view.base.ResultObserver;
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;
import com.evdanix.specialarea.view.widget.LoopPagerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpecialMainBannerView extends FrameLayout {
    Banner banner;
    LoopPagerView viewLoopTagView;
    Context ctx;
    TextView txt_count, txtPostion, totalChapter, learnLocation, learnPerson;
    ImageView img_videoDefault;

    public SpecialMainBannerView(Context context) {
        super(context);
        ctx = context;
        init();
    }

    public SpecialMainBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        init();
    }

    public SpecialMainBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        init();
    }

    private void init() {
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.special_main_banner_view, null);
        viewLoopTagView = inflate.findViewById(R.id.view_loopTagView);
        viewLoopTagView.setOverScrollMode(OVER_SCROLL_NEVER);
        txtPostion = inflate.findViewById(R.id.txt_postion);
        totalChapter = inflate.findViewById(R.id.tv_total_chapter);
        learnLocation = inflate.findViewById(R.id.tv_learn_location);
        learnPerson = inflate.findViewById(R.id.tv_learn_person);
        img_videoDefault = inflate.findViewById(R.id.img_videoDefault);
        txt_count = inflate.findViewById(R.id.txt_count);
        banner = inflate.findViewById(R.id.banner);
        addView(inflate);
        // Until setVideoList gets data, the default picture stands in for the hidden banner.
        img_videoDefault.setVisibility(VISIBLE);
        banner.setVisibility(GONE);
        // The question row is never empty: it starts with placeholder cards.
        setDefaultQuestionData();

    }


    public void setDefaultQuestionData() {
        // Clearing first keeps repeated calls from stacking cards.
        viewLoopTagView.clear();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int[] ints = {R.drawable.ph_one, R.drawable.ph_two, R.drawable.ph_three};
        for (int i = 0; i < ints.length; i++) {
            QuestionTagView questionTagView = new QuestionTagView(getContext());
            // Each card is two thirds of the display width, divided before multiplying: a
            // 1080-pixel display gives 1080 / 3 * 2 = 720, and 1081 gives 360 * 2 = 720 as well.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(display.getWidth() / 3 * 2, FrameLayout.LayoutParams.MATCH_PARENT);
            questionTagView.setLayoutParams(layoutParams);
            questionTagView.setDefaultImg(ints[i % ints.length]);
            // These cards have no bean, so their taps are ignored and no image request is made for
            // them.
            viewLoopTagView.add(questionTagView);
        }
    }

    public void setQuesttionList(List<SpecialVideoAndQuestionBean.ResourceListBean> resourceList, SpecialVideoAndQuestionBean questionBean) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (resourceList == null || resourceList.isEmpty()) {
            setDefaultQuestionData();
        } else {
            viewLoopTagView.clear();
            int[] ints = {R.drawable.ph_one, R.drawable.ph_two, R.drawable.ph_three};
            // Placeholder drawables cycle with the index, so the fourth card (i = 3) gets ph_one
            // again.
            for (int i = 0; i < resourceList.size(); i++) {
                SpecialVideoAndQuestionBean.ResourceListBean resourceListBean = resourceList.get(i);
                SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean asBean = null;
                // getAsBean already returns null on failure. Whatever still escapes is dropped,
                // and the card is built with a null AsBean, which makes its taps do nothing.
                try {
                    asBean = getAsBean(resourceListBean, questionBean);
                } catch (Exception e) {

                }
                QuestionTagView questionTagView = new QuestionTagView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(display.getWidth() / 3 * 2, FrameLayout.LayoutParams.MATCH_PARENT);
                questionTagView.setLayoutParams(layoutParams);
                // setDefaultImg must come before initBean, because initBean reads the fallback
                // drawable when it builds the image request.
                questionTagView.setDefaultImg(ints[i % ints.length]);
                questionTagView.initBean(resourceList.get(i), asBean);
                viewLoopTagView.add(questionTagView);
            }
        }
    }

    public SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean getAsBean(SpecialVideoAndQuestionBean.ResourceListBean resourceListBean, SpecialVideoAndQuestionBean questionBean) {
        try {
            int paperId = resourceListBean.getPaperId();
            // Any null along the tiku, data or as chain, or a null resource, ends in the catch and
            // yields null.
            List<SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean> as = questionBean.getTiku().getData().getAs();
            for (SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean asBean : as) {
                // The first AsBean whose paper number equals the resource's paper id wins; later
                // duplicates are ignored.
                if (asBean.getPaperNumber() == paperId) {
                    return asBean;
                }
            }
            return null;
        } catch (Exception E) {
            return null;
        }
    }

    public void setVideoList(final List<SpecialVideoAndQuestionBean.AppCourseDtosBean> videoList) {
        if (videoList == null || videoList.size() == 0) {
            // An empty or null list resets the counter to "/0" and the position to "0", shows the
            // default picture and blanks the three caption lines.
            txt_count.setText("/" + 0);
            txtPostion.setText("0");
            img_videoDefault.setVisibility(VISIBLE);
            banner.setVisibility(GONE);
            totalChapter.setText("");
            learnPerson.setText("");
            learnLocation.setText("");
            return;
        }
        final int videoSize = videoList.size();
        txt_count.setText("/" + videoSize);
        // The position label shows 0 until the banner reports a selected page, after which it is
        // one-based.
        txtPostion.setText(0 + "");
        img_videoDefault.setVisibility(GONE);
        banner.setVisibility(VISIBLE);
        final List<String> listImg = new ArrayList<>();
        for (SpecialVideoAndQuestionBean.AppCourseDtosBean bean : videoList) {
            listImg.add(bean.getImage());
        }

        // The banner passes each entry of listImg as path, and Glide loads it into the page's
        // ImageView.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // position is used as a zero-based index into videoList and shown one higher:
                // position 2 of 5 displays 3 next to "/5".
                txtPostion.setText((position + 1) + "");
                totalChapter.setText("共：" + videoList.get(position).getChapterNum() + "章" + videoList.get(position).getLectureNum() + "节");
                learnPerson.setText(videoList.get(position).getStudentNum() + "人学习");
                // The study position is looked up off the main thread
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // An empty result, including the empty string returned when no
                        // StudyInfoProvider is registered, becomes the not-started text; otherwise
                        // the study name gets a prefix.
                        String requqestCurrentStudy = requqestCurrentStudy(getContext(), videoList.get(position).getId());
                        emitter.onNext(TextUtils.isEmpty(requqestCurrentStudy) ? "还没开始学习" : "学习到" + requqestCurrentStudy);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<String>() {
                            @Override
                            public void onNext(String studyName) {
                                super.onNext(studyName);
                                // Runs on the main thread because of observeOn, so the label can
                                // be set directly.
                                learnLocation.setText(studyName);
                            }
                        });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setBannerStyle(0);
        banner.setImages(listImg);
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes videoList as in onPageSelected; a null course entry is skipped.
                SpecialVideoAndQuestionBean.AppCourseDtosBean appCourseDtosBean = videoList.get(position);
                if (appCourseDtosBean != null) {
                    startVideoIntent(appCourseDtosBean);
                }
            }
        });

    }

    public String requqestCurrentStudy(Context context, int courseId) {
        StudyInfoProvider studyInfoProvider = UserManager.getInstance().getStudyInfoProvider();
        // The provider comes from the UserManager singleton; when called from onPageSelected this
        // runs on an io thread.
        if (studyInfoProvider != null) return studyInfoProvider.getCurrentStudy(context, courseId);
        return "";
    }

    public void clear() {
        // Resets the video half as setVideoList does for an empty list, and also rebuilds the
        // placeholder question cards.
        txt_count.setText("/" + 0);
        txtPostion.setText("0");
        img_videoDefault.setVisibility(VISIBLE);
        banner.setVisibility(GONE);
        totalChapter.setText("");
        learnPerson.setText("");
        learnLocation.setText("");
        setDefaultQuestionData();
    }

    private void startVideoIntent(SpecialVideoAndQuestionBean.AppCourseDtosBean appCourseDtosBean) {
        Intent intent = new Intent();
        // Same broadcast shape as a question card tap, with the video action and the chosen course
        // as the extra; a receiver must match the package-name category and the action.
        intent.addCategory(getContext().getPackageName());
        intent.setAction("com.evdanix.specialarea.intent_video");
        intent.putExtra("special_area_extra_video", appCourseDtosBean);
        intent.putExtra("special_area_extra_sku", UserManager.getInstance().getSku() + "");
        intent.putExtra("special_area_extra_virtual_sku", UserManager.getInstance().getVirtualSku() + "");
        getContext().sendBroadcast(intent);
        // The fragment's shared static flag is raised after the broadcast.
        SpecialAreaMainFragment.isFirstStart = true;
    }
}
