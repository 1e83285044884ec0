/*
 * Shows a stack of overlapping child cards, each shifted right by SPACE and drawn shorter, fainter
 * and behind the one before, with cards beyond showNum waiting in list. The view is its own touch
 * listener: onInterceptTouchEvent records the down point, onTouch drags the front card sideways,
 * and on release the card either snaps back through reset, slides off to the left and then calls
 * remove, or, on a rightward swipe, triggers add. remove sends the front card to the end of the
 * queue and appends the queue's head as the new back card. add moves the back card into the queue
 * and puts the queue's tail in front. The isLayout and isRemoveLayout flags tell the next onLayout
 * whether to place the children statically, start the sliding restartLayout animation, or leave
 * them as they are.
 */
package com.evdanix.specialarea.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Child index 0 is the front card. Any child change goes through mLayoutTransition, which add,
 * remove and clear reconfigure before they touch the children.
 */
public class LoopPagerView extends ViewGroup implements View.OnTouchListener {

    /**
     * Horizontal step between cards, recomputed on every measure pass. It is also the end value of
     * the slide in restartLayout and the divisor in getScale.
     */
    private int SPACE = 0;
    //显示几个数量
    private int showNum = 3;
    /**
     * Queue of cards that are not currently children; remove takes from its head and add takes
     * from its tail.
     */
    private List<View> list = new ArrayList<>();
    private View topView , deleteView;
    /**
     * When true, the next onLayout does one full static placement and then clears the flag, so
     * later layout passes do not undo a drag in progress.
     */
    private boolean isLayout = true;
    /**
     * Duration in milliseconds shared by every animation and transition here.
     */
    private int time = 200;

    /**
     * Set by remove so that the next onLayout, which the child change causes, starts the
     * restartLayout slide once instead of placing the cards statically.
     */
    private boolean isRemoveLayout = false;

    public LoopPagerView(Context context) {
        super(context);
        init();
    }

    public LoopPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoopPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A LayoutTransition is attached from the start so that addView and removeView animate. The
     * view also handles its own touches through onTouch.
     */
    private void init(){
        mLayoutTransition = new LayoutTransition();
        setLayoutTransition(mLayoutTransition);
        setOnTouchListener(this);
    }

    /**
     * Builds the APPEARING animator used by add: the new front card slides in from one screen
     * width to the left. The target is null because LayoutTransition assigns each appearing child
     * as the target.
     */
    private Animator getAppearingAnimation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        AnimatorSet blockAppearing = new AnimatorSet();
        ObjectAnimator animatorLayoutX = ObjectAnimator
                .ofFloat(null, "translationX", -screenWidth, 0);
        blockAppearing.playTogether(animatorLayoutX);
        return blockAppearing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("LooperPagerView","execute times:"+executeTimes);
        executeTimes++;
        // Outside a requested full layout, only a pending remove causes work here. Clearing
        // isRemoveLayout first means the slide starts once per remove.
        if(!isLayout){
            if(isRemoveLayout) {
                isRemoveLayout = false;
                restartLayout();
            }
            return;
        }
        isLayout = false;
        int childCount = getChildCount();
        int left = 0;
        // Places each card i at x = i*SPACE with scaleY 1-0.15i and alpha 1-0.1i; with three cards
        // that gives scales 1, 0.85, 0.7 and alphas 1, 0.9, 0.8. Z = childCount-i keeps card 0 on
        // top.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            float scaleY = (float) (1-i*0.15);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                child.setZ((float) childCount-i);
            }else{
                resetFrontView(true);
            }
            // Scaling about the vertical centre keeps the smaller back cards centred on the front
            // card.
            child.setPivotY(height/2);
            child.setScaleY(scaleY);
            child.setAlpha((float) (1-i*0.1));
            child.layout(left, 0, left+width, b - t);
            // The front card's frame becomes the touch target, and beofreRect keeps a copy as the
            // resting position that drag offsets are added to.
            if(i == 0){
                topView = child;
                topRectF = new RectF(0,0,width,b - t);
                beofreRect.left = topRectF.left;
                beofreRect.top = topRectF.top;
                beofreRect.right = topRectF.right;
                beofreRect.bottom = topRectF.bottom;
            }
            left+=SPACE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int allWidth = 0;
        int allHeight = 0;
        View view = null;
        for (int i = 0; i < childCount; i++) {
            view = getChildAt(i);
            // Every child is measured, but only the first child's size is used for the step and
            // for this view's height. With no children the height is 0.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            if(i == 0){
                allWidth = view.getMeasuredWidth();
                allHeight = view.getMeasuredHeight();
            }
        }
        // Spreads the remaining width over showNum-1 gaps and adds 20, using integer division.
        // Example: width 1080, card 800, showNum 3 gives 280/2 + 20 = 160.
        SPACE = Math.round((widthSize-allWidth)/(showNum-1))+20;
        setMeasuredDimension(widthSize, allHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Point where the current gesture went down, in this view's coordinates.
     */
    int beforeX = 0 , beforeY = 0;
    private RectF topRectF;
    /**
     * Set to the raw down x here; onTouch then overwrites it with the drag offset, whose sign on
     * release chooses between sliding left and add.
     */
    int differx;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                beforeX = (int) event.getX();
                beforeY = (int) event.getY();
                differx = (int)event.getX();
                // A down on the front card is not intercepted, so the card's own children still
                // get it. A down anywhere else is taken by this view.
                return !topRectF.contains(beforeX,beforeY);
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                int disX = Math.abs(moveX-beforeX);
                int disY = Math.abs(moveY-beforeY);
                // Once a move arrives, the parent is kept from stealing the gesture. This view
                // then takes it only when the horizontal distance exceeds the vertical one.
                getParent().requestDisallowInterceptTouchEvent(true);
                return disX > disY;
            case MotionEvent.ACTION_UP:
                return !topRectF.contains(event.getX(),event.getY());
        }
        return false;
    }

    /**
     * Frame of the front card at rest. During a drag the card is laid out at this frame shifted by
     * differx.
     */
    private RectF beofreRect = new RectF();
    /**
     * Whether the last move of this gesture began on the front card. The release handling is
     * skipped when it did not.
     */
    private boolean rectfHasEvent = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Only gestures that started on the front card drag it. Moves of 10 px or less
                // hand the gesture back to the parent, which leaves room for vertical scrolling.
                if(topRectF.contains(beforeX,beforeY)){
                    rectfHasEvent = true;
                    differx = ((int) event.getX()) - beforeX;
                    int abs = Math.abs(differx);
                    if(abs > 10) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if(topView != null && topRectF != null){
                            topView.layout((int) (beofreRect.left+differx), (int) beofreRect.top, (int) (beofreRect.right+differx), (int) beofreRect.bottom);
                        }
                    }else{
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }else{
                    rectfHasEvent = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(!rectfHasEvent){
                    return false;
                }
                // Despite its name, currentY holds the x position, so abs is the horizontal
                // distance from the down point.
                int currentY = (int) Math.abs(event.getX());
                int abs = Math.abs(currentY-beforeX);
                if(abs > 10){
                    if(null != topRectF) {
                        // Releasing before half the card width snaps it back. Past half width the
                        // direction decides: left slides the card out, right brings the back card
                        // forward through add.
                        if(abs<topRectF.width()/2) {
                            reset((int) event.getX() - beforeX);
                        }else{
                            if (differx < 0) {
                            if (topView != null) {
                                int width = topView.getMeasuredWidth();
                                // The card is first laid out fully off the left edge. The
                                // animation then runs from the finger position back to that spot,
                                // and remove runs only once it ends.
                                topView.layout(0 - width, (int) topRectF.top, 0, (int) topRectF.bottom);
                                TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, event.getX(), Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                                ta.setDuration(time);
                                ta.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        remove();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                topView.startAnimation(ta);
                            }
                        }else{
                            add();
                        }
                        }
                    }

                }
                break;
        }
        return true;
    }

    private void add() {
        // Setting isLayout before the child changes means the resulting layout pass re-places
        // every card statically. The APPEARING animator slides the new front card in from the
        // left.
        isLayout = true;
        isRemoveLayout = false;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, time);
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, getAppearingAnimation());
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        setLayoutTransition(mLayoutTransition);

        ///添加
        View move = getChildAt(getChildCount() - 1);
        list.add(0, move);
        removeView(move);
        deleteView = list.remove(list.size()-1);
        if(deleteView != null){
            addView(deleteView, 0);
        }
    }

    private void remove(){
        // isRemoveLayout makes the layout pass that follows these child changes start
        // restartLayout. CHANGE_DISAPPEARING is shortened to 1 ms so it does not compete with that
        // slide.
        isLayout = false;
        isRemoveLayout = true;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(deleteView, "ScaleY",0.65f, 0.7f);
        ObjectAnimator duration = ObjectAnimator.ofFloat(deleteView, "alpha", 0, 1);
        animatorSet.playTogether(objectAnimator,
                duration);
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, animatorSet);
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        setLayoutTransition(mLayoutTransition);

        deleteView = topView;
        removeView(deleteView);
        // The old front card is appended to the queue and the queue's head is added as the last
        // child. With an empty queue, the card that was removed is the one added back.
        int size = list.isEmpty() ? 0 : list.size();
        list.add(size, deleteView);
        if(deleteView != null){
            addView(list.remove(0),-1);
        }
    }

    public void restartLayout() {
        topView = getChildAt(0);
        // The target is null, so this only produces values from 0 to SPACE that drive resetLayout
        // on each frame.
        ObjectAnimator moveIn = ObjectAnimator.ofInt(null, "translationX", 0, SPACE);
        moveIn.setDuration(time);
        moveIn.setRepeatCount(0);
        moveIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void  onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                resetLayout(animatorValue);
            }
        });
        moveIn.start();
    }

    /**
     * Draws one frame of the slide: card i sits at SPACE*(i+1)-value, so it moves from slot i+1 to
     * slot i while its scale grows by 0.15 to its resting value. Example: with SPACE 160 and value
     * 80, card 0 is at x 80 with scale 0.925.
     */
    private void resetLayout(int animatorValue) {
        int childCount = getChildCount();
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            float scaleY = (float) (1-i*0.15);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                child.setZ((float) childCount-i);
            }else{
                resetFrontView(true);
            }
            child.setPivotY(height/2);
            child.setScaleY(getScale((float) (scaleY-0.15), scaleY, animatorValue));
            child.setAlpha((float) (1-i*0.1));
            left=SPACE*(i+1)-animatorValue;
            child.layout(left, 0, left+width, height);
            if(i == 0){
                topView = child;
                // Refreshes the touch target and the drag base on each frame, so a drag that
                // starts mid-slide uses the front card's current size. The horizontal origin stays
                // at 0.
                topRectF = new RectF(0,0,width,height);
                beofreRect.left = topRectF.left;
                beofreRect.top = topRectF.top;
                beofreRect.right = topRectF.right;
                beofreRect.bottom = topRectF.bottom;
            }
        }
    }

    /**
     * animatorValue is the signed drag offset. The card is laid back at its rest frame and
     * animated from that offset to 0. For example, a 120 px left drag slides back from -120.
     */
    private void reset(int animatorValue){
        topView.layout(0,(int)(topRectF.top),(int)topRectF.width(),(int)topRectF.bottom);
        beofreRect.left = 0;
        beofreRect.top = topRectF.top;
        beofreRect.right = topRectF.width();
        beofreRect.bottom = topRectF.bottom;
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, animatorValue, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(time);
        topView.startAnimation(ta);
    }

    // Below API 21 there is no Z order, so the drawing order is fixed by bringing children to front
    private void resetFrontView(boolean fromFront) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return;
        final int childCount = getChildCount();
        if (childCount == 0) return;
        // Bringing children to front from the last one down reverses their order: [a, b, c]
        // becomes [c, b, a].
        for (int i = childCount - 1; i >= 0; i--) {
            View curView = getChildAt(i);
            curView.bringToFront();
        }
    }

    /**
     * Linear interpolation by the share of SPACE reached. The float division avoids integer
     * truncation: start 0.85, end 1, value 80 of 160 gives 0.925.
     */
    private float getScale(float start,float end,float animatorValue){
        return  start+ (animatorValue/SPACE)*(end-start);
    }

    public void add(View view) {
        if(view == null){
            return;
        }
        // Up to showNum cards become children and get a full layout on the next pass; later cards
        // only join the queue. A null view is ignored.
        if(getChildCount() < showNum){
            isLayout = true;
            addView(view);
        }else{
            list.add(view);
        }
    }

    public void clear() {
        clearAnimation();
        // The fade-in animator is installed before the state is reset, so it applies to the next
        // cards added after clear.
        if(topView != null){
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(topView, "alpha", 0f, 1f);
            animatorSet.playTogether(objectAnimator);
            mLayoutTransition.setAnimator(LayoutTransition.APPEARING, animatorSet);
            mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
            mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
            setLayoutTransition(mLayoutTransition);
        }
        deleteView = null;
        topView = null;
        isLayout = true;
        isRemoveLayout = false;
        list.clear();
        removeAllViews();
    }

    /**
     * Single transition shared by init, add, remove and clear. Each of these changes its
     * animators, durations and delays before altering the children.
     */
    LayoutTransition mLayoutTransition;
    /**
     * Counts onLayout calls for the debug log only.
     */
    int executeTimes = 0;
}
