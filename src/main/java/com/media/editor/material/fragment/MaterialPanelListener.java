/*
 * Mirrors the material panel's visibility onto the classify fragment's loading flag. Showing the
 * panel sets it true and hiding the panel sets it false. Both do nothing while classifyFragment is
 * null.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialBaseHelper;

class MaterialPanelListener implements MaterialBaseHelper.VisibilityListener {
    final PipMaterialFragment owner;

    MaterialPanelListener(PipMaterialFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onShown() {
        if (owner.classifyFragment != null) {
            owner.classifyFragment.setLoading(true);
        }
    }

    @Override
    public void onHidden() {
        if (owner.classifyFragment != null) {
            owner.classifyFragment.setLoading(false);
        }
    }
}
