/*
 * Closes the loading dialog when cancel is clicked; dismiss also stops the loading animation.
 */
package com.media.editor.widget;

import android.view.View;

class LoadingCancelListener implements View.OnClickListener{
	final LoadingDialog owner;

    LoadingCancelListener(LoadingDialog owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
