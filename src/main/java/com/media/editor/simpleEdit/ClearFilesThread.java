/*
 * Background thread that empties one directory through SlideAxisFragment.clearDirectory; setFile
 * must be called before start, and it returns the thread so both can be chained.
 */
package com.media.editor.simpleEdit;

import java.io.File;

class ClearFilesThread extends Thread{       //清除目录文件的线程
    final SlideAxisFragment owner;
    File file;

    ClearFilesThread(SlideAxisFragment owner) {
        this.owner=owner;
    }

    Thread setFile(File file) {
        this.file=file;
        return this;
    }

    @Override
    public void run() {
        // Any Throwable is caught, so a failed delete ends only this thread.
        try {
            SlideAxisFragment.clearDirectory(file);
        } catch (Throwable e) {
        }
    }
}
