/*
 * Click handler for the help page's back icon: closes the help fragment it was built with through
 * the fragment navigator.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;

class HelpBackClickListener implements View.OnClickListener {
    final HelpFragment helpFragment;

    HelpBackClickListener(HelpFragment fragment){
        helpFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentNavigator2.close(helpFragment);
    }
}
