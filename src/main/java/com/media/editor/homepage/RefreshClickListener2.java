/*
 * Click handler that forwards each tap to the fragment's countClicksForUpdate method.
 */
package com.media.editor.homepage;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final AboutFragment fragment;

    RefreshClickListener2(AboutFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.countClicksForUpdate();
    }
}
