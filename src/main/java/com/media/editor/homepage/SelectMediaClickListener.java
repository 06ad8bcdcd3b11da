/*
 * Opens the resource picker on its image tab when tapped, connects its result to
 * MediaSelectedListener, and adds it through FragmentNavigator2. It then closes the fragment's
 * confirm dialog.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.selectResoure.fragment.SelectResFragment;

class SelectMediaClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    SelectMediaClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SelectResFragment selectFragment = SelectResFragment.newInstance(false, SelectResFragment.TAB_IMAGE, 1, 1, false);
        // the picker sets itself up when it is attached (no separate init step)
        selectFragment.setAddResListener(new MediaSelectedListener(this));
        // The result listener is attached before the picker is added to the navigator.
        FragmentNavigator2.addFragment(selectFragment, 0, 0, 0, 0);
        // The confirm dialog is closed only after the picker has been added.
        this.fragment.confirmDialog.dismiss();
    }
}
