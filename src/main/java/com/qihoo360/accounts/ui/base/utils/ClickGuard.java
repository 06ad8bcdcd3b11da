package com.qihoo360.accounts.ui.base.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to its callback unless the last one came less than half a second before, so a
 * double tap starts one request.
 */
public class ClickGuard implements View.OnClickListener {

    public interface Callback {
        void onAction();
    }

    private static final long INTERVAL_MS = 500L;
    private long lastClick;
    private View.OnClickListener clickCallback;
    private Callback actionCallback;

    public void setCallback(View.OnClickListener callback) {
        this.clickCallback = callback;
    }

    public void setCallback(Callback callback) {
        this.actionCallback = callback;
    }

    /** True when a click now may go on. */
    public boolean pass() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!pass()) {
            return;
        }
        if (clickCallback != null) {
            clickCallback.onClick(v);
        }
        if (actionCallback != null) {
            actionCallback.onAction();
        }
    }
}
