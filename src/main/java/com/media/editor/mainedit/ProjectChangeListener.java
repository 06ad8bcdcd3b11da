/*
 * Callback run after ProjectManager rebuilds its draft lists.
 */
package com.media.editor.mainedit;

public interface ProjectChangeListener {
    void onChanged();
}
