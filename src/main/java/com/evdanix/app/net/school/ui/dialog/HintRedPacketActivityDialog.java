/*
 * Activity opened through its ARouter path that plays a Lottie animation from the hint_red_packet
 * assets and finishes itself when the animation ends. The animation starts on every onResume and
 * again when a new intent arrives. onDestroy cancels the animation. onCreateDialog hands dialog
 * creation to HintRedPacketPermissionHook, and superCreateDialog gives package code access to the
 * Activity's default implementation.
 */
package com.evdanix.app.net.school.ui.dialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;

import io.reactivex.disposables.CompositeDisposable;

@Route(path = "/sch/ui/dialog/HintRedPacketActivityDialog")
public class HintRedPacketActivityDialog extends Activity {
    CompositeDisposable disposables = new CompositeDisposable();
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_red_packet_dialog);
        contentView = findViewById(R.id.comm_one_img_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Sets the content view's width in code from ScreenUtil.scaleByMinSide(1f), replacing the
        // width given in the layout.
        layoutParams.width = ScreenUtil.scaleByMinSide(1f);
        contentView.setLayoutParams(layoutParams);
        ARouter.getInstance().inject(this);
        lottieView = findViewById(R.id.sch_red_packet);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playAnimation();
    }

    private LottieAnimationView lottieView;

    /**
     * Loads the animation JSON and its image folder, then plays. Each call adds another listener,
     * and every listener calls finish when the animation ends.
     */
    private void playAnimation() {
        lottieView.setAnimation("hint_red_packet/data.json");
        lottieView.setImageAssetsFolder("hint_red_packet/images/");
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieView.playAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent before injection runs again and the
        // animation restarts.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        playAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (lottieView != null) {
            // The null check covers a destroy that happens before onCreate assigned lottieView.
            lottieView.cancelAnimation();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, final Bundle args) {
        // Passes this activity, the id and the args, so the hook can return a dialog or fall back
        // to superCreateDialog.
        return HintRedPacketPermissionHook.createDialogWithPermissions(this, id, args);
    }

    final Dialog superCreateDialog(int id, final Bundle args) {
        return super.onCreateDialog(id, args);
    }
}
