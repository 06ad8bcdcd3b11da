package com.media.editor.helper;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/********************************************************
 * 给刷新容器接上下拉刷新 / 上拉加载：回调 ActionSheetListener 后，在 FINISH_DELAY 毫秒后收起刷新头/加载尾
 * （列表数据由回调方异步填充）。refreshOnly 为 true 时不开上拉加载。
 *******************************************************/
public class RefreshHelper {

    private static final int FINISH_DELAY = 1000;

    public interface ActionSheetListener {
        void onRefresh();

        void onLoadMore();
    }

    private final Context context;
    private final RefreshLayout refreshLayout;
    private ActionSheetListener listener;

    public RefreshHelper(Context context, RefreshLayout refreshLayout) {
        this(context, refreshLayout, false);
    }

    public RefreshHelper(Context context, RefreshLayout refreshLayout, boolean refreshOnly) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(!refreshOnly);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                if (listener != null) {
                    listener.onRefresh();
                }
                layout.finishRefresh(FINISH_DELAY);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (listener != null) {
                    listener.onLoadMore();
                }
                layout.finishLoadMore(FINISH_DELAY);
            }
        });
    }

    public RefreshHelper setListener(ActionSheetListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshHelper setCallback(ActionSheetListener listener) {
        return setListener(listener);
    }

    public RefreshHelper setOnRefreshListener(ActionSheetListener listener, boolean refreshOnly) {
        this.listener = listener;
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(!refreshOnly);
        }
        return this;
    }

    /* 代码触发一次刷新（显示刷新头并回调 onRefresh） */
    public void startRefresh() {
        if (refreshLayout != null && !refreshLayout.autoRefresh() && listener != null) {
            listener.onRefresh();
        }
    }
}
