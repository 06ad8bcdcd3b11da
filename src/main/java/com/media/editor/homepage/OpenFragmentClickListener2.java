/*
 * Pops the owning settings fragment off the fragment stack on click, which returns to the screen
 * beneath it.
 */
package com.media.editor.homepage;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;

class OpenFragmentClickListener2 implements View.OnClickListener {
    final MySettingFragment owner;

    OpenFragmentClickListener2(MySettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        BaseFragment.popFragment((Fragment)this.owner);
    }
}
