/*
 * Shows beauty presets in a RecyclerView, each row with an icon loaded from a drawable resource, a
 * name and a selection mark. The constructor keeps the given list, or an empty list when it is
 * null. selectedPosition decides which single row shows the mark, and callers change it through
 * setSelectedPosition. Each bound row gets a MaterialAdapterClickListener built from this adapter
 * and the row's position. The listener field is package-private, so classes in this package can
 * read the registered BeautyItemListener.
 */
package com.media.editor.material.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.BeautySettingBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class BeautyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = "BeautyItemAdapter";
    private List<BeautySettingBean> beauties;
    BeautyItemListener listener;
    /**
     * -1 matches no row because positions start at 0, so no row is marked until
     * setSelectedPosition stores a real index.
     */
    private int selectedPosition = -1;

    public BeautyItemAdapter(List<BeautySettingBean> beauties) {
        this.beauties = beauties == null ? new ArrayList<BeautySettingBean>() : beauties;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_frame_beauty_pre_setting, parent, false);
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A position at or past the list size binds nothing, so the view keeps whatever it showed
        // for its previous position.
        if (beauties.size() > 0 && beauties.size() > position) {

            RecyclerView.LayoutParams linearParams = null;
            // The left margin is set on every bind because recycled holders would otherwise keep
            // another position's margin. Position 0 gets 0dp, position 1 gets 20dp and every later
            // row gets 5dp.
            if (position == 0){
                BeautyViewHolder viewHolder = (BeautyViewHolder) holder;
                linearParams = (RecyclerView.LayoutParams) viewHolder.rootLayout.getLayoutParams();
                linearParams.leftMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),0);
                viewHolder.rootLayout.setLayoutParams(linearParams);
            }else if(position == 1){
                BeautyViewHolder viewHolder = (BeautyViewHolder) holder;
                linearParams = (RecyclerView.LayoutParams) viewHolder.rootLayout.getLayoutParams();
                linearParams.leftMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),20);
                viewHolder.rootLayout.setLayoutParams(linearParams);
            }else {
                BeautyViewHolder viewHolder = (BeautyViewHolder) holder;
                linearParams = (RecyclerView.LayoutParams) viewHolder.rootLayout.getLayoutParams();
                linearParams.leftMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),5);
                viewHolder.rootLayout.setLayoutParams(linearParams);
            }


            BeautySettingBean item = beauties.get(position);
            // A null entry ends the bind after the margin step, so icon, name, selection mark and
            // click listener stay as they were for the view's previous item.
            if(item == null){
                return;
            }
            // default_cover is passed as the placeholder image for the icon.
            ImageUtils.loadResourceImageWithPlaceholder(MediaApplication.getAppContext(),item.drawableId, ((BeautyViewHolder) holder).icon,R.drawable.default_cover);
            BeautyViewHolder viewHolder = (BeautyViewHolder) holder;

            viewHolder.nameText.setText(beauties.get(position).strName);

            // Both branches are needed because a recycled view may still show the mark or the
            // selected text state from another row.
            if (position == selectedPosition) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.nameText.setSelected(true);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.nameText.setSelected(false);
            }


            // This replaces the 0dp set above, so position 0 ends with a 20dp left margin, the
            // same as position 1.
            if(position ==0){
                linearParams = (RecyclerView.LayoutParams) viewHolder.rootLayout.getLayoutParams();
                linearParams.leftMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),20);
                viewHolder.rootLayout.setLayoutParams(linearParams);
            }

            // A new listener is made on each bind so that a click carries the position this view
            // currently shows.
            viewHolder.rootLayout.setOnClickListener(new MaterialAdapterClickListener(this,position));
        }
    }

    @Override
    public int getItemCount() {
        return beauties.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class BeautyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView icon;
        public ImageView selectedIcon;
        public TextView nameText;

        public BeautyViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            icon = itemView.findViewById(R.id.iv);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
            nameText = itemView.findViewById(R.id.tvName);
        }
    }

    public interface BeautyItemListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(BeautyItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only the field changes. Rows show the new mark when they are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
