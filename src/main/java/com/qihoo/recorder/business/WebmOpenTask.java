/*
 * Opens a WebM file for WebmDecoder on a separate thread. The handle is stored on the owner before
 * processing starts, so decodeFrame's wait can end before processing finishes. The callback runs
 * on this thread only after DecodeWebmProcess returns, and the elapsed time is logged.
 */
package com.qihoo.recorder.business;

import android.os.SystemClock;
import android.util.Log;

import com.qihoo.recorder.codec.NativeMediaLib;

class WebmOpenTask implements Runnable {
    final String path;
    final WebmDecoder.OpenCallback callback;
    final WebmDecoder owner;

    WebmOpenTask(WebmDecoder owner, String p, WebmDecoder.OpenCallback c){
        this.owner = owner;
        this.path = p;
        this.callback = c;
    }
    @Override public void run() {
       owner.nativeHandle =  NativeMediaLib.DecodeWebmCreate();
       long start = SystemClock.elapsedRealtime();
       NativeMediaLib.DecodeWebmProcess(owner.nativeHandle, path);
       long end = SystemClock.elapsedRealtime();
        Log.d("a", "WebmPlayer path:"+ path+ " total Time"+ (end-start));
       if (callback != null) callback.onOpened();
    }
}
