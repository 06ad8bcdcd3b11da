/*
 * Receives extraction callbacks and forwards each one to the fragment's mainHandler as a task that
 * reads this object's dialog and output path. UI work is left to those posted tasks.
 */
package com.media.editor.selectResoure.fragment;

import android.util.Log;

import com.media.editor.util.LoadingDialog;
import com.qihoo.ffmpegcmd.FFmpegListener;

class ExtractListener implements FFmpegListener {

    final ExtractClickListener parent;
    final LoadingDialog dialog;
    final String outputPath;

    ExtractListener(ExtractClickListener parent, LoadingDialog dialog,
                    String outputPath) {
        this.parent = parent;
        this.dialog = dialog;
        this.outputPath = outputPath;
    }

    @Override
    public void onSuccess() {
                Log.e("xxxxxx", "onSuccess");
        // If mainHandler is null the event is dropped, and the loading dialog is then not
        // dismissed by this path.
        if (parent.fragment.mainHandler != null) {
            parent.fragment.mainHandler.post(new ExtractSuccessTask(this));
        }
    }

    @Override
    public void onFailure() {
        Log.e("xxxxxx", "onFailure");
        if (parent.fragment.mainHandler != null) {
            parent.fragment.mainHandler.post(new ExtractFailTask(this));
        }
    }

    @Override
    public void onProgress(float v) {
        Log.e("xxxxxx", "progress=" + v);
        if (parent.fragment.mainHandler != null) {
            // The progress value is captured per call, so each posted task carries the value
            // current when it was reported.
            parent.fragment.mainHandler.post(new ExtractProgressTask(this, v));
        }
    }
}
