package com.media.editor;

import com.media.editor.scan.MediaBean;
import com.media.editor.video.manager.ImageToVideoController;

import java.util.List;

/**
 * Turns the pictures among shared media into clips; when done, the editor opens with the media
 * list (whose picture entries now point at the made videos).
 */
class MediaImageToVideoController extends ImageToVideoController {
    final MainActivity activity;
    final List<MediaBean> editList;

    MediaImageToVideoController(MainActivity activity, List<MediaBean> mediaList, List<MediaBean> editList) {
        super(mediaList);
        this.activity = activity;
        this.editList = editList;
    }

    @Override
    public void onGenCompleted() {
        activity.openEditorWithMedia(editList);
    }
}
