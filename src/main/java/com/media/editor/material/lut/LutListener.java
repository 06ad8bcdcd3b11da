/*
 * Callbacks for a LUT operation's start, its completion with result and message, or its failure.
 */
package com.media.editor.material.lut;

public interface LutListener {
    void onComplete(String result, String message);

    void onFailure();

    void onStart();
}
