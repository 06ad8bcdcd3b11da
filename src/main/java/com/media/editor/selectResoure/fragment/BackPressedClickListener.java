/*
 * Click handler that routes a tap on its view to the selection fragment's own onBackPressed
 * method, not to the activity's.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

class BackPressedClickListener implements View.OnClickListener {
    final SelectResFragment fragment;

    BackPressedClickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.onBackPressed();
    }
}
