/*
 * Back button handler that only unregisters its SelectItemsFragment from FragmentNavigator2,
 * leaving the static selection list untouched.
 */
package com.media.editor.fragment;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final SelectItemsFragment fragment;

    ReturnClickListener(SelectItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.unregister(fragment);
    }
}
