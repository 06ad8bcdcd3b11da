/*
 * A long press selects the whole title text. Returning false leaves the event unconsumed, so the
 * view's own long-click handling still runs.
 */
package com.media.editor.publish;

import android.view.View;

class SelectAllLongClickListener implements View.OnLongClickListener
{
    final ComposeFragment publishFragment;

    SelectAllLongClickListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public boolean onLongClick(View v)
    {
        publishFragment.titleEditText.selectAll();
        return false;
    }
}
