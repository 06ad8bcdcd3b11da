/*
 * Adds an edge bounce to a horizontal scroll view: each touch event goes through onTouchAction
 * first and then on to the parent class. While a move leaves the scroll position at either end,
 * the first child is shifted by half the finger movement, and its original bounds are kept in
 * childRect. On ACTION_UP the child is laid back out at those bounds with a short slide animation.
 * childRect doubles as the "moved" flag and is empty exactly when no offset is pending.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 支持子View拖到回弹的范例控件
 */
public class ChildSlideHorizontalScrollView extends SlideHorizontalScrollView {

    private Rect childRect = new Rect();//子View（控件）的位置
    private float lastRawX;//记录上次触摸X位置
    private View child;

    public ChildSlideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChildSlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildSlideHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (this.getChildCount() > 0) {
            // The child is only picked up after inflation, so a view built in code keeps child
            // null and dispatchTouchEvent skips the bounce logic.
            this.child = this.getChildAt(0);//把ScrollView内的第一个子控件当作要进行动画的View
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (child == null) {
            return super.dispatchTouchEvent(event);
        }
        onTouchAction(event);//接收处理触摸事件
        return super.dispatchTouchEvent(event);
    }


    /**
     * 接收处理触摸事件
     */
    public void onTouchAction(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getRawX();
                // Positive when the finger moves left, e.g. last 300 and now 280 give 20.
                int scrolledX = (int) (lastRawX - nowX);//当前滚动距离

                //滚动
                this.scrollBy(scrolledX, 0);
                lastRawX = nowX;

                // -scrolledX / 2 uses integer division, so the child follows the finger at half
                // speed: scrolledX 20 shifts it 10 px left, and a 1 px move shifts it 0.
                if (isAtEdge()) {//判断是否到了边缘
                    if (childRect.isEmpty()) {
                        // Saved only on the first edge move of a gesture, so later moves can't
                        // overwrite the resting position.
                        childRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());//记录初始位置
                    }

                    //滚回弹
                    child.layout(child.getLeft() + (-scrolledX / 2), child.getTop(), child.getRight() + (-scrolledX / 2), child.getBottom());
                }
                break;

            case MotionEvent.ACTION_UP:
                //焦点离开滚动控件，回归初始位置
                if (isChildMoved()) {
                    // Only ACTION_UP restores the child; other actions, cancel included, fall to
                    // default and leave it where it is.
                    restoreChild();
                }
                break;

            default:
                break;
        }
    }

    //回归初始位置
    public void restoreChild() {
        //执行恢复动画
        TranslateAnimation anim = new TranslateAnimation(child.getLeft(), childRect.left, 0, 0);
        anim.setDuration(200);
        child.startAnimation(anim);
        child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
        // Clearing marks the child as unmoved, so the next edge move records fresh bounds.
        childRect.setEmpty();
    }

    //子控件是否位移
    public boolean isChildMoved() {
        return !childRect.isEmpty();
    }

    //是否到达边缘
    public boolean isAtEdge() {
        // Largest reachable scrollX, the child's width beyond the viewport, e.g. child 1500 and
        // view 1080 give 420, so scrollX 0 and 420 both count as edges.
        int offset = child.getMeasuredWidth() - getWidth();
        int scrollX = getScrollX();

        if (scrollX == 0 || scrollX == offset) {
            return true;
        } else {
            return false;
        }
    }

}
