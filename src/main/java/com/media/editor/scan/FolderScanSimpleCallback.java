/*
 * Callback for non-expanded folder scans. It files items into the shared ScanGroup lists by the
 * same rules as FolderScanCallback and then reports progress.
 */
package com.media.editor.scan;

import com.qihoo.vue.QhMediaInfo;

class FolderScanSimpleCallback implements MediaScanner.MediaFoundListener {

    final FolderScanRunnable owner;

    FolderScanSimpleCallback(FolderScanRunnable scanRunnable) {
        this.owner = scanRunnable;
    }

    @Override
    public void onMediaFound(MediaBean media) {
        // Unlike FolderScanCallback there is no try/catch, so an exception thrown while reading a
        // video's duration leaves onMediaFound and skips the progress call.
        if (media.type == MediaBean.TYPE_VIDEO) {
            if (media.path != null && !media.path.endsWith(".m3u8")) {
                if (owner.session.collectAll) {
                    media.duration = new QhMediaInfo(media.path).getDuration();
                    if (media.duration > 3000) {
                        owner.session.foundMedia.add(media);
                        if (owner.session.allMedia != null) {
                            owner.session.allMedia.add(media);
                        }
                    }
                } else {
                    owner.session.foundMedia.add(media);
                }
            }
        } else {
            owner.session.foundVideos.add(media);
            if (owner.session.collectAll && owner.session.allMedia != null) {
                owner.session.allMedia.add(media);
            }
        }
        // Progress is reported for every item, whether kept or not, as long as pending is false.
        if (owner.session.listener != null && !owner.session.pending) {
            owner.session.listener.onProgress();
        }
    }
}
