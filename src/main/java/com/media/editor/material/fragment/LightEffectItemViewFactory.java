/*
 * Inflates one item card per call and fills it from the loaded effect list with thumbnail, title,
 * VIP tag visibility and a download hint shown only while the item's status is NONE. Group 0,
 * groups beyond the list, null beans and out-of-range positions get the inflated layout with no
 * data.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.view.ProgressWheel;
import com.media.editor.view.cardrecycle.CardScrollUpView;
import com.media.editor.vip.VipManager;

import java.util.List;

/**
 * Builds item views; group is the group index (1-based, 0 is "none") and position is the item index inside
 * that group.
 */
class LightEffectItemViewFactory implements CardScrollUpView.ItemViewFactory {
    final LightEffectFragment fragment;
    final List items;

    LightEffectItemViewFactory(LightEffectFragment fragment, List list) {
        this.fragment = fragment;
        this.items = list;
    }

    @Override
    public View createItemView(int group, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) this.fragment.inflater.inflate(R.layout.light_effect_cardrv_item, null);
        // Group 0 is the "none" group and has no items, so its card stays empty and untagged.
        if (group > 0) {
            // The upper bound allows group == size because of the 1-based offset.
            if (group <= this.items.size()) {
                LightEffectBean typeBean = (LightEffectBean) this.items.get(group - 1);
                ImageView ivBg;
                TextView tvTilte;
                ImageView downloadHintIcon;
                ProgressWheel progressWheel;
                ImageView vipTagIcon;
                if (typeBean != null) {
                    List<LightEffectBean.ListBean> childList = typeBean.getList();
                    // Positions outside the child list leave the card blank but still tagged,
                    // rather than throwing.
                    if (childList != null && position >= 0 && position < childList.size()) {
                        LightEffectBean.ListBean itemBean = childList.get(position);
                        if (itemBean == null) {
                            // A null child returns here, so its card carries no tag.
                            return relativeLayout;
                        }
                        ivBg = (ImageView) relativeLayout.findViewById(R.id.ivBg);
                        tvTilte = (TextView) relativeLayout.findViewById(R.id.tvTilte);
                        downloadHintIcon = (ImageView) relativeLayout.findViewById(R.id.ivDownload);
                        progressWheel = relativeLayout.findViewById(R.id.progressWheel);
                        vipTagIcon = (ImageView) relativeLayout.findViewById(R.id.vip_tag);
                        ImageUtils.loadImage(this.fragment.context, itemBean.getThumb(), ivBg);
                        VipManager.getInstance().setVipVisibilityByType(vipTagIcon, itemBean.getVip());
                        tvTilte.setText(itemBean.getTitle());
                        // Only NONE shows the download icon; DOWNLOADING and LOADED hide it,
                        // matching onItemClick, which starts a download only for NONE.
                        if (itemBean.getDownloadStatus() == DownloadStatus.NONE) {
                            downloadHintIcon.setVisibility(View.VISIBLE);
                        } else {
                            downloadHintIcon.setVisibility(View.GONE);
                        }
                    }
                }
                // The tag is the position inside the group, not an index across groups.
                relativeLayout.setTag(position);
            }
        }
        return relativeLayout;
    }
}
