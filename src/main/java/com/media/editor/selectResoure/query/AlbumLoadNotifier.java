/*
 * Runs on the main thread after an album load finishes and tells that load's listener the albums
 * are ready.
 */
package com.media.editor.selectResoure.query;

class AlbumLoadNotifier implements Runnable {
        final AlbumLoadTask task;
        
        AlbumLoadNotifier(AlbumLoadTask task) {
            super();
            this.task = task;
        }

    @Override
        public void run() {
            task.listener.onFinished();
        }
    }
