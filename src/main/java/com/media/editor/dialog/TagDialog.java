/*
 * Bottom-sheet dialog fragment that shows media tags as chips in a TagFlowLayout, with a confirm
 * icon and a see-through outside area. Tags come either from MediaTabHelper, through
 * TagLoadCallback and TagApplyRunnable, or straight from updateTags; both paths end in applyTags,
 * which refills the list, marks the setPreselected matches and refreshes the adapter. Tapping a
 * chip reports the selected tags and the tapped name, then closes; confirm reports the selection,
 * and a tap outside reports cancel and dismiss. resultListener receives the tag set, and listener
 * receives chip and dismiss events.
 */
package com.media.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.MediaTagBean;
import com.media.editor.material.flowlayout.FlowLayout;
import com.media.editor.material.flowlayout.TagFlowAdapter;
import com.media.editor.material.flowlayout.TagFlowLayout;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TagDialog extends DialogFragment {
    private TagFlowLayout tagLayout;
    TagAdapter adapter;
    /**
     * Passed to TagAdapter and also read by it directly; applyTags only clears and refills this
     * list and never replaces it, so the adapter keeps seeing the same object.
     */
    List<MediaTagBean> tags = new ArrayList<>();
    private MediaTabHelper tagHelper;
    /**
     * This is the same object the caller passed in, and markPreselected removes entries from it as
     * they match.
     */
    private SparseArray<String> preselected;
    /**
     * Static and separate from MediaTagDialog's flag; it becomes false once a non-empty list is
     * applied.
     */
    public static boolean firstLoad = true;
    /**
     * Receives onConfirm from a chip tap or confirm, and onCancel from an outside tap.
     */
    TagDialogResultListener resultListener;
    /**
     * Receives chip names through onTagSelected and an outside tap through onDismiss.
     */
    TagDialogListener listener;


    public static TagDialog newInstance() {
        return new TagDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View decorView = inflater.inflate(R.layout.dialog_media_flow_tag, null);
        tagHelper = new MediaTabHelper();
        // Loading is requested before the views exist, so an early result waits in tags and is
        // shown by setupFlowLayout.
        loadTagsFromServer();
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


    /**
     * For a caller that already has the tags; a null or empty list is ignored.
     */
    public void updateTags(List<MediaTagBean> tags) {
        applyTags(tags);
    }

    public void setResultListener(TagDialogResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public TagDialog setTagDialogListener(TagDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void setTagSelected(String name, boolean selected) {
    }

    private void initViews(View decorView) {
        ImageView confirmBtn = decorView.findViewById(R.id.edit_ivConfirm);
        // The confirm icon is optional in the layout; without it only chip taps and the outside
        // area close the dialog.
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new TagConfirmClickListener(this));
        }
        tagLayout = decorView.findViewById(R.id.tagFlowLayout);
        int h = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 8f);
        setupFlowLayout();
        View transView = decorView.findViewById(R.id.outside_view);
        // Taps on this layout view count as the outside tap, which reports cancel and dismiss.
        transView.setOnClickListener(new TagOutsideClickListener(this));
    }

    private void setupFlowLayout() {
        adapter = new TagAdapter(getContext(), tags);
        // A limit of three is handed to the flow layout.
        tagLayout.setMaxSelectCount(3);
        tagLayout.setAdapter(adapter);
        tagLayout.setOnSelectListener(new TagSelectChangeListener(this));
        tagLayout.setOnTagClickListener(new TagClickHandler(this));
        if (tags != null && tags.size() > 0) {
            adapter.notifyDataChanged();
        }
    }

    private void loadTagsFromServer() {
        tagHelper.setListener(new TagLoadCallback(this));
        // Skips the request when tags are already there, for example after updateTags ran before
        // showing.
        if (tags == null || tags.size() == 0) {
            tagHelper.loadTags(null, firstLoad);
        }
    }

    void applyTags(List<MediaTagBean> tags) {
        // A null or empty result keeps the tags already shown and leaves firstLoad unchanged.
        if (tags == null || tags.size() == 0) {
            return;
        }
        firstLoad = false;
        this.tags.clear();
        this.tags.addAll(tags);
        markPreselected();
        // adapter stays null until setupFlowLayout runs.
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    // marks tags matching a preselected id and name; each matched entry is consumed
    private void markPreselected() {
        if (preselected != null && preselected.size() > 0) {
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    MediaTagBean current = tags.get(i);
                    int id = current.getId();
                    String name = current.getName();
                    if (preselected.size() == 0) {
                        break;
                    }
                    // Keys are visited in ascending id order, and a matched entry is removed right
                    // away; for example, preselected {4:News} with tags [(4,Music), (4,News)]
                    // marks only the second tag.
                    for (int j = 0; j < preselected.size(); j++) {
                        int selectId = preselected.keyAt(j);
                        String selectName = preselected.valueAt(j);
                        if (id == selectId && name.equals(selectName)) {
                            current.setSelected(true);
                            preselected.removeAt(j);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds each chip from the dialog's tags by position and ignores the item object passed in;
     * getCount reads the same list.
     */
    public class TagAdapter extends TagFlowAdapter {
        private TagItemClickListener itemClickListener;

        public TagAdapter(Context context, List<MediaTagBean> list) {
            super(list);
            inflater = LayoutInflater.from(context);
        }

        public void refreshTags(List<MediaTagBean> tagData) {
            setData(tagData);
        }


        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            View itemView = inflater.inflate(R.layout.dialog_media_tag_item, null);
            RelativeLayout rootView = itemView.findViewById(R.id.rlRootView);
            TextView nameView = itemView.findViewById(R.id.tvCategory);
            nameView.setText(tags.get(position).getName());
            return itemView;
        }

        private LayoutInflater inflater;


        @Override
        public int getCount() {
            if (tags != null) {
                return tags.size();
            }
            return 0;
        }

        public void setItemClickListener(TagItemClickListener listener) {
            this.itemClickListener = listener;
        }


    }


    public interface TagItemClickListener {
        void onItemClick(int pos);
    }

    public interface TagDialogResultListener {
        void onConfirm(SparseArray<String> selected);

        void onCancel();
    }

    /**
     * Returns a new array on each call, holding the tags whose selected flag is set, keyed by id,
     * so a repeated id keeps the later name.
     */
    final SparseArray<String> getSelectedTags() {
        SparseArray<String> selected = new SparseArray<>();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isSelected()) {
                selected.put(tags.get(i).getId(), tags.get(i).getName());
            }
        }
        return selected;
    }

    /**
     * onTagSelected receives the tapped chip's name together with true.
     */
    public interface TagDialogListener {
        void onDismiss();

        void onTagSelected(String name, boolean b);
    }
}
