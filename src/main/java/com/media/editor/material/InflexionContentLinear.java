/*
 * Lets the user pick a pitch preset or a custom pitch for one clip that carries sound (a
 * BaseAudioBean, PIPVideoSticker or MediaData) and previews it in the shared player. setData takes
 * an InflexionBean, loads the clip's waveform, maps the pitch onto a 0–100 seek bar and restores
 * the highlighted preset from the type stored on the clip. Preset taps and seek bar moves go
 * through selectItem and setInflexionToMlt, which sends pitch and volume to the edit-pop listener
 * that matches the pop on top. Playback goes through the PlayerLayoutControler singleton and is
 * kept inside [startTime, endTime], while MHorizontalScrollView turns waveform drags into seeks.
 * onFinishInflate must run before setData because it looks up every child view that setData uses.
 */
package com.media.editor.material;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.popup.ExtraPopup;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.MusicEditPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.AttractSeekBar;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipManager;
import com.qihoo.qme.biz.AudioWaveLoader;
import com.qihoo.qme.wave.PainterFactory;
import com.qihoo.qme.wave.WavePainter;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.internal.controller.WaveLevel;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * use:音频升降调
 */
public class InflexionContentLinear extends RelativeLayout implements TimeListener, ConfigsCallback {
    /**
     * Used as the tag for the waveform loader and for the checkpoint logged in release.
     */
    private static final String TAG = "com.media.editor.material.InflexionContentLinear";
    private RecyclerView itemRecycler;
    private LinearLayoutManager itemLayoutManager;
    InflexionAdapter adapter;
    private TextView perText;
    private TextView audioNameText;
    AttractSeekBar seekBar;
    private View seekBarOut;
    private ImageView playControl;
    private RelativeLayout horizontalScrollViewOut;
    private MHorizontalScrollView horizontalScrollView;
    private LinearLayout audioWaveOutParent;
    RelativeLayout audioWaveOut;
    WaveView waveView;
    /**
     * Pixel sizes converted from 80, 72 and 8 dp in onFinishInflate.
     */
    private int itemWidth, itemWidthSmall, itemPadding;
    /**
     * Sentinel time for onPlayTimeChanged: instead of seeking, it pauses the player if it is
     * running.
     */
    public final static int NO_TIME = -1000;
    private int volume;
    private ExtraPopup.InflexionListener inflexionListener;
    private OnEditPopListener editPopListener;
    private BasePop currentPop;
    private ViewGroup titleViewGroup;
    private Runnable cancelRunnable, confirmRunnable;
    private int seekBarTrackWidth;//滚动条的长度
    private int seekBarTextBgWidth;//对应文本背景图片宽度
    /**
     * Computed once in onFinishInflate; updatePerTextPosition adds it to the thumb offset while
     * the seek bar has no width yet.
     */
    private int leftOffset;//进度条左侧各部分长度之和

    /**
     * Carries the clip object, its segment times, its callbacks and its display name into setData;
     * MHorizontalScrollView also reads startTime and during to turn scroll positions into times.
     */
    public static class InflexionBean implements Serializable {
        private float pitchshift;
        private int volume;
        private OnEditPopListener mOnEditPopListener;
        private ExtraPopup.InflexionListener mOnInflexionListener;
        Object mAudioObject;
        private long startTime;
        private long endTime;
        private FrameSlideListener mSetPlayerChange;
        private Runnable cancelRunnable;
        private Runnable confirmRunnable;
        private String name;
        private long during;
        private long startTimeToSelf;
        private long during_original;
        private long endTimeToSelf;

        public InflexionBean(Object audioObject, float pitchshift, int volume, OnEditPopListener onEditPopListener,
                             ExtraPopup.InflexionListener onInflexionListener
                , long starttime, long endtime, FrameSlideListener setPlayerChange
                , Runnable cancelRunnable
                , Runnable confirmRunnable
                , String name) {
            this.mAudioObject = audioObject;
            this.pitchshift = pitchshift;
            this.volume = volume;
            this.mOnEditPopListener = onEditPopListener;
            this.mOnInflexionListener = onInflexionListener;
            this.startTime = starttime;
            this.endTime = endtime;
            this.mSetPlayerChange = setPlayerChange;
            this.cancelRunnable = cancelRunnable;
            this.confirmRunnable = confirmRunnable;
            this.name = name;
            // Segment length in ms, e.g. start 2000 and end 5000 give 3000; MHorizontalScrollView
            // multiplies it by the scroll fraction.
            this.during = endtime - starttime;

            // Only a BaseAudioBean fills the clip-relative offsets; for any other object they stay
            // 0.
            if (audioObject instanceof BaseAudioBean) {
                BaseAudioBean baseAudioBean = (BaseAudioBean) audioObject;
                startTimeToSelf = baseAudioBean.getPlayOffsetTime();
                during_original = baseAudioBean.getOrgDuration();//音频的原始时长
                // Clip-relative end, e.g. play offset 1000 plus during 3000 gives 4000.
                endTimeToSelf = startTimeToSelf + this.during;
            } else if (audioObject instanceof PIPVideoSticker) {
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

        public long getDuring() {
            return during;
        }

        public long getStartTimeToSelf() {
            return startTimeToSelf;
        }
    }

    private float pitchValue;//当前音调值
    private float originalPitch;//原始音调值，用于返回时的恢复
    /**
     * Type value recovered in recoverInflexion; cancelEdit writes it back onto the clip.
     */
    private int selectedType;//选择音色类型
    private long startTime, endTime;//音频的片段
    private double duringTime;//音频片段时长
    private List<InflexionItem> inflexionItems = new ArrayList<>();
    /**
     * Maps an InflexionType value to its adapter position; with the six items built in the
     * constructors each key equals its index (0..5).
     */
    private Map<Integer, Integer> valueToIndex = new TreeMap<>();
    /**
     * Main-thread handler for posted play requests; release clears every pending message on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    boolean pitchChanged = false;
    /**
     * The seek bar runs from 0 to 100, and progress 50 stands for pitch 1.0 (see
     * setProgressFromPitch and progressToPitch).
     */
    private final int maxProgress = 100, centerProgress = 50;
    /**
     * Two-decimal label text, e.g. pitch 1.6 shows as "1.60".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Dialog that receives updateSpeed and showSeekPanel calls; bindItem reads its pitch field for
     * the custom item's label.
     */
    InflexionDialogFragment pitchCallback;
    private int screenWidth;  //屏幕宽度
    InflexionBean inflexionBean;
    /**
     * Starts at -1 so the first loadAudioWave call for any positive pitch is not skipped.
     */
    private float lastWavePitch = -1;//上次加载波形时的音调值
    private int customItemIndex = 5;
    /**
     * One listener instance shared by every item view, set in the holder constructor and again in
     * bindItem.
     */
    private View.OnClickListener itemClickListener = new InflexionItemClickListener(this);

    /**
     * Builds the six presets in a fixed order in which each item's index equals its type value;
     * bindItem treats position 0 as "none" and the last position as custom, so the order must be
     * kept.
     */
    public InflexionContentLinear(@NonNull Context context) {
        super(context);
        inflexionItems.clear();
        // "None" keeps pitch 1.0, which recoverInflexion also treats as the unmodified state.
        InflexionItem item = new InflexionItem(ResourceUtil.getString(R.string.none), 1.0f, R.drawable.inflexion_normal, InflexionType.normal, 0);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.spirit), 1.6f, R.drawable.inflexion_jingling, InflexionType.jingling, 1);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.loli), 1.35f, R.drawable.inflexion_luoli, InflexionType.luoli, 2);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.magnetism), 0.75f, R.drawable.inflexion_chixing, InflexionType.chixing, 3);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.geek), 0.5f, R.drawable.inflexion_chihan, InflexionType.chihan, 4);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        // Custom item: its 1.0 is a placeholder, because for this type selectItem keeps the seek
        // bar pitch instead of the item's own value.
        item = new InflexionItem(ResourceUtil.getString(R.string.custom), 1.0f, R.drawable.inflexion_zidingyi, InflexionType.zidingyi, 5);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);
        initView(context);
    }

    /**
     * Inflation constructor; it fills the same preset list as the single-argument constructor.
     */
    public InflexionContentLinear(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflexionItems.clear();
        InflexionItem item = new InflexionItem(ResourceUtil.getString(R.string.none), 1.0f, R.drawable.inflexion_normal, InflexionType.normal, 0);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.spirit), 1.6f, R.drawable.inflexion_jingling, InflexionType.jingling, 1);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.loli), 1.35f, R.drawable.inflexion_luoli, InflexionType.luoli, 2);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.magnetism), 0.75f, R.drawable.inflexion_chixing, InflexionType.chixing, 3);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.geek), 0.5f, R.drawable.inflexion_chihan, InflexionType.chihan, 4);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        item = new InflexionItem(ResourceUtil.getString(R.string.custom), 1.0f, R.drawable.inflexion_zidingyi, InflexionType.zidingyi, 5);
        inflexionItems.add(item);
        valueToIndex.put(item.type.value, item.index);

        initView(context);
    }

    private void initView(Context context) {

    }

    /**
     * Finds the child views, sets up the preset list and waveform container, and derives the seek
     * bar geometry that updatePerTextPosition needs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemWidth = Tools.dp2px(getContext(), 80);
        itemWidthSmall = Tools.dp2px(getContext(), 72);
        itemPadding = Tools.dp2px(getContext(), 8);
        // Registers for config updates; release removes this registration.
        editor_context.getInstance().addConfigsCallback(this);
        itemRecycler = (RecyclerView) findViewById(R.id.rvBar);
        seekBarOut = findViewById(R.id.seekBarOut);
        perText = (TextView) findViewById(R.id.per);
        seekBar = (AttractSeekBar) findViewById(R.id.seekBar);
        waveView = (WaveView) findViewById(R.id.audio_wave);
        audioWaveOut = (RelativeLayout) findViewById(R.id.audio_wave_out);
        horizontalScrollViewOut = (RelativeLayout) findViewById(R.id.horizontalScrollViewOut);
        horizontalScrollView = (MHorizontalScrollView) findViewById(R.id.HorizontalScrollView);
        audioWaveOutParent = (LinearLayout) findViewById(R.id.audioWaveOutParentView);
        audioNameText = (TextView) findViewById(R.id.audio_name);
        playControl = (ImageView) findViewById(R.id.player_control);
        findViewById(R.id.seekBar_right).setOnClickListener(new HideSeekBarClickListener(this));
        // The adapter reads inflexionItems, which the constructors have already filled at this
        // point.
        adapter = new InflexionAdapter(itemRecycler.getContext());
        itemRecycler.setAdapter(adapter);
        itemLayoutManager = new LinearLayoutManager(itemRecycler.getContext());

        //屏幕宽度，取宽高中较小者
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
        //左右留出半屏空白，便于波形首尾居中显示
        audioWaveOutParent.setPadding(screenWidth / 2, 0, screenWidth / 2, 0);

        // Start width for the waveform view; setWaveBitmap later replaces it with the rendered
        // bitmap's width.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        lp.width = screenWidth;
        waveView.setLayoutParams(lp);
        waveView.setHorizontalScrollView(horizontalScrollView);
        horizontalScrollView.setViews(waveView, playControl);

        // Pixel width of the label background image, decoded once; updatePerTextPosition compares
        // text widths against it.
        seekBarTextBgWidth = BitmapFactory.decodeResource(audioNameText.getResources(), R.drawable.seekbar_text_bg).getWidth();

        TextView seekBarLeft = (TextView) findViewById(R.id.seekBar_left);
        // A click listener goes on the left label only when Tools.isEnabled returns true for its
        // context.
        if (Tools.isEnabled(seekBarLeft.getContext())) {
            seekBarLeft.setOnClickListener(new NoOpClickListener(this));
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) seekBarOut.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsSeekBar = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsSeekBarLeft = (RelativeLayout.LayoutParams) seekBarLeft.getLayoutParams();
        // Everything to the left of the seek bar track, e.g. margin 10 + padding 5 + bar margin 0
        // + bar padding 15 + label text 30 + label margins 8 gives 68 px.
        leftOffset = (int) (layoutParams.leftMargin + seekBarOut.getPaddingLeft() + layoutParamsSeekBar.leftMargin + seekBar.getPaddingLeft() +
                seekBarLeft.getPaint().measureText(seekBarLeft.getText().toString()) + layoutParamsSeekBarLeft.leftMargin + layoutParamsSeekBarLeft.rightMargin + seekBarLeft.getPaddingLeft() + seekBarLeft.getPaddingRight());

        //进度条长度：屏幕宽度减去左右两侧各部分长度
        int rightOffSet = (layoutParams.rightMargin + seekBarOut.getPaddingRight());
        rightOffSet = rightOffSet + layoutParamsSeekBar.rightMargin;
        // Track length, e.g. screen 1080 minus right offset 20 minus left offset 68 gives 992 px.
        seekBarTrackWidth = screenWidth - rightOffSet - leftOffset;
        itemRecycler.setLayoutManager(itemLayoutManager);
        itemLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter.notifyDataSetChanged();
        CourseLogger.log("dbg02", "InflexionContentLinear--onFinishInflate-1.5dp-audioWaveView.getWidth()-->" + waveView.getWidth());

        // Child sizes are not known yet during inflation, so work that depends on them waits for
        // global layout callbacks on the waveform container and the seek bar.
        audioWaveOut.getViewTreeObserver().addOnGlobalLayoutListener(new WaveLayoutListener(this));//波形图
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutOnceListener(this));//seekbar计算
    }

    /**
     * Group that setSeekBarVisible hides while the custom seek bar is shown and shows again when
     * the bar is hidden.
     */
    public void setTitleViewGroup(ViewGroup mTitleViewGroup) {
        this.titleViewGroup = mTitleViewGroup;
    }

    /**
     * Sends a click event with a type code: 1 media, 2 audio, 3 picture-in-picture, 4 audio whose
     * path starts with RECORD_DIR, -1 anything else. Nothing is sent without a bean or when
     * isOverSea is true.
     */
    private void reportPitchClick() {
        HashMap<String, String> event = new HashMap<>();
        if (inflexionBean != null) {
            int type = -1;
            if (inflexionBean.mAudioObject instanceof BaseAudioBean) {
                type = 2;
                // If getFilePath fails (for example a null path at startsWith), the exception is
                // caught and the type stays 2.
                try {
                    BaseAudioBean audioBean = (BaseAudioBean) inflexionBean.mAudioObject;
                    String filePath = audioBean.getFilePath();
                    if (filePath.startsWith(RecordFragment.RECORD_DIR)) {
                        type = 4;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (inflexionBean.mAudioObject instanceof PIPVideoSticker) {
                type = 3;//画中画
            } else if (inflexionBean.mAudioObject instanceof MediaData) {
                type = 1;//媒体
            }
            event.put("type", type + "");
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(getContext(), "qhme_video_edit_pitch_click", event);
            }
        }
    }

    /**
     * Binds one clip to the panel. pitchCallback must be set before recoverInflexion runs, because
     * that method may call updateSpeed on it. The waveform is requested first, with the bean's own
     * pitch.
     */
    public void setData(InflexionBean inflexionBean, InflexionDialogFragment dialogListener) {
        pitchCallback = dialogListener;
        loadAudioWave(inflexionBean.mAudioObject, inflexionBean.pitchshift);
        horizontalScrollView.setInflexionBean(inflexionBean);
        this.inflexionBean = inflexionBean;
        startTime = inflexionBean.startTime;
        endTime = inflexionBean.endTime;
        duringTime = (endTime - startTime);//ms为单位的时长
        editPopListener = inflexionBean.mOnEditPopListener;
        inflexionListener = inflexionBean.mOnInflexionListener;
        volume = inflexionBean.volume;
        pitchValue = inflexionBean.pitchshift;
        originalPitch = inflexionBean.pitchshift;//原始音调值

        this.cancelRunnable = inflexionBean.cancelRunnable;
        this.confirmRunnable = inflexionBean.confirmRunnable;

        // The top pop captured here decides which listener method setInflexionToMlt calls for the
        // rest of the session.
        currentPop = EditPopManager.getInstance().getTopPop();

        seekBar.setMax(maxProgress);
        // Places the thumb for the starting pitch, e.g. 1.5 gives progress 75.
        setProgressFromPitch(pitchValue);

        //音频的名字
        if (inflexionBean.name != null && !inflexionBean.name.equals("")) {
            audioNameText.setText(inflexionBean.name);
            Drawable left = Tools.getDrawable(getResources(), R.drawable.inflexion_sign);
            audioNameText.setCompoundDrawablePadding(Tools.dp2px(getContext(), 3));
            left.setBounds(0, 0, Tools.dp2px(getContext(), 6.5f), Tools.dp2px(getContext(), 9.9f));
            audioNameText.setCompoundDrawables(left, null, null, null);
        } else {
            audioNameText.setText("");
        }

        CourseLogger.log("dbg02", "InflexionContentLinear--setData--pitchshift->" + pitchValue + "-volume->" + volume);
        seekBar.setOnSeekBarChangeListener(new InflexionSeekBarListener(this));
        // Runs after pitchValue and the seek bar are set, because the selection it restores
        // applies pitchValue.
        recoverInflexion(inflexionBean.mAudioObject);
        playControl.setOnClickListener(new ClearInflexionClickListener(this));

        reportPitchClick();
    }

    /**
     * Restores the highlighted item from the type stored on the clip. An unrecognised object goes
     * to the custom item without saving a type. With init true, selectItem applies the current
     * pitchValue rather than the preset's pitch, so a stored type 3 with pitch 0.8 highlights
     * index 3 and keeps 0.8.
     */
    private void recoverInflexion(Object obj) {
        int tempInflexionType;
        if (obj instanceof BaseAudioBean) {
            tempInflexionType = ((BaseAudioBean) obj).getInflexionType();
        } else if (obj instanceof PIPVideoSticker) {
            tempInflexionType = ((PIPVideoSticker) obj).getInflexionType();
        } else if (obj instanceof MediaData) {
            tempInflexionType = ((MediaData) obj).inflexionType;
        } else {
            selectItemSimple(5, InflexionType.zidingyi.value, pitchValue);
            pitchCallback.updateSpeed(pitchValue);
            post(new AdapterRefreshRunnable(this));
            return;
        }

        CourseLogger.log("dbg02", "100501if-InflexionContentLinear-recoverInflexion-pitchshift->" + pitchValue + "-mInflexionTypeTemp->" + tempInflexionType);
        Integer index = valueToIndex.get(tempInflexionType);
        this.selectedType = tempInflexionType;
        // A type missing from valueToIndex (such as -1) is resolved by pitch: exactly 1.0 selects
        // "none", any other value selects custom.
        if (index == null) {//未记录类型时，按音调值判断
            if (tempInflexionType == -1) {
                if (pitchValue == 1) {
                    selectItem(0, InflexionType.normal.value, pitchValue, true);
                } else {
                    selectItem(5, InflexionType.zidingyi.value, pitchValue, true);
                    pitchCallback.updateSpeed(pitchValue);
                    post(new AdapterRefreshTask(this));
                }
            } else {
                selectItem(5, InflexionType.zidingyi.value, pitchValue, true);
                pitchCallback.updateSpeed(pitchValue);
                post(new AdapterRefreshTask(this));
            }
        } else {
            this.selectedType = tempInflexionType;
            selectItem(index, selectedType, pitchValue, true);
        }
    }

    /**
     * The label text changes its width, so its position is computed again.
     */
    private void setPerTextView(float pitch) {
        perText.setText(decimalFormat.format(pitch));
        updatePerTextPosition();
    }

    /**
     * 设置文本显示百分比的位置
     */
    final void updatePerTextPosition() {
        float textWidth = perText.getPaint().measureText(perText.getText().toString()) + perText.getPaddingLeft() + perText.getPaddingRight();
        final Rect bounds = seekBar.getThumb().getBounds();

        int[] seekBarPosition = new int[2];
        seekBar.getLocationOnScreen(seekBarPosition);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) perText.getLayoutParams();

        // Before layout: margin = (track − thumb) × progress/100 + thumb/2 + leftOffset − text/2,
        // e.g. (992−40)×0.75 + 20 + 68 − 30 = 772.
        if (seekBar.getWidth() <= 0) {
            //尚未布局时按进度计算
            float leftMargin = seekBarTrackWidth - bounds.width();
            params.leftMargin = (int) (leftMargin * (seekBar.getProgress() / 100f) + bounds.width() / 2 + leftOffset - textWidth / 2);
        } else {
            float textWidth_a = perText.getWidth();

            String perText_text = perText.getText().toString();
            float textWidth_b = perText.getPaint().measureText(perText_text) + perText.getPaddingLeft() + perText.getPaddingRight();
            CourseLogger.log("dbg02", "LutDialogFragment-setPerTextViewPosotion-2-textWidth-a->" + textWidth_a + "-textWidth_b->" + textWidth_b);
            CourseLogger.log("dbg02", "LutDialogFragment-setPerTextViewPosotion-2-seekbarTextBarBgWidth-a->" + seekBarTextBgWidth);
            // The view's current width can lag behind a text change; when it differs from the
            // measured width by more than 19 px, the measured value is used.
            if (Math.abs(textWidth_a - textWidth_b) > 19) {
                textWidth_a = textWidth_b;
            }

            int last = -1;
            if (textWidth_a < seekBarTextBgWidth) {
                last = -1;
            } else if (textWidth_a == seekBarTextBgWidth) {
                last = 0;
            } else {
                last = 1;
            }
            int height = seekBar.getHeight();
            int paddingTop = seekBar.getPaddingTop();
            int paddingBottom = seekBar.getPaddingBottom();
            //以滑块中心为准居中
            params.leftMargin = (int) (bounds.width() / 2 + bounds.left + seekBarPosition[0] - textWidth_b / 2);
        }
        perText.setLayoutParams(params);
    }

    byte[] waveData;
    /**
     * Created on the first waveform load and reused afterwards; release stops it.
     */
    AudioWaveLoader waveLoader;

    /**
     * Loads the waveform for the clip's segment unless the pitch equals the last one loaded. The
     * segment comes from the clip type; any other object returns early. lastWavePitch is updated
     * before that check.
     */
    final void loadAudioWave(final Object audioObject, final float inflexion) {
        CourseLogger.log("dbg02", "InflexionContentLinear-getAudioWave--01-inflexion->" + inflexion);
        if (lastWavePitch != inflexion) {
            lastWavePitch = inflexion;
        } else {
            return;
        }
        long begin = 0;
        long end = 0;
        String filePath = "";
        if (audioObject instanceof MediaData) {
            MediaData mediaData = ((MediaData) audioObject);
            begin = mediaData.beginTime;
            end = mediaData.endTime;
            filePath = mediaData.path;
        } else if (audioObject instanceof BaseAudioBean) {//音频
            BaseAudioBean baseAudioBean = ((BaseAudioBean) audioObject);
            begin = baseAudioBean.getPlayOffsetTime();
            end = begin + baseAudioBean.getDuration();
            filePath = baseAudioBean.getFilePath();
        } else if (audioObject instanceof PIPVideoSticker) {//画中画
            PIPVideoSticker pipVideoSticker = ((PIPVideoSticker) audioObject);
            begin = pipVideoSticker.getPlayOffsetTime();
            end = begin + pipVideoSticker.getDuration();
            filePath = pipVideoSticker.getPath();
        } else {
            return;
        }

        WaveLevel.getInstance().getMusicWave(filePath);

        //每秒25个采样
        int waveLength = (int) (((end - begin) / 1000.0f) * 25);
        if (waveData == null) {
            waveData = new byte[waveLength * 2];
        }

        if (waveLoader == null) {
            waveLoader = AudioWaveLoader.create(null, TAG);
        }

        // A fresh engine media object is created for the file URI and loaded before it goes to the
        // loader.
        final media media = engine.create_media();
        media.set_uri(filePath);
        media.load();

        // resolve(null) starts the chain; DeferredVoidCallback handles what the load produces.
        waveLoader.loadMedia(media).then(new DeferredVoidCallback(this)).resolve((Object) null);
    }

    int waveWidth;
    int waveHeight;
    /**
     * One painter reused for every draw; its cache bitmap is what WaveView displays.
     */
    WavePainter waveRenderer = PainterFactory.getInstance().createPainter();

    //绘制波形图并交给waveView显示
    final void drawWave(byte[] result) {
        RectF rectF = new RectF(0, 0, waveWidth, waveHeight);
        int radius = Tools.dp2px(getContext(), 3);
        waveRenderer.drawWave(null, result, rectF, radius);

        waveView.setWaveBitmap(waveRenderer.getCacheBitmap());
        waveView.invalidate();
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigInflexion;
    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public void onVideoUpdated() {

    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType arg) {
        // Any update of the inflexion type posts playback so the new pitch is heard.
        if (arg == ConfigUpdateVideoType.enumConfigInflexion) {
            postPlay("onVideoUpdateType");
        }
    }

    /**
     * This panel's own playback intent, separate from whether the player is running; the time
     * callbacks decide between seek, pause and loop with it.
     */
    private boolean playing;

    @Override
    public void onTimeChanged(final long lCurTime) {//ms
        CourseLogger.log("dbg02", "190603f-InflexionContentLinear--onChange-startTime->" + startTime + "-endTime->" + endTime + "-lCurTime->" + lCurTime);

        if (playing) {
            if (lCurTime < startTime - 40) {
                PlayerLayoutControler.getInstance().seekTo(startTime);
                PlayerLayoutControler.getInstance().dealStartPlay();
            } else {
                if (lCurTime >= endTime) {
                    PlayerLayoutControler.getInstance().dealStartPause();
                    playControl.setImageResource(R.drawable.inflexion_play);
                }

                float rate = (float) ((lCurTime - startTime) / duringTime);
                horizontalScrollView.setPer(rate);
            }
        } else {
            PlayerLayoutControler.getInstance().dealStartPause();
            playControl.setImageResource(R.drawable.inflexion_play);
        }
    }

    /**
     * Same window checks, but here a time before the segment seeks and pauses, and reaching the
     * end while playing restarts from the start, which loops the preview.
     */
    public void onPlayTimeChanged(long lCurTime) {
        CourseLogger.log("dbg02", "190603f-InflexionContentLinear--onChange-startTime->" + startTime + "-endTime->" + endTime + "-lCurTime->" + lCurTime);

        if (lCurTime == NO_TIME) {
            if (PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().dealStartPause();//播放暂停
                playControl.setImageResource(R.drawable.inflexion_play);
            }
        } else {
            if (lCurTime < startTime - 40) {
                PlayerLayoutControler.getInstance().seekTo(startTime);
                PlayerLayoutControler.getInstance().dealStartPause();
            }

            if (lCurTime >= endTime) {
                if (playing) {
                    // Cleared first, so startPlaybackFromStart can set it back to true along with
                    // the pause icon.
                    playing = false;
                    startPlaybackFromStart();
                } else {
                    PlayerLayoutControler.getInstance().dealStartPause();
                    playControl.setImageResource(R.drawable.inflexion_play);
                }
            }
            float rate = (float) ((lCurTime - startTime) / duringTime);
            horizontalScrollView.setPer(rate);
        }
    }

    /**
     * Posted rather than run directly, so the player starts after the current call stack; release
     * drops posts that have not run yet.
     */
    public void postPlay(String form) {
        CourseLogger.log("dbg02", "InflexionContentLinear-toPostPlay-from->" + form);
        handler.post(new DelayedPlayRunnable(this));
    }

    /**
     * Flips playing. When resuming within 26 ms of endTime it seeks to startTime first, so
     * playback does not stop again at once. noPlayMark is only logged.
     */
    private void togglePlay(final boolean noPlayMark) {
        CourseLogger.log("dbg02", "190603f-InflexionContentLinear--dealPlayer--noPlayMark->" + noPlayMark + "-startTime->" + startTime);
        playing = !playing;
        if (playing) {
            if (Math.abs(PlayerLayoutControler.getInstance().getCurrentTime() - endTime) <= 26) {
                PlayerLayoutControler.getInstance().seekTo(startTime);
            }
            startPlayer();
            playControl.setImageResource(R.drawable.inflexion_pause);
        } else {
            PlayerLayoutControler.getInstance().dealStartPause();
            playControl.setImageResource(R.drawable.inflexion_play);
        }
    }

    /**
     * 播放流程
     */
    private void handlePlayerState(final boolean noPlayMark) {
        CourseLogger.log("dbg02", "190603f-InflexionContentLinear--dealPlayer--noPlayMark->" + noPlayMark + "-startTime->" + startTime);
        playing = false;
        if (noPlayMark) {
            startPlaybackFromStart();
            CourseLogger.log("dbg02", "InflexionContentLinear--dealPlayer--01->");
        } else if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();//播放暂停
            playControl.setImageResource(R.drawable.inflexion_play);
            CourseLogger.log("dbg02", "InflexionContentLinear--dealPlayer--02->");
        } else if (PlayerLayoutControler.getInstance().getCurrentTime() >= endTime) {
            startPlaybackFromStart();
            CourseLogger.log("dbg02", "InflexionContentLinear--dealPlayer--03->");
        } else {
            playing = true;
            startPlayer();
            playControl.setImageResource(R.drawable.inflexion_pause);
            CourseLogger.log("dbg02", "InflexionContentLinear--dealPlayer--04->");
        }
    }

    /**
     * Clearing userControl lets setPer follow playback again after a drag; the seek queue is
     * cleared before play starts.
     */
    private void startPlayer() {
        horizontalScrollView.userControl = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
    }

    /**
     * Seeks to startTime only when within 26 ms of endTime; any other position resumes where it
     * is.
     */
    final void startPlaybackFromStart() {
        if (Math.abs(PlayerLayoutControler.getInstance().getCurrentTime() - endTime) <= 26) {//已到结尾时从头开始
            PlayerLayoutControler.getInstance().seekTo(startTime);
        }
        playing = true;
        startPlayer();
        playControl.setImageResource(R.drawable.inflexion_pause);
    }

    /**
     * Stores the pitch and forwards it to the pop type found in setData. Audio, music and video
     * pops get pitch plus volume through editPopListener; the PIP pop gets only pitch through
     * inflexionListener. For any other pop only the field changes.
     */
    public void setInflexionToMlt(float inflexion) {
        this.pitchValue = inflexion;
        if (this.currentPop instanceof AudioEditPop) {
            //设置音调值，音量值统一调用方法
            this.editPopListener.setAudioInflexion(inflexion, volume);
        } else if (this.currentPop instanceof MusicEditPop) {
            this.editPopListener.setMusicInflexion(inflexion, volume);
        } else if (this.currentPop instanceof VideoEditPop) {
            // setPipInflexion writes pitch and volume of the selected main-track clip (updateClipInflexion).
            this.editPopListener.setPipInflexion(inflexion, volume);
        } else if (this.currentPop instanceof PIPEditPop) {
            if (inflexionListener != null) {
                inflexionListener.onPitchChanged(inflexion);
            }
        }
    }

    /**
     * 音调值映射进度条
     *
     * @param pitchValue
     * @return 进度值
     */
    private int setProgressFromPitch(float pitchValue) {
        this.pitchValue = pitchValue;
        setPerTextView(this.pitchValue);

        int progress = 0;
        if (seekBar != null) {
            if (this.pitchValue > 1) {
                progress = (int) ((this.pitchValue - 1) * 1.0f / 1.0f * (maxProgress - centerProgress) + centerProgress);
            } else {
                progress = (int) ((this.pitchValue - 0.5f) / 0.5f * (maxProgress - centerProgress));
            }

            seekBar.setProgress(progress);
        }
        return progress;
    }

    //根据进度返回音调值
    final float progressToPitch(int progress) {
        float max, min, value;
        if (progress > centerProgress) {//中点以上
            max = (progress - centerProgress) * 1.0f / (maxProgress - centerProgress) * 1.0f;
            min = 1.0f;
        } else {
            max = progress * 1.0f / centerProgress * 0.5f;
            min = 0.5f;
        }
        value = min + max;
        setPerTextView(value);
        return value;
    }

    /**
     * Restores the state from setData: runs the caller's cancel hook, releases resources, applies
     * originalPitch again and writes the recovered type back onto the clip. setData must have run
     * first, because inflexionBean is read.
     */
    public void cancelEdit() {
        CourseLogger.log("dbg02", "InflexionContentLinear--dealCancel-->");
        if (cancelRunnable != null) {
            cancelRunnable.run();
        }
        release();

        playing = false;
        setInflexionToMlt(originalPitch);
        saveInflexionType(inflexionBean.mAudioObject, selectedType);
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    /**
     * 确定对应的音频选择类型
     */
    public void confirmEdit() {
        CourseLogger.log("dbg02", "InflexionContentLinear--dealConfirm-->");

        if (confirmRunnable != null) {
            confirmRunnable.run();
        }
        release();
        playing = false;
        PlayerLayoutControler.getInstance().dealStartPause();

        // Runs before the final setInflexionToMlt, so it reports the pitch the clip object holds
        // at that moment.
        reportPitchAction();
        setInflexionToMlt(pitchValue);

        if (pitchValue != originalPitch) {
            editor_context.getInstance().commitUndoRedo();
        }
    }

    /**
     * Sends the pitch action event with type (same codes as the click event), the clip's pitch
     * and, except overseas, its duration; overseas nothing is sent.
     */
    private void reportPitchAction() {
        float pitch = 0;
        long time = 0;
        int type = -1;
        HashMap<String, String> event = new HashMap<>();
        if (inflexionBean.mAudioObject instanceof BaseAudioBean) {
            BaseAudioBean baseAudioBean = (BaseAudioBean) inflexionBean.mAudioObject;
            pitch = baseAudioBean.getPitchshift();
            time = baseAudioBean.getDuration();

            type = 2;//音频
            try {
                String filePath = baseAudioBean.getFilePath();
                if (filePath.startsWith(RecordFragment.RECORD_DIR)) {
                    type = 4;//录音
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (inflexionBean.mAudioObject instanceof PIPVideoSticker) {
            PIPVideoSticker pip = (PIPVideoSticker) inflexionBean.mAudioObject;
            pitch = pip.getPitchshift();
            time = pip.getDuration();
            type = 3;//画中画
        } else if (inflexionBean.mAudioObject instanceof MediaData) {
            MediaData mediaData = (MediaData) inflexionBean.mAudioObject;
            pitch = mediaData.pitchshift;
            time = mediaData.getVaildDuration();
            type = 1;//媒体
        }

        event.put("type", type + "");
        event.put("frequency", pitch + "");//升降调
        if (!MediaApplication.isOverSea()) {
            event.put("duration", time + "");//总时长
        }

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_video_edit_pitch_action", event);
        }
    }

    /**
     * 设置指定选择的选项背景样式
     *
     * @param itemIndex
     * @param type
     * @param inflexionFromPlayer
     */
    public void selectItemSimple(int itemIndex, int type, float inflexionFromPlayer) {
        selectItem(itemIndex, type, inflexionFromPlayer, false);
    }

    /**
     * Highlights itemIndex. Presets overwrite pitchValue, while custom keeps the seek bar's value.
     * With init true the pitch is applied but no type is saved. For a preset tap, e.g. index 1 at
     * pitch 1.6, the type is saved, the waveform reloaded, 1.6 applied and playback posted. Custom
     * shows the seek bar and opens the dialog's panel unless init or isResumeBlock[0] is true.
     */
    public void selectItem(int itemIndex, int type, float inflexionFromPlayer, boolean init, boolean... isResumeBlock) {
        int lastIndex = adapter.selectedIndex;
        adapter.selectedIndex = itemIndex;
        if (type != InflexionType.zidingyi.value) {
            this.pitchValue = inflexionFromPlayer;
        }
        if (!init) {
            saveInflexionType(inflexionBean.mAudioObject, type);
        } else {
            setInflexionToMlt(inflexionFromPlayer);
        }
        if (type == InflexionType.zidingyi.value) {
            setSeekBarVisible(true);
            {
                pitchCallback.updateSpeed(pitchValue);
            }
            adapter.notifyDataSetChanged();
            //恢复时不弹出面板
            if (isResumeBlock == null || isResumeBlock.length <= 0 || !isResumeBlock[0]) {
                if (!init) {
                    pitchCallback.showSeekPanel(pitchValue, lastIndex);
                }
            }
        } else {
            updatePerTextPosition();
            setSeekBarVisible(false);
            if (!init) {
                loadAudioWave(inflexionBean.mAudioObject, inflexionFromPlayer);
                setInflexionToMlt(inflexionFromPlayer);
                pitchChanged = true;
                postPlay("setSelectItem");
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only pitchValue; nothing is applied, saved or redrawn.
     */
    public void setSelectItem_out(float inflexion) {//直接外部调用，不会存储type
        CourseLogger.log("dbg02", "190603f-InflexionFragment-setSelectItem_out-inflexion->" + inflexion);
        this.pitchValue = inflexion;
    }

    /**
     * 显示或隐藏进度条
     *
     * @param visible
     */
    final void setSeekBarVisible(boolean visible) {
        if (visible) {
            seekBarOut.setVisibility(View.VISIBLE);
            perText.setVisibility(View.VISIBLE);
            updatePerTextPosition();
            if (titleViewGroup != null) {
                titleViewGroup.setVisibility(View.GONE);
            }
        } else {
            seekBarOut.setVisibility(View.GONE);
            perText.setVisibility(View.GONE);
            updatePerTextPosition();
            if (titleViewGroup != null) {
                titleViewGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 保存对应的音调类型
     *
     * @param obj
     * @param inflexionType
     */
    private void saveInflexionType(Object obj, int inflexionType) {
        if (obj instanceof BaseAudioBean) {
            ((BaseAudioBean) obj).setInflexionType(inflexionType, "InflexionContentLinear-saveInflexionType");
        } else if (obj instanceof PIPVideoSticker) {
            ((PIPVideoSticker) obj).setInflexionType(inflexionType);
        } else if (obj instanceof MediaData) {
            ((MediaData) obj).inflexionType = inflexionType;
        }
    }

    /**
     * Unregisters the config callback and drops pending play posts. If a loader exists, it also
     * stops its playback and runs WaveLoaderReleaseCallback on the UI thread when the stop
     * resolves.
     */
    public void release() {
        pitchChanged = true;
        editor_context.getInstance().removeConfigsCallback(this);
        handler.removeCallbacksAndMessages(null);
        editor_context.getInstance().checkPoint(TAG, "recycle...");
        if (waveLoader != null) {
            DeferredTask<Void> voidDeferredTask = waveLoader.stopPlayback();
            voidDeferredTask.thenOn(Schedule.UI, new WaveLoaderReleaseCallback(this));
            voidDeferredTask.resolve((Void) null);
        }
    }

    public InflexionAdapter getMAdapter() {
        return adapter;
    }

    /**
     * Lists the presets in inflexionItems; selectedIndex stays -1 until selectItem sets it.
     */
    public class InflexionAdapter extends RecyclerView.Adapter {
        int selectedIndex = -1;
        private LayoutInflater inflater;
        private DecimalFormat itemFormat = new DecimalFormat("0.0");

        public InflexionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return inflexionItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindItem((InflexionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * 绑定选项
         *
         * @param holder
         * @param position
         */
        public void bindItem(InflexionViewHolder holder, int position) {
            // getItemCount equals the list size, so index is the same as position.
            final int index = position % InflexionContentLinear.this.inflexionItems.size();
            // The first and last items are 76 dp with 7 dp of outer padding, the middle ones 69
            // dp; only the last (custom) item may show the VIP badge.
            if (index == 0) {
                holder.itemView.getLayoutParams().width = Tools.dp2px(InflexionContentLinear.this.getContext(), 76);
                holder.itemView.setPadding(Tools.dp2px(InflexionContentLinear.this.getContext(), 7), 0, 0, 0);
                holder.vipTag.setVisibility(View.GONE);
            } else if (index == InflexionContentLinear.this.inflexionItems.size() - 1) {
                holder.itemView.getLayoutParams().width = Tools.dp2px(InflexionContentLinear.this.getContext(), 76);
                holder.itemView.setPadding(0, 0, Tools.dp2px(InflexionContentLinear.this.getContext(), 7), 0);
                VipManager.getInstance().applyVipVisibility(holder.vipTag);
            } else {
                holder.itemView.getLayoutParams().width = Tools.dp2px(InflexionContentLinear.this.getContext(), 69);
                holder.itemView.setPadding(0, 0, 0, 0);
                holder.vipTag.setVisibility(View.GONE);
            }

            final InflexionItem item = inflexionItems.get(index);
            holder.position = index;
            holder.itemType = item.type.value;
            holder.itemPitch = item.pitch;

            holder.itemView.setOnClickListener(itemClickListener);

            holder.nameText.setText(item.name);
            if (selectedIndex == index) {
                holder.contentOut.setSelected(true);
            } else {
                holder.contentOut.setSelected(false);
            }

            //自定义被选中时，自定义项显示当前音调值
            if (selectedIndex == InflexionContentLinear.this.inflexionItems.size() - 1) {
                if (index == InflexionContentLinear.this.inflexionItems.size() - 1) {
                    if (pitchCallback.pitch == 0.0f) {
                        holder.nameText.setText(ResourceUtil.getString(R.string.custom));
                    } else {
                        holder.nameText.setText(ResourceUtil.getString(R.string.custom) + "\n(" + Tools.formatNumberText(itemFormat.format(pitchCallback.pitch)) + ")");
                    }
                }
            } else {
                if (index == InflexionContentLinear.this.inflexionItems.size() - 1) {
                    holder.nameText.setText(ResourceUtil.getString(R.string.custom));
                }
            }

            // The "none" item shows an icon in place of its name.
            if (index == 0) {
                holder.picSign.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.picSign.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.VISIBLE);
            }

            // Stores the holder as the view's tag, along with the index, type and pitch set above.
            holder.itemView.setTag(holder);
        }

        /**
         * The second argument is the view type; bindItem later overwrites holder.position with the
         * real index.
         */
        public InflexionViewHolder createItemView(ViewGroup parent, int position) {
            View itemView = inflater.inflate(R.layout.b_fragment_inflexion_item, parent, false);
            InflexionViewHolder inflexionViewHolder = new InflexionViewHolder(itemView, position);
            inflexionViewHolder.picSign = (ImageView) itemView.findViewById(R.id.pic_sign);
            inflexionViewHolder.picSign.setBackgroundResource(R.drawable.videoedit_common_none);
            inflexionViewHolder.nameText = (TextView) itemView.findViewById(R.id.name);
            inflexionViewHolder.contentOut = itemView.findViewById(R.id.content_out);
            inflexionViewHolder.vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);
            return inflexionViewHolder;
        }
    }

    /**
     * One preset: display name, pitch, icon resource, type and list position.
     */
    class InflexionItem {
        String name;
        float pitch;
        int picRes;
        InflexionType type;
        int index;

        public InflexionItem(String name, float pitch, int picRes, InflexionType type, int index) {
            this.name = name;
            this.pitch = pitch;
            this.picRes = picRes;
            this.type = type;
            this.index = index;
        }
    }

    /**
     * The integer value is what saveInflexionType stores on a clip and what keys valueToIndex.
     */
    public enum InflexionType {
        normal(0), jingling(1), luoli(2), chixing(3), chihan(4), zidingyi(5);
        private final int value;

        InflexionType(int i) {
            value = i;
        }

        /**
         * Maps only 0 and 1 to constants; any other id returns null.
         */
        public InflexionType valueOf(int typeId) {
            switch (typeId) {
                case 0:
                    return normal;
                case 1:
                    return jingling;
                default:
                    return null;
            }
        }

    }

    class InflexionViewHolder extends RecyclerView.ViewHolder {

        ImageView picSign;
        TextView nameText;
        View contentOut;
        boolean selected = false;
        View itemView;
        int position;
        int itemType;
        float itemPitch;
        ImageView vipTag;

        public InflexionViewHolder(View itemView, int position) {
            super(itemView);
            this.itemView = itemView;
            this.position = position;
            itemView.setOnClickListener(itemClickListener);
        }

    }

    /**
     * Waveform scroller. A touch pauses playback and sets userControl, so scroll changes then seek
     * the player, until startPlayer clears it. setViews and setInflexionBean must be called before
     * the first touch or scroll.
     */
    public static class MHorizontalScrollView extends HorizontalScrollView {
        public boolean dragging = false;
        private WaveView waveView;
        public boolean userControl = false;
        private InflexionBean inflexionBean;
        private ImageView playControl;

        public MHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void setViews(WaveView waveView, ImageView playControl) {
            this.waveView = waveView;
            this.playControl = playControl;
        }

        public void setInflexionBean(InflexionBean inflexionBean) {
            this.inflexionBean = inflexionBean;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Masking drops the pointer index, so ACTION_POINTER_UP matches for any finger.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    userControl = true;
                    PlayerLayoutControler.getInstance().clearSeekVector();//清空
                    PlayerLayoutControler.getInstance().dealStartPause();
                    playControl.setImageResource(R.drawable.inflexion_play);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (ev.getPointerCount() == 1) {
                        dragging = false;
                    }
                    dragging = false;
                    break;
                // No break here, so it continues into the ACTION_CANCEL reset.
                case MotionEvent.ACTION_UP:
                    if (ev.getPointerCount() == 1) {
                        dragging = false;
                    }
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
                default:
                    return super.onTouchEvent(ev);
            }
            // Handled actions reach super.onTouchEvent once, here, so normal scrolling still
            // works.
            return super.onTouchEvent(ev);
        }

        /**
         * Scrolls by fraction × wave width, e.g. 0.5 × 1200 gives x = 600.
         */
        public void setPer(float per) {
            if (!userControl) {//用户拖动时不随播放滚动
                scrollTo((int) (per * waveView.getWidth()), 0);
            }
        }

        /**
         * Redraws the waveform so the played overlay follows. Under user control, x turns into a
         * time: 300 / 1200 = 0.25, and start 2000 + 0.25 × 3000 gives a seek to 2750.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            waveView.invalidate();
            if (userControl) {
                float per = (float) l / waveView.getWidth();//注意类型的转换
                long lCurTime = (int) (inflexionBean.startTime + per * inflexionBean.during);
                PlayerLayoutControler.getInstance().seekTo(lCurTime);
            }
        }
    }

    /**
     * Draws the waveform bitmap clipped to a rounded rectangle, with a translucent overlay over
     * the part already played.
     */
    public static class WaveView extends View {
        private Path path = new Path();
        private PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private Paint paint = new Paint();
        private int radius;
        private Bitmap regionBitmap;
        private HorizontalScrollView horizontalScrollView;
        private int bitmapHeight;
        private int bitmapWidth;
        private android.graphics.Rect rect = new android.graphics.Rect();

        public WaveView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            this.radius = Tools.dp2px(context, 4);
            this.paint.setColor(0x772C2C2F);
            rect.left = 0;
            rect.top = 0;
            // getHeight is still 0 in the constructor; setWaveBitmap sets the real bottom.
            rect.bottom = getHeight();
        }

        public void setHorizontalScrollView(HorizontalScrollView horizontalScrollView) {
            this.horizontalScrollView = horizontalScrollView;
        }

        public Bitmap getWaveBitmap() {
            return regionBitmap;
        }

        /**
         * Always keeps the new bitmap. Only a size change rebuilds the clip path and rect and sets
         * the view width to the bitmap width; for a same-size bitmap the caller must invalidate,
         * as drawWave does.
         */
        public void setWaveBitmap(Bitmap regionBitmap) {
            this.regionBitmap = regionBitmap;
            if (this.regionBitmap != null && (bitmapWidth != regionBitmap.getWidth() || bitmapHeight != regionBitmap.getHeight())) {
                bitmapWidth = regionBitmap.getWidth();
                bitmapHeight = regionBitmap.getHeight();
                rect.bottom = bitmapHeight;
                path = new Path();
                path.addRoundRect(0, 0, regionBitmap.getWidth(), regionBitmap.getHeight(), radius, radius, Path.Direction.CW);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                lp.width = bitmapWidth;
                setLayoutParams(lp);
                requestLayout();
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (regionBitmap != null) {
                canvas.save();
                canvas.setDrawFilter(paintFlagsDrawFilter);//抗锯齿
                canvas.clipPath(path);
                canvas.drawBitmap(regionBitmap, 0, 0, null);
                //已播放部分加蒙层
                rect.right = horizontalScrollView.getScrollX();
                canvas.drawRect(rect, paint);
                canvas.restore();
            }
        }
    }
}
