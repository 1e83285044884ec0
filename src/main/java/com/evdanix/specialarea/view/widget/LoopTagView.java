/*
 * Shows its children as a vertical stack of cards that the user can swipe sideways, recycling each
 * swiped card to the back of a loop. Cards sit 60 px apart, each narrower and lower in z than the
 * one before; add attaches at most two and queues the rest in a list. onInterceptTouchEvent
 * records the down point and claims mostly horizontal moves, then onTouch drags the front card
 * and, on release, either slides it back or throws it off and calls remove. remove appends the
 * card to the queue and attaches the oldest waiting view, and two flags make the next onLayout run
 * restartLayout, which animates every card up one step while interpolating its width scale.
 * Callers can also clear everything or remove a given view, and a listener hears of removals and
 * restacks.
 */
package com.evdanix.specialarea.view.widget;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongThread")
public class LoopTagView extends ViewGroup implements View.OnTouchListener{
    /**
     * Vertical step between stacked cards, in pixels; it is also the distance restartLayout slides
     * the stack and the divisor in getScale.
     */
    private final int SPACE=60;
    /**
     * Number of cards add attaches before it starts queueing further views in list.
     */
    private int showNum=2;
    private UpdateOnclickListener listener;
    public void setListener(UpdateOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks: update follows the public remove(View), and change is called right after
     * restartLayout starts its animation, with that animation's duration in milliseconds.
     */
    public static interface UpdateOnclickListener{
       public void update(LoopTagView viewGroup);
        public void change(LoopTagView viewGroup, int time);
    }

    /**
     * Card at child index 0, the one that can be dragged; set by onLayout and resetLayout.
     */
    private View topView;
    /**
     * Resting bounds of the front card, used to decide whether a touch began on it and how far it
     * must travel before a release throws it.
     */
    private RectF topRectF=new RectF();
    /**
     * Down coordinates recorded in onInterceptTouchEvent; onTouch measures drag distance from
     * them.
     */
    int beforeX =0;
    int beforeY = 0;

    public LoopTagView(Context context) {
        super(context);
        init();
    }

    public LoopTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoopTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // isLayout lets one normal layout pass through after init, clear or add; after that, passes are ignored
        // unless a removal is pending, in which case restartLayout animates the stack into place
        // instead.
        if(isLayout){
            isLayout=false;
        }else{
            if(isRemoveLayout){
                isRemoveLayout=false;
                restartLayout();
            }
            return ;
        }
        // Child i gets its full measured width, its top at i * SPACE and horizontal scale 1 - 0.1
        // * i, so three cards sit at 0, 60 and 120 with scales 1.0, 0.9 and 0.8.
        int curHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView =  getChildAt(i);
            int width=childView.getMeasuredWidth();
            int height=childView.getMeasuredHeight();


            float scale=(float) (1-0.1*i);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Higher z draws on top, so index 0 is the front card.
                childView.setZ(childCount-i);
            }else{
                resetFrontView(true);
            }
            childView.setPivotX(width/2);
            childView.setScaleX(scale);
            // ScaleY is reset to 1 because the removal transition animators change it.
            childView.setScaleY(1);

            childView.layout(0, curHeight, width,
                    curHeight + height);

            if(i==0){
                 topView=childView;
                topRectF=new RectF(0,curHeight, width,
                        curHeight + height);
                // beofreRect keeps a copy of the resting bounds so drags can be laid out as
                // offsets from it.
                beofreRect.left=topRectF.left;
                beofreRect.top=topRectF.top;
                beofreRect.right=topRectF.right;
                beofreRect.bottom=topRectF.bottom;
            }
            curHeight = curHeight + SPACE;

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is taken straight from the spec size.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = 0;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            if (i == 0) viewHeight = view.getMeasuredHeight();
        }
        // Height is the first child's height plus one SPACE per further child; with no children
        // this is 0 + (0 - 1) * 60 = -60, which the check below clamps to 0.
        viewHeight+=((getChildCount()-1)*SPACE);
        if (viewHeight < 0) {
            viewHeight = 0;
        }
        setMeasuredDimension(width, viewHeight);
    }

    private RectF beofreRect=new RectF();

    /**
     * One LayoutTransition is installed here and later reconfigured by both remove methods and
     * clear; the view also listens to its own touches, which drive the swipe.
     */
    private void init(){
        mLayoutTransition= new LayoutTransition();
        setLayoutTransition(mLayoutTransition);
        this.setOnTouchListener(this);
    }
    LayoutTransition mLayoutTransition;
    /**
     * isLayout allows one normal onLayout pass; isRemoveLayout makes the next pass run
     * restartLayout instead.
     */
    private boolean isLayout=true;
    private boolean isRemoveLayout=false;

    /**
     * Duration in milliseconds of every slide, throw and restack animation.
     */
    private int time=200;
    /**
     * Holds the down x until a move starts inside the front card, then the signed drag distance;
     * its sign picks the side the card is thrown to.
     */
    int differx;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beforeX =(int) ev.getX();
                beforeY = (int) ev.getY();
                //取当前点的坐标
                int x=(int)ev.getX();
                differx =  x;
                // A down on the front card is not intercepted, so children see it first; a down
                // elsewhere is claimed by this view.
                if(topRectF.contains(beforeX, beforeY)){

                    return false;
                }
                return true;

            case MotionEvent.ACTION_MOVE:

                int dx=(int)ev.getX();
                int dy=(int)ev.getY();
                // A move counts as a swipe when horizontal travel beats vertical travel by more
                // than 10 px, e.g. 30 against 15; the parent is then told not to intercept so an
                // ancestor cannot take over the gesture.
                if(Math.abs(dx-beforeX)>Math.abs(dy-beforeY)+10){
                    getParent().requestDisallowInterceptTouchEvent(true);
                  return   true;
                }
                else
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            case MotionEvent.ACTION_UP:
                // topRectF is only set by layout; before the first layout it is empty and contains
                // no touch.
                return !topRectF.contains(ev.getX(), ev.getY());
            default:
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("NewApi") @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A single card cannot be swiped, so with one or no child the touch is left unhandled.
        if(getChildCount()<=1){
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Only a release after a move that began on the front card is handled.
                if(!rectfHasEvent){
                    return false;
                }
                // upDiffer ends as the horizontal distance between the lift and down points.
                int upDiffer=(int) Math.abs(event.getX());
                upDiffer=Math.abs(upDiffer-beforeX);
                if(topRectF!=null){
                    // Below half the card width, e.g. 200 px on a 600 px card, the card slides
                    // back; the signed offset tells reset where the slide starts.
                    if (upDiffer < topRectF.width()/2) { // 恢复原位
                        reset((int)event.getX() - (beforeX));
                        return true;
                    } else { // remove
                        if (topView != null) {

                            // The card is moved a full width off the side it was dragged toward,
                            // then animated from a translation equal to the lift x down to none;
                            // remove runs when the animation ends.
                            int left = differx<0?-topView.getMeasuredWidth():topView.getMeasuredWidth();
                            topView.layout( left
                                    , (int)topRectF.top, left + topView.getMeasuredWidth(), (int)topRectF.bottom);
                            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE , event.getX()
                                    , Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                                    Animation.RELATIVE_TO_SELF , 0f);
                            animation.setDuration(time);
                            animation.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    remove();
                                }
                            });
                            topView.startAnimation(animation);
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                int x = (int) event.getX();
                // The drag follows only if the gesture began inside the front card; the card is
                // laid out at its resting bounds shifted by the drag distance.
                if(topRectF.contains(beforeX, beforeY)){
                    rectfHasEvent=true;
                    differx = x - beforeX;
                    Math.abs(differx);
                    if (topView != null && topRectF != null) {
                        topView.layout((int) (beofreRect.left + differx), (int) beofreRect.top,
                                (int) (beofreRect.right + differx), (int) beofreRect.bottom);
                    }
                }else{
                    rectfHasEvent=false;
                }
                break;
        }

        return true;
    }

    /**
     * Card most recently thrown and recycled by remove().
     */
    @SuppressLint("NewApi") private View deleteView;
    /**
     * Set once a move begins on the front card and cleared by a move that began elsewhere; it
     * gates the release handling.
     */
    private boolean rectfHasEvent=false;
    /**
     * Waiting queue of views beyond showNum and of thrown cards, taken from the front when a slot
     * opens.
     */
    private List<View> list=new ArrayList<View>();
    /**
     * 删除
     */
    @SuppressLint("NewApi")
    private void remove(){
        // Flags are set before the children change so the layout pass this triggers runs
        // restartLayout rather than a plain layout.
        isLayout=false;
        isRemoveLayout=true;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.DISAPPEARING);
        mLayoutTransition.setStartDelay(
                LayoutTransition.DISAPPEARING, 0);
        // Disappearing views vanish after 1 ms with no delay, while the change animation for the
        // remaining cards lasts time.
        mLayoutTransition.setDuration(LayoutTransition.DISAPPEARING, 1);
        AnimatorSet set=new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(deleteView, "ScaleY",0.65f,0.7f),
                ObjectAnimator.ofFloat(deleteView, "alpha", 0f, 1f));

        mLayoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,set);
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

        this.setLayoutTransition(mLayoutTransition);

        deleteView=topView;
        removeView(deleteView);
        // The removed card is queued behind all waiting views; the first waiting view, which is
        // the old front when the queue was empty, is then shown at the back.
        list.add(deleteView);
        if(deleteView!=null){
            View vi=list.remove(0);
            // Index -1 appends, so the recycled view becomes the last child.
            addView(vi,-1);
        }
    }

    @SuppressLint("NewApi")
    public void restartLayout(){
        topView=getChildAt(0);
        int offset=SPACE;
        // The animator has no target, so it only produces values from 0 to SPACE over time ms;
        // each value is passed to resetLayout to redraw the stack.
        ObjectAnimator anima = ObjectAnimator.ofInt(null, "translationX", 0,offset);
        anima.setDuration(time);
        anima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                resetLayout(offset);
            }
        });
        anima.start();

        // The listener is told as soon as the animation starts, not when it ends.
        if(listener!=null){
            listener.change(this,time);
        }
    }

    @SuppressLint("NewApi")
    private void resetLayout(int offset){
        // Child i is placed at (i + 1) * SPACE - offset, so offset 0 draws each card one step
        // lower and offset SPACE lands it where onLayout puts it; curHeight stays 0 here.
        int curHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView =  getChildAt(i);
            int width=childView.getMeasuredWidth();
            int height=childView.getMeasuredHeight();
            float scale=(float) (1- i*0.1);

            // Width scale grows from scale - 0.15 to scale; the front card goes 0.85, 0.925, 1.0
            // at offsets 0, 30 and 60.
            float scale2=(float) (scale-0.15);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                childView.setZ(childCount-i);
            }else{
                resetFrontView(true);
            }

            childView.setPivotX(width/2);
            childView.setScaleX(getScale(scale2, scale, offset));
            childView.setScaleY(1);
            childView.layout(0, curHeight+(i+1)*SPACE-offset, width,
                    curHeight + height+(i+1)*SPACE-offset);

            if(i==0){
                topView=childView;
                topRectF=new RectF(0,curHeight+(i+1)*SPACE-offset, width,
                        curHeight + height+(i+1)*SPACE-offset);
                // Resting bounds follow the moving front card, so a drag during the restack starts
                // from its current spot.
                beofreRect.left=topRectF.left;
                beofreRect.top=topRectF.top;
                beofreRect.right=topRectF.right;
                beofreRect.bottom=topRectF.bottom;
            }

        }
    }
    /**
     * 恢复时的位移
     * @param upDiffer 
     */

    private void reset(int upDiffer){
            // The card is snapped to its resting bounds, then animated from a horizontal offset of
            // upDiffer down to none, so it seems to slide back from where the finger lifted;
            // lifting 120 px right starts it 120 px right.
            topView.layout(0, (int)topRectF.top, (int)topRectF.width(), (int)topRectF.bottom);
            beofreRect.left=0;
            beofreRect.top=topRectF.top;
            beofreRect.right=topRectF.width();
            beofreRect.bottom=topRectF.bottom;
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE , upDiffer
                    , Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF , 0f);
            animation.setDuration(time);
            topView.startAnimation(animation);
       
    }
    /**
     * Acts only below Lollipop, where setZ is unavailable, with need set and at least one child;
     * calling bringToFront on each index from last to first reverses the child order, e.g. A, B, C
     * becomes C, B, A.
     */
    private void resetFrontView(boolean need){
        if(!need){
            return ;
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        int childCount = getChildCount();
        if(childCount==0){
            return;
        }
        for (int i = childCount-1; i>=0; i--) {
            View childView =  getChildAt(i);
            childView.bringToFront();
        }
    }

    /**
     * A null view is ignored; while fewer than showNum cards are attached the view is added at
     * once with isLayout set so the next pass lays it out normally, otherwise it waits in list.
     */
    public void add(final View vi){
        if(vi==null){
            return;
        }
        if(getChildCount()<showNum){
            isLayout=true;
            addView(vi);
        }else{
            list.add(vi);
        }

    }
    public void clear(){
    	
            
        clearAnimation();
        if(topView!=null){
            AnimatorSet set=new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(topView, "alpha", 0f, 1f));



            mLayoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,set);
            mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, time);
            mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
            
            this.setLayoutTransition(mLayoutTransition);

        }
        // State returns to its initial values and isLayout is set, so the next pass after the
        // children go is a plain layout; queued views are dropped too.
        deleteView=null;
        topView=null;
        isLayout=true;
        isRemoveLayout=false;
        list.clear();
    	this.removeAllViews();
    
    }


    /**
     * 删除
     */

    public void remove(View view){
        // Unlike the swipe path, this detaches the given view and refills the stack from the queue
        // without putting the removed view back in it.
        if(view==null){
            return ;
        }
        isRemoveLayout=true;
        isLayout=false;
        removeView(view);
        if(listener!=null){
            listener.update(this);
        }
        // With an empty queue the stack just shrinks, and the flags still trigger a restack.
        if(list.isEmpty()){
            return ;
        }
        View vi=list.remove(0);
        if(vi==null){
            return;
        }else{
            // A queued view that already has a parent is passed to removeView and not added.
            if(vi.getParent()!=null){
                removeView(vi);
                return;
            }
        }

        clearAnimation();
        if(topView!=null){
            AnimatorSet set=new AnimatorSet();
            mLayoutTransition.enableTransitionType(LayoutTransition.DISAPPEARING);
            mLayoutTransition.setStartDelay(
                    LayoutTransition.DISAPPEARING, 0);
            mLayoutTransition.setDuration(LayoutTransition.DISAPPEARING, 1);
            set.playTogether(ObjectAnimator.ofFloat(topView, "ScaleY",0.65f,1f),
                    ObjectAnimator.ofFloat(deleteView, "alpha", 0f, 1f));

            mLayoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,set);
            mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, time);
            mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

            this.setLayoutTransition(mLayoutTransition);

        }
        // addView without an index appends the queued view as the back card.
        addView(vi);

    }

    /**
     * Linear interpolation: nowDistance 0 gives firstSacle and SPACE gives secondScale; with 0.75,
     * 0.9 and 30 it returns 0.825.
     */
    private float getScale(float firstSacle, float secondScale, float nowDistance){
        return firstSacle + nowDistance / SPACE * (secondScale - firstSacle);
    }
}
