package com.qihoo.render.effect.boom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.effect.PreviewRenderer;

/**
 * The "boom" text overlay of VideoEffectRenderManager: the text of the EffectState drawn over the
 * frame at its position, popping in (scale 1.6 to 1 over 300 ms) from its start time. The text is
 * rendered into a bitmap, uploaded as a texture when it changes and blended over the current
 * target. Call on the GL thread.
 */
public class BoomEffectRender {

    private static final long POP_MS = 300L;
    private static final float TEXT_SIZE_RATIO = 0.08f;

    private EffectState state = new EffectState();
    private final Drawable2d drawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private PreviewRenderer renderer;
    private final int[] textureId = new int[]{0};
    private boolean dirty = true;
    private int width;
    private int height;
    private int bitmapWidth;
    private int bitmapHeight;

    public void setSize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            dirty = true;
        }
    }

    public void setText(String text) {
        state.text = text;
        dirty = true;
    }

    /** Centre of the text as a fraction of the frame (0..1). */
    public void setPosition(float x, float y) {
        state.x = x;
        state.y = y;
    }

    public void setColor(int color) {
        state.color = color;
        dirty = true;
    }

    /** Back to no text. */
    public void reset() {
        state = new EffectState();
        dirty = true;
    }

    public EffectState getState() {
        return state;
    }

    /** Shows the given state (a copy); null keeps the current one. */
    public void setState(EffectState state) {
        if (state != null) {
            this.state = new EffectState(state);
            dirty = true;
        }
    }

    /** Draws the text at the video time over the current target. */
    public void draw(long timeMs) {
        if (state.text == null || state.text.isEmpty() || width <= 0 || height <= 0
                || timeMs < state.startTimeMs) {
            return;
        }
        if (dirty) {
            upload();
        }
        if (textureId[0] == 0) {
            return;
        }
        if (renderer == null) {
            renderer = new PreviewRenderer(null);
        }
        long age = timeMs - state.startTimeMs;
        float scale = age >= POP_MS ? 1f : 1.6f - 0.6f * age / POP_MS;
        int w = (int) (bitmapWidth * scale);
        int h = (int) (bitmapHeight * scale);
        int x = (int) (state.x * width) - w / 2;
        // GL's viewport origin is the bottom left.
        int y = (int) ((1f - state.y) * height) - h / 2;
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.draw(textureId[0], x, y, w, h, drawable.getVertexArray(), drawable.getTexCoordArray());
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glViewport(0, 0, width, height);
    }

    /** Renders the text into a bitmap and loads it into the texture. */
    private void upload() {
        dirty = false;
        if (state.text == null || state.text.isEmpty() || width <= 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Math.max(12f, width * TEXT_SIZE_RATIO));
        paint.setColor(state.color);
        paint.setFakeBoldText(true);
        Paint.FontMetrics fm = paint.getFontMetrics();
        bitmapWidth = Math.max(1, (int) Math.ceil(paint.measureText(state.text)));
        bitmapHeight = Math.max(1, (int) Math.ceil(fm.bottom - fm.top));
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawn upside down: the texture's first row is the bottom of the quad.
        canvas.scale(1f, -1f, bitmapWidth / 2f, bitmapHeight / 2f);
        canvas.drawText(state.text, 0, -fm.top, paint);
        if (textureId[0] == 0) {
            GLES20.glGenTextures(1, textureId, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
    }

    public void release() {
        if (textureId[0] != 0) {
            GLES20.glDeleteTextures(1, textureId, 0);
            textureId[0] = 0;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        dirty = true;
    }
}
