/*
 * Click handler that ignores which view was tapped and always calls the owning selection
 * fragment's showAiAlbum method.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SelectResFragment fragment;

    ActionClickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.showAiAlbum();
    }
}
