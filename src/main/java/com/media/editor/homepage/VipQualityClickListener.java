/*
 * Row click handler created in VipQualityAdapter.onBindViewHolder. It reads the adapter's listener
 * at click time, passes it the row's QualityItem, and does nothing when no listener is set.
 */
package com.media.editor.homepage;

import android.view.View;

class VipQualityClickListener implements View.OnClickListener {
    final VipQualityAdapter adapter;
    final QualityItem quality;

    VipQualityClickListener(VipQualityAdapter vipQualityAdapter, QualityItem qualityItem) {
        adapter = vipQualityAdapter;
        quality = qualityItem;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onQualityClick(quality);
        }
    }
}
