package com.media.editor.helper;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.material.MaterialConfig;

/********************************************************
 * 水印相关的路径与默认值：水印素材文件（WatermarkFragment 从 assets 复制到 dynamicWaterMark 目录的那个）、
 * 默认水印位置（右下角）。
 *******************************************************/
public class PathResolver {

    private static final PathResolver sInstance = new PathResolver();

    public static PathResolver getInstance() {
        return sInstance;
    }

    /* 当前水印素材文件的路径 */
    public String getWatermarkPath(Context context) {
        return MaterialConfig.getMaterialDir("dynamicWaterMark") + "/" + WatermarkFragment.watermarkFileName;
    }

    public String resolvePath(Context context) {
        return getWatermarkPath(context);
    }

    /* 默认水印位置：右下角 */
    public int getDefaultPosition(Context context) {
        return R.id.pic_mark_rb;
    }
}
