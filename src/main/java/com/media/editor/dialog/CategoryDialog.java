/*
 * Bottom-sheet dialog fragment that lists the video categories of one publishing platform in a
 * two-column grid and reports the type of the one chosen. onCreateDialog builds the category list
 * from VideoTypeLoader using the platform given to setPlatformData, so that call must come before
 * the dialog is shown, and then wires up the grid, adapter and title bar. categories and
 * selectedIndex are package-visible state shared with the helpers: CategoryItemClickHandler moves
 * the single selection, the adapter paints from it, and CategoryTitleBar reads it on continue or
 * reports cancel. The listener, when set, gets either onCategorySelected with the chosen type or
 * onCancel.
 */
package com.media.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.media.editor.R;
import com.media.editor.publish.PublishPlatformData;
import com.media.editor.upload.VideoTypeLoader;
import com.media.editor.upload.bo.VideoType;
import com.media.editor.util.ResourceUtil;
import com.media.editor.view.NavTitleBar;

import java.util.ArrayList;
import java.util.List;

public class CategoryDialog extends DialogFragment {

    private TextView hintView;
    /**
     * Read by CategoryItemClickHandler to turn a clicked item view back into its adapter position.
     */
    RecyclerView categoryList;
    private PublishPlatformData platformData;
    /**
     * Index into categories of the one entry whose selected flag is true, or -1 while none is
     * chosen; initViews and CategoryItemClickHandler keep it in step with the flags.
     */
    int selectedIndex = -1;
    /**
     * Filled once by loadCategories, in loader order; each entry holds a display name, a type and
     * its selection flag.
     */
    List<Category> categories = new ArrayList<>();

    public static CategoryDialog newInstance() {
        return new CategoryDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View decorView = inflater.inflate(R.layout.dialog_category, null);
        // Categories must be loaded before initViews, because initViews selects the first entry
        // and only does so if the list is already filled.
        loadCategories();
        initViews(decorView);
        dialog.setContentView(decorView);
        // Pins the window to the bottom edge and stretches it to the full screen width so it sits
        // as a sheet.
        Window gravity = dialog.getWindow();
        gravity.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = gravity.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        gravity.setAttributes(params);
        // Taps outside the sheet are ignored, so leaving always goes through one of the title bar
        // buttons or the back key, and the listener hears about it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled rather than dismissed, for example by the back key;
        // the title bar buttons call dismiss and notify the listener themselves.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Created in initViews; CategoryItemClickHandler calls notifyDataSetChanged on it after each
     * change of selection.
     */
    CategoryAdapter adapter;

    public void setCategorySelectListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Set by the caller; CategoryTitleBar and onCancel notify it, and when it is null nobody is
     * told.
     */
    CategorySelectListener listener;

    /**
     * onCategorySelected receives the category's type, not its display name.
     */
    public interface CategorySelectListener {
        void onCategorySelected(String category);

        void onCancel();
    }

    private void initViews(View decorView) {
        RelativeLayout container = decorView.findViewById(R.id.rlTitle);
        // CategoryTitleBar sends its next and back clicks to this dialog's selection and listener.
        NavTitleBar navBar = new CategoryTitleBar(this, container);
        navBar.setTitle(ResourceUtil.getString(R.string.select_video_classify));
        navBar.hideNextButton();
        // Text labels replace the icon buttons: the right one reads continue and the left one
        // reads cancel.
        navBar.showNextText();
        navBar.setNextText(ResourceUtil.getString(R.string.continue_btn));
        navBar.showLastText();
        navBar.hideBackButton();
        navBar.setLastText(ResourceUtil.getString(R.string.cancel));
        hintView = decorView.findViewById(R.id.tvHint);
        // The hint is the platform name followed directly by the must-select text, with no
        // separator added here.
        hintView.setText(platformData.getPlatformName() + ResourceUtil.getString(R.string.upload_video_must_select_tag));
        categoryList = decorView.findViewById(R.id.rvCategory);
        // Two columns, filled row by row from the top.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        categoryList.setLayoutManager(layoutManager);
        // Both gaps are raw pixel values and are not converted from dp.
        categoryList.addItemDecoration(new GridSpacingDecoration(14, 10));
        adapter = new CategoryAdapter(getActivity());
        adapter.setOnItemClickListener(new CategoryItemClickHandler(this));
        categoryList.setAdapter(adapter);
        // the first category is selected by default
        if (categories != null && categories.size() > 0) {
            categories.get(0).selected = true;
            selectedIndex = 0;
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCategories() {

        String curPlatform = getTag();
        // With no platform id no request is made and the list stays empty, so the grid is blank
        // and continue returns early while a listener is set.
        if (!TextUtils.isEmpty(platformData.getPlatformId())) {
            List<VideoType> videoTypeList = VideoTypeLoader.getInstance(getActivity()).getVideoTypes(platformData.getPlatformId());
            for (VideoType videoType : videoTypeList) {
                // Every entry starts unselected; initViews then marks the first one.
                Category category = new Category(videoType.name, videoType.type, false);
                categories.add(category);
            }
        }
    }

    public void setPlatformData(PublishPlatformData platformData) {
        this.platformData = platformData;
    }

    class Category {
        String name;
        String type;
        boolean selected;

        Category(String name, String type, boolean selected) {
            this.name = name;
            this.type = type;
            this.selected = selected;
        }
    }

    /**
     * Reads the enclosing dialog's categories directly, so any change to that list needs
     * notifyDataSetChanged before it shows.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        private CategoryItemClickListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCategory(((CategoryViewHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryHolder(parent, viewType);
        }

        public CategoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setOnItemClickListener(CategoryItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (categories != null) {
                return categories.size();
            }
            return 0;
        }

        /**
         * The look depends only on the selected flag, and both branches set the image and the text
         * colour, so a recycled holder is fully repainted on each bind.
         */
        public void bindCategory(CategoryViewHolder view, int pos) {
            view.nameView.setText(categories.get(pos).name);
            if (categories.get(pos).selected) {
                view.iconView.setImageResource(R.drawable.red_rectangle);
                view.nameView.setTextColor(Color.parseColor("#5289FF"));
            } else {
                view.iconView.setImageResource(R.drawable.grey_rectangle);
                view.nameView.setTextColor(Color.parseColor("#D2D2D2"));
            }
        }

        public CategoryViewHolder createCategoryHolder(ViewGroup parent, int pos) {
            View categoryView = inflater.inflate(R.layout.dialog_category_item, null);
            CategoryViewHolder viewHolder = new CategoryViewHolder(categoryView);
            viewHolder.nameView = categoryView.findViewById(R.id.tvCategory);
            viewHolder.iconView = categoryView.findViewById(R.id.ivCategory);
            return viewHolder;
        }

        private LayoutInflater inflater;

        /**
         * Each holder registers itself once, at creation, as its item view's click listener and
         * passes the view on; the position is worked out later from that view.
         */
        class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameView;
            ImageView iconView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        }

    }

    /**
     * Receives the clicked item view rather than a position; the handler asks the RecyclerView for
     * the position.
     */
    public interface CategoryItemClickListener {
        void onItemClick(View v);
    }

    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        int spacingRight;
        int spacingBottom;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item, including the last column and the last row, gets the same right and
            // bottom gap; top and left stay at zero as set by the superclass.
            outRect.right = spacingRight;
            outRect.bottom = spacingBottom;
        }

        public GridSpacingDecoration(int spacingRight, int spacingBottom) {
            this.spacingRight = spacingRight;
            this.spacingBottom = spacingBottom;
        }
    }

}
