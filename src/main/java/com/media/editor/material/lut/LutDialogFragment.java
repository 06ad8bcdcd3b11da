/*
 * Drives the filter (LUT) picker shown over the video editor: a row of type tabs, a row of LUT
 * items, an intensity scale and a switch that applies the choice to one clip or to the whole
 * video. configure must run before the view is created, because initViews uses the
 * FrameSlideListener and clip index it stores. initViews hands the clip's LUT and the global LUT
 * to LutDataHelper, and onConfirm, onFinish and applyGlobalLut compare those with EditorController
 * to decide what to write back and whether to refresh. Playhead times arrive through
 * onTimeChanged, which switches the selected clip, while taps go through selectItem and
 * applyLutItem into EditorController's QhLut objects.
 */
package com.media.editor.material.lut;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.BeautifyTabFragment;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LutDialogFragment extends BaseFragment implements TimeListener, ConfigsCallback {
    public static final String TAG = "LutDialogFragment";
    /**
     * Shared page handed out by getInstance; onDestroy sets it back to null so the next call
     * builds a new fragment.
     */
    protected static LutDialogFragment instance = null;
    /** True when getInstance just built this page (views and state are new), false when reused. */
    public boolean freshlyCreated;
    /** Shown as a dialog over the editor, full screen; set before the view is configured. */
    boolean isDialogMode;
    boolean isFullScreen;
    private android.content.DialogInterface.OnDismissListener dismissListener;
    protected RecyclerView lutRecyclerView;
    protected LutTypeAdapter typeAdapter;
    /**
     * Cleared by hideLut and onDestroy; onVideoUpdateType refreshes the player only while this is
     * true.
     */
    protected boolean isShowing = true;
    /**
     * Added to the thumb-based label position in updateLabelPosition while the SeekBar has no
     * width yet; nothing here changes it from 0.
     */
    protected int seekOffset = 0;//进度的偏移量
    protected Bitmap bitmap;
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Width in px treated as one LUT item's width (70dp, set in initViews); centerItem uses half
     * of it to find an item's middle.
     */
    protected int itemCenterOffset;
    protected RecyclerView lutBarRecycler;
    protected LinearLayoutManager typeLayoutManager;
    protected LutItemAdapter lutAdapter;
    protected LinearLayoutManager lutLayoutManager;
    protected FrameSlideListener frameSlider;
    protected androidx.fragment.app.FragmentManager fragmentManager;
    protected boolean autoApply = false;
    /**
     * Timeline range of the clip at selectedIndex, filled by computeClipRange: start is the summed
     * length of the earlier clips, and end adds the clip's own length.
     */
    protected long clipStartTime;
    protected long clipEndTime;
    /**
     * Index of the clip being edited in EditorController's clip list; configure turns a negative
     * value into 0, and onTimeChanged moves it to the clip under the playhead.
     */
    protected int selectedIndex = -1;
    protected View.OnClickListener lutItemClickListener = new ItemClickListener(this);
    protected View.OnClickListener typeClickListener = new LutItemClickListener(this);
    /**
     * Width in px of the seekbar_text_bg drawable, the smallest label width updateLabelPosition
     * allows.
     */
    protected int seekbarBgWidth;
    LinearLayout checkAllLayout;
    RelativeLayout topPanel;
    FragmentVideoBeautify.FromTypeEnum fromType;//是否来自美颜专业模式lut
    BeautifyTabFragment beautifyListener;
    /**
     * lutView下的调节强度的 SeekBar。
     */
    public SeekBar seekBar;
    /**
     * lutView下的调节强度的label
     */
    protected TextView seekTextView;
    protected LutListener lutTypeListener;
    /**
     * Item index from the previous selectItem call; a second tap on the same item switches to
     * intensity adjustment.
     */
    private int lastPosition = -1;
    private RelativeLayout dialogLayout;
    private TitleBarHolder titleBar;
    RelativeLayout clockBar;
    TextView clockText;
    /**
     * Last number parsed from clockText when the beautify panel enters adjustment; it keeps its
     * old value if parsing fails.
     */
    int clockValue;
    /**
     * 强度滑动调节
     */
    HorizontalScaleScrollView scaleScrollView;
    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigTypeLut;
    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public void onVideoUpdated() {

    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType code) {
        // Only LUT updates cause a player refresh, and only while the panel is showing; any
        // exception from the refresh is printed and dropped.
        try {
            if (isShowing && code == ConfigUpdateVideoType.enumConfigTypeLut) {
                PlayerLayoutControler.getInstance().refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnLutSelectedListener {
        void onLutSelected(String title, String typeTitle);
    }

    public static class LutBean implements Serializable {
        public String tab;
        public String sub;
    }

    /**
     * 计算选中片段在时间轴上的起止时间。
     */
    private void computeClipRange(List<MediaData> medias, int selectedIndex) {
        // Sums clip lengths (endTime minus beginTime) in list order up to selectedIndex. Example:
        // lengths 3000, 2000, 4000 with selectedIndex 1 give end 3000+2000 = 5000 and start
        // 5000-2000 = 3000. If selectedIndex is past the list end, the loop finishes without the
        // break, so start stays 0 and end is the total length; a negative index leaves both at 0.
        long start = 0;
        long end = 0;
        for (int index = 0; index < medias.size(); index++) {
            if (index <= selectedIndex) {
                long d = medias.get(index).endTime - medias.get(index).beginTime;
                end += d;
                if (index == selectedIndex) {
                    start = end - d;
                    break;
                }
            }
        }
        this.clipStartTime = start;
        this.clipEndTime = end;
    }

    @Override
    public void onTimeChanged(long absFrameTime) {
        // Nothing happens while the playhead stays inside the current clip's range; both ends
        // count as inside.
        if (absFrameTime < clipStartTime || absFrameTime > clipEndTime) {
            List<MediaData> list = EditorController.getInstance().getClipList();
            // Recomputes the range for each clip in turn until one contains the time, so at a
            // shared boundary the earlier clip wins. If none matches, clipStartTime and
            // clipEndTime are left at the last clip's range and selectedIndex is unchanged.
            for (int index = 0; index < list.size(); index++) {
                computeClipRange(list, index);
                if (absFrameTime >= clipStartTime && absFrameTime <= clipEndTime) {
                    selectedIndex = index;
                    applyLutOfSelectedClip();
                    break;
                }
            }
        }
    }

    protected void applyLutOfSelectedClip() {
        // The selected clip's LUT becomes LutDataHelper's current LUT. If that LUT is not the
        // clip's own (is_CurVideo false), the global LUT is shown instead, and the whole-video
        // switch follows the shown LUT's is_CurVideo flag.
        QhLut qhlut = EditorController.getInstance().getClipList().get(selectedIndex).qhlut;
        LutDataHelper.getInstance().setCurrentLut(qhlut);
        qhlut = getCurrentQhLut(!LutDataHelper.getInstance().getCurrentLut().is_CurVideo);
        updateLutSelection(!qhlut.is_CurVideo, qhlut);
    }

    /**
     * Single shared instance; freshlyCreated tells callers whether views and state are being built
     * fresh or reused.
     */
    public static LutDialogFragment getInstance() {
        if (instance == null) {
            instance = new LutDialogFragment();
            instance.freshlyCreated = true;
        } else {
            instance.freshlyCreated = false;
        }

        return instance;
    }

    /** Called when the dialog closes (back, outside tap or dismiss). */
    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    protected void scrollToItem(final int index, final boolean instant) {
        // Jumps the item into view first. Centering is left to a LutLayoutListener for this index
        // and speed, registered for the next layout pass. Any earlier listener is removed first,
        // so only one is pending at a time.
        lutBarRecycler.scrollToPosition(index);
        if (layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(lutBarRecycler.getViewTreeObserver(), layoutListener);
            layoutListener = null;
        }
        layoutListener = new LutLayoutListener(this, index, instant);
        lutBarRecycler.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    protected void centerItem(int index, boolean instant) {
        // Three cases, by where the item lies against the visible range. At or before the first
        // visible item, the bar scrolls left by half its free width; past the last, it scrolls
        // right by the same amount. For a visible item, the offset is half the bar width minus the
        // item's left edge plus half itemCenterOffset. Example: bar 1080px, item left 600,
        // itemCenterOffset 210 gives centre 705 and offset -165, so scrollBy(165) brings the
        // centre to 540. instant picks scrollBy over smoothScrollBy.
        int first = lutLayoutManager.findFirstVisibleItemPosition();
        int last = lutLayoutManager.findLastVisibleItemPosition();
        if (index <= first) {
            int offset = (lutBarRecycler.getWidth() - itemCenterOffset) / 2;
            if (instant) {
                lutBarRecycler.scrollBy(-offset, 0);
            } else {
                lutBarRecycler.smoothScrollBy(-offset, 0);
            }
        } else if (index <= last) {
            int offset = lutBarRecycler.getChildAt(index - first).getLeft() + itemCenterOffset / 2;
            offset = lutBarRecycler.getWidth() / 2 - offset;
            if (instant) {
                lutBarRecycler.scrollBy(-offset, 0);
            } else {
                lutBarRecycler.smoothScrollBy(-offset, 0);
            }
        } else {
            int offset = (lutBarRecycler.getWidth() - itemCenterOffset) / 2;
            if (instant) {
                lutBarRecycler.scrollBy(offset, 0);
            } else {
                lutBarRecycler.smoothScrollBy(offset, 0);
            }
        }
    }

    protected void updateLutSelection(boolean isGlobal,
                                      QhLut qhLutCur) {
        // Syncs both lists to qhLutCur for the current clip. The LUT is written to the clip in
        // EditorController only when the item list reports a change.
        checkAllLayout.setSelected(isGlobal);
        typeAdapter.selectLut(selectedIndex, qhLutCur);
        if (lutAdapter.selectLut(selectedIndex, qhLutCur)) {
            EditorController.getInstance().updateLut(selectedIndex, qhLutCur, false);
        }
        // Scaled by 10 into the 0-10 range updateIntensity takes, since onIntensityChanged stores
        // intensity as a fraction of the scale's max.
        updateIntensity(10 * qhLutCur.getLutIntensity(true));

        lutBarRecycler.scrollToPosition(lutAdapter.getSelectedIndex());
        // The listener gets the item and type titles only when the item list's selection is a
        // valid position in both the adapter and LutDataHelper's item list.
        int index = lutAdapter.getSelectedIndex();
        if (index >= 0 && index < lutAdapter.getItemCount()) {
            List<LutItem> items = LutDataHelper.getInstance().getLutItems();
            if (items != null && items.size() > index) {
                if (lutTypeListener != null) {
                    lutTypeListener.onComplete(items.get(index).title, typeAdapter.getSelectedType().title);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        isDialogMode = true;
        isFullScreen = true;
        super.onViewCreated(view, savedInstanceState);
        // The playhead is moved to the editor's shared offset before the views are built, so the
        // onTimeChanged call in initViews sees that time.
        PlayerLayoutControler.getInstance().seekTo(EditFragment.getSharedOffset());
        initViews(view, savedInstanceState);
    }

    protected void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Click handlers are wired before the clip list is read. With no clips the method returns
        // early, leaving both lists, their adapters and the intensity scale null.
        LutDataHelper.getInstance().setRecordMode(false);
        View rootview = view.findViewById(R.id.rootview);
        rootview.setOnClickListener(new LutEmptyClickListener(this));
        dialogLayout = view.findViewById(R.id.lutdialog);
        topPanel = view.findViewById(R.id.topPanel);
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.filter));
        titleBar.getConfirmButton().setOnClickListener(new LutVisibilityClickListener(this));
        titleBar.getCancelButton().setOnClickListener(new LutSeekClickListener(this));
        setOnDismissListener(new LutDismissListener(this));
        checkAllLayout = view.findViewById(R.id.ll_checkAll);
        checkAllLayout.setVisibility(View.VISIBLE);
        checkAllLayout.setOnClickListener(new LutSelectAllClickListener(this));
        itemCenterOffset = Tools.dp2px(getActivity(), 70.0F);
        view.findViewById(R.id.lutdialog).setOnClickListener(new LutPlaceholderClickListener(this));
        // Registers for LUT config updates and as the playhead listener, so frameSlider must
        // already be set by configure. onConfirm and onFinish detach the playhead listener, and
        // releaseCallbacks removes the config callback.
        editor_context.getInstance().addConfigsCallback(this);
        frameSlider.onFrameChanged(this);
        List<MediaData> list = EditorController.getInstance().getClipList();

        if (list.size() <= 0) {
            return;
        }
        // selectedIndex comes from configure. Its clip's LUT and the controller's global LUT go to
        // LutDataHelper, which onConfirm, onFinish and applyGlobalLut later compare against the
        // controller's values.
        computeClipRange(list, selectedIndex);
        QhLut lut = EditorController.getInstance().getClipList().get(selectedIndex).qhlut;
        LutDataHelper.getInstance().setCurrentLut(lut);
        LutDataHelper.getInstance().setGlobalLut(EditorController.getInstance().getLutGlobal());

        lutRecyclerView = view.findViewById(R.id.rvLutBarType);
        typeAdapter = new LutTypeAdapter(lutRecyclerView.getContext());
        lutRecyclerView.setAdapter(typeAdapter);
        typeLayoutManager = new LinearLayoutManager(lutRecyclerView.getContext());
        lutRecyclerView.setLayoutManager(typeLayoutManager);
        typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeAdapter.setOnTypeClick(typeClickListener);
        lutBarRecycler = view.findViewById(R.id.rvLutBar);
        lutAdapter = new LutItemAdapter(lutBarRecycler.getContext());
        lutAdapter.setSelectable(false);
        lutBarRecycler.setAdapter(lutAdapter);
        lutLayoutManager = new LinearLayoutManager(lutBarRecycler.getContext());
        lutBarRecycler.setLayoutManager(lutLayoutManager);
        lutLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lutAdapter.setOnClick(lutItemClickListener);
        lutAdapter.setLayoutManager(lutLayoutManager);

        clockBar = view.findViewById(R.id.rl_clockbar);
        clockBar.setVisibility(View.GONE);
        clockText = view.findViewById(R.id.tv_clock);
        //强度
        scaleScrollView = (HorizontalScaleScrollView) view.findViewById(R.id.horizontalScale);
        scaleScrollView.setOnScrollListener(new IntensityChangeListener(this));

        // Posted to this thread's looper, so ApplyLutTask runs only after initViews returns.
        new Handler().post(new ApplyLutTask(this));

        if (fromType == null) {
            // Outside the beautify flow, the clip is picked again from the playhead, which may
            // replace the index given to configure.
            onTimeChanged(EditFragment.getSharedOffset());
        }
        Resources res = view.getResources();
        // The drawable is decoded only to read its width for updateLabelPosition.
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.seekbar_text_bg);
        seekbarBgWidth = bitmap.getWidth();

        boolean gotoBeautify = fromType != null;
        // When opened from the beauty editor, the whole-video switch and the top panel are hidden
        // and the item bar is moved down 40dp.
        if (gotoBeautify && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {//美颜中光效
            checkAllLayout.setVisibility(View.GONE);
            view.findViewById(R.id.topPanel).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lutBarRecycler.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), 40.0F);
            lutBarRecycler.setLayoutParams(layoutParams);
        }
    }

    /**
     * 滑动到指定位置之后的回调
     */
    void onIntensityChanged(int value) {

        // Writes to the clip's LUT if the clip has its own, else to the global LUT. The scale
        // value is stored as a fraction of its max: 35 on a max of 100 gives 0.35. With the
        // whole-video switch on, applyGlobalLut runs; otherwise only the selected clip is updated.
        QhLut qhlut = EditorController.getInstance().getClipList().get(this.selectedIndex).qhlut;
        if (!qhlut.is_CurVideo) {
            qhlut = EditorController.getInstance().getLutGlobal();
        }
        qhlut.setLutIntensity(value / (double) scaleScrollView.getMax());
        if (checkAllLayout.isSelected()) {
            applyGlobalLut();
        } else {
            EditorController.getInstance().updateLut(selectedIndex, qhlut, false);
        }
        // The clock shows the raw scale value, not the fraction.
        clockText.setText(value + "");
    }

    /**
     * @param value 强度，范围为0-10
     */
    void updateIntensity(double value) {
        // Values outside 0-10 are ignored, and NaN fails the check too.
        if (!(value >= 0 && value <= 10)) {
            return;
        }
        if (scaleScrollView != null && scaleScrollView.getVisibility() == View.VISIBLE) {
            // Item 0 posts a ResetScaleTask. Any other item scrolls the scale to the value scaled
            // to its max: 6.5 on a max of 100 gives 65. Both run after 10ms, and only while the
            // scale is visible.
            if (lutAdapter.getSelectedIndex() == 0) {
                new Handler().postDelayed(new ResetScaleTask(this), 10);
            } else {
                int valueScroll = (int) (value * scaleScrollView.getMax() / 10);
                new Handler().postDelayed(new ScaleTask(this, valueScroll), 10);
            }
        }
    }

    public void updateLabelPosition() {
        Rect bounds = seekBar.getThumb().getBounds();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekTextView.getLayoutParams();
        // Before the SeekBar is laid out, the margin is estimated from the thumb bounds, the
        // progress fraction and seekOffset, minus half the measured text width.
        if (seekBar.getWidth() <= 0) {
            float nameWidth = seekTextView.getPaint().measureText(seekTextView.getText().toString()) + seekTextView.getPaddingLeft() + seekTextView.getPaddingRight();
            params.leftMargin = (int) ((bounds.width() / 2) + ((0 - bounds.width()) * (seekBar.getProgress() / (float) seekBar.getMax())) + seekOffset - nameWidth / 2);
            CourseLogger.log("wjw02","LutDialogFragment-setPerTextViewPosotion-1-params.leftMargin->"+params.leftMargin);
        } else {
            float textWidth = seekTextView.getWidth();
            String name = seekTextView.getText().toString();
            float textWidth_b = seekTextView.getPaint().measureText(name) + seekTextView.getPaddingLeft() + seekTextView.getPaddingRight();
            CourseLogger.log("wjw02",
                    "LutDialogFragment-setPerTextViewPosotion-2-textWidth-a->"+textWidth+"-textWidth_b->"+textWidth_b);
            CourseLogger.log("wjw02",
                    "LutDialogFragment-setPerTextViewPosotion-2-seekbarTextBarBgWitth-a->"+seekbarBgWidth);
            float results = 0;
            // The label width is the view's own width, unless the measured text width differs from
            // it by more than 19px, in which case the measured width is used; it is never less
            // than seekbarBgWidth.
            if(Math.abs(textWidth-textWidth_b)>19.0F){
                results = textWidth_b;
            }else{

                results = textWidth;
            }
            if(results<seekbarBgWidth) {
                results = seekbarBgWidth;
            }
            int[] location = new int[2];
            seekBar.getLocationOnScreen(location);
            // The margin is the thumb's centre on screen minus half the label width. Example:
            // thumb left 200 and width 40, SeekBar at screen x 30, label 120 gives 20+200+30-60 =
            // 190.
            params.leftMargin = (int) (bounds.width() / 2 + bounds.left + location[0] - results / 2);
        }
        seekTextView.setLayoutParams(params);
    }

    public void configure(FrameSlideListener callback, int lutIndex, boolean apply, Bitmap bitmap, LutListener typeListener) {
        // Must be called before the view is created, because initViews reads selectedIndex and
        // calls frameSlider. A negative clip index becomes 0.
        this.selectedIndex = lutIndex;
        this.bitmap = bitmap;
        this.lutTypeListener = typeListener;
        this.frameSlider = callback;
        this.autoApply = apply;
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
    }

    /**
     * 销毁时释放资源。
     */
    @Override
    public void onDestroy() {
        // Clearing the instance makes the next getInstance build a new page. releaseCallbacks
        // unregisters the config callback and calls the LUT listener's onFailure on every destroy.
        instance = null;
        fromType = null;
        releaseCallbacks();
        this.isShowing = false;
        super.onDestroy();
    }

    /**
     * 释放资源。
     */
    protected void releaseCallbacks() {
        editor_context.getInstance().removeConfigsCallback(this);
        if (lutTypeListener != null)
            lutTypeListener.onFailure();
    }

    protected void applyLutItem(int index) {
        // Both branches copy the item's file, gray flag and intensity into the global LUT. With
        // the switch on, the clip's own LUT object is also changed in place, marked as following
        // the global one, and applyGlobalLut runs. With it off, a copy of the clip's LUT takes the
        // item and is written to the clip as its own. An index outside LutDataHelper's list
        // changes no LUT, and exceptions are printed and dropped.
        boolean isChecked = checkAllLayout.isSelected();
        if (isChecked) {
            try {
                List<LutItem> lutList = LutDataHelper.getInstance().getLutItems();
                if (index >= 0 && index < lutList.size()) {
                    EditorController.getInstance().getLutGlobal().sLutPath = lutList.get(index).filename;
                    EditorController.getInstance().getLutGlobal().is_gray = lutList.get(index).gray;
                    EditorController.getInstance().getLutGlobal().intensity = lutList.get(index).intensity;
                    QhLut qhLutCur = EditorController.getInstance().getClipList().get(selectedIndex).qhlut;
                    qhLutCur.is_CurVideo = false;
                    qhLutCur.sLutPath = lutList.get(index).filename;
                    qhLutCur.is_gray = lutList.get(index).gray;
                    qhLutCur.intensity = lutList.get(index).intensity;
                    this.applyGlobalLut();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                List<LutItem> lutList = LutDataHelper.getInstance().getLutItems();
                if (index >= 0 && index < lutList.size()) {
                    EditorController.getInstance().getLutGlobal().sLutPath = lutList.get(index).filename;
                    EditorController.getInstance().getLutGlobal().is_gray = lutList.get(index).gray;
                    EditorController.getInstance().getLutGlobal().intensity = lutList.get(index).intensity;
                    QhLut qhlut = new QhLut(EditorController.getInstance().getClipList().get(this.selectedIndex).qhlut);
                    qhlut.sLutPath = lutList.get(index).filename;
                    qhlut.is_gray = lutList.get(index).gray;
                    qhlut.intensity = lutList.get(index).intensity;
                    qhlut.is_CurVideo = true;
                    EditorController.getInstance().updateLut(this.selectedIndex, qhlut, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every clip's is_CurVideo is then set to the opposite of the switch, even when the index
        // was out of range.
        Iterator iterator = EditorController.getInstance().getClipList().iterator();

        while (iterator.hasNext()) {
            MediaData aMediaDataList = (MediaData) iterator.next();
            aMediaDataList.qhlut.is_CurVideo = !isChecked;
        }

    }

    public void onConfirm() {
        // Stops receiving playhead times. If the view was never built because there were no clips,
        // nothing else happens.
        frameSlider.onFrameChanged(null);
        if (lutAdapter == null)
            return;

        lutAdapter.release();
        if (lutTypeListener != null)
            lutTypeListener.onStart();
        QhLut lutGlobal = LutDataHelper.getInstance().getGlobalLut();
        // If LutDataHelper's global LUT differs from the controller's, it is written into the
        // controller, and every clip without its own LUT is reset.
        if (!lutGlobal.equal(EditorController.getInstance().getLutGlobal())) {
            EditorController.getInstance().setLutGlobal(lutGlobal);
            applyGlobalLutToClips();
        }
        QhLut lutCur = LutDataHelper.getInstance().getCurrentLut();
        List<MediaData> datas = EditorController.getInstance().getClipList();
        if (datas.size() <= 0)
            return;
        // The helper's current LUT is written to the selected clip only when it differs; its
        // is_CurVideo flag is then copied to every clip.
        if (datas.size() > selectedIndex && !lutCur.equals(datas.get(selectedIndex).qhlut)) {
            EditorController.getInstance().updateLut(selectedIndex, lutCur, false);
        }
        boolean isCur = lutCur.is_CurVideo;

        Iterator iterator = EditorController.getInstance().getClipList().iterator();
        while (iterator.hasNext()) {
            MediaData aMediaDataList = (MediaData) iterator.next();
            aMediaDataList.qhlut.is_CurVideo = isCur;
        }


    }

    public void onFinish() {
        frameSlider.onFrameChanged(null);
        lutAdapter.release();
        if (lutTypeListener != null) {
            // The listener's onStart is called only outside the beautify flow.
            if (fromType == null) {
                lutTypeListener.onStart();
            }

        }
        // With the whole-video switch on, the selected clip's LUT is deep-copied into every
        // differing clip and into the global LUT, before the other clips are pushed to the
        // controller.
        if (checkAllLayout.isSelected()) {
            QhLut temp = getCurrentQhLut(false);
            for (MediaData clip : EditorController.getInstance().getClipList()) {
                if (!clip.qhlut.equals(temp)) {
                    clip.qhlut.deepCopy(temp);
                }
            }
            QhLut qhlutCurrent = getCurrentQhLut(true);
            qhlutCurrent.deepCopy(temp);
        }
        applyLutToOtherClips();
        QhLut origin = LutDataHelper.getInstance().getGlobalLut();
        QhLut lut = EditorController.getInstance().getLutGlobal();
        // The preview is refreshed only if the global LUT or the selected clip's LUT differs from
        // what LutDataHelper holds.
        boolean refresh = !origin.equal(lut);
        QhLut cur = LutDataHelper.getInstance().getCurrentLut();
        QhLut clipLut = EditorController.getInstance().getClipList().get(selectedIndex).qhlut;
        refresh |= !cur.equals(clipLut);
        if (refresh) {
            editor_context.getInstance().refreshPreview();
        }
        // Statistics flag: 0 when the selected clip's LUT exists, otherwise 1 when the global LUT
        // exists, else -1.
        int isUseAllVideo = -1;
        if (clipLut != null && clipLut.isExist()) {
            isUseAllVideo = 0;
        } else if (lut != null && lut.isExistGlobal()) {
            isUseAllVideo = 1;
        }
        String name = "";
        String value = "";
        // With no item selected (index below 0), name and value stay empty.
        LutItem lutItem = lutAdapter.getSelectedIndex() >= 0 ? lutAdapter.getLutItems().get(lutAdapter.getSelectedIndex()) : null;
        if (lutItem != null) {
            name = lutItem.title;
            value = lutItem.intensity + "";
        }
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", name);
            params.put("value", value);
            params.put("isUseAllVideo", isUseAllVideo + "");
            StatisticsHelper.onEvent(getContext(), "video_edit_effect_auxfilter_sure", params);
        }
    }

    public void show(androidx.fragment.app.FragmentManager fm) {
        // Adds the page to R.id.flContainer; commitAllowingStateLoss lets this run even after the
        // activity state is saved. The manager is kept for hideLut.
        this.fragmentManager = fm;
        androidx.fragment.app.FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.add(R.id.flContainer, this);
        ft.commitAllowingStateLoss();
    }

    /**
     * Takes the panel off the screen again (the counterpart of show).
     */
    public void hideLut() {
        isShowing = false;
        // Removal happens only if show stored a manager and the fragment is still added.
        if (fragmentManager != null && isAdded()) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public void onBindView(View view) {

    }

    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** Layout of this page (inflated in onCreateView). */
    public int getLayoutId() {
        return R.layout.lut_dialog_fragment;
    }

    public void moveSelection(boolean previous) {
        // In the beauty flow, key moves are ignored while the item bar is hidden.
        if (fromType != null){
            if(fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY){
                if (lutBarRecycler.getVisibility() == View.GONE){
                    return;
                }
            }
        }
        // Moves the selection one item and scrolls to a position two items further in the same
        // direction, clamped to the list, so the next items are in view. Example with 10 items:
        // forward from 5 gives index 6 and position 8; forward from 8 gives 9 and position 9,
        // because 11 is clamped. Moves past either end do nothing.
        int index = lutAdapter.getSelectedIndex();
        int position = 0;
        if (previous) {
            index--;
            position = index - 2;
            if (position < 0) {
                position = 0;
            }
        } else {
            index++;
            position = index + 2;
            if (position >= lutAdapter.getItemCount()) {
                position = lutAdapter.getItemCount() - 1;
            }
        }
        if (index >= 0 && index < lutAdapter.getItemCount()) {
            List<LutItem> items = LutDataHelper.getInstance().getLutItems();
            selectItem(index, items.get(index).title, true);
            lutBarRecycler.scrollToPosition(position);
        }
    }

    protected void selectItem(int index, String type, boolean selectedByKey) {
        lutAdapter.getSelectedIndex();
        // Marks the item, applies it to the clip or the whole video, and moves the type tabs to
        // the item's category.
        lutAdapter.setSelectedIndex(index);

        applyLutItem(index);

        typeAdapter.selectByLutIndex(index, false);
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type);
            StatisticsHelper.onEvent(getContext(), "qhme_beauty_filter_clk", params);
        }

        if (this.lutTypeListener != null) {
            lutTypeListener.onComplete(type, typeAdapter.getSelectedType().title);
        }
        // 再次点击已选中的滤镜时，从展示模式(1)切换到强度调节模式(2)
        if (lastPosition == index && index > 0 && lutAdapter.getAdjustMode() == 1) {
            clockBar.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.GONE);
            lutAdapter.setAdjustMode(2);
            updateIntensity(10 * getCurrentQhLut(checkAllLayout.isSelected()).getLutIntensity(true));
            onAfterSelect();
            /**
             * 判断是否来自美颜正常模式，如果是的话。
             */
            boolean gotoBeautify = fromType != null;
            // In the beauty flow, a tap (not a key move) hides both lists and the switch, shows
            // the top panel and the clock bar 40dp down, and hides the beauty tabs through
            // beautifyListener.
            if (gotoBeautify && fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {
                if (!selectedByKey) {
                    if (index == 0) {
                        return;
                    }
                    String clockTextvalue = clockText.getText().toString();
                    if (!TextUtils.isEmpty(clockTextvalue)) {
                        try {
                            clockValue = Integer.valueOf(clockTextvalue);
                        } catch (Exception e) {
                        }
                    }
                    lutRecyclerView.setVisibility(View.GONE);
                    lutBarRecycler.setVisibility(View.GONE);
                    checkAllLayout.setVisibility(View.GONE);
                    topPanel.setVisibility(View.VISIBLE);
                    clockBar.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clockBar.getLayoutParams();
                    layoutParams.topMargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), 40.0F);
                    clockBar.setLayoutParams(layoutParams);

                    if (beautifyListener != null) {
                        beautifyListener.setTabsVisibility(View.GONE);
                        beautifyListener.setNoScroll(false);
                    }
                }
            }
        } else {
            // Any other selection goes back to display mode 1, with the clock bar hidden and the
            // switch shown.
            if (clockBar != null) {
                clockBar.setVisibility(View.GONE);
            }
            if (checkAllLayout != null) {
                checkAllLayout.setVisibility(View.VISIBLE);
            }
            lutAdapter.setAdjustMode(1);
        }
        // Recorded last, so the next call compares against this selection.
        lastPosition = index;
    }

    protected void onAfterSelect() {

    }

    /**
     * 清空 lutAdapter 的 selectedIndex
     */
    private void clearSelection() {
        lutAdapter.setSelectedIndex(-1);
    }

    /**
     * @param isGlobal true 表示对整个视频生效；false 只针对当前片段生效。
     * @Description 获取当前 Lut 。
     */
    @NonNull
    protected QhLut getCurrentQhLut(boolean isGlobal) {
        // Returns the controller's global LUT, or the selected clip's LUT looked up through
        // getClip2, or null if that lookup gives no clip.
        if (isGlobal) {
            return EditorController.getInstance().getLutGlobal();
        } else {
            MediaData clip = editor_context.getInstance().getClip2(this.selectedIndex);
            if (clip != null)
                return clip.qhlut;
        }
        return null;
    }

    /**
     * 全局 Lut 有变化时，重置未单独设置 Lut 的片段。
     */
    void applyGlobalLut() {
        QhLut origin = LutDataHelper.getInstance().getGlobalLut();
        QhLut lut = EditorController.getInstance().getLutGlobal();

        if (!origin.equal(lut))
            applyGlobalLutToClips();
    }

    /**
     * 重置未单独设置 Lut 的片段。
     */
    private void applyGlobalLutToClips() {
        List<MediaData> clips = EditorController.getInstance().getClipList();
        for (int i = 0; i < clips.size(); i++) {
            // Clips without their own LUT (is_CurVideo false) get a new default QhLut; clips with
            // their own LUT keep it.
            if (!clips.get(i).qhlut.is_CurVideo) {
                EditorController.getInstance().updateLut(i, new QhLut(), false);
            }
        }
    }

    final void applyLutToOtherClips() {
        List<MediaData> clips = EditorController.getInstance().getClipList();
        for (int i = 0; i < clips.size(); i++) {
            // Every clip except the selected one is pushed to the controller again. Clips
            // following the global LUT get a new default QhLut, and clips with their own LUT are
            // sent again unchanged.
            if (i != selectedIndex) {
                if (!clips.get(i).qhlut.is_CurVideo)
                    EditorController.getInstance().updateLut(i, new QhLut(), false);
                else
                    EditorController.getInstance().updateLut(i, clips.get(i).qhlut, false);
            }
        }
    }

    /**
     * 设置源类型
     */
    public void setFromType(FragmentVideoBeautify.FromTypeEnum type) {
        this.fromType = type;
    }

    /**
     * 设置listener
     */
    public void setBeautifyListener(BeautifyTabFragment listener) {
        this.beautifyListener = listener;
    }
}
