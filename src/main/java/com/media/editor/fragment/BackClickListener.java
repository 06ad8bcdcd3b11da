package com.media.editor.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Back/cancel button of a page on the stack (separate preview, cover picker, cover editor):
 * closes the page without saving.
 */
class BackClickListener implements View.OnClickListener {

    final Fragment fragment;

    BackClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.remove(fragment);
    }
}
