/*
 * Logs playback position and length at verbose level; subclasses may override.
 */
package com.qihoo.qme_glue;

import android.util.Log;

public class CallBackObj {

    public void onPlayProgress(int pos, int lth) {
        Log.v("PlayProress", "pos " + pos + ", len" + lth);
    }
}
