/*
 * Builds the external-storage folders where exported videos and images are written, choosing among
 * them by the device brand from DeviceUtils, and holds fixed output constants. Both path methods
 * share the same prefix and fallback logic; the video method adds one extra brand case.
 */
package com.media.editor.video.constants;

import android.os.Environment;
import android.text.TextUtils;

import com.media.editor.util.DeviceUtils;

import java.io.File;

public class VideoConfig {
    /**
     * 1280 by 720 is a 16:9 frame.
     */
    public static final int VideoWidth = 1280;
    public static final int VideoHeight = 720;
    public static final double InitLeft = 0.2;
    public static final double InitTop = 0.2;
    public static final double FRAME_RATE = 25;
    public static final int ImageDuration = 3000;
    public static final int ImageFPS = 10;
    public static final int ImageMaxDuration = 10000000;
    public static final String ImageVideoDir = "videocache";
    public static final String MediaTitles = "mediatitles";

    // 相机目录因手机品牌而异
    public static String getVideoOutputDir() {
        // The root gets a trailing separator so each branch can append folder names directly; for
        // example, a root of /sdcard yields /sdcard/DCIM/Camera in the default branch.
        String rootPath = android.os.Environment.getExternalStorageDirectory().getPath();
        rootPath = rootPath + File.separator;
        String brand = DeviceUtils.getBrand();
        if (TextUtils.isEmpty(brand)) {
            return rootPath + "DCIM" + File.separator + "Camera";
        }
        // Lower-casing makes the substring checks case-insensitive; a null or empty brand has
        // already returned the default above.
        brand = brand.toLowerCase();
        if (brand.contains("vivo")) {
            return rootPath + "相机";
        } else if (brand.contains("meizu")) {
            return rootPath + "DCIM" + File.separator + "Video";
        } else {
            return rootPath + "DCIM" + File.separator + "Camera";
        }
    }

    /**
     * Same rules as getVideoOutputDir but without the branch that maps one brand to DCIM/Video, so
     * images go either to DCIM/Camera or to the top-level folder.
     */
    public static String getImageOutputDir() {

        String rootPath = android.os.Environment.getExternalStorageDirectory().getPath();
        rootPath = rootPath + File.separator;
        String brand = DeviceUtils.getBrand();
        if (TextUtils.isEmpty(brand)) {
            return rootPath + "DCIM" + File.separator + "Camera";
        }
        brand = brand.toLowerCase();
        if (brand.contains("vivo")) {
            return rootPath + "相机";
        } else {
            return rootPath + "DCIM" + File.separator + "Camera";
        }
    }


}
