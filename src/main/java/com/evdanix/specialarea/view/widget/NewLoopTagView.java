/*
 * Stacks its children as a deck of cards, each one SPACE pixels lower and with scaleX 10 percent
 * smaller than the card above, and lets the top card be dragged sideways. At most showNum cards
 * are children at once; further cards wait in a queue and come in as cards leave. A drag shorter
 * than half the card width springs back through reset(), and a longer one flies the card off
 * screen. After that, remove() sends the card to the back of the queue and restartLayout()
 * animates the remaining cards up one slot. The isLayout and isRemoveLayout flags decide whether
 * onLayout stacks the cards itself or hands over to restartLayout(), while topRectF and beofreRect
 * hold the top card's bounds for the touch handlers.
 */
package com.evdanix.specialarea.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own touches through the OnTouchListener it registers on itself in init();
 * onInterceptTouchEvent decides when events reach it instead of the cards.
 */
public class NewLoopTagView extends ViewGroup implements View.OnTouchListener {

    /**
     * Vertical step in pixels between stacked cards; the literal 60 in onTouch, resetLayout, reset
     * and getScale plays the same role, so these must change together.
     */
    private final int SPACE=60;
    private View topView,deleteView;
    /**
     * Maximum number of cards kept as children; add() queues the rest in list.
     */
    private int showNum=2;
    /**
     * Queue of cards not currently attached; remove() appends the swiped card and takes the head
     * back in.
     */
    private List<View> list=new ArrayList<>();
    /**
     * True while onLayout may stack the cards from scratch.
     */
    private boolean isLayout=true;
    /**
     * Set by both remove methods so the next onLayout runs restartLayout() once instead of
     * restacking.
     */
    private boolean isRemoveLayout =false;
    LayoutTransition mLayoutTransition;
    /**
     * Current bounds of the top card, used to test whether a touch started on it; null until the
     * first layout with children.
     */
    private RectF topRectF;
    /**
     * Duration in milliseconds of every animation here, also passed to listener.change().
     */
    private int time=200;
    /**
     * beforeX and beforeY hold the ACTION_DOWN point; differx is the horizontal drag distance from
     * it during ACTION_MOVE.
     */
    int beforeX=0,beforeY=0,differx;
    /**
     * Resting bounds of the top card; ACTION_MOVE offsets these by differx, so the drag never
     * accumulates on the moved view's own position.
     */
    private RectF beofreRect=new RectF();
    /**
     * True once a move began on the top card; ACTION_UP ignores the gesture otherwise.
     */
    private boolean rectfHasEvent=false;
    /**
     * Last top edge given to the second card while dragging, so reset() can animate it back from
     * there.
     */
    int viewTopDiff=0;
    /**
     * Display width in pixels, used as the left edge of a card flown off to the right.
     */
    private int screenX;

    public NewLoopTagView(Context context) {
        super(context);
        init();
    }
    public NewLoopTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public NewLoopTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private UpdateOnclickListener listener;

    public void setListener(UpdateOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * Installs the LayoutTransition that remove() and clear() later reconfigure, and makes this
     * view its own touch listener.
     */
    private void init(){
        mLayoutTransition=new LayoutTransition();
        setLayoutTransition(mLayoutTransition);
        setOnTouchListener(this);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenX=wm.getDefaultDisplay().getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count=getChildCount();
        // After a removal, the next layout pass runs restartLayout() once and clears the flag; any
        // other pass while isLayout is false leaves the children where they are.
        if(!isLayout){
            if(isRemoveLayout){
                isRemoveLayout=false;
                restartLayout();
            }
            return;
        }
        // Cleared so that only the first layout pass with cards stacks them. remove() and remove(View)
        // skip the stacking pass again, and clear() re-enables it.
        isLayout=count==0;
        int childLeft=0;
        int childTop=0;
        View child;
        int childWidth=0;
        int childHeight=0;
        float scale=1.0f;
        // Card i sits i*SPACE lower with scaleX 1-0.1*i and elevation count-i, so with two cards
        // the second is at y=60, scale 0.9, beneath the first.
        for(int i=0;i<count;i++){
            child=getChildAt(i);
            childWidth= child.getMeasuredWidth();
            childHeight=child.getMeasuredHeight();
            scale= (float) ((1.0-0.1*i));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                child.setZ(count-i);
            }
            child.setPivotX(childWidth/2);
            child.setScaleX(scale);
            child.setScaleY(1);
            child.layout(childLeft,childTop,childLeft+childWidth,childTop+childHeight);
            // The first child is the draggable top card; its bounds seed both rectangles used by
            // the touch handlers.
            if(i==0){
                topView=child;
                topRectF=new RectF(childLeft,childTop,childLeft + childWidth,childTop+childHeight);
                beofreRect.left=topRectF.left;
                beofreRect.top=topRectF.top;
                beofreRect.right=topRectF.right;
                beofreRect.bottom=topRectF.bottom;
            }
            childTop=childTop+SPACE;
        }
        // Without setZ on older platforms, draw order is changed by reordering the children
        // instead.
        resetFrontView(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the first card's height plus one SPACE per further card, e.g. three 200px
        // cards give 200+120=320; with no children the sum is -60 and is clamped to 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount=getChildCount();
        int parentTotalWidth= MeasureSpec.getSize(widthMeasureSpec);
        int parentTotalHeight=0;;
        for(int i=0;i<childCount;i++){
            View child=getChildAt(i);
            measureChild(child,widthMeasureSpec,heightMeasureSpec);
            if(i==0){
                parentTotalHeight+=child.getMeasuredHeight();
            }
        }
        parentTotalHeight+=SPACE*(childCount-1);
        setMeasuredDimension(parentTotalWidth,parentTotalHeight < 0 ? 0 : parentTotalHeight);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                viewTopDiff=0;
                rectfHasEvent=false;
                beforeX=(int)ev.getX();
                beforeY=(int)ev.getY();
                differx=(int)ev.getX();
                // A down on the top card is left to the children; a down anywhere else is taken by
                // this view.
                if(topRectF.contains(beforeX,beforeY)){
                    return false;
                }else{
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                int moveX= (int) ev.getX();
                int moveY= (int) ev.getY();
                // The 10px margin keeps mostly diagonal moves from counting as sideways swipes.
                if(Math.abs(moveX-beforeX)>Math.abs(moveY-beforeY)+10){
                    //如果x轴上的移动的距离大于y轴移动的距离就禁止父类拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }else{
                    // Mostly vertical moves are handed back so a scrolling parent may take them.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return  false;
                }
            case MotionEvent.ACTION_UP:
                if(topRectF.contains(ev.getX(),ev.getY())){
                    return false;
                }else{
                    return true;
                }
            default:
                return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int count=getChildCount();
        // A single card cannot be swiped away, so its touches are not consumed.
        if(count<=1){
            return false;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                // Only gestures whose down point fell on the top card drag it.
                if(this.topRectF.contains(beforeX,beforeY)){
                    rectfHasEvent=true;
                    differx=(int)event.getX()-beforeX;
                    if(topView!=null&&topRectF!=null){
                        topView.layout(
                                (int)(beofreRect.left+differx),
                                (int)beofreRect.top,
                                (int)(beofreRect.right+differx),
                                (int)beofreRect.bottom
                        );
                        if(getChildCount()>=2){
                            int orginY=60;
                            // The second card rises a quarter of the drag: a 120px drag gives
                            // nextViewTransY=30 and scaleX 0.95; from 244px on the value is
                            // negative and the card keeps its last position.
                            int topViewEventX= (Math.abs(differx)/4);
                            int nextViewTransX=0;//此处必须为零保证与topview的初始left相同
                            int nextViewTransY=60-topViewEventX;
                            final View vh = getChildAt(1);
                            if(null!=vh&&nextViewTransX>=0&&nextViewTransY>=0){
                                viewTopDiff=nextViewTransY;
                                vh.layout(nextViewTransX,nextViewTransY,nextViewTransX+vh.getMeasuredWidth(),nextViewTransY+vh.getMeasuredHeight());
                                vh.setPivotX(vh.getMeasuredWidth()/2);
                                vh.setScaleX((float) ((1.0-0.1*(nextViewTransY/(orginY*1.0f)))));
                            }
                        }
                    }
                }else{
                    rectfHasEvent=false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!rectfHasEvent) {
                    return false;
                }
                int moveX= (int) Math.abs(event.getX());
                // diffx is the release distance from the down point; with a 400px wide card, a
                // 150px drag springs back and a 250px drag flies the card out.
                int diffx=Math.abs(moveX - beforeX);
                if(topRectF!=null){
                    if(diffx<(topRectF.width()/2)){
                        // Passes the signed drag offset, so the card slides back from where it was
                        // released, together with the second card's last top edge.
                        reset((int) event.getX() - beforeX,viewTopDiff);
                        viewTopDiff=0;
                    }else{
                        if(this.topView!=null){
                            int left=0;
                            if(differx<0){//向左滑出删除
                                 left= -topView.getMeasuredWidth();
                            }else{//向右滑出删除
                                 left=screenX;
                            }
                            // Places the card at its off-screen position first; the animator below
                            // then drives it there from the release offset.
                            this.topView.layout(left, (int) topRectF.top, left+this.topView.getMeasuredWidth(), (int) topRectF.bottom);
                            int startX,endX;
                            startX= (int) event.getX() - beforeX;
                            endX=left;
                            if(differx<0){
                                endX=-topView.getMeasuredWidth();
                            }
                            // Animated values are applied by the update listener through layout(),
                            // moving the card from the release offset to its off-screen left edge
                            // over time ms.
                            ObjectAnimator ani = ObjectAnimator.ofInt(null, "translationX", startX,endX);
                            ani.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Once off screen, the card is recycled into the queue.
                                    remove();
                                }
                            });
                            ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int currValue = (Integer) animation.getAnimatedValue();
                                    topView.layout(currValue, (int) topRectF.top, currValue+topView.getMeasuredWidth(), (int) topRectF.bottom);
                                }
                            });
                            ani.setDuration(time);
                            ani.start();
                        }
                    }
                }
                break;
        }
        // Consumes every other event while two or more cards are shown, so the rest of the gesture
        // keeps arriving here.
        return true;
    }
    /**
     * Recycles the swiped top card; both flags make the next onLayout call restartLayout() instead
     * of restacking.
     */
    private void remove() {
        isLayout = false;
        isRemoveLayout=true;
        clearAnimation();
        // Makes the shift of the remaining cards after removeView() take only 1 ms, leaving the
        // visible motion to restartLayout().
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 1);
        AnimatorSet disappearingAnimator = new AnimatorSet();
        disappearingAnimator.playTogether(
                ObjectAnimator.ofFloat(deleteView, "ScaleY", 0.65f,0.7f),
                 ObjectAnimator.ofFloat(deleteView, "alpha", 0.0f, 1f)
                 );
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, disappearingAnimator);
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        setLayoutTransition(mLayoutTransition);
        // deleteView keeps the swiped card until the next removal.
        deleteView=topView;
        removeView(deleteView);
        // Puts the swiped card at the back of the waiting queue, then
        // takes the head of the queue back into the view. With two shown cards and an empty queue,
        // the swiped card goes straight back in at the end.
        list.add(deleteView);
        if(null!=deleteView){
            View view=list.remove(0);
            addView(view,-1);
        }
    }
    /**
     * Slides the remaining cards up one slot: an animator counting 0 to 60 over time ms feeds
     * resetLayout(), and the listener learns of the change with that duration. topView is set at
     * once so touches target the new front card.
     */
    public void restartLayout(){
        topView=getChildAt(0);
        ObjectAnimator ani = ObjectAnimator.ofInt(null, "translationX", 0,60);
        ani.setDuration(time);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currValue = (Integer) animation.getAnimatedValue();
                resetLayout(currValue);
            }
        });
        ani.start();
        if(null!=listener)listener.change(this,time);
    }
    /**
     * Lays card i at top (i+1)*60-currValue, moving it from one step below its slot into the slot,
     * while scaleX grows from its slot scale minus 0.15 to the slot scale; at currValue 30 the
     * front card is at y=30 with scaleX 0.925.
     */
    private void resetLayout(int currValue){
        int count=getChildCount();
        int childLeft=0;
        int childTop=0;
        View child;
        int childWidth=0;
        int childHeight=0;
        float scale=1.0f;
        for(int i=0;i<count;i++){
            child=getChildAt(i);
            childWidth= child.getMeasuredWidth();
            childHeight=child.getMeasuredHeight();
            scale= (float) ((1.0-0.1*i));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                child.setZ(count-i);
            }else{
                resetFrontView(true);
            }
            child.setPivotX(childWidth/2);
            child.setScaleX(getScale((float) (scale-0.15),scale,currValue));
            child.setScaleY(1);
            child.layout(
                    childLeft,
                    ((i+1)*60)-currValue,
                    childLeft+childWidth,
                    ((i+1)*60)-currValue+childHeight
            );
            // Rebuilds the touch bounds every frame, so a drag starting mid-animation uses the
            // card's current position.
            if(i==0){
                topView=child;
                topRectF=new RectF(
                        0,
                        ((i+1)*60)-currValue,
                        0+topView.getMeasuredWidth(),
                        ((i+1)*60)-currValue+topView.getMeasuredHeight());
                beofreRect.left=topRectF.left;
                beofreRect.top=topRectF.top;
                beofreRect.right=topRectF.right;
                beofreRect.bottom=topRectF.bottom;
            }
        }
    }
    /**
     * Springs the top card back after a short drag: it is laid out at x=0 at once, and a
     * TranslateAnimation draws it from the release offset moveX back to 0, while the second card's
     * top edge animates from diff back to 60.
     */
    private void reset(int moveX,int diff){
        topView.layout(0, (int) topRectF.top, (int) topRectF.width(), (int) topRectF.bottom);
        beofreRect.left=0;
        beofreRect.top=topRectF.top;
        beofreRect.right=topRectF.width();
        beofreRect.bottom=topRectF.bottom;

        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.ABSOLUTE,moveX, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        mHiddenAction.setDuration(time);
        topView.startAnimation(mHiddenAction);
        if(getChildCount()>=2){
            final View vh = getChildAt(1);
            if(null!=vh){
                int move = 60;
                int move2=move-diff;
                // move-move2 equals diff, so with diff 30 the second card goes from y=30 to 60 and
                // scaleX from 0.95 to 0.9.
                ObjectAnimator ani = ObjectAnimator.ofInt(null, "translationY", move-move2,60);
                ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currValue = (Integer) animation.getAnimatedValue();
                        vh.layout(0,currValue,topView.getMeasuredWidth(),currValue+topView.getMeasuredHeight());
                        vh.setPivotX(vh.getMeasuredWidth()/2);
                        vh.setPivotX(vh.getMeasuredWidth()/2);
                        vh.setScaleX((float) ((1.0-0.1*(currValue/60.0f))));
                    }
                });
                ani.setDuration(time);
                ani.start();
            }
        }
    }
    /**
     * Does nothing when invalidate is false, on Lollipop and later where setZ orders the cards, or
     * with no children. Otherwise bringToFront() on each child from last to first reverses the
     * child order, e.g. [A,B,C] becomes [C,B,A].
     */
    private void resetFrontView(boolean invalidate){
        if(!invalidate){
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        int count=getChildCount();
        if(count==0){
            return;
        }
        for(int i=count-1;i>=0;i--){
            getChildAt(i).bringToFront();
        }
    }
    /**
     * Attaches the card while fewer than showNum are shown and otherwise queues it; null is
     * ignored. With showNum 2, the third and later cards wait in list.
     */
    public void add(View view){
        if(view==null) return;
        int count=getChildCount();
        if(count<showNum){
            addView(view);
        }else{
            list.add(view);
        }


    }
    /**
     * Empties the shown cards and the queue and sets isLayout, so the next cards added are stacked
     * by onLayout again. If a top card exists, the appearing animation becomes a fade-in of time
     * ms.
     */
    public void clear(){
        this.clearAnimation();
        if(null!=topView){
            AnimatorSet disappearingAnimator = new AnimatorSet();
            disappearingAnimator.playTogether(ObjectAnimator.ofFloat(topView, "alpha", 0.0f, 1f));
            mLayoutTransition.setAnimator(LayoutTransition.APPEARING, disappearingAnimator);
            mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
            mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
            setLayoutTransition(mLayoutTransition);
        }
        deleteView=null;
        topView=null;
        isLayout = true;
        isRemoveLayout=false;
        list.clear();
        removeAllViews();
    }
    /**
     * Removes the given card without a swipe and notifies listener.update(); the flags route the
     * next layout through restartLayout(). The queue head is then removed from this view if it
     * already has a parent, or otherwise added, with the scale and fade transition set up first
     * when a top card exists.
     */
    public void remove(View view) {
        if(null!=view){
            isRemoveLayout=true;
            isLayout = false;
            removeView(view);
            if(null!=listener)listener.update(this);
            if(!list.isEmpty()){
                View remove=list.remove(0);
                if(null!=remove){
                    if(null!=remove.getParent()){
                        removeView(remove);
                    }else{
                        this.clearAnimation();
                        if(null!=topView){
                            AnimatorSet disappearingAnimator = new AnimatorSet();
                            mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
                            mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
                            mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 1);
                            disappearingAnimator.playTogether(
                                    ObjectAnimator.ofFloat(topView, "ScaleY", 0.65f,1.00f),
                                    ObjectAnimator.ofFloat(deleteView, "alpha", 0.0f, 1f)
                            );
                            mLayoutTransition.setAnimator(LayoutTransition.APPEARING, disappearingAnimator);
                            mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
                            mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
                            setLayoutTransition(mLayoutTransition);
                        }
                        addView(remove);
                    }
                }
            }
        }
    }
    /**
     * Interpolates linearly from startScale to endScale as currX goes from 0 to 60: start 0.85,
     * end 1.0 and currX 30 give 0.925.
     */
    private float getScale(float startScale,float endScale,float currX){
        float per=currX/60.0f;
        return startScale+per*(endScale-startScale);
    }

    /**
     * change() fires as the stack starts sliding into place after a swipe and carries the
     * animation duration; update() fires after remove(View) takes a card out.
     */
    public interface UpdateOnclickListener{
        void change(NewLoopTagView removeView,int time);
        void update(NewLoopTagView newLoopTagView);
    }
}
