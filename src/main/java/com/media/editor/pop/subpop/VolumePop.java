/*
 * Shows one volume option backed by a VolumeOpraBean and lets callers update the displayed level.
 * The level starts at 20, and setVolume changes it and republishes the list so the adapter
 * redraws.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.pop.data.VolumeOpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class VolumePop extends LayoutPop {

    // 素材选项集合
    private List<OpraBean> options;

    public VolumePop(Context context) {
        super(context);
        initItems();
        adapter.setItems(options);
        backButton.setImageResource(R.drawable.back_second_selector);
    }

    private void initItems() {
        options = new ArrayList<OpraBean>();
        // A VolumeOpraBean is created here so that the later casts on the VIDEO_AUDIO_VOLUME entry
        // hold.
        OpraBean bean = new VolumeOpraBean();
        bean.setName(ResourceUtil.getString(R.string.volume));
        ((VolumeOpraBean) bean).setVolume(20);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_VOLUME);
        options.add(bean);
    }

    /**
     * Accepts 0 to 100 inclusive. Any other value, such as 150 or -1, is ignored with no change.
     * Only entries typed VIDEO_AUDIO_VOLUME are updated, and the list is pushed to the adapter
     * once for each matching entry.
     */
    public void setVolume(int volume) {
        if (volume <= 100 && volume >= 0) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getType() == OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_VOLUME) {
                    ((VolumeOpraBean) options.get(i)).setVolume(volume);
                    adapter.setItems(options);
                }
            }
        }
    }

    @Override
    protected void onItemSelected(int position) {
        if (OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_VOLUME == options.get(position).getType()) {

        } else if (OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_DELIVER == options.get(position).getType()) {

        }
    }

    @Override
    public void onPopHidden() {

    }

    @Override
    public void onPopShown() {

    }

}
