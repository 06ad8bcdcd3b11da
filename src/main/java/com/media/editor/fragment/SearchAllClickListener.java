/*
 * Opens the select-items screen for one folder when its "search all" row is tapped, passing the
 * source's unfiltered video and image lists, which showSelectItems then filters. Null package
 * names and names become empty strings.
 */
package com.media.editor.fragment;

import android.view.View;

class SearchAllClickListener implements View.OnClickListener {
    final MediaFolderFragment fragment;
    final MediaFolderFragment.FolderInfo folder;

    SearchAllClickListener(MediaFolderFragment fragment, MediaFolderFragment.FolderInfo folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        fragment.showSelectItems(
                folder.source.videoResults,
                folder.source.imageResults,
                folder.packageName == null ? "" : folder.packageName,
                folder.name == null ? "" : folder.name,
                folder);
    }
}
