/*
 * Click handler that shows the help screen through BaseFragment_MainEdit.showHelp, using the
 * fragment's context.
 */
package com.media.editor.mainedit;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

    final BaseFragment_MainEdit fragment;

    HelpClickListener(BaseFragment_MainEdit fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseFragment_MainEdit.showHelp(fragment.getContext());
    }
}
