/*
 * Draws one audio clip as a strip in a horizontally scrolling slide bar: a rounded dark background
 * with a mirrored waveform, a frame patch over the clip's width, a duration badge, a tint for the
 * played part, and dimming beside the clip. A MaxDurationSlideView controller converts times to
 * pixels and holds the range, scroll offset and view width. setAudioData registers the clip with
 * the controller, resizes the attached host, and gets wave bytes from the WaveLevel cache or loads
 * them asynchronously. loadWaveform turns those bytes into per-pixel heights that drawWave reads.
 * onDraw reads audioBean directly, so setAudioData must run before the first draw.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioCutDialog;
import com.media.editor.simpleEdit.split.SplitFrameHost;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.SlideScrollListener;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * class: {@link CutMusicSlideView} is a view to cut sound in the slideBar;
 */
public class CutMusicSlideView extends LinearLayout implements SlideScrollListener {

    /**
     * Static, so every instance shares it: the left and right margin is viewWidth divided by this
     * value, e.g. 1000 px wide gives 200 px margins.
     */
    public static int boundDivisor = 5;
    protected final float density;
    /**
     * Owns the time/pixel mapping; created once by initController and exposed through
     * getDataController.
     */
    protected MaxDurationSlideView controller;
    protected Paint paint;
    protected BaseAudioBean audioBean;

    public CutMusicSlideView(Context context) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        audioBean = null;
        // Runs last so that density and paint are already set when the controller is created.
        initController(context);
    }

    public CutMusicSlideView(Context context, AttributeSet set) {
        super(context, set);
        density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        audioBean = null;
        initController(context);
    }

    public CutMusicSlideView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        audioBean = null;
        initController(context);
    }

    private boolean highlighted;

    public CutMusicSlideView setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    /**
     * Loads the shared bitmaps and patches drawn in drawOverlay, creates the controller only on
     * the first call, and seeds viewWidth from it only while viewWidth is still 0, so a width
     * already set by a scroll callback is kept.
     */
    public void initController(Context context) {
        FrameSlideResources.loadResources(context);
        if (controller == null) {
            controller = new MaxDurationSlideView(context);
            controller.init();
        }

        if (viewWidth == 0) {
            viewWidth = controller.getViewWidth();
        }
    }

    public FrameSlideManager getDataController() {
        return controller;
    }

    private SplitFrameHost splitSlideFrame;
    private AudioCutDialog audioSlideFrame;

    /**
     * The two hosts exclude each other: setting one clears the other, so updateSlideFrames resizes
     * at most one of them.
     */
    public void setSlideFrame(AudioCutDialog fragment) {
        audioSlideFrame = fragment;
        splitSlideFrame = null;
    }

    public void setSlideFrame(SplitFrameHost fragment) {
        splitSlideFrame = fragment;
        audioSlideFrame = null;
    }

    /**
     * Hands the controller's total pixel width, truncated to int, to whichever host is set; it
     * does nothing if neither is set.
     */
    public void updateSlideFrames() {
        if (audioSlideFrame != null) {
            audioSlideFrame.resizeSlideView((int) controller.getTotalPixels());
        }
        if (splitSlideFrame != null) {
            splitSlideFrame.setSlideWidth((int) controller.getTotalPixels());
        }
    }

    /**
     * Uses the trimmed span (end minus start), not the source duration, e.g. start 2000 and end
     * 7000 give 5000; a null bean gives 0.
     */
    protected long getAudioLength(BaseAudioBean audioBean) {
        if (audioBean == null) {
            return 0;
        } else {
            return audioBean.getEndTime() - audioBean.getStartTime();
        }
    }

    /**
     * Does nothing until a clip is set. It fits the clip length into the width minus both margins
     * (e.g. 1000 px wide with a divisor of 5 leaves 600 px), then recomputes the host size,
     * audioWidth and the waveform from cached bytes.
     */
    public void refresh() {
        if (audioBean != null) {
            controller.timer.setRange(getAudioLength(audioBean), viewWidth - getBoundDiff() * 2, -1);
            controller.refreshDuration();
            updateSlideFrames();
            audioWidth = (int) controller.toPixels(getAudioLength(audioBean));
            loadWaveform(false);
        }
    }

    /**
     * Per-pixel wave heights for each channel, indexed from the left margin; they are null while
     * being rebuilt or when the controller has no width.
     */
    protected double waveLeft[];
    protected double waveRight[];

    public void setAudioData(final BaseAudioBean audioBean) {
        this.audioBean = audioBean;
        controller.timer.setRange(getAudioLength(audioBean), viewWidth - getBoundDiff() * 2, -1);
        Map<Integer, StickerObject> stickers = new HashMap<>();
        // The clip is registered as the controller's only sticker, keyed by its hash code.
        stickers.put(audioBean.hashCode(), audioBean);
        controller.setStickers(stickers);
        controller.refreshDuration();
        updateSlideFrames();
        audioWidth = (int) controller.toPixels(getAudioLength(this.audioBean));

        byte[] waves = WaveLevel.getInstance().getMusicWave(audioBean.getFilePath());
        // On a cache miss, a load that is already running gets this listener swapped in instead of
        // starting a second load. Otherwise the waveform is built first with no bytes (all zeros,
        // drawn as a flat placeholder), and then the async load starts.
        if (waves == null) {
            MusicWaveListener musicWaveListener = new MusicWaveListener(this);
            if (WaveLevel.getInstance().isWaveLoading()) {
                WaveLevel.getInstance().replaceCallback(musicWaveListener);
            } else {
                loadWaveform(true);
                WaveLevel.getInstance().getMusicWaveAsync(audioBean.getFilePath(), musicWaveListener);
            }
        } else {
            loadWaveform(false);
        }

        // Duration and host size are refreshed again after the wave step.
        controller.refreshDuration();
        updateSlideFrames();
        invalidate();
    }

    /**
     * Builds one left and one right value per pixel of the controller's total width. A width of
     * zero or less leaves both arrays null, so nothing wave-like is drawn.
     */
    public void loadWaveform(boolean isStart) {

        waveLeft = waveRight = null;

        int width = (int) controller.getTotalPixels();
        if (width <= 0) {
            return;
        }

        controller.refreshDuration();

        waveLeft = new double[width];
        waveRight = new double[width];

        BaseAudioBean audioBean = this.audioBean;
        byte[] audioBuffer = WaveLevel.getInstance().getMusicWave(audioBean.getFilePath());

        if (audioBuffer != null && audioBuffer.length > 0) {
            int channels = 2;
            int bytesPerSample = 1;

            // The buffer holds the left channel in its first half and the right channel in its
            // second half, one unsigned byte per point, so audioFullWidth is half the buffer
            // length.
            int audioFullWidth = audioBuffer.length / (channels * bytesPerSample);
            long audioDuration = audioBean.getOrgDuration();
            if (audioDuration > 0) {
                long pixelDuration = controller.toPixels(audioDuration);
                long timeDuration = controller.toPixels(audioBean.getOrgDuration());
                // Maps a pixel to a byte index. For example, a 2000-byte buffer gives 1000 points
                // per channel; over 500 px the ratio is 2, so pixel 10 reads bytes 20 and 1020.
                double timeRatio = (double) audioFullWidth / pixelDuration;

                long startTime = controller.toPixels(0);
                int startOffset = (int) startTime;
                // Capped at the array length so the loop never indexes past the width; pixels
                // beyond the clip keep 0.
                int endOffset = (int) Math.min(startOffset + timeDuration, waveLeft.length);
                long timeOffset = controller.toPixels(audioBean.getPlayOffsetTime());
                int iStep = (int) (1.0);
                for (int i = startOffset; i < endOffset; i += iStep) {
                    int idx = (int) (i * timeRatio);
                    // Keeps idx inside the left half, which also keeps idx + audioFullWidth inside
                    // the buffer for the right channel.
                    if (idx < 0 || idx >= audioFullWidth) {
                        continue;
                    }

                    byte sampleLeft = audioBuffer[idx];
                    byte sampleRight = audioBuffer[idx + audioFullWidth];

                    int offsetIdx = i;
                    if (offsetIdx >= 0 && offsetIdx < width) {
                        // Reads the byte as unsigned and scales it to 0..1, e.g. 0x80 becomes 0.5.
                        waveLeft[offsetIdx] = (sampleLeft & 0xff) / 256.0;
                        waveRight[offsetIdx] = (sampleRight & 0xff) / 256.0;
                    }
                }
            }
        }

        // Turns the fractions into pixel heights, e.g. 0.5 of 56 dp at density 2 gives 56 px.
        if (waveLeft != null && waveLeft.length > 0) {
            double waveHeight = getWaveHeight();
            for (int i = 0; i < waveLeft.length; i++) {
                waveLeft[i] *= waveHeight;
                waveRight[i] *= waveHeight;
            }
        }

        invalidate();
    }

    /**
     * Full-scale wave height: 56 dp converted to pixels.
     */
    protected int getWaveHeight() {
        return (int) (56 * density);
    }

    protected int getBoundDiff() {
        return viewWidth / boundDivisor;
    }

    protected int audioWidth = 0; //音频长度对应的像素宽度
    protected int seekOffset = 0; //播放位置对应的像素偏移

    /**
     * Kept current by onSlideScrollChanged and mirrored into the controller.
     */
    public int viewWidth = 0;
    public int scrollOffset = 0;

    float cornerRadii[] = new float[]{10, 10, 0, 0, 10, 10, 0, 0};

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        // The visible window starts at least one margin in from the left and spans one view width.
        int _scrollOffsetLeft = Math.max(scrollOffset, getBoundDiff());
        int _scrollOffsetRight = viewWidth + _scrollOffsetLeft;

        long zeroOffset = controller.timeToPosition(0);
        long lengthOffset = controller.timeToPosition(audioBean.getOrgDuration());
        // The background is drawn when the clip's start or end lies inside the window, extended to
        // the right by a margin plus an eighth of the width, or when the clip covers the whole
        // window. For example, width 800 at scroll 0 gives a window from 160 to 960 and a right
        // limit of 1220.
        if ((
                (zeroOffset >= _scrollOffsetLeft && zeroOffset < (_scrollOffsetRight + getBoundDiff() + viewWidth / 8))
                        || //左边显示
                        (lengthOffset > _scrollOffsetLeft && lengthOffset < (_scrollOffsetRight + getBoundDiff() + viewWidth / 8))
                        || //右边显示
                        (zeroOffset < _scrollOffsetLeft && lengthOffset > (_scrollOffsetRight + getBoundDiff() + viewWidth / 8))
        )
        ) {

            int top = (int) (2 * density); //音频画布的边距
            // Clamped to the window so the background and wave stay inside the visible span; the
            // overlay below gets these clamped values only when this branch ran.
            zeroOffset = Math.max(zeroOffset, _scrollOffsetLeft);
            lengthOffset = Math.min(lengthOffset, _scrollOffsetRight);
            drawBackground(audioBean, canvas, top, (int) zeroOffset, (int) lengthOffset);
        }

        drawOverlay((int) zeroOffset, (int) lengthOffset, (int) (2 * density), canvas);
    }

    /**
     * Clips to a rounded rectangle so both the fill and the wave get rounded corners; restore
     * drops the clip before the overlay is drawn.
     */
    private void drawBackground(BaseAudioBean audioBean, Canvas canvas, int top, int zeroOffset, int lengthOffset) {

        canvas.save();
        Path path = new Path();

        path.addRoundRect(
                zeroOffset,//左上角横坐标
                top,//左上角纵坐标
                lengthOffset,//右下角横坐标
                getHeight() - top,//右下角纵坐标
                5,    //x方向的圆角半径
                5,    //Y方向的圆角半径
                Path.Direction.CCW);

        canvas.clipPath(path);
        paint.setColor(Color.parseColor("#2c2c2f"));
        paint.setAntiAlias(true);      //设置画笔的锯齿效果
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(zeroOffset, top, lengthOffset, getHeight() - top), paint);

        drawWave(audioBean, canvas, top, zeroOffset, lengthOffset);

        canvas.restore();
    }

    Path wavePath = new Path();

    /**
     * Wave index i is a pixel measured from the left margin, so its screen x is i plus the margin.
     * Because zeroOffset was clamped to at least the margin, the start index is never negative.
     * The upper half traces left-channel heights above the centre line and closes back to the
     * centre; the lower half traces right-channel heights below it.
     */
    protected void drawWave(BaseAudioBean audioBean, Canvas canvas, int top, int zeroOffset, int lengthOffset) {
        if (waveLeft != null && waveLeft.length > 0) {
            canvas.save();
            wavePath.reset();
            //wave
            int waveLength = waveLeft.length;
            wavePath.moveTo(zeroOffset, getHeight() / 2);
            // The end is limited by the array length so waveLeft and waveRight are never read past
            // their size.
            int j = Math.min(waveLength, lengthOffset - getBoundDiff());
            boolean hasAudioWave = false;
            for (int i = zeroOffset - getBoundDiff(); i < j; i += 1) {
                // y = (height - h) / 2, e.g. height 60 and h 20 give y 20, which is 10 px above
                // the centre at 30, so the visible rise is half the stored height.
                wavePath.lineTo(i + getBoundDiff(), ((getHeight() - (int) waveLeft[i]) / 2 + 0));
                if (waveLeft[i] > 0) hasAudioWave = true;
            }
            wavePath.lineTo(j + getBoundDiff() - 1, getHeight() / 2);
            wavePath.lineTo(zeroOffset, getHeight() / 2);
            wavePath.moveTo(zeroOffset, getHeight() / 2);
            for (int i = zeroOffset - getBoundDiff(); i < j; i += 1) {
                // Mirrors the upper half: y = (height + h) / 2 lies below the centre.
                wavePath.lineTo(i + getBoundDiff(), (float) (getHeight() + waveRight[i]) / 2);
                if (waveRight[i] > 0) hasAudioWave = true;
            }
            wavePath.lineTo(j + getBoundDiff() - 1, (getHeight()) / 2);

            // Silence or a wave that has not loaded yet (all zeros) is shown as a flat filled
            // rectangle instead of a path.
            if (hasAudioWave) {
                paint.setColor(Color.parseColor("#20AB7A"));
                canvas.drawPath(wavePath, paint);
            } else {
                paint.setColor(Color.parseColor("#FF353538"));
                canvas.drawRect(new Rect(zeroOffset, top, lengthOffset, getHeight() - top), paint);
            }
            canvas.restore();
        }
    }

    protected void drawOverlay(int zeroOffset, int lengthOffset, int top, Canvas canvas) {
        // The frame starts 2 dp before the clip's left edge and ends 2 dp after it. For example,
        // at density 2, scroll 0, a 160 px margin and a 600 px clip, it spans 156 to 764.
        float offsetTemp = scrollOffset + getBoundDiff() - 2 * density;
        int startPadding = (int) offsetTemp; //默认的左边padding
        int endPadding = (int) (audioWidth + startPadding + 2 * 2 * density);

        Rect r = new Rect(startPadding, 0, endPadding, getHeight());
        //矩形，音频绘制区域
        canvas.save();
        // Clipped to the visible viewport so the patch never paints outside the scrolled area.
        canvas.clipRect(scrollOffset, r.top, scrollOffset + viewWidth, r.bottom);
        FrameSlideResources.musicCutFramePatchAlt.draw(canvas, r);
        canvas.restore();

        Paint textPaint = new Paint();
        Rect textRound = new Rect();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(11 * density);
        String length;
        // Clips of at least 500 ms show a formatted time. Shorter ones show a frame count at 40 ms
        // per frame, e.g. 320 ms gives "8f".
        if ((int) getAudioLength(audioBean) >= 500) {
            length = TimeFormatUtils.formatDuration((int) getAudioLength(audioBean));
        } else {
            length = String.format("%df", getAudioLength(audioBean) / 40);
        }
        float lengthWidth = 0, lengthHeight = 0;
        if (length != null && length.length() != 0) {
            textPaint.getTextBounds(length, 0, length.length(), textRound);
            // The badge is the text bounds plus 6 dp, measured at 11 dp before the drawing size
            // drops to 10 dp.
            lengthWidth = textRound.width() + density * 6;
            lengthHeight = textRound.height() + density * 6;

            // Reuses the wavePath field for the badge shape; drawWave resets it before its next
            // use.
            wavePath = new Path();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(10 * density);
            textPaint.setColor(Color.parseColor("#14ffffff"));
            // The badge is right-aligned 4 dp inside the frame's end and sits 2 dp below the top.
            wavePath.addRoundRect(
                    endPadding - 4 * density - lengthWidth,//左上角横坐标
                    r.top + 2 * density,//左上角纵坐标
                    endPadding - 4 * density,//右下角横坐标
                    r.top + 2 * density + lengthHeight,//右下角纵坐标
                    2 * density,    //x方向的圆角半径
                    2 * density,    //Y方向的圆角半径
                    Path.Direction.CW);
            canvas.drawPath(wavePath, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(length, (int) (endPadding - 2 * density - lengthWidth + 3 * density),
                    (int) (r.top + 2 * density + 3 * density - textRound.top), textPaint);
        }


        // The played part is tinted from the clip's inner left edge, seekOffset pixels wide; with
        // no progress nothing is tinted.
        if (seekOffset > 0) {
            paint.setColor(Color.parseColor("#302c2c2f"));
            canvas.drawRect(new Rect((int) (startPadding + 2 * density), top, (int) (startPadding + 2 * density + seekOffset), getHeight() - top), paint);
        }

        if (highlighted) {
            paint.setColor(Color.parseColor("#14ffffff"));
        } else {
            paint.setColor(Color.parseColor("#80000000"));
        }
        // The area left of the frame, from zeroOffset up to startPadding, is dimmed, limited to
        // the frame width past zeroOffset; it is drawn only when that span is non-empty.
        int endX = Math.min(startPadding, endPadding - startPadding + zeroOffset);
        if (zeroOffset < endX) {
            canvas.drawRect(new Rect(zeroOffset, top, endX, getHeight() - top), paint);
        }
        // The area right of the frame, up to lengthOffset, is dimmed as well.
        int startX = Math.max(endPadding, zeroOffset);
        canvas.drawRect(new Rect(startX, top, lengthOffset, getHeight() - top), paint);
    }

    @Override
    public void onSlideScrollChanged(int scrollOffset, int viewWidth, int lastScrollButtom) {
        // The controller gets the same offset and width so its time/pixel conversions match what
        // is drawn; lastScrollButtom is not used.
        this.scrollOffset = scrollOffset;
        controller.setScrollOffset(this.scrollOffset);
        this.viewWidth = viewWidth;
        controller.setViewWidth(this.viewWidth);

        invalidate();
    }

    @Override
    public void onPointerDown(MotionEvent event) {

    }

    @Override
    public void onPointerMove(MotionEvent event) {

    }

    @Override
    public void onPointerUp(MotionEvent event) {

    }

    /**
     * pos is on the timeline, so the clip start is subtracted first, e.g. start 2000 and pos 3500
     * give 1500 ms converted to pixels. Positions before the clip start are ignored and the last
     * tint is kept.
     */
    public void setSeekPos(final long pos) {
        if (audioBean != null) {
            long seekPos = pos - audioBean.getStartTime();
            if (seekPos >= 0) {
                this.seekOffset = (int) controller.toPixels(seekPos);
                invalidate();
            }
        }
    }
}
