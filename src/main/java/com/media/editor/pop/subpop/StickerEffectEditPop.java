package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效贴纸二级菜单: edit the selected effect sticker; the bar's delete button removes it.
 */
public class StickerEffectEditPop extends LayoutPop {

    public interface OnEffectEditListener {
        void onEdit(int stickerIndex);

        void onDelete(int stickerIndex);

        void onShow();

        void onDismiss();
    }

    private final List<OpraBean> options = new ArrayList<>();
    private OnEffectEditListener effectListener;
    private int stickerIndex = -1;

    public StickerEffectEditPop(Context context) {
        super(context);
        OpraBean edit = new OpraBean();
        edit.setName(ResourceUtil.getString(R.string.edit));
        edit.setIcon(R.drawable.videoedit_function_subtitle_edit);
        options.add(edit);
        adapter.setItems(options);
    }

    public void setStickerIndex(int index) {
        this.stickerIndex = index;
    }

    public void setOnEffectEditListener(OnEffectEditListener listener) {
        this.effectListener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (effectListener != null) {
            effectListener.onShow();
        }
    }

    @Override
    protected void onItemSelected(int position) {
        if (effectListener != null) {
            effectListener.onEdit(stickerIndex);
        }
    }

    @Override
    public void onPopHidden() {
    }

    @Override
    public void onPopShown() {
        if (effectListener != null) {
            effectListener.onDelete(stickerIndex);
        }
    }

    @Override
    protected void onAfterClose() {
        super.onAfterClose();
        if (effectListener != null) {
            effectListener.onDismiss();
        }
        if (listener != null) {
            listener.videoDismiss(StickerEffectEditPop.class);
        }
    }
}
