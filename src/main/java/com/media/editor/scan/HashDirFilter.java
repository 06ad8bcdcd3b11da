package com.media.editor.scan;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts 32-character names inside a directory
 */
final class HashDirFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        // Only the length is checked, not the characters; dir is the parent folder, so the entry
        // itself may be a file.
        return (name.length() == 32) && dir.isDirectory();
    }
}
