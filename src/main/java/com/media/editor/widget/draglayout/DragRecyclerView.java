/*
 * A RecyclerView whose chained setters collect an adapter, a layout manager, data, listeners and a
 * drag mode. setUpDragLayout then pushes all of these into the DragAdapter and attaches an
 * ItemTouchHelper driven by a DragCallback. The setters only store values, so they must be called
 * before setUpDragLayout, which also needs a non-null adapter. attachAdapter registers this view
 * as the adapter's start-drag listener, so a drag the adapter starts comes back through startDrag
 * to the touch helper.
 */
package com.media.editor.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.media.editor.widget.draglayout.adapter.DataAdapter;
import com.media.editor.widget.draglayout.adapter.DragAdapter;
import com.media.editor.widget.draglayout.listener.DragCallback;
import com.media.editor.widget.draglayout.listener.OnItemClickListener;
import com.media.editor.widget.draglayout.listener.OnItemMovedListener;
import com.media.editor.widget.draglayout.listener.OnItemRemovedListener;
import com.media.editor.widget.draglayout.listener.OnLongPressListener;
import com.media.editor.widget.draglayout.listener.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class DragRecyclerView extends RecyclerView implements OnStartDragListener {

    private DragAdapter dragAdapter;
    private List datas;
    private OnItemClickListener itemClickListener;
    private OnLongPressListener longPressListener;
    private OnItemRemovedListener itemRemovedListener;
    private OnItemMovedListener itemMovedListener;

    private ItemTouchHelper itemTouchHelper;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The default mode 1 goes to both the adapter and the DragCallback during setup; changing it
     * later does not reach either.
     */
    private int dragMode = 1;

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike attachAdapter, this does not register the view as the start-drag listener.
     */
    public DragRecyclerView setDragAdapter(DragAdapter dragAdapter) {
        this.dragAdapter = dragAdapter;
        return this;
    }

    public DragRecyclerView setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
        return this;
    }

    /**
     * 高度以 AT_MOST 和极大值测量，使所有条目都能展开
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is 536,870,911, which fits in the size bits of a MeasureSpec; the
        // parent's height spec is ignored completely.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * The list is stored as given, without a copy, and handed to the adapter only in
     * setUpDragLayout.
     */
    public DragRecyclerView setDatas(List datas) {
        this.datas = datas;
        return this;
    }

    public DragRecyclerView setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public DragRecyclerView setLongPressListener(OnLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
        return this;
    }

    public DragRecyclerView setItemRemovedListener(OnItemRemovedListener itemRemovedListener) {
        this.itemRemovedListener = itemRemovedListener;
        return this;
    }

    public DragRecyclerView setItemMovedListener(OnItemMovedListener itemMovedListener) {
        this.itemMovedListener = itemMovedListener;
        return this;
    }

    public DragRecyclerView setDragMode(int dragMode) {
        this.dragMode = dragMode;
        return this;
    }

    public DragRecyclerView attachAdapter(DragAdapter dragAdapter) {
        this.dragAdapter = dragAdapter;
        if (this.dragAdapter != null) {
            this.dragAdapter.setOnStartDragListener(this);
        }
        return this;
    }

    public void setUpDragLayout() {
        setAdapter(dragAdapter);

        // With no manager supplied, a horizontal layout that is not reversed is used.
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        setLayoutManager(linearLayoutManager);

        dragAdapter.setDragMode(dragMode);

        // Data and each listener are applied only when set, so anything the adapter already holds
        // is left alone.
        if (datas != null) {
            dragAdapter.setDatas(datas);
        }

        if (itemClickListener != null) {
            dragAdapter.setOnItemClickListener(itemClickListener);
        }

        if (longPressListener != null) {
            dragAdapter.setOnLongPressListener(longPressListener);
        }

        if (itemRemovedListener != null) {
            dragAdapter.setOnItemRemovedListener(itemRemovedListener);
        }

        if (itemMovedListener != null) {
            dragAdapter.setOnItemMovedListener(itemMovedListener);
        }

        DragCallback dragCallback = new DragCallback(dragAdapter, dragMode);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(this);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // itemTouchHelper exists only after setUpDragLayout has run.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * 重置拖拽状态
     */
    public void resetDrag() {
        if (dragAdapter != null) {
            dragAdapter.reset();
        }
    }

    /**
     * 获取长按模式
     */
    public boolean getLongPressMode() {
        boolean longPressMode = false;
        RecyclerView.Adapter adapter = getAdapter();
        // This checks the adapter currently attached to the view, not the stored field, and
        // returns false when there is none or it is not a DragAdapter.
        if (adapter instanceof DragAdapter) {
            longPressMode = ((DragAdapter) adapter).isLongPressMode();
        }
        return longPressMode;
    }

    public void addItem(Object data) {
        // New items are inserted at position 0, the front of the list.
        dragAdapter.addItem(0, data);
    }

    public List getDatas() {
        // The attached adapter's live list is preferred; the stored list is returned only when the
        // adapter is not a DataAdapter.
        if (getAdapter() instanceof DataAdapter) {
            return ((DataAdapter) getAdapter()).getDatas();
        }
        return datas;
    }

    public void setDatasAndNotify(List datas) {
        // The argument must be non-null. The copy keeps later changes to the caller's list out of
        // the adapter; with no adapter yet, the copy waits for setup.
        this.datas = new ArrayList<>(datas);
        if (dragAdapter != null) {
            dragAdapter.setDatas(this.datas);
        }
    }

}
