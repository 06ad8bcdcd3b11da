/*
 * Binds font entries into horizontally scrolled tiles through HorizontalScrollAdapter's
 * createViewHolder and bindViewHolder. Each tile shows the entry's thumbnail, a selected mark
 * driven by the bean's own flag, and a download button only while the download status is NONE.
 * Tiles at the two ends of the row get wider outer margins than the gaps between tiles. The dialog
 * fragment and the two listeners passed to the setters are kept in fields.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.fragment.FragmentDialogFontTypefaceRecyclerV2;
import com.media.editor.material.helper.HorizontalScrollAdapter;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.ProgressWheel;

import java.util.List;

public class TypefaceAdapter extends HorizontalScrollAdapter {

    private final String TAG = TypefaceAdapter.class.getName();

    /**
     * Font list supplied by the caller; getItemCount reads its size on each call.
     */
    private List<TypefaceBean.ListBean> fonts;
    private Context context;

    private FragmentDialogFontTypefaceRecyclerV2 fontDialog;


    public TypefaceAdapter(List<TypefaceBean.ListBean> fonts, Context context, FragmentDialogFontTypefaceRecyclerV2 fragment) {
        this.fonts = fonts;
        this.context = context;
        this.fontDialog = fragment;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(MediaApplication.getAppContext())
                .inflate(R.layout.item_gv_font_typeface, parent, false);
        return new TypefaceViewHolder(view);
    }


    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        TypefaceBean.ListBean item = fonts.get(position);
        //设置已选中的标记
        if (item.isSelected()) {
            ((TypefaceViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
        } else {
            ((TypefaceViewHolder) holder).selectedIcon.setVisibility(View.GONE);
        }
        // Storing the index in the holder, and the holder as a tag on the tile and the download
        // button, lets code holding only a clicked view find the bound entry.
        TypefaceViewHolder viewHolder = (TypefaceViewHolder) holder;
        viewHolder.position = position;
        viewHolder.itemView.setTag(holder);
        //标记下载点击的索引
        viewHolder.downloadIcon.setTag(holder);
        //加载图片
        if (fonts.size() > 0 && fonts.size() > position) {
            ImageUtils.loadImageWithPlaceholder(context, item.getThumb(), viewHolder.thumbImage, R.drawable.material_item_default);
            // Any status other than NONE hides the download button.
            if (item.getDownloadStatus() == DownloadStatus.NONE) {
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadIcon.setVisibility(View.GONE);
            }
        }

        viewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                }

            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The cast succeeds only when itemLayout's params are RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                viewHolder.itemLayout.getLayoutParams();

        // Example with 3 fonts: position 0 gets 8 dp left and 6 dp right, position 1 gets 0 left
        // and 6 dp right, position 2 gets 0 left and 8 dp right; a single font gets 8 dp on both
        // sides. Both margins are written every time because tiles are reused.
        if (position == (fonts.size() - 1)) {
            params.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 8);
        } else {
            params.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 6);
        }
        if (position == 0) {
            params.leftMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 8);
        } else {
            params.leftMargin = 0;
        }
        viewHolder.itemLayout.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * Finds the container, thumbnail, download button, progress wheel and selected mark once when
     * the view is created; rootView is the inflated view itself.
     */
    public class TypefaceViewHolder extends HorizontalScrollAdapter.ItemViewHolder {


        /**
         * 容器
         */
        public View rootView;
        /**
         * Set on every bind, so it follows the holder when it is reused for another entry.
         */
        public int position;
        public RelativeLayout itemLayout;
        /**
         * 缩略图
         */
        public CustomRoundAngleImageView thumbImage;

        /*........下载部分......*/
        public ImageView downloadIcon;
        public ProgressWheel progressWheel;

        //选中切换的标记
        public ImageView selectedIcon;


        public TypefaceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemLayout = itemView.findViewById(R.id.rlItem);
            thumbImage = itemView.findViewById(R.id.ivBg);

            //下载按钮
            downloadIcon = itemView.findViewById(R.id.ivDownload);
            //下载Loading
            progressWheel = itemView.findViewById(R.id.progressWheel);
            //选中切换的标记
            selectedIcon = itemView.findViewById(R.id.ivSelected);
        }
    }


    public interface TypefaceDownloadListener {
        void onDownloadClick(int position, View view);
    }

    private TypefaceDownloadListener downloadListener;

    public interface TypefaceItemClickListener {
        void onItemClick(int position, TypefaceBean.ListBean item, View view);
    }

    TypefaceItemClickListener itemClickListener;

    public void setDownloadListener(TypefaceDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setItemClickListener(TypefaceItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
