package com.media.editor.selectResoure.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 底部已选列表（横向）的间距：首项左边 itemSpace，其余项之间 spanSpace。
 */
public class SelectedItemDecoration extends RecyclerView.ItemDecoration {
    private final int itemSpace;
    private final int spanSpace;

    public SelectedItemDecoration(int itemSpace, int spanSpace) {
        this.itemSpace = itemSpace;
        this.spanSpace = spanSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? itemSpace : spanSpace;
        RecyclerView.Adapter adapter = parent.getAdapter();
        outRect.right = adapter != null && position == adapter.getItemCount() - 1 ? itemSpace : 0;
    }
}
