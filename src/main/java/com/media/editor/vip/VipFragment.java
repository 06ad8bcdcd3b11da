/*
 * Runs the VIP purchase screen: a looping carousel of perks, a plan list loaded from the server, a
 * pay-type picker and a continuous-subscription toggle that only works with Alipay, ending in an
 * order request through BaseHttp. onViewCreated builds the views, the carousel, the plan request
 * and the pay types. payType, continueChecked, selectedIndex and selectedItem are shared by every
 * step from selection to order creation. Clicking restore or buy registers the fragment on the
 * event bus so login and pay-return events reach it, and onDestroy unregisters it. Actions that
 * VIP gates stopped are kept in the pending fields and re-posted by clearPendingEvents when the
 * page closes.
 */
package com.media.editor.vip;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.Tools;
import com.media.editor.login.LoginManager2;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.homepage.bean.VipInfoBean;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.pay.PayManager;
import com.media.editor.ranking.MaxRecyclerView;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.widget.LoadingDialog;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 滑动展示版本的VIP购买Fragment
 */
public class VipFragment extends BaseFragment implements View.OnClickListener, BackPressListener {
    private static final String TAG = "FragmentVip";

    // UI Components
    private ImageView closeBtn;
    TextView restoreBtn;
    TextView buyBtn;
    private TextView messageVipTv;
    private TextView accessAllFeaturesTv;
    RelativeLayout loadLayout;
    LinearLayout errorLayout;
    RecyclerView featuresRecycler;
    private MaxRecyclerView vipListRecycler;
    private LinearLayout vipBottomLayout;
    private RelativeLayout payTypeLayout;
    ImageView vipBottomCheck;
    ImageView payTypeIcon;
    private ImageView loadProgress;
    TextView payTypeTv;
    private TextView vipBottomTv;
    private TextView retryAction;
    private View paramsView;
    private LinearLayout bottomLayout;

    // Data
    private VipFeatureAdapter featureAdapter;
    /**
     * Holds the per-row continue flags; the toggle writes them and purchaseVip reads the flag at
     * selectedIndex back before ordering.
     */
    VipListAdapter vipListAdapter;
    PayTypeAdapter payTypeAdapter;
    /**
     * Built again on every tap of the pay-type row; onPayTypeSelected dismisses the latest one.
     */
    PayTypeDialog payTypePopup;
    /**
     * Created lazily by startTimer and set back to null by stopTimer, because a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    private TimerTask timerTask;
    private Timer timer;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the main looper with ScrollHandlerCallback; stopTimer clears its whole queue when
     * the page pauses.
     */
    Handler scrollHandler = new Handler(Looper.getMainLooper(), new ScrollHandlerCallback(this));

    // State
    private long lastClickTime;
    /**
     * Index into vipList.getList(); starts at 0 and setupVipList moves it to the first item
     * flagged selected.
     */
    int selectedIndex = 0;
    /**
     * Plan shown as chosen; set only by selectVip, or by purchaseVip's fallback to the item at
     * selectedIndex.
     */
    private VipListBean.ListBean selectedItem = null;
    VipListBean vipList;
    /**
     * After setupPayTypes it always holds Alipay at index 0 and WeChat at index 1; only the
     * selected flags differ.
     */
    List<PayType> payTypes;

    // Dialogs
    ConfirmDialog2 tipDialog;
    ConfirmDialog2 giveUpDialog;

    // Pending events
    private EventbusEvents.VipCloseWatermarkEvent pendingWatermarkEvent = null;
    private EventbusEvents.VipCloseFilterEvent pendingFilterEvent = null;
    private EventbusEvents.VipCloseFreezeEvent pendingFreezeEvent = null;
    private EventbusEvents.VipCloseLayerEvent pendingLayerEvent = null;
    private EventbusEvents.VipCloseCaptionEvent pendingCaptionEvent = null;
    private EventbusEvents.VipCloseAdjustEvent pendingAdjustEvent = null;
    private EventbusEvents.VipCloseMaterialEvent pendingMaterialEvent = null;
    private EventbusEvents.VipCloseTemplateEvent pendingTemplateEvent = null;
    private EventbusEvents.VipCloseStateEvent pendingStateEvent = null;
    private EventbusEvents.VipCloseExportEvent pendingExportEvent = null;
    private EventbusEvents.VipCloseEvent pendingCloseEvent = null;

    // Payment state
    int payType = -1; // 0=alipay, 1=wechat
    /**
     * Stored in lastAction by restorePurchase and purchaseVip.
     */
    static int MODE_RESTORE = 1;
    static int MODE_BUY = 2;
    /**
     * showLoading posts message 0 here with a 5000 ms delay each time it runs.
     */
    private Handler timeoutHandler = new TimeoutHandler(this);
    /** Main-thread handler the HTTP callbacks post their UI work to. */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * hideLoading sets loading and waiting to true, showLoading sets loading to false, and
     * startWaiting resets waiting and waitState.
     */
    boolean loading;
    boolean waiting;
    int waitState;
    /**
     * 0 until restore (1) or buy (2) is clicked; onEvent(PayReturnEvent) and checkGiveUpDialog do
     * nothing while it is 0.
     */
    int pendingAction = 0;
    int lastAction = -1;
    /**
     * Statistics skip an empty source, and most also skip "ABtest"; showExitDialog checks only for
     * empty.
     */
    String fromSource = "";

    // Continue subscription
    boolean continueChecked = true;
    /**
     * Computed in purchaseVip and true only when the continue check is visible and ticked; it
     * picks createContinueOrder over createOrder.
     */
    boolean useContinuePrice = false;
    /**
     * Created once by ensureLoadingDialog and reused on later calls.
     */
    LoadingDialog loadingDialog;

    /**
     * onViewCreated reads this for the show statistic, so it must be set before the view is
     * created for that report to carry it.
     */
    public void setFromSource(String source) {
        this.fromSource = source;
    }

    /** Opens the VIP perks intro (after a purchase from the banner), as VipManager does. */
    final void showIntroVipFragment(IntroVipFragment fragment) {
        com.media.editor.fragment.FragmentNavigator2.showFragment(fragment, 0, 0, 0, 0);
    }

    /** True: back leaves the page at once, without the retention dialog. */
    boolean closeOnBack;

    /**
     * Only onBackPressed reads it; the close button still shows the retention dialog when the
     * cloud tip is valid.
     */
    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    /** True when a VIP gate opened this page (VipManager.checkVip*). */
    boolean fromVipCheck;

    public void setFromVipCheck(boolean fromVipCheck) {
        this.fromVipCheck = fromVipCheck;
    }

    /**
     * The action a VIP gate stopped (e.g. the MediaEvent of checkVipForLayer). It is posted again
     * from clearPendingEvents only when the user is VIP by then, so the gate stays in force.
     */
    private Object pendingEvent = null;

    public void setPendingEvent(Object event) {
        this.pendingEvent = event;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_vip_scroll, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Statistics
        HashMap<String, String> params = new HashMap<>();
        // The show event is reported only for a non-empty source other than "ABtest"; otherwise
        // nothing is reported.
        if (fromSource != null && !fromSource.isEmpty() && !fromSource.equals("ABtest")) {
            params.put("from", fromSource);
            StatisticsHelper.reportWithParams(getContext(), "qhme_vip_show_time", params);
        }

        // Each new view starts with the continuous subscription ticked, even if a previous view of
        // this fragment had it unticked.
        continueChecked = true;

        // initViews must run first, because every later step writes to the views it finds.
        initViews(view);
        initFeatures();
        loadVipData();
        // Sets payType and the pay row, which selectVip reads when it applies the continue rule to
        // the chosen plan.
        setupPayTypes();
    }

    private void initViews(View view) {
        // Close button
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);

        // Restore button
        restoreBtn = (TextView) view.findViewById(R.id.btn_restore);
        restoreBtn.setOnClickListener(this);

        // Buy button
        buyBtn = (TextView) view.findViewById(R.id.buy_btn);
        buyBtn.setOnClickListener(this);

        // Features recycler
        featuresRecycler = (RecyclerView) view.findViewById(R.id.features_recycler);

        // Protocol text
        messageVipTv = (TextView) view.findViewById(R.id.message_vip_tv);

        // Access text
        accessAllFeaturesTv = (TextView) view.findViewById(R.id.access_all_features_and_assets);

        // Params view
        paramsView = view.findViewById(R.id.params_view);

        // Bottom layout
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);

        // VIP list
        vipListRecycler = (MaxRecyclerView) view.findViewById(R.id.vip_list_recycler);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        loadLayout = (RelativeLayout) view.findViewById(R.id.load_layout);
        loadProgress = (ImageView) view.findViewById(R.id.load_progress);

        retryAction = (TextView) view.findViewById(R.id.tv_retry_action);
        retryAction.setOnClickListener(this);

        // Continue layout
        vipBottomLayout = (LinearLayout) view.findViewById(R.id.vip_bottom_layout);
        vipBottomLayout.setOnClickListener(this);
        vipBottomTv = (TextView) view.findViewById(R.id.vip_bottom_tv);
        vipBottomCheck = (ImageView) view.findViewById(R.id.vip_bottom_check);

        // Pay type
        payTypeLayout = (RelativeLayout) view.findViewById(R.id.pay_type_layout);
        payTypeLayout.setOnClickListener(this);
        payTypeTv = (TextView) view.findViewById(R.id.pay_type_tv);
        payTypeIcon = (ImageView) view.findViewById(R.id.pay_type_icon);

        // Help button
        TextView helpBtn = (TextView) view.findViewById(R.id.help);
        // The help button becomes a circle: width and height both take the text height, and an
        // oval with a 2 dp grey stroke is its background.
        helpBtn.setText("?");
        helpBtn.setGravity(Gravity.CENTER);
        int height = Tools.getTextHeight(helpBtn.getPaint());
        helpBtn.getLayoutParams().height = height;
        helpBtn.getLayoutParams().width = height;
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(Tools.dip2px(getActivity(), 2.0F), 0xffc5c5c5);
        helpBtn.setBackground(gd);
        helpBtn.setOnClickListener(new CloseVipClickListener(this));

        // Button text
        if (VipManager.getInstance().isVip()) {
            buyBtn.setText(ResourceUtil.getString(R.string.vip_ben_continue_tv));
        } else {
            buyBtn.setText(ResourceUtil.getString(R.string.become_vip));
        }
    }

    private void initFeatures() {
        setupFeatureList();
    }

    private void setupFeatureList() {
        // Six fixed perks, each pairing a drawable with a string resource, in the order they
        // appear in the carousel.
        List<FeatureItem> features = new ArrayList<>();

        features.add(new FeatureItem(R.drawable.vip_remove_watermark,
                ResourceUtil.getString(R.string.features_watermark_remove)));

        features.add(new FeatureItem(R.drawable.vip_auto_caption,
                ResourceUtil.getString(R.string.features_auto_caption)));

        features.add(new FeatureItem(R.drawable.vip_adjust,
                ResourceUtil.getString(R.string.features_adjust)));

        features.add(new FeatureItem(R.drawable.vip_unlimited_layers,
                ResourceUtil.getString(R.string.unlimited_layers)));

        features.add(new FeatureItem(R.drawable.vip_freeze_frame,
                ResourceUtil.getString(R.string.freeze)));

        features.add(new FeatureItem(R.drawable.vip_assets,
                ResourceUtil.getString(R.string.features_more_assets)));

        featureAdapter = new VipFeatureAdapter(getContext());
        featureAdapter.setItems(features);
        featuresRecycler.setAdapter(featureAdapter);
        // 使用无限循环布局管理器
        LooperLayoutManager layoutManager = new LooperLayoutManager();
        // With looping on, the carousel wraps from the last perk back to the first instead of
        // stopping at the end.
        layoutManager.setLooperEnable(true);
        featuresRecycler.setLayoutManager(layoutManager);

        featuresRecycler.addOnScrollListener(new ScrollStateListener(this));
    }

    final void setupVipList() {
        // Needs vipList to be non-null; an empty or null list returns before any adapter is made,
        // so vipListAdapter stays null.
        List<VipListBean.ListBean> items = vipList.getList();
        if (items == null || items.size() == 0) return;

        // Find default selected item
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSelected() == 1) {
                selectedIndex = i;
                break;
            }
        }

        vipListAdapter = new VipListAdapter(getContext());
        vipListRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        vipListAdapter.setItems(items);
        vipListRecycler.setAdapter(vipListAdapter);
        vipListAdapter.setOnItemClickListener(new ItemSelectListener(this));

        // Select default item
        selectVip(items.get(selectedIndex), true);
    }

    /**
     * 支付方式选中逻辑:如果支付宝存在，则默认选中支付宝，不存在时，则看微信，微信存在默认微信，都不存在默认支付宝。
     */
    private void setupPayTypes() {
        // A new adapter is made on each call, and the popup takes whichever adapter is current
        // when it opens.
        payTypeAdapter = new PayTypeAdapter(getContext());

        if (payTypes == null) {
            payTypes = new ArrayList<>();
        }
        payTypes.clear();

        // 如果支付宝存在，则默认选中支付宝
        if (PayUtils.isAlipayInstalled(getActivity())) {
            PayType selectPayTypeZfb = new PayType(
                    R.drawable.vip_pay_alipay,
                    ResourceUtil.getString(R.string.alipay),
                    true,
                    PayUtils.ALIPAY_PACKAGE
            );
            payTypes.add(selectPayTypeZfb);
            payTypes.add(new PayType(
                    R.drawable.vip_pay_wechat,
                    ResourceUtil.getString(R.string.wx_pay),
                    false,
                    PayUtils.WECHAT_PACKAGE
            ));
            payTypeIcon.setImageResource(R.drawable.vip_pay_alipay_s);
            payTypeTv.setText(ResourceUtil.getString(R.string.alipay));
            payType = 0;
            //如果支付宝不存在，看微信，微信存在默认微信，都不存在默认支付宝
        } else if (PayUtils.isWechatPayAvailable(getContext())) {
            PayType selectPayTypeWx = new PayType(
                    R.drawable.vip_pay_alipay,
                    ResourceUtil.getString(R.string.alipay),
                    false,
                    PayUtils.ALIPAY_PACKAGE
            );
            payTypes.add(selectPayTypeWx);
            payTypes.add(new PayType(
                    R.drawable.vip_pay_wechat,
                    ResourceUtil.getString(R.string.wx_pay),
                    true,
                    PayUtils.WECHAT_PACKAGE
            ));
            payTypeIcon.setImageResource(R.drawable.vip_pay_wechat_s);
            payTypeTv.setText(ResourceUtil.getString(R.string.wx_pay));
            payType = 1;
        } else {
            //都不存在默认支付宝
            payTypes.add(new PayType(
                    R.drawable.vip_pay_alipay,
                    ResourceUtil.getString(R.string.alipay),
                    true,
                    PayUtils.ALIPAY_PACKAGE
            ));
            payTypes.add(new PayType(
                    R.drawable.vip_pay_wechat,
                    ResourceUtil.getString(R.string.wx_pay),
                    false,
                    PayUtils.WECHAT_PACKAGE
            ));
            payTypeIcon.setImageResource(R.drawable.vip_pay_alipay_s);
            payTypeTv.setText(ResourceUtil.getString(R.string.alipay));
            payType = 0;
        }

        // The adapter gets the same list object, so the selected flags that onPayTypeSelected
        // changes show up after notifyDataSetChanged.
        payTypeAdapter.setItems(payTypes);
        payTypeAdapter.setOnPayTypeSelectedListener(new PayTypeSelectedCallback(this));
    }

    /**
     * 选择支付方式：更新底部显示的支付方式，关闭弹窗，并按新的支付方式刷新所选套餐。
     * payType 0 为支付宝，1 为微信，由所选项的包名决定。
     */
    final void onPayTypeSelected(int index) {
        // An index outside the list is ignored, leaving pay type and plan unchanged.
        if (payTypes == null || index < 0 || index >= payTypes.size()) return;
        for (int i = 0; i < payTypes.size(); i++) {
            payTypes.get(i).setSelected(i == index);
        }
        PayType selected = payTypes.get(index);
        // Any package other than Alipay's counts as WeChat (1).
        payType = PayUtils.ALIPAY_PACKAGE.equals(selected.getPayPackage()) ? 0 : 1;
        payTypeIcon.setImageResource(payType == 0 ? R.drawable.vip_pay_alipay_s : R.drawable.vip_pay_wechat_s);
        payTypeTv.setText(selected.getName());
        payTypeAdapter.notifyDataSetChanged();
        if (payTypePopup != null) {
            payTypePopup.dismiss();
        }
        // Re-applying the plan runs the continue rule again: going to WeChat unticks continuous
        // billing, and going back to Alipay leaves it unticked until the user taps the row.
        if (selectedItem != null) {
            selectVip(selectedItem, true);
        }
    }

    /**
     * 启动定时器
     */
    final void startTimer() {
        // Called from every onResume. Scheduling a task that is already scheduled throws
        // IllegalStateException, which the catch absorbs, so a second resume without a pause does
        // not start a second task.
        try {
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTickTask(this);
            }
            if (timer != null && timerTask != null) {
                // No initial delay, then a tick every 10 ms.
                timer.schedule(timerTask, 0L, 10L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定时器
     */
    final void stopTimer() {
        // 发送一个空消息
        scrollHandler.sendEmptyMessage(0);
        // 删除handler的所有消息
        scrollHandler.removeCallbacksAndMessages(null);
        if (timerTask != null) {
            timerTask.cancel(); //将原任务从队列中移除
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            // cancel stops the timer thread and purge drops cancelled tasks; both fields are then
            // nulled so startTimer builds new ones.
            timer.purge();
            timer = null;
        }
    }


    private void setupProtocolText() {
        // The terms and policy links are appended to whatever text the view already has, not
        // written over it.
        if (messageVipTv == null) return;
        String protocol = ResourceUtil.getString(R.string.terms_of_use);
        String policy = ResourceUtil.getString(R.string.privacy_policy);

        SpannableString protocolString = new SpannableString(protocol);
        SpannableString policyString = new SpannableString(policy);

        // 使用ClickableSpan实现点击和加粗，设置跳转协议/政策
        protocolString.setSpan(new TermsClickSpan(this), 0, protocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolString.setSpan(new StyleSpan(Typeface.BOLD), 0, protocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, protocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        policyString.setSpan(new PrivacyClickSpan(this), 0, policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        policyString.setSpan(new StyleSpan(Typeface.BOLD), 0, policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        policyString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageVipTv.append(" ");
        messageVipTv.append(protocolString);
        messageVipTv.append(" | ");
        messageVipTv.append(policyString);
        // LinkMovementMethod is needed so taps reach the clickable spans; without it the links
        // would only be styled.
        messageVipTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With the cloud tip valid the retention dialog decides what happens; otherwise
            // pending events are re-posted before the page is popped.
            case R.id.close_btn:
                if (CloudConfig.isVipTipValid()) {
                    showExitDialog();
                    return;
                } else {
                    clearPendingEvents();
                    popFragment((Fragment) this);
                }
                break;
            case R.id.btn_restore:
                // 恢复购买
                EventBusHelper.register(this);
                pendingAction = 1;
                try {
                    // This report is sent even without a source; the try keeps a statistics
                    // failure from blocking the restore.
                    HashMap<String, String> statParams = new HashMap<>();
                    if (fromSource != null && !fromSource.isEmpty() && !fromSource.equals("ABtest")) {
                        statParams.put("from", fromSource);
                    }
                    StatisticsHelper.reportWithParams(getContext(), "qhme_vip_restore_click", statParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                restorePurchase();
                break;
            case R.id.buy_btn:
                // 购买会员
                if (!isClickAllowed(500L)) return;
                EventBusHelper.register(this);
                pendingAction = 2;
                // A purchase starts only when the plan list has loaded and selectedIndex is inside
                // it.
                if (vipList != null && vipList.getList() != null &&
                        selectedIndex >= 0 && vipList.getList().size() > selectedIndex) {

                    HashMap<String, String> statParams = VipFeatureManager.getInstance().getStatisticsMap();
                    if (statParams == null) {
                        statParams = new HashMap<>();
                    }
                    if (fromSource != null && !fromSource.isEmpty() && !fromSource.equals("ABtest")) {
                        statParams.put("from", fromSource);
                    }
                    statParams.put("ID", vipList.getList().get(selectedIndex).getId() + "");
                    //是否连续包月
                    if (vipList.getList().get(selectedIndex).getContinue_flg() == 1) {
                        statParams.put("continue", continueChecked ? "1" : "0");
                    }
                    // The reported price is continue_price when the plan allows continuous billing
                    // and the toggle is ticked, otherwise price. For continue_flg 1 with the
                    // toggle ticked it reports continue_price; with the toggle off it reports
                    // price.
                    statParams.put("Price", (vipList.getList().get(selectedIndex).getContinue_flg() == 1 && continueChecked ?
                            vipList.getList().get(selectedIndex).getContinue_price() : vipList.getList().get(selectedIndex).getPrice()) + "");
                    // Any payType other than 0, including -1, is reported as wxpay.
                    statParams.put("pay_type", payType == 0 ? "alipay" : "wxpay");
                    StatisticsHelper.reportWithParams(getContext(), "qhme_vip_buy_click", statParams);
                    purchaseVip();
                }
                break;
            case R.id.pay_type_layout:
                // 支付方式选择
                showPayTypePopup();
                break;
            case R.id.tv_retry_action:
                loadVipData();
                break;
            case R.id.vip_bottom_layout:
                // 点击整个底部布局来切换选中状态
                if (selectedItem == null) {
                    return;
                }
                // 检查是否显示了vipBottomCheck（即是否支持连续包月）
                if (vipBottomCheck.getVisibility() == View.VISIBLE) {
                    // Under WeChat the toggle never flips; a toast says continuous billing needs
                    // Alipay.
                    if (payType == 1) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.only_alipay_support_continue));
                    } else {
                        // 切换选中状态
                        continueChecked = !continueChecked;
                        vipBottomCheck.setImageResource(continueChecked ?
                                R.drawable.vpla_watermark_select_selected : R.drawable.vpla_watermark_select_unselected);
                        // 更新适配器中的continue状态
                        vipListAdapter.setContinueFlag(selectedIndex, continueChecked);
                    }
                }
                break;
        }
    }

    /**
     * 清理所有待处理的事件
     */
    final void clearPendingEvents() {
        // The gate's own action goes out only if the user is VIP by now. Every typed event below
        // is posted whatever the VIP state, and each field is cleared, so a second call posts
        // nothing.
        if (pendingEvent != null) {
            if (VipManager.getInstance().isVip()) {
                EventBusHelper.post(pendingEvent);
            }
            pendingEvent = null;
        }

        if (pendingWatermarkEvent != null) {
            EventBusHelper.post(pendingWatermarkEvent);
            pendingWatermarkEvent = null;
        }

        if (pendingFilterEvent != null) {
            EventBusHelper.post(pendingFilterEvent);
            pendingFilterEvent = null;
        }

        if (pendingFreezeEvent != null) {
            EventBusHelper.post(pendingFreezeEvent);
            pendingFreezeEvent = null;
        }

        if (pendingLayerEvent != null) {
            EventBusHelper.post(pendingLayerEvent);
            pendingLayerEvent = null;
        }

        if (pendingCaptionEvent != null) {
            EventBusHelper.post(pendingCaptionEvent);
            pendingCaptionEvent = null;
        }

        if (pendingAdjustEvent != null) {
            EventBusHelper.post(pendingAdjustEvent);
            pendingAdjustEvent = null;
        }

        if (pendingMaterialEvent != null) {
            EventBusHelper.post(pendingMaterialEvent);
            pendingMaterialEvent = null;
        }

        if (pendingTemplateEvent != null) {
            EventBusHelper.post(pendingTemplateEvent);
            pendingTemplateEvent = null;
        }

        if (pendingStateEvent != null) {
            // The state event is stamped with the current VIP status before it is posted, so
            // listeners learn the outcome.
            pendingStateEvent.isVip = VipManager.getInstance().isVip();
            EventBusHelper.post(pendingStateEvent);
            pendingStateEvent = null;
        }
        if (pendingExportEvent != null) {
            EventBusHelper.post(pendingExportEvent);
            pendingExportEvent = null;
        }
        if (pendingCloseEvent != null) {
            EventBusHelper.post(pendingCloseEvent);
            pendingCloseEvent = null;
        }
    }

    /**
     * Uses the monotonic elapsedRealtime clock, so wall-clock changes do not matter. With a 500 ms
     * window and the last accepted click at 1000, a click at 1400 is refused without moving
     * lastClickTime, and one at 1600 is accepted.
     */
    public synchronized boolean isClickAllowed(long duration) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime > duration) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 恢复购买
     */
    private void restorePurchase() {
        // Logged out starts the login flow, whose success event requests VIP info; logged in only
        // shows a toast asking the user to log in with the VIP account.
        lastAction = VipFragment.MODE_RESTORE;
        if (!AccountManager.getInstance(getContext()).isLogin()) {
            LoginManager2.getInstance().startLogin(getActivity());
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.please_login_which_account_is_vip));
        }
    }

    /**
     * 购买会员
     */
    private void purchaseVip() {
        lastAction = VipFragment.MODE_BUY;
        // Falls back to the item at selectedIndex when no plan has been selected through
        // selectVip.
        if (selectedItem == null && vipList != null && vipList.getList() != null &&
                selectedIndex >= 0 && vipList.getList().size() > selectedIndex) {
            selectedItem = vipList.getList().get(selectedIndex);
        }
        if (selectedItem == null) return;

        // A logged-out user is sent to login and the order is not placed;
        // onEvent(LoginSuccessEvent) then requests VIP info and does not resume the purchase.
        if (!AccountManager.getInstance(getContext()).isLogin()) {
            LoginManager2.getInstance().startLogin(getActivity());
            return;
        }

        // The chosen payment app is checked again at order time, since it may have been removed
        // after setupPayTypes ran.
        if (payType == 1) { // WeChat pay
            if (!PayUtils.isWechatPayAvailable(getContext())) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.please_install_wx_than_payfor));
                return;
            }
        } else if (payType == 0) { // Alipay
            if (!PayUtils.isAlipayInstalled(getActivity())) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.please_install_zfb_than_payfor));
                return;
            }
        }

        try {
            // Any failure here, such as a null adapter, an index out of range or a null flag,
            // leaves continueChecked as it was.
            continueChecked = (Boolean) vipListAdapter.getContinueFlags().get(selectedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        useContinuePrice = vipBottomCheck != null ? (vipBottomCheck.getVisibility() == View.VISIBLE ? continueChecked : false) : false;

        // Resulting parameters: WeChat sends 5 with "price", Alipay sends 4 with "price" or 7 with
        // "continue_price" plus a return URL, and payType -1 sends 0 with "price".
        int fromId = 0;
        String fieldName = "price";
        String successUrl = "";
        if (payType == 1) {
            fromId = 5;
            fieldName = "price";
        } else if (payType == 0) {
            fromId = 4;
            fieldName = "price";
            // 使用连续包月价格
            if (useContinuePrice) {
                fromId = 7;
                fieldName = "continue_price";
                successUrl = "myapp://daikou/zfb";
            }
        }

        // The loading overlay shows before either order request starts.
        LoadingHelper.getInstance().show(getActivity());

        if (useContinuePrice) {
            // Both calls pass the same parameters; only the continuous flag decides which endpoint
            // is used.
            BaseHttp.createContinueOrder("", selectedItem.getId() + "", fromId, fieldName, successUrl, new PayCallback(this));
        } else {
            // 购买会员
            BaseHttp.createOrder("", selectedItem.getId() + "", fromId, fieldName, successUrl, new PayCallback(this));
        }
    }

    /**
     * Updates selectedItem but never selectedIndex, yet purchaseVip and the continue toggle index
     * by selectedIndex, so callers must keep the two matched.
     */
    final void selectVip(VipListBean.ListBean item, boolean notifyAdapter) {
        if (item == null) return;

        selectedItem = item;
        vipBottomLayout.setVisibility(View.VISIBLE);

        if (item.getContinue_flg() == 1) {
            vipBottomCheck.setVisibility(View.VISIBLE);
            vipBottomTv.setText(ResourceUtil.getString(R.string.continue_bottom_str));
            if (notifyAdapter) {
                // Under Alipay the flag goes to the selected row; under any other pay type -1 is
                // passed in place of an index.
                vipListAdapter.setContinueFlag(payType == 0 ? selectedIndex : -1, continueChecked);
            }
        } else {
            vipBottomCheck.setVisibility(View.GONE);
            vipBottomTv.setText(ResourceUtil.getString(R.string.vip_bottom_tv));
            if (notifyAdapter) {
                vipListAdapter.setContinueFlag(-1, continueChecked);
            }
        }

        // Under WeChat continuous billing is switched off and shown unticked. With Alipay, the
        // toggle ticked, and a switch to WeChat, continueChecked becomes false here.
        if (vipBottomCheck.getVisibility() == View.VISIBLE) {
            if (payType == 0) { // Alipay
                vipBottomCheck.setImageResource(continueChecked ? R.drawable.vpla_watermark_select_selected : R.drawable.vpla_watermark_select_unselected);
            } else {
                continueChecked = false;
                vipBottomCheck.setImageResource(R.drawable.vpla_watermark_select_unselected);
            }
        }
    }

    private void adjustLayoutForScreen() {
        // Applies only below 647 dp of screen height. messageVipTv.getHeight() is 0 until that
        // view has been laid out.
        int height = ScreenUtil.getScreenHeight(getContext());
        if (height < ScreenUtil.dp2px(647.0F)) {
            // Adjust layout for smaller screens
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accessAllFeaturesTv.getLayoutParams();
            int topMargin = ScreenUtil.dp2px(624.0F) + messageVipTv.getHeight() / 2;
            // For a 1800 px screen at density 3, with a 60 px message view: 1872 + 30 - 1800 gives
            // a bottom margin of 102 px.
            params.bottomMargin = topMargin - height;
            accessAllFeaturesTv.setLayoutParams(params);

            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            int bottomTopMargin = ScreenUtil.dp2px(600.0F) + messageVipTv.getHeight() / 2;
            bottomParams.topMargin = height - bottomTopMargin;
            bottomLayout.setLayoutParams(bottomParams);

            LinearLayout.LayoutParams paramsParams = (LinearLayout.LayoutParams) paramsView.getLayoutParams();
            paramsParams.height = ScreenUtil.dp2px(28.0F);
            paramsView.setLayoutParams(paramsParams);
        }
    }

    // Public setter methods for event handling
    public void setPendingWatermarkEvent(EventbusEvents.VipCloseWatermarkEvent event) {
        // Each setter replaces any event already stored of that type; only the last one is posted
        // by clearPendingEvents.
        this.pendingWatermarkEvent = event;
    }

    public void setPendingFilterEvent(EventbusEvents.VipCloseFilterEvent event) {
        this.pendingFilterEvent = event;
    }

    public void setPendingFreezeEvent(EventbusEvents.VipCloseFreezeEvent event) {
        this.pendingFreezeEvent = event;
    }

    public void setPendingLayerEvent(EventbusEvents.VipCloseLayerEvent event) {
        this.pendingLayerEvent = event;
    }

    public void setPendingCaptionEvent(EventbusEvents.VipCloseCaptionEvent event) {
        this.pendingCaptionEvent = event;
    }

    public void setPendingAdjustEvent(EventbusEvents.VipCloseAdjustEvent event) {
        this.pendingAdjustEvent = event;
    }

    public void setPendingMaterialEvent(EventbusEvents.VipCloseMaterialEvent event) {
        this.pendingMaterialEvent = event;
    }

    public void setPendingTemplateEvent(EventbusEvents.VipCloseTemplateEvent event) {
        this.pendingTemplateEvent = event;
    }

    public void setPendingStateEvent(EventbusEvents.VipCloseStateEvent event) {
        this.pendingStateEvent = event;
    }

    public void setPendingExportEvent(EventbusEvents.VipCloseExportEvent event) {
        this.pendingExportEvent = event;
    }

    public void setPendingCloseEvent(EventbusEvents.VipCloseEvent event) {
        this.pendingCloseEvent = event;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 10 ms timer while the page is off screen; onResume starts it again.
        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registrations made when restore or buy is clicked.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    /**
     * 刷新支付类型列表
     */
    @Deprecated
    private void refreshPayTypes() {
        // Builds the same list as setupPayTypes but reuses the existing adapter and also resets
        // the continue toggle.
        if (payTypes == null) {
            payTypes = new ArrayList<>();
        }
        payTypes.clear();

        if (PayUtils.isAlipayInstalled(getActivity())) {
            PayType selectPayTypeZfb = new PayType(
                    R.drawable.vip_pay_alipay,
                    ResourceUtil.getString(R.string.alipay),
                    true,
                    PayUtils.ALIPAY_PACKAGE
            );
            payTypes.add(selectPayTypeZfb);
            payTypes.add(new PayType(
                    R.drawable.vip_pay_wechat,
                    ResourceUtil.getString(R.string.wx_pay),
                    false,
                    PayUtils.WECHAT_PACKAGE
            ));
            payTypeIcon.setImageResource(R.drawable.vip_pay_alipay_s);
            payTypeTv.setText(ResourceUtil.getString(R.string.alipay));
            payType = 0;
            //如果支付宝不存在，看微信，微信存在默认微信，都不存在默认支付宝
        } else if (PayUtils.isWechatPayAvailable(getContext())) {
            PayType selectPayTypeWx = new PayType(
                    R.drawable.vip_pay_alipay,
                    ResourceUtil.getString(R.string.alipay),
                    false,
                    PayUtils.ALIPAY_PACKAGE
            );
            payTypes.add(selectPayTypeWx);
            payTypes.add(new PayType(
                    R.drawable.vip_pay_wechat,
                    ResourceUtil.getString(R.string.wx_pay),
                    true,
                    PayUtils.WECHAT_PACKAGE
            ));
            payTypeIcon.setImageResource(R.drawable.vip_pay_wechat_s);
            payTypeTv.setText(ResourceUtil.getString(R.string.wx_pay));
            payType = 1;
        } else {
            //都不存在默认支付宝
            payTypes.add(new PayType(
                    R.drawable.vip_pay_alipay,
                    ResourceUtil.getString(R.string.alipay),
                    true,
                    PayUtils.ALIPAY_PACKAGE
            ));
            payTypes.add(new PayType(
                    R.drawable.vip_pay_wechat,
                    ResourceUtil.getString(R.string.wx_pay),
                    false,
                    PayUtils.WECHAT_PACKAGE
            ));
            payTypeIcon.setImageResource(R.drawable.vip_pay_alipay_s);
            payTypeTv.setText(ResourceUtil.getString(R.string.alipay));
            payType = 0;
        }

        if (payTypeAdapter != null) {
            payTypeAdapter.setItems(payTypes);
        }

        // 支付宝时选中连续包月，其他支付方式取消选中
        if (vipBottomCheck.getVisibility() == View.VISIBLE) {
            // Here Alipay re-ticks continuous billing, unlike selectVip, which keeps the current
            // value.
            if (payType == 0) {
                continueChecked = true;
                vipBottomCheck.setImageResource(R.drawable.vpla_watermark_select_selected);
                if (vipListAdapter != null) {
                    vipListAdapter.setContinueFlag(selectedIndex, continueChecked);
                }
            } else {
                continueChecked = false;
                vipBottomCheck.setImageResource(R.drawable.vpla_watermark_select_unselected);
                if (vipListAdapter != null) {
                    vipListAdapter.setContinueFlag(-1, continueChecked);
                }
            }
        }
    }

    // Event handlers
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PayReturnEvent event) {
        if (event != null) {
            // Returns from a payment app are ignored until restore or buy has been clicked.
            if (this.pendingAction == 0) {
                return;
            }
            // Avoids stacking a second give-up dialog when one is already showing.
            if (this.giveUpDialog == null || !this.giveUpDialog.isDialogShowing()) {
                showGiveUpDialog();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the retention dialog is shown; returning
        // false lets the host close the page once pending events are re-posted.
        if (!closeOnBack && CloudConfig.isVipTipValid()) {
            showExitDialog();
            return true;
        }
        clearPendingEvents();
        return false;
    }

    /**
     * 加载VIP数据
     */
    private void loadVipData() {
        // With no network the error layout is shown and nothing is requested; the retry text calls
        // this method again.
        if (!Tools.isNetworkAvailable(getContext())) {
            // No network connection
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Show loading
        loadLayout.setVisibility(View.VISIBLE);
        loadProgress.setImageResource(R.drawable.progress_loading_anim);
        // The cast needs progress_loading_anim to be an animation-list drawable; the running
        // animation is handed to the list callback.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadProgress.getDrawable();
        animationDrawable.start();
        // Start loading data
        BaseHttp.getFirstPage(new VipListCallback(this, animationDrawable));
    }

    /**
     * 显示放弃成为VIP的对话框
     */
    private void showGiveUpDialog() {
        // A new dialog replaces the field each time, which is what the isDialogShowing checks look
        // at.
        giveUpDialog = new ConfirmDialog2(getActivity());
        giveUpDialog.setMessage(ResourceUtil.getString(R.string.give_up_become_vip))
                .setPositiveButton(new GiveUpClickListener(this), ResourceUtil.getString(R.string.become_vip_dialog), "#0079ff")
                .setNegativeButton(new DismissClickListener(this), ResourceUtil.getString(R.string.cancel), "");
        if (getContext() != null) {
            StatisticsHelper.report(getContext(), "qhme_give_up_become_vip_show");
        }
        giveUpDialog.showDialog();
    }

    /**
     * 显示支付方式选择弹窗
     */
    private void showPayTypePopup() {
        // Each tap opens a new dialog over the shared adapter, so the selection made earlier stays
        // marked.
        payTypePopup = new PayTypeDialog(getActivity());
        payTypePopup.setAdapter(payTypeAdapter);
        payTypePopup.show();
    }

    /**
     * 处理登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        if (event != null) {
            // The loading overlay covers the VIP info request made after login.
            LoadingHelper.getInstance().show(getActivity());
            BaseHttp.requestVipInfo(new VipInfoRestoreCallback(this));
        }
    }

    final void parseVipInfo(String info) {
        // Null or empty input is ignored, and a parse failure is logged with nothing saved.
        if (info != null && !info.isEmpty()) {
            VipInfoBean data = null;
            try {
                data = CloudConfig.parseVipInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data != null) {
                CloudConfig.saveVipInfo(data);
            }

        }
    }

    public void startWaiting() {
        // Resets the wait state, then showLoading opens the dialog, arms the 5 s timeout and
        // queries the pay status.
        this.waitState = 0;
        this.waiting = false;
        this.showLoading();
    }

    final void hideLoading() {
        // hideLoading sets both flags to true while showLoading sets loading to false; the dialog
        // is dismissed but the timeout message is not removed.
        loading = true;
        waiting = true;
        dismissLoadingDialog();
    }

    final void showLoading() {
        loading = false;
        ensureLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.startLoading();
        }
        // Each call queues another timeout message 0, 5000 ms later, before the status query
        // starts.
        timeoutHandler.sendEmptyMessageDelayed(0, 5000L);
        queryPayStatus();
    }

    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            // Built once, 200 dp wide, with RetryListener bound to this fragment; later calls only
            // show it again if hidden.
            int width = ScreenUtil.dp2px(200.0F);
            loadingDialog = new LoadingDialog(
                    getActivity(), R.style.CustomDialog, width, new RetryListener(this));
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void queryPayStatus() {
        // Requests VIP info with VipInfoFetchCallback; showLoading calls this after arming its
        // timeout.
        BaseHttp.requestVipInfo(new VipInfoFetchCallback(this));
    }

    public void checkGiveUpDialog() {
        // Does the same as onEvent(PayReturnEvent): nothing before a restore or buy click, and no
        // second dialog.
        if (pendingAction == 0) {
            return;
        }

        if (giveUpDialog == null || !giveUpDialog.isDialogShowing()) {
            showGiveUpDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are handed to PayManager; other results stop at the
        // superclass.
        if (requestCode == 8100 || requestCode == 8101) {
            PayManager.handlePayResult(data.getExtras(), new PayResultCallback(this));
        }
    }

    private void showExitDialog() {
        String tipTitle = CloudConfig.getVipTipTitle();
        String tipLeftBtn = CloudConfig.getVipTipLeftBtn();
        String tipRightBtn = CloudConfig.getVipTipRightBtn();
        // If any of the three cloud strings is empty, the page closes as if the tip were off:
        // pending events are re-posted and the fragment is popped.
        if (tipTitle.isEmpty() || tipLeftBtn.isEmpty() || tipRightBtn.isEmpty()) {
            clearPendingEvents();
            popFragment((Fragment) this);
            return;
        }

        tipDialog = new ConfirmDialog2(getContext());

        tipDialog.setTitle(tipTitle)
                .setNegativeButton(new TipLeftClickListener(this), tipLeftBtn, "")
                .setPositiveButton(new TipRightClickListener(this), tipRightBtn, "");

        // Unlike the other reports, this one keeps "ABtest" as a source; only an empty source
        // drops the from field.
        if (fromSource != null && !fromSource.isEmpty()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", fromSource);
            StatisticsHelper.reportWithParams(getContext(), "qhme_vip_tip_dialog_show", params);
        } else {
            StatisticsHelper.report(getContext(), "qhme_vip_tip_dialog_show");
        }
        tipDialog.showDialog();
    }
}
