/*
 * A RecyclerView that lays its items out in a grid through an ItemAdapter and a
 * DragGridLayoutManager, configured with chained setters that only store values. setUp sets the
 * adapter and layout manager, then passes the stored data and each listener that was set into the
 * adapter. It needs a non-null adapter and must run before updateItem. Item lists are read back
 * from the attached adapter when it is a DataAdapter.
 */
package com.media.editor.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.widget.draglayout.adapter.DataAdapter;
import com.media.editor.widget.draglayout.adapter.ItemAdapter;
import com.media.editor.widget.draglayout.listener.DataSizeChangeListener;
import com.media.editor.widget.draglayout.listener.OnItemClickListener;
import com.media.editor.widget.draglayout.listener.OnItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

public class UnsignedRecyclerView extends RecyclerView {

    private ItemAdapter unsignedAdapter;
    private DragGridLayoutManager gridLayoutManager;
    private List datas;
    private OnItemRemovedListener itemRemovedListener;
    private OnItemClickListener itemClickListener;
    private DataSizeChangeListener dataSizeListener;

    public UnsignedRecyclerView(Context context) {
        super(context);
    }

    public UnsignedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnsignedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnsignedRecyclerView setUnsignedAdapter(ItemAdapter unsignedAdapter) {
        this.unsignedAdapter = unsignedAdapter;
        return this;
    }

    public UnsignedRecyclerView setGridLayoutManager(DragGridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
        return this;
    }

    public UnsignedRecyclerView setDatas(List datas) {
        this.datas = datas;
        return this;
    }

    public UnsignedRecyclerView setItemRemovedListener(OnItemRemovedListener itemRemovedListener) {
        this.itemRemovedListener = itemRemovedListener;
        return this;
    }

    public UnsignedRecyclerView setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public UnsignedRecyclerView setDataSizeListener(DataSizeChangeListener dataSizeListener) {
        this.dataSizeListener = dataSizeListener;
        return this;
    }

    /**
     * Same effect as setUnsignedAdapter: it only stores the adapter, and setUp attaches it.
     */
    public UnsignedRecyclerView attachAdapter(ItemAdapter unsignedAdapter) {
        this.unsignedAdapter = unsignedAdapter;
        return this;
    }

    public void setUp() {
        setAdapter(unsignedAdapter);

        // The default is a vertical four-column grid, whose own measuring sizes the view from its
        // row count when the height is not fixed.
        if (gridLayoutManager == null) {
            gridLayoutManager = new DragGridLayoutManager(getContext(), 4);
        }
        setLayoutManager(gridLayoutManager);

        // Data and listeners are applied only when set, leaving the adapter's own values
        // otherwise.
        if (datas != null) {
            unsignedAdapter.setDatas(datas);
        }

        if (itemRemovedListener != null) {
            unsignedAdapter.setOnItemRemovedListener(itemRemovedListener);
        }

        if (itemClickListener != null) {
            unsignedAdapter.setOnItemClickListener(itemClickListener);
        }

        if (dataSizeListener != null) {
            unsignedAdapter.setOnDataSizeChangeListener(dataSizeListener);
        }
    }

    public void addItem(Object data) {
        // Before an adapter is set this is a no-op and the item is dropped.
        if (unsignedAdapter != null) {
            unsignedAdapter.addItem(data);
        }
    }

    public void updateItem(int position, Object data) {
        // Unlike addItem, this has no null check, so an adapter must already be set.
        unsignedAdapter.updateItem(position, data);
    }

    public List getDatas() {
        // The attached adapter's live list is preferred over the stored one.
        if (getAdapter() instanceof DataAdapter) {
            return ((DataAdapter) getAdapter()).getDatas();
        }
        return datas;
    }

    public void setDatasAndNotify(List datas) {
        // The copy keeps later changes to the caller's list out of the adapter; the argument must
        // be non-null.
        this.datas = new ArrayList<>(datas);
        if (unsignedAdapter != null) {
            unsignedAdapter.setDatas(this.datas);
        }
    }

}
