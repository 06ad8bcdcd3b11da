/*
 * Binds subtitle entries into grid cells for an AdapterView, reusing each cell through a
 * TabItemHolder stored as the view's tag. Every view it returns is also kept in cachedViews under
 * its position, so getCachedView can find it later. Cell height is derived from the thumbnail
 * width on its first layout and stored in itemHeight, which later holders apply at once. The
 * download button reports the position, the bean and the cell view to the OnItemClickListener.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.ProgressWheel;

import java.util.List;

/**
 * 字幕素材列表适配器
 */
public class SubtitleTabItemAdapter extends BaseAdapter {


    protected List<SubtitleBean> items;

    protected LayoutInflater inflater;
    protected OnItemClickListener itemClickListener;
    /**
     * Maps a position to the last view returned for it; entries are only added or replaced, so a
     * recycled view can also remain stored under positions it showed before.
     */
    protected SparseArray<View> cachedViews;
    private final String TAG = "SubtitleTabItemAdapter";
    private Context context;
    float screenWidth = ScreenUtil.getDensity(MediaApplication.getAppContext());
    /**
     * Cell height in pixels, shared by all holders; it stays 0 until the first thumbnail has been
     * laid out.
     */
    float itemHeight;

    public SubtitleTabItemAdapter(List<SubtitleBean> items, Context context) {
        inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.items = items;
        this.context = context;
        cachedViews = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return items.size();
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

        TabItemHolder tabItemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayoutId(), null);
            tabItemHolder = new TabItemHolder();
            tabItemHolder.rootLayout = convertView.findViewById(R.id.rlbg);

            tabItemHolder.bgImage = convertView.findViewById(R.id.ivBg);

            tabItemHolder.downloadIcon = convertView.findViewById(R.id.ivDownload);

            tabItemHolder.bgDownloadIcon = convertView.findViewById(R.id.ivBgDownload);
            tabItemHolder.progressWheel = convertView.findViewById(R.id.progressWheel);

            //选中的标记
            tabItemHolder.selectedIcon = convertView.findViewById(R.id.ivSelected);

            convertView.setTag(tabItemHolder);

            // Runs only for newly inflated views, so the height setup and layout listener are
            // attached once per cell.
            initHolder(tabItemHolder);
        } else {
            tabItemHolder = (TabItemHolder) convertView.getTag();
        }
        // Stored before the null check, so the cache also holds the views used for null entries.
        cachedViews.put(position, convertView);
        SubtitleBean item = items.get(position);
        // For a null bean the reused view keeps whatever it last showed.
        if (item == null) {
            return convertView;
        }

        //是否选中
        if (item.isSelected()) {
            tabItemHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            tabItemHolder.selectedIcon.setVisibility(View.GONE);
        }
        tabItemHolder.position = position;
        //加载图片
        if (items.size() > 0 && items.size() > position) {
            ImageUtils.loadImageWithPlaceholder(context, item.getSmallPath(), tabItemHolder.bgImage, R.drawable.material_item_default);
            if (item.getDownloadStatus() == DownloadStatus.NONE) {
                tabItemHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                tabItemHolder.downloadIcon.setVisibility(View.GONE);
                tabItemHolder.bgDownloadIcon.setVisibility(View.GONE);
            }
        }

        final View itemView = convertView;
        tabItemHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // position is the one passed to this getView call, and the bean is read from
                    // the list when the click happens.
                    itemClickListener.onItemClick(position, items.get(position), itemView);
                }
            }
        });

        return convertView;
    }

    protected void initHolder(TabItemHolder holder) {
        ViewTreeObserver vto2 = holder.bgImage.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = holder.bgImage.getViewTreeObserver();
                // The listener removes itself first, so the measurement runs only once per holder
                // even though later layout passes follow.
                obs.removeOnGlobalLayoutListener(this);
                int width = holder.bgImage.getWidth();
                // Keeps a 68:105.5 height-to-width ratio; a width of 211 pixels gives 211 * 68 /
                // 105.5 = 136.
                itemHeight = width * 68 / 105.5f;
                // If height divided by screenWidth is over 69, height is capped at 68 times
                // screenWidth and the image is cropped, otherwise it is stretched with FIT_XY;
                // with screenWidth 2 and width 300, 193.4 / 2 = 96.7 is over 69, so height becomes
                // 136 with CENTER_CROP.
                if (itemHeight / screenWidth > 69) {
                    itemHeight = screenWidth * 68;
                    holder.bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.rootLayout.getLayoutParams();
                // rootLayout must have RelativeLayout.LayoutParams for this cast to succeed.
                lp.height = (int) itemHeight;
                holder.rootLayout.setLayoutParams(lp);

            }
        });
        // Once an earlier cell has measured itemHeight, a new cell gets that height at once
        // instead of waiting for its own layout pass; its listener still runs and may set the
        // height again.
        if (itemHeight > 0) {


            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.rootLayout.getLayoutParams();
            lp.height = (int) itemHeight;
            holder.rootLayout.setLayoutParams(lp);
        }

    }

    /**
     * Returns null when no view has been cached for that position.
     */
    public View getCachedView(int position) {
        if (cachedViews == null)
            return null;
        return cachedViews.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SubtitleBean item, View view);
    }


    /**
     * Overriding this changes the inflated layout, which must still contain every view id that
     * getView looks up.
     */
    public int getItemLayoutId() {
        return R.layout.item_gv_subtitle_tab_item;
    }

    public class TabItemHolder {

        /**
         * 容器
         */
        public RelativeLayout rootLayout;
        /**
         * 背景图
         */
        public CustomRoundAngleImageView bgImage;

        public TextView titleText;
        public TextView subtitleText;
        public ImageView downloadIcon;
        public ProgressWheel progressWheel;
        public ImageView bgDownloadIcon;
        public ImageView selectedIcon;
        public int position;
    }

}
