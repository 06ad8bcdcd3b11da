/*
 * Receives group header events from CardScrollView; a selection is only logged.
 */
package com.media.editor.view.cardrecycle;

import android.util.Log;
import android.view.View;

class TypeClickHandler implements CardScrollView.TypeClickListener {

    final CardFoldFragment host;

    TypeClickHandler(CardFoldFragment host) {
        this.host = host;
    }

    @Override
    public void onTypeSelected(int groupIndex, View view, boolean fromTouch, boolean fromUser) {
        Log.d("----->", "type onClick groupIndex=" + groupIndex);
    }

    /**
     * Returns false for every group, whether the click came from touch or from the user.
     */
    @Override
    public boolean interceptTypeClick(int groupIndex, View view, boolean fromTouch, boolean fromUser) {
        return false;
    }
}
