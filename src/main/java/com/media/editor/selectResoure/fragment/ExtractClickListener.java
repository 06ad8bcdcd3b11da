/*
 * Starts audio extraction from the first selected item and shows a loading dialog for the run. The
 * dialog and the output path go to ExtractListener, which later posts the success or failure task
 * that closes the dialog.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.material.MaterialConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.util.LoadingDialog;
import com.qihoo.ffmpegcmd.QhFFmpeg;

/**
 * Extracts the audio of the first selected video into an .m4a file.
 */
class ExtractClickListener implements View.OnClickListener {

    final SelectResFragment fragment;

    ExtractClickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the first selected item is used; later items are ignored.
        if (fragment.selectedItems == null || fragment.selectedItems.size() == 0) {
            return;
        }
        String path = fragment.selectedItems.get(0).path;
        String name = FileUtil.getFileName(path);
        String diskCacheDir = MaterialConfig.getDirPath("audio");
        // The base name is appended to the directory string with no separator added here. Two
        // sources with the same base name therefore map to the same output file.
        String filePath = diskCacheDir + FileUtil.getNameWithoutExtension(name) + ".m4a";
        LoadingDialog loadingDialog = new LoadingDialog(fragment.getContext());
        loadingDialog.show();
        // This listener is passed as parent so the callbacks can reach the fragment's handler and
        // selection.
        QhFFmpeg.getInstance().doHandleMedia(1, path, filePath, new ExtractListener(this, loadingDialog, filePath));
    }
}
