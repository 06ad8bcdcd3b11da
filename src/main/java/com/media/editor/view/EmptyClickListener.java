/*
 * Click listener that does nothing; attaching it makes a view clickable so that taps on it are
 * consumed.
 */
package com.media.editor.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final EditTopBar parentBar;
   EmptyClickListener(EditTopBar parentBar){
        this.parentBar = parentBar;
    }

    @Override
    public void onClick(View v) {

    }

}
