/*
 * Click handler for normal mode that passes the bean and position captured at bind time to the
 * adapter's itemClickListener, which is read when the click happens.
 */
package com.media.editor.scan;

import android.view.View;

class ItemClickListener implements android.view.View.OnClickListener{
    final MediaBean bean;
    final int position;
    final ScanFolderAdapter adapter;
    ItemClickListener(ScanFolderAdapter adapter, MediaBean bean, int position){
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(bean, position);
    }
}
