/*
 * Horizontal list of picture-in-picture mix choices. Each bound cell shows the bean's drawable,
 * its localized name and a VIP badge, with edge margins that pad the first and last items. Clicks
 * go through PIPSettingMixClickListener, which reads and writes the package-visible
 * itemClickListener, mixListener and selectedPosition fields here. Selection state therefore lives
 * on this adapter but is changed by that listener.
 */
package com.media.editor.material.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.PIPSettingMixBean;
import com.media.editor.material.fragment.PipMixFragment;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.vip.VipManager;

import java.util.ArrayList;
import java.util.List;

public class PIPSettingMixAdapter extends BaseSubtitleAdapter {
    private final String logTag = "PIPSettingMixItemAdapter";
    private List<PIPSettingMixBean.MixBean> items;
    private boolean selectable = false;
    /**
     * Position of the last mix handed to mixListener. The value -1 matches no position, so the
     * first tap always counts as a change.
     */
    public int selectedPosition = -1;

    /**
     * Must be set before a tap on any position other than selectedPosition, because the click
     * listener calls it without checking for null.
     */
    public void setMixListener(PipMixFragment mixListener) {
        this.mixListener = mixListener;
    }

    PipMixFragment mixListener;

    /**
     * A null list is replaced by an empty one, and the same reference is passed to the base
     * class's setItems.
     */
    public PIPSettingMixAdapter(List<PIPSettingMixBean.MixBean> items) {
        if (items == null) {
            items = new ArrayList<PIPSettingMixBean.MixBean>();
        }
        this.items = items;
        super.setItems(items);
    }

    public PIPSettingMixAdapter setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_pip_setting_mix, viewGroup, false);
        return new MixViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int position) {
        // Positions outside the list leave the recycled cell showing its previous contents.
        if (items.size() > 0 && items.size() > position) {
            PIPSettingMixBean.MixBean bean = items.get(position);
            ImageUtils.loadResourceImageWithPlaceholder(MediaApplication.getAppContext(), bean.getDrawableId(), ((MixViewHolder) u).imageView, R.drawable.material_item_default);
            ((MixViewHolder) u).nameView.setText(items.get(position).localLanguageName);
            ((MixViewHolder) u).itemLayout.setOnClickListener(new PIPSettingMixClickListener(this, position, bean));


            RecyclerView.LayoutParams rlLayoutParams = (RecyclerView.LayoutParams) ((MixViewHolder) u).itemLayout.getLayoutParams();
            // The last item gets 12dp on the right, the first 8dp and the others 1dp. Because last
            // is checked before first, a single-item list gets 12dp.
            if (position == items.size() - 1) {
                rlLayoutParams.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 12.0f);
            } else if (position == 0) {
                rlLayoutParams.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 8.0f);
            } else {
                rlLayoutParams.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 1.0f);
            }

            // Only the first item is indented 12dp on the left. The rest are reset to 0 because
            // recycled views keep their old margin.
            if (position == 0) {
                rlLayoutParams.leftMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 12.0f);
            } else {
                rlLayoutParams.leftMargin = 0;
            }
            ((MixViewHolder) u).itemLayout.setLayoutParams(rlLayoutParams);

            VipManager.getInstance().setVipVisibility(((MixViewHolder) u).vipTag, bean.isVip());
        }


    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Notified of every tap, including a repeat tap on the already selected position.
     */
    OnItemSelectedListener itemClickListener;

    public void setItemClickListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches the cell's child views once per inflated cell, so binding does not repeat the
     * lookups.
     */
    public class MixViewHolder extends BaseSubtitleViewHolder {
        public RelativeLayout itemLayout;
        public RelativeLayout backgroundLayout;
        public ImageView imageView;
        public FrameLayout selectedLayout;
        public TextView nameView;
        private ImageView adjustImage;
        public ImageView vipTag;

        public MixViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rlMix);
            backgroundLayout = (RelativeLayout) view.findViewById(R.id.rlbg);
            imageView = (ImageView) view.findViewById(R.id.iv);
            selectedLayout = (FrameLayout) view.findViewById(R.id.ivSelected);
            nameView = (TextView) view.findViewById(R.id.tvName);
            adjustImage = (ImageView) view.findViewById(R.id.adjust_img);
            vipTag = (ImageView) view.findViewById(R.id.vip_tag);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int i);
    }
}
