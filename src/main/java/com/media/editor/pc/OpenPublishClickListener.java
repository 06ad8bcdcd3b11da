/*
 * On a click, swaps the content of the activity's root frame for a new ComposeFragment.
 */
package com.media.editor.pc;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.publish.ComposeFragment;

class OpenPublishClickListener implements View.OnClickListener {

    final ExportActivity activity;

    OpenPublishClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        com.media.editor.publish.ComposeFragment fragment =
            new com.media.editor.publish.ComposeFragment();
        fragment.attachContext(activity.getBaseContext());

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rootFrameLayout, fragment);
        // Allowed even after the activity has saved its state; the swap is then lost if that state
        // is restored.
        transaction.commitAllowingStateLoss();
    }
}
