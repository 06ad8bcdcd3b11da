/*
 * Starts the camera to take a new avatar photo. Without camera permission it asks for it.
 * Otherwise it sends an image-capture intent whose output path is stored in the fragment's
 * backupPath, and waits for the result under request code 272.
 */
package com.media.editor.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.engine.logger.FileUriUtils;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import java.io.File;

class TakePhotoClickListener implements View.OnClickListener {
    final MySettingFragment fragment;

    TakePhotoClickListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The confirm dialog is dismissed before the permission check, so it closes even when only
        // permission is requested.
        this.fragment.confirmDialog.dismiss();
        if (!Tools.hasPermission(view.getContext(), "android.permission.CAMERA")) {
            Tools.requestPermission(view.getContext(), ResourceUtil.getString(R.string.permission_camera_hint2), new String[]{"android.permission.CAMERA"});
        } else {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The file name carries the current time in milliseconds, as in avatar_<millis>.png
            // under DCIM/Camera, so each capture gets a new file. The path is kept on the fragment
            // for when the result arrives.
            this.fragment.backupPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera/avatar_" + System.currentTimeMillis() + ".png";
            File file = new File(this.fragment.backupPath);
            // The output URI is built with the intent, so the camera app receives a URI for the
            // file rather than the raw path.
            Uri uri = FileUriUtils.getUriForFile(view.getContext(), file, intent);
            intent.putExtra("output", uri);
            this.fragment.startActivityForResult(intent, 272);
            this.fragment.confirmDialog.dismiss();
        }
    }
}
