/*
 * Scale-mode click handler that moves the single highlight to its holder and announces the
 * selection on the event bus.
 */
package com.media.editor.scan;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;

class SelectClickListener implements android.view.View.OnClickListener{
    final MediaBean bean;
    final ScanFolderAdapter.ItemViewHolder holder;
    final ScanFolderAdapter adapter;
    SelectClickListener(ScanFolderAdapter adapter,ScanFolderAdapter.ItemViewHolder holder, MediaBean bean){
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }
    @Override
    public void onClick(View v) {
        // Clicking the holder that is already highlighted does nothing, so no duplicate event is
        // posted.
        if(adapter.selectedHolder == holder)return;//已经选中
        if(adapter.selectedHolder != null){
            adapter.setSelectedState(adapter.selectedHolder,false);
        }
        adapter.setSelectedState(holder,true);
        adapter.selectedHolder = holder;
        adapter.selectedPath = bean.path;
        // Fills the adapter's shared event object, not a new one, before posting it.
        adapter.selectEvent.path = bean.path;
        adapter.selectEvent.mediaBean = bean;
        EventBusHelper.post(adapter.selectEvent);
    }
}
