/*
 * Shows typeface rows in a RecyclerView, each with a thumbnail, a selected mark, a download icon
 * and a vip tag. A row click goes through TypefaceRowClickListener, which calls the host
 * fragment's selectBean and stores the row position in selectedPosition. The next bind of that
 * position sends onItemReady to the selection listener with the row's view, then clears
 * selectedPosition to -1. Download-icon clicks go through TypefaceDownloadClickListener and report
 * selectedPosition to the item click listener.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.fragment.FragmentDialogFontTypefaceRecyclerV;
import com.media.editor.material.fragment.FragmentFontTypefaceRecyclerV;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.ProgressWheel;
import com.media.editor.vip.VipManager;

import java.util.List;

public class TypefaceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String tag = "FontTypefaceItemsRecyclerAdapter";

    List<TypefaceBean.ListBean> items;
    private Context context;
    /**
     * Package-private so TypefaceRowClickListener can call selectBean on it. It holds the dialog
     * fragment from the constructor, or, when that was null, the fragment from
     * setTypefaceFragment.
     */
    Fragment hostFragment;
    private FragmentFontTypefaceRecyclerV typefaceFragment;

    public TypefaceRecyclerAdapter(List<TypefaceBean.ListBean> items, Context context, FragmentDialogFontTypefaceRecyclerV hostFragment) {
        this.items = items;
        this.context = context;
        this.hostFragment = hostFragment;
    }

    /**
     * Acts only as a fallback for a null host. It takes effect on the first bind after it is set,
     * and is ignored once hostFragment is non-null.
     */
    public void setTypefaceFragment(FragmentFontTypefaceRecyclerV typefaceFragment) {
        this.typefaceFragment = typefaceFragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root RecyclerView.LayoutParams;
        // the bind step casts itemLayout's params to that type.
        View root = LayoutInflater.from(MediaApplication.getAppContext()).
                inflate(R.layout.item_gv_font_typeface, parent, false);
        return new TypefaceRecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Retried on every bind, so a typeface fragment set after the first bind still becomes the
        // host.
        if (hostFragment == null) {
            hostFragment = typefaceFragment;
        }
        // getItemCount returns 0 for a null list, so binding only runs with a list present.
        TypefaceBean.ListBean bean = items.get(position);
        TypefaceRecyclerViewHolder typefaceHolder = (TypefaceRecyclerViewHolder) holder;
        if (bean.isSelected()) {
            typefaceHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            typefaceHolder.selectedIcon.setVisibility(View.GONE);
        }
        typefaceHolder.position = position;
        // Both views carry the holder; TypefaceDownloadClickListener reads the icon's tag to reach
        // the row's itemView.
        typefaceHolder.itemView.setTag(holder);
        typefaceHolder.downloadIcon.setTag(holder);

        if (items.size() > 0 && items.size() > position) {
            ImageUtils.loadImageWithPlaceholder(context, bean.getThumb(), typefaceHolder.bgImage,
                    R.drawable.material_item_default);
            // A not-downloaded item shows the download icon; any other status hides both the icon
            // and its background.
            if (bean.getDownloadStatus() == DownloadStatus.NONE) {
                typefaceHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                typefaceHolder.downloadIcon.setVisibility(View.GONE);
                typefaceHolder.downloadBackground.setVisibility(View.GONE);
            }
        }
        // Example: clicking row 3 sets selectedPosition to 3. The next time position 3 is bound,
        // onItemReady(3, view) fires and the value drops back to -1, so it fires once per click.
        if (this.selectedPosition == position) {
            if (selectionListener != null) {
                selectionListener.onItemReady(selectedPosition, typefaceHolder.itemView);
            }
            this.selectedPosition = -1;
        }
        // New listeners are made per bind; the row listener holds this bind's bean and position.
        typefaceHolder.downloadIcon.setOnClickListener(new TypefaceDownloadClickListener(this));
        typefaceHolder.itemLayout.setOnClickListener(new TypefaceRowClickListener(this, bean, position));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) typefaceHolder.itemLayout.getLayoutParams();
        // Margins are set on every bind so recycled rows lose earlier values. For example, with 3
        // items, row 0 gets left 8dp and right 6dp, row 2 gets left 0 and right 8dp, and a single
        // item gets 8dp on both sides.
        if (position == items.size() - 1) {
            layoutParams.rightMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 8.0F);
        } else {
            layoutParams.rightMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 6.0F);
        }
        if (position == 0) {
            layoutParams.leftMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 8.0F);
        } else {
            layoutParams.leftMargin = 0;
        }
        typefaceHolder.itemLayout.setLayoutParams(layoutParams);
        // VipManager chooses the tag's visibility from the bean's vip value.
        VipManager.getInstance().setVipVisibilityByType(typefaceHolder.vipTag, bean.getVip());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public class TypefaceRecyclerViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public CustomRoundAngleImageView bgImage;
        public ImageView downloadIcon;
        public ImageView downloadBackground;
        public ProgressWheel progressWheel;
        public ImageView selectedIcon;
        public int position;
        public ImageView vipTag;
        public View root;

        public TypefaceRecyclerViewHolder(View root) {
            super(root);
            this.root = root;
            itemLayout = (RelativeLayout) root.findViewById(R.id.rlItem);
            bgImage = (CustomRoundAngleImageView) root.findViewById(R.id.ivBg);
            downloadIcon = (ImageView) root.findViewById(R.id.ivDownload);
            downloadBackground = (ImageView) root.findViewById(R.id.ivBgDownload);
            progressWheel = (ProgressWheel) root.findViewById(R.id.progressWheel);
            selectedIcon = (ImageView) root.findViewById(R.id.ivSelected);
            vipTag = (ImageView) root.findViewById(R.id.vip_tag);
        }
    }

    /**
     * Package-private so TypefaceDownloadClickListener can read it; while null, download clicks do
     * nothing.
     */
    OnTypefaceItemClickListener itemClickListener;

    /**
     * Returns the first selected item in list order, or null if none is selected; items must not
     * be null.
     */
    public TypefaceBean.ListBean getSelectedItem() {
        for (int i = 0; i < items.size(); i++) {
            TypefaceBean.ListBean tmpBean = items.get(i);
            if (tmpBean.isSelected()) {
                return tmpBean;
            }
        }
        return null;
    }

    /**
     * -1 means no row click is waiting for its bind. TypefaceRowClickListener sets it, binding
     * that row clears it, and TypefaceDownloadClickListener reads it.
     */
    int selectedPosition = -1;

    private OnTypefaceItemReadyListener selectionListener;

    /**
     * Notified once per row click, when the clicked position is next bound.
     */
    public void setSelectionListener(OnTypefaceItemReadyListener listener) {
        this.selectionListener = listener;
    }

    public void setOnItemClickListener(OnTypefaceItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnTypefaceItemClickListener {
        void onItemClick(int index, TypefaceBean.ListBean item, View itemView);
    }

    public interface OnTypefaceItemReadyListener {
        /**
         * index is the clicked position, and itemView is that row's bound view.
         */
        void onItemReady(int index, View itemView);
    }
}
