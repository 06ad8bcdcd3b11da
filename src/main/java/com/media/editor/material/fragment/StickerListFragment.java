package com.media.editor.material.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.FileDownloader;
import com.media.editor.material.adpter.StickerTabItemAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.NetworkUtil;
import com.media.editor.helper.ToastHelper;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;

/**
 * One page of a sticker category (StickerTabPagerAdapter2): the page's materials in a row. A tap
 * downloads the material when it is not on disk yet, then reports the selection to the category
 * fragment (StickerFragment.onSelectionEvent), which hands it to StickerClassifyFragment to add
 * the sticker.
 */
public class StickerListFragment extends Fragment {

    private static final String TAG = "StickerListFragment";

    ArrayList<PIPMaterialBean> materials = new ArrayList<>();
    /** Page number of the category inside StickerClassifyFragment (its StickerFragment's tabPageNum). */
    int categoryId = -1;
    /** Position of this page inside its category. */
    int tabId = -1;
    String sourceTag;
    boolean useGrid;
    float itemRatio = 1.0F;
    RecyclerView recyclerView;
    StickerTabItemAdapter adapter;
    private FileDownloader downloader;

    public static StickerListFragment newInstance(ArrayList<PIPMaterialBean> listBeans, int categoryId, int position,
                                                  String sourceTag, boolean useGrid, float itemRatio) {
        StickerListFragment fragment = new StickerListFragment();
        fragment.setArguments(buildArguments(listBeans, categoryId, position, sourceTag, useGrid, itemRatio));
        return fragment;
    }

    static Bundle buildArguments(ArrayList<PIPMaterialBean> listBeans, int categoryId, int position,
                                 String sourceTag, boolean useGrid, float itemRatio) {
        Bundle args = new Bundle();
        args.putSerializable("listBeans", listBeans);
        args.putInt("categoryId", categoryId);
        args.putInt("position", position);
        args.putString("sourceTag", sourceTag);
        args.putBoolean("useGrid", useGrid);
        args.putFloat("itemRatio", itemRatio);
        return args;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<PIPMaterialBean> list = (ArrayList<PIPMaterialBean>) args.getSerializable("listBeans");
            if (list != null) {
                materials = list;
            }
            categoryId = args.getInt("categoryId", -1);
            tabId = args.getInt("position", -1);
            sourceTag = args.getString("sourceTag");
            useGrid = args.getBoolean("useGrid");
            itemRatio = args.getFloat("itemRatio", 1.0F);
        }
        registerWithParent(true);
    }

    /** The category fragment keeps its pages to clear their selection and pause their animations. */
    void registerWithParent(boolean add) {
        if (!(getParentFragment() instanceof StickerFragment)) {
            return;
        }
        StickerFragment parent = (StickerFragment) getParentFragment();
        if (add) {
            parent.addPageListener(this);
        } else {
            parent.removePageListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = new StickerTabItemAdapter(materials, getContext(), this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    public int getTabId() {
        return tabId;
    }

    /** Called by the adapter before its selected position changes: both rows are redrawn. */
    public void onTabItemChanged(int position, int oldPosition) {
        if (adapter == null) {
            return;
        }
        if (oldPosition >= 0 && oldPosition < adapter.getItemCount()) {
            adapter.notifyItemChanged(oldPosition);
        }
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    /** A tapped material: used at once when it is on disk, else downloaded first. */
    public void onMaterialSelected(PIPMaterialBean bean) {
        if (bean == null) {
            return;
        }
        String path = bean.getFilePath();
        if (bean.getDownloadStatus() == DownloadStatus.LOADED && !TextUtils.isEmpty(path) && new File(path).exists()) {
            notifySelected(bean);
            return;
        }
        if (bean.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            return;
        }
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(bean.getDownurl())) {
            Logger2.error(TAG, "material has no download url or path: " + bean.getId());
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast(getActivity());
            clearSelection();
            return;
        }
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        downloader = new FileDownloader();
        downloader.download(getActivity(), bean.getDownurl(), path, true, new StickerDownloadListener(this, bean));
    }

    /** Download of bean finished (success or not), on the main thread. */
    final void onDownloadFinished(PIPMaterialBean bean, boolean success) {
        bean.setDownloadStatus(success ? DownloadStatus.LOADED : DownloadStatus.NONE);
        if (!success && adapter != null && adapter.selectedPosition == materials.indexOf(bean)) {
            clearSelection();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (success && isAdded()) {
            notifySelected(bean);
        }
    }

    private void notifySelected(PIPMaterialBean bean) {
        if (!(getParentFragment() instanceof StickerFragment)) {
            return;
        }
        EventbusEvents.StickerSelectionEvent event = new EventbusEvents.StickerSelectionEvent();
        event.fragmentId = categoryId;
        event.tabId = tabId;
        event.pipIndex = tabId;
        event.index = materials.indexOf(bean);
        event.position = event.index;
        event.rate = itemRatio;
        event.path = bean.getFilePath();
        event.material = bean;
        ((StickerFragment) getParentFragment()).onSelectionEvent(event);
    }

    /** Drops the highlight of this page (another page holds the selection now). */
    public void clearSelection() {
        if (adapter == null) {
            return;
        }
        int old = adapter.selectedPosition;
        adapter.selectedPosition = -1;
        if (old >= 0 && old < adapter.getItemCount()) {
            adapter.notifyItemChanged(old);
        }
    }

    /**
     * Pauses (false) or resumes (true) this page: a paused page keeps its thumbnails but is not
     * redrawn until it is resumed.
     */
    public void updateAnimationState(boolean animationState) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.stopScroll();
        if (animationState && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloader != null) {
            downloader.cancel();
        }
        registerWithParent(false);
    }
}
