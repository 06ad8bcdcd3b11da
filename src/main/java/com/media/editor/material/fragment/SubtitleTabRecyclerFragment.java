/*
 * Shows one page of subtitle styles in a horizontal RecyclerView and sends the chosen style to the
 * parent SubtitleListFragment once its font is on disk. onCreate reads the beans and page number
 * from the arguments, creates a TypefaceHelper with this fragment as its listener and joins the
 * parent's tab listeners. onViewCreated attaches the adapter once, then loads the typeface list.
 * Taps reach selectItem through RecyclerItemClickListener2 together with a view holder; a missing
 * font goes to onItemDownload and startDownload. onTypefaceDownloaded then posts FontApplyTask. A
 * delete event clears the selection only when it matches the classify fragment's subtitleId.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.SubtitleRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.helper.TopMarginAnimator;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.callback.FontDownloadListener;
import com.media.editor.material.callback.TypefaceDownloadListener;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.GestureDetector;

import common.ThreadUtils2;
import common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SubtitleTabRecyclerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SubtitleTabRecyclerFragment extends Fragment implements SubtitleRecyclerAdapter.OnItemDownloadListener,
        TypefaceDownloadListener, FontDownloadListener {

    /**
     * Log tag, taken from the class's simple name.
     */
    private final String tag = SubtitleTabRecyclerFragment.class.getSimpleName();

    private int pageNum;//页码

    /**
     * 当前所处标签页下面的所有字幕列表集
     */
    ArrayList<SubtitleBean> subtitleBeans;

    /**
     * 上下文对象
     */
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Package-visible; created once in setupRecycler. resetSelection also writes its
     * selectedPosition.
     */
    SubtitleRecyclerAdapter adapter;
    /**
     * Also passed to the animator in refreshItemPair to locate view holders.
     */
    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private ProgressBar loadingBar;
    private List<TypefaceBean> typefaces;

    /**
     * Position last passed to selectItem, or -1 after resetSelection.
     */
    private int selectedIndex = -1;
    private TypefaceHelper helper;
    /**
     * Created once in onCreate and overwritten by each selectItem call; it is the event sent to
     * the parent.
     */
    EventbusEvents.SubtitleSelectEvent pendingEvent;
    /**
     * True only after the event has been sent. Combined with selectedIndex, it makes a repeat
     * selection of the same item return early.
     */
    boolean fontLoaded = false;//字体包是否加载完毕
    /**
     * Obtained from TopMarginAnimator.getInstance the first time refreshItemPair runs.
     */
    private TopMarginAnimator animator;


    public SubtitleTabRecyclerFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment.
     */
    public static SubtitleTabRecyclerFragment newInstance(ArrayList<SubtitleBean> subtitle, int pageNum) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentSubtitleTabItem", subtitle);
        args.putInt("pageNum", pageNum);
        SubtitleTabRecyclerFragment fragment = new SubtitleTabRecyclerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Registered here and unregistered in onDetach, so delete events reach this fragment only
        // while it is attached.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A null context makes the download callbacks ignore results that arrive after detach.
        context = null;
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.DeleteEvent event) {
        if (event == null) {
            return;
        }
        if (event.controlView == GestureDetector.ControlView.DELETE) {
            if (event.materialType == MaterialTypeEnum.SUBTITLE ||
                    event.materialType == MaterialTypeEnum.WORDART) {
                if (getParentFragment() != null &&
                        getParentFragment().getParentFragment() != null) {
                    FragmentSubtitleClassify classify = ((FragmentSubtitleClassify)getParentFragment().getParentFragment());
                    int subTitleId = classify.subtitleId;
                    if (event.id == subTitleId) {
                        //触发重置
                        classify.resetSubtitleIndex();
                        resetSelection(true);
                    }
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the list that newInstance stored under this key.
            subtitleBeans = (ArrayList<SubtitleBean>) getArguments().getSerializable("FragmentSubtitleTabItem");
            pageNum = getArguments().getInt("pageNum");
            Logger.info(tag, " onCreate  getArguments == NULL");
        } else {
            // An empty list lets the loops and lookups below run when no arguments were given.
            subtitleBeans = new ArrayList<>();
        }
        pendingEvent = new EventbusEvents.SubtitleSelectEvent();
        helper = new TypefaceHelper(this);
        helper.setListener(this);
        if (getParentFragment() != null) {
            SubtitleListFragment listFragment = (SubtitleListFragment)getParentFragment();
            // Registered as a tab listener on the parent; onDestroy removes it.
            listFragment.addTabListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unselects the beans; no adapter notify happens here.
        clearSelection();
        if (getParentFragment() != null) {
            SubtitleListFragment listFragment = (SubtitleListFragment)getParentFragment();
            listFragment.removeTabListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subtitle_tab_item_recycler_v, container, false);
        recyclerView = v.findViewById(R.id.rv);
        loadingBar = v.findViewById(R.id.progressBar);
        return  v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupRecycler must run first, because onTypefaceDownloaded and selectItem use the
        // adapter it creates.
        setupRecycler();
        loadTypefaces();
    }

    private void setupRecycler() {
        // Both the host context and the context stored in onAttach are required; without them no
        // layout manager or adapter is created.
        if (getContext() == null || context == null) {
            return;
        }
        // The layout manager is built on the application context rather than the fragment's
        // context.
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter works on the same bean list this fragment updates, so status changes show
        // after a notify.
        adapter = new SubtitleRecyclerAdapter(subtitleBeans, context, this);
        adapter.setDownloadListener(this);
        recyclerView.setAdapter(adapter);
        // Item selections come back through RecyclerItemClickListener2 into selectItem.
        adapter.setSelectListener(new RecyclerItemClickListener2(this));
    }

    /**
     * 加载字体列表
     */
    private void loadTypefaces() {
        if (typefaces == null || typefaces.size() <= 0) {
            typefaces = helper.loadCachedTypefaces();
        }
        if (typefaces == null) {
            helper.downloadTypefaceList(null);
        } else {
            onSuccess(typefaces);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     * 处理点击结果
     *  @param position       点击的item位置
     * @param holder           图层holder，缓存点击的view
     * @param isClick 是否应该显示下载dialog
     */
    void selectItem(int position, SubtitleRecyclerAdapter.SubtitleViewHolder holder, boolean isClick) {
        //是否已加载完字体包
        if (position == selectedIndex && fontLoaded) {//当前item和选中状态是同一个
            return;
        }
        // Cleared before any early return, so a selection that stopped halfway can be retried by
        // picking the same item.
        fontLoaded = false;
        selectedIndex = position;
        // position must lie inside subtitleBeans, or get throws IndexOutOfBoundsException.
        SubtitleBean subtitle = subtitleBeans.get(position);
        //<editor-fold desc="统计">
        if (getContext() != null && !MediaApplication.isOverSea()) {
            // The statistics event carries the material id and is sent only when a context exists
            // and isOverSea is false.
            HashMap<String,String> map = new HashMap<>();
            map.put("materialId",subtitle.getId());
            StatisticsHelper.onEvent(getContext(),"qhme_video_preview_subtitle", map);
        }
        //</editor-fold>

        pendingEvent.setSubtitleBean(subtitle.copy());
        // The event holds copy() of the bean, so the font path below is written to the list bean
        // and to the event's bean separately.
        pendingEvent.position = position;
        pendingEvent.pageNum = pageNum;

        //检测字幕的json文件是否存在，不存在不允许添加
        String jsonPath = subtitle.getJsonFilePath();
        boolean exists = false;
        // An empty path, or a file missing from disk, stops the selection before the font lookup,
        // with the event already filled.
        if (!TextUtils.isEmpty(jsonPath)) {
            File file = new File(jsonPath);
            exists = file.exists();
        }
        if (TextUtils.isEmpty(jsonPath) || !exists) {
            Logger.warn(tag, " 字幕json不存在：" + jsonPath);
            return;
        }
        // A null or empty result means the font is not available yet.
        String fontFile = helper.getFontPath(subtitle.getFontid());
        subtitle.setFontTypefacePath(fontFile);
        pendingEvent.getSubtitleBean().setFontTypefacePath(fontFile);
        // A selection that is not a click stops after recording the font path.
        if (!isClick) {
            return;
        }
        //判断当前字幕，在字体集里是否存在，不存在不能添加
        if (TextUtils.isEmpty(fontFile)) {
            //需要自动开启下载，得到操作结果
            if (holder != null && holder.downloadIcon != null) {
                // Starts the download directly. startDownload reads the holder back from the tag
                // of this itemView.
                onItemDownload(position, subtitle, holder.itemView);
            }
        } else {
            if (subtitle.getDownloadStatus() != DownloadStatus.LOADED) {
                // The font is on disk, so the bean is marked loaded and its icon is hidden without
                // an adapter refresh.
                subtitle.setDownloadStatus(DownloadStatus.LOADED);
                if (holder != null && holder.downloadIcon != null) {
                    holder.downloadIcon.setVisibility(View.GONE);
                }
            }
            if (getParentFragment() != null) {
                ((SubtitleListFragment)getParentFragment()).onSubtitleSelected(pendingEvent);
                // Set only once the event has been sent, so selecting the same item again returns
                // early.
                fontLoaded = true;
            }
        }
    }

    /**
     * 清除选中状态，返回之前是否有选中项
     */
    private boolean clearSelection() {
        boolean changed = false;
        if (subtitleBeans != null) {
            for (int i = 0; i < subtitleBeans.size(); i++) {
                SubtitleBean subtitle = subtitleBeans.get(i);
                if (subtitle.isSelected() && !changed) {
                    changed = true;
                }
                subtitle.setSelected(false);
            }
        }
        return changed;
    }


    /**
     * Asks the animator for the view holders at both positions. It passes their item layouts, or
     * null where no holder is found, together with downloadIndex to updateTip.
     */
    public void refreshItemPair(int selectedIndex, int downloadIndex) {
        if (animator == null) {
            animator = TopMarginAnimator.getInstance();
        }
        SubtitleRecyclerAdapter.SubtitleViewHolder firstHolder = (SubtitleRecyclerAdapter.SubtitleViewHolder)animator.findViewHolderAt(recyclerView, layoutManager, selectedIndex);
        SubtitleRecyclerAdapter.SubtitleViewHolder secondHolder = (SubtitleRecyclerAdapter.SubtitleViewHolder)animator.findViewHolderAt(recyclerView, layoutManager, downloadIndex);
        animator.updateTip(firstHolder == null ? null : firstHolder.itemLayout, secondHolder == null ? null : secondHolder.itemLayout, layoutManager, downloadIndex);
    }

    /**
     * Leaves the given bean as the only selected one and makes no adapter refresh. If the bean is
     * not in subtitleBeans, no list bean remains selected.
     */
    public void selectBean(SubtitleBean defaultSubtitle) {
        clearSelection();
        defaultSubtitle.setSelected(true);
    }

    /**
     * Notifies the adapter only when refresh is true and something was selected, and clears its
     * selectedPosition first. selectedIndex and fontLoaded are reset in every case.
     */
    public void resetSelection(boolean refresh) {
        boolean changed = clearSelection();
        if (adapter != null && refresh && changed) {
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        selectedIndex = -1;
        fontLoaded = false;
    }

    @Override
    public void onItemDownload(int position, SubtitleBean subtitleItem, View view) {
        if (subtitleItem == null) {
            return;
        }
        TypefaceBean.ListBean bean = helper.findListBean(subtitleItem.getFontid());
        if (bean == null) {
            Logger.info(tag, "字体集里找不到fontId为" + subtitleItem.getFontid() + "的字体文件");
            return;
        }
        switch (bean.getDownloadStatus()) {
            case NONE:
                startDownload(bean, view, subtitleItem);
                break;
            case LOADED:
                subtitleItem.setDownloadStatus(DownloadStatus.LOADED);
                break;
            case DOWNLOADING:
                break;
        }
    }


    /**
     * 开始下载
     *
     * @param item         下载的item
     * @param view         从哪个view开始
     * @param subtitleItem 对应的字幕素材
     */
    private void startDownload(TypefaceBean.ListBean item, View view, SubtitleBean subtitleItem) {
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast(getActivity());
            return;
        }
        SubtitleRecyclerAdapter.SubtitleViewHolder holder = (SubtitleRecyclerAdapter.SubtitleViewHolder) view.getTag();
        item.setDownloadStatus(DownloadStatus.DOWNLOADING);
        subtitleItem.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.bgDownloadIcon.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        helper.downloadTypeface(item, holder.progressWheel, holder.bgDownloadIcon, null, null, this);
    }

    @Override
    public void onTypefaceDownloaded(String typefaceName, ArrayList<String> filePaths, String fontId) {
        //判断是否销毁，页面是否还在使用
        if (context == null) {
            return;
        }
        if (filePaths != null && filePaths.size() == 1) {
            String fontPath = filePaths.get(0);
            applyFontPath(fontPath, fontId);
        }
    }

    /**
     * Rescans the fonts on disk and refreshes the list, then posts FontApplyTask with the font id
     * and path to run on the UI thread.
     */
    private void applyFontPath(final String fontPath,final String fontId) {
        markLoadedFonts();
        adapter.notifyDataSetChanged();
        ThreadUtils2.runOnUiThread(new FontApplyTask(this, fontId, fontPath));
    }

    @Override
    public void onSuccess(List<TypefaceBean> typefaces) {
        //判断是否销毁，页面是否还在使用
        if (context == null) {
            return;
        }
        this.typefaces = typefaces;
        markLoadedFonts();
    }

    @Override
    public void onError(int position, String typefaceName) {
    }

    /**
     * 判断已下载的字体文件，设置图标已下载显示
     */
    private void markLoadedFonts() {
        int size = subtitleBeans.size();
        for (int i = 0; i < size; i++) {
            SubtitleBean b = subtitleBeans.get(i);
            if (b != null) {
                boolean isFontExists = helper.isFontDownloaded(b.getFontid());
                if (isFontExists) {
                    b.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }
    }


}
