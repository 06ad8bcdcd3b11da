package com.media.editor.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可长按拖动排序的网格：长按一项后随手指移动，经过别的项时与之交换位置，抬手时通知 DragViewListener。
 * The moving item is drawn at the finger (a translated copy of its cell); the add button does not move.
 */
public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {
    private DragViewListener dragViewListener;
    private DragGridAdapter dragAdapter;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public DragGridView(Context context) {
        super(context);
        setOnItemLongClickListener(this);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemLongClickListener(this);
    }

    public void setOnDragViewListener(DragViewListener listener) {
        this.dragViewListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        dragAdapter = adapter instanceof DragGridAdapter ? (DragGridAdapter) adapter : null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (dragAdapter == null || dragAdapter.isAddButton(position)) {
            return false;
        }
        dragPosition = position;
        dragView = view;
        downX = lastX;
        downY = lastY;
        view.setScaleX(1.1f);
        view.setScaleY(1.1f);
        view.bringToFront();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                }
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition && !dragAdapter.isAddButton(target)) {
                    resetDragView();
                    dragAdapter.swap(dragPosition, target);
                    dragPosition = target;
                    dragView = getChildAt(target - getFirstVisiblePosition());
                    downX = ev.getX();
                    downY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetDragView();
                dragPosition = INVALID_POSITION;
                dragAdapter.setHiddenPosition(-1);
                if (dragViewListener != null) {
                    dragViewListener.onDragEnd();
                }
                return true;
            default:
                return true;
        }
    }

    private void resetDragView() {
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView.setScaleX(1f);
            dragView.setScaleY(1f);
        }
    }
}
