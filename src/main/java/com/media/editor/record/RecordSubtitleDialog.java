/*
 * Shows the subtitle templates of the first subtitle category in a one-row GridView and sends the
 * chosen one, with its font, to the parent RecordFragment2. onViewCreated wires the helpers and
 * requests categories. onClassifiesLoaded fills the subtitles list and downloads the category when
 * its files are missing. refreshSubtitles then gets the typeface list, and onSuccess or onError
 * builds the adapter. Taps start font downloads through TypefaceHelper, and onTypefaceDownloaded
 * feeds the font path back into selectEvent. The adapter and all callbacks share one subtitles
 * list object, which is cleared and refilled, never replaced.
 */
package com.media.editor.record;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.RecordFragment2;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.DownloadCallback;
import com.media.editor.material.callback.FontDownloadListener;
import com.media.editor.material.callback.SubtitleCallback;
import com.media.editor.material.callback.TypefaceDownloadListener;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.helper.AISubtitleHelper;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.ProgressWheel;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordSubtitleDialog extends RecordPanelFragment implements RecordSubtitleGridAdapter.OnItemClickListener
        , DownloadCallback, SubtitleCallback, TypefaceDownloadListener, FontDownloadListener {

    public final static String TAG = "at";

    /**
     * Single shared panel returned by getInstance; onDestroy sets it back to null so the next call
     * builds a fresh dialog.
     */
    protected static RecordPanelFragment instance = null;
    private GridView subtitleGrid;
    RecordSubtitleGridAdapter adapter;

    AISubtitleHelper subtitleHelper;
    TypefaceHelper fontManager;

    RelativeLayout netErrorLayout;

    SubtitleClassifyBean classifyBean;
    List<SubtitleClassifyBean> classifies = new ArrayList<>();

    /**
     * The list the adapter displays; it is only cleared and refilled, never reassigned, so the
     * adapter sees each change after notifyDataSetChanged.
     */
    ArrayList<SubtitleBean> subtitles = new ArrayList<>();

    /**
     * refreshSubtitles marks as selected each item whose thumb string equals this bean's thumb.
     */
    private SubtitleBean selectedBean;

    ProgressBar progressBar;

    /**
     * Local folder of the current category from getClassifyDir; used to attach file paths and
     * prefixed to a bean's json name in applyFontPath.
     */
    String basePath;
    private List<TypefaceBean> typefaces;
    private ProgressWheel progressWheel;
    private TextView unzipText;
    private PageStateLayout pageState;
    /**
     * Reused for every selection; its index is the last selected grid position, which
     * applyFontPath reads when a font finishes.
     */
    EventbusEvents.SubtitleSelectEvent selectEvent;

    OnLutCancelListener lutCancelListener = null;

    public RecordSubtitleDialog() {
    }

    /**
     * Reuses the static panel when it is a RecordSubtitleDialog and flags isNewInstance false. A
     * null field, or one holding another RecordPanelFragment type, gets a new dialog flagged true.
     */
    public static RecordSubtitleDialog getInstance() {
        if (RecordSubtitleDialog.instance == null) {
            RecordSubtitleDialog.instance = new RecordSubtitleDialog();
            RecordSubtitleDialog.instance.isNewInstance = true;
        } else {
            if (RecordSubtitleDialog.instance instanceof RecordSubtitleDialog) {
                RecordSubtitleDialog.instance.isNewInstance = false;
            } else {
                RecordSubtitleDialog.instance = new RecordSubtitleDialog();
                RecordSubtitleDialog.instance.isNewInstance = true;
            }
        }
        return (RecordSubtitleDialog) RecordSubtitleDialog.instance;
    }

    public void setSelectedBean(SubtitleBean bean){
        selectedBean = bean;
    }

    @Override
    public void onClassifiesLoaded(final List<SubtitleClassifyBean> list) {
        // A null or empty category list leaves the grid untouched; without a context the result is
        // logged and dropped before any view is touched.
        if (list != null && list.size() != 0) {
            if (this.getContext() == null) {
                Logger2.e(FragmentSubtitleClassify.class.getName(), " onClassifiesLoaded context is null");
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netErrorLayout.setVisibility(View.GONE);
                    classifies.clear();
                    classifies.addAll(list);
                    // Only the first category is shown; its folder becomes basePath for all later
                    // path work.
                    classifyBean = list.get(0);
                    basePath = subtitleHelper.getClassifyDir(classifyBean);
                    if(subtitles != null){
                        subtitles.clear();
                    }
                    subtitles.addAll(list.get(0).getList());
                    // filterSubtitles returns a new list when parsing succeeds; its contents are
                    // copied into subtitles so the adapter keeps the same list object.
                    ArrayList<SubtitleBean> parsed = filterSubtitles(basePath, subtitles);
                    if (parsed != subtitles) {
                        subtitles.clear();
                        subtitles.addAll(parsed);
                    }

                    // Example: the category is LOADED, but one bean's json path names a deleted
                    // file. allReady is then false, the status is reset to NONE, and the category
                    // is downloaded again.
                    boolean allReady = allFilesReady();
                    if (classifyBean.getDownloadStatus() == DownloadStatus.LOADED && allReady) {
                        ArrayList<SubtitleBean> filteredList = filterSubtitles(basePath, subtitles);
                        if (filteredList == null || filteredList.size() == 0)// parse fail and download again
                            loadSubtitles(classifyBean);
                        else {
                            subtitles.clear();
                            subtitles.addAll(filteredList);
                        }
                    } else {
                        classifyBean.setDownloadStatus(DownloadStatus.NONE);
                        loadSubtitles(classifyBean);
                    }
                    // The typeface list is requested in every branch; refreshSubtitles runs only
                    // when the category produced items.
                    fontManager.downloadTypefaceList(progressBar);
                    if (!subtitles.isEmpty()) {
                        refreshSubtitles();
                    }
                }
            });
        }
    }

    /**
     * Returns false only when a listed path is non-empty and its file is missing. An empty path
     * is skipped and the check goes on with the remaining paths and beans. An empty or null
     * list also counts as ready.
     */
    final boolean allFilesReady() {
        if (subtitles != null && subtitles.size() > 0) {
            for (int i = 0; i < subtitles.size(); i++) {
                SubtitleBean bean = subtitles.get(i);
                String thump = bean.getSmallPath();
                String json = bean.getJsonFilePath();
                String image = bean.getFramePath();
                if (!TextUtils.isEmpty(thump) && !new File(thump).exists()) {
                    return false;
                }
                if (!TextUtils.isEmpty(json) && !new File(json).exists()) {
                    return false;
                }
                if (!TextUtils.isEmpty(image) && !new File(image).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only reveals the network error layout; hideNetError hides it again and repeats the category
     * request.
     */
    @Override
    public void onLoadFailed(int code, String msg) {
        if (this.getContext() == null) {
            Logger2.e(FragmentSubtitleClassify.class.getName(), " onLoadFailed context is null");
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns a fresh ArrayList holding attachLocalPaths' result. The list passed in comes back
     * unchanged when basePath is empty, the helper is null or the helper returns null. Callers
     * therefore compare by identity or copy the contents back into subtitles.
     */
    private ArrayList<SubtitleBean> filterSubtitles(String basePath, ArrayList<SubtitleBean> list) {
        if (!TextUtils.isEmpty(basePath) && subtitleHelper != null) {
            List<SubtitleBean> filterList = subtitleHelper.attachLocalPaths(basePath, list);
            if (filterList != null) {
                list = new ArrayList();
                list.addAll(filterList);
            }
        }
        return list;
    }

    /**
     * Does nothing for a null bean or without a helper. A category with no file name shows the
     * no-subtitle toast instead of downloading. Otherwise the download reports through
     * progressWheel, unzipText and pageState, with this dialog as callback.
     */
    private void loadSubtitles(SubtitleClassifyBean bean) {
        if (bean == null) return;
        if (subtitleHelper != null) {
            if (TextUtils.isEmpty(bean.getFile())) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_subtitle));
                return;
            }
            subtitleHelper.downloadClassify(bean, progressWheel, unzipText, pageState, this);
        }
    }

    @Override
    public void onDownloadComplete(String entity) {
        // The image cache is cleared before the list is re-read from the new files. The list is
        // refilled even after the fragment loses its context; only the UI refresh is skipped then.
        ImageUtils.clearCache(MediaApplication.getAppContext());
        ArrayList<SubtitleBean> filteredList = filterSubtitles(basePath, subtitles);
        if (filteredList != null && filteredList.size() > 0) {
            subtitles.clear();
            subtitles.addAll(filteredList);

            if (this.getContext() == null) {
                return;
            }
            getActivity().runOnUiThread(new RecordDelayedRefresh(this));
        }
    }

    public void setOnLutCancleListener(OnLutCancelListener lutCancelListener) {
        this.lutCancelListener = lutCancelListener;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        isDialogStyle = true;
        selectEvent = new EventbusEvents.SubtitleSelectEvent();
        subtitleHelper = new AISubtitleHelper(this);
        subtitleHelper.setListener((SubtitleCallback) this);
        fontManager = new TypefaceHelper(this);
        fontManager.setListener((FontDownloadListener) this);
        super.onViewCreated(view, savedInstanceState);
        View grp = view.findViewById(R.id.subtitle_dialog);
        grp.setOnClickListener(new RecordPanelCloseClickListener(this));

        View cancle = view.findViewById(R.id.cancle);
        cancle.setOnClickListener(new RecordSubtitleDoneClickListener(this));
        setOnDismissListener(new RecordPanelDismissListener(this));

        pageState = view.findViewById(R.id.pageStateLayout);
        subtitleGrid = (GridView) view.findViewById(R.id.gv_subtitle_bar);
        progressBar = view.findViewById(R.id.progressBar);
        netErrorLayout = (RelativeLayout) view.findViewById(R.id.rlNetError);
        progressWheel = view.findViewById(R.id.progressWheel);
        unzipText = view.findViewById(R.id.tvUnZip);

        subtitleGrid.setOnItemClickListener(new RecordItemClickListener(this));

        // Must follow the findViewById calls, since it changes netErrorLayout and passes
        // progressBar to the first category request.
        hideNetError();
        pageState.setOnStatePageClickListener(new RecordPageStateListener(this));
    }

    /**
     * Without a helper nothing happens, not even hiding the error layout.
     */
    final void hideNetError() {
        if (subtitleHelper != null) {
            netErrorLayout.setVisibility(View.GONE);
            subtitleHelper.loadClassifies(progressBar);
        }
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_subtitle_sel_dialog;
    }

    /**
     * Closes first, then reports lutChange to the listener if one is set; the listener's returned
     * boolean is ignored.
     */
    public void dismissWithResult(boolean lutChange) {
        this.close();
        if (this.lutCancelListener != null)
            this.lutCancelListener.onResult(lutChange);
    }

    /**
     * The first call builds the adapter on subtitles and sizes the grid as one row. Later calls
     * only notify, so column count and width stay as computed from the list size at that first
     * call.
     */
    final void setupAdapter() {
        if (this.adapter == null) {
            this.adapter = new RecordSubtitleGridAdapter(subtitles, MediaApplication.getAppContext());
            this.adapter.setOnItemClickListener(this);

            DisplayMetrics dm = new DisplayMetrics();
            int size = subtitles.size();
            // Each item takes 90 + 6 + 30 = 126 dp, plus 32 dp overall: 5 subtitles give 5 × 126 +
            // 32 = 662 dp, converted to pixels.
            int width = DensityUtil.dpToPx(MediaApplication.getAppContext(), (size * (90 + 6 + 30) + 32));
            int height = DensityUtil.dpToPx(MediaApplication.getAppContext(), (90f + 30));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            subtitleGrid.setLayoutParams(params);
            // Columns are 120 dp wide (the value named height), with 6 dp spacing and no stretch.
            // The column count equals the item count, so every item sits on one row.
            subtitleGrid.setColumnWidth(height);
            int spacing = DensityUtil.dpToPx(MediaApplication.getAppContext(), 6f);
            subtitleGrid.setHorizontalSpacing(spacing);
            subtitleGrid.setStretchMode(GridView.NO_STRETCH);
            subtitleGrid.setNumColumns(size);
            subtitleGrid.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        // The guide flag defaults to true, so the first setup posts RecordCaptureInitTask after
        // 200 ms on the current looper, then stores false. Without a context the flag stays true
        // and the task runs again next time.
        if (PreferenceUtil.get(getContext(), "KEY_RECORD_SHOW_GUIDE", true) != null && (Boolean) PreferenceUtil.get(getContext(), "KEY_RECORD_SHOW_GUIDE", true) == true) {
                adapter.notifyDataSetChanged();
                new Handler(Looper.myLooper()).postDelayed(new RecordCaptureInitTask(this), 200);
                if (getContext() != null) {
                    PreferenceUtil.put(getContext(), "KEY_RECORD_SHOW_GUIDE", false);
                }
        }
    }

    /**
     * Marks matches of selectedBean by thumb without clearing other selections. If
     * loadCachedTypefaces returns null, the list is downloaded; otherwise onSuccess is called
     * directly, which builds or refreshes the adapter.
     */
    final void refreshSubtitles() {
        if (selectedBean != null)
            for (int i = 0; i < subtitles.size(); i++) {
                if (subtitles.get(i).getThumb().equals(selectedBean.getThumb())) {
                    subtitles.get(i).setSelected(true);
                }
            }
        if (typefaces == null || typefaces.size() <= 0) {
            typefaces = fontManager.loadCachedTypefaces();
        }
        if (typefaces == null) {
            fontManager.downloadTypefaceList(progressBar);
        } else {
            onSuccess(typefaces);
        }
    }

    /**
     * i must be a valid index into subtitles. The index is saved to preferences, the item becomes
     * the only selected one, and selectEvent gets a copy of it with the font path. With
     * needDownload false it stops there without telling the parent.
     */
    void selectItem(int i, final View view, boolean needDownload) {
        if (view == null) return;
        if (this.getContext() != null)
            PreferenceUtil.put(this.getContext(), "KEY_RECORD_CAPTURE_INDEX", i);
        SubtitleBean bean = subtitles.get(i);
        clearSelection();
        bean.setSelected(true);
        adapter.notifyDataSetChanged();
        selectEvent.setSubtitleBean(bean.copy());
        selectEvent.index = i;

        String fontPath = fontManager.getFontPath(bean.getFontid());
        bean.setFontTypefacePath(fontPath);
        selectEvent.getSubtitleBean().setFontTypefacePath(fontPath);
        if (!needDownload) return;
        // No local font: the cell's download icon is clicked, passing the work to that icon's
        // listener, and the parent is not notified here.
        if (TextUtils.isEmpty(fontPath) ) {
            if(view != null) {
                ImageView downloadImg = (ImageView) view.findViewById(R.id.ivDownload);
                if (downloadImg != null) {
                    downloadImg.performClick();
                }
            }
        } else {
            // Font already on disk: the item is marked loaded and its icon hidden. The parent,
            // cast to RecordFragment2, then receives selectEvent.
            if (bean.getDownloadStatus() != DownloadStatus.LOADED) {
                bean.setDownloadStatus(DownloadStatus.LOADED);
                ImageView downloadImg = (ImageView) view.findViewById(R.id.ivDownload);
                if (downloadImg != null) {
                    downloadImg.setVisibility(View.GONE);
                }
            }

            if (getParentFragment() != null)
                ((RecordFragment2) getParentFragment()).onSubtitleSelectedEvent(selectEvent);
        }
    }

    /** The grid cell showing item position, or null when it is not laid out (off screen). */
    View getItemView(int position) {
        if (subtitleGrid == null) {
            return null;
        }
        // Children cover only visible cells: with first visible position 3, position 5 maps to
        // child 2, and getChildAt returns null outside the children.
        return subtitleGrid.getChildAt(position - subtitleGrid.getFirstVisiblePosition());
    }

    private void clearSelection() {
        if (subtitles != null)
            for (SubtitleBean bean : subtitles) {
                bean.setSelected(false);
            }
    }

    /**
     * Works before the adapter exists, skipping only the notify.
     */
    public void clearAndRefresh() {
        clearSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null beans and unknown font ids are ignored. DOWNLOADING does nothing, so repeated taps
     * during a download start no second one.
     */
    @Override
    public void onItemClick(int i, SubtitleBean bean, View view) {
        if (bean == null) return;
        TypefaceBean.ListBean msgBean = fontManager.findListBean(bean.getFontid());
        if (msgBean == null) return;
        switch (msgBean.getDownloadStatus()) {
            case NONE:
                startDownload(msgBean, view, bean);
                break;
            case LOADED:
                bean.setDownloadStatus(DownloadStatus.LOADED);
                adapter.notifyDataSetChanged();
                break;
            case DOWNLOADING:
                break;
        }
    }

    /**
     * Offline, only a toast is shown and no status changes. Font and subtitle both go to
     * DOWNLOADING first, so onItemClick ignores further taps. The view's tag must be the adapter's
     * ViewHolder, and completion arrives in onTypefaceDownloaded.
     */
    private void startDownload(final TypefaceBean.ListBean msgBean, View view, final SubtitleBean subtitle) {
        if(!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())){
            ToastHelper.showNetDisconnectToast((Context) getActivity());
            return;
        }
        final RecordSubtitleGridAdapter.ViewHolder holder = (RecordSubtitleGridAdapter.ViewHolder) view.getTag();
        msgBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        subtitle.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.VISIBLE);
        fontManager.downloadTypeface(msgBean, holder.progressView, null, null, null, this);
    }

    /**
     * Updates font states, then on the UI thread applies the path to the item at
     * selectEvent.index, the last selection, whichever item began the download. Unlike selectItem,
     * the event holds the list's own bean, not a copy, and its json path is rebuilt from basePath.
     */
    private void applyFontPath(String path) {
        markDownloadedFonts();
        adapter.notifyDataSetChanged();
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getParentFragment() == null || selectEvent == null) return;
                // An index outside subtitles, as after the list shrinks, skips the update and the
                // parent call.
                if (selectEvent.index >= 0 && selectEvent.index < subtitles.size()) {
                    SubtitleBean bean = subtitles.get(selectEvent.index);
                    selectEvent.setSubtitleBean(bean);
                    if(bean == null)
                        return;
                    try {
                        selectEvent.getSubtitleBean().setJsonFilePath(basePath + selectEvent.getSubtitleBean().getJson());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectEvent.getSubtitleBean().setFontTypefacePath(path);
                    ((RecordFragment2) getParentFragment()).onSubtitleSelectedEvent(selectEvent);
                }
            }
        });
    }

    @Override
    public void onTypefaceDownloaded(String id, ArrayList<String> path, String entity) {
        // Only a result with exactly one path is applied; null, empty or multi-path results are
        // ignored.
        if (path != null && path.size() == 1) applyFontPath(path.get(0));
    }

    /**
     * Keeps the typeface list for refreshSubtitles to reuse, updates font states, then builds or
     * refreshes the adapter on the UI thread.
     */
    @Override
    public void onSuccess(List<TypefaceBean> list) {
        this.typefaces = list;
        markDownloadedFonts();
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupAdapter();
            }
        });
    }

    /**
     * A failed typeface request still builds the adapter, so the grid shows with whatever font
     * states are already marked.
     */
    @Override
    public void onError(int code, String message) {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupAdapter();
            }
        });
    }

    /**
     * Only raises items to LOADED; an item whose font is missing keeps its status, and null
     * entries are skipped.
     */
    private void markDownloadedFonts() {
        if (subtitles != null) {
            for (int i = 0; i < subtitles.size(); i++) {
                SubtitleBean bean = subtitles.get(i);
                if (bean == null) continue;
                if (fontManager.isFontDownloaded(bean.getFontid())) {
                    bean.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }

    }

    private void handleIndex(int i) {
    }


    /**
     * Receives the lutChange flag from dismissWithResult, which discards the returned boolean.
     */
    public interface OnLutCancelListener {
        boolean onResult(boolean bRet);
    }
}
