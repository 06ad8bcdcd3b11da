/*
 * Image sticker whose bitmap is rebuilt from its file path each time it is loaded from JSON, with
 * the rotation read from that file applied.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.media.editor.util.BitmapLoader;

import org.json.JSONObject;

/**
 *
 * @说明: 贴图
 */
public class ChartletSticker extends BaseSticker {

    public ChartletSticker() {
        type = getClass().getName();
    }

    @Override
    public BaseSticker clone() {
        ChartletSticker chartletSticker = new ChartletSticker();
        // Returns whatever deepCopyTo returns for a fresh ChartletSticker.
        return super.deepCopyTo(chartletSticker, false);
    }

    @Override
    public int buildJSON(JSONObject object) {
        return super.buildJSON(object);
    }

    @Override
    public int parseJSON(JSONObject object) {
        int ret = super.parseJSON(object);

        // The degree stays 0 when the path is null or empty, so no rotation is read. A bitmap that
        // fails to decode is passed to setBitmap as null, without rotation.
        int degree = 0;
        if(!TextUtils.isEmpty(getPath())) {
            degree = BitmapLoader.readDegree(getPath());
        }

        Bitmap bitmap = BitmapFactory.decodeFile(getPath());
        if(bitmap != null)
            bitmap = BitmapLoader.rotateBitmap(bitmap, degree,true);

        setBitmap(bitmap);
        return ret;
    }
}
