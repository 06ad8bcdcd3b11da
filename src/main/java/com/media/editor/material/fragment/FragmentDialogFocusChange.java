/*
 * Shows a focus-change picker: a horizontal list of eleven fixed movement items and an intensity
 * seek bar, while the player loops over one time section of a media item. onViewCreated reads a
 * serialized FocusChangeBean from the arguments and copies its section bounds and previous choice
 * into fields. It registers this fragment as the time listener, builds the item list, and wires
 * the title bar, list and seek bar to listener objects. It then preselects either the default item
 * or the saved one. onTimeChanged keeps playback looping inside the section, and onDestroy
 * unregisters the listener and returns the player to whole-timeline playback.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.FocusChangeAdapter;
import com.media.editor.material.bean.FocusChangeItemBean;
import com.media.editor.material.bean.FocusModelEnum;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.vue.internal.data.ConfigsCallback;

import common.ThreadUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements TimeListener so that the FrameSlideListener carried in the bean can push playback
 * times into onTimeChanged.
 */
public class FragmentDialogFocusChange extends MaterialFragmentBase implements TimeListener {
    private final String tag = "FragmentDialogFocusChange";

    private RecyclerView recyclerView;
    com.media.editor.material.adpter.FocusChangeAdapter adapter;
    List<FocusChangeItemBean> items;
    FocusChangeItemBean selectedItem;
    FragmentDialogFocusChange.OnFocusSelectedListener focusListener;
    private com.media.editor.material.helper.TitleBarHolder titleBar;
    /**
     * Adapter position clicked when no saved type exists; position 0 holds the NORMAL item.
     */
    private int defaultIndex = 0;
    private int maxIntensity = 10;
    private SeekBar seekBar;
    /**
     * The initial and saved pairs both start as copies of the bean's values; -1 means no earlier
     * choice.
     */
    int initialFocusType = -1;
    int initialFocusIntensity = 0;
    /**
     * The saved pair is what notifySelectionChanged reports to the listener.
     */
    int savedFocusType = -1;
    int savedFocusIntensity = 0;
    /** Intensity of the current drag; IntensitySeekListener applies it to the item on the next touch. */
    int currentFocusIntensity = 0;
    com.media.editor.material.helper.SeekBarProgressHolder levelPanel;
    private FocusChangeBean focusBean;
    private int mediaIndex;
    /**
     * Section bounds, in player time, used both to loop playback and to set the player's section
     * length.
     */
    private long startTime;
    private long endTime;
    public interface OnFocusSelectedListener {
        void onFocusSelected(int focusType, int intensity);
    }

    /**
     * Stores the bean under the key "FocusChangeBean", which onViewCreated reads back; the bean
     * and its listener field travel inside the Bundle as a Serializable.
     */
    public static FragmentDialogFocusChange newInstance(FocusChangeBean focusBean) {
        Bundle args = new Bundle();
        args.putSerializable("FocusChangeBean", focusBean);
        FragmentDialogFocusChange fragment = new FragmentDialogFocusChange();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries the section bounds, the media index, the frame listener and the previous choice. If
     * saveFocusType is never set it stays 0, not -1, so the default-selection branch is skipped
     * and the item with id 0 is looked up instead.
     */
    public static class FocusChangeBean implements Serializable {
        
        /** 开始时间 */
        private long startTime;
        /** 结束时间 */
        private long endTime;
        /** 当前时间的资源 */
        private int mediaIndex;
        /** 设置 Player 播放回退 */
        private FrameSlideListener setPlayerChange;
        /** 设置之前选中的 焦点切换资源 */
        private int saveFocusType;
        /** 设置之前选中的 焦点切换强度 */
        private int saveFocusIntensity;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public FrameSlideListener getSetPlayerChange() {
            return setPlayerChange;
        }

        public void setSetPlayerChange(FrameSlideListener setPlayerChange) {
            this.setPlayerChange = setPlayerChange;
        }

        public int getSaveFocusType() {
            return saveFocusType;
        }

        public void setSaveFocusType(int saveFocusType) {
            this.saveFocusType = saveFocusType;
        }

        public int getSaveFocusIntensity() {
            return saveFocusIntensity;
        }

        public void setSaveFocusIntensity(int saveFocusIntensity) {
            this.saveFocusIntensity = saveFocusIntensity;
        }

        public int getMediaIndex() {
            return mediaIndex;
        }

        public void setMediaIndex(int mediaIndex) {
            this.mediaIndex = mediaIndex;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_focus_change;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The save-draft control is hidden only when the dialog is not full screen.
        if(!fullScreen) {
            EditFragment.setSaveDraftVisible(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        // Without arguments the hosting activity is finished and no further setup runs.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        focusBean = (FocusChangeBean) getArguments().getSerializable("FocusChangeBean");
        // With a null bean every field keeps its default: times 0, media index 0, and type -1, so
        // the default item gets clicked.
        if(focusBean != null) {
            // Registers this fragment for time updates; the bean's listener must be non-null here.
            focusBean.getSetPlayerChange().onFrameChanged(this);
            startTime =  focusBean.getStartTime();
            endTime = focusBean.getEndTime();
            savedFocusType = focusBean.getSaveFocusType();
            savedFocusIntensity = focusBean.getSaveFocusIntensity();
            initialFocusType = focusBean.getSaveFocusType();
            initialFocusIntensity = focusBean.getSaveFocusIntensity();
            mediaIndex = focusBean.getMediaIndex();
        }
        // The items must exist before setupRecyclerView builds the adapter from them.
        initFocusItems();
        seekBar = view.findViewById(R.id.seekBar);
        recyclerView = view.findViewById(R.id.rv);
        titleBar = new com.media.editor.material.helper.TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.focus_change));
        // Both the panel and its maximum use 10, so the intensity ranges from 0 to 10.
        levelPanel = new com.media.editor.material.helper.SeekBarProgressHolder(view, 10);
        levelPanel.setTransparencyText(ResourceUtil.getString(R.string.focus_change_level));
        levelPanel.setMaxProgress(10);
        setupRecyclerView();
        setCancelableOutside(true);
        titleBar.getCancelButton().setOnClickListener(new com.media.editor.material.fragment.ConfirmClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new com.media.editor.material.fragment.KenBurnsSelectListener(this));
        levelPanel.setSeekBarOnChangeListener(new com.media.editor.material.fragment.IntensitySeekListener(this));

        // 初始选择
        if (savedFocusType == -1) {
            // Clicks position 0, the NORMAL item.
            adapter.dispatchClick(defaultIndex);
        } else {
            // Restores the earlier choice; the saved intensity overwrites the item's built-in
            // default.
            selectedItem = findItemById(savedFocusType);
            if (selectedItem != null) {
                selectedItem.setFocusIntensity(savedFocusIntensity);
                int sortId = selectedItem.getSortId();
                // sortId serves as the adapter position because items are added in sortId order. A
                // saved MOVE_UP has sortId 3, and 3 < 11, so position 3 is clicked. A saved NORMAL
                // item has sortId 0 and fails the > 0 test, so no click is dispatched.
                if (sortId > 0 && sortId < items.size()) {
                    adapter.dispatchClick(sortId);
                }
            }
        }
        // Runs in both branches, so with no saved type the bar shows the bean's intensity, or 0
        // when there is no bean.
        levelPanel.restoreProgress(savedFocusIntensity);
    }

    /**
     * 初始化焦点切换数据
     */
    private void initFocusItems() {
        // The list order must match each item's sortId, since onViewCreated clicks by sortId.
        // Default intensities are 0 for NORMAL, 3 for near and far, and 2 for each directional
        // move.
        items = new ArrayList<>();
        FocusChangeItemBean zeroItem = new FocusChangeItemBean();
        zeroItem.setId(FocusModelEnum.NORMAL.getId());
        zeroItem.setFocusIntensity(0);
        zeroItem.setResId(R.drawable.videoedit_common_none);
        zeroItem.setSortId(0);
        items.add(zeroItem);

        FocusChangeItemBean moveNear = new FocusChangeItemBean();
        moveNear.setId(FocusModelEnum.MOVE_NEAR.getId());
        moveNear.setFocusIntensity(3);
        moveNear.setResId(R.drawable.videoedit_function_main_zoom_further);
        moveNear.setSortId(1);
        items.add(moveNear);

        FocusChangeItemBean moveFar = new FocusChangeItemBean();
        moveFar.setId(FocusModelEnum.MOVE_FAR.getId());
        moveFar.setFocusIntensity(3);
        moveFar.setResId(R.drawable.videoedit_function_main_zoom_closer);
        moveFar.setSortId(2);
        items.add(moveFar);

        FocusChangeItemBean moveUp = new FocusChangeItemBean();
        moveUp.setId(FocusModelEnum.MOVE_UP.getId());
        moveUp.setFocusIntensity(2);
        moveUp.setResId(R.drawable.videoedit_function_main_zoom_up);
        moveUp.setSortId(3);
        items.add(moveUp);

        FocusChangeItemBean moveDown = new FocusChangeItemBean();
        moveDown.setId(FocusModelEnum.MOVE_DOWN.getId());
        moveDown.setFocusIntensity(2);
        moveDown.setResId(R.drawable.videoedit_function_main_zoom_down);
        moveDown.setSortId(4);
        items.add(moveDown);

        FocusChangeItemBean moveLeft = new FocusChangeItemBean();
        moveLeft.setId(FocusModelEnum.MOVE_LEFT.getId());
        moveLeft.setFocusIntensity(2);
        moveLeft.setResId(R.drawable.videoedit_function_main_zoom_left);
        moveLeft.setSortId(5);
        items.add(moveLeft);

        FocusChangeItemBean moveRight = new FocusChangeItemBean();
        moveRight.setId(FocusModelEnum.MOVE_RIGHT.getId());
        moveRight.setFocusIntensity(2);
        moveRight.setResId(R.drawable.videoedit_function_main_zoom_right);
        moveRight.setSortId(6);
        items.add(moveRight);

        FocusChangeItemBean moveRightUp = new FocusChangeItemBean();
        moveRightUp.setId(FocusModelEnum.MOVE_RIGHT_UP.getId());
        moveRightUp.setFocusIntensity(2);
        moveRightUp.setResId(R.drawable.videoedit_function_main_zoom_right_up);
        moveRightUp.setSortId(7);
        items.add(moveRightUp);

        FocusChangeItemBean moveLeftDown = new FocusChangeItemBean();
        moveLeftDown.setId(FocusModelEnum.MOVE_LEFT_DOWN.getId());
        moveLeftDown.setFocusIntensity(2);
        moveLeftDown.setResId(R.drawable.videoedit_function_main_zoom_left_down);
        moveLeftDown.setSortId(8);
        items.add(moveLeftDown);

        FocusChangeItemBean moveLeftUp = new FocusChangeItemBean();
        moveLeftUp.setId(FocusModelEnum.MOVE_LEFT_UP.getId());
        moveLeftUp.setFocusIntensity(2);
        moveLeftUp.setResId(R.drawable.videoedit_function_main_zoom_left_up);
        moveLeftUp.setSortId(9);
        items.add(moveLeftUp);

        FocusChangeItemBean moveRightDown = new FocusChangeItemBean();
        moveRightDown.setId(FocusModelEnum.MOVE_RIGHT_DOWN.getId());
        moveRightDown.setFocusIntensity(2);
        moveRightDown.setResId(R.drawable.videoedit_function_main_zoom_right_down);
        moveRightDown.setSortId(10);
        items.add(moveRightDown);
    }

    private void setupRecyclerView() {
        // The layout manager is built from the application context, not the fragment's context.
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FocusChangeAdapter(items);
        recyclerView.setAdapter(adapter);
        // 设置点击事件
        adapter.setClickListener(new com.media.editor.material.fragment.FocusChangeItemListener(this));
    }

    /**
     * Only the selected flags are cleared; the adapter is not told to redraw here.
     */
    public void clearSelection() {
        if (items != null) {
            for (FocusChangeItemBean item : items) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Returns the first item with a matching id, or null when nothing matches or the list has not
     * been built.
     */
    private FocusChangeItemBean findItemById(int id) {
        if (items == null || items.size() <= 0) {
            return null;
        }
        for (FocusChangeItemBean item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    private FocusChangeItemBean findItemBySortId(int sortId) {
        if (items == null || items.size() <= 0) {
            return null;
        }
        for (FocusChangeItemBean item : items) {
            if (item.getSortId() == sortId) {
                return item;
            }
        }
        return null;
    }

    /**
     * 设置焦点切换选择监听
     */
    public void setFocusSelectedListener(int focusType, FragmentDialogFocusChange.OnFocusSelectedListener listener) {
        // Only the listener is kept, replacing any earlier one; notifySelectionChanged calls it.
        this.focusListener = listener;
    }

    /**
     * 更新当前时间, 在这里重新开始播放对应播放区
     */
    @Override
    public void onTimeChanged(long time) {
        // The last reported time is kept so that onDestroy can leave the player at that position.
        playTime = time;
        // Restarts the loop once playback comes within 120 of endTime, or when the time is exactly
        // -1000. For example, with start 1000 and end 5000, a time of 4880 seeks to 1120 and posts
        // PlayerStartTask after 300.
        if(time >= (endTime - 120) || time == -1000) {
            PlayerLayoutControler.getInstance().seekTo(startTime + 120);
            ThreadUtils2.postDelayed(new com.media.editor.material.fragment.PlayerStartTask(this), 300);
        }
    }

    /**
     * Package-level entry point to startSectionPlayback for helper objects in this package.
     */
    final void restartPlayback() {
        startSectionPlayback();
    }

    /**
     * Clears queued seeks, selects the media item and starts play, then limits the player to the
     * section. The right time becomes the section length, for example 5000 - 1000 = 4000, cast to
     * int.
     */
    private void startSectionPlayback() {
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().setCurrentPlayIndex(mediaIndex);
        PlayerLayoutControler.getInstance().dealStartPlay();
        PlayerLayoutControler.getInstance().setPlaySectionVideo(true);
        PlayerLayoutControler.getInstance().setRightTime((int) (endTime - startTime));
        PlayerLayoutControler.getInstance().setVideoStartTime(startTime);
    }
    private long playTime;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the editor's configs callback by passing null.
        editor_context.getInstance().addConfigsCallback((ConfigsCallback) null);
        // Unregisters this fragment from the frame listener registered in onViewCreated, when a
        // bean was given there.
        if (focusBean != null) {
            focusBean.getSetPlayerChange().onFrameChanged(null);
        }
        // Pauses and leaves section mode. The right time is then restored to the full duration,
        // and the start time to the last time seen in onTimeChanged.
        PlayerLayoutControler.getInstance().dealStartPause();
        PlayerLayoutControler.getInstance().setPlaySectionVideo(false);
        PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        PlayerLayoutControler.getInstance().setVideoStartTime(playTime);
    }

    /**
     * Records a checkpoint, then reports the saved type and intensity rather than the current
     * ones. It finally posts EditorPlayTask through ThreadUtils2, so that task runs after this
     * call returns.
     */
    final void notifySelectionChanged() {
        editor_context.getInstance().checkPoint(this.tag, "selChange");
        if(focusListener != null) {
            focusListener.onFocusSelected(savedFocusType, savedFocusIntensity);
        }
        ThreadUtils2.post(new com.media.editor.material.fragment.EditorPlayTask(this));
    }
}
