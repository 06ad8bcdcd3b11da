/*
 * Shows one decoration category as a grid and adds a tapped item to the editor as a
 * picture-in-picture material. On creation it reads its category from the arguments and sets each
 * item's download status on a background thread. The grid is refreshed afterwards only if the view
 * was built first. A tap either starts a download, whose callbacks drive the cell's progress wheel
 * and the page loading overlay, or applies a file that is already downloaded. Applying adds the
 * material at the current edit position, may request a VIP upgrade and closes the category screen.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adpter.DecorationAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.helper.DecorationHelper;
import com.media.editor.selectResoure.view.SelectSourcePageStateLayout;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.ProgressWheel;
import com.media.editor.vip.VipManager;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 贴图列表 fragment
 */
public class DecorationMaterialFragment extends Fragment {

    private GridView gridView;
    List<DecorationBean.ListBean> items;
    DecorationAdapter gridAdapter;
    DecorationBean decoration;
    SelectSourcePageStateLayout pageStateLayout;
    /**
     * Set in onAttach and cleared in onDetach. Listeners check it to tell whether UI work is still
     * possible.
     */
    Context context;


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

    /**
     * 创建实例
     * @param position 位置
     * @param bean 数据
     * @return 实例对象
     */
    public static DecorationMaterialFragment newInstance(DecorationBean bean, int position) {
        // The category is stored under "DecorationBean", the key that onCreate reads back.
        Bundle args = new Bundle();
        args.putSerializable("DecorationBean", bean);
        DecorationMaterialFragment fragment = new DecorationMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 素材辅助类
    DecorationHelper loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader must exist before the background task starts, because the task reads the save
        // directory through it.
        loader = new DecorationHelper(this);
        if (getArguments() != null) {
            decoration = (DecorationBean) getArguments().getSerializable("DecorationBean");
        }
        // Without a category, no items are set and no preparation task runs.
        if (decoration != null) {
            items = decoration.getList();
            dataLoaded = false;
            // 在后台线程初始化数据
            ThreadUtils2.runInBackground(new PrepareMaterialsTask(this));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_decoration_material, container, false);
        gridView = (GridView) root.findViewById(R.id.gvPip);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        errorLayout = (RelativeLayout) root.findViewById(R.id.rlNetError);
        pageStateLayout = root.findViewById(R.id.pageStateLayout);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needRefresh is true only when preparation has not finished yet. In that case
        // PrepareMaterialsTask posts a grid refresh; otherwise the adapter below is already built
        // from updated statuses.
        if (dataLoaded) {
            needRefresh = false;
        } else {
            needRefresh = true;
        }
        gridAdapter = new DecorationAdapter(decoration.getList(), context);
        gridView.setAdapter(gridAdapter);
        

         // 设置点击事件
        gridView.setOnItemClickListener(new MaterialItemClickListener(this));

        // 加载取消监听
        pageStateLayout.setOnLoadingCancelListener(new LoadingCancelListener(this));

        // 初始化当前时间
        EditFragment editFragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
        // Without an EditFragment, currentTime stays 0.
        if (editFragment != null) {
            currentTime = EditFragment.getSharedOffset();
            long duration = editFragment.getDuration2();
            // An offset at or past the end is reset to the start; for example, duration 10000 and
            // offset 10000 give 0. A duration of -1 keeps the offset.
            if (duration != -1 && currentTime >= duration) {
                currentTime = 0;
            }
        }
    }

    // 处理素材点击
    void onMaterialClicked(int position, View child) {
        // 如果已选择当前位置且页面处于该状态，则返回
        if (selectedPosition == position && pageStateLayout.getCurPageState() == PageStateLayout.STATE_LOADING) {
            return;
        }
        DecorationBean.ListBean bean = items.get(position);
        // Preview statistics are reported only when isOverSea returns false.
        boolean isPay = MediaApplication.isOverSea();
        // 上报素材预览统计
        if (getContext() != null && !isPay) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("materialId", bean.getId());
            StatisticsHelper.report(getContext(), "qhme_video_preview_material", stringStringHashMap);
        }
        // 根据下载状态分发处理
        dispatchByStatus(this.decoration, bean, child);
        // The position is recorded even when dispatch returns early, and it is compared on the
        // next tap.
        selectedPosition = position;
    }

    // 所属的分类 fragment
    private DecorationFragment decorationFragment;

    /**
     * Sets the category screen that applyMaterial closes after adding a material. While it is
     * unset, nothing is closed.
     */
    public void setDecorationFragment(DecorationFragment decorationFragment) {
        this.decorationFragment = decorationFragment;
    }

    // 根据下载状态分发处理
    private void dispatchByStatus(DecorationBean decoration, DecorationBean.ListBean bean, View viewGroup) {
        if (bean == null || viewGroup == null) {
            return;
        }

        // Items in DOWNLOADING match neither case, so taps during a download do nothing.
        switch (bean.getDownloadStatus()) {
            case NONE:
                // 开始下载
                startDownload(decoration, bean, viewGroup);
                break;
            case LOADED:
                // 应用已下载的素材
                applyMaterial(bean, bean.getFilePath());
                break;
        }
    }

    private String savePath;
    /**
     * Set by DownloadProgressListener.dialogSure. Its negation is passed to the downloader, so
     * later downloads pass false.
     */
    boolean mobileConfirmed =false;
    private String currentId = "";

    // 下载素材
    private void startDownload(DecorationBean decoration, DecorationBean.ListBean bean, View viewGroup) {
        Log.d("mtest", "downloadFile ");
        // With no network, a toast is shown and the item's status is left unchanged.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast((Context) getActivity());
            return;
        }
        if(decoration == null)return;
        // 获取保存目录
        savePath = loader.getDecorationDir(decoration);
        // An empty save directory aborts the download before any status or view change.
        if(TextUtils.isEmpty(savePath))return;

        // Marking the item DOWNLOADING first makes further taps fall through dispatchByStatus.
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        // Both views are looked up inside the tapped cell, so progress is shown only on that cell.
        ImageView imageView = viewGroup.findViewById(R.id.ivDownload);
        ProgressWheel progressWheel = viewGroup.findViewById(R.id.progressWheel);
        imageView.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        pageStateLayout.showLoading();// 显示加载状态
        // Created once and reused, so LoadingCancelListener can cancel the current download.
        if(downloader == null){
            downloader = new FileDownloader();
        }
        // The download target is the bean's own file path; savePath only has to be non-empty.
        String filePath = bean.getFilePath();
        Logger2.debug("mtest", " 装饰 download save filePath: "+filePath);
        // The listener holds this cell's wheel and icon, the bean and the path, so each callback
        // updates the right cell and item.
        downloader.download(getActivity(), bean.getDownurl(), filePath, !mobileConfirmed, new DownloadProgressListener(this, progressWheel, bean, imageView, filePath));
    }

    // 应用素材的方法
    void applyMaterial(DecorationBean.ListBean bean, String path) {
        EditFragment editFragment;
        if (bean == null) {
            return;
        }
        currentId = bean.getId();
        // 当前贴图已经存在
        if (path != null && new File(path).exists()) {
            editFragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());

            if (editFragment != null) {
                // 如果当前素材id不为空，则清除
                if (!TextUtils.isEmpty(currentId)) {
                    // currentId was just taken from the bean, so the existing picture-in-picture
                    // video is deleted whenever the bean id is non-empty.
                    editFragment.deletePipVideo();
                }
                // Width limiting is enabled only when the full-screen value is 1.
                boolean enableLimitW = bean.getFullScreenInt() == 1;

                if (editFragment != null) {
                    StickerClassifyFragment.currentMaterialId = EditFragment.getSharedOffset();
                }

                PIPVideoSticker pipVideoSticker = VipManager.getInstance().createStickerFromDecoration(bean);
                List<StickerObject> pipStickers = VipManager.getInstance().getPipStickers();
                // A level above 2, counted over the existing stickers plus the new one, marks VIP
                // as required. This method only sets the flag to true.
                int level = VipManager.getInstance().countVipLevelWithPip(pipStickers, pipVideoSticker);
                if (level > 2){
                    vipRequired = true;
                }

                // The material is inserted at currentTime, which was captured in onViewCreated.
                editFragment.addMaterial(true, path, bean.getId(), bean.getScaleInt(), bean.getModeInt(), currentTime, enableLimitW, false, bean.getVip() == 1,null);

                // 统计数据
                if (getContext() != null) {
                    // Statistics errors, including a null id, are caught so the VIP prompt and
                    // screen closing below still run.
                    try {
                        if(!bean.getId().isEmpty()){
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("categoryId", bean.getCategoryid());
                            stringStringHashMap.put("type", bean.getId());
                            StatisticsHelper.report(MediaApplication.getAppContext(), "qhme_video_edit_decorate_add", stringStringHashMap);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // 根据是否为 VIP 进行处理
                if (vipRequired && !VipManager.getInstance().isVip()) {
                    // A user who is not VIP receives an upgrade event when the added material
                    // needs VIP.
                    EventbusEvents.VipUpgradeEvent event = new EventbusEvents.VipUpgradeEvent();
                    EventBusHelper.post(event);
                }

                if (decorationFragment != null) {
                    FragmentNavigator2.removeFragment(decorationFragment);
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment is registered only between onResume and onPause, so only resumed pages
        // handle MaterialAppliedEvent.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MaterialAppliedEvent event) {
        // Only a decoration item is applied here; the event also carries other material beans.
        Object bean = event == null ? null : event.bean;
        if (bean instanceof DecorationBean.ListBean) {
            applyMaterial((DecorationBean.ListBean) bean, event.filePath);
        }
    }

    /**
     * Written by PrepareMaterialsTask on its background thread and read in onViewCreated.
     */
    boolean dataLoaded = false;
    boolean needRefresh = false;
    FileDownloader downloader; // 下载器

    // 记录当前选择的位置
    private int selectedPosition = -1;

    // 记录当前的时间
    private long currentTime = 0L;


    private final String TAG = "FragmentDecorationMaterial";

    private ProgressBar progressBar;
    private RelativeLayout errorLayout;

    // 提示vip的显示
    private boolean vipRequired = false;

    /**
     * The flag stays set until setVipRequired clears it.
     */
    public boolean isVipRequired() {
        return vipRequired;
    }

    public void setVipRequired(boolean vipRequired) {
        this.vipRequired = vipRequired;
    }
}
