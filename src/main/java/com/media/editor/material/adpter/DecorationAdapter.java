/*
 * Feeds an AbsListView with one square thumbnail tile per DecorationBean.ListBean. getView reuses
 * a DecorationViewHolder kept in the row's tag, loads the thumbnail with a placeholder, shows the
 * download icon only while the item's status is NONE and lets VipManager set the VIP badge. Tile
 * height comes from layout: a DecorationLayoutListener measures the thumbnail's width and stores
 * it in itemHeight, and later binds apply that value at once. A position-to-view map filled during
 * binding backs getViewAt.
 */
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
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.view.ProgressWheel;
import com.media.editor.vip.VipManager;

import java.util.List;

public class DecorationAdapter extends BaseAdapter {

    private final String tag = "DecorationItemsAdapter";

    private LayoutInflater inflater;

    private OnDecorationClickListener clickListener;

    private List<DecorationBean.ListBean> decorations;

    private Context context;

    /**
     * Last view bound at each position, read by getViewAt; getView moves a recycled row's entry to
     * its new key.
     */
    private SparseArray<View> views;

    private float density;

    /**
     * Tile side in pixels, shared by every row; stays 0 until a DecorationLayoutListener in this
     * package writes the measured thumbnail width.
     */
    int itemHeight;

    public DecorationAdapter(List<DecorationBean.ListBean> decorations, Context context) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.decorations = decorations;
        this.context = context;
        this.views = new SparseArray<View>();
        this.density= context.getResources().getDisplayMetrics().density ;
    }

    @Override
    public int getCount() {
        return decorations.size();
    }

    @Override
    public Object getItem(int position) {
        return decorations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final DecorationViewHolder holder;

        if (view == null) {
            // Inflated without a parent, so the root's layout params come from the hosting list,
            // and DecorationLayoutListener casts them to AbsListView.LayoutParams.
            view= inflater.inflate(R.layout.item_gv_decoration, null);
            holder = new DecorationViewHolder();

            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlRoot);
            holder.bgLayout = (RelativeLayout)view.findViewById(R.id.rlbg);
            holder.bgImage = (CustomRoundAngleImageView)view.findViewById(R.id.ivBg);
            holder.downloadIcon = view.findViewById(R.id.ivDownload);
            holder.progressWheel = view.findViewById(R.id.progressWheel);
            holder.vipTag = view.findViewById(R.id.vip_tag);

            view.setTag(holder);
        } else {
            holder = (DecorationViewHolder) view.getTag();
        }

        // Runs on every bind, fresh or recycled, so a row reused after the height became known is
        // sized too.
        applyItemHeight(holder);

        // A recycled view is moved from its old key to its new position.
        if (views.get(holder.position) == view) {
            // Identity is checked so that a key now owned by another view is left alone. Example:
            // a view that showed position 3 and is reused for 10 drops key 3 only while key 3
            // still points at it.
            views.remove(holder.position);
        }
        views.put(position, view);

        final DecorationBean.ListBean decoration = decorations.get(position);
        // Set only after the map update, because the removal above needs the old position.
        holder.position = position;

        if (decorations.size() > 0 && decorations.size() > position) {

            ImageUtils.loadImageWithPlaceholder(context, decoration.getThumb(), holder.bgImage, R.drawable.material_item_default);

            // Any status other than NONE hides the icon.
            if (decoration.getDownloadStatus() == DownloadStatus.NONE) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
            }

        }

        VipManager.getInstance().setVipVisibilityByType(holder.vipTag, decoration.getVip());

        return view;
    }


    private void applyItemHeight(DecorationViewHolder holder) {
        // A new listener is registered on each call; each one removes itself after its first
        // layout callback.
        holder.bgImage.getViewTreeObserver().addOnGlobalLayoutListener(new DecorationLayoutListener(this, holder));

        // While itemHeight is 0, only the listener sets the height. Once any row has been
        // measured, later binds size the background immediately.
        if (itemHeight > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.bgLayout.getLayoutParams();
            lp.height = itemHeight;
            holder.bgLayout.setLayoutParams(lp);
        }
    }

    /**
     * Returns null when no view has been bound at index.
     */
    public View getViewAt(int index) {
        if (views == null) {
            return null;
        }
        return views.get(index);
    }

    public void setClickListener(OnDecorationClickListener onDecorationClickListener) {
        this.clickListener = onDecorationClickListener;
    }

    public interface OnDecorationClickListener {
        void onItemClick(int position, PIPMaterialBean material, View view);
    }

    /**
     * Kept in each row's tag. position holds the index last bound, so getView can find the row's
     * old map key.
     */
    public class DecorationViewHolder {
        public RelativeLayout rootLayout;
        public RelativeLayout bgLayout;
        public CustomRoundAngleImageView bgImage;
        public ImageView downloadIcon;;

        public ProgressWheel progressWheel;

        public ImageView vipTag;

        public  int position;

    }
}
