package com.media.editor.mediarecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Asks the user once for screen capture; on consent the MediaProjection is kept in
 * MediaRecorderConfig and the caller gets RESULT_OK (then starts the recording).
 */
public class RecordActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    private MediaProjectionManager projectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MediaRecorderConfig.mediaProjection != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
            MediaRecorderConfig.mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            setResult(MediaRecorderConfig.mediaProjection != null ? RESULT_OK : RESULT_CANCELED);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
