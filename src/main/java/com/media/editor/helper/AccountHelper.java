package com.media.editor.helper;

import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;

/**
 * The app server's account record of a signed-in user (qid): its main page data, which carries the
 * user version the login flow stores.
 */
public class AccountHelper {

    private HttpCallback pending;

    /** Asks the app server for the account of qid; an earlier query still running is dropped. */
    public void query(String qid, HttpCallback callback) {
        if (pending != null) {
            pending.abandon();
        }
        pending = callback;
        BaseHttp.getUserMainPage(qid, callback);
    }
}
