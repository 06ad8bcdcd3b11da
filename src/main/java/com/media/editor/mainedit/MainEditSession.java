package com.media.editor.mainedit;

/**
 * State of an edit started from the home page. closed: the editor was left while another page
 * covered the home page; the creation page takes the bottom bar back when it shows again.
 */
public class MainEditSession {
    public static boolean closed = false;
}
