/*
 * Opens a fresh tag dialog over the compose fragment and wires its two listeners. Confirmed tags
 * go through TagSelectedCallback, and single typed or picked topics go through TagInputCallback.
 * Both write their results back into the fragment.
 */
package com.media.editor.publish;

import android.util.Log;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.dialog.TagDialog;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.StatisticsHelper;

class TagClickListener implements View.OnClickListener {

    final ComposeFragment fragment;

    TagClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isReEditing is set before the throttle check, so even a click refused within 1000 ms
        // marks the fragment as re-editing.
        fragment.isReEditing = true;
        if (!ClickThrottle.getInstance().isClickAllowed(1000L)) {
            return;
        }
        // Each click builds a new TagDialog; any earlier one is first removed from the child
        // fragment manager, so only one instance stays attached.
        if (fragment.composeInfo == null) {
            Log.d("mtest", "dialogFragment new");
            fragment.composeInfo = TagDialog.newInstance();
        } else {
            fragment.getChildFragmentManager().beginTransaction().remove(fragment.composeInfo).commit();
            fragment.composeInfo = null;
            fragment.composeInfo = TagDialog.newInstance();
        }

        // The character counter is shown and refreshed from the current title before the dialog
        // opens.
        if (fragment.textNumText != null) {
            fragment.textNumText.setVisibility(View.VISIBLE);
            if (fragment.titleEditText != null) {
                fragment.updateTitleCount(fragment.titleEditText.getText());
            }
        }

        fragment.skipTopicParse = false;
        // A clone is passed, so preselection changes inside the dialog do not write straight into
        // selectedTagArray.
        if (fragment.selectedTagArray != null) {
            fragment.composeInfo.setPreselected(fragment.selectedTagArray.clone());
        }

        fragment.composeInfo.setResultListener(new TagSelectedCallback(this));
        fragment.composeInfo.updateTags(null);
        Log.d("mtest", "dialogFragment show");
        fragment.composeInfo.show(fragment.getChildFragmentManager(), "MediaTagDialog");
        // The input listener is attached after show, while the result listener is set before it.
        fragment.composeInfo.setTagDialogListener(new TagInputCallback(this));

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qedit_composed_click_tag");
        }
    }
}
