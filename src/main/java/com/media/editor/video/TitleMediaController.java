/*
 * A lazily created singleton that ties the base credit controller to the title slot. Creating
 * reuses the current credit by pointing it at the new clip, or makes a new one, then seeks to the
 * start and stores it with skip false. Clearing blanks the clip and removes the title from the
 * settings.
 */
package com.media.editor.video;

import com.media.editor.video.data.QEMediaCredit;

public class TitleMediaController extends TitleAndTailerController {
    private static TitleMediaController instance;

    private TitleMediaController() {
    }

    public static TitleMediaController getInstance() {
        if (instance == null) {
            instance = new TitleMediaController();
        }
        return instance;
    }

    @Override
    public void createAndSetMediaCredit(String imagePath) {
        if (mMediaCredit == null) {
            mMediaCredit = new QEMediaCredit(imagePath);
        } else {
            mMediaCredit.setClip(imagePath);
        }
        PlayerLayoutControler.getInstance().seekTo(0);
        VideoSettingController.getInstance().setMediaTitle(mMediaCredit, false);
    }

    @Override
    public void clearMediaCredit() {
        if (mMediaCredit != null) {
            // The credit object is kept with an empty clip, so a later create reuses it rather
            // than building a new one.
            mMediaCredit.setClip("");
        }
        VideoSettingController.getInstance().setMediaTitle(null, false);
    }
}
