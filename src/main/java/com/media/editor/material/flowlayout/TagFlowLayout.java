package com.media.editor.material.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FlowLayout whose children come from a TagFlowAdapter. A tap checks or unchecks the tag (at most
 * maxSelectCount checked; -1 = no limit), reports the checked positions to the select listener and
 * then the tap to the click listener.
 */
public class TagFlowLayout extends FlowLayout implements TagFlowAdapter.OnDataChangedListener {
    private TagFlowAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();
    private OnTagSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxSelectCount(int count) {
        if (count >= 0 && selectedPositions.size() > count) {
            for (Integer selected : new HashSet<>(selectedPositions)) {
                View selectedView = getChildAt(selected);
                if (selectedView instanceof TagView) {
                    setChildUnChecked(selected, (TagView) selectedView);
                }
            }
            selectedPositions.clear();
        }
        this.maxSelectCount = count;
    }

    public void setAdapter(TagFlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        selectedPositions.clear();
        buildTags();
    }

    public TagFlowAdapter getAdapter() {
        return adapter;
    }

    public void setOnSelectListener(OnTagSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedPositions);
    }

    @Override
    public void onChanged() {
        selectedPositions.clear();
        buildTags();
    }

    private void buildTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView holder = new TagView(getContext());
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            if (tagParams != null) {
                MarginLayoutParams lp = tagParams instanceof MarginLayoutParams
                        ? new MarginLayoutParams((MarginLayoutParams) tagParams)
                        : new MarginLayoutParams(tagParams);
                holder.setLayoutParams(lp);
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                lp.setMargins(margin, margin, margin, margin);
                holder.setLayoutParams(lp);
            }
            tag.setLayoutParams(new FrameLayoutParams());
            holder.addView(tag);
            addView(holder);
            if (adapter.setSelected(i, adapter.getItem(i))) {
                setChildChecked(i, holder);
            }
            tag.setDuplicateParentStateEnabled(true);
            final int position = i;
            holder.setOnClickListener(new TagTapListener(this, holder, position));
        }
    }

    void onTagTapped(TagView holder, int position) {
        boolean changed = false;
        if (holder.isChecked()) {
            setChildUnChecked(position, holder);
            changed = true;
        } else if (maxSelectCount == 1 && selectedPositions.size() == 1) {
            // Single choice: the tap moves the check to this tag.
            Integer previous = selectedPositions.iterator().next();
            View previousView = getChildAt(previous);
            if (previousView instanceof TagView) {
                setChildUnChecked(previous, (TagView) previousView);
            }
            setChildChecked(position, holder);
            changed = true;
        } else if (maxSelectCount < 0 || selectedPositions.size() < maxSelectCount) {
            setChildChecked(position, holder);
            changed = true;
        }
        if (changed && onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(holder.getTagView(), position, this);
        }
    }

    private void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        selectedPositions.add(position);
        adapter.onSelected(position, view.getTagView());
    }

    private void setChildUnChecked(int position, TagView view) {
        view.setChecked(false);
        selectedPositions.remove(position);
        adapter.unSelected(position, view.getTagView());
    }

    private static class FrameLayoutParams extends android.widget.FrameLayout.LayoutParams {
        FrameLayoutParams() {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnTagSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
