/*
 * One category page of picture-in-picture materials shown in a grid; newInstance creates it and it
 * registers with its PipMaterialClassifyFragment parent. Once its view exists, it reads the
 * parent's selected category and asks PIPMaterialListHelper for the material list. onListLoaded
 * fills the list and posts AdapterRefreshTask, which redraws the grid and applies the default
 * position. Tapping an item marks it selected and reports it to the parent, while a download click
 * starts a FileDownloader whose PipDownloadCallback drives the row's progress view.
 * setClassifyFragment must be called before onViewCreated.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adpter.MaterialAdapter2;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.callback.ClassifyListener;
import com.media.editor.material.callback.PipProgressCallback;
import com.media.editor.material.helper.PIPMaterialListHelper;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PipMaterialFragment2 extends Fragment implements MaterialAdapter2.PipAdapterCallback, ClassifyListener {


    protected boolean loaded;


    /**
     * Static, so each newInstance call overwrites it for all pages.
     */
    private static int classifyIndex = 0;

    private String classifyId;

    /**
     * Set in onAttach and cleared in onDetach; callbacks treat null as detached and stop early.
     */
    Context context;

    /**
     * 适配器
     */
    MaterialAdapter2 adapter;

    /**
     * 显示UI列表
     */
    private GridView gridView;

    private PipMaterialClassifyFragment classifyFragment;


    /**
     * 数据
     */
    private ArrayList<PIPMaterialBean> materials = new ArrayList<>();
    /**
     * Optional; it is told about download progress and the finished file path. The parent sets it
     * in selectPendingFragment.
     */
    PipProgressCallback progressListener;
    ConfirmDialog2 confirmDialog;

    private PIPMaterialListHelper loader;
    private ProgressBar progressBar;
    RelativeLayout netErrorLayout;

    //初始化的时候，默认选中和更新列表 然后自动加载列表
    int defaultPosition = -1;
    /**
     * Folder built in loadMaterials; startDownload puts file names under it, so it must be built
     * first.
     */
    private String downloadPath;
    private DecorateClassifyBean classifyBean;
    private String fragmentId;

    public PipMaterialFragment2() {
    }


    /**
     * Stores the bean in the arguments for onCreate and builds an id from the title, the current
     * millis, "_" and a random 0–19; for example, "Hot" at millis 1000 with 7 gives "Hot1000_7".
     * The parent matches ids to tab titles by this prefix.
     */
    public static PipMaterialFragment2 newInstance(DecorateClassifyBean classifyBean, int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DecorateClassifyBean", classifyBean);
        PipMaterialFragment2 fragment = new PipMaterialFragment2();
        fragment.setArguments(bundle);
        fragment.setFragmentId(classifyBean.getTitle() + System.currentTimeMillis() + "_" + ((int) (Math.random() * 20)));
        classifyIndex = index;
        return fragment;
    }

    private final String logTag = "FragmentPIPMaterial";
    private DecorateClassifyBean selectedClassify;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, classifyBean stays null and classifyId is not set.
        if (getArguments() != null) {
            classifyBean = (DecorateClassifyBean) getArguments().getSerializable("DecorateClassifyBean");
            classifyId = String.valueOf(classifyBean.getId());
        }
        Logger2.info(getClass().getName(), fragmentId + "  onCreate");
        Logger2.info(getClass().getName(), "   getParentFragment " + getParentFragment());
        // Registers with the parent so the page gets hide events and selection refreshes; a parent
        // fragment of any other type makes the cast throw. The classifyFragment branch covers
        // pages with no parent fragment.
        if (getParentFragment() != null) {
            ((PipMaterialClassifyFragment) getParentFragment()).addFragment(this);
        } else if (classifyFragment != null) {
            classifyFragment.addFragment(this);
        }

        // The list helper calls back onListLoaded or onLoadFailed.
        loader = new PIPMaterialListHelper(this);
        loader.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pip_material, container, false);
        gridView = rootView.findViewById(R.id.gvPip);
        progressBar = rootView.findViewById(R.id.progressBar);
        netErrorLayout = rootView.findViewById(R.id.rlNetError);
        // Consumes stray touches on the page root.
        rootView.setOnTouchListener(new PipTouchListener(this));
        // materials can still hold data from an earlier view of this instance, so its marks are
        // cleared before the grid is rebuilt.
        clearSelection();
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //设置适配器
        adapter = new MaterialAdapter2(materials, context);
        adapter.setCallback(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PipItemClickListener(this));

        netErrorLayout.setOnClickListener(new NetErrorClickListener(this));

        // Needs classifyFragment set by now; a null selected category makes loadMaterials return
        // without loading.
        selectedClassify = classifyFragment.getSelectedClassify();
        loadMaterials();
    }

    /**
     * Simulates a tap on the download button of row position. Does nothing when the position is
     * past the list or the adapter returns no view or holder for it.
     */
    public void clickItem(int position) {
        if (materials != null && materials.size() > position) {
            View view = adapter.getViewAt(position);
            if (view != null) {
                MaterialAdapter2.MaterialViewHolder holder = (MaterialAdapter2.MaterialViewHolder) view.getTag();
                if (holder != null) {
                    holder.downloadButton.performClick();
                }
            }
        }


    }

    /**
     * 点击素材
     */
    final void onMaterialSelected(int position) {
        // Logs a preview statistic with the material id, unless the fragment is detached or
        // MediaApplication.isOverSea() is true.
        PIPMaterialBean bean = materials.get(position);
        if (getContext() != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("materialId", bean.getId());
            StatisticsHelper.logEvent(getContext(), "qhme_video_preview_material", map);
        }
        // Every mark is cleared first, so only the tapped item ends up selected.
        clearSelection();
        bean.setSelected(true);
        adapter.notifyDataSetChanged();

        if (classifyFragment != null) {
            classifyFragment.onMaterialSelected(position, bean, getFragmentId(), classifyId);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears the selection and the parent's hasPendingUpdate, so a later default
        // selection can apply; showing loads the list if it is still empty.
        if (hidden) {
            clearSelection();
            classifyFragment.hasPendingUpdate = false;
        } else {
            if (materials.size() == 0) {
                loadMaterials();
            }
        }
    }

    /**
     * 清除选中状态
     */
    private void clearSelection() {
        if (materials != null) {
            for (PIPMaterialBean bean : materials) {
                bean.setSelected(false);
            }
        }

    }

    /**
     * 刷新
     */
    public void refresh() {
        clearSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Selects the default item only while the parent's hasPendingUpdate is false and the position
     * lies within the list, then sets the flag so pages loading later do not also auto-select. For
     * example, with 5 materials, position 4 selects and position 5 does nothing.
     */
    final void setDefaultSelected(int position) {
        if (position < 0) return;

        Logger2.info(PipMaterialFragment2.class.getName(), " setDefaultSelected fragmentId: " + fragmentId + "  position: " + position + "  parentFragment.isDefaultSelected: " + classifyFragment.hasPendingUpdate + " listPIPMaterialBean.size(): " + materials.size());
        if (classifyFragment != null && !classifyFragment.hasPendingUpdate && materials.size() > 0 && materials.size() > position && position >= 0) {
            //选中默认素材
            onMaterialSelected(position);
            classifyFragment.hasPendingUpdate = true;
        }
    }

    public void setDefaultPosition(int position) {
        this.defaultPosition = position;
        Logger2.info(PipMaterialFragment2.class.getName(), " setDefaultPosition " + position);
    }

    /**
     * Needs selectedClassify. It rebuilds the download folder each time but fetches only when the
     * list is empty, so a filled page is not reloaded. An empty path shows a no-resource toast
     * instead.
     */
    public void loadMaterials() {
        if (selectedClassify == null) return;

        downloadPath = loader.buildClassifyPath(selectedClassify, classifyBean);
        if (materials.size() == 0) {
            if (TextUtils.isEmpty(downloadPath)) {
                Logger2.error(classifyBean, "素材下载地址为空");
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_res));
                return;
            } else {
                loader.fetchClassifyList(selectedClassify.getId(), classifyBean, downloadPath, progressBar);
            }
        }

    }

    public void setClassifyFragment(PipMaterialClassifyFragment classifyFragment) {
        this.classifyFragment = classifyFragment;
    }


    /**
     * Requests the first item, under the same hasPendingUpdate rule as any default selection.
     */
    public void selectDefault() {
        setDefaultSelected(0);
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
    }


    public String getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(String fragmentId) {
        this.fragmentId = fragmentId;
    }

    /**
     * Shows the tap-to-retry error layout on the UI thread; ignored after detach.
     */
    @Override
    public void onLoadFailed(int code, String msg) {
        if (context == null) return;
        getActivity().runOnUiThread(() -> netErrorLayout.setVisibility(View.VISIBLE));
    }

    /**
     * 网络请求返回的素材列表
     *
     * @param list
     */
    @Override
    public void onListLoaded(List<PIPMaterialBean> list) {
        if (context == null) return;
        // A null or empty result leaves the current materials as they are.
        if (list != null && list.size() > 0) {
            //更新界面
            materials.clear();
            materials.addAll(list);
            if (context != null) {
                getActivity().runOnUiThread(new AdapterRefreshTask(this));
            }
        }
    }

    @Override
    public void onDownloadClick(int position, PIPMaterialBean bean, View view) {
        // Positions past the list are ignored, and the status is read from the stored bean, not
        // the passed one.
        if (position >= materials.size()) return;

        PIPMaterialBean m = materials.get(position);
        switch (m.getDownloadStatus()) {
            // NONE starts a download, DOWNLOADING ignores repeated taps, and LOADED only redraws.
            case NONE:
                startDownload(m, view);
                break;
            case DOWNLOADING:
                break;

            case LOADED:
                bean.setDownloadStatus(DownloadStatus.LOADED);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Without a network connection, it shows a toast and leaves the status unchanged. The view's
     * tag must hold the row's holder. The status becomes DOWNLOADING before the request, so
     * repeated taps are ignored.
     */
    private void startDownload(PIPMaterialBean m, View view) {
        //开始下载
        Context appContext = MediaApplication.getAppContext();
        if (!NetworkUtil.isNetworkConnected(appContext)) {
            ToastHelper.showNetDisconnectToast(getActivity());
            return;
        }

        final MaterialAdapter2.MaterialViewHolder holder = (MaterialAdapter2.MaterialViewHolder) view.getTag();
        m.setDownloadStatus(DownloadStatus.DOWNLOADING);
        Logger2.error(MaterialAdapter2.class.getName(), " holder : " + holder.hashCode());
        holder.downloadButton.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.VISIBLE);
        FileDownloader downloader = new FileDownloader();
        // The file name is the material id plus the extension FileUtil takes from the download
        // URL, placed in downloadPath.
        String filePath = downloadPath + m.getId() + FileUtil.getFileExtension(m.getDownurl());
        // Passes the negation of PipMaterialFragment.active, which PipDownloadCallback.dialogSure
        // sets to true.
        downloader.download(getActivity(), m.getDownurl(), filePath, !PipMaterialFragment.active,
                new PipDownloadCallback(this, holder, downloader, m, filePath));
    }

    /**
     * Builds the confirm dialog once and reuses it; both of its buttons only dismiss it. Returns
     * early without an activity.
     */
    private void showMobileDataWarning() {

        if (getActivity() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(getActivity())
                    .setMessage("该素材3M，您正在使用非WIFI网络，播放预览素材将产生流量费用，是否继续播放？")
                    .setLeftButton(new CancelClickListener(this), ResourceUtil.getString(R.string.cancel), "")
                    .setRightButton(new GiveUpClickListener(this), ResourceUtil.getString(R.string.give_up), "");
        }
        confirmDialog.show();
    }


    public void setProgressListener(PipProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.info(getClass().getName(), fragmentId + "  onDestroy");
        // Leaves the parent's child list so the page no longer receives hide events or selection
        // refreshes.
        if (getParentFragment() != null) {
            ((PipMaterialClassifyFragment) getParentFragment()).removeFragment(this);
        }
    }
}
