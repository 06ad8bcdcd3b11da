/*
 * Receives row taps from the warning-list adapter and keeps the fragment that created it; a tap at
 * any position has no effect.
 */
package com.media.editor.homepage;

import com.media.editor.homepage.adapter.AccountDeleteAdapter;

class AccountDeleteItemListener implements AccountDeleteAdapter.ItemClickListener {

    final AccountDeleteFragment fragment;

    @Override
    public void onItemClick(int position) {}

    AccountDeleteItemListener(AccountDeleteFragment fragment) {
        this.fragment = fragment;
    }
}
