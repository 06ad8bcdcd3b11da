package com.media.editor.scan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans one folder of an app source (WeChat, QQ …) for MediaScanner2: expanded folders with their
 * subfolders, the others only at the top. The last folder of the group to finish marks the group
 * finished and tells its listener.
 */
class SourceFolderScanTask implements Runnable {
    final MediaScanner2.ScanGroupBase group;
    final ScanResult source;

    SourceFolderScanTask(MediaScanner2.ScanGroupBase group, ScanResult source) {
        this.group = group;
        this.source = source;
    }

    @Override
    public void run() {
        final List<MediaBean> images = new ArrayList<>();
        final List<MediaBean> videos = new ArrayList<>();
        File folder = new File(source.name);
        if (folder.isDirectory()) {
            if (source.expanded) {
                MediaScanner2.collectMediaIteratively(images, videos, false, folder, new MediaScanner2.OnMediaFoundListener() {
                    @Override
                    public void onMediaFound(MediaBean bean) {
                        (bean.isVideo() ? videos : images).add(bean);
                    }
                });
            } else {
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (!f.isFile()) {
                            continue;
                        }
                        MediaBean bean = new MediaBean();
                        bean.path = f.getAbsolutePath();
                        bean.size = f.length();
                        bean.lastModified = f.lastModified();
                        if (MediaScanner2.isVideoFile(bean.path)) {
                            bean.type = MediaBean.TYPE_VIDEO;
                            videos.add(bean);
                        } else if (MediaScanner2.isImageFile(bean.path) && f.length() > 10240) {
                            bean.type = MediaBean.TYPE_IMAGE;
                            images.add(bean);
                        }
                    }
                }
            }
        }
        source.videos.addAll(videos);
        source.photos.addAll(images);
        synchronized (group) {
            group.videoResults.addAll(videos);
            group.imageResults.addAll(images);
            if (group.allMedia != null) {
                group.allMedia.addAll(videos);
                group.allMedia.addAll(images);
            }
        }
        if (group.pendingCount.incrementAndGet() >= group.sources.size()) {
            group.state = MediaScanner2.ScanGroupBase.STATE_FINISHED;
            if (group.listener != null) {
                group.listener.onScanFinish();
            }
        }
    }
}
