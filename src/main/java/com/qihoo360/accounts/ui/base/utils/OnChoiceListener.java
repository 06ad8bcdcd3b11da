package com.qihoo360.accounts.ui.base.utils;

import android.app.Dialog;

/** A choice of a two-way dialog was picked: 0 the first (confirm), 1 the second. */
public interface OnChoiceListener {
    void onChoice(Dialog dialog, int checkedId);
}
