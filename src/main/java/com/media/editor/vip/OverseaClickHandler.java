/*
 * Forwards a tap on one oversea VIP plan row to the adapter's listener, passing the row position
 * and bean captured at bind time; while no listener is set, the tap is dropped.
 */
package com.media.editor.vip;

import android.view.View;

class OverseaClickHandler implements View.OnClickListener {
    final int position;
    final VipListOverSeaBean.ListBean bean;
    final VipOverseaListAdapter adapter;
    
    OverseaClickHandler(VipOverseaListAdapter adapter, int position, VipListOverSeaBean.ListBean listBean) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.bean = listBean;
    }
    
    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(this.position, this.bean);
        }
    }
}
