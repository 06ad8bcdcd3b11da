package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.pop.data.VolumeOpraBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.data.PIPVideoSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * 画中画二级菜单: the operations on a picture-in-picture layer. A video layer also gets speed,
 * volume, denoise and voice change; a picture layer does not.
 */
public class PIPEditPop extends LayoutPop {

    /**
     * The actions of the pop; the copy and delete buttons of the bar come as onCopy/onDelete.
     */
    public interface OnPIPEditPopListener {
        void onCopy();

        void onAnimation();

        void onEdit();

        void onMask();

        void onDelete();

        void onMix();

        void onSpeed();

        void onChromaKey();

        void onPipPanel();

        void onKeyFrame();

        void onVolume();

        void onDenoise();

        void onInflexion();

        void onPitchShift(float pitch);

        void onPopDismiss(Class cls);
    }

    private static final int ACTION_EDIT = 1;
    private static final int ACTION_ANIMATION = 2;
    private static final int ACTION_MASK = 3;
    private static final int ACTION_MIX = 4;
    private static final int ACTION_CHROMA_KEY = 5;
    private static final int ACTION_KEYFRAME = 6;
    private static final int ACTION_SPEED = 7;
    private static final int ACTION_VOLUME = 8;
    private static final int ACTION_DENOISE = 9;
    private static final int ACTION_INFLEXION = 10;

    private final List<OpraBean> options = new ArrayList<>();
    private final PIPVideoSticker sticker;
    private OnPIPEditPopListener pipListener;
    private boolean videoSelected;
    private VolumeOpraBean volumeItem;

    public PIPEditPop(Context context, PIPVideoSticker sticker) {
        super(context);
        this.sticker = sticker;
        this.videoSelected = sticker != null && !sticker.isPic();
        buildOptions();
        adapter.setItems(options);
    }

    private void buildOptions() {
        options.clear();
        addOption(R.string.edit, R.drawable.videoedit_function_subtitle_edit, ACTION_EDIT);
        addOption(R.string.animation, R.drawable.videoedit_function_animation, ACTION_ANIMATION);
        addOption(R.string.mask, R.drawable.videoedit_function_pip_mask, ACTION_MASK);
        addOption(R.string.mix, R.drawable.videoedit_function_pip_mix, ACTION_MIX);
        addOption(R.string.chroma_key, R.drawable.videoedit_function_pip_chroma, ACTION_CHROMA_KEY);
        addOption(R.string.keyframe, R.drawable.videoedit_function_keys, ACTION_KEYFRAME);
        if (videoSelected) {
            addOption(R.string.speed, R.drawable.videoedit_function_speed, ACTION_SPEED);
            volumeItem = new VolumeOpraBean();
            volumeItem.setName(ResourceUtil.getString(R.string.volume));
            volumeItem.setIcon(R.drawable.videoedit_function_volume);
            volumeItem.setEditId(ACTION_VOLUME);
            volumeItem.setVolume(sticker != null ? sticker.getVolume() : 100);
            options.add(volumeItem);
            addOption(R.string.denoise, R.drawable.videoedit_function_denoise, ACTION_DENOISE);
            addOption(R.string.change_voice, R.drawable.videoedit_function_change, ACTION_INFLEXION);
        } else {
            volumeItem = null;
        }
    }

    private void addOption(int nameRes, int iconRes, int action) {
        OpraBean bean = new OpraBean();
        bean.setName(ResourceUtil.getString(nameRes));
        bean.setIcon(iconRes);
        bean.setEditId(action);
        options.add(bean);
    }

    public void setOnPIPEditPopListener(OnPIPEditPopListener listener) {
        this.pipListener = listener;
    }

    /**
     * Switches between the video layer's and the picture layer's list of operations.
     */
    public void setVideoSelected(boolean selected) {
        if (videoSelected == selected) {
            return;
        }
        videoSelected = selected;
        buildOptions();
        adapter.setItems(options);
    }

    /**
     * Shows the layer's new volume on the volume item.
     */
    public void updateVolume(int volume) {
        if (volumeItem != null) {
            volumeItem.setVolume(volume);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onItemSelected(int position) {
        if (pipListener == null || position < 0 || position >= options.size()) {
            return;
        }
        switch (options.get(position).getEditId()) {
            case ACTION_EDIT:
                pipListener.onEdit();
                break;
            case ACTION_ANIMATION:
                pipListener.onAnimation();
                break;
            case ACTION_MASK:
                pipListener.onMask();
                break;
            case ACTION_MIX:
                pipListener.onMix();
                break;
            case ACTION_CHROMA_KEY:
                pipListener.onChromaKey();
                break;
            case ACTION_KEYFRAME:
                pipListener.onKeyFrame();
                break;
            case ACTION_SPEED:
                pipListener.onSpeed();
                break;
            case ACTION_VOLUME:
                pipListener.onVolume();
                break;
            case ACTION_DENOISE:
                pipListener.onDenoise();
                break;
            case ACTION_INFLEXION:
                pipListener.onInflexion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPopHidden() {
        if (pipListener != null) {
            pipListener.onCopy();
        }
    }

    @Override
    public void onPopShown() {
        if (pipListener != null) {
            pipListener.onDelete();
        }
    }

    @Override
    protected void onAfterClose() {
        super.onAfterClose();
        if (pipListener != null) {
            pipListener.onPopDismiss(PIPEditPop.class);
        }
        if (listener != null) {
            listener.videoDismiss(PIPEditPop.class);
        }
    }
}
