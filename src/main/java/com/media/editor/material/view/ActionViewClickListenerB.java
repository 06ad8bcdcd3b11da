/*
 * Click listener that keeps the MaterialControlActionViewHelper it was built with in a final field
 * for use by its onClick.
 */
package com.media.editor.material.view;

import android.view.View;

class ActionViewClickListenerB implements View.OnClickListener {

    final MaterialControlActionViewHelper helper;

    ActionViewClickListenerB(MaterialControlActionViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
    }

}
