/*
 * Forwards a radio group check to the matching tab button, so that button's own click listener
 * does the switching: officialRadio clicks officialButton and officialPhotoRadio clicks
 * officialPhotoButton. Any other checked id, including -1 when the group is cleared, does nothing.
 */
package com.media.editor.material.fragment;

import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FragmentPIPMaterialList owner;

    RadioCheckedListener(FragmentPIPMaterialList list) {
        this.owner = list;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == this.owner.officialRadio.getId()) {
            this.owner.officialButton.performClick();
        } else if (checkedId == this.owner.officialPhotoRadio.getId()) {
            this.owner.officialPhotoButton.performClick();
        }
    }
}
