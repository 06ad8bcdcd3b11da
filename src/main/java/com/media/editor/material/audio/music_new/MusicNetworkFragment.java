/*
 * Shows online music for one category in pages, or the "recently" category from a local SQLite
 * record table. A load starts when the page becomes visible: setUserVisibleHint calls loadRecent
 * for "recently", and otherwise calls loadPage unless the adapter already holds songs. loadPage
 * fetches one page through BaseHttp with a new callback; the first page replaces the list and
 * later pages append, driven by the load-more listener raising page. Recent records are read as
 * JSON strings, joined into an array and fed through a callback of the same shape, and confirming
 * a delete removes the record and reloads. The shared loading spinner is shown and hidden around
 * each path.
 */
package com.media.editor.material.audio.music_new;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MusicNetworkFragment extends BaseFragment {


    /**
     * Sent as the request's page size; the no-more flag is worked out from the server's echoed
     * pageSize and total.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 1-based page number: load-more raises it before loading, and retry sets it back to 1.
     */
    int page = 1;
    public MusicListAdapter adapter;
    private String baseUrl;
    String category;
    MusicSelectListener loadingListener;
    private HttpCallback listCallback, recentCallback;
    boolean needReload;
    /**
     * -1 until setCategoryId is called; it is handed to the adapter's setFixedDuration in
     * onViewCreated.
     */
    private long categoryId = -1;

    SmartRefreshLayout refreshLayout;
    LinearLayout noMusicLayout;
    LinearLayout recentEmptyLayout;
    Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    private TextView retryText;
    private SQLiteDatabase database;
    private MusicRecordDbHelper dbHelper;

    public MusicNetworkFragment setCategory(String category) {
        this.category = category;
        return this;
    }

    public MusicNetworkFragment setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public MusicNetworkFragment setLoadingListener(MusicSelectListener loadingListener) {
        this.loadingListener = loadingListener;
        return this;
    }

    /**
     * 添加素材时，是否需要传入时长
     *
     * @param duration 时长
     */
    public MusicNetworkFragment setCategoryId(long duration) {
        categoryId = duration;
        return this;
    }

    public MusicNetworkFragment setNeedReload(boolean needReload) {
        this.needReload = needReload;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_network, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is shown at once; each load path must hide it, or the spinner stays.
        LoadingHelper.getInstance().showLoading(getActivity());
        refreshLayout = view.findViewById(R.id.refreshLayout_view);
        recyclerView = view.findViewById(R.id.music_net_ry);
        noMusicLayout = view.findViewById(R.id.music_none);
        recentEmptyLayout = view.findViewById(R.id.music_recently_none);
        retryText = view.findViewById(R.id.tv_retry_action);
        // The database is opened before any load, so "recently" can read records as soon as the
        // page is shown.
        initDatabase();
        // Pull-to-refresh is off; only load-more at the bottom pages through results.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new MusicNetworkRefreshListener(this));

        adapter = new MusicListAdapter(getContext());
        adapter.setFixedDuration(categoryId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnScrollListener(new MusicNetworkScrollListener(this));
        adapter.setOnMusicActionListener(adapterListener);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from the first page, which also clears the list when it
                // succeeds.
                page = 1;
                loadPage(page, category);
            }
        });
        // A page the pager showed before its view existed (the reopened panel) loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        } else {
            LoadingHelper.getInstance().hideLoading();
        }
    }

    MusicListAdapter.OnMusicActionListener adapterListener = new MusicNetworkItemListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (category != null && !category.isEmpty()) {
                    // "recently" is cleared and reread each time the page is shown, so deletions
                    // and new records appear.
                    if (category.equals("recently")) {
                        if (adapter != null) {
                            adapter.clearMusic();
                        }
                        loadRecent();
                    } else {
                        // Other categories fetch only while the adapter is empty; showing the page
                        // again keeps what was loaded.
                        if (adapter != null && adapter.getMusicList() != null && adapter.getMusicList().size() != 0) {
                            return;
                        }
                        // category 分类  page 页数
                        loadPage(page, category);
                    }
                } else {
                    // With no category, the list is hidden and no request is made.
                    refreshLayout.setVisibility(View.GONE);
                    LoadingHelper.getInstance().hideLoading();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initDatabase() {
        dbHelper = new MusicRecordDbHelper(getContext());
        database = dbHelper.getWritableDatabase();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dbHelper != null) {
            dbHelper.close();
        }
        database = null;
    }

    void loadPage(int page, String category) {
        // With no network, the network-failure layout replaces the list and nothing is requested.
        if (!Tools.isNetworkAvailable(getContext())) {
            noMusicLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            recentEmptyLayout.setVisibility(View.GONE);
            LoadingHelper.getInstance().hideLoading();
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }
        // The earlier request's callback gets abandon() before a new callback replaces it in the
        // field.
        if (listCallback != null) {
            listCallback.abandon();
        }
        LoadingHelper.getInstance().showLoading(getActivity());
        listCallback = new HttpCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    LoadingHelper.getInstance().hideLoading();
                    android.util.Log.v("xxxxxxxxxxxxxxx", "data:" + data);
                    List<MusicSingleBean> beans = new ArrayList<>();
                    JSONObject obj = new JSONObject(data);
                    // A missing code defaults to -1 and, like any non-zero code, leads to the
                    // error toast.
                    int code = obj.optInt("code", -1);
                    if (code == 0) {
                        JSONObject dataObj = obj.optJSONObject("data");
                        if (dataObj != null) {
                            int currentPage = dataObj.optInt("currentPage");
                            int pageSize = dataObj.optInt("pageSize");
                            int total = dataObj.optInt("total", 0);
                            JSONArray jsonArray = dataObj.optJSONArray("list");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObj = jsonArray.optJSONObject(i);
                                    if (itemObj != null) {
                                        MusicSingleBean bean = new MusicSingleBean().parseFromJson(itemObj);
                                        beans.add(bean);
                                    }
                                }
                            }
                            // Every page sets the no-more flag; only the first page clears the list.
                            // Example: pageSize 20, total 45 gives 20 < 45, so more data exists.
                            // Later pages append.
                            refreshLayout.setNoMoreData(currentPage * pageSize >= total);
                            // Only page 1 clears the old rows and shows the list again after a
                            // failure layout.
                            if (currentPage == 1) {
                                adapter.clearMusic();
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            adapter.addMusic(beans, false);
                            adapter.notifyDataSetChanged();
                            noMusicLayout.setVisibility(View.GONE);
                        }
                    }else {
                        LoadingHelper.getInstance().hideLoading();
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.network_error));
                    }
                } catch (Exception e) {
                    LoadingHelper.getInstance().hideLoading();
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.network_error));
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LoadingHelper.getInstance().hideLoading();
                if (getContext() == null){
                    return;
                }
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.network_error));
                // A failure on the first page shows the network-failure layout; later pages keep what is
                // already loaded.
                if (page == 1) {
                    noMusicLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    recentEmptyLayout.setVisibility(View.GONE);
                }
            }
        };
        // Without a base URL, no request is sent and the spinner is only hidden.
        if (baseUrl != null && !baseUrl.isEmpty()) {
            BaseHttp.getMusicCategoryUrl(baseUrl, category, page, PAGE_SIZE, listCallback);
        }else {
            LoadingHelper.getInstance().hideLoading();
        }
    }

    /**
     * Runs at once on the database rather than over the network, calling the callback directly;
     * any read or parse error ends in onFailure, which shows the empty-recent layout.
     */
    private void loadRecent() {
        if (recentCallback != null) {
            recentCallback.abandon();
        }
        recentCallback = new HttpCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    android.util.Log.v("xxxxxxxxxxxxxxx", "data:" + data);
                    List<MusicSingleBean> beans = new ArrayList<>();
                    // When there are no records, readRecentJson returns "{}", which is not a JSON
                    // array, so the parse throws and the catch shows the empty-recent layout.
                    JSONArray dataArray = new JSONArray(data);
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject itemObj = dataArray.optJSONObject(i);
                            if (itemObj != null) {
                                MusicSingleBean bean = new MusicSingleBean().parseFromJson(itemObj);
                                beans.add(bean);
                            }
                        }
                    }
                    adapter.clearMusic();
                    adapter.addMusic(beans, false);
                    noMusicLayout.setVisibility(View.GONE);
                    recentEmptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors reuse the failure path so the empty-recent layout is shown.
                    onFailure(-1, "");
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                noMusicLayout.setVisibility(View.GONE);
                recentEmptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        };
        try {
            String data = readRecentJson();
            recentCallback.onResponse(data);
        } catch (Exception e) {
            recentCallback.onFailure(-1, "");
            e.printStackTrace();
        }
        // The spinner is hidden whether the records loaded or not.
        LoadingHelper.getInstance().hideLoading();
    }

    /**
     * Returns the newest records first (id descending), at most 99 from offset 0. Each row's json
     * column is joined into array text, so rows A and B give "[A,B]"; with no rows or no database
     * it returns "{}".
     */
    private String readRecentJson() {
        if (database == null) {
            return "{}";
        }
        String json = "{}";
        Cursor cursor = database.rawQuery("select * from record order by id desc limit ?,? ", new String[]{"0", "99"});
        if (cursor != null && cursor.getCount() > 0) {
            // 游标移动到第一条
            cursor.moveToFirst();
            json = "[";
            for (int i = 0; i < cursor.getCount(); i++) { // 拼接每条记录的json
                String string = cursor.getString(cursor.getColumnIndex("json"));
                if (i == 0) {
                    json += string;
                } else {
                    json += "," + string;
                }
                // 游标移动到下一条
                cursor.moveToNext();
            }
            json += "]";
        }
        if (cursor != null) {
            cursor.close();
        }
        return json;
    }

    /**
     * Reopens the database if the view was destroyed, deletes every record whose id_j matches, and
     * then reloads the recent list.
     */
    public void deleteRecord(String id_j) {
        if (database == null) {
            initDatabase();
        }
        if (database != null) {
            // 删除数据记录
            database.delete("record", "id_j=?", new String[]{id_j});
        }
        refreshList();
    }

    private void refreshList() {
        if (adapter != null) {
            adapter.clearMusic();
        }
        loadRecent();
    }


    ConfirmDialog2 confirmDialog;

    /**
     * The dialog is built once and reused, but both buttons are set again on each call, so
     * confirming deletes the id from the latest call.
     */
    final void showDeleteDialog(String id) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(getContext()).setTitle(ResourceUtil.getString(R.string.prompt))
                    .setMessage(ResourceUtil.getString(R.string.delete_record_hint));
        }
        confirmDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failed delete is only printed; the dialog is still dismissed.
                    deleteRecord(id);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                confirmDialog.dismiss();
            }
        }, ResourceUtil.getString(R.string.confirm), "#0079FF").setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        }, ResourceUtil.getString(R.string.cancel), "");
        confirmDialog.show();

    }
}
