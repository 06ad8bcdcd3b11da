package com.media.editor.helper;

import com.media.editor.fragment.KeyEventListener;

/** A fragment shown over the edit screen that handles the back key first. */
public interface OverlayKeyHandler extends KeyEventListener {
}
