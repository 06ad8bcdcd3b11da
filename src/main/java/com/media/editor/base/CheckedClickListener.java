/*
 * Click listener that dismisses the ActionDialog first, then runs connected or disconnected
 * according to whether Tools reports a network at the moment of the click.
 */
package com.media.editor.base;

import android.view.View;

import com.media.editor.Course.Tools;

class CheckedClickListener implements View.OnClickListener {
    final ActionDialog dialog;
    final Runnable connected;
    final Runnable disconnected;
    CheckedClickListener(ActionDialog dialog, Runnable connected, Runnable disconnected){
        this.dialog = dialog;
        this.connected = connected;
        this.disconnected = disconnected;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The check uses the context of the dialog's contentView.
        if(Tools.isNetworkAvailable(dialog.contentView.getContext())){
            connected.run();
        }else{
            disconnected.run();
        }
    }
}
