/*
 * Receives the category dialog result for a platform icon, storing a chosen category or hiding the
 * category row on cancel.
 */
package com.media.editor.publish;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

class PublishTipCallback implements PublishHelper.ResultCallback {
    final PublishIconClickListener owner;

    PublishTipCallback(PublishIconClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(@Nullable String result) {
        // A null or empty result is ignored, and the row keeps its current visibility.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        owner.iconView.categoryLayout.setVisibility(View.VISIBLE);
        // This writes into the platformData that PublishIconClickListener rebuilt just before
        // opening the dialog.
        owner.iconView.platformData.category = result;
    }

    @Override
    public void onCancel() {
        owner.iconView.categoryLayout.setVisibility(View.GONE);
    }
}
