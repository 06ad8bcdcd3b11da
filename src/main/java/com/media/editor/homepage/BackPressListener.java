/*
 * Contract for answering a back press with a boolean result.
 */
package com.media.editor.homepage;

public interface BackPressListener {
    boolean onBackPressed();
}
