/*
 * Replaces the pager's pages with a single page holding the given list and tells the pager adapter
 * to redraw, so every subtitle is on page zero.
 */
package com.media.editor.material.fragment;

import java.util.ArrayList;

class SubtitleListUpdateTask implements Runnable {
    final SubtitleListFragment owner;
    final ArrayList list;

    SubtitleListUpdateTask(SubtitleListFragment owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.pages.clear();
        owner.pages.add(list);
        owner.pagerAdapter.notifyDataSetChanged();
    }
}
