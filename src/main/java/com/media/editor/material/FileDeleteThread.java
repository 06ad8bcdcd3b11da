/*
 * Background thread that deletes the entries of one folder through KeyFramesFragment.deleteFiles;
 * setFile must be called before start, and any error is swallowed.
 */
package com.media.editor.material;

import java.io.File;

class FileDeleteThread extends Thread {
    File file;
    final KeyFramesFragment host;

    FileDeleteThread(KeyFramesFragment host) {
        this.host = host;
    }

    Thread setFile(File file) {
        this.file = file;
        return (this);
    }

    @Override
    public void run() {
        try {
            KeyFramesFragment.deleteFiles(file);
        } catch (Throwable throwable) {
        }
    }
}
