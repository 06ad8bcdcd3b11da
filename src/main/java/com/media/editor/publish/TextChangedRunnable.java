/*
 * Runnable holding an Editable from the title watcher. When run, it passes the Editable's text as
 * it is at that moment, not at creation, to parseTopics.
 */
package com.media.editor.publish;

import android.text.Editable;

class TextChangedRunnable implements Runnable
{
    final ComposeFragment.TitleTextWatcher publishFragmentHolder;
    final Editable editable;

    TextChangedRunnable(ComposeFragment.TitleTextWatcher publishFragmentHolder, Editable editable)
    {
        this.publishFragmentHolder = publishFragmentHolder;
        this.editable = editable;
    }

    @Override
    public void run()
    {
        publishFragmentHolder.publishFragment.parseTopics(editable.toString());
    }
}
