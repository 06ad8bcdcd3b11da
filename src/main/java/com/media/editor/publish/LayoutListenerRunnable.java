/*
 * Runnable that registers the fragment's layoutListener on titleView's view tree observer,
 * reaching the fragment through the TitleTextWatcher it holds.
 */
package com.media.editor.publish;

class LayoutListenerRunnable implements Runnable
{
    final ComposeFragment.TitleTextWatcher publishFragmentHolder;

    LayoutListenerRunnable(ComposeFragment.TitleTextWatcher publishFragmentHolder)
    {
        this.publishFragmentHolder = publishFragmentHolder;
    }

    @Override
    public void run()
    {
        publishFragmentHolder.publishFragment.titleView.getViewTreeObserver().addOnGlobalLayoutListener(publishFragmentHolder.publishFragment.layoutListener);
    }
}
