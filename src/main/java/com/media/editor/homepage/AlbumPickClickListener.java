/*
 * Opens the image picker from the home action sheet, set to select a single image.
 * AlbumPickResultListener carries the picker's result back to the fragment. The sheet is dismissed
 * only after the picker has been added.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.selectResoure.fragment.SelectResFragment;

class AlbumPickClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    AlbumPickClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectResFragment fragment1 = SelectResFragment.newInstance(false, SelectResFragment.TAB_IMAGE, 1, 1, false);
        // the picker sets itself up when it is attached (no separate init step)
        fragment1.setAddResListener(new AlbumPickResultListener(this));
        FragmentNavigator2.addFragment(fragment1, 0, 0, 0, 0);
        fragment.actionSheet.dismiss();
    }
}
