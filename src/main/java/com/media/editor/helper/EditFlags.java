package com.media.editor.helper;

/** Progress flags of the current edit session. */
public class EditFlags {
    /** Media was added to the project from the edit screen. */
    public static boolean hasAddedRes;
}
