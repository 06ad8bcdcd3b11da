/*
 * RecyclerView adapter for a pop's strip of OpraBean items. Each cell comes from one layout with
 * views for an icon, a name, a sub-label, a number, a colour swatch, background icons, a divider
 * and a VIP tag. createItemHolder gives a new cell a starting width from the display width and the
 * mode flags. bindItem then chooses which views the bean shows and sets the width again from its
 * name. The mode setters and offset setters do not refresh anything, so they only affect cells
 * created or bound after the call. Clicks pass the cell view, not its position, to the single
 * OnItemClickListener.
 */
package com.media.editor.pop;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.pop.data.VolumeOpraBean;
import com.media.editor.pop.widget.NumberPopView;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.DisplayUtil;
import com.media.editor.util.LocaleUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TextSizeUtils;
import com.media.editor.vip.VipManager;

import java.util.List;

public class OpraAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems; getItemCount then reports 0.
     */
    public List<OpraBean> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    protected Context context;
    private boolean autoFitWidth = true;//是否自动适屏, 默认true
    /**
     * Divisor for cell widths when cells do not share the width evenly. The default of 5.5 fits
     * five and a half cells across.
     */
    private float itemsPerScreen = 5.5f;
    private boolean iconMode = false;
    private boolean compactMode = false;
    private boolean fitToScreen = false;
    /**
     * In pixels, subtracted from the display width before it is divided among the cells.
     */
    private int leftOffset;
    private int rightOffset;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public OpraAdapter(Context context) {
        // With a null context, both context and inflater stay unset.
        if (null == context) {
            return;
        }

        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAutoFitWidth(boolean autoFitWidth) {
        this.autoFitWidth = autoFitWidth;
    }

    public void setItemsPerScreen(float itemsPerScreen) {
        this.itemsPerScreen = itemsPerScreen;
    }

    public OpraAdapter setIconMode(boolean mode) {
        iconMode = mode;
        return this;
    }

    /**
     * 紧凑模式
     */
    public OpraAdapter setCompactMode(boolean mode) {
        // Used in bindItem to shrink the icon to 20dp and the cell to 44dp high, and to hide the
        // number view of named items instead of reserving its space.
        compactMode = mode;
        return this;
    }

    public void setItems(List<OpraBean> items) {
        // Keeps the caller's list and redraws every cell. Later changes to that list need another
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (null != items) {
            return items.size();
        }

        return 0;
    }

    public void bindItem(final ViewHolder holder, int position) {
        OpraBean bean = items.get(position);

        // Non-placeholder names get 10dp text for Spanish or Portuguese and 11dp otherwise. The
        // text is then fitted to one cell's share of the screen; for example, 1080px / 5.5 is
        // about 196px. A null or empty name leaves the recycled text as it was.
        if(bean.getName()!=null && !bean.getName().isEmpty()){
            if(!bean.getName().equals("placeholder")){
                if (LocaleUtil.getLanguageCode().equals(LocaleUtil.esLocale.getLanguage()) ||
                        LocaleUtil.getLanguageCode().equals(LocaleUtil.ptLocale.getLanguage())) {
                    holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                } else {
                    holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }

                TextSizeUtils.fitTextSize(holder.nameText, bean.getName(), ScreenUtil.getScreenWidth(context)/itemsPerScreen);
                holder.nameText.setText(bean.getName());
            }else{
                holder.nameText.setText("");
            }

        }


        // Icon mode shows only the background icon, in a fixed 34x44dp cell. It returns early, so
        // the width, type and VIP logic below never runs.
        if (iconMode) {
            holder.bgIcon.setVisibility(View.VISIBLE);
            holder.bgIcon.setBackgroundResource(bean.getIcon());
            holder.nameText.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = DensityUtil.dip2px(context, 44);
            lp.width = DensityUtil.dip2px(context, 34);
            holder.itemView.setLayoutParams(lp);
            if (bean.isSelected()) {//选中状态
                holder.bgSelectedIcon.setVisibility(View.VISIBLE);
            } else {//非选中状态
                holder.bgSelectedIcon.setVisibility(View.GONE);
            }
            return;
        }

        if (compactMode) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(context, 20);
            layoutParams.height = DensityUtil.dip2px(context, 20);
            holder.icon.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = DensityUtil.dip2px(context, 44);
            holder.itemView.setLayoutParams(lp);
        }

        // Reset on every bind because holders are recycled. A cancel-colour item is hidden while
        // its colour is transparent.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setEnabled(true);
        if (OnEditPopListener.EDIT_TYPE.CANCEL_DIG_COLOR == bean.getType()) {
            if (bean.color == Color.TRANSPARENT) {
                holder.itemView.setVisibility(View.GONE);
            }
        }

        if (OnEditPopListener.EDIT_TYPE.DIG_COLOR == items.get(position).getType()) {
            if (bean.color != Color.TRANSPARENT) {
                holder.colorView.setVisibility(View.VISIBLE);
                holder.colorView.setBackgroundColor(bean.color);
            } else {
                holder.colorView.setVisibility(View.GONE);
            }
        }
        if (bean.getType() == OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_VOLUME) {//直接适配音量进度条的
            // 设置音量数字
            VolumeOpraBean volumeTestBean = (VolumeOpraBean) bean;
            holder.numberView.setNumber(volumeTestBean.getVolume());
            holder.numberView.getView().setVisibility(View.VISIBLE);
            holder.nameText.setEnabled(true);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.subText.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);

        } else if (OpraBean.OPRA_TYPE.CHECK == bean.getOpraType()) {
            // 两种样式，一个文字变颜色，一个普通的，这里判断下
            if (OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR == bean.getType()) {
                // Background-colour choices show the icon as a 45dp-wide background, with a
                // separate overlay for the selected one.
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(bean.getIcon());
                holder.icon.getLayoutParams().width = DensityUtil.dip2px(context, 45);
                holder.selectedIcon.getLayoutParams().width = DensityUtil.dip2px(context, 45);
                if (bean.isSelected()) {//选中状态
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {//非选中状态
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                // The selected item's icon is disabled, so its disabled-state look marks the
                // selection.
                holder.icon.setImageResource(bean.getIcon());

                holder.icon.setEnabled(!bean.isSelected()); // 设置Check状态
            }
            // Check items move their label to subText, with the same locale sizes. The number view
            // stays INVISIBLE so it still takes up space.
            holder.nameText.setVisibility(View.GONE);
            if (LocaleUtil.getLanguageCode().equals(LocaleUtil.esLocale.getLanguage()) ||
                    LocaleUtil.getLanguageCode().equals(LocaleUtil.ptLocale.getLanguage())) {
                holder.subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else {
                holder.subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }
            TextSizeUtils.fitTextSize(holder.subText, bean.getName(), ScreenUtil.getScreenWidth(context)/itemsPerScreen);
            holder.subText.setText(bean.getName());
            holder.subText.setVisibility(View.VISIBLE);
            holder.subText.setEnabled(!bean.isSelected());
            holder.numberView.getView().setVisibility(View.INVISIBLE);

        } else {

            if (bean.getName() != null && !bean.getName().isEmpty()) {
                // A placeholder cell shows nothing; it only pads the row through its width.
                if (bean.getName().equals("placeholder")){
                    holder.nameText.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.numberView.getView().setVisibility(View.GONE);
                }else {
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(bean.getIcon());
                    // Disabled items get a 0.3 alpha icon, a translucent white label and a
                    // disabled cell.
                    if (bean.isEnabled()) {
                        holder.icon.setAlpha(1.0f);
                        holder.itemView.setEnabled(true);
                        holder.nameText.setTextColor(bean.textColor);
                    } else {//不能选中的
                        holder.icon.setAlpha(0.3f);
                        holder.itemView.setEnabled(false);
                        holder.nameText.setTextColor(Color.parseColor("#4DFFFFFF"));
                    }
                    // GONE frees the number view's space in compact mode; INVISIBLE keeps it.
                    if (compactMode) {
                        holder.numberView.getView().setVisibility(View.GONE);
                    } else {
                        holder.numberView.getView().setVisibility(View.INVISIBLE);
                    }
                }
            } else {//分隔符样式
                // A null or empty name makes the cell a divider, and it gets a 17dp width below.
                holder.nameText.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.numberView.getView().setVisibility(View.GONE);
            }
        }
        // Add-frame and delete-frame labels are compared with the localised strings and get 84dp.
        // Other named cells share the width evenly. For example, a 1080px display with a 120px
        // left offset and 8 items gives 960/8 = 120px each.
        if (autoFitWidth) {
            if (bean.getName() != null && !bean.getName().isEmpty()) {
                if (bean.getName() != null && !bean.getName().isEmpty() && (bean.getName().equals(ResourceUtil.getString(R.string.delete_frame)) || bean.getName().equals(ResourceUtil.getString(R.string.add_frame)))) {
                    holder.itemView.getLayoutParams().width = DensityUtil.dip2px(context, 84);
                } else if (bean.getName().equals("placeholder")) {
                    // The share is an integer division. At density 3, with a 1080px screen and a
                    // 120px share, this gives (1080 - 252 - 240) / 2 - 111 = 183px.
                    holder.itemView.getLayoutParams().width = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 84) - (DisplayUtil.getDisplayWidth() - leftOffset - rightOffset) / getItemCount() * 2) / 2 - DensityUtil.dip2px(context, 37);
                } else {
                    float itemsPerScreen = getItemCount();
                    holder.itemView.getLayoutParams().width = (int) ((DisplayUtil.getDisplayWidth() - leftOffset - rightOffset) / itemsPerScreen);
                }
            } else {
                holder.itemView.getLayoutParams().width = DensityUtil.dip2px(context, 17);
            }

        } else {
            // Without auto-fit, the right offset is ignored and itemsPerScreen is the divisor. For
            // example, (1080 - 120) / 5.5 gives about 174px.
            if (bean.getName() != null && !bean.getName().isEmpty()) {
                if (bean.getName() != null && !bean.getName().isEmpty() && (bean.getName().equals(ResourceUtil.getString(R.string.delete_frame)) || bean.getName().equals(ResourceUtil.getString(R.string.add_frame)))) {
                    holder.itemView.getLayoutParams().width = DensityUtil.dip2px(context, 84);
                } else if (bean.getName().equals("placeholder")) {
                    holder.itemView.getLayoutParams().width = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 84) - (int) ((DisplayUtil.getDisplayWidth() - leftOffset) / itemsPerScreen) * 2) / 2 - DensityUtil.dip2px(context, 37);
                } else {
                    holder.itemView.getLayoutParams().width = (int) ((DisplayUtil.getDisplayWidth() - leftOffset) / itemsPerScreen);
                }
            } else {
                holder.itemView.getLayoutParams().width = DensityUtil.dip2px(context, 17);
            }

        }

        // Runs for every bean outside icon mode.
        VipManager.getInstance().setVipVisibilityByType(holder.vipTag, bean.getVipType());

    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The width depends on the flags in the same way as bindItem. bindItem sets it again on
        // each bind, and the height is fixed at 56dp.
        View view = inflater.inflate(this.getLayoutResId(), parent, false);
        int width, height;
        if (autoFitWidth) {
            if (fitToScreen) {
                float itemsPerScreen = getItemCount();
                width = (int) ((DisplayUtil.getDisplayWidth() - leftOffset - rightOffset) / itemsPerScreen);
            } else {
                width = (int) ((DisplayUtil.getDisplayWidth() - leftOffset) / itemsPerScreen);
            }
        } else {
            width = (int) ((DisplayUtil.getDisplayWidth() - leftOffset) / itemsPerScreen);
        }
        height = DensityUtil.dip2px(context, 56);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.icon = view.findViewById(R.id.ivPopIcon);
        viewHolder.nameText = view.findViewById(R.id.tvPopName);
        viewHolder.subText = view.findViewById(R.id.tvPopName2);
        // Each cell's child views are looked up once here and kept on the holder.
        viewHolder.numberView = new NumberPopView(view.findViewById(R.id.llNum));
        viewHolder.selectedIcon = view.findViewById(R.id.ivSelected);
        viewHolder.colorView = view.findViewById(R.id.dig_color);
        viewHolder.bgIcon = view.findViewById(R.id.set_bg_img);
        viewHolder.bgSelectedIcon = view.findViewById(R.id.set_bg_img_sel);
        viewHolder.divider = view.findViewById(R.id.pop_line);
        viewHolder.vipTag = view.findViewById(R.id.vip_tag);
        return viewHolder;
    }



    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    /**
     * Inner class, so each click reads the adapter's current listener; with no listener set, the
     * click is ignored.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        ImageView bgIcon;
        ImageView bgSelectedIcon;
        TextView nameText, subText;
        NumberPopView numberView;
        ImageView selectedIcon;
        View colorView;
        View divider;
        ImageView vipTag;
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemClick(v);
            }
        }
    }

    /**
     * Takes effect only in createItemHolder, and only while autoFitWidth is true.
     */
    public void setFitToScreen(int width, boolean fit) {
        this.fitToScreen = fit;
    }

    public void setLeftOffset(int offset) {
        leftOffset = offset;
    }

    /**
     * Only used by the auto-fit width formulas.
     */
    public void setRightOffset(int offset) {
        rightOffset = offset;
    }

    /**
     * A subclass layout must contain the ids that createItemHolder looks up.
     */
    protected int getLayoutResId() {
        return R.layout.item_pop;
    }


}
