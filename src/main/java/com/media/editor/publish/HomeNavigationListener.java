/*
 * Dialog callback for ComposeFragment with only one action: a home click logs one of two
 * statistics events. Confirm and cancel do nothing.
 */
package com.media.editor.publish;

import com.media.editor.MediaApplication;
import com.media.editor.helper.DialogHelper;
import com.media.editor.helper.StatisticsHelper;

class HomeNavigationListener implements DialogHelper.DialogCallback
{
    final ComposeFragment publishFragment;

    HomeNavigationListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onConfirm()
    {
    }

    @Override
    public void onHomeClick()
    {
        // previewState 1 picks QEdit_compose_ed_home, and any other value picks
        // QEdit_compose_ing_home.
        boolean edited = this.publishFragment.previewState == 1;
        if (!MediaApplication.isOverSea())
        {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), edited ? "QEdit_compose_ed_home" : "QEdit_compose_ing_home");
        }
    }

    @Override
    public void onCancel()
    {
    }
}
