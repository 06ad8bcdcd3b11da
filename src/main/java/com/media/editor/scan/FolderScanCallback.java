/*
 * Callback for a recursive folder walk. It sorts each found item into the shared ScanGroup lists
 * and reports progress. In collectAll mode it reads a video's duration from the file before
 * keeping it, and it catches any exception so one bad file does not stop the walk.
 */
package com.media.editor.scan;

import com.qihoo.vue.QhMediaInfo;

class FolderScanCallback implements MediaScanner.MediaFoundListener {

    final FolderScanRunnable owner;

    FolderScanCallback(FolderScanRunnable scanRunnable) {
        this.owner = scanRunnable;
    }

    @Override
    public void onMediaFound(MediaBean media) {
        try {
            if (media.type == MediaBean.TYPE_VIDEO) {
                // Videos with a null path or a path ending in lower-case .m3u8 are dropped; the
                // match is case-sensitive, so .M3U8 passes.
                if (media.path != null && !media.path.endsWith(".m3u8")) {
                    if (owner.session.collectAll) {
                        // only videos longer than three seconds are kept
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
                // Every non-video item goes to foundVideos; it also goes into allMedia, but only
                // when collectAll is set and allMedia is non-null.
                owner.session.foundVideos.add(media);
                if (owner.session.collectAll && owner.session.allMedia != null) {
                    owner.session.allMedia.add(media);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Progress fires even after a caught exception or a dropped item, until FolderScanRunnable
        // sets pending to true at group completion.
        if (owner.session.listener != null && !owner.session.pending) {
            owner.session.listener.onProgress();
        }
    }
}
