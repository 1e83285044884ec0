/*
 * Shows a privacy consent dialog that cannot be cancelled. onActivityCreated inflates three guide
 * pages, shows only the first, and fills their texts with clickable 《…》 titles. Each title opens
 * the user agreement, privacy policy or permission statement in NormalWebViewActivity, with the
 * URL chosen from BuildFlags.buildType. The two buttons decide the outcome in onClick: the left
 * one posts PrivacyExitEvent, and the right one records consent in UserPrefs, posts
 * PrivacyAgreeEvent and shrinks the root view before dismissing. Other components learn the user's
 * choice through those EventBusHelper events.
 */
package duia.duiaapp.login.core.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.UserPrefs;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.BuildFlags;

/**
 * 隐私弹窗说明的弹窗
 *
 */

public class PrivacyGuideDialog extends BaseDialogHelper
        implements Listeners.ClickListener {

    /**
     * The three guide pages; only the first is made visible when the dialog is built.
     */
    private View page1View, page2View, page3View;

    private TextView leftButton, rightButton;

    /**
     * Root of the inflated layout, kept so onClick can animate the whole dialog content.
     */
    private View rootView;

    /**
     * Back presses and touches outside are both disabled, so the dialog cannot be dismissed that
     * way and the user has to respond with one of the two buttons.
     */
    public static PrivacyGuideDialog newInstance() {
        PrivacyGuideDialog privacyGuideDialog =
                new PrivacyGuideDialog();
        privacyGuideDialog.setCanceledBack(false);
        privacyGuideDialog.setCanceledOnTouchOutside(false);
        privacyGuideDialog.setGravity(Gravity.CENTER);
        return privacyGuideDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_privacy_guide, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in createView, so the lookups below depend on it. This
        // method runs again when the dialog is re-created, and all texts and spans are rebuilt
        // then.
        rootView = getView();
        page1View = rootView.findViewById(R.id.nsv_guide_1);
        page2View = rootView.findViewById(R.id.nsv_guide_2);
        page3View = rootView.findViewById(R.id.nsv_guide_3);
        leftButton = rootView.findViewById(R.id.tv_guide_left);
        rightButton = rootView.findViewById(R.id.tv_guide_right);
        // Both buttons are routed to this class's onClick, which tells them apart by view id.
        BindingClickHelper.bindClick(leftButton, this);
        BindingClickHelper.bindClick(rightButton, this);

        page1View.setVisibility(View.VISIBLE);
        page2View.setVisibility(View.GONE);
        page3View.setVisibility(View.GONE);

        // Labels are set in code: the right button reads 同意 (agree), the left one 退出应用 (exit the
        // app).
        rightButton.setText("同意");
        leftButton.setText("退出应用");

        // The span offsets below are char indices into this exact string. They must be recounted
        // whenever the wording changes, or the clickable ranges will land on the wrong characters.
        SpannableString firstStringSpan = new SpannableString("感谢您一直以来信任并使用本公司即某市示例网信息服务有限公司及旗下各分支机构(以下统称“示例网”)提供的各项产品和服务！为更好的贴合您的实际需求，在您使用示例网产品及服务的过程中，我们可能会对您的部分个人信息进行收集、使用、共享、管理。请您务必仔细阅读我们的《隐私条款》、《用户注册协议》、《权限说明》，它们将主要向您阐述如下关键信息：");
        GreenClickableSpan clickableSpan1 = new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPolicy();
            }
        };

        // The three ranges cover the titles in reading order with one 、 between them, so each
        // start is the previous end plus one (134 to 135, 143 to 144). Their lengths of 6, 8 and 6
        // match 《隐私条款》, 《用户注册协议》 and 《权限说明》.
        firstStringSpan.setSpan(clickableSpan1, 128, 134, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        GreenClickableSpan clickableSpan2 = new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUserAgreement();
            }
        };
        firstStringSpan.setSpan(clickableSpan2, 135, 143, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        GreenClickableSpan clickableSpan3 = new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openSpecification();
            }
        };
        firstStringSpan.setSpan(clickableSpan3, 144, 150, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tvFirst1 = rootView.findViewById(R.id.tv_first_1);
        tvFirst1.setText(firstStringSpan);
        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // the titles would not react.
        tvFirst1.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvFirst2 = rootView.findViewById(R.id.tv_first_2);
        tvFirst2.setText("我们可能收集哪些信息\n" +
                "我们如何收集和使用信息\n" +
                "我们可能共享、转让或披露的信息\n" +
                "我们如何保留、储存和保护信息\n" +
                "您如何管理个人信息");
        TextView tvFirst3 = rootView.findViewById(R.id.tv_first_3);
        // Same three titles as the first paragraph. The 16 characters 请您确保在完全理解并确认接受上述 precede
        // 《隐私条款》, so it spans 16 to 22, the 、 sits at 22, 《用户注册协议》 spans 23 to 31 and 《权限说明》 spans
        // 32 to 38.
        SpannableString first3Span = new SpannableString("请您确保在完全理解并确认接受上述《隐私条款》、《用户注册协议》、《权限说明》的前提下继续使用我们提供的各项服务，否则，您的使用体验可能会受到各种影响和限制。");
        first3Span.setSpan(new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPolicy();
            }
        }, 16, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        first3Span.setSpan(new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUserAgreement();
            }
        }, 23, 31, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        first3Span.setSpan(new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openSpecification();
            }
        }, 32, 38, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvFirst3.setText(first3Span);
        tvFirst3.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvSecond1 = rootView.findViewById(R.id.tv_second_1);

        tvSecond1.setText("您的信任对我们非常重要！我们深知个人信息保护及安全的重要性，我们亦一贯依照中国法律法规的要求、在法律允许的范围内收集和使用必要的个人信息，并尽最大努力去保护这些信息的数据安全。");
        TextView tvSecond2 = rootView.findViewById(R.id.tv_second_2);
        // The seven characters 同意接受我们的 precede the title, which gives the range 7 to 13 for the
        // six-character 《隐私条款》.
        SpannableString secondStringSpan = new SpannableString("同意接受我们的《隐私条款》是您能继续正常使用我们的产品和服务的前提，否则，您的使用体验可能会受到各种影响和限制。");
        secondStringSpan.setSpan(new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPolicy();
            }
        }, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSecond2.setText(secondStringSpan);
        tvSecond2.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvThree1 = rootView.findViewById(R.id.tv_three_1);


        // The ten leading characters 您需要同意接受我们的 put 《隐私条款》 at 10 to 16.
        SpannableString threeStringSpan = new SpannableString("您需要同意接受我们的《隐私条款》后方能继续使用本应用");
        threeStringSpan.setSpan(new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPolicy();
            }
        }, 10, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvThree1.setText(threeStringSpan);
        tvThree1.setMovementMethod(LinkMovementMethod.getInstance());


        TextView tvThree2 = rootView.findViewById(R.id.tv_three_2);
        // The nine leading characters 若您不同意接受前述 put 《隐私条款》 at 9 to 15.
        SpannableString threeSecondeStringSpan = new SpannableString("若您不同意接受前述《隐私条款》，我们将无法继续为您提供相关服务。");
        threeSecondeStringSpan.setSpan(new GreenClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPolicy();
            }
        }, 9, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvThree2.setText(threeSecondeStringSpan);
        tvThree2.setMovementMethod(LinkMovementMethod.getInstance());


    }

    //用户协议
    private void openUserAgreement() {

        // The three buildType checks are independent ifs compared case-insensitively. Their values
        // differ, so at most one assignment runs. The chosen URL is passed under the "url" extra.
        String url = "";

        String buildType = BuildFlags.buildType;

        //正式
        if (buildType.equalsIgnoreCase("release")) {
            url = "https://list.eduapp.example/userAgreement";
        }

        //测试环境
        if (buildType.equalsIgnoreCase("test")) {
            url = "https://list.test.eduapp.example/userAgreement";
        }

        //开发环境
        if (buildType.equalsIgnoreCase("rdtest")) {
            url = "https://list.rd.eduapp.example/userAgreement";
        }

        // Nothing here dismisses the dialog, so it is still showing when the user returns from the
        // page.
        Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 隐私政策
     */
    private void openPolicy() {

        //默认正式环境
        String url = "https://list.eduapp.example/policy";
        // Unlike the other two openers, this URL starts from the release address. Any buildType
        // other than test or rdtest therefore opens the release policy page.
        String buildType = BuildFlags.buildType;
        //测试环境
        if (buildType.equalsIgnoreCase("test")) {
            url = "https://list.test.eduapp.example/policy";
        }

        //开发环境
        if (buildType.equalsIgnoreCase("rdtest")) {
            url = "https://list.rd.eduapp.example/policy";
        }

        Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);


    }

    /**
     * 权限申明
     */
    private void openSpecification() {

        // Same selection scheme as openUserAgreement but on the mlist hosts. Release is checked
        // last here, which changes nothing because the checks are mutually exclusive.
        String url = "";
        String buildType = BuildFlags.buildType;


        //开发环境
        if (buildType.equalsIgnoreCase("rdtest")) {
            url = "https://mlist.rd.eduapp.example/specification";
        }

        //测试环境
        if (buildType.equalsIgnoreCase("test")) {
            url = "https://mlist.test.eduapp.example/specification";
        }

        //正式
        if (buildType.equalsIgnoreCase("release")) {
            url = "https://mlist.eduapp.example/specification";
        }
        Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The left button only posts PrivacyExitEvent and leaves the dialog open; anything further
        // is up to the event's subscribers.
        if (id == R.id.tv_guide_left) {
            // 退出应用
            EventBusHelper.post(new PrivacyExitEvent());
        } else if (id == R.id.tv_guide_right) {
            //同意隐私协议
            UserPrefs.setPrivateGuideShown(true);
            // Consent is stored before the event is posted, so subscribers that read UserPrefs
            // already see it.
            EventBusHelper.post(new PrivacyAgreeEvent());
            // Both axes scale from 1 to 0 around the view's pivot, collapsing the content over the
            // 300 ms set on the AnimatorSet below.
            PropertyValuesHolder heightHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
            PropertyValuesHolder widthHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(rootView, heightHolder, widthHolder);

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The dialog is dismissed only after the shrink finishes, so the animation is
                    // visible.
                    dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancelling also dismisses, so the dialog cannot stay open at zero scale if
                    // the animation is cut short.
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(anim);
            animatorSet.setDuration(300);
            animatorSet.start();

        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No extra state is saved; onActivityCreated rebuilds the pages and texts from scratch.
        super.onSaveInstanceState(outState);
    }
}
