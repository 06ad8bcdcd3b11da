/*
 * Visibility listener that only writes a debug log line, tagged FragmentPIPMaterialList, each time
 * the material helper reports hidden or shown; it changes no state of its owner.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialBaseHelper;
import common.logger.Logger2;

class MaterialVisibilityLogger implements MaterialBaseHelper.VisibilityListener {
    final FragmentPIPMaterialList owner;

    MaterialVisibilityLogger(FragmentPIPMaterialList list) {
        this.owner = list;
    }

    @Override
    public void onHidden() {
        Logger2.debug("FragmentPIPMaterialList", "官方素材 onHide");
    }

    @Override
    public void onShown() {
        Logger2.debug("FragmentPIPMaterialList", "官方素材 SHOW");
    }
}
