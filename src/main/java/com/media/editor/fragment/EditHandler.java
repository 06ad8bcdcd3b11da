package com.media.editor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-looper handler of the edit page: MSG_ADD_RES (obj: EditSnapshot) adds picked media after the
 * picker's callback has returned, MSG_PROGRESS (obj: Long, ms) moves the page to the playing
 * time. Messages for a page that is gone are dropped.
 */
class EditHandler extends Handler {
    static final int MSG_ADD_RES = 10000;
    static final int MSG_PROGRESS = 10001;

    private final WeakReference<EditFragment> fragmentRef;

    EditHandler(EditFragment fragment, Looper looper) {
        super(looper);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        EditFragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        switch (msg.what) {
            case MSG_ADD_RES:
                if (msg.obj instanceof EditFragment.EditSnapshot) {
                    fragment.dealAddResult((EditFragment.EditSnapshot) msg.obj);
                }
                break;
            case MSG_PROGRESS:
                if (msg.obj instanceof Long) {
                    fragment.onPlaybackProgress((Long) msg.obj, false);
                }
                break;
            default:
                break;
        }
    }
}
