/*
 * Draws the base pass and then blends a subtitle bitmap for the current time over it, in a
 * viewport rectangle scaled to the frame. Setting the subtitle list starts a background thread
 * that decodes the next subtitle's bitmap into bitmapCache, guarded by cacheLock. On the render
 * thread, updateSubtitle takes that bitmap from the cache, or decodes the file itself, whenever
 * the covering subtitle changes. It then replaces the single subtitle texture and recomputes the
 * layout. Advancing currentIndex is what moves the decode thread on to the following subtitle.
 */
package com.qihoo.render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo.recorder.R;
import com.qihoo.recorder.business.VideoInfo;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.common.TextureTransform;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubtitleFilter extends PreviewRenderer {
    public SubtitleFilter(Context context) {
        super(context);
        // -1 marks that no subtitle texture exists yet; drawFrame and updateSubtitle test for it
        // before drawing or deleting.
        textureIds[0] = -1;
    }
    List<VideoInfo> subtitles;
    /**
     * Bitmaps decoded ahead of time, keyed by subtitle index. The decode thread puts entries and
     * the render thread takes and removes them, both under cacheLock.
     */
    Map<Integer,CachedBitmap> bitmapCache = new HashMap<Integer,CachedBitmap>();
    /**
     * Loop flag for the decode thread; volatile so that a false written by the render thread is
     * seen.
     */
    private volatile boolean decoding;
    private DecodeBitmapThread decodeThread;
    private Object cacheLock = new Object();
    /**
     * Index in subtitles of the subtitle now shown, or -1 before any. The decode thread reads it
     * to pick the next index to prepare.
     */
    private int currentIndex = -1;
    private String logTag = "SubtitleFilter";
    TextureTransform transformer = new TextureTransform();;
    private int[] textureIds = new int[1];
    /**
     * Viewport rectangle in pixels for the subtitle, set by layoutBitmap when a new subtitle is
     * loaded.
     */
    int bitmapWidth,bitmapHeight;
    int offsetX,offsetY;

    @Override
    protected int getVertexShaderId() {
        return R.raw.vertex_shader_base;
    }

    @Override
    public void drawFrame(int inputTexId, int fullX, int fullY, int fullWidth, int fullHeight, FloatBuffer vertexBuffer, FloatBuffer coordBuffer) {
        super.drawFrame(inputTexId, fullX, fullY, fullWidth, fullHeight, vertexBuffer, coordBuffer);
        // The subtitle is blended on top only while one covers the current time and a texture is
        // loaded. setParameter with the subtitle list must come before the first frame, since
        // updateSubtitle reads that list.
        if (updateSubtitle(fullWidth, fullHeight) && textureIds[0] != -1) {
            drawSubtitle();
        }
    }

    @Override
    public void release() {
        super.release();
        // Deletes the subtitle texture and clears the flag so that the decode thread's loop ends;
        // the thread is not joined here.
        GLES20.glDeleteTextures(1, textureIds, 0);
        decoding = false;
    }

    @Override
    public int setParameter(String key, Object object) {
        // Any previous decode thread is stopped and joined, and the cache cleared, before the new
        // thread starts. decoding is set true before start so that the new loop runs.
        if (key == "subtitle_bean_list") {
            subtitles = (List<VideoInfo>) object;
            resetSubtitles();
            decodeThread = new DecodeBitmapThread();
            decoding = true;
            decodeThread.start();
        } else {
            super.setParameter(key, object);
        }
        return 0;
    }

    private boolean updateSubtitle(int fullWidth, int fullHeight) {
        // Linear scan: the first subtitle with startTimeMs <= timeMs < endTimeMs wins, so at
        // timeMs 3000 a subtitle ending at 3000 is no longer shown.
        long timeMs = getLongParameter("timeMs");
        for (int i = 0; i < subtitles.size(); i++) {
            VideoInfo videoInfo  = subtitles.get(i);
            if (timeMs >= videoInfo.startTimeMs && timeMs < videoInfo.endTimeMs) {
                // A new texture is built only when the covering subtitle differs from the one last
                // shown, including the first subtitle after a reset to -1.
                if (currentIndex == -1 || currentIndex != i) {
                    Long time1 = SystemClock.elapsedRealtime();
                    Bitmap bitmap = null;
                    synchronized (cacheLock) {
                        // Taking the entry out of the cache leaves only bitmaps that have not yet
                        // been shown.
                        CachedBitmap cached = bitmapCache.get(i);
                        if (cached != null) {
                            bitmap = cached.bitmap;
                            bitmapCache.remove(i);
                        }
                    }
                    if (bitmap == null) {
                        // 辅助代码，应该不会触发
                        bitmap = BitmapFactory.decodeFile(videoInfo.bmpPath);
                    }
                    Long time2 = SystemClock.elapsedRealtime();
                    // The previous subtitle's texture is deleted before the new one is loaded, so
                    // at most one subtitle texture exists at a time.
                    if (textureIds[0] != -1)
                        GLES20.glDeleteTextures(1, textureIds, 0);
                    textureIds[0] = GlUtil.loadTexture(GLES20.GL_TEXTURE_2D, bitmap);
                    layoutBitmap(videoInfo, fullWidth, fullHeight, bitmap);
                    Long time3 = SystemClock.elapsedRealtime();
                }
                // Advancing currentIndex makes the decode thread prepare subtitle i + 1 next.
                synchronized (cacheLock) {
                    // 记录的时帧号
                    currentIndex = i;
                }
                return true;
            }
        }
        // No subtitle covers this time, so drawFrame draws none.
        return false;
    }

    /**
     * Joining before the clear ensures the stopped thread cannot put a stale bitmap into the cache
     * after it is emptied.
     */
    private void resetSubtitles() {
        currentIndex = -1;
        if (decodeThread != null) {
            decoding = false;
            try {
                decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        bitmapCache.clear();
    }

    private void layoutBitmap(VideoInfo videoInfo, int fullWidth, int fullHeight, Bitmap bitmap) {
        if (bitmap == null) return;
        // Both sides scale by fullWidth/previewWidth, multiplying before dividing in integer math.
        // A 400x100 bitmap with previewWidth 720 and fullWidth 1080 gives 600x150, and offsetX is
        // (1080-600)/2 = 240. yRatio 10 at fullHeight 1920 gives offsetY 192, measured from the
        // bottom because GL viewports start at the lower left.
        bitmapWidth = bitmap.getWidth() * fullWidth / videoInfo.previewWidth;
        bitmapHeight = bitmap.getHeight() * fullWidth / videoInfo.previewWidth;
        offsetX = (fullWidth-bitmapWidth)/2;
        offsetY = videoInfo.yRatio*fullHeight/100;
    }

    private void drawSubtitle() {
        GLES20.glUseProgram(programHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(textureLocation, 0);

        transformer.apply(transformer.getRotation(180, true), vertexBuffer, texCoordBuffer);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA expects colors already multiplied by alpha, as
        // Android bitmaps are. Blending is disabled again after the draw so that later passes draw
        // opaque.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The viewport confines the four-vertex strip to the subtitle rectangle computed by
        // layoutBitmap.
        GLES20.glViewport(offsetX, offsetY, bitmapWidth, bitmapHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * A decoded bitmap together with the subtitle index it was decoded for.
     */
    class CachedBitmap {
        Bitmap bitmap;
        int frameIndex;
    }

    /**
     * Looks ahead one subtitle. Each pass decodes index currentIndex + 1 if it is not cached yet
     * (subtitle 3 while subtitle 2 is shown) and otherwise sleeps 1 ms, until decoding turns
     * false.
     */
    class DecodeBitmapThread extends Thread {
        @Override
        public void run() {
            Log.d(logTag, "DecodeBitmapThread begin");
            while (decoding) {
                int nextIndex = currentIndex+1;
                // 超出最后一帧
                if (nextIndex >= subtitles.size()) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                CachedBitmap cached = null;
                synchronized (cacheLock) {
                    cached = bitmapCache.get(nextIndex);
                }
                if (cached == null) {
                    // A failed decode stores a null bitmap; updateSubtitle then decodes the file
                    // itself.
                    Bitmap bitmap = BitmapFactory.decodeFile(subtitles.get(nextIndex).bmpPath);
                    CachedBitmap bitmapObj = new CachedBitmap();
                    bitmapObj.bitmap = bitmap;
                    bitmapObj.frameIndex = nextIndex;

                    synchronized (cacheLock) {
                        bitmapCache.put(nextIndex, bitmapObj);
                    }
                } else {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(logTag, "DecodeBitmapThread end");
        }
    }
}
