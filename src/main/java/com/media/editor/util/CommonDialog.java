package com.media.editor.util;

import android.content.Context;
import android.view.View;

/**
 * Two-button message dialog (e.g. "exit the editor?"); the same dialog as {@link ConfirmDialog2}
 * with setters that return CommonDialog so chains keep the type. A button tap dismisses the
 * dialog, then runs its listener.
 */
public class CommonDialog extends ConfirmDialog2 {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public CommonDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public CommonDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public CommonDialog setPositiveButton(View.OnClickListener listener, String text, String color) {
        super.setPositiveButton(listener, text, color);
        return this;
    }

    @Override
    public CommonDialog setNegativeButton(View.OnClickListener listener, String text, String color) {
        super.setNegativeButton(listener, text, color);
        return this;
    }

    @Override
    public CommonDialog show() {
        super.show();
        return this;
    }
}
