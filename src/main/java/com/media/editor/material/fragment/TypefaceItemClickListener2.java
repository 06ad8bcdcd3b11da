/*
 * Reacts to a font list click by reading the status of the fragment's beanList entry at the
 * clicked index: NONE starts a download through the fragment, DOWNLOADING is ignored, and LOADED
 * marks the bean passed in by the adapter as LOADED.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adpter.TypefaceRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;

class TypefaceItemClickListener2 implements TypefaceRecyclerAdapter.OnTypefaceItemClickListener {
    final FragmentFontTypefaceRecyclerV fragment;

    TypefaceItemClickListener2(FragmentFontTypefaceRecyclerV fontTypefaceRecyclerV) {
        this.fragment = fontTypefaceRecyclerV;
    }

    @Override
    public void onItemClick(int i, TypefaceBean.ListBean listBean, View view) {
        // Indexes at or past the list size are ignored; the status is read from beanList, while
        // the LOADED branch writes to the passed-in bean.
        if (i < this.fragment.beanList.size()) {
            TypefaceBean.ListBean clickedBean = this.fragment.beanList.get(i);
            switch (clickedBean.getDownloadStatus()) {
                case NONE:
                    this.fragment.startDownload(clickedBean, view);
                    return;
                case DOWNLOADING:
                    return;
                case LOADED:
                    listBean.setDownloadStatus(DownloadStatus.LOADED);
                    return;
                default:
                    return;
            }
        }
    }
}
