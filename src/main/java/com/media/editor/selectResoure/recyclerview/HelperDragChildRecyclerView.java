package com.media.editor.selectResoure.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.selectResoure.recyclerview.drag.DragItemManager;

/**
 * 可以把条目"拖出来"的列表：长按一项开始拖动（onChildDragStart），之后的触摸事件都交给 onDragEvent，
 * 直到抬手；拖动期间列表自身不滚动。
 */
public class HelperDragChildRecyclerView extends RecyclerView {
    public interface DragChildCallback {
        void onChildDragStart(View view, int position, MotionEvent motionEvent);

        void onDragEvent(MotionEvent motionEvent);
    }

    private DragChildCallback callback;
    private boolean dragging;
    private final GestureDetector longPressDetector;

    public HelperDragChildRecyclerView(Context context) {
        this(context, null);
    }

    public HelperDragChildRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelperDragChildRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        longPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null || callback == null) {
                    return;
                }
                int position = getChildAdapterPosition(child);
                if (position == NO_POSITION) {
                    return;
                }
                dragging = true;
                DragItemManager.getInstance().startDrag(position);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                HelperDragChildRecyclerView.super.dispatchTouchEvent(cancel);
                cancel.recycle();
                callback.onChildDragStart(child, position, e);
            }
        });
    }

    public void setHelperDragChildCallBack(DragChildCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragging) {
            longPressDetector.onTouchEvent(ev);
        }
        if (dragging) {
            if (callback != null) {
                callback.onDragEvent(ev);
            }
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                DragItemManager.getInstance().clear();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
