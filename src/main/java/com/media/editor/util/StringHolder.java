/*
 * One static mutable string shared by all code in the process.
 */
package com.media.editor.util;

public class StringHolder {
    public static String value;
}
