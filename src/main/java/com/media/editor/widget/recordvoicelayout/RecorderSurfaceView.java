/*
 * Draws a scrolling, mirrored amplitude wave on a translucent surface placed above other views.
 * Each sample passed to addAmplitude is scaled, queued and immediately redrawn by drawWave on the
 * caller's thread. When the surface is created, a thread builds the AmplitudeListener that callers
 * obtain through getSurfaceVoiceListener, so that listener exists only after creation. clearWave
 * empties the queue between recordings.
 */
package com.media.editor.widget.recordvoicelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.media.editor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecorderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    float density = getResources().getDisplayMetrics().density;
    private List<Float> amplitudes = new ArrayList<>(); //振幅队列
    private Path wavePath;
    private SurfaceHolder holder;
    private Canvas canvas;
    private Paint paint;
    float barSpacing = density; //音浪间隔
    /**
     * Path.addRoundRect reads these as x/y radius pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the right side is rounded, by 18dp.
     */
    float[] cornerRadii = new float[]{0, 0, DensityUtil.dp2px(getContext(), 18.0F), DensityUtil.dp2px(getContext(), 18.0F), DensityUtil.dp2px(getContext(), 18.0F), DensityUtil.dp2px(getContext(), 18.0F), 0, 0};
    AmplitudeListener voiceListener;
    boolean running;

    public RecorderSurfaceView(Context context,
                               @Nullable AttributeSet attrs) {
        super(context, attrs);


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(barSpacing);
        paint.setColor(Color.WHITE);
        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        Thread thread = new Thread(new VoiceListenerSetter(this));
        running = true;
        thread.start();
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        running = false;
    }

    /**
     * 添加振幅并重绘音浪
     */
    public void addAmplitude(float amplitude) {
        if (amplitudes != null) {
            // Samples at or below 30 become a fixed 4, others lose 26, then all are scaled by
            // 16*density/200. With density 3, input 20 gives 0.96 px and input 76 gives 50*48/200
            // = 12 px.
            amplitudes.add((amplitude <= 30 ? 4 : amplitude - 26.0f) * 16 * density / 200);
        }
        drawWave();
    }


    /**
     * 画曲线
     */
    private void drawWave() {
        if (amplitudes == null || amplitudes.size() == 0) {
            return;
        }

        canvas = holder.lockCanvas();
        if (canvas != null) {


            Path path = new Path();
            // 添加圆角矩形

            path.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadii, Path.Direction.CW);


            // 裁剪圆角矩形区域
            canvas.clipPath(path);


            // Once the samples span the width, the surface is cleared and shifted left so the
            // newest sample sits at the right edge: width 300, spacing 2 and 160 samples give a
            // shift of -20.
            if (amplitudes.size() * barSpacing >= getWidth()) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.translate(getWidth() - amplitudes.size() * barSpacing, 0);
            }
        }


        // The path traces the upper envelope, returns along the midline to x=0, then traces the
        // mirrored lower envelope, so the fill covers both halves around the centre line.
        wavePath = new Path();
        wavePath.moveTo(0, getHeight() / 2);
        for (int i = 0; i < amplitudes.size(); i++) {
            wavePath.lineTo(i * barSpacing, getHeight() / 2 - amplitudes.get(i));
        }

        wavePath.lineTo((amplitudes.size() - 1) * barSpacing, (getHeight()) / 2);
        wavePath.lineTo(0, getHeight() / 2);

        for (int i = 0; i < amplitudes.size(); i++) {
            wavePath.lineTo(i * barSpacing, (getHeight()) / 2 + amplitudes.get(i));
        }
        wavePath.lineTo((amplitudes.size() - 1) * barSpacing, (getHeight()) / 2);
        if (canvas != null) {
            canvas.drawPath(wavePath, paint);
            holder.unlockCanvasAndPost(canvas);
        }


    }

    public void clearWave(boolean isRecording) {
        if (!isRecording) {
            amplitudes.clear();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public AmplitudeListener getSurfaceVoiceListener() {
        return voiceListener;

    }

}
