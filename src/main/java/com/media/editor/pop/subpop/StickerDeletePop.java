/*
 * Shows a single delete option for a sticker and reports its use to a DeleteListener. A tap on it
 * hides the pop, then calls onDelete and, when MediaApplication.isOverSea() is false, logs the
 * first sticker delete statistic. Closing the pop later calls onDismiss.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.EditorStats;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class StickerDeletePop extends LayoutPop {

    // 素材选项集合
    private List<OpraBean> options;
    private DeleteListener deleteListener;

    /**
     * Callbacks supplied by the caller: onDelete fires on the delete tap, and onDismiss fires
     * after the pop closes.
     */
    public interface DeleteListener {
        void onDelete();

        void onDismiss();
    }

    public StickerDeletePop(Context context) {
        super(context);
        initItems();
        adapter.setItems(options);
    }

    private void initItems() {
        options = new ArrayList<OpraBean>();
        OpraBean bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.delete));
        bean.setIcon(R.drawable.video_delete_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.STICKER_DETETE);
        options.add(bean);
    }

    @Override
    protected void onItemSelected(int position) {
        if (OnEditPopListener.EDIT_TYPE.STICKER_DETETE == options.get(position).getType()) {
            // The pop is hidden before onDelete runs. The statistic is sent only when a listener
            // exists to receive the delete.
            hide();
            if (deleteListener != null) {
                deleteListener.onDelete();
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), EditorStats.stickerDeleteActions[0]);
                }
            }
        }
    }

    @Override
    public void onPopHidden() {

    }

    @Override
    public void onPopShown() {

    }

    @Override
    protected void onAfterClose() {
        // Base close handling runs first, then the listener hears about the dismissal. With no
        // listener set, the close passes silently.
        super.onAfterClose();
        if (deleteListener != null) {
            deleteListener.onDismiss();
        }
    }

    public void setListener(DeleteListener listener) {
        this.deleteListener = listener;
    }
}
