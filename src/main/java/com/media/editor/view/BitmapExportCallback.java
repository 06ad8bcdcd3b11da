package com.media.editor.view;

import android.graphics.Bitmap;

import com.media.editor.Course.CourseLogger;
import com.media.editor.util.BitmapLoader;

/**
 * 导出字幕/贴纸帧图的回调：把画好的整幅透明画布存成该贴纸的 png（BaseSticker.getSdcardPath），
 * 然后回收导出过程中生成的位图。
 */
class BitmapExportCallback implements BitmapLoader.ExportCallback {
    final SubtitleView subtitleView;
    final SubtitleView.BaseChildView child;
    final float ratio;
    final Bitmap rotatedBitmap;
    final Bitmap scaledBitmap;
    final Bitmap copyBitmap;

    BitmapExportCallback(SubtitleView subtitleView, SubtitleView.BaseChildView child, float ratio,
                         Bitmap rotatedBitmap, Bitmap scaledBitmap, Bitmap copyBitmap) {
        this.subtitleView = subtitleView;
        this.child = child;
        this.ratio = ratio;
        this.rotatedBitmap = rotatedBitmap;
        this.scaledBitmap = scaledBitmap;
        this.copyBitmap = copyBitmap;
    }

    @Override
    public void onBitmapExported(Bitmap exported) {
        if (exported != null && child.sticker != null) {
            String path = child.sticker.getSdcardPath();
            boolean saved = BitmapLoader.saveBitmapPng(exported, path);
            CourseLogger.log("dbg02", "SubtitleView-export-sticker->" + child.stickerId + "-saved->" + saved + "-path->" + path);
            exported.recycle();
        }
        recycle(rotatedBitmap);
        recycle(scaledBitmap);
        recycle(copyBitmap);
        if (child.bitmap != null && !child.bitmap.isRecycled()) {
            child.bitmap.recycle();
        }
        child.bitmap = null;
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
