/*
 * Screen that lists message items, paged by the id of the last item loaded. refresh clears
 * cacheList and lastId and then calls loadData. loadData either switches to the login state or
 * asks PCMsgManager for the page after lastId. PCMsgLoadCallback posts the result to the UI
 * thread, where showContent appends it to cacheList, the same list the adapter displays. The list,
 * the empty layout, its hint texts and the login button switch among three states: list, empty and
 * not logged in. Account, login and refresh events from EventBus reset or reload the list.
 */
package com.media.editor.pc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.RefreshHelper;
import com.media.editor.login.LoginBar;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;
import com.solradex.wukongtv.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.logger.Logger2;

public class PCMsgFragment extends BaseFragment {

    /** Alpha of the message list while it is being reloaded (dimmed, still readable). */
    private static final float FADED_ALPHA = 0.4f;

    private static final String TAG = "Fragment_PCMsg";

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private Button loginButton;
    private TextView hintText;
    private TextView hintTitleText;

    PCMsgAdapter adapter;
    /**
     * This is the adapter's backing list, so it must be cleared and appended in place; replacing
     * it detaches it from the adapter unless a new adapter is built, as the account event does.
     */
    List<PCMsgData> cacheList = new ArrayList<>();

    /**
     * Id of the last loaded item, sent as the paging cursor; an empty value means the first page.
     */
    String lastId;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        // The subscription lasts for the whole fragment lifetime, so events can arrive before
        // onViewCreated or after the view is gone; this is why the handlers check views for null.
        super.onCreate(savedInstanceState);
        // 订阅事件
        EventBusHelper.register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment returns to the foreground.
        refresh();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pcmsg, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug(TAG, " onViewCreated : ");

        LoginBar loginBar = new LoginBar(view);
        loginBar.setTitle(ResourceUtil.getString(R.string.receive_video));
        loginBar.setOnBarClickListener(new LoginBarClickListener(this));

        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.srl_pc_msg);
        RefreshHelper refreshHelper = new RefreshHelper(view.getContext(), refreshLayout);
        refreshHelper.setListener(new RefreshCallback(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_pc_msg);
        adapter = new PCMsgAdapter(this, getContext(), cacheList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);//使RecyclerView保持固定的大小
        emptyLayout = (LinearLayout) view.findViewById(R.id.homepage_empty);
        loginButton = (Button) view.findViewById(R.id.btnLogin);
        hintText = (TextView) view.findViewById(R.id.tvHint);
        hintTitleText = (TextView) view.findViewById(R.id.tvHintTitle);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));

        // When offline at creation, the hint shows the check-network text until a later state
        // switch rewrites it, which updateView right below may already do.
        if (!NetworkUtil.isConnected(getContext())) {
            TextView readWin = (TextView) view.findViewById(R.id.tvHint);
            readWin.setText(ResourceUtil.getString(R.string.check_net));
        }

        updateView();
    }

    /**
     * Empties the list before loading, so the screen is blank while the first page is fetched; it
     * needs the adapter created in onViewCreated.
     */
    public void refresh() {
        lastId = "";
        if (null != cacheList) {
            int curSize = cacheList.size();
            cacheList.clear();
            adapter.notifyItemRangeRemoved(0, curSize);
            adapter.notifyDataSetChanged();
        }
        loadData(true);
    }

    /**
     * Login is checked on every call. refresh=true is forwarded so the callback clears the list
     * before showing the page, while load-more passes false and appends.
     */
    void loadData(final boolean refresh) {
    if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
        showLoginState(true);
        return;
    }

    showLoginState(false);
    PCMsgManager.getInstance().fetchMessages(getContext(), lastId, new PCMsgLoadCallback(this, refresh));
    }

    /**
     * Handles a loaded page. An empty page after the first means there are no more items, shown as
     * a toast; an empty first page with no cached items shows the empty state. A non-empty page is
     * appended and its last id becomes the next cursor, e.g. ids a, b, c make lastId c.
     */
    void showContent(List<PCMsgData> list) {
        CourseLogger.log("wjw02", "Fragment_PCMsg-showContent-0-list->" + list);
        if (list == null || list.size() == 0) {
            if (!TextUtils.isEmpty(lastId)) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_more2));
            } else {
                if (cacheList == null || cacheList.size() == 0) {
                    showEmptyState();
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            CourseLogger.log("wjw02", "Fragment_PCMsg-showContent-1-list.size()->" + list.size());
            // The view is not created yet or is already gone; the page is dropped without being
            // stored.
            if (recyclerView == null) {
                return;
            }

            showRecyclerView();
            emptyLayout.setVisibility(View.GONE);

            CourseLogger.log("wjw02", "Fragment_PCMsg-showContent-2-list.size()->" + list.size());

            CourseLogger.log("wjw02", "Fragment_PCMsg-showContent-2-mPCMsgAdapter->" + adapter);
            cacheList.addAll(list);
            adapter.notifyDataSetChanged();

            CourseLogger.log("wjw02", "Fragment_PCMsg-showContent-list.size()->" + list.size());
            CourseLogger.log("wjw02", "Fragment_PCMsg-showContent-mCacheList.size()->" + cacheList.size());

            lastId = list.get(list.size() - 1).id;

            if (cacheList.size() == 0) {
                showEmptyState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Picks the initial state from the login status and the cached items; it does not load data
     * itself.
     */
    private void updateView() {
        if (AccountManager.getInstance(getContext()).isLoggedIn()) {
            // 已登录
            if (cacheList == null || cacheList.size() == 0) {
                // 列表无数据,显示空页面
                showEmptyState();
            } else {
                if (recyclerView == null) {
                    return;
                }

                showRecyclerView();
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            // 未登录
            showLoginState(true);
        }
    }

    /**
     * Dims the list and shows the empty layout; the login button appears only when offline, where
     * it carries the retry text set by showNetError.
     */
    private void showEmptyState() {
        if (null == recyclerView) {
            return;
        }

        fadeRecyclerView();
        emptyLayout.setVisibility(View.VISIBLE);
        hintTitleText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        boolean hasNetwork = NetworkUtil.isConnected(getContext());
        loginButton.setVisibility(hasNetwork ? View.GONE : View.VISIBLE);
        if (hasNetwork) {
            hintTitleText.setText(ResourceUtil.getString(R.string.no_video));
            hintText.setText(ResourceUtil.getString(R.string.use_computer_quick_edit_send_to_phone));
        } else {
            // 登录后的无网络逻辑
            showNetError();
        }
    }

    /**
     * Sets only the texts; the caller decides which views are visible.
     */
    private void showNetError() {
        hintTitleText.setText(ResourceUtil.getString(R.string.net_error_title));
        hintText.setText(ResourceUtil.getString(R.string.net_error_desc));
        loginButton.setText(ResourceUtil.getString(R.string.click_retry));
    }

    private void fadeRecyclerView() {
        recyclerView.setAlpha(FADED_ALPHA);
    }

    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAlpha(1.0f);
    }

    /**
     * true shows the not-logged-in hint, or the network error text when offline, together with the
     * login button. false hides the empty layout and restores the list at full alpha, and expects
     * the views from onViewCreated to exist.
     */
    private void showLoginState(boolean shouldShow) {
        if (shouldShow) {
            if (null == loginButton) {
                return;
            }

            fadeRecyclerView();
            emptyLayout.setVisibility(View.VISIBLE);
            hintTitleText.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            if (NetworkUtil.isConnected(getContext())) {
                hintTitleText.setText(ResourceUtil.getString(R.string.not_login));
                hintText.setText(ResourceUtil.getString(R.string.look_receive_video_after_login));
                loginButton.setText(ResourceUtil.getString(R.string.immediately_login));
            } else {
                showNetError();
            }
        } else {
            loginButton.setVisibility(View.GONE);
            showRecyclerView();
            emptyLayout.setVisibility(View.GONE);
            hintTitleText.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * On an account change, drops all items and the cursor and shows the login state without
     * reloading; a following LoginSuccessEvent reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(
        EventbusEvents.AccountChangedEvent event) {
        if (event == null) {
            return;
        }

        lastId = "";
        if (cacheList != null) {
            cacheList.clear();
        }
        // recyclerView is null before onViewCreated, which then attaches the adapter itself.
        if (adapter == null) {
            // A fresh list is needed because the adapter is built around the list it is given.
            cacheList = new ArrayList<>();
            adapter = new PCMsgAdapter(this, getContext(), cacheList);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        showLoginState(true);
    }

    /**
     * Reloads the first page after a successful login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(
        LoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        refresh();
        Logger2.debug(TAG, " WKTVLoginEventbusEvents.LoginSuccessEvent  登录成功");
    }

    /**
     * External request to reload from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(EventbusEvents.RefreshEvent event) {
        if (event == null) {
            return;
        }
        refresh();
    }
}
