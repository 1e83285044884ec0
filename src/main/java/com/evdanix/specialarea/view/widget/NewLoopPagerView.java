/*
 * Shows up to three child views as an overlapping card stack: each later child sits SPACE pixels
 * further right, is shorter and fainter, and is drawn below the one before it, while views added
 * beyond three wait in a cache list. A drag that starts inside the first child moves it sideways
 * by laying it out directly. On release a short drag snaps it back, a long leftward drag slides it
 * off and sends it to the cache end while the cache head joins the back, and a long rightward drag
 * sends the last child to the cache front and brings the cache tail to the front. The flags
 * isLayout and isRemoveLayout tell the next onLayout whether to place the children at once or to
 * animate them one slot left.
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
 * 轮播
 */

public class NewLoopPagerView extends ViewGroup implements View.OnTouchListener {
    /**
     * Recomputed on every measure pass from the free width, so it is only valid after onMeasure;
     * resetLayout and getScale both depend on it.
     */
    private int SPACE = 0;//子View之间的水平间距

    private View topView;    //当前第一个view
    private View deleteView;    //删除的View

    private int showNum=3;   //显示view的数量
    private List<View> list=new ArrayList<>();    //view的缓存List
    /**
     * Rest area of the first child in this view's coordinates; the touch handlers test the down
     * point against it.
     */
    private RectF topRectF;  //当前第一个view的区域

    /**
     * When true, the next onLayout places every child at its rest slot and then clears the flag,
     * so later layout passes leave a dragged first child where the touch code put it.
     */
    private boolean isLayout = true;

    private int time=200;    //移除和添加动画时长
    /**
     * Set by remove() so that the next onLayout runs restartLayout instead of placing the children
     * at once.
     */
    private boolean isRemoveLayout = false;

    LayoutTransition mLayoutTransition;

    /**
     * Down point saved in onInterceptTouchEvent; drag offsets in onTouch are measured from it.
     */
    int beforeX = 0;
    int beforeY = 0;
    /**
     * Drag base: onTouch adds the offset to this copy of the rest area, so the card follows the
     * finger without drifting.
     */
    private RectF  beofreRect = new RectF();
    /**
     * Set on each move of a drag that began inside the first child; a release is ignored unless it
     * is true.
     */
    private boolean rectfHasEvent = false;

    public NewLoopPagerView(Context context) {
        super(context);
        init();
    }

    public NewLoopPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewLoopPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLayoutTransition = new LayoutTransition();   //动画转变在后面动画中设置
        this.setLayoutTransition(mLayoutTransition);
        // Listening to its own touches means onTouch gets the gestures this view intercepts or
        // that its children leave unhandled.
        setOnTouchListener(this);
    }
    /**
     * LayoutTransition runs this on the view that add() inserts, sliding it in from one display
     * width to the left.
     */
    private Animator getAppearingAnimation() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        AnimatorSet animators=new AnimatorSet();
        animators.playTogether(ObjectAnimator.ofFloat(null, "translationX",
                -display.getWidth(), 0));
        return animators;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        // Child i gets left i*SPACE, scaleY 1-0.15i and alpha 1-0.1i; with three children and
        // SPACE 160 the lefts are 0, 160 and 320, the scales 1, 0.85 and 0.7, and the alphas 1,
        // 0.9 and 0.8.
        if (isLayout) {
            isLayout = false;
            int curL = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childView = getChildAt(i);
                int width = childView.getMeasuredWidth();
                int height = childView.getMeasuredHeight();
                float scaleY = (float) (1 - i * 0.15);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    childView.setZ(childCount - i);  //通过Z来控制层叠
                }else {
                    resetFrontView(true);
                }
                // Scaling about the vertical centre keeps the shorter cards centred on the first
                // one.
                childView.setPivotY(height / 2);
                childView.setScaleY(scaleY);
                childView.setAlpha((float) (1 - i * 0.1));

                childView.layout(curL, 0, width + curL, bottom - t);
                if (i == 0) {
                    topView = childView;    //当前展示的View
                    topRectF = new RectF(0, 0, width, bottom - t);
                    beofreRect.left = topRectF.left;
                    beofreRect.top = topRectF.top;
                    beofreRect.right = topRectF.right;
                    beofreRect.bottom = topRectF.bottom;
                }

                curL += SPACE;
            }
        }else if (isRemoveLayout) {
            isRemoveLayout = false;
            restartLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured with the parent's specs, and the first child's size is used for
        // all of them; the measured height is that child's height.
        int layoutW = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int eachW = 0, eachH = 0; //子View的宽高一样
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            if (i == 0) {
                eachW = childView.getMeasuredWidth();
                eachH = childView.getMeasuredHeight();
            }
        }
        // Spreads the free width over showNum-1 gaps and adds 20 pixels; the division is on ints,
        // so a 1080 pixel view with 800 pixel children gives 280/2 + 20 = 160.
        SPACE=Math.round((layoutW-eachW)/(showNum-1))+20;
        setMeasuredDimension(layoutW, eachH);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //按下点不在首个View内时拦截；横向移动时拦截
         switch (ev.getAction()) {
             case MotionEvent.ACTION_DOWN:
                 // A down outside the first child is taken here, so children under the back cards
                 // get no events.
                 beforeX = (int) ev.getX();
                 beforeY = (int) ev.getY();
                 differx=(int)ev.getX();
                 return !topRectF.contains(beforeX, beforeY);
             case MotionEvent.ACTION_MOVE:
                 int moveX = (int) ev.getX();
                 int moveY = (int)ev.getY();

                 // Mostly horizontal moves are claimed and the parent is told not to intercept,
                 // while vertical moves are left to the parent.
                 if (Math.abs(moveX-beforeX) > Math.abs(moveY-beforeY)){
                     getParent().requestDisallowInterceptTouchEvent(true);
                     return true;
                 }else {
                     getParent().requestDisallowInterceptTouchEvent(false);
                     return false;
                 }
             case MotionEvent.ACTION_UP:
                 return !topRectF.contains(ev.getX(), ev.getY());
         }
         return false;
    }

    /**
     * Horizontal drag offset from the down point, updated on each move; its sign picks the swipe
     * direction at release.
     */
    int differx=0;
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
               // The card is moved with layout() rather than translation, so topRectF keeps its
               // rest position.
               if (topRectF.contains(beforeX, beforeY)) {
                   rectfHasEvent = true;

                   differx = (int)ev.getX()-beforeX;

                   int maxMoveDis = Math.abs(differx);

                   if (topView != null && topRectF != null) {
                       topView.layout((int) (beofreRect.left+differx), (int) (beofreRect.top), (int) (beofreRect.right+differx),
                               (int) (beofreRect.bottom));
                   }
               } else {
                   rectfHasEvent = false;
               }
                break;
            case MotionEvent.ACTION_UP:
                //移动view的坐标 down-up大于view的1/2
                if (!rectfHasEvent) {
                    return false;
                }
                // Horizontal release distance; half the card width commits the swipe, so on an 800
                // pixel card a 400 pixel drag switches and a 399 pixel drag snaps back.
                int differY = Math.abs((int)Math.abs(ev.getX())-beforeX);
                if (topRectF == null) {
                    return true;
                }
                if (differY < topRectF.width() / 2) {
                    reset((int)ev.getX()-beforeX);  //归位代码
                } else {
                    if (differx < 0) {
                        // The animator has no target, so the card moves only through the update
                        // listener; a 500 pixel drag on an 800 pixel card runs from -500 to -800
                        // in 200 ms, then remove() recycles the card.
                        if (topView != null){
                            //从左面移除
                            ObjectAnimator t = ObjectAnimator.ofInt(null, "translationX",(int)(ev.getX()-beforeX), -topView.getMeasuredWidth());
                            t.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    remove();
                                }
                            });
                            t.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    int left =(Integer)animator.getAnimatedValue();
                                    topView.layout(left, (int)topRectF.top,
                                            left+topView.getMeasuredWidth(), (int)topRectF.bottom);
                                }
                            });
                            t.setDuration(time);
                            t.start();
                        }
                    }else {
                        //添加代码
                        add();
                    }
                    }

                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }


    /**
     * Children A, B, C with cache D, E become E, A, B with cache C, D; with an empty cache the
     * removed last child itself returns at the front.
     */
    private void add() {
        // The next onLayout places the new order at its rest slots at once.
        isLayout = true;
        isRemoveLayout = false;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);//在使用动画之前，先开启所需要的动画
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);//设置动画延迟
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, time); //设置动画时长
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, getAppearingAnimation());
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        this.setLayoutTransition(mLayoutTransition);
        //添加
        View deleteChild = this.getChildAt(getChildCount() - 1);
        list.add(0, deleteChild);//移除的View添加到缓存最前
        removeView(deleteChild);//移除右边界view
        deleteView = list.remove(list.size() - 1);//移动到左边的View

        if (deleteView != null) {
            addView(deleteView,0);
        }
    }

    /**
     * Children A, B, C with cache D, E become B, C, D with cache E, A; with an empty cache A
     * itself returns at the back.
     */
    private void remove() {
        isLayout = false;
        isRemoveLayout = true;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);//在使用动画之前，先开启所需要的动画
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);//设置动画延迟
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 1); //设置动画时长
        // Grows and fades in the view added at the back; LayoutTransition runs this animator on
        // the view it adds.
        AnimatorSet animSet= new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(deleteView,"ScaleY",0.65F,0.7F),
                ObjectAnimator.ofFloat(deleteView,"alpha",0,1)
        );
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING,animSet);
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        this.setLayoutTransition(mLayoutTransition);
        // The card leaving is taken from topView before removal, because the remaining children
        // then shift down one index.
        deleteView = topView;
        removeView(topView);//移除左边界view

        // Both branches equal list.size(), so the removed card always goes to the end of the
        // cache.
        int index = list.isEmpty() ? 0 : list.size();
        list.add(index, deleteView);

        if (deleteView != null) {
            addView(list.remove(0), -1);
        }
    }

    /**
     * Animates an offset from 0 to SPACE over time ms and calls resetLayout on each frame, so the
     * remaining cards glide left into the freed slot.
     */
    public void restartLayout() {

        topView = getChildAt(0);
        ObjectAnimator t = ObjectAnimator.ofInt(null,"translationX",0, SPACE);
        t.setDuration(time);
        t.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
               int  left = (Integer) animator.getAnimatedValue();
                resetLayout(left);
            }
        });
        t.start();
    }


    /**
     * Child i sits at (i+1)*SPACE-left, so with SPACE 160 child 0 goes from 160 to 0; its scale
     * grows from one step smaller, from 0.85 to 1 for child 0. The bottom is each child's measured
     * height.
     */
    private void resetLayout(int left) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            float scaleY = (float )(1-i*0.15);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                childView.setZ(childCount - i);  //通过Z来控制层叠
            } else {
                resetFrontView(true);
            }
            childView.setPivotY(height / 2);
            childView.setAlpha( (float)(1-i*0.1));
            childView.setScaleY(getScale((float)(scaleY-0.15), scaleY, left));


            //动画移动
            childView.layout((i + 1) * SPACE - left, 0, (i + 1) * SPACE + width - left, height);


            //记录第一个View的区域
            if (i == 0) {
                topView = childView;
                // Refreshed on each frame, so a drag that starts during the slide uses the current
                // first child.
                topRectF = new RectF(0, 0, width, height);
                beofreRect.left = topRectF.left;
                beofreRect.top = topRectF.top;
                beofreRect.right = topRectF.right;
                beofreRect.bottom = topRectF.bottom;
            }
        }
    }

    /**
     * Snaps the card back in layout, then draws it from start pixels back to zero; a release 300
     * pixels to the right appears at +300 and glides home over time ms.
     */
    private void reset(int start) {
        topView.layout(0, (int) topRectF.top,
                (int) (topRectF.width()),
                (int) (topRectF.bottom));
        beofreRect.left = 0;
        beofreRect.top = topRectF.top;
        beofreRect.right = topRectF.width();
        beofreRect.bottom = topRectF.bottom;

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, start, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(time);
        topView.startAnimation(translateAnimation);
    }


    //低版本通过bringToFront控制层叠
    private void resetFrontView(boolean isFirst) {
        // Calling bringToFront from the last index down reverses the child order, A, B, C becoming
        // C, B, A, so the first child is drawn last and lies on top; later getChildAt calls see
        // the new indices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = childCount - 1; i >= 0; i--) {
            final View imageView = getChildAt(i);
            imageView.bringToFront();
        }
    }

    /*
    获取不同项的线性增加的缩放比例
    startP:起始项的缩放比例
    endP:结束项的缩放比例
    left:所有items距离左边的总距离
    */
    private float getScale(float startP, float endP, float left) {
        // left/SPACE runs from 0 to 1 during restartLayout, so startP 0.7 and endP 0.85 give
        // 0.7375 a quarter of the way through.
        return startP + (left / SPACE) * (endP - startP);
    }
    /**
     * 添加数据
     */
    public void add(View viewModel) {
        if (viewModel != null) {
            // Only showNum views are shown; later ones wait in the cache until swipes rotate them
            // in.
            if (getChildCount() < showNum) {
                isLayout = true;
                addView(viewModel);  //添加view
            } else {
                list.add(viewModel);
            }
        }
    }

    /**
     * 清空所有View及缓存
     */
    public void clear() {
        // A fade-in is set for views added later, then all state returns to its initial values so
        // the next added views are laid out afresh.
        clearAnimation();
        if (topView != null) {
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(
                    ObjectAnimator.ofFloat(topView,"alpha",0,1)
            );
            mLayoutTransition.setAnimator(LayoutTransition.APPEARING, animSet);
            mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
            mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
            this.setLayoutTransition(mLayoutTransition);
        }
        deleteView = null;
        topView = null;
        isLayout = true;
        isRemoveLayout = false;
        list.clear();
        removeAllViews();   //移除全部View
    }
}
