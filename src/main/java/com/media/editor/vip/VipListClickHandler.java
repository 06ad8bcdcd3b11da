/*
 * Forwards a tap on one VIP plan row to the adapter's listener, passing the position and bean
 * captured at bind time; taps are ignored while no listener is set.
 */
package com.media.editor.vip;

import android.view.View;

class VipListClickHandler implements View.OnClickListener {
    final int position;
    final VipListBean.ListBean bean;
    final VipListAdapter adapter;
    
    VipListClickHandler(VipListAdapter adapter, int position, VipListBean.ListBean listBean) {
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
