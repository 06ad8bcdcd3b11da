package com.media.editor.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.video.data.BaseSticker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The live subtitle over the camera while shooting: the text said so far is shown in a subtitle
 * layout near the bottom; a finished sentence (RecordSubtitleStickerNew) is drawn into a bitmap
 * file (strSubtitleBmpPath) once laid out, and the bitmaps are kept by path for the editor.
 */
public class RecordSubtitleView extends RelativeLayout {

    /** Told the height of the subtitle layout, so the capture frame can leave room for it. */
    public interface CaptureHeightListener {
        void onCaptureHeightChanged(int height);
    }

    /** The measured height of the subtitle layout, shared with whoever lays out around it. */
    public static final class SizeHelper {
        private volatile int height;
        private CaptureHeightListener listener;

        public void updateHeight(int h) {
            height = h;
            if (listener != null) {
                listener.onCaptureHeightChanged(h);
            }
        }

        public int getHeight() {
            return height;
        }
    }

    public static final SizeHelper sizeHelper = new SizeHelper();

    public static void setNotifyCaptureHeightListener(CaptureHeightListener listener) {
        sizeHelper.listener = listener;
    }

    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private RelativeLayout subtitleLayout;
    private TextView textView;
    private BaseSticker style;
    private Fragment fragment;

    public RecordSubtitleView(Context context) {
        super(context);
        init();
    }

    public RecordSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        subtitleLayout = new RelativeLayout(getContext());
        textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setShadowLayer(4f, 0f, 2f, Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        subtitleLayout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = pad * 4;
        addView(subtitleLayout, lp);
        subtitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SubtitleViewLayoutListener(this, subtitleLayout));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** No text and no style. */
    public void reset() {
        style = null;
        textView.setText("");
        subtitleLayout.setVisibility(View.INVISIBLE);
    }

    /** The subtitle style chosen for the takes (the style sticker from the subtitle helpers). */
    public void addSticker(BaseSticker sticker, boolean keepOpen) {
        style = sticker;
        if (keepOpen) {
            subtitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /** A hint in the subtitle's place (e.g. how to move it) until the first words are heard. */
    public void setHintText(String hint) {
        setText(hint);
    }

    /** Text still being said. */
    public void setText(String text) {
        textView.setText(text);
        subtitleLayout.setVisibility(TextUtilsEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }

    private static boolean TextUtilsEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A finished sentence: shown, then drawn into its bitmap file once laid out. */
    public void addSticker(RecordSubtitleStickerNew sticker, boolean show, Runnable onDone) {
        loadSticker(sticker, show, onDone);
    }

    public void loadSticker(RecordSubtitleStickerNew sticker, boolean show, Runnable onDone) {
        if (sticker == null) {
            return;
        }
        if (sticker.strSubtitleBmpPath == null) {
            File dir = new File(getContext().getFilesDir(), "record_subtitle");
            dir.mkdirs();
            sticker.strSubtitleBmpPath = new File(dir, "subtitle_" + System.nanoTime() + ".png").getAbsolutePath();
        }
        textView.setText(sticker.strText);
        subtitleLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        subtitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new SubtitleBitmapLayoutListener(this, subtitleLayout, sticker, onDone));
        subtitleLayout.requestLayout();
    }

    /** Draws the laid-out subtitle into the sticker's bitmap (cache and file). */
    public void captureLayout(RecordSubtitleStickerNew sticker, RelativeLayout layout, String path) {
        post(new SubtitleCaptureTask(this, layout, sticker, path));
    }

    public Bitmap getBitmap(String path) {
        return path == null ? null : bitmaps.get(path);
    }

    public void putBitmap(String path, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            bitmaps.put(path, bitmap);
        }
    }
}
