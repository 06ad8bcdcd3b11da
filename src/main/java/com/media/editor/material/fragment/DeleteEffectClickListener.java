/*
 * Click handler for the delete control. It removes the filter selected on the timeline from the
 * clip's live effect list and logs a statistics event with the effect's name and length. It then
 * resets the selection, refreshes the player and rechecks the delete control's enabled state.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.HashMap;
import java.util.List;

class DeleteEffectClickListener implements View.OnClickListener {
    final VisualEffectDialogFragment owner;

    DeleteEffectClickListener(VisualEffectDialogFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View view) {
        int selectedIndex = owner.timelineFragment.getSelectedEffect();
        // A negative index means nothing is selected, and a toast is shown instead.
        if (selectedIndex >= 0) {
            List<QhEffectFilter> effectFilterList = EditorController.getInstance().getEffect(owner.clipIndex);
            // If the selection points past the end of the list, nothing happens, not even a toast.
            if (effectFilterList != null && effectFilterList.size() > owner.timelineFragment.getSelectedEffect()) {
                QhEffectFilter currentEffectFilter = effectFilterList.get(owner.timelineFragment.getSelectedEffect());
                HashMap<String, String> param = new HashMap<>();
                String effect = currentEffectFilter.effect.name();
                param.put("id", effect);
                // Duration is endTime minus beginTime; for example, begin 1200 and end 3000 give
                // "1800".
                param.put("duration", "" + (currentEffectFilter.endTime - currentEffectFilter.beginTime));
                StatisticsHelper.logEvent(owner.getContext(), "qhme_video_edit_delete_effect_filter", param);
                EditorController.getInstance().removeEffect(owner.clipIndex, currentEffectFilter);

                // The selection is reset before updateRepealState reads it.
                owner.timelineFragment.resetSelection();
                PlayerLayoutControler.getInstance().refresh();
                owner.updateRepealState();
            }

        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_effect_delete));
        }

    }
}
