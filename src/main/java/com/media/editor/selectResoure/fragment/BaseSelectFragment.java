/*
 * Base grid page of the media picker, extended by the image, video and draft tabs and checked by
 * type for album and child tabs. Each subclass supplies its cached list (getItems), a way to fill
 * it (loadAlbum) and a way to drop it (clearSelection). onResume and refreshList show that cache
 * or start a load, and loading ends in reloadList, which fills the adapter. A tap runs
 * selectMedia: duration and aspect-ratio checks, then either one bean delivered at once or a
 * toggle in the shared SelectionManager. EventBus events keep refreshes and selection marks in
 * step.
 */
package com.media.editor.selectResoure.fragment;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.Fragment_SelectItems;
import com.media.editor.helper.RefreshHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.loader.MediaLoader;
import com.media.editor.selectResoure.query.AlbumQueryHelper;
import com.media.editor.selectResoure.query.SelectionManager;
import com.media.editor.selectResoure.recyclerview.GridSpacingDecoration;
import com.media.editor.selectResoure.recyclerview.MediaAdapter;
import com.media.editor.selectResoure.recyclerview.anim.ItemAnimator;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.vue.QhMediaInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSelectFragment extends Fragment implements PageStateLayout.StateClickListener, MediaLoader.LoadListener {

    /**
     * SPAN_COUNT matches the three columns used by the grid and SpanSizeLookup; TYPE_IMAGE and
     * TYPE_VIDEO are what the image and video subclasses pass to MediaLoader.
     */
    public static final int SPAN_COUNT = 3;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_CAMERA = 3;
    public static final int TYPE_DRAFT = 4;

    private View rootView;

    protected PageStateLayout pageStateLayout;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected MediaAdapter adapter;

    /**
     * Set when refreshList hands off to loadAlbum and cleared at the start of reloadList.
     */
    protected boolean needsReload;
    /**
     * Album last handed to loadAlbum by refreshList.
     */
    protected Album album;
    private GridSpacingDecoration mSpacingDecoration;
    private RefreshHelper refreshHelper;
    private ItemAnimator itemAnimator;
    /**
     * Beans marked selected by a type 1 MediaSelectEvent, keyed by adapter position, so a type 2
     * event can resync or clear just those cells.
     */
    private SparseArray<MediaBean> selectedItems;

    /**
     * Host that receives finished selections and detail requests; package-private, and read
     * directly by ItemDetailClickListener.
     */
    SelectResFragment selectCallback;
    /**
     * When true, a tap that passes the checks goes straight to selectCallback instead of toggling
     * the bean in SelectionManager.
     */
    private boolean singleMode = false;
    /**
     * The ratio rule in checkRatio applies only when ratioType is set and ratioValue is positive;
     * a non-null ratioErrorMessage replaces the default toast text.
     */
    private Fragment_SelectItems.WhRatio ratioType;
    private float ratioValue;
    private String ratioErrorMessage;
    /**
     * Compared against MediaBean.duration in the same unit; zero or less turns the check off.
     */
    private long minDuration;

    /**
     * Starts filling the cache that getItems reads. The loader subclasses pass this fragment as
     * MediaLoader.LoadListener, whose onLoadRequested calls reloadList; the draft task calls
     * reloadList itself.
     */
    protected abstract void loadAlbum(Album album);

    /**
     * Returns the subclass cache; null or empty makes refreshList start a load.
     */
    protected abstract List<MediaItem> getItems();

    /**
     * Drops the subclass cache; onResume calls it for the draft and child tabs so they reload on
     * every resume.
     */
    protected abstract void clearSelection();

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public void setSelectCallback(SelectResFragment selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setRatioType(Fragment_SelectItems.WhRatio ratioType) {
        this.ratioType = ratioType;
    }

    public void setRatioValue(float ratioValue) {
        this.ratioValue = ratioValue;
    }

    public void setRatioErrorMessage(String ratioErrorMessage) {
        this.ratioErrorMessage = ratioErrorMessage;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so events can arrive while no view is attached; the
        // handlers check isAdded.
        EventBusHelper.register(this);
        selectedItems = new SparseArray<>();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated, so
        // initViews runs once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initViews(rootView);
        }

        return rootView;
    }

    protected int getLayoutResId() {
        return R.layout.layout_fragment_select_child_base;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    protected int getPageStateViewId() {
        return R.id.pageStateLayout;
    }


    protected int getRefreshViewId() {
        return R.id.smartRefreshLayout;
    }


    protected int getRecyclerViewId() {
        return R.id.recyclerView;
    }

    /**
     * The ids come from overridable getters, so a subclass layout must contain all three views; a
     * missing one yields null and the setup calls that follow throw.
     */
    protected void initViews(View rootView) {
        initPageState(rootView);
        initRefresh(rootView);
        initRecycler(rootView);
    }

    protected void initPageState(View rootView) {
        pageStateLayout = (PageStateLayout) rootView.findViewById(getPageStateViewId());
        pageStateLayout.setOnStatePageClickListener(this);
    }

    protected void initRefresh(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(getRefreshViewId());
        refreshHelper = new RefreshHelper(getContext(), refreshLayout);
        // Load-more is off; refresh events go to a RefreshCallback built from this fragment.
        refreshLayout.setEnableLoadMore(false);
        refreshHelper.setListener(new RefreshCallback(this));

    }

    protected void initRecycler(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(getRecyclerViewId());
        // Three columns; SpanSizeLookup decides which view types span the full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        int spanCount = 3;
        // The 2dp decoration is created once and removed before being added, so running
        // initRecycler again does not stack spacing.
        if (mSpacingDecoration == null) {
            mSpacingDecoration = new GridSpacingDecoration(spanCount, ScreenUtil.dp2px(MediaApplication.getAppContext(), 2.0F));
        }
        recyclerView.removeItemDecoration(mSpacingDecoration);
        recyclerView.addItemDecoration(mSpacingDecoration);
        // createAdapter is the hook for a subclass adapter; detail taps and item taps go to the
        // two listener classes.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSeeDetailClickListener(new ItemDetailClickListener(this));
        adapter.setOnItemClickListener(new ItemClickListener(this));

    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: minimum
     * duration, then ratio.
     */
    public void selectMedia(MediaBean mediaBean) {
        if (mediaBean == null) {
            return;
        }
        if (!checkMinDuration(mediaBean)) {
            return;
        }
        if (!checkRatio(mediaBean)){
            return;
        }
        if (singleMode) {
            checkMediaSize(mediaBean);
        } else {
            SelectionManager instance = SelectionManager.getInstance();
            // With a limit of one, a new bean replaces the current one, and tapping the already
            // selected bean returns without deselecting it.
            if (instance.getMaxCount() == 1) {
                List<MediaBean> selectedBeans = instance.getSelectedBeans();
                if (selectedBeans != null && !selectedBeans.isEmpty()) {
                    MediaBean selectedBean = selectedBeans.get(0);
                    if (mediaBean.equals(selectedBean)) {
                        return;
                    }
                    instance.deselect(selectedBean, 1);
                }
            }

            // Toggles the bean, then lets the adapter redraw selection marks.
            if (mediaBean.isSelected()) {
                SelectionManager.getInstance().deselect(mediaBean, 1);
            } else {
                SelectionManager.getInstance().select(mediaBean, 1);
            }
            MediaAdapter currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.updateSelection();
            }
        }
    }


    /**
     * 获取视频的宽、高信息
     */
    public void checkMediaSize(MediaBean mediaBean) {
        // Once a bean's size is confirmed no probe runs again; otherwise the probe runs off the
        // main thread and finishSelection follows when it completes.
        if (mediaBean.hasSizeConfirmByQh()) {
            finishSelection(mediaBean);
        } else {
            new MediaInfoTask(this).execute(mediaBean);
        }
    }


    /**
     * Static and holding only a weak reference, so a running probe does not keep the fragment
     * reachable; the result is dropped if the fragment is gone or detached.
     */
    private static class MediaInfoTask extends AsyncTask<MediaBean, Void, MediaBean> {
        private WeakReference<BaseSelectFragment> fragmentRef;

        public MediaInfoTask(BaseSelectFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected MediaBean doInBackground(MediaBean... voids) {
            return probeMediaInfo(voids);
        }

        @Override
        protected void onPostExecute(MediaBean mediaBean) {
            onMediaProbed(mediaBean);
        }

        /**
         * Runs on the background thread and writes width and height straight into the passed bean,
         * marking it confirmed so checkMediaSize skips the probe next time.
         */
        protected MediaBean probeMediaInfo(MediaBean... voids) {
            MediaBean mediaBean = voids[0];
            QhMediaInfo mediaInfo = new QhMediaInfo(mediaBean.path);
            mediaBean.width = mediaInfo.getWidth();
            mediaBean.height = mediaInfo.getHeight();
            mediaBean.setHasSizeConfirmByQh(true);
            return mediaBean;

        }

        /**
         * Runs on the main thread after the probe.
         */
        protected void onMediaProbed(MediaBean mediaBean) {
            BaseSelectFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.finishSelection(mediaBean);
            }
        }
    }

    /**
     * Does nothing without a host callback; otherwise the bean is recorded in SelectionManager
     * with code 3 and sent to the host as a one-item list.
     */
    public void finishSelection(MediaBean bean) {
        if (selectCallback == null) {
            return;
        }
        SelectionManager.getInstance().select(bean, 3);
        ArrayList<MediaBean> beans = new ArrayList<>();
        beans.add(bean);
        selectCallback.deliverSelection(beans);
    }

    /**
     * Applies only to videos when minDuration is positive. The toast rounds the limit up to whole
     * seconds: 2500 gives 2 with remainder 500, shown as 3, while 3000 shows 3.
     */
    private boolean checkMinDuration(MediaBean bean) {
        if (minDuration > 0 && bean.isVideo()) {
            if (bean.duration < minDuration) {
                int sec = (int) (minDuration / 1000);
                long mod = minDuration % 1000;
                if (mod > 0) {
                    sec = sec + 1;
                }
                String text = "\u8bf7\u9009\u62e9\u4e0d\u5c11\u4e8e" + sec + "\u79d2\u7684\u89c6\u9891";
                ToastUtils.showShortToast(text);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查比例是否合格。
     * 返回值：true：合格   false：不合格
     */
    private boolean checkRatio(MediaBean bean) {
        // Reads rotation, width and height from the file's metadata, overwriting the bean's width
        // and height as a side effect.
        boolean enabled = true;
        MediaMetadataRetriever retriever = null;
        try {
            if (ratioType != null && ratioValue > 0) {
                retriever = new android.media.MediaMetadataRetriever();
                retriever.setDataSource(bean.path);
                int degrees = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                bean.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                bean.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                float whRatio=1;
                // At 90 or 270 degrees the ratio flips: a 1920x1080 stream with rotation 90 gives
                // 1080/1920 = 0.5625, which fails Big when ratioValue is 1.
                if (degrees == 90 || degrees == 270) {
                    whRatio=((float) bean.height / (float)bean.width);
                } else {
                    whRatio=((float) bean.width / (float) bean.height);
                }
                if (ratioType == Fragment_SelectItems.WhRatio.Big) {
                    if (!(whRatio > ratioValue)) {
                        enabled=false;
                    }
                }else if (ratioType == Fragment_SelectItems.WhRatio.BigEqual) {
                    if (!(whRatio >= ratioValue)) {
                        enabled=false;
                    }
                }else if (ratioType == Fragment_SelectItems.WhRatio.Equal) {
                    // Exact float comparison, so the computed ratio must equal ratioValue exactly.
                    if (!(whRatio == ratioValue)) {
                        enabled=false;
                    }
                }else if (ratioType == Fragment_SelectItems.WhRatio.Little) {
                    if (!(whRatio < ratioValue)) {
                        enabled=false;
                    }
                }else if (ratioType == Fragment_SelectItems.WhRatio.LittleEqual) {
                    if (!(whRatio <= ratioValue)) {
                        enabled=false;
                    }
                } else {
                    enabled=false;
                }
                // Rejected beans show ratioErrorMessage as the toast, or the default string when
                // it is null.
                if (!enabled){
                    String message = ratioErrorMessage;
                    if (message != null) {
                        ToastUtils.showShortToast(message);
                        return false;
                    } else {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.not_support_scale_video));
                        return false;
                    }
                }
            }
            return enabled;
        } catch (Exception e) {
            return false;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void onPageReady() {
    }

    /**
     * State-page click hooks do nothing here; DraftSelectFragment overrides onLoginStateClick.
     */
    @Override
    public void onEmptyStateClick() {
    }

    @Override
    public void onErrorNetStateClick() {
    }

    @Override
    public void onErrorServerStateClick() {
    }

    @Override
    public void onLoginStateClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Redraws existing cells before the list may be replaced below.
            if (adapter != null) {
                adapter.refresh();
            }
            List<MediaItem> data = null;
            AlbumQueryHelper queryHelper = AlbumQueryHelper.getInstance();
            queryHelper.restoreBucketState();
            // A tab with a cached list shows it after resyncing selection with its own code (3, 2
            // or 1, the same values it accepts in MediaRefreshEvent); an empty cache goes through
            // refreshList to load.
            if (this instanceof AlbumMediaFragment) {
                if (AlbumQueryHelper.getInstance().getAiItems() == null || AlbumQueryHelper.getInstance().getAiItems().isEmpty()) {
                    refreshList();
                } else {
                    AlbumQueryHelper.getInstance().syncSelection(3);
                    pageStateLayout.showContent();
                    data = AlbumQueryHelper.getInstance().getAiItems();
                    adapter.setData(data);
                }
            } else if (this instanceof VideoSelectFragment) {
                if (AlbumQueryHelper.getInstance().getVideoItems() == null || AlbumQueryHelper.getInstance().getVideoItems().isEmpty()) {
                    refreshList();
                } else {
                    AlbumQueryHelper.getInstance().syncSelection(2);
                    pageStateLayout.showContent();
                    data = AlbumQueryHelper.getInstance().getVideoItems();
                    adapter.setData(data);
                }
            } else if (this instanceof ImageSelectFragment) {
                if (AlbumQueryHelper.getInstance().getImageItems() == null || AlbumQueryHelper.getInstance().getImageItems().isEmpty()) {
                    refreshList();

                } else {
                    pageStateLayout.showContent();
                    AlbumQueryHelper.getInstance().syncSelection(1);
                    data = AlbumQueryHelper.getInstance().getImageItems();
                    adapter.setData(data);
                }
            } else if (this instanceof DraftSelectFragment || this instanceof ChildSelectFragment) {
                clearSelection();
                refreshList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every selection held in AlbumQueryHelper whenever any page of this kind is
        // destroyed.
        AlbumQueryHelper.getInstance().clearAllSelections();
        EventBusHelper.unregister(this);
    }

    protected MediaAdapter createAdapter() {
        return new MediaAdapter(getActivity());
    }


    /**
     * With no current album the error page shows; cached items show at once; otherwise the loading
     * page shows and loadAlbum runs, ending later in reloadList. Before the view exists nothing
     * happens.
     */
    protected void refreshList() {
        Album album = AlbumQueryHelper.getInstance().getCurrentAlbum();
        if (pageStateLayout == null) {
            return;
        }
        if (album == null) {
            pageStateLayout.showError();
        } else {
            List<MediaItem> items = getItems();
            if (items != null && !items.isEmpty()) {
                pageStateLayout.showContent();
                adapter.setData(items);
            } else {
                pageStateLayout.showLoading();
                this.album = album;
                loadAlbum(album);
                needsReload = true;

            }
        }
    }

    /**
     * LoadListener callback; the page index is ignored and the whole list is reloaded.
     */
    @Override
    public void onLoadRequested(int pageIndex) {
        reloadList();
    }

    /**
     * Shows the empty page when getItems still yields nothing, else the content page with the
     * list.
     */
    protected void reloadList() {
        needsReload = false;
        List<MediaItem> data = getItems();
        if (data == null || data.isEmpty()) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            if (adapter != null) {
                adapter.setData(data);
            }
        }
    }


    /**
     * Each tab reacts only to its own refresh type: 3 for the album tab, 2 for video, 1 for
     * images; other subclasses ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MediaRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (this instanceof AlbumMediaFragment) {
            if (event.type == 3) {
                refreshList();
            }
        } else if (this instanceof VideoSelectFragment) {
            if (event.type == 2) {
                refreshList();
            }
        } else if (this instanceof ImageSelectFragment) {
            if (event.type == 1) {
                refreshList();
            }
        }

    }

    /**
     * Handles only events flagged needSync that carry a bean, and only while attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MediaSelectEvent event) {
        if (event == null) {
            return;
        }
        if (!event.needSync || event.mediaBean == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Type 2 resyncs the cells recorded in selectedItems against SelectionManager's current
        // list: beans still selected copy the new state, others are cleared.
        if (event.type == 2) {
            int size = selectedItems.size();
            // Nothing recorded means nothing to redraw.
            if (size <= 0) {
                return;
            }
            List<MediaBean> mSelectedItems = SelectionManager.getInstance().getSelectedBeans();
            boolean hasSelect = mSelectedItems != null && !mSelectedItems.isEmpty();
            if (hasSelect) {
                int needRemoveKey = -1;
                for (int loop = 0; loop < size; loop++) {
                    int key = selectedItems.keyAt(loop);
                    MediaBean oldMedia = selectedItems.get(key);
                    int newItemIndex = mSelectedItems.indexOf(oldMedia);
                    if (newItemIndex >= 0) {
                        oldMedia.synSelect(mSelectedItems.get(newItemIndex));
                        adapter.updateItem(key);
                    } else {
                        oldMedia.setSelected(false);
                        oldMedia.setSelectIndex(-1);
                        adapter.updateItem(key);
                        needRemoveKey = key;
                    }
                }
                if (needRemoveKey >= 0) {
                    selectedItems.remove(needRemoveKey);
                }
            } else {
                for (int loop = 0; loop < size; loop++) {
                    int key = selectedItems.keyAt(loop);
                    MediaBean oldMedia = selectedItems.get(key);
                    oldMedia.setSelected(false);
                    oldMedia.setSelectIndex(-1);
                    adapter.updateItem(key);
                }
                selectedItems.clear();
            }
        } else if (event.type == 1) {
            List<MediaItem> dataList = adapter.getData();
            for (int loop = 0; loop < dataList.size(); loop++) {
                MediaItem m = dataList.get(loop);
                if (m.getViewType() == MediaItem.TYPE_MEDIA) {
                    MediaBean media = m.getMediaBean();
                    if (event.mediaBean.equals(media)) {
                        media.synSelect(event.mediaBean);
                        selectedItems.put(loop, media);
                        adapter.updateItem(loop);
                        return;
                    }
                }
            }
        }
    }

}
