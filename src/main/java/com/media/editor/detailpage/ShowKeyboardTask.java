/*
 * When run, opens the soft keyboard on the fragment's comment edit field; it keeps no state beyond
 * the fragment reference.
 */
package com.media.editor.detailpage;

import com.media.editor.Course.Tools;

class ShowKeyboardTask implements Runnable {
    final CommentListFragment fragment;

    ShowKeyboardTask(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Tools.showKeyboard(fragment.editText);
    }
}
