package com.media.editor.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast ToastUtils reuses for every message; it shows the custom toast_layout view set on it.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }
}
