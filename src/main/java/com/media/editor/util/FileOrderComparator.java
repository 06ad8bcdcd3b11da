/*
 * Sorts File objects with directories before regular files, with ties broken by case-sensitive
 * name.
 */
package com.media.editor.util;

import java.io.File;
import java.util.Comparator;

final class FileOrderComparator
        implements Comparator {

    @Override
    public int compare(Object file01, Object file02) {
        // Raw Comparator: any element that is not a File throws ClassCastException here.
        return compareFiles((File)file01, (File)file02);
    }

    public int compareFiles(File file01, File file02) {
        if (file01.isDirectory()
                && file02.isFile()) {
            return -1;
        }

        if (file01.isFile()
                && file02.isDirectory()) {
            return 1;
        }

        return file01.getName()
                     .compareTo(file02.getName());
    }
}
