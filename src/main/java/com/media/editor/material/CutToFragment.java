/*
 * Runs the transition picker for the cut in front of one clip. It shows a horizontal list of
 * transitions and a seek bar for the transition length, and writes each change straight into the
 * bean's MediaData and EditorController so the player can preview it. The static entryList,
 * itemList, index maps and counters are shared by every instance: buildTransitionList fills them
 * during onViewCreated and onDestroy empties them, so list positions and map values only line up
 * when each open is followed by a destroy. A selection sets previewPending and asks the engine for
 * an update, and onPreviewPaused clears that flag and seeks back to the preview start. dealCancel
 * restores the type and frame count read at open, while dealConfirm saves the choice to history,
 * may copy it to every clip, and tears the panel down.
 */
package com.media.editor.material;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.SlideController;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.color.FloatAnimator;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.AttractSeekBar;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.vip.VipManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.vue.configs.QhTransition;

import common.logger.Logger2;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CutToFragment extends BaseEditFragment implements OnPreviewListener, UIUpdateCallback {
    public static final String TAG = "CutToFragment";

    private static final String ARG_DATA = "data_";
    /**
     * Read once when the class loads; buildTransitionList uses it to add the eight entries for
     * type 1 and to leave out four entries for type 3.
     */
    private static int playerType = PlayerConfig.getInstance().getPlayerType();
    public static TreeMap<Integer, Integer> defaultIndexMap = new TreeMap<>();

    public static TreeMap<Integer, Integer> historyIndexMap;

    static {
        // This assignment is replaced two lines below, so once the block ends indexMap and
        // historyIndexMap are the same map and each TransitionEntry built afterwards records its
        // id-to-position pair there; defaultIndexMap is only read through containsKey in this
        // class.
        TransitionEntry.indexMap = defaultIndexMap;
        historyIndexMap = new TreeMap<>();
        TransitionEntry.indexMap = historyIndexMap;
    }

    /**
     * Chosen in onViewCreated; maps a transition type id to its position in entryList for
     * getTypeIndex, recoverCutTo and the statistics name lookup in dealConfirmDo.
     */
    public TreeMap<Integer, Integer> typeIndexMap = new TreeMap<>();
    /**
     * Holds no entries here; the list comes from entryList and the range items come from allItems.
     */
    public static TransitionEntry[] entryArray = {};
    /**
     * Static and shared by all instances; everything added to it while entries are constructed is
     * copied into allItems, and onDestroy empties it.
     */
    static List<TransitionItem> itemList = new ArrayList<>();
    /**
     * Static data behind the adapter, so an adapter position is also an entryList index; history
     * entries come first, then the none entry, then the built-in ones.
     */
    static List<TransitionEntry> entryList = new ArrayList<>();
    /**
     * Parsed saved history, newest entry last; loadHistory replaces it on each build and
     * saveHistory edits it and writes it back.
     */
    static JSONArray cutToHistory;
    /**
     * Next position handed to a newly built TransitionEntry; onDestroy resets it to 0 so the
     * positions stored in the index maps restart with the list.
     */
    static int indexCounter = 0;
    static int itemCounter = 0;
    private int pendingCount = 0;
    ConfirmDialog2 confirmDialog;
    TransitionItem[] items = {};
    public float originalCutTo = 0f;  //转场时长
    TransitionItem selectedItem = null;
    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread; applySelection
     * and dealDestroy drop every pending post with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Snapshot of itemList taken at the end of buildTransitionList; resetItemIndexes points items
     * at this same array.
     */
    private static TransitionItem[] allItems;
    /**
     * Cleared when the choice is applied to all clips and on teardown.
     */
    boolean isActive = true;
    CutToSeekbarHelper seekbarHelper;
    NoScrollViewPager viewPager;
    private SmartTabLayout tabLayout;
    RecyclerView recyclerView;
    private RelativeLayout seekBarOut;
    AttractSeekBar seekBar;
    private TextView highText;
    TextView thumbText;
    private LinearLayoutManager layoutManager;
    private boolean scrolledOut = false;
    int scrollOffset, lastType;
    TextView perText;
    private int lastFrameNum, bgWidth, dp15;
    /**
     * Upper bound used by onStopTracking; recoverCutTo sets it to 1000 (progressScale 100 times
     * 10) while the bar's max is 100.
     */
    int progressMax = 100;
    private View checkAllLayout;
    View checkAllIcon;
    private TitleBarHolder titleBar;

    private CutToBean cutToBean;

    private int dp84, dp89, dp12, dp32, itemWidth, itemWidthNarrow;
    int dp86, dp17, itemPadding;

    private static CutToFragment sInstance;

    private TransitionEntry selectedEntry;

    public TransitionAdapter adapter;

    private int height;
    /**
     * Frame count worked out by updateTimeRange at 25 frames per second; dealConfirm shows the
     * invalid-time dialog instead of applying when it is 0.
     */
    int cutToFrames;
    private int centerWidth, seekBarWidth, seekBarLeft;
    private float stepDuring;
    /**
     * Preview window in milliseconds around the cut, set by updateTimeRange; onPreviewPaused seeks
     * back to startMilTime.
     */
    long startMilTime, endMilTime;
    /**
     * At most one pending layout listener; scrollToPosition removes the old one before adding a
     * new one.
     */
    ViewTreeObserver.OnGlobalLayoutListener scrollLayoutListener;
    /**
     * 当前转场的时长
     */
    double currentDuring;
    private final int progressBase = 100;//seekBar的max为100;
    private final float progressScale = progressBase;//seekBar的转换率
    private final float durationScale = 25f;//帧数转换时长的转换率
    /**
     * Lengths in seconds; maxFrameSpan is maxDuring times 25, so the default 5.0 s gives 125
     * frames. recoverCutTo lowers maxDuring for short clips.
     */
    private float maxDuring = 5.0f, minDuring = 0.2f, maxFrameSpan = maxDuring * durationScale;
    /**
     * Fallback maximum used by recoverCutTo when the shorter neighbouring clip lasts 10 s or more.
     */
    private float defaultDuring = maxDuring;
    /**
     * Length already applied when the panel opened; updateTimeRange moves the preview start
     * earlier by the growth beyond it.
     */
    private double oldDuring = 0;
    /**
     * One-shot guard: applyPosition calls the parent's applyPositionCutTo at most once per
     * instance.
     */
    boolean updatePending = false;
    boolean transitionChanged = false;

    /**
     * One decimal place, e.g. 2.63 is shown as "2.6".
     */
    private DecimalFormat durationFormat = new DecimalFormat("0.0");

    /**
     * Set after each engine update in applySelection; while set, any selection that is not a
     * cancel is ignored until onPreviewPaused clears it.
     */
    private boolean previewPending = false;

    /**
     * Keeps one live instance: the first call stores the bean and sets attached, and a later call
     * before teardown returns the same instance with its first bean and attached set to false.
     */
    public static CutToFragment newInstance(CutToBean bean) {
        if(sInstance == null){
            Bundle args = new Bundle();
            args.putSerializable(ARG_DATA, bean);
            sInstance = new CutToFragment();
            sInstance.setArguments(args);
            sInstance.attached = true;
        } else {
            sInstance.attached = false;
        }
        return sInstance;
    }

    @Override
    public void onPreviewPaused() {
        CourseLogger.log("dev02","200323c-CutToFragment-onPreviewPaused-CutToIngMark->"+previewPending+"-startMilTime->"+startMilTime);
        // Only the pause that follows an update asked for by applySelection moves the playhead
        // back to the start of the preview window.
        if (previewPending) {
            previewPending = false;
            PlayerLayoutControler.getInstance().seekTo(startMilTime);
        }
    }

    @Override
    public void onMltUpdateCallBack(int type, int cutToDuring, int value) {
        // Passes the type and length to PlayRangeRunnable through the main-looper handler, so the
        // work runs on the UI thread whichever thread calls back.
        handler.post(new PlayRangeRunnable(this, type, cutToDuring));
    }

    final void dealCancel() {
        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            ((EditFragment) getParentFragment()).showVipTopSign(false, "transfer");
        }
        // Clears the frame shown through the slide listener before playback is paused and the
        // caller's cancel hook runs.
        cutToBean.getSetPlayerChange().onFrameChanged(null);
        PlayerLayoutControler.getInstance().dealStartPause();
        if (cutToBean.cancelRunnable != null) {
            cutToBean.cancelRunnable.run();
        }

        // Restores the type and frame count captured in recoverCutTo; -1 (no transition) and -2
        // instead select the none entry with 0 frames. The true flag lets this through even while
        // a preview is pending.
        if (lastType != -2 && lastType != -1) {
            CourseLogger.log("dev02", "CutToFragment-dealCancel-cutToTypeLast->" + lastType + "-cutToFrameNumLast->" + lastFrameNum);
            applySelection(getTypeIndex(lastType), lastFrameNum, true);
        } else {
            applySelection(getTypeIndex(-1), 0, true);
        }
        // dealDestroy(true) also detaches this panel as the engine's UI callback.
        dismiss();
        dealDestroy(true);
    }

    private void updatePosition() {
        // The change in length is pushed as milliseconds, e.g. opening at 1.0 s and ending at 0.6
        // s gives 0.4 s and 400 ms; an unchanged length pushes nothing.
        float org_cutTo = cutToBean.getMediaData().isExistTransition() ? cutToBean.getMediaData().cutToTime : 0f;
        float dealTime = originalCutTo - org_cutTo;
        int milli = (int) (dealTime * 1000);
        if (dealTime != 0) {
            EditorController.getInstance().updatePosAfterTransition(cutToBean.mediaDataIndex, milli);
        }
    }

    final void dealConfirm() {
        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            ((EditFragment) getParentFragment()).showVipTopSign(false, "transfer");
        }
        // Only a type from 0 up to the enum's second-last value is pushed here; history ids above
        // 10000 and -1 fail this check and are not sent from this line.
        if (cutToBean.mediaData.cutToType >= 0 && cutToBean.mediaData.cutToType < (QhTransition.values().length - 1)) {
            EditorController.getInstance().updateTransition(cutToBean.mediaDataIndex, QhTransition.values()[cutToBean.mediaData.cutToType > 10000 ? cutToBean.mediaData.cutToType - 10000 : cutToBean.mediaData.cutToType], cutToBean.mediaData.cutToFrameNum, false,true);
        }
        // History is saved only when the adapter points at a real entry.
        if (adapter != null && adapter.selectedPosition != -1 && entryList.size() > adapter.selectedPosition) {
            selectedEntry = entryList.get(adapter.selectedPosition);
            saveHistory();
        }
        // Runs before the zero-frame check, so positions are updated even if the invalid-time
        // dialog then opens.
        updatePosition();
        if (cutToFrames == 0) {
            showInvalidTimeDialog();
        } else {
            dealConfirmDo();
        }

        // These two calls run whether the dialog opened or the choice was applied.
        editor_context.getInstance().updateEditTail();
        applyPosition("dealConfirm");
    }

    private void applyPosition(String from) {
        try {
            CourseLogger.error("dev02", "191119q-CutToFragment-updateBindingPosition-from->" + from + "-updateBindingPosition_done->" + updatePending);
            // The first call wins; any exception from the cast or the parent call is logged and
            // swallowed.
            if (!updatePending) {
                updatePending = true;
                ((EditFragment) cutToBean.setPlayerChange).applyPositionCutTo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("mtest", "error: " + e.getMessage());
        }
    }

    private void saveHistory() {
        // The none entry has an empty name and is never stored; nothing happens before loadHistory
        // has made cutToHistory.
        if (selectedEntry != null && !selectedEntry.name.isEmpty()) {
            if (cutToHistory != null) {
                boolean isHasEqualEntryInList = false;
                int index = -1;

                try {
                    // The whole array is scanned, so with duplicate names the last match gives the
                    // index.
                    for (int i = 0; i < cutToHistory.length(); i++) {
                        JSONObject jsonObject = (JSONObject) cutToHistory.get(i);
                        String name = jsonObject.getString("name");
                        if (name.equals(selectedEntry.name)) {
                            isHasEqualEntryInList = true;
                            index = i;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!isHasEqualEntryInList) {
                    // History holds at most five entries; adding a sixth name drops index 0, the
                    // oldest.
                    if (cutToHistory.length() == 5) {
                        cutToHistory.remove(0);
                    }
                    cutToHistory.put(selectedEntry.toJson());
                    PreferenceUtil.put(getContext(), "KEY_NORMAL_CUTTO_LIST", (Object) cutToHistory.toString());
                } else {
                    // A name already present is removed and appended again, which moves it to the
                    // newest end without growing the list.
                    if (index != -1) {
                        cutToHistory.remove(index);
                        cutToHistory.put(selectedEntry.toJson());
                        PreferenceUtil.put(getContext(), "KEY_NORMAL_CUTTO_LIST", (Object) cutToHistory.toString());
                    }
                }
            }
        }
    }

    final void dealConfirmDo() {
        // Stops playback before any clip is rewritten, then runs the caller's confirm hook and
        // refreshes the preview.
        cutToBean.getSetPlayerChange().onFrameChanged(null);
        PlayerLayoutControler.getInstance().dealStop();
        // The check-all icon's selected state is the apply-to-all switch.
        boolean applyAll = checkAllIcon.isSelected();
        if (applyAll) {
            isActive = false;
            applyToAllMediaData();
        }
        CourseLogger.log("dev02", "CutToFragment-dealConfirmDo-applyAll->" + applyAll);

        if (cutToBean.confirmRunnable != null) {
            cutToBean.confirmRunnable.run();
        }

        editor_context.getInstance().refreshPreview();
        dismiss();
        // With apply-to-all the UI callback is kept, so dealDestroy gets false.
        dealDestroy(!applyAll);

        if (cutToBean != null && cutToBean.mediaData != null) {
            HashMap<String, String> param = new HashMap<>();
            // The name is empty when the type has no valid list position. The type is first
            // mapped to its list position through typeIndexMap.
            Integer namePosition = typeIndexMap.get(cutToBean.mediaData.cutToType);
            param.put("name", namePosition == null || namePosition < 0 || namePosition >= entryList.size() ? "" : entryList.get(namePosition).name);
            // The length is reported only for the overseas build; the name is reported in every
            // build.
            if (MediaApplication.isOverSea())
            param.put("time", "" + currentDuring);
            StatisticsHelper.report(getContext(), "qhme_video_edit_transfer_apply", param);
        }
    }

    private void applyToAllMediaData() {
        // Selected length in milliseconds, e.g. 1.2 s gives 1200; each other clip's length is
        // capped against it.
        long during = (long) (cutToBean.mediaData.cutToTime * 1000);
        List<MediaData> list = EditorController.getInstance().getClipList();
        if (list.size() <= 1) {
            return;
        }
        for (int i = 1; i < list.size(); i++) {//首段前没转场,从第2段开始处理
            MediaData data =list.get(i);
            // Clips without an entry in the clip map are skipped, as is the clip being edited.
            ClipInfo clipInfo = SlideController.getClipInfoMap().get(i);
            if (clipInfo != null) {
                if (i != cutToBean.mediaDataIndex) {
                    long curent_during = clipInfo.lEndTime - clipInfo.lStartTime;
                    CourseLogger.log("dev02", "CutToFragment-applyAllMediaData-during->" + curent_during);
                    ClipInfo clipInfoFront = SlideController.getClipInfoMap().get(i - 1);
                    long current_during_front = clipInfoFront.lEndTime - clipInfoFront.lStartTime;
                    CourseLogger.log("dev02", "CutToFragment-applyAllMediaData-during_front->" + current_during_front);

                    if (curent_during >= current_during_front) {
                        curent_during = current_during_front;//当前段时长大于前段时，取前段时长做比较
                    }
                    // Half of the shorter of the two neighbouring clips is the longest transition
                    // allowed, e.g. clips of 3000 ms and 1600 ms give 800 ms.
                    long little_during = curent_during / 2;
                    CourseLogger.log("dev02", "CutToFragment-applyAllMediaData-little_during->" + little_during);

                    // A slot under 200 ms that had no transition takes the chosen type with zero
                    // length; it is deleted again when that type is none.
                    if (little_during < 200 && data.cutToType <= -1) {
                        data.cutToType = cutToBean.mediaData.cutToType;
                        data.cutToFrameNum = 0;
                        data.cutToTime = 0.0f;
                        if (data.cutToType <= -1 && little_during < 200) {
                            editor_context.getInstance().delTransition(i);
                        } else {
                            editor_context.getInstance().updateTransition(i, QhTransition.values()[data.cutToType > 10000 ? data.cutToType - 10000 : data.cutToType], data.cutToFrameNum, false, false);
                        }
                    } else {
                        int cutToFrames = 0;
                        float cutToTime = 0f;
                        // Worked case: 800 ms against a chosen 1200 ms gives 0.8 s and 20 frames;
                        // a slot of 1200 ms or more copies the chosen frames and time unchanged.
                        if (little_during < during) {
                            cutToFrames = (int) ((little_during / 1000f) * 25);
                            cutToTime = little_during / 1000f;
                        } else {
                            cutToFrames = cutToBean.mediaData.cutToFrameNum;
                            cutToTime = cutToBean.mediaData.cutToTime;
                        }
                        data.cutToType = cutToBean.mediaData.cutToType;
                        data.cutToFrameNum = cutToFrames;
                        data.cutToTime = cutToTime;

                        // The none type deletes the transition, and an id above 10000 is reduced
                        // by 10000 before it indexes QhTransition.
                        if (data.cutToType <= -1) {
                            editor_context.getInstance().delTransition(i);
                        } else {
                            editor_context.getInstance().updateTransition(i, QhTransition.values()[data.cutToType > 10000 ? data.cutToType - 10000 : data.cutToType], data.cutToFrameNum, false, false);
                        }
                    }
                }
            }
        }

        // Position update first, then one notify for all the clips changed above.
        applyPosition("updateTransitionNotifyAll");
        EditorController.getInstance().updateTransitionNotifyAll();
    }

    private void showInvalidTimeDialog() {
        // Built once and reused; confirm goes to ResetClickListener and cancel to
        // ToggleClickListener.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(getContext())
                    .setMessage(ResourceUtil.getString(R.string.transition_time_0_invalid))
                    .setPositiveButton(new ResetClickListener(this), ResourceUtil.getString(R.string.confirm), "#ff3B89DB")
                    .setNegativeButton(new ToggleClickListener(this), ResourceUtil.getString(R.string.cancel), "");
        }
        confirmDialog.show();
    }

    private void resetItemIndexes() {
        // items and allItems are the same array, so the renumbered indexes are seen through both.
        items = allItems;
        for (int i = 0; i < items.length; i++) {
            items[i].index = i;
        }
    }

    @Override
    public void setHeight(int newHeight) {
        height = newHeight;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_cut_to_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments there is no bean, so the host activity is finished instead.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }

        // Must come before resetItemIndexes and recoverCutTo, which read allItems and the index
        // maps this fills.
        buildTransitionList();

        // Pixel sizes for list items and margins, worked out once from the view's density.
        itemWidth = Tools.dpToPx(view.getContext(), 72);
        dp86 = Tools.dpToPx(view.getContext(), 86);
        itemWidthNarrow = Tools.dpToPx(view.getContext(), 76);
        dp84 = Tools.dpToPx(view.getContext(), 84);
        dp17 = Tools.dpToPx(view.getContext(), 17);
        dp89 = Tools.dpToPx(view.getContext(), 89);
        dp12 = Tools.dpToPx(view.getContext(), 12);
        itemPadding = Tools.dpToPx(view.getContext(), 14);
        dp32 = Tools.dpToPx(view.getContext(), 32);
        dp15 = Tools.dpToPx(view.getContext(), 15);

        // Registers for preview and engine callbacks; dealDestroy and onDestroy take them away
        // again.
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(this);
        editor_context.getInstance().setUiUpdateCallback(this);
        centerWidth = Tools.dpToPx(getActivity(), 70);
        cutToBean = (CutToBean) getArguments().getSerializable(ARG_DATA);
        // Length at open, used by updatePosition to work out how far later clips move on confirm.
        if (cutToBean.getMediaData().isExistTransition()) {
            originalCutTo = cutToBean.getMediaData().cutToTime;
        }
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.transition));
        titleBar.getCancelButton().setOnClickListener(new TitleCancelListener(this));
        titleBar.getConfirmButton().setOnClickListener(new TitleConfirmListener(this));

        ViewGroup contentOut = view.findViewById(R.id.contentOut);
        seekbarHelper = new CutToSeekbarHelper(getContext(), this, (ViewGroup) view, contentOut);

        resetItemIndexes();
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-mCutToBean.mediaData.cutToType->" + cutToBean.mediaData.cutToType);
        // Type -1 and types found in both maps use TransitionEntry.indexMap; a type only in the
        // history map uses historyIndexMap.
        if (cutToBean.mediaData.cutToType == -1) {
            typeIndexMap = TransitionEntry.indexMap;
        } else {
            if (historyIndexMap.containsKey(cutToBean.mediaData.cutToType) && !defaultIndexMap.containsKey(cutToBean.mediaData.cutToType)) {
                typeIndexMap = historyIndexMap;
            } else {
                typeIndexMap = TransitionEntry.indexMap;
            }
        }

        viewPager = view.findViewById(R.id.tab_vp);
        // Swiping between pages is switched off, so pages change only through the tab strip.
        viewPager.setTouchAble(false);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setViewPager(viewPager);
        // Selected tab text is opaque white and all other tabs are half-transparent white.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        ColorStateList colors = new ColorStateList(states, new int[]{0xffFFFFFF, 0x80FFFFFF});
        tabLayout.setDefaultTabTextColor(colors);
        tabLayout.getSmartTabStrip().setIndicatorFixedWidth(Tools.dpToPx(view.getContext(), 7));
        tabLayout.getSmartTabStrip().setIndicatorBottomMargin(Tools.dpToPx(view.getContext(), 8));
        tabLayout.setOnTabClickListener(new TabClickListener(this));

        recyclerView = view.findViewById(R.id.rvBar);
        perText = (TextView) view.findViewById(R.id.per);
        seekBar = (AttractSeekBar) view.findViewById(R.id.seekBar);
        checkAllLayout = contentOut.findViewById(R.id.ll_checkAll);
        checkAllIcon = contentOut.findViewById(R.id.iv_checkAll);
        // Hidden at open; applySelection sets its visibility when the type changes.
        checkAllLayout.setVisibility(View.GONE);
        checkAllLayout.setOnClickListener(new CheckAllClickListener(this));

        adapter = new TransitionAdapter(recyclerView.getContext());
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        // Width of the label background bitmap; updatePerTextPosition never makes the label
        // narrower than this.
        Bitmap tmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.seekbar_text_bg);
        bgWidth = tmp.getWidth();

        int width = 0, height = 0, width_green = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        // Uses the shorter screen side, so the estimate matches portrait layout even if the
        // display reports landscape.
        width_green = width > height ? height : width;

        seekBarOut = (RelativeLayout) view.findViewById(R.id.seekBarOut);
        TextView mTvLow = (TextView) view.findViewById(R.id.low);
        highText = (TextView) view.findViewById(R.id.high);
        thumbText = (TextView) view.findViewById(R.id.tvPerSeekThumb);

        LinearLayout.LayoutParams mSeekBarOutParams = (LinearLayout.LayoutParams) seekBarOut.getLayoutParams();
        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        RelativeLayout.LayoutParams lowParams = (RelativeLayout.LayoutParams) mTvLow.getLayoutParams();
        RelativeLayout.LayoutParams highParams = (RelativeLayout.LayoutParams) highText.getLayoutParams();

        /*
         * 计算非滑动区域宽度
         * leftMargin_mSeekBarOut + getPaddingLeft() + leftMargin_seekBar + getPaddingLeft_seekBar
         */
        int seekBarLeftPosotion = mSeekBarOutParams.leftMargin + seekBarOut.getPaddingLeft() + seekBarParams.leftMargin + seekBar.getPaddingLeft();
        // Label widths are measured from their text, since the views may not have been laid out
        // yet.
        float lowTextWidth = mTvLow.getPaint().measureText(mTvLow.getText().toString());
        float highTextWidth = highText.getPaint().measureText(highText.getText().toString());
        // Screen x of the bar's track start: outer margins and paddings plus the low label and its
        // margins and paddings.
        seekBarLeft = (int) (seekBarLeftPosotion + lowTextWidth + lowParams.leftMargin + lowParams.rightMargin + mTvLow.getPaddingLeft() + mTvLow.getPaddingRight());
        int notSeekBarWidth = (int) (highParams.leftMargin + highTextWidth + highParams.rightMargin + seekBarParams.rightMargin + seekBarParams.leftMargin);
        // Estimated track width; updatePerTextPosition uses it, with seekBarLeft, until the bar
        // has a real width.
        seekBarWidth = width_green - (mSeekBarOutParams.rightMargin + seekBarOut.getPaddingRight()) - seekBarLeft - notSeekBarWidth;
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-width_green->" + width_green);
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-Params_mSeekBarOut.leftMargin->" + mSeekBarOutParams.leftMargin);
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-mSeekBarOut.getPaddingLeft()->" + seekBarOut.getPaddingLeft());
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-mSeekBar.getPaddingLeft()->" + seekBar.getPaddingLeft());
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-Params_seekBar.leftMargin->" + seekBarParams.leftMargin);
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-lowTextWidth->" + lowTextWidth);
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-highTextWidth->" + highTextWidth);
        CourseLogger.log("dev02", "CutToFragment-onViewCreated-seekBarLeftPosotion->" + seekBarLeft);

        // Repositions the labels once the bar has been laid out and its thumb bounds are real.
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new SeekBarLayoutListener(this));
        // Needs the adapter, seek bar and labels created above, since it sets the selection,
        // progress and label text.
        recoverCutTo();
        scrollOffset = Tools.dpToPx(view.getContext(), 84);
        recyclerView.addOnScrollListener(new RecyclerScrollListener(this, view));
    }

    private static void buildTransitionList() {
        loadHistory();
        // recentList and entryList are the same list object, so the alignment loops below run over
        // history and built-in entries together.
        List<TransitionEntry> recentList = entryList;
        // The none entry: empty name, id -1, picIndex -1; each constructor runs its first runnable
        // at once and marks the entry hasRunnable.
        entryList.add(new TransitionEntry("", "", -1, -1, "#6C9166", new NoneRunnable()));
        // Player type 1 adds eight entries right after the none entry, so positions of the later
        // entries depend on the player type.
        if (playerType == 1) {
            entryList.add(new TransitionEntry("[超级]推近", ResourceUtil.getString(R.string.transition_tuijin), 59, 78, "#6C9166"));
            entryList.add(new TransitionEntry("[超级]拉远", ResourceUtil.getString(R.string.transition_layuan), 58, 77, "#6C9166",true));
            entryList.add(new TransitionEntry("[超级]左转", ResourceUtil.getString(R.string.transition_zuozhuan), 60, 80, "#6C9166",true));
            entryList.add(new TransitionEntry("[超级]右转", ResourceUtil.getString(R.string.transition_youzhuan), 61, 79, "#6C9166",true));
            entryList.add(new TransitionEntry("[超级]左滑", ResourceUtil.getString(R.string.transition_zuohua), 62, 81, "#6C9166",true));
            entryList.add(new TransitionEntry("[超级]右滑", ResourceUtil.getString(R.string.transition_youhua), 63, 82, "#6C9166",true));
            entryList.add(new TransitionEntry("[超级]上滑", ResourceUtil.getString(R.string.transition_shanghua), 65, 83, "#6C9166",true));
            entryList.add(new TransitionEntry("[超级]下滑", ResourceUtil.getString(R.string.transition_xiahua), 64, 84, "#6C9166",true ,new SlideDownRunnable()));
        }
        entryList.add(new TransitionEntry("淡入淡出", ResourceUtil.getString(R.string.transition_danrudanchu), 12, 69, "#43454A"));
        entryList.add(new TransitionEntry("黑色渐变", ResourceUtil.getString(R.string.transition_heisejianbian), 13, 54, "#43454A"));
        entryList.add(new TransitionEntry("白色渐变", ResourceUtil.getString(R.string.transition_baisejianbian), 57, 68, "#C9978F"));
        entryList.add(new TransitionEntry("信号干扰", ResourceUtil.getString(R.string.transition_xinhaoganrao), 40, 10, "#43454A",true));
        entryList.add(new TransitionEntry("色彩溶解", ResourceUtil.getString(R.string.transition_secairongjie), 20, 1, "#C9978F",true, new ColorDissolveRunnable()));
        // Player type 3 leaves out this entry and three more below, which shifts every following
        // position.
        if (playerType != 3) {
            entryList.add(new TransitionEntry("昆虫眼", ResourceUtil.getString(R.string.transition_kunchongyan), 43, 11, "#667691"));
        }
        entryList.add(new TransitionEntry("像素风", ResourceUtil.getString(R.string.transition_xiangsufeng), 44, 60, "#667691"));
        entryList.add(new TransitionEntry("彩色晶格", ResourceUtil.getString(R.string.transition_caisejingge), 42, 38, "#667691"));
        if (playerType != 3) {
            entryList.add(new TransitionEntry("十字缩放", ResourceUtil.getString(R.string.transition_shizisuofang), 41, 25, "#43454A"));
        }
        if (playerType != 3) {
            entryList.add(new TransitionEntry("透视旋转", ResourceUtil.getString(R.string.transition_touguangxuanzhuan), 53, 63, "#43454A"));
        }
        entryList.add(new TransitionEntry("白色闪光", ResourceUtil.getString(R.string.transition_baiseshanguang), 14, 40, "#43454A", new WhiteFlashRunnable()));
        entryList.add(new TransitionEntry("光线擦除", ResourceUtil.getString(R.string.transition_guangxiancachu), 34, 43, "#508199"));
        entryList.add(new TransitionEntry("方块擦除", ResourceUtil.getString(R.string.transition_fangkuaicachu), 10, 64, "#45716E"));
        entryList.add(new TransitionEntry("向下擦除", ResourceUtil.getString(R.string.transition_xiangxiacachu), 6, 20, "#43454A"));
        entryList.add(new TransitionEntry("向下滚动", ResourceUtil.getString(R.string.transition_xiangxiagundong), 45, 2, "#C2A28A"));
        entryList.add(new TransitionEntry("向下坍塌", ResourceUtil.getString(R.string.transition_xiangxiatanta), 46, 16, "#C2A28A", new TapRunnable()));
        if (playerType != 3) {
            entryList.add(new TransitionEntry("纸翻书", ResourceUtil.getString(R.string.transition_zhifanshu), 26, 9, "#508199",true));
        }
        entryList.add(new TransitionEntry("胖海星", ResourceUtil.getString(R.string.transition_panghaixing), 33, 61, "#508199",true));
        entryList.add(new TransitionEntry("条纹叠化", ResourceUtil.getString(R.string.transition_tiaoweidiehua), 22, 75, "#C9978F",true));
        entryList.add(new TransitionEntry("胶片燃烧", ResourceUtil.getString(R.string.transition_jiaopianranshao), 17, 45, "#C9978F",true));
        entryList.add(new TransitionEntry("倒影推入", ResourceUtil.getString(R.string.transition_daoyintuiru), 54, 66, "#C2A28A",true,new TransitionItemAdder()));

        // Taken after every entry, and its runnable, has been built, so anything they added to
        // itemList is included.
        allItems = new TransitionItem[itemList.size()];

        for (int i = 0; i < itemList.size(); i++) {
            allItems[i] = itemList.get(i);
        }

        // 先添加自定义的，再补充系统的，这里对齐一下，系统有的，自定义就取用系统
        if (recentList.size() > 0) {
            for (TransitionEntry transitionEntry : recentList) {
                for (TransitionEntry transEntry : entryList) {
                    // History ids carry a 10000 offset, so id minus 10000 finds the built-in entry
                    // and its current local name is copied onto the history entry.
                    if ((transitionEntry.id - 10000) == transEntry.id) {
                        transitionEntry.localName = transEntry.localName;
                    }
                }
            }

            // Copies the local name between entries whose ids are equal, which includes each entry
            // matched with itself.
            for (TransitionEntry transEntry : entryList) {
                for (TransitionEntry transitionEntry : recentList) {
                    if ((transEntry.id) == transitionEntry.id) {
                        transEntry.localName = transitionEntry.localName;
                    }
                }
            }
        }
    }

    private static void loadHistory() {
        // The saved value is a JSON array string; an empty string starts a new empty history.
        String history = (String) PreferenceUtil.get(MediaApplication.getAppContext(), "KEY_NORMAL_CUTTO_LIST", (Object) "");
        try {
            if (!history.isEmpty()) {
                cutToHistory = new JSONArray(history);
            } else {
                cutToHistory = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (cutToHistory.length() > 0) {
            try {
                // Read from the newest end, so the most recent pick gets the first list position
                // and the oldest the last.
                for(int i = cutToHistory.length() - 1; i >= 0; i--){
                    JSONObject jsonObject = cutToHistory.getJSONObject(i);
                    // Index 0, the oldest entry and the last one added, is the only history entry
                    // given FirstItemRunnable.
                    if (i == 0) {
                        entryList.add(new TransitionEntry(jsonObject.getString("name"), jsonObject.getString("localLanguageName"), jsonObject.getInt("index_id"), jsonObject.getInt("index_pic"), jsonObject.getString("color"),VipManager.getInstance().isVipType(jsonObject.getInt("index_id")-10000), new FirstItemRunnable()));
                    } else {
                        entryList.add(new TransitionEntry(jsonObject.getString("name"), jsonObject.getString("localLanguageName"), jsonObject.getInt("index_id"), jsonObject.getInt("index_pic"), jsonObject.getString("color"),VipManager.getInstance().isVipType(jsonObject.getInt("index_id")-10000)));
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onPreviewError(int i) {
    }

    @Override
    public void onPreviewUpdateProgress(int time, long clipId) {

    }

    @Override
    public void onPreviewPrepared() {

    }

    @Override
    public void onMltPrepared() {

    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewStoped() {
    }

    /**
     * Both branches set the icon and the progress; only the non-initial branch also overwrites
     * currentDuring.
     */
    public void setProgressState(boolean intialProgress, boolean isCheckAll, int progress, double currentDuring) {
        if (intialProgress) {
            checkAllIcon.setSelected(isCheckAll);
            seekBar.setProgress(progress);
        } else {
            checkAllIcon.setSelected(isCheckAll);
            seekBar.setProgress(progress);
            this.currentDuring = currentDuring;
        }
    }

    private int getTypeId(int position) {
        // Returns type id 0 for a position outside the list.
        if (position < 0 || position >= entryList.size()) {
            return 0;
        }
        return entryList.get(position).id;
    }

    private int getTypeIndex(int cutToType) {
        // Position of a type in the list, or 0 when the type is not mapped; e.g. with two history
        // entries, id -1 maps to 2.
        Integer integer = typeIndexMap.get(cutToType);
        return integer == null ? 0 : integer;
    }

    /**
     * For a position inside the list returns the entry's picIndex; the none entry holds -1, which
     * loadThumb turns into the still image.
     */
    private int getPicIndex(int position) {
        if (position < 0 || position >= entryList.size()) {
            return entryList.get(position).name.isEmpty() ? -1 : 1;
        }
        return entryList.get(position).picIndex;
    }

    /**
     * Assumes equal item widths: with the first visible item at 3, 200 px wide and starting at
     * screen x -50, the result is 3 * 200 + 50 = 650.
     */
    public int getScrollDistance() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int first = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(first);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return first * view.getWidth() - location[0];
    }

    /**
     * Maps 0 to 100 onto the range from minDuring to maxDuring, e.g. 25 with 0.2 s and 5.0 s gives
     * 0.2 + 0.25 * 4.8 = 1.4, shown as "1.4s"; it also sets currentDuring and moves the labels.
     */
    public String formatDuring(int progress) {
        float per = progress / 100f;
        currentDuring = per * (maxDuring - minDuring) + minDuring;
        String s = durationFormat.format(currentDuring);
        perText.setText(s + "s");
        thumbText.setText(s);
        updatePerTextPosition();
        return s;
    }

    /** The length at a bar position as the label's text, e.g. "2.6" at 50 with a maximum of 5.0 s; sets nothing. */
    public String getProgressText(int progress) {
        return durationFormat.format(progress / 100f * (maxDuring - minDuring) + minDuring);
    }

    final void updatePerTextPosition() {
        // Lays out two labels: the length text above the bar, centred on the thumb, and the thumb
        // text drawn over the thumb.
        float textWidth_a = perText.getWidth();//宽度包括最小宽度
        Rect bounds_seek = seekBar.getThumb().getBounds();
        int seekBarLocation[] = new int[2];
        seekBar.getLocationOnScreen(seekBarLocation);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) perText.getLayoutParams();
        // Before layout the bar width is 0, so the position is estimated, e.g. track 600, thumb
        // 40, progress 50 of 100, seekBarLeft 100 and label 60 give 280 + 20 + 100 - 30 = 370.
        if (seekBar.getWidth() <= 0) {
            params.leftMargin = (int) ((seekBarWidth - bounds_seek.width()) * ((float) seekBar.getProgress() / seekBar.getMax()) + bounds_seek.width() / 2 + seekBarLeft - textWidth_a / 2);
        } else {
            textWidth_a = perText.getWidth();
            String text = perText.getText().toString();
            float textWidth_b = perText.getPaint().measureText(text) + perText.getPaddingLeft() + perText.getPaddingRight();

            CourseLogger.log("dev02", "LutDialogFragment-setPerTextViewPosotion-2-textWidth-a->" + textWidth_a + "-textWidth_b->" + textWidth_b);
            CourseLogger.log("dev02", "LutDialogFragment-setPerTextViewPosotion-2-seekbarTextBarBgWitth-a->" + bgWidth);

            // When the view's width is more than 19 px off the measured text width, the measured
            // width is used.
            if (Math.abs(textWidth_a - textWidth_b) > 19) {
                textWidth_a = textWidth_b;
            }
            if (textWidth_a < bgWidth) {
                textWidth_a = bgWidth;
            }
            // Centres on the thumb in screen x, e.g. thumb left 300, thumb width 40, bar at 120
            // and label 80 give 320 + 120 - 40 = 400.
            params.leftMargin = (int) (bounds_seek.width() / 2 + bounds_seek.left + seekBarLocation[0] - textWidth_a / 2);
        }
        CourseLogger.log("dev02", "CutToFragment-setPerTextViewPosotion-params.leftMargin-3->" + params.leftMargin);
        perText.setLayoutParams(params);

        RelativeLayout.LayoutParams tvThumbParams = (RelativeLayout.LayoutParams) thumbText.getLayoutParams();
        // The thumb text gets the thumb's size and is placed at the thumb's left edge offset by
        // the bar's x.
        tvThumbParams.width = bounds_seek.width();
        tvThumbParams.height = bounds_seek.height();
        tvThumbParams.leftMargin = bounds_seek.left + (int) (seekBar.getX());
        tvThumbParams.topMargin = bounds_seek.top;
        thumbText.setLayoutParams(tvThumbParams);
    }


    public void onStopTracking(SeekBar seekBar) {
        int mProgress = seekBar.getProgress();
        CourseLogger.log("dev02", "CutToFragment-onStopTrackingTouch-mProgress->" + mProgress + "-ProgressValueAbleMax->" + progressMax);
        // Above the limit the bar is clamped and relabelled, and nothing is written to the clip.
        if (mProgress > progressMax) {
            seekBar.setProgress(progressMax);
            formatDuring(progressMax);
        }else {
            formatDuring(mProgress);
            // Frames and the preview window follow the new length; only the clip fields are set
            // here, with no engine call.
            updateTimeRange(false);
            cutToBean.mediaData.cutToType = getTypeId(adapter.selectedPosition);
            cutToBean.mediaData.cutToFrameNum = cutToFrames;
            cutToBean.mediaData.cutToTime = (float) currentDuring;
        }
    }

    private void updateTimeRange(boolean intialProgress) {
        CourseLogger.log("dev02", "200323c-CutToFragment-changeCurToDuringFrame-mCutToBean.startTime->" + cutToBean.startTime + "-curCutToDuring->" + currentDuring+"-oldCutToDuring->"+oldDuring);
        // Truncates to whole frames, e.g. 1.4 s gives 35; startTime 10000 ms with 1.4 s now and
        // 1.0 s before gives start 9600 and end 11000.
        cutToFrames = (int) (currentDuring * 25);
        startMilTime = (long) (cutToBean.startTime  - (currentDuring-oldDuring) * 1000);
        endMilTime = (long) (startMilTime + currentDuring * 1000);
    }

    private void setSelectedItem(TransitionItem item) {
        selectedItem = item;
        // Posted rather than run at once, so SelectionRunnable runs after the current handler
        // work; applySelection can drop it while it is still queued.
        handler.post(new SelectionRunnable(this));
    }

    /**
     * Restores the panel from the clip's saved transition: limits the length by the clips around
     * the cut, sets the bar and labels, selects the list entry and starts a preview of the window.
     */
    private void recoverCutTo() {
        float frontMediaDuring = 0;
        boolean isFronVipSlide = false;
        float latterMediaDuring = 0;
        // The front clip's length comes from the clip map when it has an entry for the previous
        // index, and from the bean's start times otherwise.
        if (cutToBean.mediaDataIndex - 1 >= 0) {
            try {
                ClipInfo clipInfo = SlideController.getClipInfoMap().get(cutToBean.mediaDataIndex - 1);
                frontMediaDuring = clipInfo.lEndTime - clipInfo.lStartTime;
                isFronVipSlide = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!isFronVipSlide) {
            frontMediaDuring = cutToBean.getStartTime() - cutToBean.getFrontStartTime();
        }
        // Length of the clip after the cut, from the bean's start and end times in milliseconds.
        latterMediaDuring = cutToBean.getEndTime() - cutToBean.getStartTime();
        CourseLogger.log("dev02", "CutToFragment-recoverCutTo-frontMediaDuring->" + frontMediaDuring + "-latterMediaDuring->" + latterMediaDuring);
        boolean shouldInitSeekBar = false;
        if (cutToBean.mediaData.cutToType == -1 || typeIndexMap.containsKey(cutToBean.mediaData.cutToType) || historyIndexMap.containsKey(cutToBean.mediaData.cutToType)) {
            // The stored frame count is converted at 40 ms per frame and added to the front duration. This
            // happens only when the length came from start times and not from the clip map.
            int cutToDuring = cutToBean.mediaData.cutToFrameNum * 40;
            if (!isFronVipSlide) {
                frontMediaDuring += (float) cutToDuring;
            }
            CourseLogger.log("dev02", "CutToFragment-recoverCutTo-cutToDuring->" + cutToDuring + "-frontMediaDuring->" + frontMediaDuring);
        }
        // The shorter of the two clips sets the limit.
        if (frontMediaDuring > latterMediaDuring) {
            frontMediaDuring = latterMediaDuring;
        }
        // Under 10 s the maximum becomes half the shorter clip, e.g. 3000 ms gives 1.5 s and a
        // frame span of 37.5; otherwise it goes back to 5.0 s.
        if (frontMediaDuring < 10000) {
            int frontMediaFrames = (int) frontMediaDuring;
            int maxFrames = frontMediaFrames / 2;
            shouldInitSeekBar = true;
            maxDuring = (frontMediaDuring / 2) / 1000;
            maxFrameSpan = maxDuring * durationScale;
        } else {
            maxDuring = defaultDuring;
            maxFrameSpan = maxDuring * durationScale;
        }

        highText.setText(durationFormat.format(maxDuring) + "s");
        progressMax = (int) (progressScale * 10);

        // The default step is half the maximum for a clip under 2 s and 1 s otherwise.
        if (frontMediaDuring < 2000) {
            stepDuring = maxDuring / 2;
        } else {
            stepDuring = 1.0f;
        }
        seekBar.setMax(progressBase);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(seekbarHelper));
        // This progress of 50 is replaced below once the saved length has been worked out.
        seekBar.setProgress(50);

        CourseLogger.log("dev02", "CutToFragment--recoverCutTo--mCutToBean.mediaData.cutToFrameNum->" + cutToBean.mediaData.cutToFrameNum + "-mCutToBean.mediaData.cutToType->" + cutToBean.mediaData.cutToType);
        // A type that is -1 or found in either map is kept as it is, to be restored on cancel.
        if (cutToBean.mediaData.cutToType == -1 || typeIndexMap.containsKey(cutToBean.mediaData.cutToType) || historyIndexMap.containsKey(cutToBean.mediaData.cutToType)) {
            //之前无转场或者有转场的情况下
            lastType = cutToBean.mediaData.cutToType;
            lastFrameNum = cutToBean.mediaData.cutToFrameNum;
        } else {
            // 转场不在当前转场列表中
            lastType = -1;
            // An unknown type falls back to no transition with a step-sized length, e.g. a 1600 ms
            // clip gives max 0.8 s, step 0.4 s, 10 frames, under the cap of 20.
            lastFrameNum = (int) (stepDuring * 25);
            if (shouldInitSeekBar) {
                cutToFrames = (int) (maxDuring * 25);
                {
                    if (lastFrameNum > cutToFrames) {
                        lastFrameNum = cutToFrames;
                    }
                }
            }
        }
        // Any type missing from the map ends up at list position 0.
        adapter.selectedPosition = getTypeIndex(lastType);

        // The length bar is disabled while no transition is chosen.
        if (lastType == -1) {
            seekBar.setEnabled(false);
        }
        // The first range item holding the selection becomes the selected item.
        for (int i = 0; i < items.length; i++) {
            TransitionItem item = items[i];
            if (item.contains(adapter.selectedPosition)) {
                setSelectedItem(item);
                break;
            }
        }
        CourseLogger.log("dev02", "CutToFragment--recoverCutTo--cutToTypeLast->" + lastType + "-cutToFrameNumLast->" + lastFrameNum);

        // follow is true, so the centring after layout jumps instead of animating.
        scrollToPosition(adapter.selectedPosition + 1, true);
        CourseLogger.log("dev02", "CutToFragment-onStartTrackingTouch-mCutToBean.mediaData.cutToTime->" + cutToBean.mediaData.cutToTime);
        // A saved time above zero wins over the frame count worked out above.
        double curCutToDuringDuration = lastFrameNum / 25f;
        currentDuring = curCutToDuringDuration;
        if (cutToBean.mediaData.cutToTime > 0) {
            currentDuring = cutToBean.mediaData.cutToTime;
        }
        float time = cutToBean.mediaData.cutToTime;
        float during = maxDuring;
        // Only the shown text is clamped, and only when the saved time is more than 0.1 s over the
        // maximum.
        if (time > during + 0.1) {
            time = during;
        }
        // e.g. 1.0 s with a 1.5 s maximum gives (0.8 / 1.3) * 100 = 61.
        int progeress = (int) (((currentDuring - minDuring) / (maxDuring - minDuring)) * 100);
        seekBar.setProgress(progeress);
        perText.setText(durationFormat.format(time) + "s");
        thumbText.setText(durationFormat.format(time));
        updatePerTextPosition();
        // With no saved time, the length is worked out again from the truncated progress so the
        // label and the bar agree.
        if (time == 0) {
            currentDuring = progeress / 100f * (maxDuring - minDuring) + minDuring;
            perText.setText(durationFormat.format(currentDuring) + "s");
            thumbText.setText(durationFormat.format(currentDuring));
        }

        CourseLogger.log("dev02", "200323c-CutToFragment-onMltUpdateCallBack- mCutToBean.mediaData.cutToType->" + cutToBean.mediaData.cutToType + "- mCutToBean.mediaData.cutToFrameNum->" + cutToBean.mediaData.cutToFrameNum);
        // oldDuring stays the current length only for a transition with a type above 0 and a
        // non-zero frame count; otherwise it is 0.
        if (cutToBean.mediaData.cutToType >= 0) {
            oldDuring = currentDuring;
        }
        if (cutToBean.mediaData.cutToType == 0) {
            oldDuring = 0;
        }
        if (cutToBean.mediaData.cutToFrameNum == 0) {
            oldDuring = 0;
        }

        // The window is computed first, so the seek and the delayed start use its start time.
        updateTimeRange(true);
        PlayerLayoutControler.getInstance().seekTo(startMilTime);
        PlayerLayoutControler.getInstance().dealStartPause();
        // DelayedStartRunnable runs 50 ms after the pause call; applySelection drops it if a
        // selection comes first.
        handler.postDelayed(new DelayedStartRunnable(this), 50);
    }

    private void scrollToPosition(int position, boolean follow) {
        // Jumps first, then finishes the centring from a global layout listener once the new
        // children exist.
        recyclerView.scrollToPosition(position);
        if (scrollLayoutListener != null) {
            Tools.removeLayoutListener(recyclerView.getViewTreeObserver(), scrollLayoutListener);
            scrollLayoutListener = null;
        }
        scrollLayoutListener = new ScrollToPositionListener(this, position, follow);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(scrollLayoutListener);
    }

    /**
     * Three cases: a target at or before the first visible item scrolls left half a free width, a
     * visible one is moved to the centre, and a later one scrolls right half a free width and sets
     * scrolledOut.
     */
    final void scrollToCenter(int position, boolean follow) {
        int lastCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= lastCompletelyVisibleItemPosition) {
            int scrollBy = (recyclerView.getWidth() - centerWidth) / 2;
            if (follow)
                recyclerView.scrollBy(-scrollBy, 0);
            else
                recyclerView.smoothScrollBy(-scrollBy, 0);
        } else if (position <= lastVisibleItemPosition) {
            // Child index counts from the first visible item; e.g. width 1080, centerWidth 210 and
            // left 700 give centre 805, so the list scrolls 265 px right.
            View childAt = recyclerView.getChildAt(position - lastCompletelyVisibleItemPosition);
            int scrollBy = childAt.getLeft() + centerWidth / 2;
            scrollBy = recyclerView.getWidth() / 2 - scrollBy;
            if (follow)
                recyclerView.scrollBy(-scrollBy, 0);
            else
                recyclerView.smoothScrollBy(-scrollBy, 0);
        } else {
            scrolledOut = true;
            int scrollBy = (recyclerView.getWidth() - centerWidth) / 2;
            if (follow)
                recyclerView.scrollBy(scrollBy, 0);
            else
                recyclerView.smoothScrollBy(scrollBy, 0);
        }
    }

    public void selectItem(int position) {
        // The down animation runs before selectedPosition changes, so it picks the old item, and
        // the up animation gets the new one.
        startDownAnimation();
        startUpAnimation(position);
        adapter.selectedPosition = position;

        // The none entry has an empty name, so choosing it disables the length bar.
        if (entryList.get(position).name.isEmpty()) {
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
        }

        // Reuses the frame count from the last length change instead of working one out from the
        // bar.
        applySelection(position, cutToFrames);
        for (int i = 0; i < items.length; i++) {
            TransitionItem item = items[i];
            if (item.contains(position)) {
                setSelectedItem(item);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    void applySelection(int position, int frameNum) {
        applySelection(position, frameNum, false);
    }

    /**
     * Writes the chosen type, frame count and current length into the clip and sends the change to
     * the engine, dropping any queued handler work first.
     */
    private void applySelection(int position, int frameNum, boolean isCanCel) {
        //position： 点击转场条目
        CourseLogger.log("dev02", "CutToFragment--setSelectItem--index->" + position + "-frameNum->" + frameNum + "-curCutToDuring->" + currentDuring+"-leaveMark->"+isCanCel+"-mCutToBean.mediaData.cutToFrameNum->"+cutToBean.mediaData.cutToFrameNum);
        // Taps are ignored while the previous preview is still pending; the cancel path gets
        // through.
        if (previewPending && !isCanCel) {
            return;
        }
        // Views change only when the type changes: none shows the check-all row and hides the
        // length row, and any other type does the reverse.
        if (cutToBean.mediaData.cutToType != getTypeId(position)) {
            if (getTypeId(position) == -1) {
                checkAllLayout.setVisibility(View.VISIBLE);
                seekBarOut.setEnabled(false);
                seekBarOut.setVisibility(View.INVISIBLE);
            } else {
                checkAllLayout.setVisibility(View.GONE);
                seekBarOut.setEnabled(true);
                seekBarOut.setVisibility(View.VISIBLE);
            }

        }
        cutToBean.mediaData.cutToType = getTypeId(position);
        cutToBean.mediaData.cutToFrameNum = frameNum;
        cutToBean.mediaData.cutToTime = (float) currentDuring;
        // Set on every call that gets past the pending check.
        transitionChanged = true;
        int cutToTypeTmp = getTypeId(position);
        if (cutToTypeTmp == -1) {
            // Pending posts are dropped before the flag is set and the engine is asked to update.
            handler.removeCallbacksAndMessages(null);
            previewPending = true;
            EditorController.getInstance().delTransition(cutToBean.mediaDataIndex);
        } else {
            // History ids carry a 10000 offset that is taken off before indexing QhTransition.
            int cutToTypeTmp_real = cutToTypeTmp > 10000 ? cutToTypeTmp - 10000 : cutToTypeTmp;
            handler.removeCallbacksAndMessages(null);
            previewPending = true;
            EditorController.getInstance().updateTransition(cutToBean.mediaDataIndex, QhTransition.values()[cutToTypeTmp_real], frameNum,false,true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Clears the shared lists and counters so the next open builds positions from 0; the index
        // maps are not cleared, and the next build overwrites each key it puts again.
        sInstance = null;
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(null);
        entryList.clear();
        itemList.clear();
        itemCounter = indexCounter = 0;
        super.onDestroy();
    }

    private void dealDestroy(boolean isCancel) {
        CourseLogger.log("dev02", "CutToFragment--dealDestroy-01->");
        // With apply-to-all the engine reset has already put its own callback in place, which stays.
        if (isCancel) {
            editor_context.getInstance().setUiUpdateCallback((UIUpdateCallback) null);
            if (SimpleEditConfig.enabled && !MediaApplication.isOverSea()) {
                WatermarkFragment.setDynamicWatermark(3, null);
            }
        }
        // Stops later work from running against a closed panel and lets newInstance build a new
        // one.
        isActive = false;
        handler.removeCallbacksAndMessages(null);
        sInstance = null;

        PlayerLayoutControler.getInstance().dealStop();
    }

    /**
     * Length in milliseconds of both the raise and lower animations.
     */
    long animDuration = 160;

    /**
     * Made at construction, so both animators are non-null before any selection.
     */
    FloatAnimator upAnimator = FloatAnimator.ofFloat(0f, 1f);
    FloatAnimator downAnimator = FloatAnimator.ofFloat(0f, 1f);

    /**
     * Starts the lower animation on the currently selected item, if it is on screen.
     */
    private void startDownAnimation() {
        int first = layoutManager.findFirstVisibleItemPosition(), last = layoutManager.findLastVisibleItemPosition();
        int index = adapter.selectedPosition + 1;
        CourseLogger.log("dev02", "190523c-CutToFragment-deal_valueAnimator_down-start-select_index_true->" + index + "-first->" + first + "-last->" + last);
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            TransitionViewHolder hMViewHolder = null;
            try {
                hMViewHolder = (TransitionViewHolder) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hMViewHolder != null)
                CourseLogger.log("dev02", "190523c-CutToFragment-deal_valueAnimator_down-for-i->" + i + "-hMViewHolder.position->" + hMViewHolder.position);
        }
        // index is the selected position plus one; the earlier loop only logs the children.
        if (index >= first && index <= last) {
            // Starts one child before the selection's offset, clamped at 0, and acts only on the
            // holder whose position equals the selection.
            for (int i = Math.max(index - first - 1, 0); i < layoutManager.getChildCount(); i++) {
                View view = layoutManager.getChildAt(i);
                TransitionViewHolder hMViewHolder = null;
                try {
                    hMViewHolder = (TransitionViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hMViewHolder != null) {
                    if (hMViewHolder.position == adapter.selectedPosition) {
                        // Remembered so bindItem keeps the lowered margin on that position while
                        // it is rebound.
                        lastSelectedIndex = adapter.selectedPosition;
                        if (downAnimator != null) {
                            downAnimator.cancel();
                        }
                        // The running animator is cancelled and replaced, so only one lower
                        // animation runs at a time.
                        downAnimator = FloatAnimator.ofFloat(0f, 1f);
                        downAnimator.addUpdateListener(new DownAnimUpdateListener(this));
                        FloatAnimator va_down = downAnimator;
                        downAnimator.addListener(new DownAnimEndListener(this, va_down));

                        downAnimator.setDuration(animDuration);
                        downAnimator.start();
                        CourseLogger.log("dev02", "190523c-CutToFragment-deal_valueAnimator_down-valueAnimator_down-start-select_index->" + adapter.selectedPosition + "-last_select_index->" + lastSelectedIndex);
                    }
                }
            }
        }
    }

    int lastSelectedIndex = -11;
    int upIndex, upTopMargin, restTopMargin, downTopMargin;
    private View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Raises the newly chosen item; upIndex keeps its position for the update and end listeners.
     */
    private void startUpAnimation(int curTop) {
        if (upAnimator != null) {
            upAnimator.cancel();
        }
        upIndex = curTop;
        upAnimator = FloatAnimator.ofFloat(0f, 1f);
        upAnimator.addUpdateListener(new UpAnimUpdateListener(this));
        FloatAnimator va_up = upAnimator;
        upAnimator.addListener(new UpAnimEndListener(this, va_up));
        upAnimator.setDuration(animDuration);
        upAnimator.start();
        CourseLogger.log("dev02", "190523c-CutToFragment-deal_valueAnimator_up-valueAnimator_up-start-select_index->" + adapter.selectedPosition + "-last_select_index->" + lastSelectedIndex + "-index_up->" + upIndex);
    }


    /**
     * Like startDownAnimation, but the scan starts at the selection's own offset and the listeners
     * are handed the view holder found.
     */
    private void startDownAnimationForTag() {
        int first = layoutManager.findFirstVisibleItemPosition(), last = layoutManager.findLastVisibleItemPosition();
        int index = adapter.selectedPosition + 1;
        CourseLogger.log("dev02", "190523c-CutToFragment-deal_valueAnimator_down-start-select_index_true->" + index + "-first->" + first + "-last->" + last);
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            TransitionViewHolder hMViewHolder = null;
            try {
                hMViewHolder = (TransitionViewHolder) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hMViewHolder != null)
                CourseLogger.log("dev02", "190523c-CutToFragment-deal_valueAnimator_down-for-i->" + i + "-hMViewHolder.position->" + hMViewHolder.position);
        }
        if (index >= first && index <= last) {
            for (int i = index - first; i < layoutManager.getChildCount(); i++) {
                View view = layoutManager.getChildAt(i);
                TransitionViewHolder hMViewHolder = null;
                try {
                    hMViewHolder = (TransitionViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hMViewHolder != null) {
                    if (hMViewHolder.position == adapter.selectedPosition) {
                        lastSelectedIndex = adapter.selectedPosition;
                        if (downAnimator != null) {
                            downAnimator.cancel();
                        }
                        downAnimator = FloatAnimator.ofFloat(0f, 1f);
                        downAnimator.addUpdateListener(new DownTagUpdateListener(this, hMViewHolder));
                        FloatAnimator va_down = downAnimator;
                        downAnimator.addListener(new DownTagEndListener(this, va_down));

                        downAnimator.setDuration(animDuration);
                        downAnimator.start();
                        CourseLogger.log("dev02", "190523c-CutToFragment-deal_valueAnimator_down-valueAnimator_down-start-select_index->" + adapter.selectedPosition + "-last_select_index->" + lastSelectedIndex);
                    }
                }
            }
        }
    }

    private void onViewHolderBound(TransitionViewHolder viewHolder) {
    }

    /**
     * Serializable argument bundle for the panel: the clip's MediaData, which the panel edits
     * directly, its index, times in milliseconds, the slide listener, and cancel and confirm
     * hooks.
     */
    public static class CutToBean implements Serializable {
        private MediaData mediaData;
        private int mediaDataIndex;
        private FrameSlideListener setPlayerChange;
        private long startTime;
        private long endTime;
        private long frontStartTime;
        private Runnable cancelRunnable, confirmRunnable;

        public CutToBean(MediaData mediaData, int mediaDataIndex, long startTime, long endTime,long frontStartTime , FrameSlideListener setPlayerChange, Runnable cancelRunnable, Runnable confirmRunnable) {
            this.mediaData = mediaData;
            this.mediaDataIndex = mediaDataIndex;
            this.setPlayerChange = setPlayerChange;

            this.startTime = startTime;
            this.endTime = endTime;

            this.frontStartTime = frontStartTime;
            this.cancelRunnable = cancelRunnable;
            this.confirmRunnable = confirmRunnable;
            CourseLogger.log("dev02","CutToFragment--CutToBean--startTime->"+startTime+"-endTime->"+endTime+"-frontStartTime->"+frontStartTime+"-mediaDataIndex->"+mediaDataIndex);
            CourseLogger.log("dev02","CutToFragment--CutToBean--mCutToBean.mediaData.cutToFrameNum->"+this.mediaData.cutToFrameNum+"-mCutToBean.mediaData.cutToType->"+this.mediaData.cutToType);
        }

        public MediaData getMediaData() {
            return mediaData;
        }

        public int getMediaDataIndex() {
            return mediaDataIndex;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getFrontStartTime() {
            return frontStartTime;
        }

        public FrameSlideListener getSetPlayerChange() {
            return setPlayerChange;
        }

        public long getStartTime() {
            return startTime;
        }


        public Runnable getCancelRunnable() {
            return cancelRunnable;
        }

        public Runnable getConfirmRunnable() {
            return confirmRunnable;
        }


    }

    /**
     * Names an inclusive range of list positions; recoverCutTo and selectItem pick the first item
     * whose range holds the selection.
     */
    static class TransitionItem {
        public int index, start, end;
        public String name = "";

        public TransitionItem(String name, int start, int end) {
            this.name = name;
            this.start = start;
            this.end = end;
        }

        /**
         * Both ends count, e.g. start 1 and end 8 hold 8 but not 9.
         */
        public boolean contains(int index) {
            return index >= start && index <= end;
        }
    }

    /**
     * One list entry: history name, local name, engine type id (plus 10000 for history entries),
     * picture index and colour.
     */
    public static class TransitionEntry {
        // Read before the panel class is loaded (the edit screen asks it first): the panel sets it up.
        public static TreeMap<Integer, Integer> indexMap = CutToFragment.historyIndexMap;
        public String name = "", localName;
        public String color = "";
        public int id, picIndex;
        /**
         * Set when a runnable was passed; bindItem gives such entries extra right padding unless
         * the next entry is the none entry.
         */
        public boolean hasRunnable = false;
        public boolean vip = false;

        public TransitionEntry(String name, String localName, int id, int picIndex, String color,boolean vip, Runnable... runnable) {
            this.name = name;
            this.localName = localName;
            this.id = id;
            this.picIndex = picIndex;
            this.color = color;
            this.vip = vip;
            // The value stored is the entry's creation order, which matches its entryList index
            // because every entry built in buildTransitionList is appended there in the same
            // order.
            if (indexMap != null) indexMap.put(id, indexCounter++);
            // Only the first runnable is run, and it runs inside the constructor before the entry
            // is added to the list.
            if (runnable != null && runnable.length > 0) {
                runnable[0].run();
                hasRunnable = true;
            }
        }

        /**
         * This constructor leaves vip false.
         */
        public TransitionEntry(String name, String localName, int id, int picIndex, String color, Runnable... runnable) {
            this.name = name;
            this.localName = localName;
            this.id = id;
            this.picIndex = picIndex;
            this.color = color;
            if (indexMap != null) indexMap.put(id, indexCounter++);
            if (runnable != null && runnable.length > 0) {
                runnable[0].run();
                hasRunnable = true;
            }
        }

        public JSONObject toJson(){
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("name", name);
                jsonObject.put("localLanguageName", localName);
                // Built-in ids get the 10000 offset before saving, e.g. 12 is stored as 10012,
                // while 10012 is stored unchanged.
                jsonObject.put("index_id", id > 10000 ? id : id+ 10000);
                jsonObject.put("index_pic", picIndex);
                jsonObject.put("color", color);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Each holder keeps its adapter position; bindItem sets it and tags the root and content views
     * so click listeners and animations can get the holder back.
     */
    class TransitionViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView nameText, hintText;
        ImageView picSign,vipTag;
        FrameLayout contentOut;
        FrameLayout.LayoutParams contentParams;
        View root;

        public TransitionViewHolder(View itemView, int viewType) {
            super(itemView);
            root = itemView;
            picSign = itemView.findViewById(R.id.pic_sign);
            nameText = itemView.findViewById(R.id.name);
            hintText = itemView.findViewById(R.id.hint);
            contentOut = itemView.findViewById(R.id.content_out);
            // The content area gets the same click listener as the root that bindItem sets.
            contentOut.setOnClickListener(itemClickListener);
            contentParams = (FrameLayout.LayoutParams) contentOut.getLayoutParams();
            vipTag = itemView.findViewById(R.id.vip_tag);
        }
    }

    class TransitionAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        /**
         * -1 means no selection; recoverCutTo sets it from the saved type, and selectItem sets it
         * on a tap.
         */
        public int selectedPosition = -1;

        public TransitionAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public TransitionViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.dialog_cut_to_item, parent, false);
            TransitionViewHolder vh = new TransitionViewHolder(view, viewType);
            // Width is set here and again by bindItem for each position.
            vh.root.getLayoutParams().width = itemWidthNarrow;
            return vh;
        }

        public void bindItem(final TransitionViewHolder viewHolder, final int position) {
            Log.d("xxxxxx", "position:" + position);
            viewHolder.position = position;
            viewHolder.root.setOnClickListener(itemClickListener);

            loadThumb(position, viewHolder.picSign);
            viewHolder.nameText.setText(entryList.get(position).localName);

            // The selected item uses upTopMargin while an up animator exists, and the item lowered
            // last uses downTopMargin; all others rest at dp17.
            if (selectedPosition == position){
                if (upAnimator == null) {
                    viewHolder.contentParams.topMargin = 0;
                    CourseLogger.log("dev02", "190523c-CutToFragment-onBindViewHolder-valueAnimator_up==null-select_index->" + selectedPosition + "-(position-1)->" + (position - 1));
                } else {
                    CourseLogger.log("dev02", "190523c-CutToFragment-onBindViewHolder-valueAnimator_up!=null-viewHolder.Params_contentOut.topMargin->" + viewHolder.contentParams.topMargin+"-viewHolder.contentOut.hashCode->"+viewHolder.contentOut.hashCode());
                    viewHolder.contentParams.topMargin = upTopMargin;
                }
            } else if (lastSelectedIndex == position) {
                if (downAnimator == null) {
                    viewHolder.contentParams.topMargin = dp17;
                    CourseLogger.log("dev02", "190523c-CutToFragment-onBindViewHolder-valueAnimator_down==null-select_index->" + selectedPosition + "-(position-1)->" + (position - 1));
                } else {
                    viewHolder.contentParams.topMargin = downTopMargin;
                }
            } else {
                viewHolder.contentParams.topMargin = dp17;
                CourseLogger.log("dev02", "190523c-CutToFragment-onBindViewHolder-dp_17-select_index->" + selectedPosition + "-(position-1)->" + (position - 1));
            }
            // Widths: the first slot gets padding on its left, and the none entry gets room for
            // padding on both sides.
            if (position == 0 && entryList.get(position).name.isEmpty()) {
                viewHolder.root.getLayoutParams().width = itemWidth + itemPadding + itemPadding;
                viewHolder.root.setPadding(itemPadding, 0, itemPadding, 0);
            } else if (position == 0) {
                viewHolder.root.getLayoutParams().width = itemWidth + itemPadding;
                viewHolder.root.setPadding(itemPadding, 0, 0, 0);
            } else if (entryList.get(position).name.isEmpty()) {
                viewHolder.root.getLayoutParams().width = itemWidth + itemPadding + itemPadding;
                viewHolder.root.setPadding(0, 0, itemPadding, 0);
            } else if (position == getItemCount()) {
                viewHolder.root.getLayoutParams().width = itemWidthNarrow + itemPadding;
                viewHolder.root.setPadding(0, 0, itemPadding, 0);
            } else if (entryList.get(viewHolder.position).hasRunnable
                    && viewHolder.position + 1 != entryList.size()
                    && entryList.get(viewHolder.position + 1).name.isEmpty()) {
                // An entry with a runnable right before the none entry gets no extra padding.
                viewHolder.root.getLayoutParams().width = itemWidthNarrow;
                viewHolder.root.setPadding(0, 0, 0, 0);
            } else if (entryList.get(viewHolder.position).hasRunnable) {
                // Any other entry with a runnable gets a gap on its right.
                viewHolder.root.getLayoutParams().width = itemWidthNarrow + itemPadding;
                viewHolder.root.setPadding(0, 0, itemPadding, 0);
            } else {
                viewHolder.root.getLayoutParams().width = itemWidthNarrow;
                viewHolder.root.setPadding(0, 0, 0, 0);
            }
            // The click and animation code read the holder back from these tags.
            viewHolder.root.setTag(viewHolder);
            viewHolder.contentOut.setTag(viewHolder);
            // The VIP badge follows the entry's vip flag.
            VipManager.getInstance().setVipVisibility(viewHolder.vipTag,entryList.get(position).vip);
        }

        @Override
        public int getItemCount() {
            return entryList.size();
        }

        private void loadThumb(int index, ImageView imageView) {
            Activity activity = getActivity();
            // No load once the fragment has lost its activity.
            if (activity == null) return;
            String url;
            int picIndex = getPicIndex(index);
            // The none entry shows a still PNG and every other entry shows an animated GIF named
            // by its picture index, both from the app assets.
            if (picIndex == -1) {
                url = "file:///android_asset/cut_to_b/transition_-1.png";
            } else {
                url = "file:///android_asset/cut_to_b/transition_" + picIndex + ".gif";
            }
            Glide.with(activity).load(url).listener(new PicLoadListener(this)).into(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TransitionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
