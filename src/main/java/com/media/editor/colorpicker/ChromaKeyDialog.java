package com.media.editor.colorpicker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.vue.internal.controller.ClipTimeData;

import common.ThreadUtils2;

/**
 * Chroma key of a picture-in-picture. showPanel() opens the colour bar (DigColorPop: pick,
 * fine tuning, cancel) for the PIP; show() lets the user tap the colour to key out on the PIP's
 * frame under the playhead, with a keyed preview over the main clip's frame (ChromaKeyRenderer).
 * The picked colour is written to the sticker (setWipeColor) and sent to the engine.
 */
public class ChromaKeyDialog {
    /** Threshold progress shown on the tuning slider for a fresh key (0.1 on the sticker). */
    private static final int DEFAULT_PROGRESS = 10;

    final EditFragment host;
    final ProgressDialog progressDialog;
    DigColorPop colorPop;
    final BaseSticker sticker;
    final ClipTimeData clipTimeData;
    /** Source time of the PIP under the playhead, ms */
    final long offsetTime;
    final int containerId;

    public ChromaKeyDialog(EditFragment host, ProgressDialog progressDialog, DigColorPop colorPop, BaseSticker sticker,
                           ClipTimeData clipTimeData, long offsetTime, int containerId) {
        this.host = host;
        this.progressDialog = progressDialog;
        this.colorPop = colorPop;
        this.sticker = sticker;
        this.clipTimeData = clipTimeData;
        this.offsetTime = offsetTime;
        this.containerId = containerId;
    }

    /** Opens the colour bar for the sticker, created on first use and kept by the page. */
    public void showPanel() {
        if (host.getContext() == null || !(sticker instanceof PIPVideoSticker)) {
            return;
        }
        if (colorPop == null) {
            colorPop = new DigColorPop(host.getContext());
            host.bPop = colorPop;
        }
        colorPop.setOnEditPopListener(host.editPopListener);
        colorPop.setColor(sticker.getWipeColor());
        colorPop.setTuningValue(tolerance());
        colorPop.show();
    }

    /** The tuning slider's value: the sticker's threshold as a percentage, DEFAULT_PROGRESS while it has none. */
    private int tolerance() {
        int progress = Math.round(sticker.getThreshold() * 100);
        return progress > 0 ? progress : DEFAULT_PROGRESS;
    }

    /** Reads both frames off the main thread, then shows the picking dialog. */
    public void show() {
        if (host.getActivity() == null || sticker == null) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        ThreadUtils2.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final Bitmap source = readFrame(sticker.getPath(), offsetTime, sticker.mbChartletPic);
                final Bitmap background = clipTimeData == null ? null
                        : readFrame(clipTimeData.strFilePath, clipTimeData.lTimeDiff, false);
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (source == null || host.getActivity() == null) {
                            CourseLogger.log("ChromaKeyDialog", "no frame for->" + sticker.getPath());
                            return;
                        }
                        showPicker(source, background);
                    }
                });
            }
        });
    }

    private void showPicker(final Bitmap source, Bitmap background) {
        LinearLayout root = new LinearLayout(host.getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        final ImageView frameView = new ImageView(host.getActivity());
        frameView.setAdjustViewBounds(true);
        frameView.setImageBitmap(source);
        root.addView(frameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        final GLSurfaceView preview = new GLSurfaceView(host.getActivity());
        final ChromaKeyRenderer renderer = new ChromaKeyRenderer();
        preview.setEGLContextClientVersion(2);
        preview.setRenderer(renderer);
        preview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        renderer.setBitmaps(source, background);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        final int[] picked = {sticker.getWipeColor()};
        // The preview keys with the tolerance the tuning slider shows (showPanel).
        final int tolerance = tolerance();
        renderer.setTargetColor(picked[0], tolerance);
        frameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                    return false;
                }
                // View coordinates are mapped back through the image matrix to the bitmap (the image may be letterboxed).
                Drawable drawable = frameView.getDrawable();
                Matrix inverse = new Matrix();
                if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                        || !frameView.getImageMatrix().invert(inverse)) {
                    return false;
                }
                float[] point = {event.getX() - v.getPaddingLeft(), event.getY() - v.getPaddingTop()};
                inverse.mapPoints(point);
                int x = (int) (point[0] * source.getWidth() / drawable.getIntrinsicWidth());
                int y = (int) (point[1] * source.getHeight() / drawable.getIntrinsicHeight());
                x = Math.max(0, Math.min(source.getWidth() - 1, x));
                y = Math.max(0, Math.min(source.getHeight() - 1, y));
                picked[0] = source.getPixel(x, y);
                renderer.setTargetColor(picked[0], tolerance);
                preview.requestRender();
                return true;
            }
        });

        new AlertDialog.Builder(host.getActivity())
                .setTitle(ResourceUtil.getString(R.string.pick_color))
                .setView(root)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> applyColor(picked[0]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Writes the key colour to the sticker and re-renders the frame under the playhead. */
    void applyColor(int color) {
        if (!(sticker instanceof PIPVideoSticker)) {
            return;
        }
        sticker.setWipeColor(color);
        if (sticker.getThreshold() <= 0) {
            sticker.setThreshold(DEFAULT_PROGRESS / 100.0F);
        }
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().needSeek(EditFragment.baseDuration);
        AudioBeanManager.getInstance().updatePipSticker((PIPVideoSticker) sticker);
        if (colorPop != null) {
            colorPop.setColor(color);
        }
    }

    /** The frame at timeMs of a video file, or the picture itself. Null when it can't be read. */
    static Bitmap readFrame(String path, long timeMs, boolean picture) {
        if (path == null) {
            return null;
        }
        // A picture layer or clip (PIPVideoSticker.isPic) is its own frame.
        if (picture || "pic".equals(FileUtil.getMediaType(path))) {
            return BitmapFactory.decodeFile(path);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(Math.max(0, timeMs) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            CourseLogger.log("ChromaKeyDialog", "frame read failed->" + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
