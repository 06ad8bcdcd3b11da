package com.media.editor.selectResoure.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;

/**
 * 相册下拉列表的状态布局，内容是 R.id.albumListRecyclerView。refreshState() 按列表是否有相册切换空页/内容。
 */
public class AlbumListPageStateLayout extends PageStateLayout {
    public AlbumListPageStateLayout(Context context) {
        super(context);
    }

    public AlbumListPageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumListPageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshState() {
        RecyclerView list = (RecyclerView) findViewById(R.id.albumListRecyclerView);
        RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }
}
