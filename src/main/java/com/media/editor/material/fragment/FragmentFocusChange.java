/*
 * Lets the user pick one of eleven focus modes and an intensity from 0 to 10 for a single media
 * clip while the player loops that clip's section. newInstance packs a FocusChangeBean into the
 * arguments. onViewCreated reads it back, builds the item list, and wires the RecyclerView
 * adapter, the title-bar buttons and the seek bar through listener classes that each hold this
 * fragment. It then preselects either the first item or the saved mode. The bean's
 * FrameSlideListener is handed this fragment, so onTimeChanged receives player positions and seeks
 * back near the section start as the end approaches. onAttach, onDetach and onDestroy take over
 * the shared PlayerLayoutControler singleton and EditFragment key handling, then return them to
 * full-clip state.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.FocusChangeAdapter;
import com.media.editor.material.bean.FocusChangeItemBean;
import com.media.editor.material.bean.FocusModelEnum;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.vue.internal.data.ConfigsCallback;

import common.ThreadUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements KeyEventListener so that key events from EditFragment reach this panel while it is
 * attached, and TimeListener so the player can report playback positions to it.
 */
public class FragmentFocusChange extends BaseEditFragment implements KeyEventListener, TimeListener {

    private TitleBarHolder titleBarHelper;
    private RelativeLayout contentLayout;

    private RecyclerView recyclerView;
    /**
     * Holds whatever setHeight stores; getHeight returns the same value unchanged.
     */
    private int selectedPosition;

    SeekBarLayoutView seekBarLayout;
    FocusChangeItemBean selectedItem;

    /**
     * Index of the clip that applyPlaybackSettings passes to setCurrentPlayIndex before starting
     * playback.
     */
    private int mediaIndex;

    /**
     * Section bounds copied from the bean. onTimeChanged loops playback between them, and
     * applyPlaybackSettings uses their difference as the player's right time.
     */
    private long startTime;
    private long endTime;
    /**
     * Last position reported to onTimeChanged; onDestroy hands it to the player as the video start
     * time once section playback is switched off.
     */
    private long playPosition;
    SelectionListener selectionListener;
    private FocusChangeBean focusChangeBean;

    /**
     * A value of -1 means no mode was saved, which makes onViewCreated select list position 0. The
     * saved pair is what notifySelectionChanged reports. The initial pair keeps the bean's values
     * exactly as first read.
     */
    int savedFocusType;
    int savedFocusIntensity;
    int initialFocusType;
    int initialFocusIntensity;
    FocusChangeAdapter adapter;
    List<FocusChangeItemBean> itemList;

    /**
     * Intensity range; of the two, only maxIntensity is applied, as the seek bar maximum.
     */
    private int minIntensity;
    private int maxIntensity;
    private final String logTag;

    /**
     * The bean travels through the Bundle as a Serializable under the key FocusChangeBean, the
     * same key onViewCreated reads it back with.
     */
    public static FragmentFocusChange newInstance(FocusChangeBean focusChangeBean) {
        Bundle args = new Bundle();
        args.putSerializable("FocusChangeBean", focusChangeBean);
        FragmentFocusChange fragment = new FragmentFocusChange();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentFocusChange() {
        minIntensity = 0;
        maxIntensity = 10;
        logTag = "FragmentDialogFocusChange";
        savedFocusType = -1;
        savedFocusIntensity = 0;
        initialFocusType = -1;
        initialFocusIntensity = 0;
    }

    /**
     * Carries the clip section, the saved mode and intensity, the clip index, and the listener
     * through which player time changes are routed to the fragment.
     */
    public static class FocusChangeBean implements Serializable {
        private long startTime;
        private long endTime;
        private FrameSlideListener setPlayerChange;
        private int saveFocusType;
        private int saveFocusIntensity;
        private int mediaIndex;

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

    /**
     * Hides the player's own play controls and registers for key events from EditFragment;
     * onDetach undoes both steps in the same order.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PlayerLayoutControler.getInstance().hidePlayControlLayout();
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        EditFragment.removeOnKeyDownListener(this);
    }

    @Override
    public void setHeight(int height) {
        this.selectedPosition = height;
    }

    @Override
    public int getHeight() {
        return this.selectedPosition;
    }

    /**
     * Returning true for every key code consumes all key-down and key-up events while the panel is
     * attached.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_focus_change;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Hides the save-draft control and sets the player progress bars state before the
        // arguments are read.
        EditFragment.setSaveDraftVisible(false);
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        // Without arguments there is nothing to edit, so the host activity is finished and no
        // views are wired.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        } else {
            this.focusChangeBean = (FocusChangeBean) getArguments().getSerializable("FocusChangeBean");
            if (this.focusChangeBean != null) {
                // Registers this fragment with the bean's listener so that onTimeChanged starts
                // receiving positions; onDestroy passes null to the same call.
                this.focusChangeBean.getSetPlayerChange().onFrameChanged(this);
                this.startTime = this.focusChangeBean.getStartTime();
                this.endTime = this.focusChangeBean.getEndTime();
                this.savedFocusType = this.focusChangeBean.getSaveFocusType();
                this.savedFocusIntensity = this.focusChangeBean.getSaveFocusIntensity();
                this.initialFocusType = this.focusChangeBean.getSaveFocusType();
                this.initialFocusIntensity = this.focusChangeBean.getSaveFocusIntensity();
                this.mediaIndex = this.focusChangeBean.getMediaIndex();
            }
        }

        // The items must exist before initRecyclerView hands itemList to the adapter, and before
        // findItemById is used below.
        buildFocusItems();

        this.contentLayout = view.findViewById(R.id.rlContent);
        this.seekBarLayout = view.findViewById(R.id.seekBarLayout);
        this.recyclerView = view.findViewById(R.id.rv);
        this.titleBarHelper = new TitleBarHolder(view);
        this.titleBarHelper.setTitle(ResourceUtil.getString(R.string.focus_change));
        // The seek bar therefore runs from 0 to maxIntensity, which is 10.
        this.seekBarLayout.setSeekBarMax(this.maxIntensity);
        initRecyclerView();


        titleBarHelper.getCancelButton().setOnClickListener(new FocusChangeCancelClickListener(
                this
        ));
        this.titleBarHelper.getConfirmButton().setOnClickListener(new FocusChangeConfirmClickListener(this));

        this.seekBarLayout.setSeekBarListener(new FocusChangeSeekBarListener(this));
        // With no saved mode, dispatching a click on position 0 selects the first item as if the
        // user had tapped it.
        if (this.savedFocusType == -1) {
            this.adapter.dispatchClick(0);
        } else {
            // With a saved mode, the matching item gets the saved intensity and its position is
            // clicked. Only sortIds 1 to 10 lead to a click, so an id matching sortId 0, or
            // matching no item, selects nothing. For example, a saved MOVE_UP id finds the item
            // with sortId 3, which takes the saved intensity, and then position 3 is clicked.
            this.selectedItem = findItemById(this.savedFocusType);
            if (this.selectedItem != null) {
                this.selectedItem.setFocusIntensity(this.savedFocusIntensity);
                int sortId = this.selectedItem.getSortId();
                if (sortId > 0 && sortId < this.itemList.size()) {
                    this.adapter.dispatchClick(sortId);
                }
            }
        }
    }



    /**
     * Builds eleven items in display order, each with a sortId equal to its list index (0 to 10).
     * Each item has a mode id from FocusModelEnum, an icon and a default intensity: 0 for NORMAL,
     * 3 for MOVE_NEAR and MOVE_FAR, and 2 for the other eight.
     */
    private void buildFocusItems() {
        this.itemList = new ArrayList();
        FocusChangeItemBean item_0 = new FocusChangeItemBean();
        item_0.setId(FocusModelEnum.NORMAL.getId());
        item_0.setFocusIntensity(0);
        item_0.setResId(R.drawable.videoedit_common_none);
        item_0.setSortId(0);
        this.itemList.add(item_0);
        FocusChangeItemBean item_1 = new FocusChangeItemBean();
        item_1.setId(FocusModelEnum.MOVE_NEAR.getId());
        item_1.setFocusIntensity(3);
        item_1.setResId(R.drawable.videoedit_function_main_zoom_further);
        item_1.setSortId(1);
        this.itemList.add(item_1);
        FocusChangeItemBean item_2 = new FocusChangeItemBean();
        item_2.setId(FocusModelEnum.MOVE_FAR.getId());
        item_2.setFocusIntensity(3);
        item_2.setResId(R.drawable.videoedit_function_main_zoom_closer);
        item_2.setSortId(2);
        this.itemList.add(item_2);
        FocusChangeItemBean item_3 = new FocusChangeItemBean();
        item_3.setId(FocusModelEnum.MOVE_UP.getId());
        item_3.setFocusIntensity(2);
        item_3.setResId(R.drawable.videoedit_function_main_zoom_up);
        item_3.setSortId(3);
        this.itemList.add(item_3);
        FocusChangeItemBean item_4 = new FocusChangeItemBean();
        item_4.setId(FocusModelEnum.MOVE_DOWN.getId());
        item_4.setFocusIntensity(2);
        item_4.setResId(R.drawable.videoedit_function_main_zoom_down);
        item_4.setSortId(4);
        this.itemList.add(item_4);
        FocusChangeItemBean item_5 = new FocusChangeItemBean();
        item_5.setId(FocusModelEnum.MOVE_LEFT.getId());
        item_5.setFocusIntensity(2);
        item_5.setResId(R.drawable.videoedit_function_main_zoom_left);
        item_5.setSortId(5);
        this.itemList.add(item_5);
        FocusChangeItemBean item_6 = new FocusChangeItemBean();
        item_6.setId(FocusModelEnum.MOVE_RIGHT.getId());
        item_6.setFocusIntensity(2);
        item_6.setResId(R.drawable.videoedit_function_main_zoom_right);
        item_6.setSortId(6);
        this.itemList.add(item_6);
        FocusChangeItemBean item_7 = new FocusChangeItemBean();
        item_7.setId(FocusModelEnum.MOVE_RIGHT_UP.getId());
        item_7.setFocusIntensity(2);
        item_7.setResId(R.drawable.videoedit_function_main_zoom_right_up);
        item_7.setSortId(7);
        this.itemList.add(item_7);
        FocusChangeItemBean item_8 = new FocusChangeItemBean();
        item_8.setId(FocusModelEnum.MOVE_LEFT_DOWN.getId());
        item_8.setFocusIntensity(2);
        item_8.setResId(R.drawable.videoedit_function_main_zoom_left_down);
        item_8.setSortId(8);
        this.itemList.add(item_8);
        FocusChangeItemBean item_9 = new FocusChangeItemBean();
        item_9.setId(FocusModelEnum.MOVE_LEFT_UP.getId());
        item_9.setFocusIntensity(2);
        item_9.setResId(R.drawable.videoedit_function_main_zoom_left_up);
        item_9.setSortId(9);
        this.itemList.add(item_9);
        FocusChangeItemBean item_10 = new FocusChangeItemBean();
        item_10.setId(FocusModelEnum.MOVE_RIGHT_DOWN.getId());
        item_10.setFocusIntensity(2);
        item_10.setResId(R.drawable.videoedit_function_main_zoom_right_down);
        item_10.setSortId(10);
        this.itemList.add(item_10);
    }

    /**
     * Sets up a horizontal list backed by itemList; item taps go to a FocusChangeItemClickListener
     * that holds this fragment.
     */
    private void initRecyclerView() {
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new FocusChangeAdapter(this.itemList);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setClickListener(new FocusChangeItemClickListener(this));
    }

    /**
     * Unselects every item; does nothing if buildFocusItems has not yet run.
     */
    public void clearSelection() {
        if (this.itemList != null) {
            for (FocusChangeItemBean item : this.itemList) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Linear scan that returns the first item with a matching mode id, or null when the list is
     * empty or nothing matches.
     */
    private FocusChangeItemBean findItemById(int id) {
        if (this.itemList != null && this.itemList.size() > 0) {
            for (FocusChangeItemBean item : this.itemList) {
                if (item.getId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same scan keyed by sortId; because sortIds equal list positions, sortId 4 returns the fifth
     * item.
     */
    private FocusChangeItemBean findItemBySortId(int sortId) {
        if (this.itemList != null && this.itemList.size() > 0) {
            for (FocusChangeItemBean item : this.itemList) {
                if (item.getSortId() == sortId) {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Stores the listener that notifySelectionChanged calls with the saved mode and intensity.
     */
    public void setSelectionListener(int size, SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }


    /**
     * Called with each player position. A position within 120 of endTime, or exactly -1000, seeks
     * to startTime+120 and posts a replay task to run after 300. For example, with startTime 1000
     * and endTime 6000, position 5890 triggers a seek to 1120, while position 5870 does not.
     */
    @Override
    public void onTimeChanged(long position) {
        this.playPosition = position;
        // Loop the section: jump back to the start when the end is reached
        if (position >= this.endTime - 120 || position == -1000) {
            PlayerLayoutControler.getInstance().seekTo(this.startTime + 120);
            ThreadUtils2.postDelayed(new FocusChangeReplayTask(
                    this), 300);
        }
    }

    /**
     * Entry point for starting or restarting section playback; it delegates to
     * applyPlaybackSettings.
     */
    final void startPlayback() {
        applyPlaybackSettings();
    }

    /**
     * Apply playback configuration
     */
    private void applyPlaybackSettings() {
        // Clears queued seeks, selects the clip, starts play, and then restricts playback to the
        // section. The right time is the section length, so a section from 1000 to 6000 gives
        // 5000.
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().setCurrentPlayIndex(this.mediaIndex);
        PlayerLayoutControler.getInstance().dealStartPlay();
        PlayerLayoutControler.getInstance().setPlaySectionVideo(true);
        PlayerLayoutControler.getInstance().setRightTime((int) (this.endTime - this.startTime));
        PlayerLayoutControler.getInstance().setVideoStartTime(this.startTime);
    }

    /**
     * Reverses the section setup. It clears the configs callback, detaches from the bean's
     * listener, pauses and ends section play. It then restores the full duration as the right time
     * and sets the start time to the last reported position.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        editor_context.getInstance().addConfigsCallback((ConfigsCallback) null);
        if (this.focusChangeBean != null) {
            this.focusChangeBean.getSetPlayerChange().onFrameChanged(null);
        }
        PlayerLayoutControler.getInstance().dealStartPause();
        PlayerLayoutControler.getInstance().setPlaySectionVideo(false);
        PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        PlayerLayoutControler.getInstance().setVideoStartTime(this.playPosition);
    }

    /**
     * Logs a checkpoint, reports the saved mode and intensity to the selection listener if one is
     * set, then posts a FocusChangeSelectionTask that holds this fragment.
     */
    final void notifySelectionChanged() {
        editor_context.getInstance().checkPoint(this.logTag, "selChange");
        if (this.selectionListener != null) {
            this.selectionListener.onSelected(this.savedFocusType, this.savedFocusIntensity);
        }
        ThreadUtils2.post(new FocusChangeSelectionTask(this));
    }

    /**
     * Receives a mode id and an intensity each time notifySelectionChanged runs.
     */
    public interface SelectionListener {
        void onSelected(int focusType, int focusIntensity);
    }
}
