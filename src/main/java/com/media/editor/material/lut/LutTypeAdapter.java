/*
 * RecyclerView adapter for the LUT category tabs. It reads categories from the LutDataHelper
 * singleton, so switching record mode changes the list it shows. It keeps one selected tab index
 * and moves it in one of two ways. One is by a flat item index tested against each category's
 * inclusive range. The other is by a QhLut path matched against item filenames. Each change calls
 * notifyDataSetChanged so rows redraw their selected state.
 */
package com.media.editor.material.lut;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.qihoo.vue.configs.QhLut;

import java.util.List;

public class LutTypeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    int selectedTypeIndex = 0;
    int pendingLutIndex = -1;
    private View.OnClickListener onTypeClickListener;

    public LutTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<LutType> getLutTypes() {
        return LutDataHelper.getInstance().getLutTypes();
    }

    /**
     * Requires selectedTypeIndex to be within the current list; the list's get throws otherwise.
     */
    public LutType getSelectedType() {
        return getLutTypes().get(selectedTypeIndex);
    }

    /**
     * isRecord picks which range pair to test. With ranges 0..4 and 5..9, index 7 selects tab 1.
     * An index in no range leaves the selection unchanged.
     */
    public void selectByLutIndex(int index, boolean isRecord) {
        if (isRecord) {
            for (int i = 0; i < getLutTypes().size(); i++) {
                if (index >= getLutTypes().get(i).nStartIndexRecord
                        && index <= getLutTypes().get(i).nEndIndexRecord) {
                    setSelectedTypeIndex(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < getLutTypes().size(); i++) {
                if (index >= getLutTypes().get(i).nStartIndex
                        && index <= getLutTypes().get(i).nEndIndex) {
                    setSelectedTypeIndex(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return getLutTypes().size();
    }

    public void setOnTypeClick(View.OnClickListener onClickListener) {
        onTypeClickListener = onClickListener;
    }

    public void setSelectedTypeIndex(int selectedTypeIndex) {
        this.selectedTypeIndex = selectedTypeIndex;
        notifyDataSetChanged();
    }

    /**
     * Returns true only when the selected tab actually moves. A match inside the already selected
     * tab, or no match, returns false. A null or pathless LUT falls back to tab 0.
     */
    public boolean selectLut(int lutIndex, QhLut qhLut) {
        pendingLutIndex = lutIndex;
        boolean notifyChanged = false;
        if (qhLut != null && !TextUtils.isEmpty(qhLut.sLutPath)) {
            List<LutType> lutTypes = LutDataHelper.getInstance().getLutTypes();

            for (int s = 0; s < lutTypes.size(); s++) {
                for (int i = 0; i < lutTypes.get(s).list.size(); i++) {
                    if (TextUtils.equals(lutTypes.get(s).list.get(i).filename, qhLut.sLutPath)) {
                        // The first match found in a different tab wins and returns at once.
                        if (selectedTypeIndex != s) {
                            selectedTypeIndex = s;
                            notifyDataSetChanged();
                            return true;
                        }
                    }
                }
            }
        } else {
            if (selectedTypeIndex != 0) {
                notifyChanged = true;
                selectedTypeIndex = 0;
                notifyDataSetChanged();
            }
        }

        return notifyChanged;
    }

    public void bindLutType(final LutViewHolder holder, final int position) {
        LutType item = getLutTypes().get(position);
        holder.position = position;
        holder.itemView.setOnClickListener(onTypeClickListener);
        holder.nameText.setText(item.title);
        // The text's selected state and the underline view both follow the same index.
        holder.nameText.setSelected(selectedTypeIndex == position);
        holder.selectedBorder.setVisibility(selectedTypeIndex == position ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(holder);
    }

    public LutViewHolder createLutViewHolder(ViewGroup parent, int viewType) {
        View editMode = inflater.inflate(R.layout.item_list_frame_adjust_pre_setting, parent, false);

        LutViewHolder viewHolder = new LutViewHolder(editMode, viewType);
        viewHolder.nameText = (TextView) editMode.findViewById(R.id.tvName);
        // Only nameText and selectedBorder are looked up for this layout.
        viewHolder.selectedBorder = editMode.findViewById(R.id.viewLine);

        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLutViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLutType((LutViewHolder) holder, position);
    }
}
