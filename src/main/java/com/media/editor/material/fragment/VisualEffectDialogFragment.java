/*
 * Screen for painting timed visual effects onto one clip. Holding an effect item opens a filter at
 * the timeline's current time; releasing it, 40 ms later, sets the filter's end or drops it when
 * it covers too few frames. setClipPosition must run before the view is created, because
 * onViewCreated reads clipIndex and playPosition to load the clip into a child timeline.
 * onViewCreated also copies the clip's filter list into pendingEffects. The cancel button writes
 * that copy back through applyEffects, while the confirm button keeps the live list and compares
 * it with the copy through hasEffectChanged.
 */
package com.media.editor.material.fragment;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SlideController;
import com.media.editor.fragment.SlideFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.adpter.VisualEffectCategoryAdapter;
import com.media.editor.material.bean.VisualEffectCategoryBean;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisualEffectDialogFragment extends BaseEditFragment implements ConfigsCallback {

    private final String logTag = "VisualEffectDialogFragment";
    /**
     * Editor whose refreshViews runs after either title-bar button is pressed.
     */
    SlideController editorFragment;

    /**
     * buildEffectItems reads these five arrays together by index, so a new effect needs one entry
     * at the same position in each. The loop length comes from effectNames, so every other array
     * must be at least as long.
     */
    private int[] effectDrawableIds = {R.drawable.effect_light_white, R.drawable.effect_black_white_3_v, R.drawable.effect_2_v, R.drawable.effect_3_v, R.drawable.effect_4, R.drawable.effect_6, R.drawable.effect_9, R.drawable.effect_16, R.drawable.effect_black_white_3_h, R.drawable.effect_3_h, R.drawable.effect_2_h, R.drawable.effect_ghost_wiggle,
            R.drawable.effect_come_on, R.drawable.effect_space,
            R.drawable.effect_edge_color, R.drawable.effect_cool, R.drawable.effect_magic, R.drawable.effect_mirror, R.drawable.effect_eglow, R.drawable.effect_change_color,
            R.drawable.effect_walk, R.drawable.effect_split};
    private QhEffect[] effects = {QhEffect.effectFalshWhite, QhEffect.effectSplitScreenVerGray3x1, QhEffect.effectSplitScreenVer2x1, QhEffect.effectSplitScreenVer3x1, QhEffect.effectSplitScreen2x2, QhEffect.effectSplitScreen2x3, QhEffect.effectSplitScreen3x3, QhEffect.effectSplitScreen4x4,
            QhEffect.effectSplitScreenHorGray1x3, QhEffect.effectSplitScreenHor1x3, QhEffect.effectSplitScreenHor1x2,
            QhEffect.effectSoulSwing, QhEffect.effectDryUp, QhEffect.effectStretch, QhEffect.effectBrightEdge, QhEffect.effectCoolRotation, QhEffect.effectFilmMagic, QhEffect.effectVirtualMirror, QhEffect.effectEGlow, QhEffect.effectUltimateColor, QhEffect.effectWalk, QhEffect.effectMultiScreen};
    private String[] effectNames = {"闪白", "黑白三屏(竖)", "两屏(竖)", "三屏(竖)", "四屏", "六屏", "九屏", "16屏", "黑白三屏(横)", "三屏(横)", "两屏(横)", "灵魂摆动", "燥起来", "空间隧道", "炫彩边缘", "炫酷转动",
            "魔法菲林", "虚拟镜像", "Eglow", "终极变色", "凌波微步", "动感分屏"};
    /**
     * Colors are #AARRGGBB strings for Color.parseColor; the CC prefix gives alpha 204 of 255,
     * about 80% opaque.
     */
    private String[] effectColors = {"#CCB7D62E", "#CCD6312F", "#CCF31D9A", "#CC2940DF", "#CC62CBB0", "#CCFBF10C", "#CCE39964", "#CCCA69FA", "#CC2B684C", "#CC519593",
            "#CC960767", "#CC39CF1C", "#CCE76236", "#CC2C94FF", "#CC8258FF", "#CCFFB929", "#CC777777", "#CCFFFFFF", "#CC05D1FA", "#CCF881A9", "#CC6D483D", "#CCF04E55"};
    /**
     * The first eleven effects are free and the last eleven are VIP-flagged. The flag is read on
     * press to show or hide the parent editor's VIP badge.
     */
    private boolean[] effectVip = {false, false, false, false, false, false, false, false, false, false, false, true,
            true, true, true, true, true, true, true, true, true, true};
    /**
     * Rebuilt in place by buildEffectItems; the adapter and EffectAdapterListener both index into
     * this same list by position.
     */
    ArrayList<VisualEffectCategoryBean.VisualEffectBean.ItemsBean> effectItems = new ArrayList<>();
    RecyclerView recyclerView;
    private VisualEffectCategoryAdapter effectAdapter;
    private int spanCount = 4;
    private int selectedPosition;
    private TitleBarHolder titleBarHelper;

    /**
     * Stays -1 until setClipPosition is called. With -1 no clip is loaded and currentClip stays
     * null, so a press does nothing beyond setting mActionDown.
     */
    int clipIndex = -1;
    private MediaData currentClip;

    SlideFragment timelineFragment;
    /**
     * Position the timeline is loaded at and the player seeks to when the view is created.
     */
    private long playPosition;

    private Vibrator vibrator;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static VisualEffectDialogFragment newInstance(SlideController editorFragment) {
        Bundle args = new Bundle();
        VisualEffectDialogFragment fragment = new VisualEffectDialogFragment();
        fragment.setArguments(args);
        fragment.setEditorFragment(editorFragment);
        return fragment;
    }

    public void setEditorFragment(SlideController editorFragment) {
        this.editorFragment = editorFragment;

    }

    private LinearLayoutManager layoutManager;

    /**
     * Each call rebuilds the list with one item per name. It is called from onViewCreated, so a
     * recreated view replaces the items in the same list.
     */
    private void buildEffectItems() {
        effectItems.clear();
        for (int i = 0; i < effectNames.length; i++) {
            VisualEffectCategoryBean.VisualEffectBean.ItemsBean ib = new VisualEffectCategoryBean.VisualEffectBean.ItemsBean();
            // The id is the array index as text, for example "0" for the first effect.
            ib.setId("" + i);
            ib.setName(effectNames[i]);
            ib.setDrawableId(effectDrawableIds[i]);
            ib.setQhEffect(effects[i]);
            ib.setColorId(Color.parseColor(effectColors[i]));
            ib.setVip(effectVip[i]);
            effectItems.add(ib);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_visual_effect_layout;
    }

    /**
     * Both key handlers return true for every key, consuming it.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void setHeight(int height) {
        this.selectedPosition = height;
    }

    @Override
    public int getHeight() {
        return this.selectedPosition;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The items are built before the adapter, which receives this list.
        buildEffectItems();
        vibrator = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);
        repealLayout = view.findViewById(R.id.rlRepeal);
        repealText = view.findViewById(R.id.tvRepeal);
        repealIcon = view.findViewById(R.id.ivRepeal);
        recyclerView = view.findViewById(R.id.rvEffect);
        effectAdapter = new VisualEffectCategoryAdapter(effectItems);
        recyclerView.setAdapter(effectAdapter);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Press and release on an item arrive through EffectAdapterListener, which forwards them
        // to onItemActionDown and onItemActionUp.
        effectAdapter.setListener(new EffectAdapterListener(this));

        repealLayout.setOnClickListener(new DeleteEffectClickListener(this));

        titleBarHelper = new TitleBarHolder(view);
        titleBarHelper.setTitle(ResourceUtil.getString(R.string.effect));

        View mCancelBtn = titleBarHelper.getCancelButton();
        View mApplyBtn = titleBarHelper.getConfirmButton();
        // Cancel dismisses the screen and restores the list copied below, discarding edits made
        // here; confirm keeps the live list.
        mCancelBtn.setOnClickListener(new ApplyEffectClickListener(this));
        mApplyBtn.setOnClickListener(new CancelEffectClickListener(this));
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        timelineFragment = new SlideFragment();
        timelineFragment.setContext(this.getContext());
        transaction.replace(R.id.rlZhou,timelineFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();
        List<MediaData> clips = EditorController.getInstance().getClipList();
        // An out-of-range or unset clipIndex skips loading and leaves currentClip null.
        if (clips != null && clipIndex >= 0 && clipIndex < clips.size()) {
            currentClip = clips.get(clipIndex);
            // A null clip at a valid index shows a retry toast and closes the screen before the
            // callbacks and the event bus are registered.
            if (currentClip == null) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.effect_error_retry));
                dismiss();
                return;
            }
            timelineFragment.loadClip(currentClip, playPosition);

        }
        editor_context.getInstance().addConfigsCallback(this);
        // Snapshot for cancel and for change detection. The list is new but holds the same filter
        // objects, so it records which filters were present and in what order, not their field
        // values.
        List<QhEffectFilter> effectFilterList = EditorController.getInstance().getEffect(clipIndex);
        pendingEffects.clear();
        if (effectFilterList != null) {
            for (int i = 0; i < effectFilterList.size(); i++) {
                pendingEffects.add(effectFilterList.get(i));
            }
        }

        // Requires timelineFragment, which is created above.
        updateRepealState();

        EventBusHelper.register(this);
        StatisticsHelper.logEvent(getContext(), "qhme_video_edit_effect_filter");
        // The player starts at the same position the timeline was loaded with.
        PlayerLayoutControler.getInstance().seekTo(playPosition);
    }

    /**
     * Restores the clip's filters to the snapshot. An empty snapshot clears them; otherwise the
     * live list is emptied and refilled in place, so code holding that list sees the restored
     * entries. The player and editor views are refreshed in both cases.
     */
    void applyEffects() {
        applying = true;
        if (pendingEffects != null) {
            if (pendingEffects.size() == 0) {

                EditorController.getInstance().clearEffect(clipIndex);
            } else {
                List<QhEffectFilter> orgEffectList = EditorController.getInstance().getEffect(clipIndex);
                if (orgEffectList != null) {
                    orgEffectList.clear();
                }
                for (int i = 0; i < pendingEffects.size(); i++) {
                    orgEffectList.add(pendingEffects.get(i));
                }

                // Same blank-filter updateEffect call that follows a committed press and the
                // confirm button.
                EditorController.getInstance().updateEffect(clipIndex, 0, new QhEffectFilter());
            }
            PlayerLayoutControler.getInstance().dealStartPause();
            editorFragment.refreshViews();
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    boolean applying = false;
    /**
     * Set on each press and never cleared in this class; it is only logged on release.
     */
    boolean mActionDown = false;
    List<QhEffectFilter> pendingEffects = new ArrayList<>();
    /**
     * Compares by reference: a size difference, or any position holding a different object, means
     * changed. For example, snapshot [A, B] against live [A, B, C] or [A, C] gives true, but
     * against [A, B] with A's times edited gives false. A null live list gives false.
     */
    final boolean hasEffectChanged() {
        List<QhEffectFilter> orgEffectList = EditorController.getInstance().getEffect(clipIndex);
        if (orgEffectList != null && pendingEffects != null) {
            if (orgEffectList.size() != pendingEffects.size()) {
                return true;
            }
            for (int i = 0; i < orgEffectList.size(); i++) {
                if (orgEffectList.get(i) != pendingEffects.get(i)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Opens a filter at the timeline's current time with the pressed item's effect and press
     * color; its end stays -1 until the release closes it.
     */
    public void onItemActionDown(int position, int pressColor) {
        Log.d("mtest", "onItemActionDown begin");
        boolean b;
        mActionDown = true;
        if (currentClip == null) {
            return;
        }
        long endtime = ConvertDataUtils.convertFrameIndex(currentClip.endTime);
        // Positions are compared as frame indices, and the +1 means at least one frame must remain
        // before the clip's end frame. With an end frame of 100, current frame 98 gives 99 < 100
        // and proceeds; current frame 99 gives 100 < 100 and shows the tail toast.
        long startTime = ConvertDataUtils.convertFrameIndex(currentClip.beginTime + timelineFragment.getCurrentTime()) + 1;
        b = currentClip != null && startTime < endtime;
        if (b) {
            CourseLogger.log(logTag, "19-" + logTag
                    + "-onItemActionDown-do->");
            QhEffectFilter ef = new QhEffectFilter();
            ef.effect = effectItems.get(position).getQhEffect();
            ef.color = pressColor;
            // Begin time is the clip's beginTime plus the timeline's current time, the same sum
            // used in the frame check.
            ef.beginTime = currentClip.beginTime + timelineFragment.getCurrentTime();
            ef.endTime = -1;
            // If the clip's last filter is still open (endTime -1), it is ended at the new
            // filter's begin time.
            MediaData curClip = editor_context.getInstance().getClip2(clipIndex);
            if (curClip != null && curClip.mlstEffect.size() > 0) {
                if (curClip.mlstEffect.get(curClip.mlstEffect.size() - 1).endTime == -1) {
                    curClip.mlstEffect.get(curClip.mlstEffect.size() - 1).endTime = currentClip.beginTime + timelineFragment.getCurrentTime();
                }
            }
            EditorController.getInstance().addEffect(clipIndex, ef);
            // A short 10 ms vibration gives press feedback.
            vibrator.vibrate(10);

            // dealPlayer(false) is called only when the player is not STARTED; a playing player is
            // left running.
            if (PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED) {
                timelineFragment.dealPlayer(false);
            }

        } else {
            CourseLogger.log(logTag, "19-" + logTag
                    + "-onItemActionDown-no-end->");
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.tail_cannot_add_effect));
        }
        Logger2.log("VisualEffectDialogFragment", "onItemActionDown end");
    }

    /**
     * Playback is paused before the close is posted, so the delayed close reads the end time from
     * a paused timeline.
     */
    public void onItemActionUp(int position) {
        Log.d("mtest", "  onItemActionUp  mActionDown: " + mActionDown);
        if (timelineFragment != null) {
            timelineFragment.pausePlayback();
        }
        // the effect is closed after a short delay
        ThreadUtils2.postDelayed(new ItemActionUpRunnable(this), 40);
    }

    public void onItemActionUpImpl() {
        Logger2.log("VisualEffectDialogFragment", "onItemActionUpImpl begin");
        List<MediaData> clipList = EditorController.getInstance().getClipList();

        // Runs only when a clip was loaded and clipIndex is still inside the clip list.
        if (currentClip != null && clipIndex >= 0 && clipIndex < clipList.size()) {
            List<QhEffectFilter> effectFilterList = EditorController.getInstance().getEffect(clipIndex);
            int cnt = effectFilterList.size();
            if (cnt >= 1) {
                //redefine duration range
                QhEffectFilter ef = effectFilterList.get(cnt - 1);
                // The last filter in the list is taken as the one the press opened, and it is
                // ended at the current time.
                ef.endTime = currentClip.beginTime + timelineFragment.getCurrentTime();
                long beginFrame = ConvertDataUtils.convertFrameIndex(ef.beginTime);
                long endFrame = ConvertDataUtils.convertFrameIndex(ef.endTime);
                // The filter is kept only when it covers more than one frame past its begin. For
                // example, begin frame 10 with end frame 12 is kept, but end frame 11 is removed.
                if (endFrame > beginFrame + 1) {
                    EditorController.getInstance().updateEffectCustom(clipIndex);
                    EditorController.getInstance().updateEffect(clipIndex, 0, new QhEffectFilter());
                    HashMap<String, String> param = new HashMap<>();
                    String effect = ef.effect.name();
                    try {
                        // Java always supports UTF-8, so the catch is not expected to run; the
                        // encoded name becomes the event's id.
                        effect = URLEncoder.encode(effect, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    param.put("id", effect);
                    // Duration is in the same units as beginTime and endTime.
                    param.put("duration", "" + (ef.endTime - ef.beginTime));
                    StatisticsHelper.logEvent(getContext(), "qhme_video_edit_add_effect_filter", param);
                } else {
                    // too short to keep
                    effectFilterList.remove(ef);
                }

            }
        }
        Logger2.log("VisualEffectDialogFragment", "onItemActionUpImpl end");
    }


    /**
     * Must be called before the view is created, because onViewCreated reads both values.
     */
    public void setClipPosition(int clipIndex, long playPosition) {
        this.clipIndex = clipIndex;
        this.playPosition = playPosition;
    }

    /**
     * Forwards player progress to the timeline; does nothing before the view is created.
     */
    public void updateTimelinePosition(int position, long playTime) {
        if (timelineFragment != null) {
            timelineFragment.onPlayProgress(position, playTime);
        }
    }

    /**
     * Forwards a play-state change to the timeline, if it exists.
     */
    public void refreshTimeline() {
        if (timelineFragment != null) {
            timelineFragment.onPlayStateChanged();
        }

    }


    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumNothing;
    }

    /**
     * Forwards to onVideoUpdateType, whose body is empty, so updates from the editor context cause
     * no action here.
     */
    @Override
    public void onVideoUpdated() {
        onVideoUpdateType(ConfigUpdateVideoType.enumConfigTypeEffect);
    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType configUpdateVideoType) {

    }

    /**
     * Undoes the event-bus and config-callback registrations made in onViewCreated and drops
     * messages queued on mainHandler.
     */
    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        editor_context.getInstance().removeConfigsCallback(this);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private ImageView repealIcon;
    private TextView repealText;
    private RelativeLayout repealLayout;

    /**
     * Rechecks the delete control on each EffectRefreshEvent, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.EffectRefreshEvent event) {
        updateRepealState();

    }

    /**
     * Enables the delete control only while the timeline has a selection; with none, the control
     * is disabled and its text and icon drop to 20% alpha. Must not run before onViewCreated,
     * since timelineFragment is read without a null check.
     */
    final void updateRepealState() {
        int selectedEffectIndex = timelineFragment.getSelectedEffect();

        if (repealLayout != null) {
            if (selectedEffectIndex < 0) {

                repealLayout.setEnabled(false);
                repealText.setAlpha(0.2f);
                repealIcon.setAlpha(0.2f);
            } else {
                repealLayout.setEnabled(true);
                repealText.setAlpha(1f);
                repealIcon.setAlpha(1f);
            }

        }

    }

}
