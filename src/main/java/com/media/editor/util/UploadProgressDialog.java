package com.media.editor.util;

import android.app.Activity;

/**
 * The dialog after a home-page upload under the name the home page uses; see UploadShareDialog.
 */
public class UploadProgressDialog extends UploadShareDialog {

    public UploadProgressDialog(Activity activity) {
        super(activity);
    }
}
