/*
 * Declares key-down and key-up handlers that each return a boolean.
 */
package com.media.editor.fragment;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean OnKeyDown(int keyCode, KeyEvent event);

    boolean OnKeyUp(int keyCode, KeyEvent event);
}
