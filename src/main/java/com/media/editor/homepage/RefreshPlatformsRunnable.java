/*
 * Rebuilds both platform lists from platformStates: an entry with state 0 is added as bound and
 * every other entry as unbound, then the progress dialog is closed.
 */
package com.media.editor.homepage;

import java.util.Iterator;
import java.util.Map;

class RefreshPlatformsRunnable implements Runnable {
    final MySettingFragment fragment;

    final String platform;


    RefreshPlatformsRunnable(MySettingFragment fragment, String platform) {
        this.fragment = fragment;
        this.platform = platform;
    }

    @Override
    public void run() {
        // Both containers are emptied first, so running this again does not duplicate rows.
        fragment.bindingContainer.removeAllViews();
        fragment.unbindingContainer.removeAllViews();
        Iterator iterator = fragment.platformStates.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if ((Integer)entry.getValue() == 0) {
                fragment.addBoundPlatform((String)entry.getKey());
            } else {
                // Each unbound row gets the platform passed at construction in addition to its own
                // name.
                fragment.addUnboundPlatform((String)entry.getKey(), this.platform);
            }
        }

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

    }
}
