/*
 * Builds the edit bar for a subtitle or word-art sticker and forwards taps to a
 * StickerEditCallback. The constructor and setEditType both map a type name to SUBTITLE_TYPE,
 * rebuild the entries with buildOptions and give them to an EditBarPop adapter sized to fit. Each
 * entry carries an id from the inner EDIT_TYPE enum, and onItemSelected compares that id to pick
 * the callback method, with every call gated by ClickThrottle. The callback must be set through
 * setCallback before taps have any effect.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.EditorStats;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OpraAdapter;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class StickerTextEditPop extends LayoutPop {

    private StickerEditCallback callback;

    /**
     * Rebuilds the bar for a new type name. An empty name or the subtitle name gives NORMAL, the
     * word-art name gives WORDART, and any other string stays NORMAL. With no adapter yet, nothing
     * changes.
     */
    public void setEditType(String type, boolean hasTime) {
        if (adapter == null) {
            return;
        }
        SUBTITLE_TYPE subType = SUBTITLE_TYPE.NORMAL;
        if (TextUtils.isEmpty(type)) {

            subType = SUBTITLE_TYPE.NORMAL;
        } else if (type.equals(SubtitleEditTypeEnum.SUBTITLE.getName())) {

            subType = SUBTITLE_TYPE.NORMAL;
        } else if (type.equals(SubtitleEditTypeEnum.WORDART.getName())) {

            subType = SUBTITLE_TYPE.WORDART;
        }
        buildOptions(subType, hasTime);
        adapter.setFitToScreen(items.size(), true);
        adapter.setItems(items);
    }

    /**
     * Each constant's id equals its position, 0 to 11, and entries are matched on that id. The
     * no-argument constructor would leave id at 0. setId changes the constant itself, so the
     * change is seen wherever that constant is used.
     */
    enum EDIT_TYPE {
        STICKER_COPY(0), STICKER_DETETE(1), STICKER_EDTI(2), STICKER_TYPEFACE(3), STICKER_COLOR(4),
        STICKER_OUTLINE(5), STICKER_PROJECTION(6), STICKER_EFFECT(7), STICKER_STYLE(8),
        STICKER_ART_STYLE(9), STICKER_BACKGROUND(10), STICKER_TTS(11);
        private int id;

        EDIT_TYPE() {
        }

        EDIT_TYPE(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public enum SUBTITLE_TYPE {
        NORMAL, WORDART
    }
    public StickerTextEditPop(Context context, String type, boolean hasTime) {
        super(context);
        SUBTITLE_TYPE subType = SUBTITLE_TYPE.NORMAL;
        if (TextUtils.isEmpty(type)) {

            subType = SUBTITLE_TYPE.NORMAL;
        } else if (type.equals(SubtitleEditTypeEnum.SUBTITLE.getName())) {

            subType = SUBTITLE_TYPE.NORMAL;
        } else if (type.equals(SubtitleEditTypeEnum.WORDART.getName())) {

            subType = SUBTITLE_TYPE.WORDART;
        }
        buildOptions(subType, hasTime);
        adapter.setFitToScreen(items.size(), true);
        adapter.setItems(items);
    }

    private List<OpraBean> items;

    @Override
    public OpraAdapter createAdapter() {
        return new EditBarPop(context);
    }

    /**
     * Edit always comes first. The TTS entry follows only outside overseas builds while
     * EditFragment.isFirst is true. Word art adds typeface and art style, and hasTime adds
     * animation. For example, word art with time in an overseas build gives four entries: edit,
     * typeface, art style, animation. A normal subtitle without time there gives only edit.
     */
    private void buildOptions(SUBTITLE_TYPE type, boolean hasTime) {
        items = new ArrayList<OpraBean>();
        OpraBean editBean;
        editBean = new OpraBean();
        editBean.setEditId(EDIT_TYPE.STICKER_EDTI.getId());
        editBean.setName(ResourceUtil.getString(R.string.edit));
        editBean.setIcon(R.drawable.videoedit_function_subtitle_edit);
        if (!MediaApplication.isOverSea()) {
            editBean.setStatEvent(
                    getStringOrEmpty(EditorStats.subtitleEditActions, 2));
        }
        items.add(editBean);

        if (!MediaApplication.isOverSea()) {
            boolean firstRun = EditFragment.isFirst;
            // Reading the subtitle aloud is offered while the speech engine speaks the language
            // (TtsInitListener clears isFirst when it does not).
            if (firstRun) {
                OpraBean ttsBean = new OpraBean();
                ttsBean.setEditId(EDIT_TYPE.STICKER_TTS.getId());
                ttsBean.setName(ResourceUtil.getString(R.string.subtitle_tts));
                ttsBean.setIcon(R.drawable.videoedit_function_subtitle_edit);
                items.add(ttsBean);
            }
        }

        if (type == SUBTITLE_TYPE.WORDART) {
            OpraBean fontBean = new OpraBean();
            fontBean.setEditId(EDIT_TYPE.STICKER_TYPEFACE.getId());
            fontBean.setName(ResourceUtil.getString(R.string.typeface));
            fontBean.setIcon(R.drawable.videoedit_function_subtitle_typeface);
            // Unlike the edit and animation entries, the typeface and art-style entries get their
            // statistics name in overseas builds too.
            fontBean.setStatEvent(getStringOrEmpty(EditorStats.subtitleEditActions, 3));
            items.add(fontBean);
            // 艺术字样式
            OpraBean styleBean = new OpraBean();
            styleBean.setEditId(EDIT_TYPE.STICKER_ART_STYLE.getId());
            styleBean.setName(ResourceUtil.getString(R.string.style));
            styleBean.setIcon(R.drawable.videoedit_function_subtitle_style);
            styleBean.setStatEvent(getStringOrEmpty(EditorStats.subtitleEditActions, 3));
            items.add(styleBean);
        }

        if (hasTime) {
            OpraBean animBean = new OpraBean();
            animBean.setEditId(EDIT_TYPE.STICKER_EFFECT.getId());
            animBean.setName(ResourceUtil.getString(R.string.animation));
            animBean.setIcon(R.drawable.videoedit_function_subtitle_motion);
            if (!MediaApplication.isOverSea()) {
                animBean.setStatEvent(getStringOrEmpty(EditorStats.subtitleEditActions, 3));
            }
            items.add(animBean);
        }
    }

    @Override
    protected void onItemSelected(int position) {
        // Without a callback a tap is ignored, including the statistics event.
        if (callback == null) {
            return;
        }

        if (EDIT_TYPE.STICKER_EDTI.getId() == items.get(position).getEditId()) {
            // Every branch asks ClickThrottle first, so rapid repeated taps reach the callback at
            // most as often as the throttle allows.
            if (ClickThrottle.getInstance().canClick()) {
                callback.onEdit();
            }
        } else if (EDIT_TYPE.STICKER_STYLE.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onStyle();
            }
        } else if (EDIT_TYPE.STICKER_COPY.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onCopy();
            }
        } else if (EDIT_TYPE.STICKER_DETETE.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                // The bar is hidden before the callback deletes the sticker.
                hide();
                callback.onDelete();
            }
        }

        else if (EDIT_TYPE.STICKER_TYPEFACE.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onTypeface();
            }
        } else if (EDIT_TYPE.STICKER_COLOR.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onColor();
            }
        } else if (EDIT_TYPE.STICKER_OUTLINE.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onOutline();
            }
        } else if (EDIT_TYPE.STICKER_PROJECTION.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onProjection();
            }
        } else if (EDIT_TYPE.STICKER_EFFECT.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onEffect();
            }
        }

        // 艺术字样式
        else if (EDIT_TYPE.STICKER_ART_STYLE.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onArtStyle();
            }
        } else if (EDIT_TYPE.STICKER_BACKGROUND.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onBackground();
            }
        } else if (EDIT_TYPE.STICKER_TTS.getId() == items.get(position).getEditId()) {
            if (ClickThrottle.getInstance().canClick()) {
                callback.onTts();
            }
        }

        // Reported even when the throttle rejected the click.
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), items.get(position).getStatEvent());
    }

    @Override
    public void onPopHidden() {
        if (callback == null) {
            return;
        }
        callback.onCopy();
    }

    @Override
    public void onPopShown() {
        if (callback == null) {
            return;
        }
        // Runs the delete sequence: hide the bar, then tell the callback to delete.
        hide();
        callback.onDelete();

    }

    @Override
    protected void onAfterClose() {
        super.onAfterClose();
        // Closing is reported through listener, not callback, with this class so the listener can
        // tell which pop closed.
        if (listener != null) {
            listener.videoDismiss(StickerTextEditPop.class);
        }
    }

    public void setCallback(StickerEditCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the actions chosen in the bar; each accepted tap calls at most one of these
     * methods.
     */
    public interface StickerEditCallback {
        public void onEdit();

        public void onStyle();

        public void onExtraAction();

        public void onDelete();

        public void onCopy();

        public void onTypeface();

        public void onColor();

        public void onOutline();

        public void onProjection();

        public void onEffect();

        public void onArtStyle();

        public void onBackground();

        public void onTts();
    }
}
