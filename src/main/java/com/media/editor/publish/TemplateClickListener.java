/*
 * Hides the toast layout and opens TemplateFragment for the compose fragment's pendingTitle.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.material.fragment.TemplateFragment;

class TemplateClickListener implements View.OnClickListener {
    final ComposeFragment fragment;

    TemplateClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.toastLayout != null) {
            fragment.toastLayout.setVisibility(View.GONE);
        }

        // The local variable named fragment shadows the field, so this.fragment is needed to reach
        // the compose fragment.
        TemplateFragment fragment = TemplateFragment.newInstance(this.fragment.pendingTitle);
        FragmentNavigator2.open(fragment, 0, 0, 0, 0);
    }
}
