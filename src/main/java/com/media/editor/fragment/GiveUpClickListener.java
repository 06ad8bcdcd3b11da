/*
 * Abandons the current cover when the give-up button in the retry dialog is pressed. It closes the
 * dialog, brings back the frame selector, deletes the saved cover file and clears the cover held
 * by TitleMediaController, then restores the controls to their pre-selection state.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.util.FileUtil;
import com.media.editor.video.TitleMediaController;

import java.io.File;

class GiveUpClickListener implements View.OnClickListener {

	final RetryClickListener2 owner;

    GiveUpClickListener(RetryClickListener2 retryListener)
    {
        owner = retryListener;
    }

    @Override
    public void onClick(View view)
    {
    	owner.owner.retryDialog.dismiss();
    	owner.owner.coverView.setVisibility(View.VISIBLE);
    	owner.owner.coverImage.setImageBitmap(null);
    	owner.owner.coverImage.setVisibility(View.GONE);

        // Same path CoverFragment builds from the log name, so deleting it stops the cover from
        // being restored next time the view is created.
        String filepath = FileUtil.getDirPath("cover") + File.separator + FlowLogToFile.getInstance().getLogName() + "_cover" + ".png";
        File coverfile = new File(filepath);
        if (coverfile.exists())
            coverfile.delete();

        TitleMediaController.getInstance().clearCover();
    	owner.owner.changeText.setVisibility(View.INVISIBLE);
    	owner.owner.editText.setVisibility(View.VISIBLE);
    	owner.owner.notifyText.setVisibility(View.VISIBLE);
    }

}
