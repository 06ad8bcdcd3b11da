package com.qihoo.render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.qihoo.recorder.business.ClipOption;
import com.qihoo.render.common.GlUtil;

import java.nio.FloatBuffer;

/**
 * A picture laid over the camera frame while shooting (RecordFragment2's subtitle frame): the
 * image at the ClipOption's path ("pin_in_pic_bean") is drawn over the whole target with alpha
 * blending. Drawing is into the current target only; the input texture is not copied (the
 * caller draws inside the frame buffer that holds it). It is finished once the option is done.
 */
public class PinInPicEffect extends PreviewRenderer {
    private int overlayTextureId;
    private String loadedPath;

    public PinInPicEffect(Context context) {
        super(context);
    }

    /** setParameter under the name the recorder's tasks use ("pin_in_pic_bean", "timeMs"). */
    public int setParam(String key, Object value) {
        return setParameter(key, value);
    }

    private ClipOption option() {
        Object value = parameters.get("pin_in_pic_bean");
        return value instanceof ClipOption ? (ClipOption) value : null;
    }

    public boolean isFinished() {
        ClipOption option = option();
        return option == null || option.done;
    }

    @Override
    public void drawFrame(int inputTexId, int x, int y, int width, int height,
                          FloatBuffer vertexBuffer, FloatBuffer coordBuffer) {
        ClipOption option = option();
        if (option == null || option.path == null || !option.enabled) {
            return;
        }
        if (!option.path.equals(loadedPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(option.path);
            if (bitmap == null) {
                option.done = true;
                return;
            }
            if (overlayTextureId != 0) {
                GlUtil.deleteTexture(overlayTextureId);
            }
            overlayTextureId = GlUtil.loadTexture(GLES20.GL_TEXTURE_2D, bitmap);
            bitmap.recycle();
            loadedPath = option.path;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        super.drawFrame(overlayTextureId, x, y, width, height, vertexBuffer, coordBuffer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        if (overlayTextureId != 0) {
            GlUtil.deleteTexture(overlayTextureId);
            overlayTextureId = 0;
        }
        loadedPath = null;
        super.release();
    }
}
