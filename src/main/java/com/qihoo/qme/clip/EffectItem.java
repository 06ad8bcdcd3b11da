/*
 * Maps effect keys to settings taken from whichever editor model the item wraps, serving
 * TimelineItem's getProperties and applyProperties. readEffect and writeEffect both go through
 * dispatchSetting, which sends each known key to one handler along with a flag telling it whether
 * this is a write. Each handler finds the target with getAttached and returns false when the
 * target is of a type it does not serve. On reads the handlers fill the Properties from MediaData,
 * BaseSticker or PIPVideoSticker fields; on writes most only report support, and the pixelation
 * handler is the only one that copies values back into the target. The visual getters return null,
 * and getSize returns {0, 0}.
 */
package com.qihoo.qme.clip;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme.geometry.RotatedRect;
import com.qihoo.qmeengine.core.engine;

import java.util.Properties;

public class EffectItem extends AudioClipBase {
    public EffectItem(engine engine, Object holder) {
        super(engine, holder);
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public Bitmap getFrameBitmap(int y) {
        return null;
    }

    @Override
    public Rect getBounds() {
        return null;
    }

    @Override
    public RotatedRect getMaterial() {
        return null;
    }

    @Override
    public int[] getSize() {
        // {0, 0} makes TimelineItem.isLooping true and adds nothing to getAudioLevel when a
        // transition is requested.
        return new int[]{ 0, 0 };
    }

    @Override
    protected boolean readEffect(String key, Properties properties) {
        return dispatchSetting(key, properties, false);
    }

    @Override
    protected boolean writeEffect(String key, Properties properties) {
        return dispatchSetting(key, properties, true);
    }

    private boolean dispatchSetting(String key, Properties properties, boolean bSet) {
        // Keys match exactly and case-sensitively; a null key throws NullPointerException here,
        // and an unknown key falls through every branch and returns false. Both "watermark" and
        // "movit.naitang_effect" go to applyWatermark.
        boolean bFound = key.equals("watermark");
        if (bFound)
            bFound = applyWatermark(properties, bSet);
        else if (key.equals("movit.green_replacing"))
            bFound = applyLut(properties, bSet);
        else if (key.equals("movit.transform"))
            bFound = applyLutTransform(properties, bSet);
        else if (key.equals("movit.color_filter_small"))
            bFound = applyColorFilter(properties, bSet);
        else if (key.equals("movit.mirror"))
            bFound = applyMirror(properties, bSet);
        else if (key.equals("movit.opacity"))
            bFound = applyOpacity(properties, bSet);
        else if (key.equals("movit.layer_adjust"))
            bFound = applyLayerAdjust(properties, bSet);
        else if (key.equals("movit.naitang_effect"))
            bFound = applyWatermark(properties, bSet);
        else if (key.equals("movit.face_beauty"))
            bFound = applyFaceBeauty(properties, bSet);
        else if (key.equals("movit.pixelation"))
            bFound = applyPixelation(properties, bSet);
        return bFound;
    }

    private boolean applyWatermark(Properties properties, boolean bSet) {
        // Any BaseSticker target is supported: a read reports its path as resource together with a
        // fixed distort value and centred composite alignment, and a write changes nothing but
        // still reports success.
        BaseSticker obj = getAttached(BaseSticker.class);
        if (obj != null) {
            if (!bSet) {
                properties.setProperty("resource", obj.getPath());
                properties.setProperty("distort", "1");
                properties.setProperty("composite.halign", "centre");
                properties.setProperty("composite.valign", "middle");
            }
            return true;
        }
        return false;
    }

    /**
     * MediaData supply their LUT path, intensity from getLutIntensity(false) and the gray flag as
     * 1 or 0 on reads; BaseSticker targets get an empty LUT with is_gray 0 on reads and writes
     * alike; any other target returns false. applyLutTransform behaves the same way for its own
     * key.
     */
    private boolean applyLut(Properties properties, boolean bSet) {
        boolean bFound = true;
        MediaData md = getAttached(MediaData.class);
        if ((md != null)) {
            if (!bSet) {
                properties.setProperty("lut_map", md.qhlut.sLutPath);
                properties.setProperty("intensity", String.valueOf(md.qhlut.getLutIntensity(false)));
                properties.setProperty("is_gray", String.valueOf(md.qhlut.is_gray ? 1 : 0));
            }
        }
        else if ((getAttached(BaseSticker.class)) != null) {
            properties.setProperty("lut_map", "");
            properties.setProperty("intensity", "");
            properties.setProperty("is_gray", "0");
        }
        else
            bFound = false;
        return bFound;
    }

    private boolean applyLutTransform(Properties properties, boolean bSet) {
        boolean bFound = true;
        MediaData md = getAttached(MediaData.class);
        if ((md != null)) {
            if (!bSet) {
                properties.setProperty("lut_map", md.qhlut.sLutPath);
                properties.setProperty("intensity", String.valueOf(md.qhlut.getLutIntensity(false)));
                properties.setProperty("is_gray", String.valueOf(md.qhlut.is_gray ? 1 : 0));
            }
        }
        else if ((getAttached(BaseSticker.class)) != null) {
            properties.setProperty("lut_map", "");
            properties.setProperty("intensity", "");
            properties.setProperty("is_gray", "0");
        }
        else
            bFound = false;
        return bFound;
    }

    /**
     * Gives the same values as applyLut on reads, but a write returns false for every target, so
     * applyProperties reports this key as unsupported.
     */
    protected boolean applyColorFilter(Properties properties, boolean bSet) {
        boolean bFound = true;
        if (!bSet) {
            MediaData md = getAttached(MediaData.class);
            if ((md != null)) {
                if (!bSet) {
                    properties.setProperty("lut_map", md.qhlut.sLutPath);
                    properties.setProperty("intensity", String.valueOf(md.qhlut.getLutIntensity(false)));
                    properties.setProperty("is_gray", String.valueOf(md.qhlut.is_gray ? 1 : 0));
                }
                return bFound;
            }
            if ((getAttached(BaseSticker.class)) != null) {
                properties.setProperty("lut_map", "");
                properties.setProperty("intensity", "");
                properties.setProperty("is_gray", "0");
                return bFound;
            }
        }
        return false;
    }

    /**
     * Claims the key for any target without touching properties; applyOpacity does the same.
     */
    private boolean applyLayerAdjust(Properties properties, boolean bSet) {
        return true;
    }

    /**
     * MediaData are checked before stickers, and either reports its mirror direction under
     * backend; a write only confirms support.
     */
    private boolean applyMirror(Properties properties, boolean bSet) {
        MediaData md = getAttached(MediaData.class);
        if (md != null) {
            if (!bSet)
                properties.setProperty("backend", String.valueOf(md.mirrorDirection));
            return true;
        }
        BaseSticker obj = getAttached(BaseSticker.class);
        if (obj != null) {
            if (!bSet)
                properties.setProperty("backend", String.valueOf(obj.getMirrorDirection()));
            return true;
        }
        return false;
    }

    private boolean applyOpacity(Properties properties, boolean bSet) {
        return true;
    }

    /**
     * Only MediaData are supported: whiten_level comes from beauty.smooth and soft_level from
     * beauty.soft, or both are empty when beauty.exist is false. Any other target, stickers
     * included, returns false.
     */
    private boolean applyFaceBeauty(Properties properties, boolean bSet) {
        boolean bFound = false;
        MediaData md = getAttached(MediaData.class);
        if (md != null) {
            if (!bSet) {
                if (md.beauty.exist) {
                    properties.setProperty("whiten_level", String.valueOf(md.beauty.smooth));
                    properties.setProperty("soft_level", String.valueOf(md.beauty.soft));
                }
                else {
                    properties.setProperty("whiten_level", "");
                    properties.setProperty("soft_level", "");
                }
            }
            return true;
        }
        BaseSticker obj = getAttached(BaseSticker.class);
        if (obj != null) {
        }
        return bFound;
    }

    /**
     * Requires a PIPVideoSticker with pixelation switched on; otherwise the key is reported
     * unsupported for both reads and writes.
     */
    private boolean applyPixelation(Properties properties, boolean bSet) {
        PIPVideoSticker obj = getAttached(PIPVideoSticker.class);
        if (obj == null) return false;
        if (!obj.isPixelation()) return false;

        if (!bSet) {
            properties.setProperty("pixel", String.valueOf(obj.getPixelationBlock()));
            properties.setProperty("left_top", String.valueOf(obj.clipPointLeftTop_x));
            properties.setProperty("top", String.valueOf(obj.clipPointLeftTop_y));
            properties.setProperty("right", String.valueOf(obj.clipPointRightBottom_x));
            properties.setProperty("bottom", String.valueOf(obj.clipPointRightBottom_y));
        }
        else {
            // pixel defaults to 20 when absent, and a non-integer value throws
            // NumberFormatException. The block size is stored before the corners are parsed, so it
            // stays applied even if a corner value then fails.
            obj.setPixelationBlock(Integer.valueOf(properties.getProperty("pixel", String.valueOf(20))));
            // left_top, top, right and bottom must all be present and numeric, or Double.valueOf
            // throws NumberFormatException. All four are parsed before any is assigned, so a bad
            // value leaves every old corner in place.
            double left_top_x = Double.valueOf(properties.getProperty("left_top", ""));
            double left_top_y = Double.valueOf(properties.getProperty("top", ""));
            double right_bottom_x = Double.valueOf(properties.getProperty("right", ""));
            double right_bottom_y = Double.valueOf(properties.getProperty("bottom", ""));
            // Values are narrowed from double to float when stored on the sticker.
            obj.clipPointLeftTop_x = (float) left_top_x;
            obj.clipPointLeftTop_y = (float) left_top_y;
            obj.clipPointRightBottom_x = (float) right_bottom_x;
            obj.clipPointRightBottom_y = (float) right_bottom_y;
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
