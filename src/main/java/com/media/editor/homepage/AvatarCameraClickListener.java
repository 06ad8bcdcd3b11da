/*
 * Starts the system camera to take a new avatar photo. It first dismisses the action sheet and
 * checks the camera permission. If the permission is missing, it requests it and stops. Otherwise
 * it stores a timestamped target path on the fragment and starts the capture with request code
 * 273.
 */
package com.media.editor.homepage;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.engine.logger.FileUriUtils;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import java.io.File;

/**
 * 拍照设置头像
 */
 class AvatarCameraClickListener implements View.OnClickListener {
    final HomeFragment fragment;

     AvatarCameraClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.actionSheet.dismiss();
        // The capture is not retried after the request, so the user has to tap again once the
        // permission is granted.
        if(!Tools.hasPermission(v.getContext(), "android.permission.CAMERA")) {
            Tools.requestPermission(v.getContext(), ResourceUtil.getString(R.string.permission_camera_hint2), new String[]{"android.permission.CAMERA"});
            return;

        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
        // Kept on the fragment so the file the camera writes can be found when the result for
        // request 273 comes back; the millisecond timestamp keeps each shot's name distinct.
        fragment.avatarPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                +File.separator +"Camera"
                + "/avatar_" + System.currentTimeMillis() + ".png";
        File file = new File(fragment.avatarPath);

        // EXTRA_OUTPUT makes the camera write the full-size image to this URI instead of returning
        // a small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(v.getContext(), file));
        fragment.startActivityForResult(intent, 273);
        fragment.actionSheet.dismiss();
    }
}
