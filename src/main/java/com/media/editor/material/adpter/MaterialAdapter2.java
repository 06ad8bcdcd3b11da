package com.media.editor.material.adpter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.view.ProgressWheel;
import com.media.editor.vip.VipManager;

import java.util.List;

/**
 * Grid adapter of picture-in-picture materials: thumbnail, selection mark, VIP tag and a
 * download button that turns into a progress ring while the material downloads. Cells are
 * square (MaterialHeightLayoutListener) and keep their MaterialViewHolder as view tag.
 */
public class MaterialAdapter2 extends BaseAdapter {

    /**
     * Download button clicks of a cell.
     */
    public interface PipAdapterCallback {
        void onDownloadClick(int position, PIPMaterialBean bean, View view);
    }

    /**
     * Cell height, 0 until MaterialHeightLayoutListener measured the first cell.
     */
    int itemHeight;
    /**
     * Read by MaterialItemClickListener.
     */
    List<PIPMaterialBean> items;
    PipAdapterCallback itemClickListener;
    private final Context context;
    private final LayoutInflater inflater;
    private final SparseArray<View> cellViews = new SparseArray<>();

    public MaterialAdapter2(List<PIPMaterialBean> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
    }

    public void setCallback(PipAdapterCallback callback) {
        this.itemClickListener = callback;
    }

    /**
     * The cell currently showing position, or null when it is not built.
     */
    public View getViewAt(int position) {
        View view = cellViews.get(position);
        if (view != null && view.getTag() instanceof MaterialViewHolder
                && ((MaterialViewHolder) view.getTag()).position == position) {
            return view;
        }
        return null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gv_pip_material, parent, false);
            holder = new MaterialViewHolder();
            holder.contentView = convertView;
            holder.itemLayout = convertView.findViewById(R.id.rlPipItem);
            holder.imageContainer = convertView.findViewById(R.id.rlPipImage);
            holder.image = convertView.findViewById(R.id.ivPipThumb);
            holder.selectedIcon = convertView.findViewById(R.id.ivPipSelected);
            holder.vipTag = convertView.findViewById(R.id.ivPipVip);
            holder.downloadButton = convertView.findViewById(R.id.ivPipDownload);
            holder.progressView = convertView.findViewById(R.id.pwPipProgress);
            convertView.setTag(holder);
        } else {
            holder = (MaterialViewHolder) convertView.getTag();
        }
        holder.position = position;
        cellViews.put(position, convertView);

        if (itemHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            params.height = itemHeight;
            holder.itemLayout.setLayoutParams(params);
        } else {
            holder.imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new MaterialHeightLayoutListener(this, holder));
        }

        PIPMaterialBean bean = items.get(position);
        ImageUtils.loadImageWithPlaceholder(context, bean.getThumb(), holder.image, R.drawable.material_item_default);
        holder.selectedIcon.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        VipManager.getInstance().setVipVisibilityByType(holder.vipTag, bean.getVip());
        DownloadStatus status = bean.getDownloadStatus();
        holder.downloadButton.setVisibility(status == DownloadStatus.NONE ? View.VISIBLE : View.GONE);
        holder.progressView.setVisibility(status == DownloadStatus.DOWNLOADING ? View.VISIBLE : View.GONE);
        holder.downloadButton.setOnClickListener(new MaterialItemClickListener(this, position, convertView));
        return convertView;
    }

    public static class MaterialViewHolder {
        public int position;
        public View contentView;
        public RelativeLayout itemLayout;
        public RelativeLayout imageContainer;
        public ImageView image;
        public ImageView selectedIcon;
        public ImageView vipTag;
        public ImageView downloadButton;
        public ProgressWheel progressView;
    }
}
