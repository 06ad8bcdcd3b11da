package com.media.editor.util;

/**
 * Short stable names from strings (cache directory names): the MD5 of the text in hex.
 */
public class StringDigest {

    public static String digest(String text) {
        return FileNameHelper.md5(text);
    }
}
