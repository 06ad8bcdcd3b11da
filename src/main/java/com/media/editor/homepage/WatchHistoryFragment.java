/*
 * Shows the stored watch history as a list grouped by day, with a header row before each day's
 * entries. Once the view exists, initViews attaches the adapter and the click and refresh
 * listeners, then loadHistory runs LoadHistoryTask. That task builds the grouped list from
 * WatchHistoryStore on a background thread, then on the main thread refills historyList and
 * switches between the list and an empty state. The adapter and HistoryItemClickListener share one
 * historyList object, which loads clear and refill in place. Pull-to-refresh and CLEAR or ADD
 * history events both reload through refreshList.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.history.WatchHistoryStore;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.RefreshHelper;
import com.media.editor.homepage.adapter.MyWatchHistoryItemAdapter;
import com.media.editor.homepage.bean.MyWatchHistoryBean;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.view.MyRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import common.logger.Logger2;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchHistoryFragment extends Fragment {

    private final String logTag = "FragmentMyWatchHistory";


    private MyRecycleView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyWatchHistoryItemAdapter adapter;
    /**
     * Package-visible so HistoryItemClickListener can index it by the clicked position; it stays
     * null until onViewCreated, and refreshList checks for that.
     */
    List<MyWatchHistoryBean> historyList;

    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView hintTitle;
    private TextView hintText;
    private Button loginButton;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    public WatchHistoryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is longer than the view lives, so
        // an event can arrive before onViewCreated; refreshList returns early in that case.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread, so refreshList may touch views here; only CLEAR and ADD reload
     * the list, and any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MyWatchHistoryEvent myWatchHistoryEvent) {
        if (myWatchHistoryEvent == null) {
            return;
        }
        // 观看历史被清空或新增时刷新列表
        if (myWatchHistoryEvent.state == EventbusEvents.MyWatchHistoryEvent.State.CLEAR
                || myWatchHistoryEvent.state == EventbusEvents.MyWatchHistoryEvent.State.ADD) {
            refreshList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_watch_history, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        historyList = new ArrayList<MyWatchHistoryBean>();
        progressBar = view.findViewById(R.id.progressBar);
        emptyLayout = view.findViewById(R.id.homepage_empty);
        hintTitle = view.findViewById(R.id.tvHintTitle);
        hintText = view.findViewById(R.id.tvHint);
        loginButton = view.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new LoginClickListener(this));
        initViews();
        Logger2.log(logTag, " onViewCreated ");
    }

    /**
     * The adapter wraps the still empty historyList, and loadHistory runs last so the task's
     * result reaches an adapter already set on the RecyclerView.
     */
    private void initViews() {
        // 设置RecyclerView
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        recyclerView.setLayoutManager(layoutManager);

        // 设置适配器，items为自定义数据结构
        adapter = new MyWatchHistoryItemAdapter(historyList);
        recyclerView.setAdapter(adapter);
        // 添加item点击事件监听器
        adapter.setOnItemClickListener(new HistoryItemClickListener(this));

        // 设置刷新
        RefreshHelper refreshHelper = new RefreshHelper(getContext(), refreshLayout);
        refreshHelper.setListener(new RefreshListener(this));

        loadHistory();
    }

    /**
     * Empties the visible list at once, then reloads from the store; it does nothing if the view
     * has not been set up yet, as when an event arrives before onViewCreated.
     */
    final void refreshList() {
        Logger2.log(logTag, " refresh ");
        // 清空
        if (historyList == null || adapter == null) {
            return;
        }
        historyList.clear();
        adapter.notifyDataSetChanged();
        //加载数据
        progressBar.setVisibility(View.VISIBLE);
        loadHistory();
    }

    /**
     * Fills historyList with 10 placeholder rows; i % 10 == 0 holds only for i = 0, so only the
     * first row becomes a header (item type 1) titled with today's date.
     */
    private void addSampleItems() {
        for (int i = 0; i < 10; ++i) {
            MyWatchHistoryBean data = new MyWatchHistoryBean();
            data.setAvatar("http://img.example/avatar.jpg");
            data.setNickname("菏泽发放" + i);
            data.setDuration("02:03");
            data.setThumb("http://video.example/thumb.jpg");
            data.setName("新闻腾讯新闻百度新闻搜狐新闻参考消息环球网"  + i);
            if (i % 10 == 0) {
                data.setItemType(1);
                data.setTypeTitle(TimeFormatUtils.formatDateOrToday(System.currentTimeMillis()) +"观看了8个视频");
            }
            historyList.add(data);
        }
    }

    /**
     * Writes 200 placeholder entries into WatchHistoryStore, spaced 10,000,000 ms apart, so about
     * 8 or 9 fall on each day (86,400,000 / 10,000,000 = 8.64) and grouping yields many headers.
     */
    private void addSampleHistory() {
        WatchHistoryStore instance = WatchHistoryStore.getInstance();
        for (int i = 0; i < 200; ++i) {
            MyWatchHistoryBean data = new MyWatchHistoryBean();
            data.setAvatar("http://img.example/avatar.jpg");
            data.setNickname("菏泽发放" + i);
            data.setDuration("02:03");
            data.setThumb("http://video.example/thumb.jpg");
            data.setName("新闻腾讯新闻百度新闻搜狐新闻参考消息环球网"  + i);
            data.setUrl("http://video.example/video.mp4");
            data.setId("297325" + i);
            data.setQid("530328120");
            data.setSize("132519030");
            // i * 10000000 is computed as an int; its largest value, 199 * 10000000 =
            // 1,990,000,000, stays below Integer.MAX_VALUE before it is widened to long.
            data.setTime(1521648000000L + i * 10000000);
            instance.addHistory(data);
        }
        Logger2.log(logTag, " modelSetData  end ");
    }

    private void loadHistory() {
        progressBar.setVisibility(View.VISIBLE);
        new LoadHistoryTask().execute();
    }

    /**
     * Runs on the task's background thread. It splits the store's list into runs of adjacent
     * entries whose formatDateOrToday strings match, then flattens them with a header bean before
     * each run. For dates A, A, B the result is [header A观看了2个视频, A, A, header B观看了1个视频, B]. Only
     * neighbours are compared, so A, B, A makes three groups.
     */
    private List<MyWatchHistoryBean> buildGroupedHistory() {
        List<MyWatchHistoryBean> watchHistories = WatchHistoryStore.getInstance().getHistoryList();
        // A null or empty store list is returned unchanged, with no headers added.
        if (watchHistories == null || watchHistories.size() == 0) {
            return watchHistories;
        }
        //对观看历史进行分组
        List<List<MyWatchHistoryBean>> historyGroups = new ArrayList<List<MyWatchHistoryBean>>();
        List<MyWatchHistoryBean> daylyList = null;
        for (int i = 0; i < watchHistories.size(); ++i) {
            // The first entry opens the first group, so daylyList is set before the comparison
            // below uses it.
            if (i == 0) {
                daylyList = new ArrayList<MyWatchHistoryBean>();
                historyGroups.add(daylyList);
                daylyList.add(watchHistories.get(i));
                continue;
            }
            String formatCurTime = TimeFormatUtils.formatDateOrToday(watchHistories.get(i - 1).getTime());
            String format = TimeFormatUtils.formatDateOrToday(watchHistories.get(i).getTime());
            if (formatCurTime.equals(format)) {
                daylyList.add(watchHistories.get(i));
            } else {
                daylyList = new ArrayList<MyWatchHistoryBean>();
                historyGroups.add(daylyList);
                daylyList.add(watchHistories.get(i));
            }
        }
        //增加标题进列表
        List<MyWatchHistoryBean> histories = new ArrayList<MyWatchHistoryBean>();
        for (int i = 0; i < historyGroups.size(); ++i) {
            List<MyWatchHistoryBean> group = historyGroups.get(i);
            int groupSize = group.size();
            if (groupSize > 0) {
                for (int j = 0; j < group.size(); ++j) {
                    // 增加标题item
                    if (j == 0) {
                        MyWatchHistoryBean history = group.get(0);
                        MyWatchHistoryBean data = new MyWatchHistoryBean();
                        data.setItemType(1);
                        // The header's count is the size of the whole run, because the run is
                        // fully built before any header is added.
                        data.setTypeTitle(TimeFormatUtils.formatDateOrToday(history.getTime()) +"观看了" + groupSize +"个视频");
                        histories.add(data);
                    }
                    histories.add(group.get(j));
                }
            }
        }

        return histories;
    }

    /**
     * Picks the empty-state text by connectivity. Online, it shows the no-history hint and hides
     * the button. Offline, it shows the network error text and turns the button into a retry
     * prompt.
     */
    private void showEmptyState() {
        boolean internetOK = NetworkUtil.isNetworkAvailable(getContext());

        recyclerView.setVisibility(View.GONE);
        // Alpha 0 is undone only in showList, which restores it to 1 together with visibility;
        // restoring visibility alone would leave the list transparent.
        recyclerView.setAlpha(0f);
        emptyLayout.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        hintTitle.setVisibility(View.VISIBLE);
        loginButton.setVisibility(internetOK ? View.GONE : View.VISIBLE);

        if (internetOK) {
            hintTitle.setText(ResourceUtil.getString(R.string.no_watch_history_now));
            hintText.setText(ResourceUtil.getString(R.string.your_watch_history_will_record_here));
        } else {
            hintTitle.setText(ResourceUtil.getString(R.string.net_error_title));
            hintText.setText(ResourceUtil.getString(R.string.net_error_desc));
            loginButton.setText(ResourceUtil.getString(R.string.click_retry));
        }
    }

    private void showList() {
        // 显示RecyclerView，隐藏空态视图
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAlpha(1f);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Inner class tied to the fragment. doInBackground only builds the grouped list, while
     * onPostExecute runs on the main thread and is the step that touches historyList, the adapter
     * and the views.
     */
    private class LoadHistoryTask extends AsyncTask<List<MyWatchHistoryBean>, Integer, List<MyWatchHistoryBean>> {
        @Override
        protected List<MyWatchHistoryBean> doInBackground(List<MyWatchHistoryBean>... params) {
            return queryGroupedHistory(params);
        }

        @Override
        protected void onPostExecute(List<MyWatchHistoryBean> result) {
            applyHistory(result);
        }

        protected List<MyWatchHistoryBean> queryGroupedHistory(List<MyWatchHistoryBean>... params) {
            return buildGroupedHistory();
        }

        /**
         * The removal notice uses the size captured before clear: with 12 old rows and 8 new ones
         * it sends notifyItemRangeRemoved(0, 12), then notifyDataSetChanged covers the 8 new rows.
         */
        protected void applyHistory(List<MyWatchHistoryBean> result) {
            int oldSize = historyList.size();
            historyList.clear();
            adapter.notifyItemRangeRemoved(0, oldSize);

            historyList.addAll(result);
            // 刷新recyclerview
            adapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);

            // The refilled list includes header rows, so any stored entry at all leads to
            // showList.
            if (historyList.size() == 0) {
                showEmptyState();
            } else {
                showList();
            }
        }
    }
}
