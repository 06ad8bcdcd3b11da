/*
 * Click listener for the player dialog's author area. It holds the owning fragment so that a click
 * can read that fragment's current recommendation.
 */
package com.media.editor.flowWindow;

import android.text.TextUtils;
import android.view.View;

class AuthorClickListener implements View.OnClickListener {
    final IndependentPlayerFragment owner;

    AuthorClickListener(IndependentPlayerFragment independentPlayerFragment) {
        this.owner = independentPlayerFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.recommend != null) {
            TextUtils.isEmpty(this.owner.recommend.qid);
        }
    }
}
