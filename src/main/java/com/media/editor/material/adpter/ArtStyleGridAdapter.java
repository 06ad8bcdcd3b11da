/*
 * Supplies art-style thumbnail cells to a grid whose parent must be an MGridView. Each cell is
 * inflated once, and its child views are cached in a holder stored in the view's tag, so a
 * recycled view skips the lookups. Binding is skipped when the grid's canBindItems() returns
 * false. Otherwise the cell height is recomputed from the screen width and the bean's imagePath is
 * loaded into the rounded image view.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.material.view.MGridView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;

import java.util.List;

public class ArtStyleGridAdapter extends BaseAdapter {
    private final String tag = "FontArtStylePageItemsAdapter";

    private int itemHeight;
    private int columns;
    private float density;
    private LayoutInflater inflater;
    private List<ArtStyleBean.ListBean> items;
    private Context context;

    public ArtStyleGridAdapter(List<ArtStyleBean.ListBean> items, int columns, Context context) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.items = items;
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.columns = columns;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no views.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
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
        // The cast throws ClassCastException if this adapter is attached to any parent other than
        // an MGridView.
        MGridView gv = (MGridView) parent;
        gv.canBindItems();
        ArtStyleViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gv_font_art_style, null);
            holder = new ArtStyleViewHolder();
            holder.container = (RelativeLayout) convertView.
                    findViewById(R.id.rlbg);
            holder.bgImage = (CustomRoundAngleImageView) convertView.
                    findViewById(R.id.ivBg);
            holder.selectedIcon = (ImageView) convertView.
                    findViewById(R.id.ivSelected);
            holder.vipTag = (ImageView) convertView.
                    findViewById(R.id.vip_tag);
            // Storing the holder in the tag lets the else branch below recover the cached child
            // views from a recycled cell.
            convertView.setTag(holder);

        } else {
            holder = (ArtStyleViewHolder) convertView.getTag();
        }

        // When the grid refuses binding, the view comes back unchanged, so a recycled cell can
        // still show the height and image of the item it last held.
        if (!gv.canBindItems()) {
            return convertView;
        }
        // Height is applied on every bind, so cells created before a width change pick up the new
        // value when they are rebound.
        applyItemHeight(holder);
        ArtStyleBean.ListBean bean = items.get(position);
        // Records which index this cell was last bound to.
        holder.position = position;
        if (items.size() > 0 && items.size() > position) {
            ImageUtils.loadImage(context, bean.imagePath, holder.bgImage);
        }
        return convertView;
    }

    private void applyItemHeight(ArtStyleViewHolder holder) {
        // 不是高度固定 间距固定
        int padding = ScreenUtil.dpToPx(32.0F);
        int margin = ScreenUtil.dpToPx(1.0F);
        // Eight cells share the width left after 32dp of padding and seven 1dp gaps between them.
        // For example, a 1080px screen where dpToPx gives 96 and 3 yields (1080 - 96 - 21) / 8 =
        // 120px after integer division.
        itemHeight = (ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - padding - 7 * margin) / 8;
        // The container's layout params are cast to RelativeLayout.LayoutParams, so the container
        // must sit inside a RelativeLayout in the item layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        layoutParams.height = itemHeight;
        holder.container.setLayoutParams(layoutParams);
    }

    /**
     * Caches the child views of one cell; position holds the index of the item last bound to it.
     */
    public class ArtStyleViewHolder {
        public RelativeLayout container;
        public CustomRoundAngleImageView bgImage;
        public ImageView selectedIcon;
        public int position;
        public ImageView vipTag;
    }
}
