/*
 * Binds a horizontal row of sticker materials: each cell shows a thumbnail, a download badge, a
 * VIP tag and edge margins, and gets its own click listener that reports to the owning list
 * fragment. Selection lives in the public selectedPosition, which the click listener reads and
 * writes and which starts at -1 for nothing selected. The list passed in is also given to the base
 * adapter, so both hold the same list object.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerListFragment;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.vip.VipManager;
import com.media.editor.view.ProgressWheel;

import java.util.List;

public class StickerTabItemAdapter extends BaseSubtitleAdapter {

    private List<PIPMaterialBean> items;
    private Context context;
    private LayoutInflater inflater;
    StickerListFragment fragment;
    private final String TAG = "StickerTabItemRecyclerViewAdapter";
    /**
     * -1 means no cell has been selected yet; StickerTabItemClickListener compares it with the
     * tapped position and then updates it.
     */
    public int selectedPosition = -1;
    private SparseArray<View> viewCache;
    OnItemClickListener itemClickListener;

    public StickerTabItemAdapter(List<PIPMaterialBean> items, Context paramContext, StickerListFragment paramTextMVSelectorDialogFragment) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.items = items;
        this.context = paramContext;
        this.fragment = paramTextMVSelectorDialogFragment;
        viewCache = new SparseArray<>();
        // Registers the same list with the base adapter, so changes made to it are seen by both.
        super.setItems(items);
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent but not attached, so the RecyclerView adds it itself and the
        // cell has the RecyclerView layout params that bind casts and edits.
        View holder = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_gv_sticker_tab_item, viewGroup, false);
        return new StickerTabItemViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        PIPMaterialBean localOKGIBean = this.items.get(paramInt);
        StickerTabItemViewHolder localViewHolder = (StickerTabItemViewHolder) paramViewHolder;
        // Both views carry the holder as their tag, so code that handles them can get back to the
        // bound row.
        localViewHolder.itemView.setTag(paramViewHolder);
        localViewHolder.downloadIcon.setTag(paramViewHolder);
        if (this.items.size() > 0 && this.items.size() > paramInt) {
            ImageUtils.loadImageWithPlaceholder(context, localOKGIBean.getThumb(), localViewHolder.bgImage, R.drawable.material_item_default);
            // The download badge shows only while the material's status is NONE; any other status
            // hides it.
            if (localOKGIBean.getDownloadStatus() == DownloadStatus.NONE){
                localViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                localViewHolder.downloadIcon.setVisibility(View.GONE);
            }
        }
        // The listener captures this bind's position, holder and bean, so a row rebound to another
        // item gets a fresh listener.
        localViewHolder.itemLayout.setOnClickListener(new StickerTabItemClickListener(this, paramInt, paramViewHolder, localOKGIBean));
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) localViewHolder.itemLayout.getLayoutParams();
        // Edge spacing: the last cell gets a 12 dp right margin and the others 2 dp, and the first
        // cell gets a 12 dp left margin and the others none. With five items, position 4 gets left
        // 0 and right 12; a one-item list gets 12 on both sides.
        if(paramInt == items.size()-1){
            params.rightMargin = ScreenUtil.dipToPx(MediaApplication.getAppContext(),12);
        } else {
            params.rightMargin = ScreenUtil.dipToPx(MediaApplication.getAppContext(),2);
        }
        if (paramInt == 0){
            params.leftMargin = ScreenUtil.dipToPx(MediaApplication.getAppContext(),12);
        } else {
            params.leftMargin = 0;
        }
        localViewHolder.itemLayout.setLayoutParams(params);
        // VipManager decides the tag's visibility from the bean's VIP value.
        VipManager.getInstance().setVipVisibilityByType(localViewHolder.vipTag, localOKGIBean.getVip());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the view stored under this position, or null when the cache is absent or holds
     * nothing for it.
     */
    public View getCachedView(int paramInt)
    {
        if (this.viewCache == null) {
            return null;
        }

        return this.viewCache.get(paramInt);
    }

    public void setOnItemClickListener(StickerTabItemAdapter.OnItemClickListener paramOnClickListener)
    {
        this.itemClickListener = paramOnClickListener;
    }
    /**
     * Receives the tapped position and the row's item view. It is called on every tap, including
     * taps on the cell that is already selected.
     */
    public static abstract interface OnItemClickListener
    {
        public abstract void onItemClick(int position, View view);
    }

    /**
     * Holds the cell's views, looked up once per inflation; the layout must provide every id used
     * here.
     */
    public class StickerTabItemViewHolder extends BaseSubtitleViewHolder {
        public RelativeLayout itemLayout;
        public RelativeLayout bgLayout;
        public CustomRoundAngleImageView bgImage;
        public ImageView downloadIcon;
        public ProgressWheel progressWheel;
        public ImageView selectedIcon;
        public ImageView vipTag;
        public StickerTabItemViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rlItem);
            bgLayout = (RelativeLayout) view.findViewById(R.id.rlbg);
            bgImage = (CustomRoundAngleImageView) view.findViewById(R.id.ivBg);
            downloadIcon = (ImageView) view.findViewById(R.id.ivDownload);
            progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
            selectedIcon = (ImageView) view.findViewById(R.id.ivSelected);
            vipTag = (ImageView) view.findViewById(R.id.vip_tag);

        }
    }
}
