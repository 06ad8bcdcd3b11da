/*
 * Declares one callback method that receives an int index.
 */
package com.media.editor.fragment;

interface IndexCallback {
    void onIndexChange(int index);
}
