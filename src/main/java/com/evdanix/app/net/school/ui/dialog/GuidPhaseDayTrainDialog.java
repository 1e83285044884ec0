/*
 * Runs a three-phase guide overlay that advances each time the root layout is tapped. Phase
 * layouts are placed just above the inherited anchorPosition, at its y minus their own measured
 * height and the status bar height, and the window background is a bitmap from
 * createSpotlightBitmap. Phase 1 plays a one-loop GIF. The next tap shows phase 2 and starts its
 * frame animation. The tap after that re-applies anchor2, redraws the spotlight, and shows phase 3
 * with its own GIF. A final tap dismisses the dialog, and show refuses to run until setAnchor has
 * set anchor.
 */
package com.evdanix.app.net.school.ui.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.app.net.school.R;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GuidPhaseDayTrainDialog extends BaseGuideDialog {
    /**
     * Root view that receives the taps driving the phase changes.
     */
    ConstraintLayout dayTrainRootLayout;
    ConstraintLayout phase1Layout;
    ConstraintLayout phase2Layout;
    ConstraintLayout phase3Layout;
    /**
     * Local copy of the second anchor, re-applied at the switch to phase 3.
     */
    ShadowConfig anchor2;
    ImageView phase1Image;
    ImageView phase2Image;
    ImageView phase3Image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is built without attaching it to anything.
        View inflate = inflater.inflate(R.layout.sch_dialog_guiding_day_train, null);
        dayTrainRootLayout = inflate.findViewById(R.id.sch_dialog_cl_day_train_root);
        phase3Layout = inflate.findViewById(R.id.sch_dialog_cl_phase3_layout);
        phase2Layout = inflate.findViewById(R.id.sch_dialog_cl_phase2_layout);
        phase1Layout = inflate.findViewById(R.id.sch_dialog_cl_phase1_layout);
        phase1Image = inflate.findViewById(R.id.sch_dialog_guiding_iv_phase1);
        phase2Image = inflate.findViewById(R.id.sch_dialog_guiding_iv_phase2);
        phase3Image = inflate.findViewById(R.id.sch_dialog_guiding_iv_phase3);
        return inflate;
    }

    /**
     * Keeps anchor2 here as well as passing it to the base class, so the tap handler can re-apply
     * it later.
     */
    @Override
    public void setAnchor2(ShadowConfig anchor2) {
        this.anchor2 = anchor2;
        super.setAnchor2(anchor2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posting waits until the layouts are measured, so getMeasuredHeight is not 0. Example:
        // anchor y 800, layout height 200, status bar 60 gives y = 540.
        phase1Layout.post(new Runnable() {
            @Override
            public void run() {
                phase1Layout.setX
                        (anchorPosition.x);
                phase1Layout.setY
                        (anchorPosition.y - phase1Layout.getMeasuredHeight() - ImmersionBar.getStatusBarHeight(GuidPhaseDayTrainDialog.this));
                phase2Layout.setY(anchorPosition.y - phase2Layout.getMeasuredHeight() - ImmersionBar.getStatusBarHeight(GuidPhaseDayTrainDialog.this));
                phase2Layout.setX(anchorPosition.x);
            }
        });

        // Places phase 3 in advance so it already sits on the anchor when it becomes visible. This
        // repeats each time the dialog resumes.
        phase3Layout.post(new Runnable() {
            @Override
            public void run() {
                phase3Layout.setX
                        (anchorPosition.x);
                phase3Layout.setY(anchorPosition.y - phase3Layout.getMeasuredHeight() - ImmersionBar.getStatusBarHeight(GuidPhaseDayTrainDialog.this));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Phase 1 becomes visible only after it has been moved, so it first appears at the anchor.
        // Phase 2 is positioned but its visibility is left unchanged. The first tap advances only
        // if phase 2 is exactly INVISIBLE, not GONE.
        phase1Layout.post(new Runnable() {
            @Override
            public void run() {
                phase1Layout.setX(anchorPosition.x);
                phase1Layout.setY(anchorPosition.y - phase1Layout.getMeasuredHeight() - ImmersionBar.getStatusBarHeight(GuidPhaseDayTrainDialog.this));
                phase1Layout.setVisibility(View.VISIBLE);
                phase2Layout.setY(anchorPosition.y - phase2Layout.getMeasuredHeight() - ImmersionBar.getStatusBarHeight(GuidPhaseDayTrainDialog.this));
                phase2Layout.setX(anchorPosition.x);
            }
        });

        // The spotlight bitmap becomes the whole window background and is built for the first
        // anchor.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), createSpotlightBitmap()));
        }

        // skipMemoryCache makes each showing decode a fresh GifDrawable. setLoopCount(1) makes it
        // play once. Returning false from both callbacks lets Glide still deliver the result into
        // phase1Image.
        Glide.with(GuidPhaseDayTrainDialog.this).asGif().load(R.drawable.sch_guid_phase1).skipMemoryCache(true).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(1);
                return false;
            }
        }).into(phase1Image);


        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap cannot skip a phase. For example, taps at 0, 200 and 700 ms deliver only those at 0
        // and 700.
        RxView.clicks(dayTrainRootLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        // The current phase is read from visibilities: phase 1 shown with phase 2
                        // INVISIBLE means step to phase 2, phase 2 shown with phase 1 INVISIBLE
                        // means step to phase 3, and both INVISIBLE means dismiss. Any other
                        // combination does nothing.
                        if (phase1Layout.getVisibility() == View.VISIBLE && phase2Layout.getVisibility() == View.INVISIBLE) {
                            // This branch requires phase2Image's drawable to be an
                            // AnimationDrawable, because the cast that starts it would otherwise
                            // throw.
                            phase1Layout.setVisibility(View.INVISIBLE);
                            phase2Layout.setVisibility(View.VISIBLE);
                            phase3Layout.setVisibility(View.INVISIBLE);
                            ((AnimationDrawable) phase2Image.getDrawable()).start();
                        } else if (phase1Layout.getVisibility() == View.INVISIBLE && phase2Layout.getVisibility() == View.VISIBLE) {
                            phase1Layout.setVisibility(View.INVISIBLE);
                            phase2Layout.setVisibility(View.INVISIBLE);
                            phase3Layout.setVisibility(View.VISIBLE);
                            // anchor2 is re-applied before the spotlight bitmap is rebuilt and
                            // before anchorPosition is read for phase 3, which is the order these
                            // lines rely on.
                            setAnchor2(anchor2);
                            if (getDialog().getWindow() != null) {
                                getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), createSpotlightBitmap()));
                            }
                            // Posted again so the position uses phase 3's measured height after
                            // the visibility change.
                            phase3Layout.post(new Runnable() {
                                @Override
                                public void run() {
                                    phase3Layout.setX(anchorPosition.x);
                                    phase3Layout.setY(anchorPosition.y - phase3Layout.getMeasuredHeight() - ImmersionBar.getStatusBarHeight(GuidPhaseDayTrainDialog.this));
                                    phase3Layout.setVisibility(View.VISIBLE);
                                }
                            });


                            // Glide is bound to phase3Image rather than to the fragment. The GIF
                            // also plays a single loop.
                            Glide.with(phase3Image).asGif().load(R.drawable.sch_guid_phase3).skipMemoryCache(true).listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    resource.setLoopCount(1);

                                    return false;
                                }
                            }).into(phase3Image);
                        } else if (phase1Layout.getVisibility() == View.INVISIBLE && phase2Layout.getVisibility() == View.INVISIBLE) {
                            // With phases 1 and 2 both hidden, phase 3 is the one showing, so this
                            // tap ends the guide.
                            dismiss();
                        }
                    }
                }).isDisposed();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Fails before the fragment is added, so the dialog never opens without an anchor.
        if (anchor == null) {
            throw new IllegalStateException("method setAnchor(View anchor) must be called before show(FragmentManager manager, String tag)");
        }
        super.show(manager, tag);
    }

}
