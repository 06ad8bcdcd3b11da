/*
 * Builds the media picker screen: a vertical stack of source folders, each with a header and a
 * horizontal strip of scanned videos and images, above a grid of the items chosen so far. The host
 * sets context and options first; onViewCreated then wires the selected grid, registers the scan
 * callback and builds the folder views through addFolders. Taps on strip items go to
 * MediaItemClickListener, which edits the shared selectedItems list, and notifyFolders publishes
 * that list to SelectListHelper and redraws every strip. "Search all" hands one folder to
 * Fragment_SelectItems, whose completion rebuilds all folders.
 */
package com.media.editor.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.media.editor.R;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.scan.MediaScanner2.ScanGroupBase;
import com.media.editor.scan.ScanCallback;
import com.media.editor.scan.ScanFolderAdapter;
import com.media.editor.scan.ScanResult;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.util.AppUtil;
import com.media.editor.util.ResourceUtil;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材列表页
 *
 */
public class MediaFolderFragment extends Fragment {

    private static final String TAG = "Fragment_videos";
    private String pendingTitle;
    /**
     * Holds a copy of the items given to setPendingSelection; onViewCreated applies it only when
     * autoSelect is true.
     */
    private ArrayList<MaterialItem.SelectedItem> pendingSelectedItems = new ArrayList<>();
    GridView selectsGrid;
    MaterialItem selectAdapter;
    /**
     * The panel holding the selected grid; updateSelected slides it out of view with a negative
     * bottom margin when nothing is selected.
     */
    View selectedPanel;

    Context context;
    /**
     * limitSelection, reachedLimit and filterShortVideos are read by MediaItemClickListener: when
     * all three are true, a tap appends the item directly and confirms the selection.
     */
    boolean limitSelection;
    boolean reachedLimit;
    /**
     * Also drops videos with a duration of 3000 or less from the strips unless keepLongVideos is
     * set.
     */
    boolean filterShortVideos;
    /**
     * Excludes all videos and forces images in, minus paths ending in gif.
     */
    private boolean disallowVideo;
    /**
     * Only the value 2 is tested: it excludes videos and forces images in, like disallowVideo
     * without the gif rule.
     */
    private int mediaType;
    private boolean showImages;
    private boolean keepSelection = false;
    private boolean showFolders;
    private boolean keepLongVideos;
    public SelectResFragment bottomBar;
    /**
     * Static, so shared across instances; getSystemImages searches it and returns null while it is
     * null.
     */
    public static List<FolderEntry> folderEntries;
    RelativeLayout bottomArea;

    /**
     * Taken from selectAdapter.getSelectedItems() in onViewCreated, then edited in place by
     * updateSelected, MediaItemClickListener and SelectListHelper calls, so every holder of this
     * reference sees the same selection.
     */
    ArrayList<MaterialItem.SelectedItem> selectedItems;
    private AddResListener addResListener;
    ArrayList<MaterialItem.SelectedItem> pendingItems = new ArrayList<>();
    /**
     * Written by FolderScrollListener on every scroll event of any folder strip, so it reflects
     * the most recent one.
     */
    boolean scrolledDown;

    /**
     * Describes one scanned folder; here only getSystemImages reads it, matching folderPath and
     * returning its scanResult's videos.
     */
    static class FolderEntry {
        public String title;
        public String  folderPath;

        public ScanResult scanResult;
        public int mediaCount;
        public int selectedCount;

        public FolderEntry() {}
    }

    /**
     * Stores the picker options and the select-items screen; filtering reads them whenever folders
     * are built, so call this before the view is created or before a rebuild.
     */
    public void setSelectOptions(Fragment_SelectItems fragment, boolean limitSelection, boolean reachedLimit, boolean filterShortVideos, boolean disallowVideo, int mediaType, boolean showImages, boolean keepSelection, boolean showFolders, boolean keepLongVideos) {
        this.selectItemsFragment = fragment;
        this.limitSelection = limitSelection;
        this.reachedLimit = reachedLimit;
        this.filterShortVideos = filterShortVideos;
        this.disallowVideo = disallowVideo;
        this.mediaType = mediaType;
        this.showImages=showImages;
        this.keepSelection = keepSelection;
        this.showFolders = showFolders;
        this.keepLongVideos = keepLongVideos;
    }
    private boolean autoSelect = false;
    /**
     * Copies the list, so later changes to the caller's list have no effect; the flag decides
     * whether onViewCreated applies the copy.
     */
    public void setPendingSelection(ArrayList<MaterialItem.SelectedItem> selectedItems, boolean isPrimaryVideo) {
        this.pendingSelectedItems.clear();
        this.pendingSelectedItems.addAll(selectedItems);
        this.autoSelect = isPrimaryVideo;
    }

    private View.OnClickListener deleteClickListener = new ItemClickListener(this);

    private ScanCallback mediaListener = new EmptyMediaListener(this);
    /**
     * When true, MediaItemClickListener refuses to add a second item while anything is selected.
     */
    boolean oneAtATime;

    public void setOneAtATime(boolean oneAtATime) {
        this.oneAtATime = oneAtATime;
    }

    /**
     * Removes the item matching the bean's path from the selection, passing the bottom area and
     * grid so SelectListHelper can update them, then refreshes every folder strip; a null bean
     * does nothing.
     */
    public void onMediaDeleted(MediaBean uri) {
        if (uri == null) {
            return;
        }
        SelectListHelper.removeItem(selectedItems, uri.path, bottomArea, selectsGrid);
        notifyFolders();
        Logger2.info("Fragment_videos", "delete item");
    }

    Fragment_SelectItems selectItemsFragment;

    /**
     * Hands one folder to the select-items screen: the lists pass through filterMedia so it shows
     * the same items as the strip, and the callback installed last rebuilds all folder views when
     * that screen finishes.
     */
    final void showSelectItems(List<MediaBean> videos, List<MediaBean> images, String pkgName, String folderName, FolderInfo folder) {
        if (selectItemsFragment == null) {
            return;
        }
        selectItemsFragment.setLists(filterMedia(videos, 0), filterMedia(images, 1), pkgName);
        selectItemsFragment.setTitle(folderName);
        selectItemsFragment.refresh();
        selectItemsFragment.bindFolder(folder);
        selectItemsFragment.setSelectedItems(getSelectedItems());
        selectItemsFragment.setSelectCallback(new ReloadFoldersCallback(this));
    }

    /**
     * Input for addFolder: a null or empty packageName means no install check, and source must be
     * non-null because addFolder reads it directly.
     */
    public static class FolderInfo {
        public String name;
        public ScanGroupBase source;
        public String packageName;
        public int iconRes;
    }

    /**
     * Returns a new list, never null: type 0 applies the video rules, type 1 the image rules, any
     * other type yields an empty list, and null beans or beans without a path are skipped.
     */
    private List<MediaBean> filterMedia(List<MediaBean> src, int type) {
        List<MediaBean> out = new ArrayList<>();
        if (src == null || src.size() == 0) {
            return out;
        }
        if (type == 0) {
            if (mediaType == 2 || disallowVideo) {
                return out;
            }
            for (MediaBean bean : src) {
                if (bean == null || bean.path == null) {
                    continue;
                }
                // Example: with filterShortVideos on and keepLongVideos off, a duration of 3000 is
                // dropped and 3001 is kept.
                if (filterShortVideos && !keepLongVideos && bean.duration <= 3 * 1000) {
                    continue;
                }
                out.add(bean);
            }
        } else if (type == 1) {
            if (!(showImages || disallowVideo || mediaType == 2)) {
                return out;
            }
            for (MediaBean bean : src) {
                if (bean == null || bean.path == null) {
                    continue;
                }
                // endsWith is case-sensitive, so only lowercase gif endings are removed.
                if (disallowVideo && bean.path.endsWith("gif")) {
                    continue;
                }
                out.add(bean);
            }
        }
        return out;
    }

    /**
     * Returns scanResult.getVideos() of the first entry whose folderPath is "system_image"; null
     * when the list is unset or no entry matches.
     */
    public static List<MediaBean> getSystemImages() {
        if (folderEntries == null) {
            return null;
        }
        for (int i = 0; i < folderEntries.size(); i++) {
            FolderEntry entry = folderEntries.get(i);
            if ("system_image".equals(entry.folderPath)) {
                return folderEntries.get(i).scanResult.getVideos();
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaListHelper.registerCallback(mediaListener);

        selectedPanel = view.findViewById(R.id.selectedpanel);
        selectsGrid = (GridView) view.findViewById(R.id.selectsGridview);
        bottomArea = (RelativeLayout) view.findViewById(R.id.bottom_area);

        MaterialItem afVideoItem = new MaterialItem(getActivity(), view, this);
        afVideoItem.SetDelClickListener(deleteClickListener);
        selectsGrid.setAdapter(afVideoItem);
        selectAdapter = afVideoItem;
        // Read only after the adapter exists; the click listeners and SelectListHelper work on
        // this same list.
        selectedItems = selectAdapter.getSelectedItems();

        ViewTreeObserver observer = selectedPanel.getViewTreeObserver();
        // Deferred to the first layout because updateSelected needs the panel's measured height.
        observer.addOnGlobalLayoutListener(new LayoutReadyListener(this));
        // Must be found before addFolders, which adds every folder view to this container.
        folderContainer = (LinearLayout) view.findViewById(R.id.folder_container);

        addFolders();
        ThreadPoolHelper.getInstance().getExecutor().execute(new LoadMediaRunnable(this));
        if (autoSelect) {

            // Applied right away, before layout; LayoutReadyListener still runs on the first
            // layout and replaces it if pendingItems is non-empty.
            updateSelected(pendingSelectedItems);
        }
    }

    LinearLayout folderContainer;

    /**
     * Builds the folder views in a fixed order, album first; addFolder drops a loader's folder
     * when its app package is not installed.
     */
    final void addFolders() {
        new AlbumFolderLoader().load();
        new WeixinFolderLoader().load();
        new QqFolderLoader().load();
        new MiaopaiFolderLoader().load();
        new UcFolderLoader().load();
        new QqBrowserFolderLoader().load();

    }
    private interface FolderLoader {
        void load();
    }

    /**
     * No package name, so this folder skips the install check and is always shown; its name also
     * makes addFolder show it expanded.
     */
    private class AlbumFolderLoader implements FolderLoader {
        @Override
        public void load() {
            FolderInfo folder = new FolderInfo();
            folder.name = ResourceUtil.getString(R.string.phone_photo_album);
            folder.iconRes = R.drawable.icon_folder_app;
            folder.source = MediaScanner2.getInstance(context).fileSource;
            addFolder(folder);
        }
    }

    private class WeixinFolderLoader implements FolderLoader {
        @Override
        public void load() {
            FolderInfo folder = new FolderInfo();
            folder.name = ResourceUtil.getString(R.string.weixin);
            folder.iconRes = R.drawable.icon_folder_weixin;
            folder.source = MediaScanner2.getInstance(context).getWeChatSource();
            folder.packageName = "com.tencent.mm";
            addFolder(folder);
        }
    }

    private class KuaishouFolderLoader implements FolderLoader {
        @Override
        public void load() {
            FolderInfo folder = new FolderInfo();
            folder.name = ResourceUtil.getString(R.string.kuaishou);
            folder.iconRes = R.drawable.icon_folder_kuaishou;
            folder.source = MediaScanner2.getInstance(context).gifmakerSource;
            folder.packageName = "com.smile.gifmaker";
            addFolder(folder);
        }
    }

    private class QqFolderLoader implements FolderLoader {
        @Override
        public void load() {
            FolderInfo folder = new FolderInfo();
            folder.name = "QQ";
            folder.iconRes = R.drawable.icon_folder_qq;
            folder.source = MediaScanner2.getInstance(context).qqSource;
            folder.packageName = "com.tencent.mobileqq";
            addFolder(folder);
        }
    }

    private class MiaopaiFolderLoader implements FolderLoader {
        @Override
        public void load() {
            FolderInfo folder = new FolderInfo();
            folder.name = ResourceUtil.getString(R.string.miaopai);
            folder.iconRes = R.drawable.icon_folder_miaopai;
            folder.source = MediaScanner2.getInstance(context).videoEditorSource;
            folder.packageName = "com.yixia.videoeditor";
            addFolder(folder);
        }
    }

    private class UcFolderLoader implements FolderLoader {
        @Override
        public void load() {
            FolderInfo folder = new FolderInfo();
            folder.name = ResourceUtil.getString(R.string.uc_browser);
            folder.iconRes = R.drawable.icon_folder_uc;
            folder.source = MediaScanner2.getInstance(context).ucBrowserSource;
            folder.packageName = "com.UCMobile";
            addFolder(folder);
        }
    }

    private class QqBrowserFolderLoader implements FolderLoader {
        @Override
        public void load() {
            FolderInfo folder = new FolderInfo();
            folder.name = ResourceUtil.getString(R.string.qq_browser);
            folder.iconRes = R.drawable.icon_folder_qqbrowser;
            folder.source = MediaScanner2.getInstance(context).qqBrowserSource;
            folder.packageName = "com.tencent.mtt";
            addFolder(folder);
        }
    }

    /**
     * The strip currently expanded and its divider; addFolder seeds them with the album strip and
     * FolderToggleListener replaces them.
     */
    RecyclerView albumRecycler;
    View albumDivider;

    /**
     * Inflates one folder view with a spinning loading icon, fills its strip from the source when
     * scanning has finished, and appends the view to folderContainer. Requires context to have
     * been set.
     */
    private void addFolder(final FolderInfo folder) {

        if (folder == null) {
            return;
        }
        // A folder with a package name is shown only when that app is installed.
        if (!TextUtils.isEmpty(folder.packageName) && !AppUtil.isAppInstalled(getActivity(), folder.packageName)) {
            return;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_scan_folder, null);
        FolderViewHolder holder = new FolderViewHolder(itemView);

        // The loading icon spins once per second until the source finishes scanning; the animation
        // is cancelled on the finished path below, or in onDestroy.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.loadingIcon, "rotation", 359, 0);
        alphaAnimator.setDuration(1000);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.start();
        // Kept so onDestroy can cancel animators that never reached the finished path.
        loadingAnimators.add(alphaAnimator);

        holder.topRow.setOnClickListener(new FolderToggleListener(this, holder, folder));
        holder.folderName.setText(folder.name);
        holder.folderIcon.setImageResource(folder.iconRes);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // With reverse layout the strip lays out from end to start, so the adapter's first item
        // sits at the end side, the right in left-to-right layouts.
        layoutManager.setReverseLayout(true);
        holder.recycler.setLayoutManager(layoutManager);
        holder.recycler.setNestedScrollingEnabled(false);
        // 手机相册单独处理
        if (ResourceUtil.getString(R.string.phone_photo_album).equals(folder.name)) {
            // Matched by the localized name, not by source: the album is the only folder that
            // starts expanded, and it is recorded as the open strip.
            holder.recycler.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            albumRecycler = holder.recycler;
            albumDivider = holder.divider;

        } else {
            holder.recycler.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }


        // Stays empty when the source is unfinished, leaving an empty strip with the spinner
        // running until a rebuild through addFolders re-reads the source.
        List<MediaBean> list = new ArrayList<>();
        ScanGroupBase source = folder.source;
        if (source.isFinished()) {
            // These two loops apply the same rules as filterMedia types 0 and 1, with videos
            // placed before images.
            if (!disallowVideo && mediaType != 2) {
                for (MediaBean bean : source.videoResults) {
                    if (bean == null || bean.path == null) {
                        continue;
                    }
                    if (filterShortVideos && !keepLongVideos && bean.duration <= 3 * 1000) {
                        continue;
                    }
                    list.add(bean);
                }
            }

            if (showImages || disallowVideo || mediaType == 2) {
                for (MediaBean bean : source.imageResults) {
                    if (bean == null || bean.path == null) {
                        continue;
                    }
                    if (disallowVideo && bean.path.endsWith("gif")) {
                        continue;
                    }
                    list.add(bean);
                }
            }
            holder.loadingIcon.setVisibility(View.GONE);
            alphaAnimator.cancel();

            // Only finished sources get a header update; an unfinished one keeps the header text
            // from the layout.
            bindFolderHeader(holder, folder);
        }
        // Glide.with(this) ties image loading to this fragment's lifecycle; the adapter is
        // collected so notifyFolders and updateSelected can redraw every strip.
        ScanFolderAdapter adapter = new ScanFolderAdapter(Glide.with(this), list);
        folderAdapters.add(adapter);
        holder.recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new MediaItemClickListener(this));
        holder.recycler.addOnScrollListener(new FolderScrollListener(this));
        folderContainer.addView(itemView);
    }

    /**
     * Sets the header from the filtered count: zero makes the header unclickable and clears the
     * status row's click, otherwise the status row opens the select-items screen. Example: 10
     * videos and 2 images passing the filters turn a folder named X into "X(12)".
     */
    private void bindFolderHeader(FolderViewHolder holder, FolderInfo folder) {

        List<MediaBean> videos = filterMedia(folder.source.videoResults, 0);
        List<MediaBean> images = filterMedia(folder.source.imageResults, 1);
        int count = videos.size() + images.size();
        if (count == 0) {
            holder.status.setText(ResourceUtil.getString(R.string.no_find_media_file));
            holder.statusRow.setOnClickListener(null);
            holder.topRow.setClickable(false);
        } else {
            holder.topRow.setClickable(true);
            holder.status.setText(ResourceUtil.getString(R.string.search_all));
            holder.status.setTextColor(Color.parseColor("#EBEBEB"));

            holder.statusRow.setOnClickListener(new SearchAllClickListener(this, folder));
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        String name = folder.name + "(" + count + ")";
        holder.folderName.setText(name);
    }

    /**
     * Publishes the list reference first, because MediaItemClickListener reads the selection size
     * from SelectListHelper, then redraws every strip so selection marks follow the list.
     */
    public void notifyFolders() {
        SelectListHelper.selectedItems = selectedItems;
        if (folderAdapters == null) {
            return;
        }
        for (ScanFolderAdapter adapter : folderAdapters) {
            if (adapter == null) {
                continue;
            }
            adapter.notifyDataSetChanged();
        }
    }
    private List<ScanFolderAdapter> folderAdapters = new ArrayList<>();
    private List<ObjectAnimator> loadingAnimators = new ArrayList<>();


    /**
     * Plain holder of the views found in one inflated item_scan_folder layout; not a RecyclerView
     * view holder.
     */
    static class FolderViewHolder {
        TextView folderName;
        ImageView folderIcon;
        ImageView loadingIcon;
        TextView status;
        ImageView arrowIcon;
        RecyclerView recycler;
        View statusRow;
        View divider;
        View topRow;

        FolderViewHolder(@NonNull View itemView) {
            recycler = itemView.findViewById(R.id.item_rv);
            folderName = itemView.findViewById(R.id.item_folder_name);
            status = itemView.findViewById(R.id.item_folder_status);
            topRow = itemView.findViewById(R.id.item_folder_top);
            loadingIcon = itemView.findViewById(R.id.iv_item_folder_loading);
            folderIcon = itemView.findViewById(R.id.iv_item_folder_icon);
            divider = itemView.findViewById(R.id.item_folder_divider);
            arrowIcon = itemView.findViewById(R.id.iv_item_folder_right_arrow);
            statusRow = itemView.findViewById(R.id.v_item_folder_status);
        }
    }

    /**
     * Unregisters the scan callback and cancels every loading animator, since each one repeats
     * infinitely and would otherwise keep running after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        MediaListHelper.unregisterCallback(mediaListener);
        for (ObjectAnimator animator : loadingAnimators) {
            animator.cancel();
        }
        loadingAnimators.clear();
        super.onDestroy();
    }

    /**
     * On becoming visible again, resizes the selected grid to the selection size, starting the
     * bottom-area fade animation first when nothing is selected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (selectedItems.size() == 0) {
                bottomArea.startAnimation(new Fragment_SelectItems.ItemFadeAnimation(bottomArea, 1, 1));
            }
            MaterialItem.updateGridLayout(selectsGrid, selectedItems.size());
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Must be called before onViewCreated: the folder loaders and addFolder use this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces the selection in place and updates the panel, next button and strips to match; a
     * null argument keeps the current selection but still refreshes the views.
     */
    public void updateSelected(ArrayList<MaterialItem.SelectedItem> items) {
        if (items != null) {
            // Copying first matters when items is the selection list itself: clear() would
            // otherwise empty it before addAll. Example: updateSelected(getSelectedItems()) with 3
            // items keeps all 3.
            ArrayList<MaterialItem.SelectedItem> list = new ArrayList<>();
            list.addAll(items);
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            selectedItems.clear();
            selectedItems.addAll(list);
        }
        if (bottomBar != null && bottomBar.toolbar!=null && selectedItems != null) {
            // The next text is dimmed to 0.3 with an empty selection and fully opaque otherwise.
            bottomBar.toolbar.setNextTextAlpha(selectedItems.size() == 0 ? .3f : 1.0f);
        }
        if (selectedItems != null && selectedItems.size() == 0) {
            RelativeLayout.LayoutParams args = (RelativeLayout.LayoutParams) selectedPanel.getLayoutParams();
            // Pushes the panel down by its own height; before the first layout the height is 0 and
            // the panel stays put, which is why LayoutReadyListener calls this after layout.
            args.bottomMargin = -selectedPanel.getHeight();
            args.setMargins(args.leftMargin, 0, args.rightMargin, args.bottomMargin);
            selectedPanel.requestLayout();
        } else if (selectedItems != null && selectedItems.size() > 0) {
            MaterialItem.updateGridLayout(selectsGrid, selectAdapter.getCount());
            bottomArea.startAnimation(new Fragment_SelectItems.ItemFadeAnimation(bottomArea, 300, 0));
        }
        for (ScanFolderAdapter f : folderAdapters) {
            if (f != null) {
                f.notifyDataSetChanged();
            }
        }
        Logger2.info("Fragment_videos", "SetSelectedItems");
    }

    /**
     * Returns the field itself, not a copy, so callers share and can edit the live selection.
     */
    public ArrayList<MaterialItem.SelectedItem> getSelectedItems() {
        return selectedItems;
    }

    public void SetAddResListener(AddResListener addResListener) {
        this.addResListener = addResListener;
    }

    /**
     * Copies the items; null just clears the pending list. LayoutReadyListener applies them on the
     * first layout.
     */
    public void setPendingItems(ArrayList<MaterialItem.SelectedItem> items) {
        this.pendingItems.clear();
        if (items != null)
            this.pendingItems.addAll(items);
    }

    public void setBottomBar(SelectResFragment bottomBar) {
        this.bottomBar = bottomBar;
    }
}
