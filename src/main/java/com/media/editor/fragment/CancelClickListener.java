/*
 * Closes the cover retry dialog without changing anything, reaching the dialog through the retry
 * listener's fragment.
 */
package com.media.editor.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final RetryClickListener2 owner;

    CancelClickListener(RetryClickListener2 retryListener)
    {
    	owner = retryListener;
    }

    @Override
    public void onClick(View view)
    {
    	owner.owner.retryDialog.dismiss();
    }

}
