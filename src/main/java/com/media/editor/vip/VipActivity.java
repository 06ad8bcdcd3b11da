package com.media.editor.vip;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.base.BaseFragment;
import com.media.editor.googlepay.VipAccount;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.http.BaseHttp;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.logger.Logger2;

/**
 * 海外（商店）版的 VIP 购买页：套餐列表来自 BaseHttp.getFirstPage，购买与恢复购买走 Google Play
 * 结算（VipAccount），结果由 BuyCallback / RestoreCallback 处理。是否为 VIP 只看 VipAccount。
 */
public class VipActivity extends BaseFragment implements View.OnClickListener, BackPressListener {

    private static final String TAG = "VipActivity";

    String fromSource = "";
    boolean fromVipCheck;
    int selectedIndex = 0;
    VipListOverSeaBean vipListBean;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The action a VIP gate stopped; posted again on close only when the user is VIP by then.
     */
    private Object pendingEvent;

    View closeBtn;
    View loadLayout;
    View errorLayout;
    private ImageView loadProgress;
    private RecyclerView listRecycler;
    private TextView buyBtn;
    private VipOverseaListAdapter listAdapter;

    public void setFromSource(String source) {
        this.fromSource = source;
    }

    /** True: back leaves the page at once. */
    boolean closeOnBack;

    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    public void setFromVipCheck(boolean fromVipCheck) {
        this.fromVipCheck = fromVipCheck;
    }

    public void setPendingEvent(Object event) {
        this.pendingEvent = event;
    }

    /**
     * objects[0] is the success flag; the rest are the billing result's key/value pairs
     * (order id, product id …), which go into the statistics map.
     */
    static void putPayResultParams(Map map, Object... objects) {
        if (map == null || objects == null) {
            return;
        }
        for (int i = 1; i + 1 < objects.length; i += 2) {
            if (objects[i] != null) {
                map.put(String.valueOf(objects[i]), String.valueOf(objects[i + 1]));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip_oversea, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeBtn = view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        view.findViewById(R.id.btn_restore).setOnClickListener(this);
        buyBtn = view.findViewById(R.id.buy_btn);
        buyBtn.setOnClickListener(this);
        loadLayout = view.findViewById(R.id.load_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        loadProgress = view.findViewById(R.id.load_progress);
        view.findViewById(R.id.tv_retry_action).setOnClickListener(this);
        listRecycler = view.findViewById(R.id.vip_list_recycler);
        listRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new VipOverseaListAdapter(getContext());
        listAdapter.setOnItemClickListener(new OverseaItemSelectListener(this));
        listRecycler.setAdapter(listAdapter);
        if (VipAccount.getInstance().isVip()) {
            buyBtn.setText(ResourceUtil.getString(R.string.vip_ben_continue_tv));
        } else {
            buyBtn.setText(ResourceUtil.getString(R.string.become_vip));
        }
        if (fromSource != null && !fromSource.isEmpty()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", fromSource);
            StatisticsHelper.onEventWithParams(getContext(), "qhme_vip_page_show", map);
        }
        loadVipList();
    }

    private void loadVipList() {
        errorLayout.setVisibility(View.INVISIBLE);
        loadLayout.setVisibility(View.VISIBLE);
        loadProgress.setImageResource(R.drawable.progress_loading_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadProgress.getDrawable();
        animationDrawable.start();
        BaseHttp.getFirstPage(new VipListResponseHandler(this, animationDrawable));
    }

    /** 列表加载成功后（LoadSuccessTask）填充套餐并选中服务端指定的默认项 */
    final void initVipList() {
        if (vipListBean == null || vipListBean.getList() == null || getContext() == null) {
            return;
        }
        List<VipListOverSeaBean.ListBean> items = vipListBean.getList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSelected() == 1) {
                selectedIndex = i;
                break;
            }
        }
        listAdapter.setItems(items);
        listAdapter.notifyDataSetChanged();
    }

    final void onPlanSelected(int position) {
        selectedIndex = position;
    }

    private void buy() {
        if (vipListBean == null || vipListBean.getList() == null
                || selectedIndex < 0 || selectedIndex >= vipListBean.getList().size()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.check_net_and_retry));
            return;
        }
        VipListOverSeaBean.ListBean plan = vipListBean.getList().get(selectedIndex);
        Logger2.info(TAG, "buy plan " + plan.getId());
        VipAccount.getInstance().purchase(getActivity(), String.valueOf(plan.getId()), new BuyCallback(this));
    }

    private void restore() {
        VipAccount.getInstance().restore(getActivity(), new RestoreCallback(this));
    }

    private void close() {
        if (pendingEvent != null) {
            if (VipAccount.getInstance().isVip()) {
                EventBusHelper.post(pendingEvent);
            }
            pendingEvent = null;
        }
        fromVipCheck = false;
        BaseFragment.popFragment(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            close();
        } else if (id == R.id.btn_restore) {
            restore();
        } else if (id == R.id.buy_btn) {
            buy();
        } else if (id == R.id.tv_retry_action) {
            loadVipList();
        }
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    /** 套餐点击：记下选中位置 */
    static class OverseaItemSelectListener implements VipOverseaListAdapter.OverseaItemClickListener {
        final VipActivity vipActivity;

        OverseaItemSelectListener(VipActivity vipActivity) {
            this.vipActivity = vipActivity;
        }

        @Override
        public void onItemClick(int position, VipListOverSeaBean.ListBean type) {
            vipActivity.onPlanSelected(position);
        }
    }
}
