/*
 * Drafts tab of the picker, listing ProjectManager projects as media beans. DraftLoadTask builds
 * the list in the background, restores selection marks and stores it in AlbumQueryHelper's
 * selected-items slot, which getItems reads; its main-thread step then calls reloadList. The
 * fragment listens to ProjectManager between onCreate and onDestroy and rebuilds the list on each
 * change. Since BaseSelectFragment.onResume clears and reloads this tab, every resume rebuilds it
 * too.
 */
package com.media.editor.selectResoure.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.login.LoginManager2;
import com.media.editor.mainedit.ProjectChangeListener;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.query.AlbumQueryHelper;
import com.media.editor.selectResoure.query.SelectionManager;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DraftSelectFragment extends BaseSelectFragment implements ProjectChangeListener {
    /**
     * Static with a weak reference; the fragment is only checked for presence, and both steps do
     * nothing once it has been collected.
     */
    public static class DraftLoadTask extends AsyncTask<Void, Void, Void> {
        WeakReference<DraftSelectFragment> fragmentRef;

        public DraftLoadTask(DraftSelectFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadDraftList(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onDraftsLoaded(aVoid);
        }

        protected Void loadDraftList(Void... loadDraftList) {
            DraftSelectFragment fragment = fragmentRef.get();
            if (fragment != null) {
                List<MediaBean> data = ProjectManager.getInstance().toMediaBeans();
                // A null or empty draft list leaves the stored list untouched.
                if (data != null && !data.isEmpty()) {
                    MediaListHelper.sortByLastModified(data);
                    List<MediaBean> selectedItems = SelectionManager.getInstance().getSelectedBeans();
                    boolean hasSelect = selectedItems != null && !selectedItems.isEmpty();
                    // The path map exists only when something is selected, to find the fresh bean
                    // matching each selected one.
                    HashMap<String, MediaBean> map = null;
                    if (hasSelect) {
                        map = new HashMap<>();
                    }
                    int size = data.size();
                    List<MediaItem> items = new ArrayList<>();
                    // The sort mode serves as the column count for positions: with 3, beans 0 to 4
                    // get positions 0, 1, 2, 0, 1.
                    int columnCount = AlbumQueryHelper.getInstance().getSortMode();
                    int pos = -1;
                    for (int loop = 0; loop < size; loop++) {
                        MediaBean item = data.get(loop);
                        // Every bean starts unselected; marks come back only from SelectionManager
                        // below.
                        item.setSelected(false);
                        item.setSelectIndex(-1);
                        MediaItem mediaItem = new MediaItem(MediaItem.TYPE_MEDIA, item);
                        pos = pos + 1;
                        mediaItem.setPosition(pos % columnCount);
                        items.add(mediaItem);
                        if (map != null) {
                            map.put(item.path, item);
                        }
                    }
                    // Each selected bean is matched by path and the matching draft copies its
                    // selection state; selected beans with no draft are skipped, and with
                    // duplicate paths only the last draft is in the map.
                    if (hasSelect) {
                        int aiSelectSize = selectedItems.size();
                        for (int loop = 0; loop < aiSelectSize; loop++) {
                            MediaBean item = selectedItems.get(loop);
                            MediaBean newitem = map.get(item.path);
                            if (newitem != null) {
                                newitem.synSelect(item);
                            }
                        }
                    }
                    AlbumQueryHelper.getInstance().setSelectedItems(items);
                }

            }
            return null;
        }

        protected void onDraftsLoaded(Void aVoid) {
            DraftSelectFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.reloadList();
            }
        }

    }

    @Override
    protected void loadAlbum(Album album) {
        // Drafts do not depend on the album; a fresh task rebuilds the whole list.
        new DraftLoadTask(this).execute();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProjectManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProjectManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fragment_select_child_draft;
    }

    @Override
    protected List<MediaItem> getItems() {
        return AlbumQueryHelper.getInstance().getSelectedItems();
    }

    @Override
    protected void clearSelection() {
        AlbumQueryHelper.getInstance().setSelectedItems((List<MediaItem>) null);
    }

    @Override
    public void onChanged() {
        // Every project change starts a new task; several quick changes start several, each ending
        // in reloadList.
        new DraftLoadTask(this).execute();

    }

    @Override
    public void onLoginStateClick() {
        // Without a network only a toast shows; otherwise, if not logged in, login starts tagged
        // with this class's simple name.
        boolean netStatueOK = NetworkUtil.isNetworkAvailable(getContext());
        if (!netStatueOK) {
            //无网络
            String netMessage = ResourceUtil.getString(R.string.maybe_net_disconnect);
            ToastUtils.showShortToast(netMessage);
            return;
        }
        AccountManager accountManager = AccountManager.getInstance(MediaApplication.getAppContext());
        boolean isloginOK = accountManager.isLoggedIn();
        if (!isloginOK) {
            LoginManager2.setTag(DraftSelectFragment.class.getSimpleName());
            LoginManager2.getInstance().startLogin(getActivity());
        }
    }

}
