/*
 * Receives progress and completion from the pending pip material download started by PipTitleBar.
 * onPlayerReady stores the reporting FileDownloader in the fragment's player field, so closing the
 * dialog can cancel it. It also forwards cur and total to the dialog. onFileReady adds the
 * material to EditFragment only when the finished path matches the fragment's current filePath and
 * that file exists. It then pops back to EditFragment and sends an add event.
 */
package com.media.editor.material.fragment;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.callback.PipProgressCallback;

import java.io.File;
import java.util.HashMap;

class DownloadFinishListener implements PipProgressCallback {
    final PipTitleBar owner;

    DownloadFinishListener(PipTitleBar titleBar) {
        owner = titleBar;
    }

    @Override
    public void onFileReady(String path) {
        // A path from an earlier selection is ignored, because showMaterial replaces filePath on
        // each new selection.
        if (owner.owner.filePath != null && owner.owner.filePath.equals(path) && new File(owner.owner.filePath).exists()) {
            EditFragment fragment = (EditFragment) ((MainActivity) owner.owner.getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment != null) {
                // Uses the scale and mode that showMaterial saved for the selected material, the
                // same call PipTitleBar makes when the file is already local.
                fragment.addMaterialDefault(true, owner.owner.filePath, owner.owner.materialKey, owner.owner.scale, owner.owner.mode, -1L, false,
                        true, null);
                FragmentNavigator2.popTo(EditFragment.class);
                if (owner.owner.getContext() != null) {
                    try {
                        // The event is sent only for a non-empty key and when
                        // MediaApplication.isOverSea() is false.
                        if (!owner.owner.materialKey.isEmpty() && !MediaApplication.isOverSea()) {
                            // materialKey is built as classifyId-materialId, so the last
                            // dash-separated piece is taken. For example, 12-345 gives 345; if the
                            // id itself holds dashes, only its tail is kept.
                            String[] materialArrays = owner.owner.materialKey.split("-");
                            String materialId = materialArrays[materialArrays.length-1];
                            HashMap<String, String> map = new HashMap<>();
                            map.put("materialId", materialId);
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_add_decoration", map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerReady(FileDownloader fileDownloader, int cur, int total) {
        owner.owner.player = fileDownloader;
        if (owner.owner.downloadDialog != null) {
            owner.owner.downloadDialog.updateProgress(cur, total);
        }
    }
}
