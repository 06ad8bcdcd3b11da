package com.media.editor.googlepay;

/**
 * Result of a store purchase or restore: objects[0] is the Boolean success flag, then key/value
 * pairs for the payment statistics.
 */
public interface Callback2 {
    void onResult(Object... objects);
}
