/*
 * Maps the checked radio button id to a SelectResFragment tab constant (all, image, video or
 * draft) and calls switchTab with it. Each case returns at once, so at most one switch happens per
 * change.
 */
package com.media.editor.selectResoure.fragment;

import android.widget.RadioGroup;

import com.media.editor.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SelectResFragment fragment;

    TabCheckedListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.radioButton_tab_all:
                fragment.switchTab(SelectResFragment.TAB_ALL);
                return;
            case R.id.radioButton_tab_image:
                fragment.switchTab(SelectResFragment.TAB_IMAGE);
                return;
            case R.id.radioButton_tab_video:
                fragment.switchTab(SelectResFragment.TAB_VIDEO);
                return;
            case R.id.radioButton_tab_draft:
                fragment.switchTab(SelectResFragment.TAB_DRAFT);
                return;
            // Any other id switches nothing, for example the -1 that RadioGroup reports when the
            // check is cleared.
            default:
                return;
        }
    }
}
