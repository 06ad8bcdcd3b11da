/*
 * Shows a list of preset names in a RecyclerView. The selected preset gets a selected text state
 * and a visible underline, and the first row gets an extra left margin. Each bind attaches a
 * FrameAdjustPreSettingClickListener carrying that row's position. On click, that listener reports
 * the position through the OnPreSettingClickListener set on this adapter. A null preset list is
 * replaced by an empty one.
 */
package com.media.editor.material.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.FrameAdjustPreSettingBean;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FrameAdjustPreSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final String tag = "FrameAdjustPreSettingItemAdapter";

    private List<FrameAdjustPreSettingBean.PreSettingBean> presets;

    public FrameAdjustPreSettingAdapter(List<FrameAdjustPreSettingBean.PreSettingBean> presets) {
        // Replacing null with an empty list lets getItemCount and binding use presets without null
        // checks.
        this.presets = presets == null ? new ArrayList<>() : presets;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root RecyclerView.LayoutParams,
        // which both the holder constructor and the bind step cast to.
        View view = LayoutInflater.from(MediaApplication.getAppContext()).
                inflate(R.layout.item_list_frame_adjust_pre_setting, parent, false);
        return new FrameAdjustPreSettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (presets.size() > 0 && presets.size() > position) {
            // Only position 0 gets the 4dp left margin. Other positions get back the margin the
            // layout was inflated with, so a recycled holder that showed item 0 is reset.
            FrameAdjustPreSettingViewHolder viewHolder = (FrameAdjustPreSettingViewHolder) holder;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.root.getLayoutParams();
            // Example: a holder last bound at position 0 and now bound at position 5 has a 4dp
            // margin that differs from defaultLeftMargin, so the original margin is put back.
            int leftMargin = position == 0 ? ScreenUtil.dpToPx(MediaApplication.getAppContext(), 4.0F) : viewHolder.defaultLeftMargin;
            // Position 0 always sets its margin; other positions set it only when it differs.
            if (position == 0 || layoutParams.leftMargin != leftMargin) {
                layoutParams.leftMargin = leftMargin;
                viewHolder.root.setLayoutParams(layoutParams);
            }
            FrameAdjustPreSettingBean.PreSettingBean bean = presets.get(position);
            FrameAdjustPreSettingViewHolder itemHolder = (FrameAdjustPreSettingViewHolder) holder;
            itemHolder.nameText.setText(presets.get(position).getName());
            // Both branches set the text state and the underline, so a recycled row never keeps
            // the look of the preset it showed before.
            if (bean.isSelected()) {
                itemHolder.nameText.setSelected(true);
                itemHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.nameText.setSelected(false);
                itemHolder.lineView.setVisibility(View.GONE);
            }
            // A new listener is made per bind and holds the position from that bind, not a live
            // adapter position.
            itemHolder.root.setOnClickListener(new FrameAdjustPreSettingClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }


    public class FrameAdjustPreSettingViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public TextView nameText;
        public View lineView;
        private int defaultLeftMargin;

        public FrameAdjustPreSettingViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            lineView = itemView.findViewById(R.id.viewLine);
            // Read right after inflation, before any bind has changed it, so it keeps the margin
            // from the layout file for later restores.
            defaultLeftMargin = ((RecyclerView.LayoutParams) root.getLayoutParams()).leftMargin;
        }
    }

    public void setOnPreSettingClickListener(OnPreSettingClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private so FrameAdjustPreSettingClickListener can read it at click time; while null,
     * clicks do nothing.
     */
    OnPreSettingClickListener listener;

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    public interface OnPreSettingClickListener {
        /**
         * index is the row position captured when the row was bound.
         */
        void onPreSettingClick(int index);
    }
}
