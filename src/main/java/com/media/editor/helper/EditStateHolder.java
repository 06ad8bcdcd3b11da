package com.media.editor.helper;

/** Progress flags of the current edit session kept by the timeline. */
public class EditStateHolder {
    /** A clip was cut in this session. */
    public static boolean hasCutClip;
}
