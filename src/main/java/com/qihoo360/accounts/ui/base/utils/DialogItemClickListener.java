package com.qihoo360.accounts.ui.base.utils;

import android.app.Dialog;

/** An item of a choice dialog was picked (0-based). */
public interface DialogItemClickListener {
    void onItemClick(Dialog dialog, int which);
}
