/*
 * Lists video animation presets in a RecyclerView. Position 0 is a fixed "none" entry drawn with a
 * rounded background and a none icon. Every later entry shows a remote thumbnail, a title, its
 * download state, a selection mark and a VIP tag. Selection and download state are read from each
 * VideoAnimBean.ListBean, so callers change the bean and then rebind. Each bind stores its holder
 * in holders under the position, which lets clickItem fire a tap on a bound row. Taps go through
 * VideoAnimClickListener to the OnItemClickListener, with the row's root layout as the view.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.timeline.RoundBackgroundDrawable;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.ProgressWheel;
import com.media.editor.vip.VipManager;

import java.util.ArrayList;
import java.util.List;

public class VideoAnimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<VideoAnimBean.ListBean> items;
    OnItemClickListener listener;
    /**
     * Maps a position to the last holder bound there. Entries are overwritten but never removed,
     * so an entry can point to a holder that has since been rebound to another position.
     */
    private SparseArray<RecyclerView.ViewHolder> holders;

    public VideoAnimAdapter(Context context, List<VideoAnimBean.ListBean> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<VideoAnimBean.ListBean>() : items;
        holders = new SparseArray<>();
    } 

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_rv_video_anim, parent, false);
        return new VideoAnimViewHolder(view);
    }

    public void clickItem( int index){
        // The index must lie in [0, size). For example, with 5 items, clickItem(-1) and
        // clickItem(5) do nothing.
        if(items != null && items.size() > index && index > -1){
            RecyclerView.ViewHolder holder = getViewHolder(index);
            if (holder != null ){
                VideoAnimViewHolder viewHolder = (VideoAnimViewHolder) holder;
                // A recycled holder can now show another row. If the holder stored under 3 was
                // rebound to position 9, its position field reads 9 and clickItem(3) does nothing.
                // performClick runs the VideoAnimClickListener set during bind.
                if (viewHolder != null && viewHolder.position == index){
                    viewHolder.itemView.performClick();
                }
            }
        }
    }

    /**
     * Returns null when no holder has ever been bound at this position.
     */
    public RecyclerView.ViewHolder getViewHolder(int position){
        if (holders == null){
            return null;
        }
        return holders.get(position);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (items.size() > 0 && items.size() > position) {
            // The holder is recorded before the position-0 branch returns early, so the none entry
            // can also be reached through clickItem.
            holders.put(position,holder);

            VideoAnimBean.ListBean item = items.get(position);
            VideoAnimViewHolder viewHolder = (VideoAnimViewHolder) holder;

            // Kept on the holder so clickItem can check whether this holder still shows the
            // position it was stored under.
            viewHolder.position = position;


            // Both margins are reset on each bind because a recycled holder may carry the extra
            // right margin given to the last row.
            RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) viewHolder.rootLayout.getLayoutParams();
            linearParams.leftMargin = ScreenUtil.dpToPx(4);//默认距离左4dp
            linearParams.rightMargin = 0;

            // Set before the position-0 branch returns, so the none entry is clickable as well.
            holder.itemView.setOnClickListener(new VideoAnimClickListener(this,position,holder));



            // The none entry first clears any bitmap, drawable and background left by a recycled
            // thumbnail row, then applies its rounded background. It hides the download icon, the
            // progress wheel and the VIP tag, and returns before the thumbnail logic runs.
            if(position == 0 ){
                RoundBackgroundDrawable roundDrawable = new RoundBackgroundDrawable(Color.parseColor("#14ffffff"));
                roundDrawable.setRadius(ScreenUtil.dpToPx(4), false);
                viewHolder.bgImage.setImageBitmap(null);
                viewHolder.bgImage.setImageDrawable(null);
                viewHolder.bgImage.setBackgroundResource(0);
                viewHolder.bgImage.setBackground(null);
                viewHolder.bgImage.setBackground(roundDrawable);
                viewHolder.noneIcon.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(item.getTitle());
                viewHolder.downloadIcon.setVisibility(View.GONE);
                viewHolder.progressWheel.setVisibility(View.GONE);
                if (item.isSelected()) {
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedIcon.setVisibility(View.GONE);
                }
                VipManager.getInstance().setVipVisibility(viewHolder.vipTag,false);
                return;
            }else {
                // Other rows hide the none icon and remove the rounded background that a recycled
                // position-0 holder may still have.
                viewHolder.noneIcon.setVisibility(View.GONE);
                viewHolder.bgImage.setBackground(null);
                // Only the last row gets a 4dp right margin; with 6 items that is position 5.
                if (position == items.size() - 1) {
                    linearParams.rightMargin = ScreenUtil.dpToPx(4);
                }
            }

            if (items.size() > 0 && items.size() > position) {
                ImageUtils.loadImageWithPlaceholder(context,item.getThumb(),viewHolder.bgImage,R.drawable.material_item_default);

                viewHolder.nameText.setText(item.getTitle());

                // The status is written into the bean itself, so it lasts beyond this bind. A
                // NOT_NEED item then shows neither the download icon nor the progress wheel.
                if (TextUtils.isEmpty(item.getJson())) {//无json
                    item.setDownloadStatus(DownloadStatus.NOT_NEED);
                }

                // The download icon shows only for NONE and the progress wheel only for
                // DOWNLOADING. Every other status hides both.
                if (item.getDownloadStatus() == DownloadStatus.NONE) {
                    viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.downloadIcon.setVisibility(View.GONE);
                }
                if (item.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                    viewHolder.progressWheel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressWheel.setVisibility(View.GONE);
                }

                if (item.isSelected()) {
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedIcon.setVisibility(View.GONE);
                }

                // The VIP tag's visibility is chosen from the item's vip value rather than from a
                // boolean.
                VipManager.getInstance().setVipVisibilityByType(viewHolder.vipTag,item.getVip());
            }
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class VideoAnimViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public RelativeLayout bgLayout;
        public CustomRoundAngleImageView bgImage;
        public ImageView downloadIcon;
        public ProgressWheel progressWheel;
        public ImageView vipTag;
        public TextView nameText;
        public ImageView selectedIcon;
        public ImageView noneIcon;

        /**
         * Holds the position from the latest bind, and 0 before the first bind. clickItem compares
         * against it.
         */
        public int position;

        public VideoAnimViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rlRoot);
            bgLayout = itemView.findViewById(R.id.rlbg);
            bgImage = itemView.findViewById(R.id.ivBg);
            downloadIcon = itemView.findViewById(R.id.ivDownload);
            progressWheel = itemView.findViewById(R.id.progressWheel);
            vipTag = itemView.findViewById(R.id.vip_tag);
            nameText = itemView.findViewById(R.id.tvName);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
            noneIcon = itemView.findViewById(R.id.ivNone);


        }
    }

    public interface OnItemClickListener {
        /**
         * view is the bound row's root layout, as passed by VideoAnimClickListener.
         */
        void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
