/*
 * Posted to the UI thread after a failed typeface-list request, it hides the callback's progress
 * bar if one was given.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressOnFailure2 implements Runnable {
    final TypefaceListCallback callbackOwner;

    HideProgressOnFailure2(final TypefaceListCallback owner) {
        this.callbackOwner = owner;
    }

    @Override
    public void run() {
        if (callbackOwner.progressBar != null)
            callbackOwner.progressBar.setVisibility(View.GONE);
    }
}
