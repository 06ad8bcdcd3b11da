/*
 * Displays subtitle style entries as horizontal tiles, each with a thumbnail, a download button
 * while the entry is not downloaded, and margins that depend on its position. Tapping a tile
 * notifies the select listener and, when the tile differs from selectedPosition, asks the owning
 * SubtitleTabRecyclerFragment to refresh the old and new positions and select the bean, then
 * records the new position. The download button reports its position, bean and tile view to the
 * download listener. expandView and collapseView animate a view's top margin between 0 and
 * itemMargin, and getSelectedBean finds the chosen entry through each bean's own selected flag.
 */
package com.media.editor.material.adpter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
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
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.fragment.SubtitleTabRecyclerFragment;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.ProgressWheel;

import java.util.List;

public class SubtitleRecyclerAdapter extends BaseSubtitleAdapter {


    private final String TAG = SubtitleRecyclerAdapter.class.getSimpleName();
    private float screenWidth;

    private int initialPosition = -1;
    /**
     * Top margin reached by expandView and left by collapseView: 4 dp, converted to pixels once in
     * the constructor.
     */
    private int itemMargin;

    /**
     * 动画时长
     */
    public long animDuration = 250;
    private Context context;


    SubtitleTabRecyclerFragment fragment;
    private float itemSpacing;


    /**
     * Called on every tap on a tile, including a tap on the tile that is already selected.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position, View view);
    }

    /**
     * Receives the tapped position, the bean at that index when clicked, and the tile's root view.
     */
    public interface OnItemDownloadListener {
        void onItemDownload(int position, SubtitleBean item, View view);
    }

    /**
     * 选中的位置
     */
    public int selectedPosition = -1;

    protected List<SubtitleBean> items;

    protected LayoutInflater inflater;
    OnItemSelectListener selectListener;

    protected OnItemDownloadListener downloadListener;

    /**
     * The list reference is kept as passed and also handed to BaseSubtitleAdapter.setData, so
     * later changes to that list show after the adapter is notified.
     */
    public SubtitleRecyclerAdapter(List<SubtitleBean> items, Context context, SubtitleTabRecyclerFragment fragment) {
        screenWidth = ScreenUtil.getDensity(MediaApplication.getAppContext());
        this.itemMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 4);
        inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        super.setData(this.items);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext())
                .inflate(R.layout.item_gv_subtitle_tab_item, parent, false);
        return new SubtitleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubtitleBean item = items.get(position);

        SubtitleViewHolder subtitleHolder = (SubtitleViewHolder) holder;
        // The holder is stored as a tag so the download click handler can get from the clicked
        // icon back to the tile's root view.
        subtitleHolder.itemView.setTag(holder);
        subtitleHolder.downloadIcon.setTag(holder);
        //加载图片
        if (items.size() > 0 && items.size() > position) {
            ImageUtils.loadImageWithPlaceholder(context, item.getSmallPath(), subtitleHolder.bgImage, R.drawable.material_item_default);
            // Only a status of NONE shows the download button; every other status hides it
            // together with its background image.
            if (item.getDownloadStatus() == DownloadStatus.NONE) {
                subtitleHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                subtitleHolder.downloadIcon.setVisibility(View.GONE);
                subtitleHolder.bgDownloadIcon.setVisibility(View.GONE);
            }
        }

        subtitleHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadListener != null) {
                    // position is the value captured when this holder was bound, and the bean is
                    // read from the list at that index when the click happens.
                    downloadListener.onItemDownload(position, items.get(position), ((SubtitleViewHolder) view.getTag()).itemView);
                }
            }
        });

        subtitleHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    // The listener is called before the same-position check, so repeated taps on
                    // the selected tile still reach it.
                    selectListener.onItemSelected(position, holder.itemView);
                }
                if (selectedPosition == position) {
                    return;
                }

                // refreshItemPair receives the previous selectedPosition before it is overwritten
                // below; on the first selection that value is -1.
                fragment.refreshItemPair(position,selectedPosition);
                fragment.selectBean(item);
                selectedPosition = position;
            }
        });

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) subtitleHolder.itemLayout.getLayoutParams();
        // Example with 5 items: position 0 gets 12 dp left and 4 dp right, positions 1 to 3 get 0
        // left and 4 dp right, position 4 gets 0 left and 12 dp right; a single item gets 12 dp on
        // both sides. Both margins are set in every case because recycled holders keep their
        // previous margins.
        if (position == items.size() - 1) {
            params.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 12);
        } else {
            params.rightMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 4);
        }
        if (position == 0) {
            params.leftMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 12);
        } else {
            params.leftMargin = 0;
        }
        subtitleHolder.itemLayout.setLayoutParams(params);
    }

    /**
     * 展开条目时的动画
     */
    public void expandView(final View itemView) {
        if (itemView == null) {
            return;
        }
        // Animates the top margin from 0 up to itemMargin over animDuration milliseconds, starting
        // from 0 whatever the current margin is; itemView must have RelativeLayout.LayoutParams or
        // the cast in each update fails.
        ValueAnimator anim = ValueAnimator.ofInt(0, itemMargin);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ((RelativeLayout.LayoutParams) itemView.getLayoutParams()).topMargin = value;
                // Changing the params field alone does not relayout the view; requestLayout
                // applies each frame's margin.
                itemView.requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        anim.setDuration(animDuration);
        anim.start();


    }

    /**
     * 收起条目的动画
     */
    public void collapseView(final View itemView) {
        if (itemView == null) {
            return;
        }
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
        // A view that is already collapsed is left alone, so it does not jump to itemMargin and
        // animate back down.
        if (params.topMargin == 0) {
            return;
        }
        ValueAnimator anim = ValueAnimator.ofInt(itemMargin, 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ((RelativeLayout.LayoutParams) itemView.getLayoutParams()).topMargin = value;
                itemView.requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        anim.setDuration(animDuration);
        anim.start();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Scans in list order and returns the first bean whose selected flag is set, or null if none
     * is; this flag is separate from selectedPosition, which only the tile click handler updates.
     */
    public SubtitleBean getSelectedBean() {
        for (int i = 0; i < items.size(); i++) {
            SubtitleBean item = items.get(i);
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Looks up the container, thumbnail, download button and its background, progress wheel and
     * selected mark once per inflated view, so binding does not repeat findViewById.
     */
    public class SubtitleViewHolder extends BaseSubtitleViewHolder {

        /**
         * 容器
         */
        public RelativeLayout itemLayout;
        /**
         * 背景图
         */
        public CustomRoundAngleImageView bgImage;

        public ImageView downloadIcon;
        public ProgressWheel progressWheel;
        public ImageView bgDownloadIcon;
        public ImageView selectedIcon;


        public SubtitleViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rlItem);
            bgImage = itemView.findViewById(R.id.ivBg);
            //下载按钮
            downloadIcon = itemView.findViewById(R.id.ivDownload);
            //下载背景
            bgDownloadIcon = itemView.findViewById(R.id.ivBgDownload);
            //下载Loading
            progressWheel = itemView.findViewById(R.id.progressWheel);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
        }
    }

    /**
     * Until a listener is set, a click on the download button does nothing.
     */
    public void setDownloadListener(OnItemDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
