/*
 * Handles tab selection on BeautifyTabFragment. It records the chosen tab's text and hides or
 * shows the LUT name on the cached preview view.
 */
package com.media.editor.material.fragment;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import common.logger.Logger2;

class BeautifyTabSelectListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    final BeautifyTabFragment owner;

    BeautifyTabSelectListener(BeautifyTabFragment owner1) {
        this.owner = owner1;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        owner.selectedTab = tab.getText().toString();
        Logger2.log("test4", "" + owner.selectedTab);
        // Matching is done by localized text, so tab titles must be exactly these string
        // resources, as addTabTitles adds them.
        if (ResourceUtil.getString(R.string.huazhi).equals(owner.selectedTab)) {
            // Both branches act only after showLutFragment has run, since that is where
            // lutFragment and previewView are set.
            if (owner.lutFragment != null) {

                if (owner.previewView != null) {
                    owner.previewView.removeLutName();
                }

            }
        } else if (ResourceUtil.getString(R.string.filter).equals(owner.selectedTab)) {
            if (owner.lutFragment != null) {
                if (owner.previewView != null) {
                    owner.previewView.showLutName();
                }
            }

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
