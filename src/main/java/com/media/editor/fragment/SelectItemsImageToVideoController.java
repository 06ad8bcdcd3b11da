package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;
import com.media.editor.video.manager.ImageToVideoController;

import common.ThreadUtils2;

import java.util.List;

/**
 * Converts the picked images to videos, then closes the loading dialog and goes on to the editor
 * with the items.
 */
class SelectItemsImageToVideoController extends ImageToVideoController {
    final Fragment_SelectItems owner;
    final List<MediaBean> items;

    SelectItemsImageToVideoController(Fragment_SelectItems owner, List<MediaBean> sources, List<MediaBean> items) {
        super(sources);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onGenCompleted() {
        // Generation reports on its own thread; the page is touched on the main thread only.
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (owner.loadingDialog != null && owner.loadingDialog.isDialogShowing()) {
                    owner.loadingDialog.dismissDialog();
                }
                owner.jumpToEdit(items);
            }
        });
    }
}
