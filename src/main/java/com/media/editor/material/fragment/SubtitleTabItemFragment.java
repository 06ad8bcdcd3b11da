/*
 * Shows one page of subtitle styles in a grid and sends the chosen style to the parent
 * SubtitleListFragment once its font is on disk. onCreate reads the page's beans and page number
 * from the arguments and creates a TypefaceHelper with this fragment as its listener.
 * onViewCreated loads the typeface list, cached first. onSuccess marks beans whose fonts exist and
 * posts an adapter rebuild. A tap runs selectItem, which fills pendingEvent and either sends it or
 * triggers the item's download icon. A finished download then completes the event through
 * FontPathApplyTask. selectedIndex and fontLoaded together stop a repeat selection of the same
 * item from resending.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adpter.SubtitleTabItemAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.bean.TypefaceBean;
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
 * Use the {@link SubtitleTabItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SubtitleTabItemFragment extends Fragment implements SubtitleTabItemAdapter.OnItemClickListener,
        TypefaceDownloadListener, FontDownloadListener {

    /**
     * Log tag. Its text equals the Bundle key that newInstance and onCreate use for the bean list,
     * although that key is written out separately.
     */
    private final String tag = "FragmentSubtitleTabItem";

    private int position;
    /**
     * Read from the arguments in onCreate. It is copied into each pending event, and
     * restoreSelection compares it with the classify fragment's selected index.
     */
    private int pageNum;//页码

    /**
     * 当前所处标签页下面的所有字幕列表集
     */
    ArrayList<SubtitleBean> subtitleBeans;

    /**
     * 上下文对象
     */
    private Context context;
    private GridView gridView;
    private SubtitleTabItemAdapter adapter;
    private ProgressBar loadingBar;
    /**
     * Typeface list from the cache or from a download; loadTypefaces reloads it only when it is
     * null or empty.
     */
    private List<TypefaceBean> typefaces;

    /**
     * Position last passed to selectItem, or -1 when nothing is selected; reset puts it back to
     * -1.
     */
    private int selectedIndex = -1;
    private TypefaceHelper helper;
    /**
     * Created once in onCreate and overwritten by each selectItem call. FontPathApplyTask reads it
     * to finish a selection after a download.
     */
    EventbusEvents.SubtitleSelectEvent pendingEvent;
    /**
     * True only after the event has been sent to the parent. Combined with selectedIndex, it makes
     * a repeat selection of the same item return early.
     */
    boolean fontLoaded = false;//字体包是否加载完毕


    public SubtitleTabItemFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment.
     */
    public static SubtitleTabItemFragment newInstance(ArrayList<SubtitleBean> subtitle, int pageNum) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentSubtitleTabItem", subtitle);
        args.putInt("pageNum", pageNum);
        SubtitleTabItemFragment fragment = new SubtitleTabItemFragment();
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
        // A null context tells the download callbacks, which check it, to drop results that arrive
        // after detach.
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
                //触发重置
                reset();
                // The casts assume the parent is a SubtitleListFragment and the grandparent a
                // FragmentSubtitleClassify; any other host throws ClassCastException.
                if (getParentFragment() != null &&
                        getParentFragment().getParentFragment() != null) {
                    ((FragmentSubtitleClassify)getParentFragment().getParentFragment()).resetSubtitleIndex();
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the list that newInstance stored under the same key.
            subtitleBeans = (ArrayList<SubtitleBean>) getArguments().getSerializable("FragmentSubtitleTabItem");
            pageNum = getArguments().getInt("pageNum");
            Logger.info(tag, " onCreate  getArguments == NULL");
        } else {
            // An empty list lets the loops and lookups below run when no arguments were given.
            subtitleBeans = new ArrayList<>();
        }
        // Only this one event object exists for the fragment's life; selectItem overwrites its
        // fields.
        pendingEvent = new EventbusEvents.SubtitleSelectEvent();
        helper = new TypefaceHelper(this);
        helper.setListener(this);
        if (getParentFragment() != null) {
            SubtitleListFragment listFragment = (SubtitleListFragment)getParentFragment();
            // Registered as a page listener on the parent; onDestroy removes it.
            listFragment.addPageListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selection flags on the beans before this fragment leaves the parent's
        // listener list.
        reset();
        if (getParentFragment() != null) {
            SubtitleListFragment listFragment = (SubtitleListFragment)getParentFragment();
            listFragment.removePageListener(this);
        }
    }

    @Nullable
    @Override //TODO 现在没有缓存
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subtitle_tab_item, container, false);
        gridView  = v.findViewById(R.id.gv);
        loadingBar = v.findViewById(R.id.progressBar);
        return  v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //点击事件
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        SubtitleOperateStyleEnum style = FragmentSubtitleClassify.operateStyle;
        SubtitleOperateStyleEnum addStyle = SubtitleOperateStyleEnum.ADD;
        // The grid receives an adapter only through setupAdapter, which the typeface callbacks
        // post; no adapter is set here.
        loadTypefaces();
    }

    /**
     * 恢复当前分页对应的选择
     */
    private void restoreSelection() {
        if (getParentFragment() != null &&
                getParentFragment().getParentFragment() != null) {
            FragmentSubtitleClassify classify = (FragmentSubtitleClassify)getParentFragment().getParentFragment();
            SubtitleListFragment listFragment = (SubtitleListFragment)getParentFragment();
            int pageNum = listFragment.getTagPageNum();
            int fragmentId = classify.getSelectedFragmentId();
            int selectIndex = classify.getSelectedIndex();
            int subTitleId = classify.getSubtitleId();
            if (pageNum == fragmentId && selectIndex == this.pageNum && subTitleId >= 0) {
                View view = gridView.getChildAt(subTitleId);
                selectItem(subTitleId, view, false);
            }
        }
    }

    /**
     * 移除选中的，更新ui，复位
     */
    public void reset() {
        //移除已经选中的背景
        clearSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectedIndex = -1;
        fontLoaded = false;
    }


    /**
     * 加载并设置数据
     */
    final void setupAdapter() {
        adapter = new SubtitleTabItemAdapter(subtitleBeans, context);
        adapter.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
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

    public int getPageNum() {
        return pageNum;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only notifies the current adapter; before setupAdapter has run it does nothing.
     */
    public void refresh() {
        resetPosition(0);
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    private void resetPosition(int position) {
    }

    /**
     * 处理点击结果
     *  @param position       点击的item位置
     * @param view           图层view，缓存点击的view
     * @param isClick 是否应该显示下载dialog
     */
    void selectItem(int position, View view, boolean isClick) {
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
            com.media.editor.helper.StatisticsHelper.onEvent(getContext(),"qhme_video_preview_subtitle", map);
        }
        //</editor-fold>
        clearSelection();
        subtitle.setSelected(true);
        adapter.notifyDataSetChanged();

        // The event receives copy() of the bean, which is why the font path below is written to
        // the list bean and to the event's bean separately.
        pendingEvent.setSubtitleBean(subtitle.copy());
        pendingEvent.position = position;
        pendingEvent.pageNum = pageNum;

        //检测字幕的json文件是否存在，不存在不允许添加
        String jsonPath = subtitle.getJsonFilePath();
        boolean exists = false;
        // An empty path, or a path whose file is not on disk, ends the selection here. The event
        // is already filled, but no font lookup happens and nothing is sent.
        if (!TextUtils.isEmpty(jsonPath)) {
            File file = new File(jsonPath);
            exists = file.exists();
        }
        if (TextUtils.isEmpty(jsonPath) || !exists) {
            Logger.warn(tag, " 字幕json不存在：" + jsonPath);
            return;
        }
        // A null or empty result is treated as the font not being available.
        String fontFile = helper.getFontPath(subtitle.getFontid());
        subtitle.setFontTypefacePath(fontFile);
        pendingEvent.getSubtitleBean().setFontTypefacePath(fontFile);
        // A restored selection stops here, with the font path recorded on the bean and the event
        // but nothing downloaded or sent.
        if (!isClick) {
            return;
        }
        //判断当前字幕，在字体集里是否存在，不存在不能添加
        if (TextUtils.isEmpty(fontFile)) {
            //需要自动开启下载，得到操作结果
            if (view != null) {
                // performClick fires whatever listener the adapter attached to the icon. The
                // download result then arrives in onTypefaceDownloaded.
                ImageView downloadIcon = view.findViewById(R.id.ivDownload);
                if (downloadIcon != null) {
                    downloadIcon.performClick();
                }
            }
        } else {
            // The font is on disk, so the bean is marked loaded and its icon is hidden directly,
            // with no adapter refresh.
            if (subtitle.getDownloadStatus() != DownloadStatus.LOADED) {
                subtitle.setDownloadStatus(DownloadStatus.LOADED);
                ImageView downloadIcon = view.findViewById(R.id.ivDownload);
                if (downloadIcon != null) {
                    downloadIcon.setVisibility(View.GONE);
                }
            }
            if (getParentFragment() != null) {
                ((SubtitleListFragment)getParentFragment()).onSubtitleSelected(pendingEvent);
                // Set only once the event has been sent, so selecting the same item again now
                // returns early.
                fontLoaded = true;
            }
        }
    }

    /**
     * 清除选中状态
     */
    private void clearSelection() {
        if (subtitleBeans != null) {
            for (SubtitleBean subtitle : subtitleBeans) {
                subtitle.setSelected(false);
            }
        }
    }


    @Override
    public void onItemClick(int position, SubtitleBean subtitleItem, View view) {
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
                adapter.notifyDataSetChanged();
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
        SubtitleTabItemAdapter.TabItemHolder holder = (SubtitleTabItemAdapter.TabItemHolder) view.getTag();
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
            applyFontPath(fontPath);
        }
    }

    /**
     * Rescans the fonts on disk so the new one shows as loaded and refreshes the grid. It then
     * posts FontPathApplyTask to finish the pending selection on the UI thread.
     */
    private void applyFontPath(String fontPath) {
        markLoadedFonts();
        adapter.notifyDataSetChanged();
        ThreadUtils2.runOnUiThread(new FontPathApplyTask(this, fontPath));
    }

    @Override
    public void onSuccess(List<TypefaceBean> typefaces) {
        //判断是否销毁，页面是否还在使用
        if (context == null) {
            return;
        }
        this.typefaces = typefaces;
        markLoadedFonts();
        //刷新UI
        ThreadUtils2.runOnUiThread(new AdapterRefreshTask2(this));
    }

    @Override
    public void onError(int position, String typefaceName) {
        //加载失败，重新设置适配器刷新ui
        ThreadUtils2.runOnUiThread(new AdapterRefreshRetryTask(this));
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
