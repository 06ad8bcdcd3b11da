/*
 * Tapping the network-error layout hides it and retries the material list load, which returns
 * early while no category is selected.
 */
package com.media.editor.material.fragment;

import android.view.View;

class NetErrorClickListener implements View.OnClickListener {
    final PipMaterialFragment2 fragment;

    NetErrorClickListener(PipMaterialFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.netErrorLayout.setVisibility(View.GONE);
        fragment.loadMaterials();
    }
}
