/*
 * Hides the toast, requires share login, then hands the video and the typed title to ShareManager
 * together with the fragment's course, source, type and template fields.
 */
package com.media.editor.publish;

import android.view.View;

import com.qihoo.share.core.ShareManager;

class ShareClickListener2 implements View.OnClickListener {
    final ComposeFragment fragment;

    ShareClickListener2(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.toastLayout != null) {
            fragment.toastLayout.setVisibility(View.GONE);
        }

        if (!fragment.checkShareLogin()) {
            return;
        }
        // Without a title edit text, an empty title is passed.
        String title = "";
        if (fragment.titleEditText != null) {
            title = fragment.titleEditText.getText().toString();
        }
        // The first argument is pendingTitle, the same field CoverSelectClickListener checks as a
        // file path.
        ShareManager
                .getInstance(fragment.getActivity())
                .share(fragment.pendingTitle, title, fragment.isUploadCourse, fragment.fromSource, fragment.composeFromType, fragment.templateIdArg, fragment.courseIdValue);
    }
}
