package com.media.editor.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.media.editor.view.SubtitleView;

import java.util.Map;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * Burns the cover's overlay views (subtitles / stickers placed on the cover editor) into the
 * cover bitmap. The overlays were laid out on the whole layer, where the cover is the display area
 * (displayWidth x displayHeight at displayLeft, displayTop), so each one is drawn scaled to the
 * bitmap's size, at its position in that area, rotation and scale.
 * Drawing runs on the main thread (views draw there); the listener gets the new bitmap.
 */
public class CoverProducer {
    private static final String TAG = "CoverProducer";

    public interface Listener {
        void onCoverReady(Bitmap bitmap);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void produce(final Bitmap source, final Map<Integer, ? extends View> overlays, final int displayLeft,
                        final int displayTop, final int displayWidth, final int displayHeight) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = compose(source, overlays, displayLeft, displayTop, displayWidth, displayHeight);
                if (listener != null) {
                    listener.onCoverReady(result);
                }
            }
        });
    }

    /** Returns a copy of source with the overlays drawn on it (source itself when it fails). */
    public static Bitmap compose(Bitmap source, Map<Integer, ? extends View> overlays, int displayLeft,
                                 int displayTop, int displayWidth, int displayHeight) {
        if (source == null) {
            return null;
        }
        try {
            Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
            if (overlays == null || overlays.isEmpty() || displayWidth <= 0 || displayHeight <= 0) {
                return out;
            }
            Canvas canvas = new Canvas(out);
            float sx = out.getWidth() / (float) displayWidth;
            float sy = out.getHeight() / (float) displayHeight;
            for (View child : overlays.values()) {
                if (child == null || child.getVisibility() != View.VISIBLE
                        || child.getWidth() <= 0 || child.getHeight() <= 0) {
                    continue;
                }
                int save = canvas.save();
                canvas.scale(sx, sy);
                canvas.translate(child.getX() - displayLeft, child.getY() - displayTop);
                float px = child.getPivotX();
                float py = child.getPivotY();
                canvas.rotate(child.getRotation(), px, py);
                canvas.scale(child.getScaleX(), child.getScaleY(), px, py);
                child.draw(canvas);
                canvas.restoreToCount(save);
            }
            return out;
        } catch (Throwable t) {
            Logger2.e(TAG, "compose failed: " + t);
            return source;
        }
    }

    /** Keeps SubtitleView's child type visible to readers of this class. */
    public static boolean isOverlay(View view) {
        return view instanceof SubtitleView.BaseChildView;
    }
}
