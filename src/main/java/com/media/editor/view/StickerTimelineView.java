package com.media.editor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.editor.R;

/**
 * 编辑页底部的功能菜单（剪辑、文字、音乐、贴纸、画中画、滤镜、背景、裁剪……）：把菜单放进编辑栏容器
 * （R.id.llEditBar），点击转给 StickerViewListener。
 * updateState(clickable, canCrop) enables the items for the content at the playhead; clear() greys out
 * everything except adding media while the project has no clips; refresh()/reset() bring the menu back.
 */
public class StickerTimelineView implements View.OnClickListener {
    public interface StickerViewListener {
        void onClipEdit();

        void onSubtitleEdit();

        void onSubtitleAdd();

        void onSoundAdd();

        void onPipAdd();

        void onRecordClick();

        void onDoodleClick();

        void onDecorateClick();

        void onVoiceClick();

        void onMusicClick();

        void onAudioSwitch();

        void onFilterClick();

        void onBackgroundVideoClick();

        void onBackgroundClick();

        void onBackgroundPhotoClick();

        void onCropClick();

        void onBeautyClick();

        void onDubbingClick();
    }

    private static final int[] ITEM_IDS = {
            R.id.edit_bar_clip,
            R.id.edit_bar_subtitle_edit,
            R.id.edit_bar_subtitle_add,
            R.id.edit_bar_sound,
            R.id.edit_bar_pip,
            R.id.edit_bar_record,
            R.id.edit_bar_doodle,
            R.id.edit_bar_decorate,
            R.id.edit_bar_voice,
            R.id.edit_bar_music,
            R.id.edit_bar_audio_switch,
            R.id.edit_bar_filter,
            R.id.edit_bar_bg_video,
            R.id.edit_bar_background,
            R.id.edit_bar_bg_photo,
            R.id.edit_bar_crop,
            R.id.edit_bar_beauty,
            R.id.edit_bar_dubbing
    };

    private final StickerViewListener listener;
    private final View menu;
    private boolean cleared;

    public StickerTimelineView(Context context, View editBar, StickerViewListener listener) {
        this.listener = listener;
        if (editBar instanceof ViewGroup) {
            menu = LayoutInflater.from(context).inflate(R.layout.view_edit_bar_menu, (ViewGroup) editBar, false);
            ((ViewGroup) editBar).addView(menu);
        } else {
            menu = null;
        }
        for (int id : ITEM_IDS) {
            View item = find(id);
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
    }

    private View find(int id) {
        return menu == null ? null : menu.findViewById(id);
    }

    private void setItemEnabled(int id, boolean enabled) {
        View item = find(id);
        if (item != null) {
            item.setEnabled(enabled);
            item.setAlpha(enabled ? 1f : 0.35f);
        }
    }

    /**
     * @param clickable whether the audio items may be used at the playhead
     * @param canCrop   whether the clip at the playhead can be cropped
     */
    public void updateState(boolean clickable, boolean canCrop) {
        if (cleared) {
            return;
        }
        setItemEnabled(R.id.edit_bar_music, clickable);
        setItemEnabled(R.id.edit_bar_sound, clickable);
        setItemEnabled(R.id.edit_bar_record, clickable);
        setItemEnabled(R.id.edit_bar_voice, clickable);
        setItemEnabled(R.id.edit_bar_dubbing, clickable);
        setItemEnabled(R.id.edit_bar_audio_switch, clickable);
        setItemEnabled(R.id.edit_bar_crop, canCrop);
    }

    /** no clips: only adding media stays usable */
    public void clear() {
        cleared = true;
        for (int id : ITEM_IDS) {
            setItemEnabled(id, id == R.id.edit_bar_clip);
        }
    }

    public void refresh() {
        cleared = false;
        for (int id : ITEM_IDS) {
            setItemEnabled(id, true);
        }
    }

    /** back to the main menu, scrolled to the start */
    public void reset() {
        refresh();
        if (menu != null) {
            menu.scrollTo(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null || !v.isEnabled()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.edit_bar_clip) {
            listener.onClipEdit();
        } else if (id == R.id.edit_bar_subtitle_edit) {
            listener.onSubtitleEdit();
        } else if (id == R.id.edit_bar_subtitle_add) {
            listener.onSubtitleAdd();
        } else if (id == R.id.edit_bar_sound) {
            listener.onSoundAdd();
        } else if (id == R.id.edit_bar_pip) {
            listener.onPipAdd();
        } else if (id == R.id.edit_bar_record) {
            listener.onRecordClick();
        } else if (id == R.id.edit_bar_doodle) {
            listener.onDoodleClick();
        } else if (id == R.id.edit_bar_decorate) {
            listener.onDecorateClick();
        } else if (id == R.id.edit_bar_voice) {
            listener.onVoiceClick();
        } else if (id == R.id.edit_bar_music) {
            listener.onMusicClick();
        } else if (id == R.id.edit_bar_audio_switch) {
            listener.onAudioSwitch();
        } else if (id == R.id.edit_bar_filter) {
            listener.onFilterClick();
        } else if (id == R.id.edit_bar_bg_video) {
            listener.onBackgroundVideoClick();
        } else if (id == R.id.edit_bar_background) {
            listener.onBackgroundClick();
        } else if (id == R.id.edit_bar_bg_photo) {
            listener.onBackgroundPhotoClick();
        } else if (id == R.id.edit_bar_crop) {
            listener.onCropClick();
        } else if (id == R.id.edit_bar_beauty) {
            listener.onBeautyClick();
        } else if (id == R.id.edit_bar_dubbing) {
            listener.onDubbingClick();
        }
    }
}
