/*
 * Builds the row of edit actions for one media item, choosing the set from its MediaData: an
 * interlude item gets only a color entry, a tail item gets delete and edit, and any other item
 * gets the general list, with speed, reverse and AI subtitle added only when their conditions
 * hold. The constructor builds the list, then sizes the adapter to fit it on screen. A click
 * becomes one listener call, chosen by the clicked entry's edit type, passing the item's volume or
 * pitch where needed. Closing the pop notifies the listener and dismisses any child popups.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.OpraAdapter;
import com.media.editor.pop.popup.ExtraPopup;
import com.media.editor.pop.popup.PlayerController;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.pop.data.VolumeOpraBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop listing the edit operations available for a video clip.
 */
public class VideoEditPop extends LayoutPop {
    /**
     * Entries in display order; click positions index into it, and setMode clears and refills this
     * same list rather than replacing it.
     */
    private List<OpraBean> options ;
    private int selectedIndex;
    private VolumeOpraBean dataStore;
    private int mode;
    private int pendingMode;
    /**
     * Child popups that several click branches and releasePopups dismiss only when they are
     * showing; either may be null.
     */
    private PlayerController subPopup;
    private ExtraPopup extraPopup;

    /**
     * Replaceable through setMediaData; buildOptions reads its style, path and type, and clicks
     * read its volume and pitch shift.
     */
    MediaData mediaData;

    /**
     * Order matters: buildOptions must fill options before the count goes to setFitToScreen and
     * the list to setItems; for a tail item, for example, the count passed is 2.
     */
    public VideoEditPop(Context context, MediaData mediaData,int selectedIndex) {
        super(context);
        this.selectedIndex = selectedIndex;
        this.mediaData = mediaData;
        options = new ArrayList<>();
        buildOptions();
        adapter.setFitToScreen(options.size(),true);
        adapter.setItems(options);

    }
    /**
     * Supplies an EditBarPop as the adapter for this pop, and the constructor's setFitToScreen and
     * setItems calls then configure it.
     */
    @Override
    public OpraAdapter createAdapter() {
        return new EditBarPop(context);
    }

    /**
     * Appends to options without clearing it, so callers must clear first, as setMode does. The
     * first matching case returns early, so interlude is checked before tail, and only the general
     * case reaches the conditional entries. Example: an item of type TYPE_VIDEO with no AI
     * subtitle and the cloud check false gives filter, huazhi, animation, edit, speed, reverse,
     * freeze, focus change, cut, volume, change voice and voice separation, twelve entries.
     */
    private void buildOptions(){
        boolean isColor = false ;
        if(mediaData != null && MediaStyle.interlude == mediaData.mediaStyle){
            isColor = true ;
        }
        if(isColor){
            OpraBean bean = new OpraBean();
            bean.setName(ResourceUtil.getString(R.string.color));
            bean.setIcon(R.drawable.videoedit_function_subtitle_color);
            bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_COLOR_EDIT);
            options.add(bean);
            return;
        }

        boolean isTail = false ;
        // Reading mediaStyle throws NullPointerException when mediaData is null; the catch prints
        // the stack trace and leaves isTail false, so a null item falls through to the general
        // list.
        try {
            CourseLogger.log("wjw02","190423p-VideoEditPop-construct-mMediaData.mediaStyle->"+mediaData.mediaStyle);
            if(MediaStyle.tail == mediaData.mediaStyle){
                isTail = true ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isTail){
            OpraBean bean = new OpraBean();
            bean.setName(ResourceUtil.getString(R.string.delete));
            bean.setIcon(R.drawable.videoedit_function_music_delete);
            bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_DELETE);
            options.add(bean);

            bean = new OpraBean();
            bean.setName(ResourceUtil.getString(R.string.edit));
            bean.setIcon(R.drawable.videoedit_function_subtitle_edit);
            bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_TAIL_EDIT);
            options.add(bean);
            return;
        }

        OpraBean bean = new OpraBean();

        bean.setName(ResourceUtil.getString(R.string.filter));
        bean.setIcon(R.drawable.videoedit_function_main_filter);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_LUT);
        options.add(bean);
        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.huazhi));
        bean.setIcon(R.drawable.videoedit_function_main_quality);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_ADJUST);
        options.add(bean);
        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.video_anim));
        bean.setIcon(R.drawable.videoedit_function_animation);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_ANIM);
        // An item whose path contains the substring silence still gets its animation entry, but
        // disabled; onItemViewClicked ignores clicks on disabled entries.
        if(mediaData != null && !TextUtils.isEmpty(mediaData.path) && mediaData.path.contains("silence")){
            bean.setEnabled(false);
        }
        options.add(bean);
        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.edit));
        bean.setIcon(R.drawable.videoedit_function_main_adjust);
        bean.setType(OnEditPopListener.EDIT_TYPE.BottomMain_videoEdit);
        options.add(bean);

        // speed and reverse only for media types 0 and 2
        if(mediaData!=null && (mediaData.type== MediaData.TYPE_VIDEO || mediaData.type== 2)) {
            bean = new OpraBean();
            bean.setName(ResourceUtil.getString(R.string.speed));
            bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE);
            bean.setIcon(R.drawable.videoedit_function_speed);
            options.add(bean);

            bean = new OpraBean();
            bean.setName(ResourceUtil.getString(R.string.reverse));
            bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_REVERSE);
            bean.setIcon(R.drawable.videoedit_function_reverse);
            options.add(bean);

        }

        // Added when the item already has AI subtitles or CloudConfig.isIflytekUsed returns true
        // for the application; mediaData must be non-null in either case.
        if(mediaData != null && (mediaData.hasAISubtitle()
                    ||CloudConfig.isIflytekUsed(MediaApplication.getInstance()))) {
            bean = new OpraBean();
            bean.setName(ResourceUtil.getString(R.string.voice_subtitle));
            bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_AISUBTITLE);
            bean.setIcon(R.drawable.videoedit_function_secondary_transformation);
            // Highlight is set on this entry and on the freeze entry only; how a highlighted entry
            // looks is left to the adapter.
            bean.setHighlight(true);
            options.add(bean);
        }
        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.freeze));
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_SILENCEFRAME);
        bean.setIcon(R.drawable.videoedit_function_freeze);
        bean.setHighlight(true);
        options.add(bean);
        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.focus_change));
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_FOCUS_CHANGE);
        bean.setIcon(R.drawable.videoedit_function_secondary_kenburns);
        options.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.cut));
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_SPLIT);
        bean.setIcon(R.drawable.videoedit_function_music_cut);
        options.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.volume));
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_VOLUME);
        bean.setIcon(R.drawable.videoedit_function_volume);
        options.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.change_voice));
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_INFLEXION);
        bean.setIcon(R.drawable.videoedit_function_change);
        options.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.voice_separation));
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_SEPARATION);
        bean.setIcon(R.drawable.videoedit_function_secondary_extract);
        options.add(bean);

    }

    /**
     * Ignores the click unless a listener is set, the position lies in 0..size-1 and the entry is
     * enabled; then exactly one branch runs, keyed by the entry's edit type. Example: in the tail
     * list, position 1 holds VIDEO_TAIL_EDIT and calls videoTailEdit.
     */
    @Override
    protected void onItemViewClicked(int position, View view) {
        if (listener != null && options !=null && options.size()>position&&position>=0&&options.get(position).isEnabled()) {
            if (OnEditPopListener.EDIT_TYPE.VIDEO_COPY == options.get(position).getType()){
                listener.videoCopy();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_COLOR_EDIT == options.get(position).getType()){
                listener.videoBeautify(mediaData);
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_DELETE == options.get(position).getType()){
                listener.videoDelete();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_TAIL_EDIT == options.get(position).getType()){
                listener.videoTailEdit();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_VOLUME == options.get(position).getType()) {
                listener.videoVolume(mediaData.volume);
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_INFLEXION == options.get(position).getType()) {
                CourseLogger.log("wjw02","190423p-VideoEditPop-onClickItem-mMediaData.pitchshift->"+mediaData.pitchshift);
                listener.videoInflexion(mediaData.pitchshift,mediaData.volume);
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE == options.get(position).getType()) {
                listener.videoSpeed();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_REVERSE == options.get(position).getType()) {
                listener.videoReverse();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_FOCUS_CHANGE == options.get(position).getType()) {
                listener.videoKenBurns();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_TEXIAO == options.get(position).getType()) {
                listener.videoAudioEffect();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_SPLIT == options.get(position).getType()) {
                listener.videoSplit();
            }

            else if (OnEditPopListener.EDIT_TYPE.VIDEO_LUT == options.get(position).getType()) {
                // VIDEO_LUT, the filter entry, opens the primary panel, while VIDEO_ADJUST further
                // down opens the secondary one.
                listener.openAudioPanelPrimary();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_ANIM == options.get(position).getType()) {
                listener.videoAnim();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_ADJUST == options.get(position).getType()) {
                listener.openAudioPanelSecondary();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_AISUBTITLE == options.get(position).getType()){
                // This is the only branch that forwards the clicked view to the listener.
                listener.videoAiSubtitle(view);
            }
            else if (OnEditPopListener.EDIT_TYPE.BottomMain_HuaMian == options.get(position).getType()){
                listener.showThirdLevelPop();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_SEPARATION == options.get(position).getType()){
                listener.videoSeparateAudio();
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_SILENCEFRAME == options.get(position).getType()){
                listener.videoSilenceFrame();
            }
            else if (OnEditPopListener.EDIT_TYPE.BottomMain_videoEdit == options.get(position).getType()){
                // The edit entry of the general list lands here, unlike the tail list's edit
                // entry, which uses VIDEO_TAIL_EDIT.
                listener.videoClipEdit();
            }

            else if (OnEditPopListener.EDIT_TYPE.VIDEO_TRIM == options.get(position).getType()) {
                if (listener != null) {
                    listener.timeEdit();
                }
            }
            else if (OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE == options.get(position).getType()) {
                // Opens a new RotatePop first, then dismisses subPopup if it exists and is
                // showing.
                final RotatePop rotatePop = new RotatePop(context);
                rotatePop.show();
                if (subPopup != null && subPopup.isShowing()) {
                    subPopup.dismiss();
                }
            }
           else if (OnEditPopListener.EDIT_TYPE.VIDEO_RELETIVE == options.get(position).getType() ||
                    OnEditPopListener.EDIT_TYPE.VIDEO_STYLE == options.get(position).getType()) {
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_SPEED == options.get(position).getType()) {
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO == options.get(position).getType()) {
                // Opens a new VolumePop first, then dismisses subPopup if it exists and is
                // showing.
                final VolumePop volumePop = new VolumePop(context);
                volumePop.show();
                if (subPopup != null && subPopup.isShowing()) {
                    subPopup.dismiss();
                }
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_LEFT == options.get(position).getType()) {
                if (listener != null) {
                    listener.videoMoveLeft();
                }

                if (subPopup != null && subPopup.isShowing()) {
                    subPopup.dismiss();
                }

            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_RIGHT == options.get(position).getType()) {
                if (listener != null) {
                    listener.videoMoveRight();
                }
                if (subPopup != null && subPopup.isShowing()) {
                    subPopup.dismiss();
                }
            }
        }
    }

    @Override
    protected void onItemSelected(int position) {
        super.onItemViewClicked(position, view);
    }

    @Override
    public void onPopHidden() {
        if (listener != null&&options!=null) {
            listener.videoCopy();
        }
    }

    @Override
    public void onPopShown() {
        if(listener != null && options != null){
            editor_context.getInstance().markUndoTime();
            editor_context.getInstance().monitorUndoRedo(false,true);
            listener.videoDelete();
            editor_context.getInstance().redoFromTime("VideoEditPop-onClickDelete", new long[0]);
            editor_context.getInstance().monitorUndoRedo(true,true);
            editor_context.getInstance().commitUndoRedo();
        }
    }

    /**
     * Only stores the item; the option list keeps its old entries until setMode rebuilds it, so
     * call setMode afterwards to have the new style, path and type take effect.
     */
    public void setMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    /**
     * When an adapter exists, rebuilds options in place and then notifies the adapter; the clear
     * is needed because buildOptions appends, and without it every entry would appear twice.
     */
    public void setMode(int mode) {
        this.mode = mode;
        pendingMode = pendingMode;
        if (adapter != null) {
            options.clear();
            buildOptions();
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        if (dataStore == null) {
            return;
        }
        this.selectedIndex = selectedIndex;
        dataStore.setVolume(selectedIndex);
        adapter.setItems(options);
    }

    @Override
    protected void onAfterClose() {
        // Runs the base close handling first, then tells the listener which pop class closed, and
        // finally dismisses any child popups.
        super.onAfterClose();
        if (listener != null) {
            listener.videoDismiss(VideoEditPop.class);
        }
        releasePopups();

    }

    /**
     * Each popup is dismissed only when it exists and is showing, so calling this again after both
     * are closed does nothing.
     */
    private void releasePopups() {
        if (subPopup != null && subPopup.isShowing()) {
            subPopup.dismiss();
        }

        if (extraPopup != null && extraPopup.isShowing()) {
            extraPopup.dismiss();
        }
    }


    /**
     * find the index of the given edit type EDIT_TYPE
     *
     * @return index of type, if not found, will be -1
     */
    public int indexOfType(OnEditPopListener.EDIT_TYPE type) {
        // Scans from index 0 and returns the first match, so with duplicate types the lowest index
        // wins; null entries are skipped. Example: in the tail list, VIDEO_TAIL_EDIT gives 1 and
        // VIDEO_LUT gives -1.
        if (this.options == null || this.options.size() == 0 || type == null) {
            return -1;
        }
        for (int i = 0; i < this.options.size(); i++) {
            OpraBean bean = this.options.get(i);
            if (bean != null && type == bean.getType()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * return the item view for the given index, or null without a list view
     */
    public View getItemView(int index) {
        // getChildAt counts only the child views currently attached to the list view, so the index
        // is relative to those children rather than to options, and it returns null when the index
        // is outside that range.
        if (recyclerView != null) {
            return recyclerView.getChildAt(index);
        }

        return null;
    }

}
