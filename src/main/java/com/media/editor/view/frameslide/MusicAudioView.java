/*
 * Shows a compact waveform preview for a chosen music file. setData probes the file with
 * MediaPlayer; files that fail to open or report zero duration get no wave. Playable files get
 * wave bytes from the WaveLevel cache or an async load. parseWave samples about 360 values and
 * scales them to 14 dp, and onDraw draws one vertical line per value every 2 dp. An optional
 * WaveListener is told when loading starts and ends.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.material.audio.music_new.MusicSingleBean;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.util.ArrayList;
import java.util.List;

public class MusicAudioView extends View {

    WaveListener listener;

    private float density = getResources().getDisplayMetrics().density;

    public MusicAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2f);
    }

    private List<Double> waveValues = new ArrayList<>();
    private boolean startFromFirst = false;

    public void setStartFromFirst(boolean startFromFirst) {
        this.startFromFirst = startFromFirst;
    }

    /**
     * A null bean ends loading at once; any other bean reports a start first.
     */
    public void setData(MusicSingleBean musicSingleBean) {
        if (musicSingleBean == null) {
            if (listener != null) {
                listener.onWaveLoadEnd();
            }
        } else {
            if (listener != null) {
                listener.onWaveLoadStart();
            }
        }
        if (musicSingleBean != null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            boolean isEMPTY = false;
            try {
                mediaPlayer.setDataSource(musicSingleBean.getFilePath());
                mediaPlayer.prepare();
                Log.d("MusicAudioView", "mediaPlayer.getDuration():" + mediaPlayer.getDuration());
                // Zero duration or any exception while opening counts as empty; both paths release
                // the player.
                isEMPTY = mediaPlayer.getDuration() == 0;
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("MusicAudioView", "" + e.getMessage());
                isEMPTY = true;
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            // Old values are cleared here, because parseWave only appends to the list.
            waveValues.clear();
            if (!isEMPTY) {
                if (musicSingleBean.getFilePath() != null) {
                    byte[] waves = WaveLevel.getInstance().getMusicWave(musicSingleBean.getFilePath());
                    // On a cache miss, the async listener receives the bytes later; otherwise the
                    // cached bytes are parsed right away.
                    if (waves == null) {
                        MusicAudioWaveListener musicAudioWaveListener = new MusicAudioWaveListener(this);
                        WaveLevel.getInstance().getMusicWaveAsync(musicSingleBean.getFilePath(), musicAudioWaveListener);
                    } else {
                        parseWave(WaveLevel.getInstance().getMusicWave(musicSingleBean.getFilePath()));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onWaveLoadEnd();
                }
            }
        }
    }

    /**
     * Reads the buffer with a step of max(1, length / 360): 7200 bytes gives a step of 20 and 360
     * values, while 100 bytes gives a step of 1 and 100 values. Each value is an unsigned byte
     * over 256 times 14 dp, e.g. 0x80 gives 7 dp. The end-of-load callback fires only when the
     * bytes are non-empty.
     */
    void parseWave(byte[] bytes) {
        try {
            if (bytes != null && bytes.length > 0) {
                // sample about 360 points; at least every byte for short data
                int index = Math.max(1, bytes.length / 360);
                for (int i = 0; i < bytes.length; i++) {
                    if (i % index == 0) {
                        byte sampleLeft = bytes[i];
                        if (i < bytes.length) {
                            waveValues.add((sampleLeft & 0xff) / 256.0);
                        }
                    }
                }
                if (waveValues.size() > 0) {
                    double waveHeight = 14 * density;
                    for (int i = 0; i < waveValues.size(); i++) {
                        waveValues.set(i, waveValues.get(i) * waveHeight);
                    }
                }
                invalidate();
                if (listener != null) {
                    listener.onWaveLoadEnd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MusicAudioView", "e:" + e);
        }
    }

    private final Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveValues != null && waveValues.size() > 0) {
            for (int i = 0; i < waveValues.size(); i++) {
                // Unless startFromFirst is set, only lines within the first 540 dp are drawn, i.e.
                // i up to 270; i = 0 at x 0 is always skipped.
                if (startFromFirst || (2 * i * density <= 540 * density)) {
                    if (2 * i * density > 1 * density) {
                        // Zero values are drawn 1 px each way, so silence still shows a short
                        // tick.
                        canvas.drawLine(2 * i * density, (float) (getHeight() / 2 - (waveValues.get(i) == 0 ? 1 : waveValues.get(i))), 2 * i * density,
                                (float) (getHeight() / 2 + (waveValues.get(i) == 0 ? 1 : waveValues.get(i))), paint);
                    }
                }
            }
        }
    }

    public interface WaveListener {
        public void onWaveLoadStart();

        public void onWaveLoadEnd();
    }

    public MusicAudioView setListener(WaveListener listener) {
        this.listener = listener;
        return this;
    }


}
