/*
 * Click handler for typeface list items that acts on the download state of the bean at the clicked
 * position in the dialog's beanList.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adpter.TypefaceRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;

class RecyclerItemDownloadListener implements TypefaceRecyclerAdapter.OnTypefaceItemClickListener {
    final FragmentDialogFontTypefaceRecyclerV adapter;

    RecyclerItemDownloadListener(FragmentDialogFontTypefaceRecyclerV adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position, TypefaceBean.ListBean bean, View realView) {

        // A position past the end of beanList is ignored, so a stale click cannot index out of
        // range.
        if (position < adapter.beanList.size()) {
            TypefaceBean.ListBean typefaceBean = adapter.beanList.get(position);
            // NONE starts a download and DOWNLOADING does nothing. LOADED sets the state on the
            // bean passed in, not on the list entry. Any other state matches no case and does
            // nothing.
            switch (typefaceBean.getDownloadStatus()) {
                case NONE:
                    adapter.startDownload(typefaceBean, realView);
                    break;
                case DOWNLOADING:
                    break;
                case LOADED:
                    bean.setDownloadStatus(DownloadStatus.LOADED);
                    break;
            }
        }
    }
}
