/*
 * Runs the picture-quality panel: a horizontal list of adjustment items read from an asset JSON,
 * plus a seek bar that sets the strength of the selected item on the editor's per-clip and global
 * layer-adjust wrappers. setClip saves copies of the chosen clip's wrapper and the global wrapper,
 * and bindControllers stores the listeners; both must run before onViewCreated, which reads those
 * copies and dereferences the slide listener. Seek-bar moves go through applyProgress into the
 * working preset, then applyPreset writes that preset into the live EditorController maps.
 * confirmChanges keeps the live state and cancelChanges puts the saved copies back through
 * commitGlobal. The keyframe callbacks read and edit per-item keyframes on the same live clip
 * wrapper.
 */
package com.media.editor.material.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.KeyframeFragment;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.FrameAdjustAdapter;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.bean.FrameAdjustPreSettingBean;
import com.media.editor.material.bean.FrameAdjustSettingBean;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.lut.LutListener;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import common.logger.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * 画质调整（独立 Fragment）。
 *
 * <p>包含调整项列表（亮度/对比度/色温等）与强度 SeekBar，支持关键帧编辑。</p>
 */
public class FrameAdjustDialogFragment extends Fragment implements KeyframeFragment.KeyframeCallback, IndependentSeekFragment.Callback, TimeListener, ConfigsCallback
{
    /** 日志标签 */
    private final String tag = "FrameAdjustDialogFragment";
    /** 单例实例 */
    private static FrameAdjustDialogFragment instance;
    /** 调整项配置 JSON 缓存 */
    private static String settingStaticLut;
    /**
     * Set by setClip from its isSelectAll argument. In global mode initCheckAll selects the
     * check-all box only when some adjustment already exists, and onTimeChanged passes this flag
     * on when it moves to another clip.
     */
    private boolean isGlobalMode = false;
    
    /**
     * Clicks on this button go to QualityClickListener, which is built with this fragment.
     */
    private View addButton;
    /** 调整项适配器 */
    FrameAdjustAdapter adapter;
    /** 标题栏 */
    private TitleBarHolder topBar;
    /** 顶部面板 */
    private RelativeLayout topPanel;

    /** 是否为刚创建的新实例 */
    public boolean freshlyCreated;
    /** 当前选中项位置 */
    int selectedPosition;
    /**
     * Keyframe editor handed over in onAttached. applyProgress checks whether it is visible to
     * decide whether a seek-bar move clears the clip wrapper's keyframes.
     */
    private KeyframeFragment adjustFragment;
    /** 当前操作的片段索引 */
    int clipIndex;
    /** 当前使用的 SeekBar 布局 */
    private SeekBarLayoutView seekLayout;
    /** 外部传入的 SeekBar 布局 */
    private SeekBarLayoutView externalSeekLayout;

    /** 当前片段起始时间 */
    private long clipStartTime;
    /** 当前片段结束时间 */
    private long clipEndTime;
    /**
     * Value of the newly selected item, captured in selectItem each time the selection changes.
     * setItemValue declares its own local with the same name, so it does not touch this field.
     */
    int currentValue;
    /**
     * Kept from attachTo, which adds this fragment into the flContainer view.
     */
    private FragmentManager fragmentManager;

    /** 片段调整参数副本 */
    private QhLayerAdjustWrapper layerAdjust = new QhLayerAdjustWrapper();
    /** 全局调整参数副本 */
    private QhLayerAdjustWrapper globalLayerAdjust = new QhLayerAdjustWrapper();
    /**
     * Working preset with one int per adjustment. loadSettings seeds every field through
     * applyValueToPreset and each seek-bar move changes one field. applyPreset and
     * syncSettingsFromPreset then copy it back into the maps and the list items.
     */
    private FrameAdjustPreSettingBean.PreSettingBean preSettingBean = new FrameAdjustPreSettingBean.PreSettingBean();
    /** 来源类型 */
    FragmentVideoBeautify.FromTypeEnum fromType;
    /**
     * Gets onStart when the panel ends (confirm, cancel, notifyListener), onComplete from
     * setCheckAll and onFailure from onDestroyView.
     */
    LutListener lutListener;
    /**
     * Gets onFrameChanged(this) when the view is created and onFrameChanged(null) from
     * detachSlideController. Both calls dereference it, so bindControllers has to come first.
     */
    private FrameSlideListener slideListener;
    /** 双向 SeekBar */
    BothEndSeekBar bothEndSeekBar;
    /** 全选复选框布局 */
    LinearLayout ll_checkAll;
    /** 调整项列表 */
    private List<FrameAdjustSettingBean.SettingsBean> listSettingbean;
    /** VIP 标签图标 */
    private ImageView vipTag;
    /**
     * Both onConfirm and onCancel send it onSeekDone(2).
     */
    NewLutFragment.IntensityListener intensityListener;
    /** 调整项 RecyclerView */
    private RecyclerView rvAdjust;
    /**
     * Created once and reused, so the remove-then-add in initRecyclerView works on the same object
     * and never stacks two copies.
     */
    private EdgeSpacingDecoration edgeSpacingDecoration;
    /** SeekBar 拖动监听器 */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * The selected item. loadSettings sets it to the first item and selectItem replaces it;
     * applyProgress, the keyframe callbacks and formatProgress all act on it.
     */
    FrameAdjustSettingBean.SettingsBean currentSetting;
    /**
     * Time of the keyframe under the cursor, stored by updateKeyframe. -1 means no keyframe, and
     * removeKeyframe returns early in that case.
     */
    long keyFrameTime = -1L;
    /**
     * Plain (non-keyframe) map value of the selected item, saved in onAttached and written back
     * into the clip wrapper's map by finish.
     */
    double lastValue = 0.0;
    private boolean isDirty = false;


    /**
     * 设置外部传入的 SeekBar 布局。
     *
     * @param seekBarLayoutView SeekBar 布局视图
     */
    public void setSeekBarLayout(SeekBarLayoutView seekBarLayoutView) {
        // If set before onViewCreated, initSeekBar uses this layout instead of the one in the
        // inflated view. setUserVisibleHint toggles its visibility without a null check, so it has
        // to be set before that method is called.
        this.externalSeekLayout = seekBarLayoutView;
    }

    /**
     * -1 means no clip and no item chosen yet. applyProgress, addKeyframe and indexOfTime return
     * early while selectedPosition is negative. The listener is built once here so that
     * initSeekBar and finish attach the same instance.
     */
    public FrameAdjustDialogFragment() {
        clipIndex = -1;
        selectedPosition = -1;
        seekBarListener = new ProgressSeekListener(this);
    }

    /**
     * 绑定控制器与监听器。
     *
     * @param listener    时间轴监听器
     * @param lutListener 滤镜回调
     */
    public void bindControllers(FrameSlideListener listener, LutListener lutListener) {
        this.lutListener = lutListener;
        slideListener = listener;
    }

    public void setIntensityListener(NewLutFragment.IntensityListener intensityListener)
    {
        this.intensityListener = intensityListener;
    }

    /**
     * 获取单例实例。
     *
     * @return FrameAdjustDialogFragment 实例
     */
    public static FrameAdjustDialogFragment getInstance() {
        // Builds the shared instance on first use. freshlyCreated tells the caller whether this
        // call built it (true) or returned an existing one (false). onDestroy clears the static
        // field, so the first call after destruction builds a new fragment.
        if(instance == null) {
            instance = new FrameAdjustDialogFragment();
            instance.freshlyCreated = true;
        } else {
            instance.freshlyCreated = false;
        }

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates without attaching. The view helpers below look up rvAdjust, ll_checkAll,
        // add_btn and vip_tag in this layout, plus seekLayoutView when no external seek layout was
        // given.
        View view = inflater.inflate(R.layout.dialog_frame_adjust_layout, container, false);
        return view;
    }


    /**
     * Passing null undoes the onFrameChanged(this) registration from onViewCreated. Both
     * confirmChanges and cancelChanges call this when the panel ends.
     */
    final void detachSlideController() {
        FrameSlideListener listener = slideListener;
        listener.onFrameChanged(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes getInstance build a fresh fragment next time instead
        // of returning this destroyed one.
        instance = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Moves the player to the editor's shared offset before this panel registers as the frame
        // listener.
        PlayerLayoutControler.getInstance().seekTo(EditFragment.getSharedOffset());
        slideListener.onFrameChanged(this);
        // Subscribes to config updates. onVideoUpdateType refreshes the player for layer-adjust
        // updates, and onDestroyView removes the subscription.
        editor_context.getInstance().addConfigsCallback(this);
        // The setup order below matters. loadSettings uses the adapter from initRecyclerView and
        // the seek bar from initSeekBar. Any applyPreset call reads the check-all box that
        // initCheckAll finds.
        List<MediaData> all = EditorController.getInstance().getClipList();
        
        // 计算当前选中片段的时间范围
        computeClipRange(all, clipIndex);
        // 初始化 SeekBar
        initSeekBar(view);
        //初始化 RecyclerView
        initRecyclerView(view);
        //全选
        initCheckAll(view);
        addButton = view.findViewById(R.id.add_btn);
        addButton.setOnClickListener(new QualityClickListener(this));
        // 初始化 VIP 标签
        vipTag = (ImageView) view.findViewById(R.id.vip_tag);
        // VipManager decides whether the VIP tag is shown.
        VipManager.getInstance().applyVipVisibility(vipTag);
        // 加载调整项配置
        loadSettings();
    }

    private void initRecyclerView(View view) {
        // Items scroll horizontally. The layout manager is built on the application context, not
        // the activity.
        rvAdjust = (RecyclerView) view.findViewById(R.id.rvAdjust);
        // 构造LayoutManager
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAdjust.setLayoutManager(layoutManager);


        // 增加首尾边距
        if (edgeSpacingDecoration == null) {
            edgeSpacingDecoration = new EdgeSpacingDecoration();
        }
        // Removing the decoration before adding it keeps a repeated call on the same RecyclerView
        // from applying the edge spacing twice.
        rvAdjust.removeItemDecoration(edgeSpacingDecoration);
        rvAdjust.addItemDecoration(edgeSpacingDecoration);

        // 创建Adapter
        adapter = new FrameAdjustAdapter(getActivity());
        // A new adapter is made for each view. loadSettings fills it later, and item clicks come
        // back to this fragment through RecyclerItemClickListener3.
        rvAdjust.setAdapter(adapter);
        // 创建并设置点击监听
        adapter.setOnItemClickListener(new RecyclerItemClickListener3(this));
    }

    private void initSeekBar(View view) {
        // An external layout given through setSeekBarLayout takes priority; otherwise the seek bar
        // inside this fragment's own layout is used.
        if (externalSeekLayout == null) {
            seekLayout = (SeekBarLayoutView) view.findViewById(R.id.seekLayoutView);
        } else {
            seekLayout = externalSeekLayout;
        }
        // The label text for each progress is produced by SeekBarTextFormatter, built with this
        // fragment.
        seekLayout.setSeekProcessTransformToShowStr(new SeekBarTextFormatter(this));
        // The cast requires the layout's seek bar to be a BothEndSeekBar, because loadSettings and
        // selectItem switch its both-end mode for each item.
        bothEndSeekBar = (BothEndSeekBar) seekLayout.getSeekBar();
        // The listener made in the constructor. finish attaches this same object again after
        // keyframe editing.
        seekLayout.setSeekBarListener(seekBarListener);
    }

    /** 写入当前调整项强度并同步预设；非关键帧编辑时清除关键帧 */
    final void applyProgress(int progress, boolean fromSeekBar) {
        // Nothing is selected until loadSettings picks item 0, so moves made before then are
        // ignored.
        if (selectedPosition < 0 || currentSetting == null) {
            return;
        }

        // The item stores the raw progress first and then works out its value from it, so getValue
        // below returns the converted value, not the progress.
        currentSetting.setProcess(progress);

        currentSetting.initValueByProcess(progress);

        // Only the selected row is redrawn.
        adapter.notifyItemChanged(selectedPosition);
        int value = currentSetting.getValue();

        // Only the selected adjustment's field in the preset changes. The other fields keep what
        // loadSettings or earlier moves put there.
        applyValueToPreset(currentSetting.getQhLayerAdjust(), value);
        
        // fromSeekBar is passed as skipGlobal. A seek-bar move therefore updates only the clip's
        // map, while setItemValue passes false and updates the global map as well.
        applyPreset(preSettingBean, fromSeekBar);

        // 非关键帧编辑时清除关键帧
        if (adjustFragment == null || !adjustFragment.isVisible()) {
            // When no keyframe editor is on screen, a plain strength change clears the keyframes
            // held by the live clip wrapper, if that wrapper exists.
            QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
            if (wrapper != null) {
                wrapper.clearKeyFrames();
            }

        }
    }

    private void initCheckAll(View view) {
        ll_checkAll = (LinearLayout) view.findViewById(R.id.ll_checkAll);
        ll_checkAll.setOnClickListener(new ClipAdjustClickListener(this));
        // The box is selected when changes apply to all clips, which is the inverse of
        // bCurLayerAdjust. When opened from a fromType the box starts unselected. Example: no
        // fromType, not global, and the clip copy has bCurLayerAdjust false, so the box starts
        // selected.
        if (fromType == null) {
            if (this.isGlobalMode) {
                if (layerAdjust.isExistLayerAdjust() || globalLayerAdjust.isExistLayerAdjustGlobal()) {
                    ll_checkAll.setSelected(!this.layerAdjust.bCurLayerAdjust);
                } else {
                    ll_checkAll.setSelected(false);
                }
            } else {
                ll_checkAll.setSelected(!this.layerAdjust.bCurLayerAdjust);
            }
        } else {
            ll_checkAll.setSelected(false);
        }

    }

    private void initTopPanel(View view) {
        // Finds the top panel, sets the title string and connects cancel and confirm to listener
        // classes built with this fragment.
        topPanel = (RelativeLayout) view.findViewById(R.id.topPanel);
        topBar = new TitleBarHolder(view);
        topBar.setTitle(ResourceUtil.getString(R.string.huazhi));
        topBar.getCancelButton().setOnClickListener(new CancelClickListener2(this));
        topBar.getConfirmButton().setOnClickListener(new ConfirmClickListener3(this));
    }

    /** 根据配置文件加载调整项列表并设置默认值 */
    private void loadSettings() {
        FrameAdjustSettingBean bean = null;
        try {
            // The asset JSON is read once into the static cache, shared by later instances, and
            // read again only while the cache is empty. A read or parse failure leaves bean null,
            // and the list then stays empty after the clear below.
            if (TextUtils.isEmpty(settingStaticLut)) {
                settingStaticLut = ResourceUtil.readAssetFile("frame_adjust_options.json");
            }
            bean = JsonUtils2.fromJson(settingStaticLut, FrameAdjustSettingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        // Cleared before refilling, so a failed load shows no items left over from before.
        adapter.clear();

        if (bean != null && bean.getSettings() != null) {
            listSettingbean = bean.getSettings();

            HashMap<QhLayerAdjust, Double> map;
            // Stored values come from the clip copy when it is in per-clip mode (bCurLayerAdjust
            // true), otherwise from the global copy.
            if (layerAdjust.bCurLayerAdjust) {
                map = layerAdjust.getMapLayerAdjust();
            } else {
                map = globalLayerAdjust.getMapLayerAdjust();
            }


            // Each entry is matched by English name to an adjustment type, icon and local label.
            // exposureOffset maps to OFFSET and tonal maps to TINT. hue, tonal, vignette, vibrance
            // and film_grain are marked VIP. An entry whose name matches no branch keeps its
            // parsed fields.
            for (int i = 0; i < listSettingbean.size(); i++) {
                FrameAdjustSettingBean.SettingsBean settingsBean = listSettingbean.get(i);
                if ("brightness".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.BRIGHTNESS);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_brightness);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_brightness);
                    // A stored value replaces the JSON default and is cut to an int, so 12.7
                    // becomes 12. A missing entry keeps the JSON value.
                    if (map != null && map.get(QhLayerAdjust.BRIGHTNESS) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.BRIGHTNESS).intValue());
                    }
                } else if ("contrast".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.CONTRAST);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_contrast);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_contrast);
                    if (map != null && map.get(QhLayerAdjust.CONTRAST) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.CONTRAST).intValue());
                    }
                } else if ("exposure".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.EXPOSURE);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_exposure);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_exposure);
                    if (map != null && map.get(QhLayerAdjust.EXPOSURE) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.EXPOSURE).intValue());
                    }
                } else if ("exposureOffset".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.OFFSET);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_gamma_offset);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_gamma);
                    if (map != null && map.get(QhLayerAdjust.OFFSET) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.OFFSET).intValue());
                    }
                } else if ("saturation".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.SATURATION);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_saturation);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_saturation);
                    if (map != null && map.get(QhLayerAdjust.SATURATION) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.SATURATION).intValue());
                    }
                } else if ("temperature".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.TEMPERATURE);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_temperature);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_temperature);
                    if (map != null && map.get(QhLayerAdjust.TEMPERATURE) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.TEMPERATURE).intValue());
                    }
                } else if ("hue".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.HUE);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_hue);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_hue);
                    settingsBean.setVip(true);
                    if (map != null && map.get(QhLayerAdjust.HUE) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.HUE).intValue());
                    }
                } else if ("tonal".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.TINT);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_tonal);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_tonal);
                    settingsBean.setVip(true);
                    if (map != null && map.get(QhLayerAdjust.TINT) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.TINT).intValue());
                    }
                } else if ("dispersion".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.DISPERSION);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_dispersion);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_dispersion);
                    if (map != null && map.get(QhLayerAdjust.DISPERSION) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.DISPERSION).intValue());
                    }
                } else if ("vignette".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.VIGNETTE);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_vignette);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_vignette);
                    settingsBean.setVip(true);
                    if (map != null && map.get(QhLayerAdjust.VIGNETTE) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.VIGNETTE).intValue());
                    }
                } else if ("fade".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.FADE);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_fade);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_fade);
                    if (map != null && map.get(QhLayerAdjust.FADE) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.FADE).intValue());
                    }
                } else if ("vibrance".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.VIBRANCE);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_vibrance);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_vibrance);
                    settingsBean.setVip(true);
                    if (map != null && map.get(QhLayerAdjust.VIBRANCE) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.VIBRANCE).intValue());
                    }
                } else if ("highlight".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.HIGHLIGHT);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_highlight);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_highlight);
                    if (map != null && map.get(QhLayerAdjust.HIGHLIGHT) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.HIGHLIGHT).intValue());
                    }
                } else if ("shadow".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.SHADOW);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_shadow);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_shadow);
                    if (map != null && map.get(QhLayerAdjust.SHADOW) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.SHADOW).intValue());
                    }
                } else if ("film_grain".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.FILM_GRAIN);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_filmgrain);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_film_grain);
                    settingsBean.setVip(true);
                    if (map != null && map.get(QhLayerAdjust.FILM_GRAIN) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.FILM_GRAIN).intValue());
                    }
                } else if ("sharpen".equals(settingsBean.getEnName())) {
                    settingsBean.setQhLayerAdjust(QhLayerAdjust.SHARPEN);
                    settingsBean.setDrawableId(R.drawable.videoedit_function_quality_sharpen);
                    settingsBean.localLanguageName = ResourceUtil.getString(R.string.quality_sharpen);
                    if (map != null && map.get(QhLayerAdjust.SHARPEN) != null) {
                        settingsBean.setValue(map.get(QhLayerAdjust.SHARPEN).intValue());
                    }
                }
                // Initial progress is derived from the final value. Every item is written into the
                // preset, so preSettingBean matches the loaded state before any edit.
                int initValue = settingsBean.getValue();
                settingsBean.initInitialProgressByValue(initValue);

                applyValueToPreset(settingsBean.getQhLayerAdjust(), initValue);
            }


            // The first item becomes the selection, and the seek bar takes its mode and progress
            // without sending a statistics event.
            selectedPosition = 0;
            currentSetting = listSettingbean.get(0);
            currentSetting.setSelected(true);
            // Items whose minimum is negative switch the bar to both-end mode; all other items
            // turn that mode off.
            if (currentSetting.isMinIsNegative()) {
                bothEndSeekBar.setBothMode(true);
            } else {
                bothEndSeekBar.setBothMode(false);
            }
            seekLayout.setSeekBarProgress(currentSetting.getProcess());

            // The adapter gets the same list object, so later changes to item fields appear after
            // a notify call.
            adapter.setData(listSettingbean);

        }
    }

    /**
     * Reads the item from the adapter and shows or hides the parent MeihuaFragment's VIP sign for
     * it. It then moves the selection: the old row is cleared and redrawn, the new row is marked
     * and redrawn, the seek bar takes the new item's mode and progress, and a statistics event is
     * sent. When the parent is not a MeihuaFragment, the VIP step is skipped.
     */
    void selectItem(int position) {

        currentSetting = (FrameAdjustSettingBean.SettingsBean) adapter.getItem(position);
        if (currentSetting.isVip()) {
            if (getParentFragment() != null) {
                if (getParentFragment() instanceof MeihuaFragment) {
                    if ( ((MeihuaFragment) getParentFragment()).bottomFragment != null) {
                        ((MeihuaFragment) getParentFragment()).bottomFragment.showVipTopSign(true, "adjust");
                    }

                }
            }

        } else {
            if (getParentFragment() != null) {
                if (getParentFragment() instanceof MeihuaFragment) {
                    if ( ((MeihuaFragment) getParentFragment()).bottomFragment != null) {
                        ((MeihuaFragment) getParentFragment()).bottomFragment.showVipTopSign(false, "adjust");
                    }


                }
            }
        } if (currentSetting == null) {
            return;
        }
        // selectedPosition still holds the old row here, so it is cleared before the new position
        // is stored.
        deselectItem(selectedPosition);

        adapter.refreshItem(selectedPosition);
        selectedPosition = position;
        currentValue = currentSetting.getValue();
        currentSetting.setSelected(true);
        adapter.refreshItem(selectedPosition);
        if (currentSetting.isMinIsNegative()) {
            bothEndSeekBar.setBothMode(true);
        } else {
            bothEndSeekBar.setBothMode(false);
        }
        int progress = currentSetting.getProcess();
        seekLayout.setSeekBarProgress(progress);
        reportSelectedEvent();
    }

    private void deselectItem(int position) {
        if (adapter == null) {
            return;
        }
        // A null item from the adapter is skipped.
        FrameAdjustSettingBean.SettingsBean setBean = (FrameAdjustSettingBean.SettingsBean) adapter.getItem(position);
        if (setBean != null) {
            setBean.setSelected(false);
        }
    }

    /**
     * Sets the value directly instead of through progress and redraws the whole list. It then
     * pushes the value into the preset and applies it with skipGlobal false, so both the clip map
     * and the live global map get it.
     */
    void setItemValue(int value) {
        if (currentSetting == null) {
            return;
        }
        currentSetting.setValue(value);
        adapter.notifyDataSetChanged();
        int currentValue = currentSetting.getValue();
        applyValueToPreset(currentSetting.getQhLayerAdjust(), currentValue);

        applyPreset(preSettingBean, false);
    }

    /** 将调整项的值写入预设 */
    private void applyValueToPreset(QhLayerAdjust adjust, int value) {
        // Writes the one preset field that matches the adjustment type. The type-to-field mapping
        // matches loadSettings (OFFSET to exposureOffset, TINT to tonal). A type with no branch
        // changes nothing.
        if (preSettingBean == null) {
            return;
        }
        if (adjust == QhLayerAdjust.BRIGHTNESS) {
            preSettingBean.getSettings().setBrightness(value);
        } else if (adjust == QhLayerAdjust.CONTRAST) {
            preSettingBean.getSettings().setContrast(value);
        } else if (adjust == QhLayerAdjust.EXPOSURE) {
            preSettingBean.getSettings().setExposure(value);
        } else if (adjust == QhLayerAdjust.OFFSET) {
            preSettingBean.getSettings().setExposureOffset(value);
        } else if (adjust == QhLayerAdjust.TEMPERATURE) {
            preSettingBean.getSettings().setTemperature(value);
        } else if (adjust == QhLayerAdjust.TINT) {
            preSettingBean.getSettings().setTonal(value);
        } else if (adjust == QhLayerAdjust.SATURATION) {
            preSettingBean.getSettings().setSaturation(value);
        } else if (adjust == QhLayerAdjust.HUE) {
            preSettingBean.getSettings().setHue(value);
        } else if (adjust == QhLayerAdjust.VIBRANCE) {
            preSettingBean.getSettings().setVibrance(value);
        } else if (adjust == QhLayerAdjust.VIGNETTE) {
            preSettingBean.getSettings().setVignette(value);
        } else if (adjust == QhLayerAdjust.DISPERSION) {
            preSettingBean.getSettings().setDispersion(value);
        } else if (adjust == QhLayerAdjust.FADE) {
            preSettingBean.getSettings().setFade(value);
        } else if (adjust == QhLayerAdjust.HIGHLIGHT) {
            preSettingBean.getSettings().setHighlight(value);
        } else if (adjust == QhLayerAdjust.SHADOW) {
            preSettingBean.getSettings().setShadow(value);
        } else if (adjust == QhLayerAdjust.FILM_GRAIN) {
            preSettingBean.getSettings().setfilm_grain(value);
        } else if (adjust == QhLayerAdjust.SHARPEN) {
            preSettingBean.getSettings().setSharpen(value);
        }
    }

    private void reportSelectedEvent() {
        // The event name is picked from the item's English name. A name not listed leaves it
        // empty.
        String eventName = "";
        String enName = currentSetting.getEnName();
        if ("brightness".equals(enName)) {
            eventName = "qhme_video_edit_quality_brightness";
        } else if ("contrast".equals(enName)) {
            eventName = "qhme_video_edit_quality_contrast";
        } else if ("exposure".equals(enName)) {
            eventName = "qhme_video_edit_quality_exposure";
        } else if ("exposureOffset".equals(enName)) {
            eventName = "qhme_video_edit_quality_gamma_offset";
        } else if ("saturation".equals(enName)) {
            eventName = "qhme_video_edit_quality_saturation";
        } else if ("temperature".equals(enName)) {
            eventName = "qhme_video_edit_quality_temperature";
        } else if ("hue".equals(enName)) {
            eventName = "qhme_video_edit_quality_hue";
        } else if ("tonal".equals(enName)) {
            eventName = "qhme_video_edit_quality_tonal";
        } else if ("dispersion".equals(enName)) {
            eventName = "qhme_video_edit_quality_dispersion";
        } else if ("vignette".equals(enName)) {
            eventName = "qhme_video_edit_quality_vignette";
        } else if ("fade".equals(enName)) {
            eventName = "qhme_video_edit_quality_fade";
        } else if ("vibrance".equals(enName)) {
            eventName = "qhme_video_edit_quality_vibrance";
        } else if ("highlight".equals(enName)) {
            eventName = "qhme_video_edit_quality_highlight";
        } else if ("shadow".equals(enName)) {
            eventName = "qhme_video_edit_quality_shadow";
        } else if ("film_grain".equals(enName)) {
            eventName = "qhme_video_edit_quality_film_grain";
        } else if ("sharpen".equals(enName)) {
            eventName = "qhme_video_edit_quality_sharpen";
        }
        // Builds where isOverSea is true send no statistics; the same check guards the other
        // events below.
        if (MediaApplication.isOverSea()) {
        } else {
            StatisticsHelper.onEvent(this.getContext(), eventName);
        }
    }

    /** 取消所有调整项的选中状态 */
    final void clearSelection() {
        // Only the selected flags change here; the adapter is not notified.
        List<FrameAdjustSettingBean.SettingsBean> list = this.listSettingbean;
        if (list != null) {
            for (FrameAdjustSettingBean.SettingsBean item : list) {
                item.setSelected(false);
            }
        }
    }

    /** 按预设值更新调整项，并写入对应的调整参数表 */
    private void adjustSettingItemValue(HashMap<QhLayerAdjust, Double> map, FrameAdjustPreSettingBean.PreSettingBean.SettingsBean settings) {
        // For each listed item, copies the matching preset field into the item and stores it as a
        // double in the given map, so the list and the map end up with the same values. Types with
        // no item in listSettingbean are not written. A null map is logged and nothing changes.
        if (map == null) {
            Logger2.e(tag, " FrameAdjustDialogFragment.adjustSettingItemValue map is null");
            return;
        }
        for (int i = 0; i < listSettingbean.size(); i++) {
            FrameAdjustSettingBean.SettingsBean item = listSettingbean.get(i);
            if (QhLayerAdjust.BRIGHTNESS == item.getQhLayerAdjust()) {
                item.setValue(settings.getBrightness());
                // The map gets item.getValue() read back, not the preset field, so whatever
                // setValue stores is what ends up in the map.
                map.put(QhLayerAdjust.BRIGHTNESS, (double) item.getValue());
            } else if (QhLayerAdjust.CONTRAST == item.getQhLayerAdjust()) {
                item.setValue(settings.getContrast());
                map.put(QhLayerAdjust.CONTRAST, (double) item.getValue());
            } else if (QhLayerAdjust.EXPOSURE == item.getQhLayerAdjust()) {
                item.setValue(settings.getExposure());
                map.put(QhLayerAdjust.EXPOSURE, (double) item.getValue());
            } else if (QhLayerAdjust.OFFSET == item.getQhLayerAdjust()) {
                item.setValue(settings.getExposureOffset());
                map.put(QhLayerAdjust.OFFSET, (double) item.getValue());
            } else if (QhLayerAdjust.SATURATION == item.getQhLayerAdjust()) {
                item.setValue(settings.getSaturation());
                map.put(QhLayerAdjust.SATURATION, (double) item.getValue());
            } else if (QhLayerAdjust.TEMPERATURE == item.getQhLayerAdjust()) {
                item.setValue(settings.getTemperature());
                map.put(QhLayerAdjust.TEMPERATURE, (double) item.getValue());
            } else if (QhLayerAdjust.HUE == item.getQhLayerAdjust()) {
                item.setValue(settings.getHue());
                map.put(QhLayerAdjust.HUE, (double) item.getValue());
            } else if (QhLayerAdjust.TINT == item.getQhLayerAdjust()) {
                item.setValue(settings.getTonal());
                map.put(QhLayerAdjust.TINT, (double) item.getValue());
            } else if (QhLayerAdjust.VIGNETTE == item.getQhLayerAdjust()) {
                item.setValue(settings.getVignette());
                map.put(QhLayerAdjust.VIGNETTE, (double) item.getValue());
            } else if (QhLayerAdjust.FADE == item.getQhLayerAdjust()) {
                item.setValue(settings.getFade());
                map.put(QhLayerAdjust.FADE, (double) item.getValue());
            } else if (QhLayerAdjust.VIBRANCE == item.getQhLayerAdjust()) {
                item.setValue(settings.getVibrance());
                map.put(QhLayerAdjust.VIBRANCE, (double) item.getValue());
            } else if (QhLayerAdjust.HIGHLIGHT == item.getQhLayerAdjust()) {
                item.setValue(settings.getHighlight());
                map.put(QhLayerAdjust.HIGHLIGHT, (double) item.getValue());
            } else if (QhLayerAdjust.SHADOW == item.getQhLayerAdjust()) {
                item.setValue(settings.getShadow());
                map.put(QhLayerAdjust.SHADOW, (double) item.getValue());
            } else if (QhLayerAdjust.DISPERSION == item.getQhLayerAdjust()) {
                item.setValue(settings.getDispersion());
                map.put(QhLayerAdjust.DISPERSION, (double) item.getValue());
            } else if (QhLayerAdjust.FILM_GRAIN == item.getQhLayerAdjust()) {
                item.setValue(settings.getfilm_grain());
                map.put(QhLayerAdjust.FILM_GRAIN, (double) item.getValue());
            } else if (QhLayerAdjust.SHARPEN == item.getQhLayerAdjust()) {
                item.setValue(settings.getSharpen());
                map.put(QhLayerAdjust.SHARPEN, (double) item.getValue());
            }
        }
    }

    /** 在指定时间为当前调整项添加关键帧 */
    private void addKeyFrameToMap(HashMap<QhLayerAdjust, QhIntensityKeyFrame> map, long time) {
        // A null map adds nothing.
        if (map == null) {
            return;
        }
        QhIntensityKeyFrame keyFrame = null;
        // Reuses the selected type's keyframe object or creates one. Putting it back means the
        // first keyframe for a type also creates that type's map entry.
        if (map.containsKey(currentSetting.getQhLayerAdjust())) {
            keyFrame = map.get(currentSetting.getQhLayerAdjust());
        }
        if (keyFrame == null) {
            keyFrame = new QhIntensityKeyFrame();
        }
        // The point records the item's current value at the given time, for example (2500, 30).
        keyFrame.addKeyFrameData(time, currentSetting.getValue());
        map.put(currentSetting.getQhLayerAdjust(), keyFrame);
    }

    /** 将预设同步到当前片段（及全局）调整参数，并更新所有片段的全选状态 */
    private void applyPreset(FrameAdjustPreSettingBean.PreSettingBean preset, boolean skipGlobal) {
        // Reads the check-all box and sets the live clip wrapper to per-clip mode when the box is
        // clear. It then copies the preset into the global map (unless skipGlobal) and into the
        // clip map, and pushes the clip wrapper to the editor. The closing loop runs even when the
        // preset or list is missing and sets every clip's per-clip flag from the box.
        if (preset != null) {
            List<FrameAdjustSettingBean.SettingsBean> list = this.listSettingbean;
            if (list != null && list.size() > 0) {
                FrameAdjustPreSettingBean.PreSettingBean.SettingsBean settings = preset.getSettings();
                boolean selectAll = ll_checkAll.isSelected();
                // With no wrapper for this clip, map stays null: adjustSettingItemValue logs and
                // returns, and updateLayerAdjust receives a null wrapper.
                QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
                HashMap<QhLayerAdjust, Double> map = null;
                if (wrapper != null) {
                    wrapper.bCurLayerAdjust = !selectAll;
                    map = wrapper.getMapLayerAdjust();
                }
                // This is the editor's live global map, not the globalLayerAdjust copy, which
                // stays unchanged so that cancelChanges can restore from it.
                HashMap<QhLayerAdjust, Double> globalMap = EditorController.getInstance().getLayerAdjustGlobal()
                        .getMapLayerAdjust();
                if (!skipGlobal) {
                    adjustSettingItemValue(globalMap, settings);
                }
                adjustSettingItemValue(map, settings);
                EditorController.getInstance().updateLayerAdjust(clipIndex, wrapper, false);
            }
        }
        for (MediaData clip : EditorController.getInstance().getClipList()) {
            // Example: with the box selected every clip gets bCurLayerAdjust false; with it clear
            // every clip gets true.
            clip.mLayerAdjust.bCurLayerAdjust = !ll_checkAll.isSelected();
        }
    }

    /**
     * 设置当前编辑的片段，并复制其调整参数。
     *
     * @param clipIndex    片段索引
     * @param isSelectAll 全局模式标记
     */
    public void setClip(int clipIndex, boolean isSelectAll) {
        // A negative index is clamped, so setClip(-1, false) edits clip 0.
        this.clipIndex = clipIndex;
        if (this.clipIndex < 0) {
            this.clipIndex = 0;
        }

        this.isGlobalMode = isSelectAll;

        // If the clip is missing, the method logs and returns after updating clipIndex and the
        // mode, and the copies from the previous call stay in place.
        MediaData selClip = editor_context.getInstance().getClip2(this.clipIndex);
        if (selClip == null) {
            Logger2.e(tag, " mediaData is null");
            return;
        }
        // Copies the clip's wrapper and the global wrapper. These are the before-edit state that
        // commitGlobal restores and applyChangesAndCheck compares against.
        this.layerAdjust.deepCopy(selClip.mLayerAdjust, true);
        this.globalLayerAdjust.deepCopy(EditorController.getInstance().getLayerAdjustGlobal(), false);
       // An empty map gets defaults, so loadSettings finds values to show.
       if (layerAdjust.getMapLayerAdjust().size() == 0) {
           layerAdjust.initDefault();
       }
        if (globalLayerAdjust.getMapLayerAdjust().size() == 0) {
            globalLayerAdjust.initDefault();
        }
    }

    /**
     * Puts back the state copied in setClip. The global wrapper is replaced with the
     * globalLayerAdjust copy, the clip's wrapper is overwritten from layerAdjust and pushed, and
     * every clip's per-clip flag is set from the copy. cancelChanges relies on this to undo the
     * session.
     */
    final void commitGlobal() {
        EditorController.getInstance().setLayerAdjustGlobal(globalLayerAdjust);
        MediaData selClip = editor_context.getInstance().getClip2(clipIndex);
        // With no clip at this index, only the global wrapper is replaced.
        if (selClip == null) {
            return;
        }
        selClip.mLayerAdjust.deepCopy(layerAdjust, true);

        EditorController.getInstance().updateLayerAdjust(clipIndex, layerAdjust, true);
        boolean curLayerAdjust = layerAdjust.bCurLayerAdjust;
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        for (MediaData clip : clipList) {
            clip.mLayerAdjust.bCurLayerAdjust = curLayerAdjust;
        }

    }

    @Override 
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        // Tells the config dispatcher that this callback is for layer-adjust updates.
        return ConfigUpdateVideoType.enumConfigLayerAdjust;
    }

    @Override 
    public void onVideoUpdateType(ConfigUpdateVideoType configUpdateType) {
        if (configUpdateType == ConfigUpdateVideoType.enumConfigLayerAdjust) {
            // The player is refreshed only for layer-adjust updates; other types are ignored.
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    @Override
    public void onDestroyView() {
        editor_context.getInstance().removeConfigsCallback(this);
        // lutListener is dereferenced without a check, so bindControllers must have run before the
        // view is torn down.
        lutListener.onFailure();
        super.onDestroyView();
    }

    void setCheckAll(boolean all) {
        // Updates the box and the live clip wrapper's per-clip flag (its inverse), reloads item
        // values from the preset and selects the current item again so the seek bar matches, then
        // pushes the wrapper. With no wrapper for the clip, only the box changes.
        ll_checkAll.setSelected(all);
        EditorController.getInstance().getLayerAdjustGlobal();
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
        if (wrapper == null) {
            return;
        }
        wrapper.bCurLayerAdjust = !all;
        syncSettingsFromPreset();
        adapter.notifyDataSetChanged();
        // indexOf returns -1 when the current item is null or not in the list; selection then
        // falls back to the first item.
        int pos = listSettingbean.indexOf(currentSetting);
        if (pos < 0) {
            pos = 0;
        }
        selectItem(pos);

        EditorController.getInstance().updateLayerAdjust(clipIndex, wrapper, true);
        if (lutListener != null) {
            // The listener receives the preset's name with an empty second argument.
            lutListener.onComplete(preSettingBean.getName(), "");
        }
    }

    /**
     * 从预设同步调整项值。
     */
    private void syncSettingsFromPreset() {
        // Copies preset fields into the items by adjustment type. Items whose type has no branch
        // below keep their current value.
        FrameAdjustPreSettingBean.PreSettingBean.SettingsBean presets = preSettingBean.getSettings();
        for (int i = 0; i < listSettingbean.size(); i++) {
            FrameAdjustSettingBean.SettingsBean settings = listSettingbean.get(i);
            QhLayerAdjust type = settings.getQhLayerAdjust();
            if (type == QhLayerAdjust.BRIGHTNESS) {
                settings.setValue(presets.getBrightness());
            } else if (type == QhLayerAdjust.CONTRAST) {
                settings.setValue(presets.getContrast());
            } else if (type == QhLayerAdjust.EXPOSURE) {
                settings.setValue(presets.getExposure());
            } else if (type == QhLayerAdjust.OFFSET) {
                settings.setValue(presets.getExposureOffset());
            } else if (type == QhLayerAdjust.SATURATION) {
                settings.setValue(presets.getSaturation());
            } else if (type == QhLayerAdjust.TEMPERATURE) {
                settings.setValue(presets.getTemperature());
            } else if (type == QhLayerAdjust.HUE) {
                settings.setValue(presets.getHue());
            } else if (type == QhLayerAdjust.TINT) {
                settings.setValue(presets.getTonal());
            } else if (type == QhLayerAdjust.VIGNETTE) {
                settings.setValue(presets.getVignette());
            } else if (type == QhLayerAdjust.DISPERSION) {
                settings.setValue(presets.getDispersion());
            } else if (type == QhLayerAdjust.FADE) {
                settings.setValue(presets.getFade());
            } else if (type == QhLayerAdjust.VIBRANCE) {
                settings.setValue(presets.getVibrance());
            } else if (type == QhLayerAdjust.HIGHLIGHT) {
                settings.setValue(presets.getHighlight());
            } else if (type == QhLayerAdjust.SHADOW) {
                settings.setValue(presets.getShadow());
            } else if (type == QhLayerAdjust.SHARPEN) {
                settings.setValue(presets.getSharpen());
            }
        }
    }

    /** 按枚举顺序拼接调整项值（不含最后一项），用于比较是否变化。 */
    private String buildValueKey(HashMap<QhLayerAdjust, Double> map) {
        // Joins the int values in enum order and leaves out the last constant; a missing entry
        // counts as 0. Example: if the first three types hold 10, 0 and -5, the key starts with
        // "100-5".
        String key = "";
        for (int i = 0; i < QhLayerAdjust.values().length - 1; i++) {
            Double value = map.get(QhLayerAdjust.values()[i]);
            key += (value != null ? value.intValue() : 0);
        }
        return key;
    }

    /** 对比新旧调整参数，收集发生变化的参数用于埋点上报。 */
    private HashMap<String, String> diffToMap(HashMap<QhLayerAdjust, Double> newMap,
                                               HashMap<QhLayerAdjust, Double> oldMap) {
        // Collects the types whose value differs between the maps (enum order, last constant left
        // out), keyed by English name, with the new value as a double string such as "25.0". A
        // type missing from either map is skipped. applyChangesAndCheck passes the live clip map
        // as newMap and the setClip copy as oldMap.
        HashMap<String, String> result = new HashMap<>();
        for (int i = 0; i < QhLayerAdjust.values().length - 1; i++) {
            Double newVal = newMap.get(QhLayerAdjust.values()[i]);
            Double oldVal = oldMap.get(QhLayerAdjust.values()[i]);
            if (newVal != null && oldVal != null && newVal - oldVal != 0) {
                result.put(getEnNameOf(QhLayerAdjust.values()[i]), "" + newVal);
            }
        }
        return result;
    }

    /** 根据 QhLayerAdjust 枚举查找对应的英文名称。 */
    private String getEnNameOf(QhLayerAdjust adjust) {
        // Linear search of the loaded items; returns an empty string when no item has that type.
        for (int i = 0; i < listSettingbean.size(); i++) {
            FrameAdjustSettingBean.SettingsBean item = listSettingbean.get(i);
            if (item.getQhLayerAdjust() == adjust) {
                return item.getEnName();
            }
        }
        return "";
    }

    public void attachTo(FragmentManager manager) {
        fragmentManager = manager;

        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // add can then be lost if that state is restored.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.flContainer, this);
        transaction.commitAllowingStateLoss();
    }

    /** 计算指定片段在时间轴上的起止时间 */
    private void computeClipRange(List<MediaData> clips, int index) {
        // Adds up clip lengths (endTime - beginTime) up to index; the start is the end minus that
        // clip's own length. Example: lengths 3000, 2000, 4000 with index 1 give end 5000 and
        // start 3000. A negative index gives 0 and 0. An index past the last clip gives start 0
        // and end equal to the total length.
        long clipStartTime = 0;
        long clipEndTime = 0;
        for (int i = 0; i < clips.size(); i++) {
            if (i <= index) {
                long len = clips.get(i).endTime - clips.get(i).beginTime;
                clipEndTime += len;
                if (i == index) {
                    clipStartTime = clipEndTime - len;
                    break;
                }
            }
        }
        this.clipStartTime = clipStartTime;
        this.clipEndTime = clipEndTime;
    }

    @Override
    public void onTimeChanged(long timestamp) {
        // 时间不在当前片段范围内时，切换到包含该时间的片段
        long time = timestamp;
        // Inside the current clip's inclusive range nothing changes. Otherwise clips are scanned
        // from the first, recomputing the range each time, and the first clip that contains the
        // time becomes the edited clip. With the lengths above, time 3000 stays with clip 0.
        if (!(time >= clipStartTime && time <= clipEndTime)) {
            List<MediaData> clips = EditorController.getInstance().getClipList();
            for (int i = 0; i < clips.size(); i++) {
                computeClipRange(clips, i);

                // If no clip contains the time, the loop ends with the range fields set to the
                // last clip's range and the edited clip unchanged.
                if (!(time >= clipStartTime && time <= clipEndTime)) {
                    continue;
                }

                setClip(i, isGlobalMode);
                // The box is set to match the new clip's per-clip flag, which also reloads the
                // items and pushes the wrapper.
                setCheckAll(!this.layerAdjust.bCurLayerAdjust);
                break;
            }
        }
    }

    public void cancelChanges() {
        // Cancel order: stop receiving frame changes, restore the saved copies, tell the listener,
        // then report the cancel event.
        detachSlideController();
        commitGlobal();
        if (lutListener != null) {
            lutListener.onStart();
        }

        if (MediaApplication.isOverSea()) {
        } else {
            StatisticsHelper.onEvent(this.getContext(), "qhme_video_edit_quality_cancel");
        }
    }

    /**
     * Tells the LUT listener the panel is done (onStart, as cancelChanges and applyChangesAndCheck
     * report the end of an adjustment).
     */
    final void notifyListener() {
        if (lutListener != null) {
            lutListener.onStart();
        }
    }

    /** 应用调整并返回参数是否有变化 */
    final boolean applyChangesAndCheck() {
        // With no clip at the index, returns false without notifying the listener.
        MediaData sel = editor_context.getInstance().getClip2(clipIndex);
        if (sel == null) {
            return false;
        }
        // With check-all selected, the selected clip's live wrapper is copied onto every clip that
        // differs and onto the global wrapper.
        if (ll_checkAll.isSelected()) {

            List<MediaData> list = EditorController.getInstance().getClipList();
            for (MediaData clip : list) {
                if (!clip.mLayerAdjust.equals(sel.mLayerAdjust)) {
                    clip.mLayerAdjust.deepCopy(sel.mLayerAdjust, false);
                }
            }
            EditorController.getInstance().getLayerAdjustGlobal().deepCopy(sel.mLayerAdjust, false);

        }

        // Pushes the other clips' state to the editor before the comparison below.
        syncOtherClips();

        boolean hasAdjust = false;
        // Compares the live clip values with the copy taken in setClip; any difference sends the
        // changed values and makes the result true.
        if (!TextUtils.equals(buildValueKey(sel.mLayerAdjust.getMapLayerAdjust()),
                buildValueKey(layerAdjust.getMapLayerAdjust()))) {
            HashMap<String, String> params = diffToMap(sel.mLayerAdjust.getMapLayerAdjust(),
                    layerAdjust.getMapLayerAdjust());
            if (MediaApplication.isOverSea()) {
            } else {
                StatisticsHelper.onEvent(this.getContext(), "qhme_video_edit_quality_changed", params);
            }
            hasAdjust = true;
        }

        if (hasAdjust) {
            if (fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {
                if (currentSetting != null && !TextUtils.isEmpty(currentSetting.getName())) {
                    if (MediaApplication.isOverSea()) {
                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", currentSetting.getName());
                        StatisticsHelper.onEvent(this.getContext(), "qhme_beauty_huazhi_clk", params);
                    }

                }


                // For the beautify entry point, the confirmed live values become the new saved
                // copy, so a later cancel restores to them.
                layerAdjust.deepCopy(sel.mLayerAdjust, true);
            }

        }

        if (lutListener != null) {
            lutListener.onStart();
        }
        return hasAdjust;
    }

    final void syncOtherClips() {
        // Skips the edited clip. A clip in per-clip mode pushes its own wrapper; any other clip
        // pushes null.
        List<MediaData> clips = EditorController.getInstance().getClipList();
        for (int i = 0; i < clips.size(); i++) {
            if (i != clipIndex) {
                MediaData clip = clips.get(i);
                if (clip.mLayerAdjust.bCurLayerAdjust) {
                    EditorController.getInstance().updateLayerAdjust(i, clip.mLayerAdjust, true);
                } else {
                    EditorController.getInstance().updateLayerAdjust(i, null, true);
                }
            }
        }
    }

    public void setFromType(FragmentVideoBeautify.FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    /** 上报当前预设并确认调整 */
    public boolean confirmChanges() {
        // Reports, for each adjustment, whether the preset value is non-zero, so 0 gives "false"
        // and -12 gives "true". It then applies the changes and stops receiving frame changes, and
        // returns whether anything changed.
        HashMap<String, String> params = new HashMap<>();
        final FrameAdjustPreSettingBean.PreSettingBean.SettingsBean settings = preSettingBean.getSettings();
        if (settings != null) {
            params.put("brightness", toBoolString(settings.getBrightness()));
            params.put("contrast", toBoolString(settings.getContrast()));
            params.put("exposure", toBoolString(settings.getExposure()));
            params.put("exposureOffset", toBoolString(settings.getExposureOffset()));
            params.put("saturation", toBoolString(settings.getSaturation()));
            params.put("temperature", toBoolString(settings.getTemperature()));
            params.put("hue", toBoolString(settings.getHue()));
            params.put("tonal", toBoolString(settings.getTonal()));
            params.put("dispersion", toBoolString(settings.getDispersion()));
            params.put("vignette", toBoolString(settings.getVignette()));
            params.put("vibrance", toBoolString(settings.getVibrance()));
            params.put("highlight", toBoolString(settings.getHighlight()));
            params.put("shadow", toBoolString(settings.getShadow()));
            params.put("film_grain", toBoolString(settings.getfilm_grain()));
            params.put("sharpen", toBoolString(settings.getSharpen()));
            params.put("fade", toBoolString(settings.getFade()));
        }

        StatisticsHelper.onEvent(this.getContext(), "qhme_video_edit_quality_sure", params);

        boolean hasAdjust = applyChangesAndCheck();
        detachSlideController();
        return hasAdjust;
    }


    /** 可见性变化时显示或隐藏外部 SeekBar 布局 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // externalSeekLayout is used with no null check, so setSeekBarLayout must run before the
        // visibility hint changes.
        if (isVisibleToUser) {
            externalSeekLayout.setVisibility(View.VISIBLE);
        } else {
            externalSeekLayout.setVisibility(View.GONE);
        }
    }

    /** 添加关键帧 */
    @Override
    public void addKeyframe(long timestamp, boolean fromLastFrame, boolean fromInterval) {
        // Only user-made keyframes send the add event: type "2" for interval adds and "1"
        // otherwise, with mode "5". selectKeyframe passes fromLastFrame true, so it sends no
        // event.
        if (!fromLastFrame) {
            if (getContext() != null) {
                HashMap<String, String> hash = new HashMap<>();
                if (fromInterval) {
                    hash.put("type", "2");
                } else {
                    hash.put("type", "1");
                }
                hash.put("mode", "5");
                StatisticsHelper.onEvent(getContext(), "qhme_video_edit_key_add", hash);
            }
        }
        if (selectedPosition < 0 || currentSetting == null) {
            return;
        }
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
        // Adds the selected item's current value at the timestamp to the live clip wrapper's
        // keyframes. With no wrapper the map is null and nothing is added, but updateLayerAdjust
        // is still called.
        addKeyFrameToMap(wrapper != null ? wrapper.getMapLayerAdjustForKeyFrames() : null, timestamp);
        EditorController.getInstance().updateLayerAdjust(clipIndex, wrapper, true);
    }

    @Override
    public void removeKeyframe() {
        // Needs a selected item and a time stored by updateKeyframe; otherwise it returns.
        if (selectedPosition < 0 || currentSetting == null || keyFrameTime == -1L) {
            return;
        }
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
        HashMap<QhLayerAdjust, QhIntensityKeyFrame> lut = null;
        if (wrapper != null) {
            lut = wrapper.getMapLayerAdjustForKeyFrames();
        }
        // The wrapper is pushed only when the selected type has a keyframe entry.
        if (lut != null && lut.containsKey(currentSetting.getQhLayerAdjust())) {
            QhIntensityKeyFrame keyFrame = lut.get(currentSetting.getQhLayerAdjust());
            if (keyFrame != null) {
                keyFrame.deleteKeyFrameData(keyFrameTime);
            }
            // 更新分层调整参数关键帧数据
            EditorController.getInstance().updateLayerAdjust(clipIndex, wrapper, true);
        }
    }


    @Override
    public void selectKeyframe(long timestamp) {
        addKeyframe(timestamp, true, true);
    }

    @Override
    public long previousKeyframe(long timestamp) {
        // Returns 0 when there is no wrapper, no selected item or no keyframe entry for its type.
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
        HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameDatas = null;
        if (wrapper != null) {
            keyFrameDatas = wrapper.getMapLayerAdjustForKeyFrames();
        }
        if (keyFrameDatas != null && currentSetting != null && keyFrameDatas.containsKey(currentSetting.getQhLayerAdjust())) {
            QhIntensityKeyFrame keyFrameData = keyFrameDatas.get(currentSetting.getQhLayerAdjust());
            if (keyFrameData != null) {
                return keyFrameData.getPreKeyFrameTime(timestamp);
            }
        }
        return 0L;
    }

    @Override
    public long nextKeyframe(long timestamp) {
        // Same lookup as previousKeyframe, also returning 0 when there is no data.
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
        HashMap<QhLayerAdjust, QhIntensityKeyFrame> keyFrameDatas = null;
        if (wrapper != null) {
            keyFrameDatas = wrapper.getMapLayerAdjustForKeyFrames();
        }
        if (keyFrameDatas != null && currentSetting != null && keyFrameDatas.containsKey(currentSetting.getQhLayerAdjust())) {
            QhIntensityKeyFrame keyFrameData = keyFrameDatas.get(currentSetting.getQhLayerAdjust());
            if (keyFrameData != null) {
                return keyFrameData.getNextKeyFrameTime(timestamp);
            }
        }
        return 0L;
    }

    @Override
    public void updateKeyframe(long timestamp) {
        // Stored for removeKeyframe, which deletes the point at this time.
        keyFrameTime = timestamp;
    }

    @Override
    public int indexOfTime(long timestamp) {
        // Returns the seek-bar progress of the selected item at a time, or 0 when there is no
        // selection, wrapper or keyframe entry.
        if (selectedPosition < 0  || currentSetting == null) {
            return 0;
        }

        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
        HashMap<QhLayerAdjust, QhIntensityKeyFrame> lut = null;
        if (wrapper != null) {
            lut = wrapper.getMapLayerAdjustForKeyFrames();
        }
        if (lut == null) {
            return 0;
        }
        if (lut.containsKey(currentSetting.getQhLayerAdjust())) {
            QhIntensityKeyFrame keyFrameData = lut.get(currentSetting.getQhLayerAdjust());
            if (keyFrameData != null) {
                // The keyframe value at the time is used; the -1 sentinel falls back to the plain
                // map value when one exists. The cast cuts decimals, so 12.9 becomes 12.
                double key = keyFrameData.getTempKeyFrameDataByTime(timestamp);
                if (key == -1 && wrapper.getMapLayerAdjust().containsKey(currentSetting.getQhLayerAdjust())) {
                    key = wrapper.getMapLayerAdjust().get(currentSetting.getQhLayerAdjust());
                }
                // This also overwrites the item's stored initial progress as a side effect.
                currentSetting.initInitialProgressByValue((int) key);
                int progress = currentSetting.getProcess();
                return progress;
            }
        }

        return 0;
    }

    /** 关键帧编辑结束时恢复强度值并重新绑定 SeekBar 监听 */
    @Override
    public void finish() {
        // Puts lastValue back into the plain map for the selected type, then sets this fragment's
        // listener again on the seek layout that onAttached gave to the keyframe fragment.
        QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
        if (wrapper != null) {
            wrapper.getMapLayerAdjust().put(currentSetting.getQhLayerAdjust(), lastValue);
        }
        seekLayout.setSeekBarListener(seekBarListener);


    }

    /** 关键帧 Fragment 附加时绑定 SeekBar 与回调，并加载当前调整项的关键帧 */
    @Override
    public void onAttached(Fragment fragment) {
        // Gives the keyframe fragment the seek layout and this callback. It then gets the selected
        // type's keyframe entry from the live clip wrapper, creating and storing an empty one if
        // missing. The plain value is saved into lastValue for finish, and the points and local
        // title are passed on.
        adjustFragment = (KeyframeFragment) fragment;
        if (adjustFragment != null) {
            adjustFragment.setSeekLayout(seekLayout);
            adjustFragment.setCallback(this);

            QhLayerAdjustWrapper wrapper = EditorController.getInstance().getAdjustWrapper(clipIndex);
            if (wrapper != null) {
                HashMap<QhLayerAdjust, QhIntensityKeyFrame> lut = wrapper.getMapLayerAdjustForKeyFrames();
                QhIntensityKeyFrame keyFrame = new QhIntensityKeyFrame();
                if (lut.containsKey(currentSetting.getQhLayerAdjust())) {
                    keyFrame = lut.get(currentSetting.getQhLayerAdjust());
                } else {
                    keyFrame = new QhIntensityKeyFrame();
                    lut.put(currentSetting.getQhLayerAdjust(), keyFrame);
                }
                if (lut == null) {
                    return;
                }
                if (wrapper.getMapLayerAdjust().containsKey(currentSetting.getQhLayerAdjust())) {
                    lastValue = wrapper.getMapLayerAdjust().get(currentSetting.getQhLayerAdjust());
                }
                adjustFragment.setKeyframes(keyFrame.mapKeyFrameDatas);

                adjustFragment.setTitle(currentSetting.localLanguageName);

            }
        }
    }

    @Override
    public void onConfirm(int intensity, int resourceId, int cameraId, boolean useCameraId, boolean needsPrecisionMode) {
        // The arguments are ignored; confirm and cancel both report onSeekDone(2).
        if (intensityListener != null) {
            intensityListener.onSeekDone(2);
        }
    }

    @Override
    public void onCancel(int intensity, int resourceId, int cameraId, boolean useCameraId, boolean needsPrecisionMode) {
        if (intensityListener != null) {
            intensityListener.onSeekDone(2);
        }
    }

    @Override
    public void onSeekChanged(int resourceId, int intensity, int percent, boolean needsInterpolation) {
        // The intensity goes to applyProgress with fromSeekBar true, so only the clip map is
        // updated and the global map is left alone.
        applyProgress(intensity, true);
    }

    private String toBoolString(int value) {
        // Any non-zero value, negative included, gives "true".
        if (value != 0) {
            return "true";
        }
        return "false";
    }

    @Override
    public String formatProgress(int itemIndex, int progress) {
        // Same text as the seek bar sign (SeekBarTextFormatter): the setting maps the progress.
        if (currentSetting == null) {
            // With no selected item the raw progress number is shown.
            return String.valueOf(progress);
        }
        return "" + currentSetting.getFloatRadioStrByProcess(progress);
    }

    // ---- Unused interface stubs ----
    @Override public void onSelectAllChanged(int index, boolean selected) {}
    @Override public void onVideoStoped() {}
    @Override public void onVideoUpdated() {}

    /** 调整项 RecyclerView 两端间距，避免列表首尾项靠边。 */
    private class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * 8dp converted to pixels once, when the decoration is created.
         */
        private int w = ScreenUtil.dip2px(MediaApplication.getAppContext(), 8F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Views being removed report NO_POSITION and get no offset.
            int pos = parent.getChildAdapterPosition(view);
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            int total = parent.getAdapter().getItemCount();
            // Only the outer edges get spacing. In a one-item list position 0 gets only the left
            // gap, because the else branch is not reached.
            if (pos == 0) {
                outRect.left = w;
            } else if (pos == total - 1) {
                outRect.right = w;
            }
        }
    }
}
