/*
 * Shows a subject picker over a blurred snapshot of the screen that opened it. launch stores a
 * quarter-size copy of the caller's window in a static bitmap before starting the activity.
 * initView blurs that bitmap into the window background, then registers with EventBus so the
 * sticky SubjectListHolder fills the list. Each subject becomes a styled RadioButton in the flow
 * layout. Checking one posts an IdNamePair of its index and label and closes the screen with the
 * top-out animation, which the close icon also does.
 */
package com.evdanix.app.net.school.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.app.duiacommon.event.IdNamePair;
import com.evdanix.app.duiacommon.event.SubjectListHolder;
import com.evdanix.app.duiacommon.bean.SubjectVo;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.ssx.lib_common.ui.widget.FlowLayout;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SwitchSubjectActivity extends DuiaBaseActivity implements View.OnClickListener {

    private FlowLayout subjectsLayout;
    private ImageView closeButton;
    private ConstraintLayout subjectsContainer;
    /**
     * Kept after onData so onResume can rebuild the buttons; it is null until the sticky event
     * arrives.
     */
    List<SubjectVo> subjects;

    /**
     * Static because launch fills it from the caller before this activity exists; initView reads
     * it and onDestroy drops it.
     */
    private static Bitmap backgroundBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.sch_activity_switch_subject;
    }

    @Override
    public void initView() {
        super.initView();
        subjectsLayout = findViewById(R.id.ssx_fl_subjects);
        closeButton = findViewById(R.id.ssx_iv_subject_close);
        subjectsContainer = findViewById(R.id.cl_ssx_subjects);
        closeButton.setOnClickListener(this);
        setThemeColor(R.color.white);

        //blur
        Drawable blurDrawable = backgroundBitmap != null ? blurBitmap(backgroundBitmap, 25) : null;
        if (blurDrawable != null) {
            getWindow().setBackgroundDrawable(blurDrawable);
        }

        // Registered last because EventBus delivers a pending sticky SubjectListHolder to onData
        // during register, and populateSubjects needs subjectsLayout to be found already.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void onData(SubjectListHolder holder) {
        subjects = holder.getSubjects();
        populateSubjects(subjects);
        // Removes every sticky event on the default bus, not only this holder, so the next opening
        // waits for a newly posted list.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (subjects != null) {
            populateSubjects(subjects);
        }

    }

    private void populateSubjects(List<SubjectVo> list) {
        // Clearing first keeps one button per subject when onResume rebuilds the list.
        subjectsLayout.removeAllViews();
        for (SubjectVo serverType : list) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(serverType.getSubjectTypeName());
            styleSubjectButton(radioButton);

            //initial check runs only when building tags
            if (serverType.getSubjectId().equals(SharedPrefsHelper.getSubjectId(this))) {
                radioButton.setChecked(true);
            }
            subjectsLayout.addView(radioButton);
        }
        // Set after the loop, so in the first build the pre-checks happen before any listener is
        // attached.
        subjectsLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Buttons are added in list order, so the child index equals the list
                    // position: choosing the third subject posts 2 with its label.
                    int checkedRadioButtonPosition = group.indexOfChild(group.findViewById(checkedId));
                    EventBus.getDefault().post(new IdNamePair(checkedRadioButtonPosition, ((RadioButton) group.findViewById(checkedId)).getText().toString()));
                    finish();
                    overridePendingTransition(0, R.anim.ani_activity_top_out);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Strips the radio circle so only the background shape and the text color selector show the
     * checked state, and gives each tag a 40dp height with 20dp side padding.
     */
    private void styleSubjectButton(RadioButton radioButton) {
        // older platforms: clear the button drawable through reflection
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                // Reads the field from the direct superclass of RadioButton; if reflection fails,
                // the error is only printed and the default drawable stays.
                Field f = radioButton.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                f.setAccessible(true);
                f.set(radioButton, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            radioButton.setButtonDrawable(null);
        }

        radioButton.setTypeface(Typeface.DEFAULT);
        radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(40)));
        radioButton.setBackgroundResource(R.drawable.sch_switch_subject_tag_sel_shape);
        radioButton.setTextSize(17);
        radioButton.setTextColor(getResources().getColorStateList(R.color.sch_subject_tag_selector));
        radioButton.setPadding(ScreenUtil.dpToPx(20), 0, ScreenUtil.dpToPx(20), 0);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ssx_iv_subject_close) {
            finish();
            overridePendingTransition(0, R.anim.ani_activity_top_out);
        }
    }

    /**
     * context must be an Activity because captureBackground casts it, and the snapshot is taken
     * before the new activity covers the caller.
     */
    public static void launch(Context context) {
        backgroundBitmap = captureBackground(context);
        Intent intent = new Intent(context, SwitchSubjectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Scales the decor view's drawing cache to a quarter of the display in each dimension, so
     * 1080x1920 becomes 270x480, then destroys and disables the cache again.
     */
    public static Bitmap captureBackground(Context context) {
        Activity activity = (Activity) context;
        final View rootview = activity.getWindow().getDecorView();
        rootview.setDrawingCacheEnabled(true);
        rootview.buildDrawingCache();
        WindowManager windowManager = activity.getWindow().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels / 4;
        int height = displayMetrics.heightPixels / 4;
        Bitmap bitmap = Bitmap.createScaledBitmap(rootview.getDrawingCache(), width, height, true);
        rootview.destroyDrawingCache();
        rootview.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Blurs in place: the result is copied back into the given bitmap, so the static snapshot
     * itself becomes blurred. ScriptIntrinsicBlur accepts radii in (0, 25], so 25 is its strongest
     * setting. Below API 17 the bitmap is wrapped unchanged.
     */
    private Drawable blurBitmap(Bitmap bitmap, int radius) {
        RenderScript rs = RenderScript.create(this);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
            blur.setInput(overlayAlloc);
            blur.setRadius(radius);
            blur.forEach(overlayAlloc);
            overlayAlloc.copyTo(bitmap);
            rs.destroy();
            return new BitmapDrawable(bitmap);
        }
        return new BitmapDrawable(bitmap);
    }
}
