package com.media.editor.selectResoure.fragment;

import com.media.editor.helper.RefreshHelper;

/**
 * Pull to refresh drops the cached list, so refreshList has to load it again.
 */
class RefreshCallback implements RefreshHelper.ActionSheetListener {


    final BaseSelectFragment fragment;

    RefreshCallback(BaseSelectFragment selectFragment) {
        fragment = selectFragment;
    }


    @Override
    public void onRefresh() {
        fragment.clearSelection();
        fragment.refreshList();
    }


    @Override
    public void onLoadMore() {
    }
}
