/*
 * Shows the media of one bucket in the BaseSelectFragment grid. The caller first hands in the
 * bucket's bean list and title through setData, and initViews puts that title in the top bar.
 * loadAlbum ignores its Album and starts LoadChildMediaTask, which builds MediaItems on a
 * background thread and stores them through setChildList. On the main thread the task then calls
 * reloadList, which reads the list back through getItems.
 */
package com.media.editor.selectResoure.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.query.AlbumQueryHelper;
import com.media.editor.selectResoure.query.SelectionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildSelectFragment extends BaseSelectFragment {

    private String title;
    private List<MediaBean> selectedList;
    private List<MediaItem> childList;

    /**
     * The title is read once, in initTopBar, so a later call does not change the shown title. The
     * list is kept by reference, and the load task sorts it and rewrites each bean's selection
     * state.
     */
    public void setData(List<MediaBean> list, String bucketTitle) {
        title = bucketTitle;
        selectedList = list;
    }


    public List<MediaBean> getSelectedList() {
        return selectedList;
    }

    public void setChildList(List<MediaItem> logs) {
        childList = logs;
    }

    @Override
    protected void initViews(View rootView) {
        initTopBar(rootView);
        super.initViews(rootView);
    }

    private void initTopBar(View rootView) {
        View topBar = rootView.findViewById(R.id.topBar);
        View backView = topBar.findViewById(R.id.topBarBack);
        TextView topBarTitle = topBar.findViewById(R.id.topBarTitle);
        topBarTitle.setText(title);
        backView.setOnClickListener(new ChildBackClickListener(this));
    }


    @Override
    protected List<MediaItem> getItems() {
        return childList;
    }

    @Override
    protected void clearSelection() {
        // getItems returns null from now until the next load task stores a new list.
        childList = null;
    }

    @Override
    protected void loadAlbum(Album album) {
        // The Album argument is unused; items come from the list given to setData.
        new LoadChildMediaTask(this).execute();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fragment_select_child_ai;
    }

    /**
     * desc 加载路径.
     */
    public static class LoadChildMediaTask extends AsyncTask<Void, Void, Void> {
        /**
         * The fragment is held weakly so a pending task does not keep it alive. Both steps skip
         * their work when it is gone.
         */
        WeakReference<ChildSelectFragment> fragmentRef;

        public LoadChildMediaTask(ChildSelectFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ChildSelectFragment fragment = fragmentRef.get();
            if (fragment != null) {
                List<MediaBean> mediaBeans = fragment.getSelectedList();
                // A null or empty list builds nothing and childList keeps its old value, but
                // onPostExecute still reloads.
                if (mediaBeans != null && !mediaBeans.isEmpty()) {

                    // Sorting happens before items are built, so grid order follows this sort.
                    MediaListHelper.sortByLastModified(mediaBeans);

                    List<MediaBean> cacheList = SelectionManager.getInstance().getSelectedBeans();
                    boolean hasCache = cacheList != null && !cacheList.isEmpty();

                    int size = mediaBeans.size();

                    List<MediaItem> mediaItemList = new ArrayList<>();
                    // The sort mode serves as the column count for each item's position. With 3,
                    // beans 0 to 4 get positions 0, 1, 2, 0, 1. A value of 0 makes the modulus
                    // throw ArithmeticException.
                    int spanCount = AlbumQueryHelper.getInstance().getSortMode();
                    int index = 0;
                    // The path map is built only when there is a cached selection to match
                    // against.
                    HashMap<String, MediaBean> beanMap = hasCache ? new HashMap<>() : null;
                    for (int i = 0; i < size; ++i) {
                        MediaBean mediaBean = mediaBeans.get(i);
                        // Every bean is first reset to unselected with index -1, so only beans
                        // matched in the cache below carry a selection.
                        mediaBean.setSelected(false);
                        mediaBean.setSelectIndex(-1);
                        MediaItem mediaItem = new MediaItem(MediaItem.TYPE_MEDIA, mediaBean);
                        mediaItem.setPosition(index++ % spanCount);
                        mediaItemList.add(mediaItem);
                        if (beanMap != null) {
                            // Beans sharing a path overwrite each other here, so only the last one
                            // with that path can receive cached state.
                            beanMap.put(mediaBean.path, mediaBean);
                        }
                    }
                    if (hasCache) {
                        int cacheSize = cacheList.size();
                        // Cached beans are matched to this bucket's beans by path, and synSelect
                        // is called with each match. Cached paths missing from the bucket are
                        // skipped.
                        for (int i = 0; i < cacheSize; ++i) {
                            MediaBean cacheBean = cacheList.get(i);
                            MediaBean currentBean = beanMap.get(cacheBean.path);
                            if (currentBean != null) {
                                currentBean.synSelect(cacheBean);
                            }
                        }
                    }
                    // The list is assigned on the background thread. reloadList reads it later,
                    // after onPostExecute.
                    fragment.setChildList(mediaItemList);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ChildSelectFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // AsyncTask runs onPostExecute on the main thread, so the grid reload happens
                // there.
                fragment.reloadList();
            }
        }
    }
}
