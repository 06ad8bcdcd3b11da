/*
 * Forwards a CategoryDialog selection or cancel to the ResultCallback given to showCategoryDialog.
 * A null callback turns both events into no-ops.
 */
package com.media.editor.publish;

import com.media.editor.dialog.CategoryDialog;

final class CategoryDialogCallback implements CategoryDialog.CategorySelectListener
{
    final PublishHelper.ResultCallback callback;

    CategoryDialogCallback(PublishHelper.ResultCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onCategorySelected(String cate)
    {
        if (callback != null)
        {
            callback.onResult(cate);
        }
    }

    @Override
    public void onCancel()
    {
        if (callback != null)
        {
            callback.onCancel();
        }
    }
}
