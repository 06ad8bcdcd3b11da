/*
 * Builds a chain of GPU filter passes over an input texture. First comes an optional beauty-style
 * pass. Then each entry runs in insertion order, with the subtitle pass kept after the LUT, and
 * each entry draws into its own frame buffer whose texture feeds the next. Setters create filters
 * lazily on first use and push parameters, and the release methods free filters and buffers. New
 * filters take the stored context, and entries size their buffers from the stored width and
 * height, so setContext and setSize should come before the first setter. render later rebuilds any
 * buffer whose size no longer matches.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.effect.BeautyMakeupFilter;
import com.qihoo.render.effect.LutFilter;
import com.qihoo.render.effect.MakeupPixelFilter;
import com.qihoo.render.effect.PreviewRenderer;
import com.qihoo.render.effect.SubtitleFilter;
import com.qihoo.vision.QhActionApi;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EffectRenderer {

    private static final String TAG = "CameraEffectView";

    /**
     * The key is the filter itself. LinkedHashMap keeps insertion order, which is the draw order
     * in render, so removing a key and putting it back moves it to the end.
     */
    Map<PreviewRenderer, RenderEntry> entries = new LinkedHashMap<>();
    private Context context;
    private int width;
    private int height;
    private final Drawable2d drawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    /**
     * 各种功能对应的滤镜
     */
    private LutFilter lutFilter;
    private SubtitleFilter subtitleFilter;
    private MakeupPixelFilter beautyFilter;
    private BeautyMakeupFilter beautyStyleFilter;
    /**
     * Stays -1 until a render returns a texture different from its input.
     */
    private int outputTextureId = -1;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTimeMs(long time) {
        if (subtitleFilter != null) {
            subtitleFilter.setParameter("timeMs", time);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The first call creates and appends the LUT pass. Every call sets the lookup bitmap, the gray
     * flag as 1 or 0, and the blend ratio. Always returns 0.
     */
    public int setLut(Bitmap bitmap, boolean isGray, float ratio) {
        //create if necessary
        if (lutFilter == null) {
            lutFilter = new LutFilter(context);
            createEntry(lutFilter, width, height);
            // keep the subtitle pass last, above the LUT
            RenderEntry subtitleEntry = entries.remove(subtitleFilter);
            // No entry is ever stored under a null key, so with no subtitle pass the remove
            // returns null and nothing is re-added.
            if (subtitleEntry != null) {
                entries.put(subtitleFilter, subtitleEntry);
            }
        }
        lutFilter.setParameter("lutbmp", bitmap);
        lutFilter.setParameter("is_gray", isGray ? 1 : 0);
        lutFilter.setFloatParameter("ratio", ratio);
        return 0;
    }

    public int releaseLut() {
        if (lutFilter != null) {
            removeEntry(lutFilter);
            lutFilter = null;
        }
        return 0;
    }

    /**
     * Sets the final gray flag and ratio, then drops the lutFilter reference but leaves its entry.
     * The pass keeps drawing in render, a later setLut creates and appends a new pass, and
     * releaseLut no longer reaches this one.
     */
    public int finishLut(boolean isGray, float ratio) {
        if (lutFilter != null) {
            lutFilter.setParameter("is_gray", isGray ? 1 : 0);
            lutFilter.setFloatParameter("ratio", ratio);

            lutFilter = null;
        }
        return 0;
    }


    public int setSubtitles(List<VideoInfo> list) {
        //create if necessary
        if (subtitleFilter == null) {
            subtitleFilter = new SubtitleFilter(context);
            createEntry(subtitleFilter, width, height);
        }
        subtitleFilter.setParameter("subtitle_bean_list", list);
        return 0;
    }

    /**
     * Creates both beauty filters with the vision API on first use and gives each the same bean.
     * Neither goes into entries, so clearEntries never frees them; only releaseBeauty does.
     */
    public int setBeauty(BeautyBean beautyBean, QhActionApi vision) {
        //create if necessary
        if (beautyFilter == null) {
            beautyFilter = new MakeupPixelFilter(context, vision);
        }
        beautyFilter.setParameter("beauty_bean", beautyBean);

        if (beautyStyleFilter == null) {
            beautyStyleFilter = new BeautyMakeupFilter(context, vision);
        }
        beautyStyleFilter.setParameter("beauty_bean", beautyBean);

        return 0;
    }

    public int releaseBeauty() {
        if (beautyFilter != null) {
            beautyFilter.release();
            beautyFilter = null;
        }
        if (beautyStyleFilter != null) {
            beautyStyleFilter.release();
            beautyStyleFilter = null;
        }
        return 0;
    }

    /**
     * The argument goes to setSkipDetect unchanged: true makes the style filter skip detection.
     */
    public void setBeautyEnabled(boolean skipDetect) {
        if (beautyStyleFilter != null) {
            beautyStyleFilter.setSkipDetect(skipDetect);
        }
    }

    /**
     * Allocates a frame buffer at the given size and stores the pair under the filter. Putting an
     * existing key keeps its place in the order.
     */
    private int createEntry(PreviewRenderer filter, int width, int height) {
        FrameBuffer frameBuffer = new FrameBuffer(width, height);
        RenderEntry entry = new RenderEntry();
        entry.filter = filter;
        entry.frameBuffer = frameBuffer;
        entries.put(filter, entry);
        return 0;
    }

    /**
     * Does nothing for a filter that is not in entries; otherwise it frees the buffer and the
     * filter before dropping the entry.
     */
    private int removeEntry(PreviewRenderer filter) {
        RenderEntry entry = entries.get(filter);
        if (entry != null) {
            entry.frameBuffer.release();
            entry.filter.release();
            entries.remove(filter);
        }
        return 0;
    }

    /**
     * Returns the last texture produced. Example: with the beauty style, LUT and subtitles all
     * set, the id moves from the input to the style texture, then the LUT buffer texture, then the
     * subtitle buffer texture. With nothing set, the input id comes back.
     */
    public int render(int texId, ByteBuffer im) {
        int inputTexId = texId;

        if (beautyStyleFilter != null) {
            // No frame buffer is bound for this pass, and its result is read through the filter's
            // own getTextureId.
            beautyStyleFilter.drawFrame(texId, 0, 0, width, height, drawable.getVertexArray(), drawable.getTexCoordArray());
            texId = beautyStyleFilter.getTextureId();
        }

        for (RenderEntry entry : entries.values()) {
            // Buffers made before a setSize change are rebuilt at the current size before they are
            // drawn into.
            if (entry.frameBuffer.getWidth() != width || entry.frameBuffer.getHeight() != height) {
                entry.frameBuffer.release();
                entry.frameBuffer = new FrameBuffer(width, height);
            }
            entry.frameBuffer.bind();
            entry.filter.drawFrame(texId, 0, 0, width, height, drawable.getVertexArray(), drawable.getTexCoordArray());
            entry.frameBuffer.unbind();
            texId = entry.frameBuffer.getTextureId();
        }
        outputTextureId = texId == inputTexId ? -1 : texId;
        return texId;
    }

    /** The texture the last render produced; -1 when no filter drew (the input went through). */
    public int getOutputTextureId() {
        return outputTextureId;
    }

    /** Releases every filter and frame buffer (LUT, subtitles, beauty); call on the GL thread. */
    public void release() {
        // Entries are cleared first, which frees the LUT and subtitle passes, so their fields
        // below are only nulled and not released again.
        clearEntries();
        releaseBeauty();
        lutFilter = null;
        subtitleFilter = null;
        outputTextureId = -1;
    }

    /**
     * Frees every entry's buffer and filter. It does not touch the beauty filters or the lutFilter
     * and subtitleFilter fields.
     */
    public int clearEntries() {
        for (RenderEntry entry : entries.values()) {
            entry.frameBuffer.release();
            entry.filter.release();
        }
        entries.clear();
        return 0;
    }


    /**
     * Returns -1 when no beauty-style filter exists.
     */
    public int getBeautyTextureId() {
        return beautyStyleFilter != null ? beautyStyleFilter.getTextureId() : -1;
    }

    /**
     * Pairs a filter with the frame buffer it renders into.
     */
    class RenderEntry {
        PreviewRenderer filter;
        FrameBuffer frameBuffer;

    }

}
