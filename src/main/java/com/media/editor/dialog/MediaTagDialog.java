/*
 * Bottom-sheet dialog fragment that lets the user toggle media tags in a two-column grid, at most
 * three by clicking, and returns them as a SparseArray of id to name. onCreateDialog starts a load
 * through MediaTabHelper before building the views; MediaTagLoadCallback hands the result to
 * MediaTagApplyRunnable, which fills tags, marks the entries given to setPreselected and repaints.
 * Clicks go from a MediaTagItemClickHandler on each cell to MediaTagToggleListener, which flips
 * the selected flag in the shared tags list. The cancel and confirm listeners read resultListener
 * and getSelectedTags, then close the dialog.
 */
package com.media.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.MediaTagBean;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaTagDialog extends DialogFragment {
    private RecyclerView tagList;
    MediaTagAdapter adapter;
    /**
     * Shared with the load, toggle and confirm helpers; each tag's own selected flag is the only
     * record of the selection.
     */
    List<MediaTagBean> tags = new ArrayList<>();

    private MediaTabHelper tagHelper;
    /**
     * This is the same object the caller passed in, and markPreselected removes entries from it as
     * they match.
     */
    private SparseArray<String> preselected;
    /**
     * Static, so it is shared by every MediaTagDialog; it is true until the first tag result is
     * applied and is then passed to loadTags as false.
     */
    public static boolean firstLoad = true;
    /**
     * Notified by the cancel and confirm buttons; when it is null the dialog closes without
     * reporting.
     */
    MediaTagDialogResultListener resultListener;

    private TitleBarHolder titleBar;

    public static MediaTagDialog newInstance() {
        return new MediaTagDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View decorView = inflater.inflate(R.layout.dialog_media_tag, null);
        tagHelper = new MediaTabHelper();
        // The load starts before initViews, so a result applied early finds the adapter null;
        // initViews then repaints if tags are already present.
        loadTags();
        initViews(decorView);
        dialog.setContentView(decorView);
        Window gravity = dialog.getWindow();
        gravity.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = gravity.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        gravity.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setPreselected(SparseArray<String> preSelected) {
        this.preselected = preSelected;
    }

    public void setResultListener(MediaTagDialogResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private void initViews(View decorView) {
        titleBar = new TitleBarHolder(decorView);
        titleBar.setTitle(ResourceUtil.getString(R.string.select_video_tag));
        titleBar.setTitleAlpha(0.55f);
        titleBar.getCancelButton().setOnClickListener(new MediaTagCancelClickListener(this));

        titleBar.getConfirmButton().setOnClickListener(new MediaTagConfirmClickListener(this));
        tagList = decorView.findViewById(R.id.rvTag);
        // 8dp converted to pixels, used for both the right gap and the bottom gap of each item.
        int h = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 8f);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        tagList.setLayoutManager(layoutManager);
        tagList.addItemDecoration(new MediaTagItemDecoration(h, h));
        adapter = new MediaTagAdapter(getActivity());
        adapter.setItemClickListener(new MediaTagToggleListener(this));
        tagList.setAdapter(adapter);
        // Covers a load result that arrived before the adapter existed.
        if (tags != null && tags.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadTags() {
        tagHelper.setListener(new MediaTagLoadCallback(this));
        // The first argument is always null here, and firstLoad goes in as the second.
        tagHelper.loadTags(null, firstLoad);
    }

    // marks tags matching a preselected id and name; each matched entry is consumed
    final void markPreselected() {
        if (preselected != null && preselected.size() > 0) {
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    MediaTagBean current = tags.get(i);
                    int id = current.getId();
                    String name = current.getName();
                    // Stops scanning tags once every preselected entry has been used up.
                    if (preselected.size() == 0) {
                        break;
                    }
                    // Keys are visited in ascending id order. For example, with preselected
                    // {5:Travel, 9:Food} and tags [(9,Food), (5,Pets), (5,Travel)], tag 0 matches
                    // key 9 and removes it, tag 1 matches nothing because its name differs, tag 2
                    // matches key 5, and preselected ends up empty.
                    for (int j = 0; j < preselected.size(); j++) {
                        int selectId = preselected.keyAt(j);
                        String selectName = preselected.valueAt(j);
                        // Both id and name must match, so a tag with the right id but a different
                        // name stays unselected.
                        if (id == selectId && name.equals(selectName)) {
                            current.setSelected(true);
                            // The inner loop breaks right after the removal, so indexes shifted by
                            // it are never read.
                            preselected.removeAt(j);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads tags from the enclosing dialog, so any change to that list needs notifyDataSetChanged.
     */
    public class MediaTagAdapter extends RecyclerView.Adapter {
        MediaTagItemClickListener itemClickListener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTagHolder(((MediaTagViewHolder) holder), position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagHolder(parent, viewType);
        }

        /**
         * Holds the clickable root plus the name and icon views looked up in createTagHolder.
         */
        class MediaTagViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootView;
            TextView nameView;
            ImageView iconView;

            public MediaTagViewHolder(View itemView) {
                super(itemView);
            }
        }

        public MediaTagAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            if (tags != null) {
                return tags.size();
            }
            return 0;
        }

        public void bindTagHolder(MediaTagViewHolder view, int pos) {
            view.nameView.setText(tags.get(pos).getName());
            // The look depends only on the tag's selected flag: selected cells get the selected
            // shape and the first text colour, the others get the unselected shape and the second.
            if (tags.get(pos).isSelected()) {
                view.iconView.setImageResource(R.drawable.media_tag_selected_shape);
                view.nameView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                view.iconView.setImageResource(R.drawable.media_tag_unselected_shape);
                view.nameView.setTextColor(Color.parseColor("#99ffffff"));
            }
            // A new handler is made on each bind and keeps the position current at that moment;
            // every change calls notifyDataSetChanged, so all cells are rebound with fresh
            // positions.
            view.rootView.setOnClickListener(new MediaTagItemClickHandler(this, pos));

        }

        public MediaTagViewHolder createTagHolder(ViewGroup parent, int pos) {
            View categoryView = inflater.inflate(R.layout.dialog_media_tag_item, null);
            MediaTagViewHolder viewHolder = new MediaTagViewHolder(categoryView);
            viewHolder.rootView = categoryView.findViewById(R.id.rlRootView);
            viewHolder.nameView = categoryView.findViewById(R.id.tvCategory);
            viewHolder.iconView = categoryView.findViewById(R.id.ivCategory);
            return viewHolder;
        }

        private LayoutInflater inflater;


        public void setItemClickListener(MediaTagItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }

    /**
     * Receives the adapter position captured when the cell was bound.
     */
    public interface MediaTagItemClickListener {
        void onItemClick(int pos);
    }

    class MediaTagItemDecoration extends RecyclerView.ItemDecoration {
        int spacingRight;
        int spacingBottom;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every cell gets the same gap on its right and bottom, including the last column and
            // the last row.
            outRect.right = spacingRight;
            outRect.bottom = spacingBottom;
        }

        public MediaTagItemDecoration(int spacingRight, int spacingBottom) {
            this.spacingRight = spacingRight;
            this.spacingBottom = spacingBottom;
        }
    }

    /**
     * onConfirm gets the selected tags keyed by id; onCancel comes only from the cancel button.
     */
    public interface MediaTagDialogResultListener {
        void onConfirm(SparseArray<String> selected);

        void onCancel();
    }

    final SparseArray<String> getSelectedTags() {
        // Builds a new array on each call from the selected flags; for example, (3,News) selected,
        // (7,Pets) not selected and (12,Food) selected give {3:News, 12:Food}, and two selected
        // tags with the same id leave only the later name.
        SparseArray<String> selected = new SparseArray<>();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isSelected()) {
                selected.put(tags.get(i).getId(), tags.get(i).getName());
            }
        }
        return selected;
    }
}
