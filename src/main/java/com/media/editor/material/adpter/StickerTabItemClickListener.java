/*
 * Handles a tap on one sticker cell. It first notifies the adapter's optional listener; then,
 * unless the cell is already selected, it tells the list fragment about the change and asks it to
 * apply the material.
 */
package com.media.editor.material.adpter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.material.bean.PIPMaterialBean;

class StickerTabItemClickListener implements View.OnClickListener {
    final StickerTabItemAdapter owner;
    final int position;
    final RecyclerView.ViewHolder holder;
    final PIPMaterialBean bean;

    StickerTabItemClickListener(StickerTabItemAdapter ownerRef, int posRef, RecyclerView.ViewHolder viewholderRef, PIPMaterialBean beanRef) {
        this.owner = ownerRef;
        this.position = posRef;
        this.holder = viewholderRef;
        this.bean = beanRef;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(this.position, this.holder.itemView);
        }
        // Tapping the selected cell again stops here, after the listener has already been told.
        if (owner.selectedPosition == position){
            return;
        }
        // Called before selectedPosition changes, so the fragment receives the new position and
        // the previous one, which is -1 on the first selection.
        owner.fragment.onTabItemChanged(position, owner.selectedPosition);
        // Selected before the material is handled, so a refusal or a failed download can clear it.
        owner.selectedPosition = position;
        owner.fragment.onMaterialSelected(bean);
    }

}
