/*
 * Shows an audio range's waveform in a horizontal scroller and keeps the scroll position and the
 * player's position in step, in both directions. setData takes an InflexionBean, loads its
 * waveform through the engine, and records the time range and the caller's callbacks. Player
 * callbacks (onTimeChanged, onSeek) turn a time into a fraction of the range and scroll the wave
 * to match. A touch on the scroller pauses the player, and later scrolls seek it. The play button,
 * confirm and cancel all drive the shared PlayerLayoutControler singleton. A list of preset voice
 * effects, each with a pitch, maps an effect type to its position.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.popup.ExtraPopup;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.qme.biz.AudioWaveLoader;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.wave.PainterFactory;
import com.qihoo.qme.wave.WavePainter;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Uses two time sources: player time callbacks arrive through onTimeChanged and the preview
 * listener, and both are clipped to the range [startTime, endTime) taken from the bean in setData.
 */
public class VolumeWaveView extends LinearLayout implements TimeListener {
    private static final String className = VolumeWaveView.class.getName();
    private ImageView playControl;
    private MHorizontalScrollView scrollView;
    public WaveView waveView;
    private TextView perTextView;
    WavePainter waveRenderer;
    AudioWaveLoader waveRequest;
    RelativeLayout waveOutView;
    int waveWidth, waveHeight;
    int screenWidth;
    private LinearLayout waveParentView;
    private TextView audioNameView;
    private long startTime, endTime;
    private double duration;
    private int volume;
    private float pitchshift;
    private int inflexionType;
    private float lastPitchshift;
    private InflexionBean inflexionBean;
    private Runnable cancelRunnable;
    private Runnable confirmRunnable;
    private OnEditPopListener editPopListener;
    private ExtraPopup.InflexionListener inflexionListener;
    private BasePop popup;
    private List<InflexionItem> inflexionItems = new ArrayList<>();
    // inflexion type value -> position in inflexionItems
    private Map<Integer, Integer> typeIndexMap = new TreeMap<>();

    // preset voice effects
    {
        // Each item's index equals its position in inflexionItems and also its type value, so
        // typeIndexMap maps 0..5 to 0..5; the click listener and restoreInflexionType depend on
        // that match.
        inflexionItems.clear();
        InflexionItem none = new InflexionItem(ResourceUtil.getString(R.string.none), 1.0F, R.drawable.inflexion_normal,
                InflexionType.normal, 0);
        inflexionItems.add(none);
        typeIndexMap.put(none.type.value, none.index);
        InflexionItem spirit = new InflexionItem(ResourceUtil.getString(R.string.spirit), 1.6F,
                R.drawable.inflexion_jingling, InflexionType.jingling, 1);
        inflexionItems.add(spirit);
        typeIndexMap.put(spirit.type.value, spirit.index);
        InflexionItem loli = new InflexionItem(ResourceUtil.getString(R.string.loli), 1.35F, R.drawable.inflexion_luoli,
                InflexionType.luoli, 2);
        inflexionItems.add(loli);
        typeIndexMap.put(loli.type.value, loli.index);
        InflexionItem magnetism = new InflexionItem(ResourceUtil.getString(R.string.magnetism), 0.75F,
                R.drawable.inflexion_chixing, InflexionType.chixing, 3);
        inflexionItems.add(magnetism);
        typeIndexMap.put(magnetism.type.value, magnetism.index);
        InflexionItem geek = new InflexionItem(ResourceUtil.getString(R.string.geek), 0.5F, R.drawable.inflexion_chihan,
                InflexionType.chihan, 4);
        inflexionItems.add(geek);
        typeIndexMap.put(geek.type.value, geek.index);
        InflexionItem custom = new InflexionItem(ResourceUtil.getString(R.string.custom), 1.0F,
                R.drawable.inflexion_zidingyi, InflexionType.zidingyi, 5);
        inflexionItems.add(custom);
        typeIndexMap.put(custom.type.value, custom.index);
    }

    /**
     * The progress value that progressToPitch turns into pitch 1.0.
     */
    private final int middleProgress = 50;
    /**
     * Starts at Long.MAX_VALUE, so the first press of play before any time or seek callback counts
     * as being past endTime and plays from startTime.
     */
    private long playPosition = Long.MAX_VALUE;
    // set when playback was started from the play button; cleared once the position lies inside the range
    private boolean startRequested = false;
    // pitch the current wave was loaded for
    private float wavePitchshift = -1.0F;
    /**
     * The row's tag must be an InflexionViewHolder; its index picks the preset, and the preset's
     * own index, type value and pitch are then applied with fromData false.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof InflexionViewHolder) {
                InflexionViewHolder holder = (InflexionViewHolder) view.getTag();
                InflexionItem item = inflexionItems.get(holder.index);
                selectInflexion(item.index, item.type.value, item.pitch);
            }
        }
    };

    /**
     * The painter is created before initViews; child views are looked up later, in
     * onFinishInflate, so setData must not run before inflation finishes.
     */
    public VolumeWaveView(@NonNull Context context) {
        super(context);
        waveRenderer = PainterFactory.getInstance().createPainter();
        initViews(context);
    }

    public VolumeWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        waveRenderer = PainterFactory.getInstance().createPainter();
        initViews(context);
    }

    private void initViews(Context context) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        perTextView = (TextView) findViewById(R.id.per);
        waveView = (WaveView) findViewById(R.id.audio_wave);
        waveOutView = (RelativeLayout) findViewById(R.id.audio_wave_out);
        scrollView = (MHorizontalScrollView) findViewById(R.id.HorizontalScrollView);
        waveParentView = (LinearLayout) findViewById(R.id.audioWaveOutParentView);
        audioNameView = (TextView) findViewById(R.id.audio_name);
        playControl = (ImageView) findViewById(R.id.player_control);

        // Uses the smaller of the display's width and height, so the wave gets the portrait width
        // even in landscape.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        if (screenWidth > dm.heightPixels)
            screenWidth = dm.heightPixels;
        // Half-screen padding on each side gives a scroll range from 0 to the wave width when the
        // scroller is screen-wide, which matches setPer mapping a fraction 0..1 to scrollX
        // 0..waveWidth.
        waveParentView.setPadding(screenWidth / 2, 0, screenWidth / 2, 0);
        RelativeLayout.LayoutParams waveLP = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        waveLP.width = screenWidth;
        waveView.setLayoutParams(waveLP);
        waveView.setHorizontalScrollView(scrollView);
        scrollView.bind(waveView, playControl);

        // The listener stays registered and rewrites waveWidth and waveHeight on every layout
        // pass; drawWave sizes its rectangle from these values.
        waveOutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                waveWidth = waveOutView.getWidth();
                waveHeight = waveOutView.getHeight();
            }
        });
        // Registered once per inflation; the preview callbacks need scrollView, so this comes
        // after the views are bound.
        registerPreviewListener();
    }

    /**
     * 刷新播放状态
     */
    public void onPlayerStateChanged() {
        // The static playState caches the last state seen, and the button is redrawn only when it
        // changes; the redraw is posted to the main looper because this may be called off the UI
        // thread.
        if (playState != PlayerLayoutControler.getInstance().getCurState()) {
            playState = PlayerLayoutControler.getInstance().getCurState();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updatePlayButton();
                }
            });
        }
    }

    /**
     * Reads isPlaying from the controller rather than playState, so the icon shows the
     * controller's state at the moment the post runs.
     */
    final void updatePlayButton() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            playControl.setImageResource(R.drawable.inflexion_pause);
        } else {
            playControl.setImageResource(R.drawable.inflexion_play);
        }
    }

    /**
     * Static, so every instance shares one cached state: a change noticed by one view is not
     * reported again to another.
     */
    static PlayerLayoutControler.PLAY_STATE playState = PlayerLayoutControler.PLAY_STATE.IDLE;

    public void registerPreviewListener() {
        // onSeek ignores positions outside [startTime, endTime), so seeks elsewhere on the
        // timeline leave the scroll position where it is.
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(new PreviewStateListener() {
            @Override
            public void onPlay() {
                updatePlayButton();
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPause() {
                updatePlayButton();
            }

            @Override
            public void onSeek(long position, long duration) {
                if (position < startTime || position >= endTime) {
                    return;
                }
                playPosition = position;
                // The duration argument shadows the field here, so the field is named explicitly
                // to take the fraction against this range's duration rather than the player's.
                scrollView.setPer((float) (1f * (position - startTime) / VolumeWaveView.this.duration));
            }

            @Override
            public void onSeek(long position, long duration, boolean flg) {

            }
        });
    }

    /**
     * Call after inflation. Apart from the wave load, which uses the bean directly, the steps rely
     * on fields set just before them: restoreInflexionType reads pitchshift, and scroll-driven
     * seeks read the bean given to scrollView.
     */
    public void setData(InflexionBean inflexionBean) {
        // Loads only when the bean's pitch differs from the pitch of the wave already loaded, so a
        // repeat call with the same pitch keeps the current bitmap.
        loadAudioWave(inflexionBean.mAudioObject, inflexionBean.pitchshift);
        // The scroller keeps its own reference to the bean because onScrollChanged turns a scroll
        // offset back into a time from the bean's startTime and duration.
        scrollView.setInflexionBean(inflexionBean);
        this.inflexionBean = inflexionBean;
        startTime = inflexionBean.startTime;
        endTime = inflexionBean.endTime;
        duration = endTime - startTime;
        editPopListener = inflexionBean.mOnEditPopListener;
        inflexionListener = inflexionBean.mOnInflexionListener;
        volume = inflexionBean.volume;
        pitchshift = inflexionBean.pitchshift;
        // lastPitchshift keeps the value the bean arrived with, apart from pitchshift, which
        // effect selection may change.
        lastPitchshift = inflexionBean.pitchshift;
        cancelRunnable = inflexionBean.cancelRunnable;
        confirmRunnable = inflexionBean.confirmRunnable;
        popup = EditPopManager.getInstance().getTopPop();
        pitchToProgress(pitchshift);
        // A null or empty name clears the label; otherwise a marker icon of 6.5 by 9.9 dp, with 3
        // dp of padding, sits to the left of the text.
        if (inflexionBean.name != null && !inflexionBean.name.equals("")) {
            audioNameView.setText(inflexionBean.name);
            Drawable drawable = Tools.getDrawable(getResources(), R.drawable.inflexion_sign);
            audioNameView.setCompoundDrawablePadding(Tools.dip2px(getContext(), 3.0F));
            drawable.setBounds(0, 0, Tools.dip2px(getContext(), 6.5F), Tools.dip2px(getContext(), 9.9F));
            audioNameView.setCompoundDrawables(drawable, null, null, null);
        } else {
            audioNameView.setText("");
        }
        CourseLogger.log("dev02", "InflexionContentLinear--setData--pitchshift->" + pitchshift + "-volume->" + volume);
        // Runs after pitchshift is set, since an unknown effect type is resolved from the current
        // pitch.
        restoreInflexionType(inflexionBean.mAudioObject);
        // A new listener replaces the old one on each setData; the button always calls
        // dealPlayer(false), which toggles playback.
        playControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealPlayer(false);
            }
        });
    }

    /**
     * Reads the stored effect type from whichever known class the audio object is. Any other
     * object goes straight to the custom effect through selectInflexion, with fromData false.
     * Every other path uses applyInflexion with fromData true.
     */
    private void restoreInflexionType(Object audioObject) {
        int type;
        if (audioObject instanceof BaseAudioBean) {
            type = ((BaseAudioBean) audioObject).getInflexionType();
        } else if (audioObject instanceof PIPVideoSticker) {
            type = ((PIPVideoSticker) audioObject).getInflexionType();
        } else {
            if (!(audioObject instanceof MediaData)) {
                selectInflexion(5, InflexionType.zidingyi.value, pitchshift);
                return;
            }
            type = ((MediaData) audioObject).inflexionType;
        }
        // A type missing from the map is resolved from the pitch: -1 with pitch exactly 1.0 means
        // no effect (index 0), and anything else is treated as custom (index 5) with the current
        // pitch. Example: type -1 with pitch 1.35 gives custom, not the preset that uses 1.35.
        Integer index = typeIndexMap.get(type);
        if (index == null) {
            if (type == -1 && pitchshift == 1.0F) {
                applyInflexion(0, InflexionType.normal.value, pitchshift, true);
            } else {
                applyInflexion(5, InflexionType.zidingyi.value, pitchshift, true);
            }
        } else {
            inflexionType = type;
            applyInflexion(index.intValue(), inflexionType, pitchshift, true);
        }
    }

    private void setPerTextView(float per) {
        perTextView.setText("" + per);
        updateProgressViews();
    }

    /**
     * wavePitchshift starts at -1, so the first call loads unless the pitch passed is -1 itself.
     * The loader is created lazily once and reused until releaseWaveRequest clears it.
     */
    private void loadAudioWave(Object audioObject, float inflexion) {
        CourseLogger.log("dev02", "InflexionContentLinear-getAudioWave--01-inflexion->" + inflexion);
        if (wavePitchshift != inflexion) {
            wavePitchshift = inflexion;
            engine engine1 = EditorManager.getInstance().getEngine();
            if (waveRequest == null) {
                waveRequest = AudioWaveLoader.create(engine1, className);
            }
            // The audio object is converted into an engine element; if conversion yields null or
            // an invalid element, nothing is loaded and the old bitmap stays, though
            // wavePitchshift has already been updated.
            element element1 = EditorManager.getInstance().getElementConverter().toElement(engine1, audioObject);
            if (element1 != null && element1.valid()) {
                waveRequest.loadWaveform(element1).then(new Callback2<byte[]>() {
                    @Override
                    public void run(byte[] result) {
                        drawWave(result);
                    }
                }).start((Object) null);
            }
        }
    }

    /**
     * Paints the waveform bytes into the painter's cache bitmap at the last recorded container
     * size, with 3 dp corner radius, then hands that bitmap to WaveView, which resizes itself when
     * the bitmap's size changes.
     */
    private void drawWave(byte[] waveData) {
        RectF rect = new RectF(0.0F, 0.0F, waveWidth, waveHeight);
        int radius = Tools.dip2px(getContext(), 3.0F);
        waveRenderer.drawWave(null, waveData, rect, radius);
        waveView.setWaveBitmap(waveRenderer.getCacheBitmap());
        waveView.invalidate();
    }

    @Override
    public void onTimeChanged(long time) {
        // -1000 marks the end of playback
        if (time == -1000L) {
            // Only acts if the player is still playing: it pauses, shows the play icon and scrolls
            // to the end (fraction 1.0).
            if (PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().dealStartPause();
                playControl.setImageResource(R.drawable.inflexion_play);
                scrollView.setPer(1.0F);
            }
        } else {
            playPosition = time;
            // A tick inside the range ends a pending start request. Outside the range, a pending
            // request restarts from startTime; otherwise playback is paused, so it stops once it
            // leaves the range.
            if (time >= startTime && time < endTime) {
                startRequested = false;
            } else if (startRequested) {
                playFromStart();
            } else {
                PlayerLayoutControler.getInstance().dealStartPause();
                playControl.setImageResource(R.drawable.inflexion_play);
            }
            // Example: startTime 2000, endTime 6000 (duration 4000) and time 3000 give per 0.25,
            // so the wave scrolls to a quarter of its width unless the user is scrolling.
            float per = (float) ((time - startTime) / duration);
            scrollView.setPer(per);
        }
    }

    /**
     * noPlayMark true always restarts from startTime. Otherwise the press pauses if playing,
     * restarts if the last known position is at or past endTime, or else resumes from the current
     * position with startRequested set.
     */
    private void dealPlayer(boolean noPlayMark) {
        CourseLogger.log("dev02",
                "InflexionContentLinear--dealPlayer--noPlayMark->" + noPlayMark + "-startTime->" + startTime);
        startRequested = false;
        if (noPlayMark) {
            playFromStart();
            CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--01->");
        } else if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--02->");
        } else if (playPosition >= endTime) {
            playFromStart();
            CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--03->");
        } else {
            // startRequested lets onTimeChanged restart from startTime if the first ticks after
            // resuming fall outside the range, instead of pausing at once.
            startRequested = true;
            startPlay();
            CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--04->");
        }
    }

    /**
     * Clearing userScrolling lets setPer move the wave again after a drag. Pending seeks are
     * cleared before play starts.
     */
    private void startPlay() {
        scrollView.userScrolling = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
    }

    /**
     * Seeks to the range start before starting, so the player begins at the first sample of this
     * range.
     */
    private void playFromStart() {
        PlayerLayoutControler.getInstance().seekTo(startTime);
        startPlay();
    }

    /**
     * Maps progress 0..50 to pitch 0.5..1.0 and progress above 50 up to 2.0 at 100, and shows the
     * result in the percentage label. Example: 25 gives 0.5 + 25/50 * 0.5 = 0.75, and 75 gives 1.0
     * + 25/50 = 1.5.
     */
    private float progressToPitch(int progress) {
        float value = progress;
        float offset;
        float base;
        if (progress > 50) {
            offset = (value - 50.0F) / 50.0F;
            base = 1.0F;
        } else {
            base = 0.5F;
            offset = value / 50.0F * 0.5F;
        }
        float pitch = offset + base;
        setPerTextView(pitch);
        return pitch;
    }

    /**
     * Runs the caller's cancel action first, then releases the wave loader and drops any pending
     * start, so a late time tick cannot restart playback.
     */
    public void dealCancel() {
        CourseLogger.log("dev02", "InflexionContentLinear--dealCancel-->");
        Runnable runnable = cancelRunnable;
        if (runnable != null) {
            runnable.run();
        }
        releaseWaveRequest();
        startRequested = false;
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    /**
     * Same sequence as dealCancel, but with the confirm action.
     */
    public void dealConfirm() {
        CourseLogger.log("dev02", "InflexionContentLinear--dealConfirm-->");
        Runnable runnable = confirmRunnable;
        if (runnable != null) {
            runnable.run();
        }
        releaseWaveRequest();
        startRequested = false;
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    final void selectInflexion(int index, int type, float pitch) {
        applyInflexion(index, type, pitch, false);
    }

    /**
     * Stops the loader and clears waveRequest on the UI schedule once the task completes; until
     * then the field still holds the old loader, so a load started in between reuses it.
     */
    public void releaseWaveRequest() {
        AudioWaveLoader loader = waveRequest;
        if (loader != null) {
            DeferredTask<Void> task = loader.stopPlayback();
            task.then(Schedule.UI, new Callback2<Void>() {
                @Override
                public void run(Void result) {
                    waveRequest = null;
                }
            });
            task.start((Void) null);
        }
    }

    private int pitchToProgress(float pitch) {
        return 0;
    }

    private void applyInflexion(int index, int type, float pitch, boolean fromData) {}

    private void updateProgressViews() {}

    /**
     * Holds one effect row. Its root view gets the shared click listener, and the index it carries
     * points into inflexionItems.
     */
    class InflexionViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        int type;
        float pitch;
        boolean selected = false;
        View rootView;
        int index;

        public InflexionViewHolder(View rootView, int index) {
            super(rootView);
            this.rootView = rootView;
            this.index = index;
            rootView.setOnClickListener(VolumeWaveView.this.itemClickListener);
        }
    }

    /**
     * A preset voice effect: label, pitch factor, icon, type and its position in inflexionItems.
     */
    class InflexionItem {
        String name;
        float pitch;
        int iconRes;
        InflexionType type;
        int index;

        public InflexionItem(String name, float pitch, int iconRes, InflexionType type, int index) {
            this.name = name;
            this.pitch = pitch;
            this.iconRes = iconRes;
            this.type = type;
            this.index = index;
        }
    }

    /**
     * Each constant's value is the key used in typeIndexMap and the type stored on audio objects.
     */
    public enum InflexionType {
        normal(0),
        jingling(1),
        luoli(2),
        chixing(3),
        chihan(4),
        zidingyi(5);

        private final int value;

        InflexionType(int value) {
            this.value = value;
        }

        /**
         * Instance method returning normal for 0, jingling for 1 and null for every other value.
         */
        public InflexionType valueOf(int i) {
            if (i != 0) {
                if (i != 1) {
                    return null;
                }
                return jingling;
            }
            return normal;
        }
    }

    /**
     * Carries one audio range to setData: the audio object, start and end times, duration as end
     * minus start, and the callbacks and pitch that the view copies.
     */
    public static class InflexionBean implements Serializable {

        private ExtraPopup.InflexionListener mOnInflexionListener;
        private Object mAudioObject;
        private OnEditPopListener mOnEditPopListener;
        private long startTime;
        private long endTime;
        private long startTimeToSelf;
        private FrameSlideListener mSetPlayerChange;
        private long duration;
        private Runnable confirmRunnable;
        private Runnable cancelRunnable;
        private float pitchshift;
        private int volume;
        private byte[] waveByte;
        private String name;

        /**
         * Takes the range from the clip's trim points. The offset into the source is read only
         * when the clip is also a BaseAudioBean; otherwise startTimeToSelf stays 0.
         */
        public InflexionBean(Clip2 clip2) {
            this.mAudioObject = clip2;
            this.mOnEditPopListener = null;
            this.startTime = clip2.getTrimStart();
            this.endTime = clip2.getTrimEnd();
            this.mSetPlayerChange = null;
            this.duration = endTime - startTime;
            if (mAudioObject instanceof BaseAudioBean) {
                startTimeToSelf = ((BaseAudioBean) mAudioObject).getPlayOffsetTime();
            }
        }

        /**
         * Same as the clip constructor but with an explicit range and listeners. Example:
         * startTime 2000 and endTime 6000 give duration 4000.
         */
        public InflexionBean(Object object, OnEditPopListener onEditPopListener, long startTime, long endTime, FrameSlideListener setPlayerChange) {
            this.mAudioObject = object;
            this.mOnEditPopListener = onEditPopListener;
            this.startTime = startTime;
            this.endTime = endTime;
            mSetPlayerChange = setPlayerChange;
            this.duration = endTime - startTime;
            if (mAudioObject instanceof BaseAudioBean) {
                startTimeToSelf = ((BaseAudioBean) mAudioObject).getPlayOffsetTime();
            }
        }

        public float getPitchshift() {
            return pitchshift;
        }

        public int getVolume() {
            return volume;
        }

        public OnEditPopListener getOnEditPopListener() {
            return mOnEditPopListener;
        }

        public ExtraPopup.InflexionListener getmOnInflexionListener() {
            return mOnInflexionListener;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public FrameSlideListener getSetPlayerChange() {
            return mSetPlayerChange;
        }

        public Runnable getCancelRunnable() {
            return cancelRunnable;
        }

        public Runnable getConfirmRunnable() {
            return confirmRunnable;
        }

        public long getDuration() {
            return duration;
        }

        public long getStartTimeToSelf() {
            return startTimeToSelf;
        }
    }

    /**
     * Draws the waveform bitmap inside a rounded clip and shades the part left of the scroller's
     * current offset.
     */
    public static class WaveView extends View {
        private Bitmap waveBitmap;
        private int waveWidth, waveHeight;
        private HorizontalScrollView scrollView;
        private Path clipPath = new Path();
        private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int cornerRadius;
        private Paint markPaint = new Paint();
        private Bitmap markBitmap;
        private static final int markSize = 10;
        private Rect markRect = new Rect();

        /**
         * getHeight is still 0 here, so markRect.bottom is 0 until setWaveBitmap sets it to the
         * bitmap height.
         */
        public WaveView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            cornerRadius = Tools.dip2px(context, 4);
            markPaint.setColor(0x4C05D1FA);
            markRect.left = 0;
            markRect.top = 0;
            markRect.bottom = getHeight();
            markBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_mark);
            markBitmap = BitmapLoader.scaleBitmap(markBitmap, markSize, markSize);
        }

        public void setHorizontalScrollView(HorizontalScrollView scrollView) {
            this.scrollView = scrollView;
        }

        public Bitmap getWaveBitmap() {
            return waveBitmap;
        }

        public void setWaveBitmap(Bitmap waveBitmap) {
            this.waveBitmap = waveBitmap;
            // The size, clip path and layout width are updated only when the bitmap size changes;
            // the path is reset before the round rect is added, so only the current outline
            // forms the clip.
            if (waveBitmap != null && (waveWidth != waveBitmap.getWidth() || waveHeight != waveBitmap.getHeight())) {
                waveWidth = waveBitmap.getWidth();
                waveHeight = waveBitmap.getHeight();
                markRect.bottom = waveHeight;
                clipPath.reset();
                clipPath.addRoundRect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                lp.width = waveWidth;
                setLayoutParams(lp);
                requestLayout();
            }
        }

        /**
         * Nothing is drawn until a bitmap is set, and setHorizontalScrollView must have been
         * called first, since the shade reads the scroller's offset.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (waveBitmap != null) {
                canvas.save();
                // The draw filter turns on anti-aliasing and bitmap filtering, so the rounded clip
                // edges and the scaled bitmap render smoothly.
                canvas.setDrawFilter(drawFilter);
                canvas.clipPath(clipPath);
                canvas.drawBitmap(waveBitmap, 0, 0, null);
                // shade the part already scrolled past
                markRect.right = scrollView.getScrollX();
                canvas.drawRect(markRect, markPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Turns touch scrolls into player seeks, and player progress into scrolls; the userScrolling
     * flag decides which of the two directions is active.
     */
    public static class MHorizontalScrollView extends HorizontalScrollView {
        private WaveView waveView;
        private ImageView controlView;
        private InflexionBean inflexionBean;

        public MHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void bind(WaveView waveView, ImageView controlView) {
            this.waveView = waveView;
            this.controlView = controlView;
        }

        public void setInflexionBean(InflexionBean inflexionBean) {
            this.inflexionBean = inflexionBean;
        }

        public boolean touching = false;
        /**
         * Set on touch down and cleared only by startPlay, so it stays true after the finger lifts
         * and setPer keeps doing nothing until playback is restarted.
         */
        public boolean userScrolling = false;

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The up cases fall through into ACTION_CANCEL, so touching is cleared on every up
            // event. No case consumes the event; the base class still handles scrolling.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    if (ev.getPointerCount() == 1)
                        touching = false;
                case MotionEvent.ACTION_CANCEL:
                    touching = false;

                    break;

                // A new touch pauses playback and drops queued seeks, so the player does not fight
                // the drag.
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    userScrolling = true;
                    PlayerLayoutControler.getInstance().clearSeekVector();
                    PlayerLayoutControler.getInstance().dealStartPause();
                    break;
            }
            return super.onTouchEvent(ev);
        }

        /**
         * Ignored while userScrolling, so player progress cannot move the wave under the user's
         * finger.
         */
        public void setPer(float per) {
            if (!userScrolling) {
                scrollTo((int) (per * waveView.getWidth()), 0);
            }
        }

        /**
         * The wave is redrawn on every scroll so its shade follows the offset; seeking happens
         * only while userScrolling, which also covers a fling after the finger lifts.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            waveView.invalidate();
            if (userScrolling) {
                // Example: wave width 1000, scroll 250, range start 2000 and duration 4000 give p
                // 0.25 and a seek to 3000. The cast drops any fraction of a time unit.
                float p = 1f * l / waveView.getWidth();
                long seek = (int) (inflexionBean.startTime + (p) * inflexionBean.duration);
                PlayerLayoutControler.getInstance().seekTo(seek);
            }
        }
    }
}
