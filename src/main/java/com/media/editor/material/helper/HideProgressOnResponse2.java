/*
 * Posted to the UI thread once the typeface-list request answers, it hides the callback's progress
 * bar; null means none was passed.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressOnResponse2 implements Runnable {
    final TypefaceListCallback callbackOwner;

    HideProgressOnResponse2(final TypefaceListCallback owner) {
        this.callbackOwner = owner;
    }

    @Override
    public void run() {
        if (callbackOwner.progressBar != null)
            callbackOwner.progressBar.setVisibility(View.GONE);
    }
}
