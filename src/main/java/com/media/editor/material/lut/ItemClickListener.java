/*
 * Click handler that recovers the LutViewHolder stored as the row's tag and asks the fragment to
 * select that row by position and name.
 */
package com.media.editor.material.lut;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final LutDialogFragment fragment;

    ItemClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LutViewHolder holder = (LutViewHolder) view.getTag();
        fragment.selectItem(holder.position, holder.nameText.getText().toString(), false);
    }
}
