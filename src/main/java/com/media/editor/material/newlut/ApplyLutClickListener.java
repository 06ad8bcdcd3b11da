/*
 * Applies the chosen filter's intensity when the apply control is tapped. It takes the target LUT,
 * shows a select-filter toast if that LUT is null, has an empty path or has a path ending in
 * none.lut, and otherwise sends the intensity as a whole-number percent to the fragment's listener
 * together with the current clip and the select-all state.
 */
package com.media.editor.material.newlut;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.vue.configs.QhLut;

class ApplyLutClickListener implements View.OnClickListener {
    final NewLutFragment owner;

    ApplyLutClickListener(NewLutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored completely, and not even the toast is shown.
        if (owner.listener != null) {
            QhLut curDataLut = owner.getTargetLut(true);
            if (curDataLut != null && !TextUtils.isEmpty(curDataLut.sLutPath) && !curDataLut.sLutPath.endsWith("none.lut")) {
                // Inside a MeihuaFragment this filter panel (its lutFragment) is switched to
                // select-all for the filter key, so the level below applies to every clip.
                if (owner.getParentFragment() != null && owner.getParentFragment() instanceof MeihuaFragment
                        && ((MeihuaFragment) owner.getParentFragment()).bottomFragment != null) {
                    owner.setCurSelectAll(true, "filterkey");
                }

                // Scales by 100 and truncates, e.g. an intensity of 0.756 gives level 75.
                int level = (int) (curDataLut.dbLutIntensity * 100);
                owner.listener.onIntensityChanged(owner.currentClip, level, owner.curSelectAll, false, owner, 1);
            } else {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_filter));
            }
        }
    }
}
