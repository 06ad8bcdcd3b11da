/*
 * Handles a tap on one mix cell. It always notifies the adapter's item listener first. Only when
 * the tapped position differs from the current selection does it report the new and old positions
 * and the chosen bean to mixListener, and then record the new selection.
 */
package com.media.editor.material.adpter;

import android.view.View;

import com.media.editor.material.bean.PIPSettingMixBean;

class PIPSettingMixClickListener implements View.OnClickListener {
    final PIPSettingMixAdapter adapter;
    final int position;
    final PIPSettingMixBean.MixBean bean;

    PIPSettingMixClickListener(PIPSettingMixAdapter adapter, int position, PIPSettingMixBean.MixBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemSelected(position);
        }
        if (adapter.selectedPosition == position) {
            return;
        }
        adapter.mixListener.onMixSelectionChanged(position, adapter.selectedPosition);
        adapter.mixListener.onMixItemClick(bean);

        adapter.selectedPosition = position;
    }
}
