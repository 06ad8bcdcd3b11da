/*
 * When the select-items screen reports completion, clears all folder views and rebuilds them
 * through addFolders, so folders re-read scan state and current options; exceptions are printed
 * and swallowed.
 */
package com.media.editor.fragment;

class ReloadFoldersCallback implements Fragment_SelectItems.SelectCallback {
    final MediaFolderFragment fragment;

    ReloadFoldersCallback(MediaFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionDone() {
        fragment.folderContainer.removeAllViews();
        try {
            fragment.addFolders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
