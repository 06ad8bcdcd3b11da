/*
 * Drives the account settings screen: the user header (avatar, nickname, logout), a fixed
 * five-entry list, panels of bound and unbound publish platforms, three option toggles, and
 * backup/restore buttons. onViewCreated finds the views, builds the adapter over the shared items
 * list in refreshView, then fills that list and asks the server for platform status. Platform
 * status is requested again on resume, when the fragment is shown, and after logout, each time
 * through refreshPlatformBindings and BaseHttp.postDeviceName. Option and log states live in
 * public static ints, so every instance sees the same values. Event bus registration spans
 * onCreate to onDestroy.
 */
package com.media.editor.homepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.stat.DeviceIdProvider;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.adapter.PlatformAdapter;
import com.media.editor.homepage.bean.MySettingPublistPlatformBean;
import com.media.editor.homepage.bean.VipInfoBean;
import com.media.editor.homepage.helper.ActivateCodeHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.login.LoginManager2;
import com.media.editor.publish.PublishPlatformData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.EditDialog;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ZipUtil;
import com.media.editor.widget.UploadProgressDialog;
import com.solradex.wukongtv.account.AccountManager;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks on the avatar and nickname rows itself; every other control gets a helper
 * listener built with a reference to this fragment.
 */
public class MySettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag used by the backup and restore logging.
     */
    private final String tag = "FragmentMy";

    /**
     * option1Row and option2Row are shown only while trackLogStatus equals OPENED; see
     * refreshSettingItems and toggleTrackLog.
     */
    private RelativeLayout iconRow, nickRow, option1Row, option2Row,securityRow;
    ImageView userIcon;
    LinearLayout bindingContainer, unbindingContainer;
    TextView userNick;
    private TextView grantedText, ungrantedText;
    private RecyclerView recyclerView;
    private PlatformAdapter adapter;
    /**
     * Backing list handed to PlatformAdapter. refreshSettingItems clears and refills this same
     * list, so the adapter keeps a valid reference and only needs a notify call.
     */
    List<MySettingPublistPlatformBean> items;
    /**
     * Keyed by platform string; refreshPlatformBindings resets six keys to -1 before each status
     * request.
     */
    HashMap<String, Integer> platformStates;

    ConfirmDialog confirmDialog;
    EditDialog inputDialog;
    /**
     * Read in onActivityResult for request code 272 and passed to importVideo. It must hold a path
     * by then, because new File(null) throws a NullPointerException.
     */
    String backupPath;
    /**
     * Set in onAttach and nulled in onDetach, so the methods that read it (refreshView, the backup
     * and restore methods, updateSecurityVisibility) need the fragment to be attached.
     */
    Context context;
    ConfirmDialog2 shareDialog;


    TextView existText; //退出登录
    private ImageView backImage;//返回

    private TextView backupButton; //备份
    private TextView recoveryButton; //恢复备份
    private RelativeLayout netErrorLayout ;
    private TextView securityText ;
    private ProgressBar progressBar ;
    /**
     * Created lazily and then reused by both backup and recovery, which show it under different
     * tags.
     */
    UploadProgressDialog loadingDialog;
    ProgressDialog progressDialog;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToggleButton optionToggle0;
    private ToggleButton optionToggle1;
    private ToggleButton optionToggle2;

    /**
     * Set to true when a RefreshEvent2 arrives; no other work is done on that event.
     */
    boolean needsRefresh;

    /********** 3个配置 **************************/
    //时间统计开关, 1开启, 0关闭
    public static int timeTrackEnabled = 0;
    //导出优化开关, 1开启, 0关闭
    public static int exportOptimizeEnabled = 0;
    //导出硬解开关, 1开启, 0关闭
    public static int exportHardDecodeEnabled = 0;
    /**
     * Values stored in trackLogStatus and passed to setLogLevel. The initial trackLogStatus of -1
     * matches neither, so the screen treats it as closed, and the first toggle opens logging.
     */
    private int OPENED=1,CLOSED=2;

    //日志追踪标志 1开启，2关闭
    public static int trackLogStatus = -1;

    /**
     * Keeps the attach context for later AccountManager and storage calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate rather than with the view, so events are still received while the
        // view is destroyed. This pairs with unregister in onDestroy.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RefreshEvent2 event) {
        needsRefresh = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // Order matters here. items and platformStates must exist before refreshView builds the
        // adapter over items, and refreshView must run before refreshSettingItems, which calls
        // adapter.notifyDataSetChanged. The option rows are hidden first so that
        // refreshSettingItems alone decides whether they appear.
        super.onViewCreated(v, savedInstanceState);
        netErrorLayout = v.findViewById(R.id.rlNetError);
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.rVOther);
        existText = v.findViewById(R.id.tvExist);
        backupButton = v.findViewById(R.id.btn_Backup);
        recoveryButton = v.findViewById(R.id.btn_Recovery);
        optionToggle0 = v.findViewById(R.id.btnOPT0);
        optionToggle1 = v.findViewById(R.id.btnOPT1);
        optionToggle2 = v.findViewById(R.id.btnOPT2);
        // One listener serves all three toggles and tells them apart by view id.
        OptionCheckedListener optionCheckedListener = new OptionCheckedListener();
        optionToggle0.setOnCheckedChangeListener(optionCheckedListener);
        optionToggle1.setOnCheckedChangeListener(optionCheckedListener);
        optionToggle2.setOnCheckedChangeListener(optionCheckedListener);
        backImage = v.findViewById(R.id.ivBack);
        bindingContainer = v.findViewById(R.id.platform_binding_container);
        unbindingContainer = v.findViewById(R.id.platform_unbinding_container);
        grantedText = v.findViewById(R.id.tvGranted);
        ungrantedText = v.findViewById(R.id.tvUnGranted);
        iconRow = v.findViewById(R.id.icon_rl);
        iconRow.setOnClickListener(this);
        nickRow = v.findViewById(R.id.nick_rl);
        nickRow.setOnClickListener(this);
        option1Row= v.findViewById(R.id.rl_option1);
        option2Row= v.findViewById(R.id.rl_option2);
        userIcon = v.findViewById(R.id.user_icon);
        userNick = v.findViewById(R.id.user_nick);
        securityText = (TextView) v.findViewById(R.id.tvSecurity);
        securityRow = (RelativeLayout) v.findViewById(R.id.rlSecurity);
        platformStates = new HashMap<>();
        items = new ArrayList<>();

        refreshView();
        option1Row.setVisibility(View.GONE);
        option2Row.setVisibility(View.GONE);
        // Progress dialog created once per view from the current context.
        progressDialog = LoadingHelper.createProgressDialog(getContext());
        refreshPlatformBindings();
        refreshSettingItems();
        updateIconAndNickVisibility();
        updateSecurityVisibility();
    }

    /**
     * 安全中心是否显示
     */
    private void updateSecurityVisibility() {
        // The security center row is shown only to a logged-in account.
        if(AccountManager.getInstance(context).isLoggedIn()){
            securityRow.setVisibility(View.VISIBLE);
        }else {
            securityRow.setVisibility(View.GONE);
        }

    }

    private void updateIconAndNickVisibility() {
        // The avatar and nickname rows appear only when logged in, and onClick checks login again
        // before acting.
        iconRow.setVisibility(AccountManager.getInstance(getContext()).isLoggedIn() ? View.VISIBLE : View.GONE);
        nickRow.setVisibility(AccountManager.getInstance(getContext()).isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /** 切换Fragment时的回调，隐藏时true，显示时false。*/
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible triggers a status request. Show and hide transactions do
        // not call onResume, so this covers that case.
        if(!hidden){
            refreshPlatformBindings();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests platform status each time the fragment resumes, in addition to the request made
        // in onViewCreated.
        refreshPlatformBindings();
    }

    /**
     * Updates the header and rebuilds the list adapter, reattaching every helper listener. If the
     * nickname is empty, the label becomes the user string followed by the account name. For
     * example, an empty nickname with account "abc" shows the user string plus "abc"; if both are
     * empty, only the user string shows. The nickname is left untouched when logged out.
     */
    public void refreshView() {
        if(!AccountManager.getInstance(context).isLoggedIn()) {
            existText.setVisibility(View.GONE);
        } else {
            existText.setVisibility(View.VISIBLE);
        }

        if(AccountManager.getInstance(context).isLoggedIn()) {
            String nickname = AccountManager.getInstance(getContext()).getNickName();
            String account = AccountManager.getInstance(getContext()).getAccountName();
            if(!TextUtils.isEmpty(nickname)) {
                userNick .setText(nickname);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(ResourceUtil.getString(R.string.user));
                if (!TextUtils.isEmpty(account)) {
                    stringBuilder.append(account);
                }
                userNick.setText(stringBuilder);
            }
        }
        // The avatar loads without the memory cache whatever the login state; after logout this
        // shows whatever image AccountManager then reports.
        ImageUtils.loadImageNoMemoryCache(getContext(), AccountManager.getInstance(getContext()).getUserImage(), userIcon);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PlatformAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SettingItemClickListener(this));
        existText.setOnClickListener(new CollapseClickListener(this));
        backImage.setOnClickListener(new OpenFragmentClickListener2(this));
        backupButton.setOnClickListener(new ReloadClickListener(this));
        recoveryButton.setOnClickListener(new RefreshClickListener(this));
        securityRow.setOnClickListener(new OpenSecurityClickListener(this));
    }

    /**
     * Each toggle change is handed, with its new checked state, to a background task chosen by the
     * toggle's id. Ids other than the three toggles are ignored.
     */
    class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Points to the enclosing fragment, so tasks given this listener can reach the fragment
         * through it.
         */
        final MySettingFragment fragment = MySettingFragment.this;
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(buttonView.getId() == R.id.btnOPT0) {
                ThreadUtils2.runInBackground(new OwnerFlagRunnable(this, isChecked));
            } else if(buttonView.getId() == R.id.btnOPT1) {
                ThreadUtils2.runInBackground(new OwnerDismissRunnable(this, isChecked));
            } else if(buttonView.getId() == R.id.btnOPT2) {
                ThreadUtils2.runInBackground(new OwnerEnableRunnable(this, isChecked));
            }
        }
    }

    /**
     * Maps true to 1 and false to 0, both for the editor timing setting and the static flag, then
     * shows a toast. showToast posts to the UI thread, so this may be called from a background
     * thread.
     */
    public void setTimeTrackEnabled(boolean enabled) {
        if (enabled) {
            editor_context.getInstance().setTimings(1);;
            timeTrackEnabled = 1;
            showToast(ResourceUtil.getString(R.string.enabled_time_track));
        } else {
            editor_context.getInstance().setTimings(0);;
            timeTrackEnabled = 0;
            showToast(ResourceUtil.getString(R.string.disabled_time_track));
        }
    }

    /**
     * Same pattern as setTimeTrackEnabled: the boolean goes to setExportNoFps, and the static flag
     * records 1 or 0.
     */
    public void setExportOptimizeEnabled(boolean enabled) {
        if (enabled) {
            editor_context.getInstance().setExportNoFps(true);
            exportOptimizeEnabled = 1;
            showToast(ResourceUtil.getString(R.string.enabled_export_optimize));
        } else {
            editor_context.getInstance().setExportNoFps(false);
            exportOptimizeEnabled = 0;
            showToast(ResourceUtil.getString(R.string.disabled_export_optimize));
        }
    }

    /**
     * Same pattern again: the boolean goes to setExportDecode, and the static flag records 1 or 0.
     */
    public void setExportHardDecodeEnabled(boolean enabled) {
        if (enabled) {
            editor_context.getInstance().setExportDecode(true);
            exportHardDecodeEnabled = 1;
            showToast(ResourceUtil.getString(R.string.enabled_export_hard_decode));
        } else {
            editor_context.getInstance().setExportDecode(false);
            exportHardDecodeEnabled = 0;
            showToast(ResourceUtil.getString(R.string.disabled_export_hard_decode));
        }
    }

    /**
     * Zips the parent of the external cache directory into a fixed zip name at the external
     * storage root. For example, a cache dir of /sdcard/Android/data/pkg/cache gives the source
     * /sdcard/Android/data/pkg. If getExternalCacheDir returns null, both paths stay empty strings
     * and are still passed on.
     */
    public void backupData() {
        String zipPath = "";
        String userBaseDirPath = "";
        File filesDir = context.getExternalCacheDir();
        if(filesDir != null) {
            try {
                String filePath = filesDir.getAbsolutePath();
                File dirPath = new File(filePath);
                userBaseDirPath = dirPath.getParent();
                zipPath = Environment.getExternalStorageDirectory().toString() + File.separator + "qeditor_bk.zip";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Logger2.d(tag, " 开始备份数据......");
            // setDismissible(false) is applied only when the dialog is first created; later shows
            // reuse that instance and its setting.
            if (loadingDialog == null) {
                loadingDialog = new UploadProgressDialog();
                loadingDialog.show(getChildFragmentManager(), "userDataBackup");
                loadingDialog.setDismissible(false); //禁止取消
            } else {
                loadingDialog.show(getChildFragmentManager(), "userDataBackup");
            }
            loadingDialog.setMessage(ResourceUtil.getString(R.string.backuping));
            showToast(ResourceUtil.getString(R.string.start_backup));
            String srcFile = userBaseDirPath;
            String destFile = zipPath;

            // Completion is reported to BackupCallback. The same ZipUtil.execute call is used for
            // restore with the source and destination swapped.
            ZipUtil.execute(srcFile, destFile, new BackupCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(tag, " Zip error:" + e);
        }

    }


    /**
     * Restores by extracting the fixed zip at the external storage root into the directory two
     * levels above the external cache directory. It returns with a toast, before any dialog
     * appears, when the zip is missing.
     */
    public void recoverData() {
        String zipPath = "";
        String userBaseDirPath = "";
        try {
            File filesDir = context.getExternalCacheDir();
            if(filesDir != null) {
                String filePath = filesDir.getAbsolutePath();
                File dirPath = new File(filePath);
                File userBaseFile = dirPath.getParentFile();
                userBaseDirPath = userBaseFile.getParent();
                zipPath = Environment.getExternalStorageDirectory().toString() + File.separator + "qeditor_bk.zip";
            }

            File zipFile = new File(zipPath);
            // An exception thrown in this block is only printed, and control then falls through to
            // the extraction step with whatever paths were set.
            if(!zipFile.exists()){//如果不存在
                showToast(ResourceUtil.getString(R.string.no_backup_data));
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (loadingDialog == null) {
                loadingDialog = new UploadProgressDialog();
                loadingDialog.show(getChildFragmentManager(), "userDataRecovery");
                loadingDialog.setDismissible(false); //禁止取消
            } else {
                loadingDialog.show(getChildFragmentManager(), "userDataRecovery");
            }
            loadingDialog.setMessage(ResourceUtil.getString(R.string.recovering));
            showToast(ResourceUtil.getString(R.string.start_recover_data));
            Logger2.d(tag, " 开始解压已备份数据......");
            String srcFile = zipPath;
            String destFile = userBaseDirPath;

            // Extraction results are reported to RestoreCallback.
            ZipUtil.execute(srcFile, destFile, new RestoreCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(tag, " UnZip error:" + e);
        }

    }

    /**
     * Rebuilds the list in a fixed order: clear history, computer video, about us, feedback, and
     * problem determination last. toggleTrackLog relies on the last position. Only the final entry
     * carries content: the opened or closed text taken from trackLogStatus, which also drives the
     * two option rows.
     */
    private void refreshSettingItems() {
        items.clear();
        MySettingPublistPlatformBean item0 = new MySettingPublistPlatformBean();
        item0.setName(ResourceUtil.getString(R.string.clear_watch_history));
        item0.setResId(R.drawable.my_history_clear);
        item0.setContent("");
        items.add(item0);

        MySettingPublistPlatformBean item1 = new MySettingPublistPlatformBean();
        item1.setName(ResourceUtil.getString(R.string.computer_video));
        item1.setResId(R.drawable.about_us);
        item1.setContent("");
        items.add(item1);

        MySettingPublistPlatformBean item2 = new MySettingPublistPlatformBean();
        item2.setName(ResourceUtil.getString(R.string.about_us));
        item2.setResId(R.drawable.about_us);
        item2.setContent("");
        items.add(item2);

        MySettingPublistPlatformBean item3 = new MySettingPublistPlatformBean();
        item3.setName(ResourceUtil.getString(R.string.feedback));
        item3.setResId(R.drawable.about_us);
        item3.setContent("");
        items.add(item3);

        MySettingPublistPlatformBean item4 = new MySettingPublistPlatformBean();
        String statusText = "";
        if(trackLogStatus == OPENED){
            statusText = "" +ResourceUtil.getString(R.string.opened);

            option1Row.setVisibility(View.VISIBLE);
            option2Row.setVisibility(View.VISIBLE);
        }else{
            statusText ="" + ResourceUtil.getString(R.string.closed);
            option1Row.setVisibility(View.GONE);
            option2Row.setVisibility( View.GONE);
        }
        item4.setName(ResourceUtil.getString(R.string.problem_determination));
        item4.setResId(R.drawable.about_us);
        item4.setContent(statusText);
        items.add(item4);
        // Needs the adapter that refreshView created, so this must not run before refreshView.
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips between OPENED and CLOSED. Any value other than OPENED, including the initial -1,
     * counts as closed, so the next state is OPENED. The engine log level, the static flag, the
     * toast, the option rows and the last list entry are all updated together.
     */
    final void toggleTrackLog() {
        String statusText ="";
        if(trackLogStatus != OPENED){
            editor_context.getInstance().setLogLevel(OPENED);
            trackLogStatus = OPENED;
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.opened_track_log));
            statusText = ""+ResourceUtil.getString(R.string.opened);
            option1Row.setVisibility(View.VISIBLE);
            option2Row.setVisibility( View.VISIBLE);
        }else{
            editor_context.getInstance().setLogLevel(CLOSED);
            trackLogStatus = CLOSED;
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.closed_track_log));
            statusText = "" + ResourceUtil.getString(R.string.closed);
            option1Row.setVisibility(View.GONE);
            option2Row.setVisibility( View.GONE);
        }
        // Assumes the problem determination entry is the last element of items, as
        // refreshSettingItems builds it; adding an entry after it would update the wrong row. The
        // adapter is notified of that row so the new text shows at once.
        items.get(items.size() - 1).setContent(statusText);
        adapter.notifyItemChanged(items.size() - 1);
        updateSecurityVisibility();
    }

    /**
     * Shows the logout text only when logged in. It then resets the six platform keys to -1, shows
     * the searching status, and sends the device-name request; the response goes to
     * PlatformStatusHandler.
     */
    final void refreshPlatformBindings() {
        if(!AccountManager.getInstance(context).isLoggedIn()) {
            existText.setVisibility(View.GONE);
        } else {
            existText.setVisibility(View.VISIBLE);
        }
        platformStates.put("toutiao", -1);
        platformStates.put("youku", -1);
        platformStates.put("iqiyi", -1);
        platformStates.put("penguin", -1);
        platformStates.put("baijiahao", -1);
        platformStates.put("uc", -1);
        updateStatus(ResourceUtil.getString(R.string.searching));

        BaseHttp.postDeviceName(getContext(), new PlatformStatusHandler(this));
    }

    /**
     * Runs the panel update on the UI thread through the host activity, so it needs the fragment
     * to be attached while getActivity is non-null.
     */
    void updateStatus(String status) {
        getActivity().runOnUiThread(new RefreshPlatformsRunnable(this, status));
    }

    /**
     * Inflated with a null parent, so the layout params are set explicitly: full width and an 11dp
     * bottom margin. The "ugc" platform gets no delete icon, so it cannot be unbound from this
     * row.
     */
    void addBoundPlatform(String platform) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_platform_binding, null);
        TextView title = view.findViewById(R.id.platform_title);
        ImageView deleteView = view.findViewById(R.id.platform_delete);
        ImageView bgView = view.findViewById(R.id.iv_platform_bg);
        if(platform.equals("ugc")){
            deleteView.setVisibility(View.GONE);
        }
        title.setText(getPlatformName(platform));
        bgView.setImageResource(getPlatformBgRes(platform));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(),11.0F));
        view.setLayoutParams(params);
        deleteView.setOnClickListener(new UnbindPlatformClickListener(this, platform));

        bindingContainer.addView(view);
    }

    /**
     * Builds a fixed 48dp row showing the platform name, a border drawable at its start and the
     * given content text. Clicking the row hands the platform key to BindPlatformClickListener.
     */
    void addUnboundPlatform(String platform, String content) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_platform_unbinding, null);
        TextView contentTextView = view.findViewById(R.id.tvContent);
        contentTextView.setText(content);
        TextView title = view.findViewById(R.id.item_platform_title);
        title.setText(getPlatformName(platform));
        title.setCompoundDrawablesWithIntrinsicBounds(getPlatformBorderRes(platform), 0, 0, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(),48.0F)));

        view.setOnClickListener(new BindPlatformClickListener(this, platform));

        unbindingContainer.addView(view);
    }

    /**
     * Returns 0 for a key not listed.
     */
    private int getPlatformBgRes(String platform) {
        if ("penguin".equals(platform)) {
            return R.drawable.platform_bg_penguin;
        } else if ("youku".equals(platform)) {
            return R.drawable.platform_bg_youku;
        } else if ("uc".equals(platform)) {
            return R.drawable.platform_bg_uc;
        } else if ("toutiao".equals(platform)) {
            return R.drawable.platform_bg_toutiao;
        } else if ("ugc".equals(platform)) {
            return R.drawable.platform_bg_ugc;
        } else if ("iqiyi".equals(platform)) {
            return R.drawable.platform_bg_iqiyi;
        } else if ("baijiahao".equals(platform)) {
            return R.drawable.platform_bg_baijia;
        }
        return 0;
    }
    /**
     * Returns an empty string for a key not listed; other helpers here use it to build row titles.
     */
    public static String getPlatformName(String platform ) {
        if ("ugc".equals(platform)) {
            return ResourceUtil.getString(R.string.item_publishing_platform1);
        } else if ("toutiao".equals(platform)) {
            return "今日头条";
        } else if ("youku".equals(platform)) {
            return "优酷";
        } else if ("iqiyi".equals(platform)) {
            return ResourceUtil.getString(R.string.iqiyi);
        } else if ("penguin".equals(platform)) {
            return "企鹅媒体";
        } else if ("baijiahao".equals(platform)) {
            return "百家号";
        } else if ("uc".equals(platform)) {
            return "大鱼号";
        }

        return "";
    }

    private int getPlatformBorderRes(String platform) {
        if ("ugc".equals(platform)) {
            return R.drawable.ugc_border;
        } else if ("toutiao".equals(platform)) {
            return R.drawable.toutiao_border;
        } else if ("youku".equals(platform)) {
            return R.drawable.youku_border;
        } else if ("iqiyi".equals(platform)) {
            return R.drawable.iqiyi_border;
        } else if ("penguin".equals(platform)) {
            return R.drawable.penguin_border;
        } else if ("baijiahao".equals(platform)) {
            return R.drawable.baijia_border;
        } else if ("uc".equals(platform)) {
            return R.drawable.uc_border;
        }

        return 0;
    }

    /**
     * Maps each platform key to its short code, with "ugc" unchanged; an unknown key yields an
     * empty string.
     */
    public static String getPlatformShortCode(String platform){
        if ("ugc".equals(platform)) {
            return "ugc";
        } else if ("toutiao".equals(platform)) {
            return "tt";
        } else if ("youku".equals(platform)) {
            return "yk";
        } else if ("iqiyi".equals(platform)) {
            return "iqy";
        } else if ("penguin".equals(platform)) {
            return "qe";
        } else if ("baijiahao".equals(platform)) {
            return "bj";
        } else if ("uc".equals(platform)) {
            return "dy";
        }
        return "";
    }

    /**
     * Returns null for an unknown key, so callers must check the result.
     */
    final PublishPlatformData createPublishPlatformData(String platform) {
        if ("ugc".equals(platform)) {
            return new PublishPlatformData(ResourceUtil.getString(R.string.item_publishing_platform1), R.drawable.p_kuaishipin, 1, "ugc");
        } else if ("toutiao".equals(platform)) {
            return new PublishPlatformData("今日头条", R.drawable.p_toutiao, 1, "toutiao");
        } else if ("youku".equals(platform)) {
            return new PublishPlatformData("优酷", R.drawable.p_youku, 1, "youku");
        } else if ("iqiyi".equals(platform)) {
            return new PublishPlatformData(ResourceUtil.getString(R.string.iqiyi), R.drawable.p_aiqiyi, 1, "iqiyi");
        } else if ("penguin".equals(platform)) {
            return new PublishPlatformData("企鹅媒体", R.drawable.p_qiemeiti, 1, "penguin");
        } else if ("baijiahao".equals(platform)) {
            return new PublishPlatformData("百家号", R.drawable.p_baijiahao, 1, "baijiahao");
        } else if ("uc".equals(platform)) {
            return new PublishPlatformData("大鱼号", R.drawable.p_uc, 1, "uc");
        }
        return null;
    }

    /**
     * Fetches user info, then logs out, posts the account-changed event and an unbound
     * PlatformEvent, clears the activation data and resets the device id with null. The UI refresh
     * runs after AccountManager.logout, so refreshPlatformBindings and the visibility helpers
     * already see the logged-out state.
     */
    public void logout() {
        LoginManager2.getInstance().fetchUserInfo();
        AccountManager.getInstance(getContext()).logout();
        EventBusHelper.post(new EventbusEvents.AccountChangedEvent());
        EventbusEvents.PlatformEvent event = new EventbusEvents.PlatformEvent();
        event.bound = false;
        EventBusHelper.post(event);
        ActivateCodeHelper.clear();
        String defaultDeviceId = null;
        DeviceIdProvider.update(MediaApplication.getInstance(), defaultDeviceId);

        refreshPlatformBindings();
        updateIconAndNickVisibility();
        userNick.setText("");
        ImageUtils.loadImageNoMemoryCache(getContext(), AccountManager.getInstance(getContext()).getUserImage(), userIcon);
        updateSecurityVisibility();
        //退出清除vip信息
        VipInfoBean info = new VipInfoBean();
        info.setOverdue(-1);
        CloudConfig.saveVipInfo(info);
    }

    @Override
    public void onClick(View view) {
        // Only the avatar and nickname rows are handled. Each reports a statistics event when an
        // activity is attached and the app is not in overseas mode, and opens its dialog only when
        // logged in.
        switch (view.getId()) {
            case R.id.icon_rl:
                if (getActivity() != null && !MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(getActivity(), "qhme_update_setting_avatar");
                }
                if(AccountManager.getInstance(getContext()).isLoggedIn()) {
                    showAvatarPicker();
                }
                break;
            case R.id.nick_rl:
                if (getActivity() != null && !MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(getActivity(), "qhme_update_setting_nickname");
                }
                if(AccountManager.getInstance(getContext()).isLoggedIn()) {
                    showNicknameInput();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更换头像
     */
    private void showAvatarPicker() {
        // Offers two choices, picking media or taking a photo, each handled by its own listener
        // holding this fragment.
        confirmDialog = new ConfirmDialog(getContext())
                .setSelectMediaListener(new SelectMediaClickListener(this))
                .setTakePhotoListener(new TakePhotoClickListener(this));

        confirmDialog.show();
    }

    /**
     * 更改昵称
     */
    private void showNicknameInput() {
        // Nickname input is capped at 7 characters; the confirm callback receives the entered
        // text.
        inputDialog = new EditDialog(getContext())
                .setTitle(ResourceUtil.getString(R.string.change_nickname))
                .setMaxLength(7)
                .setHint(ResourceUtil.getString(R.string.change_nickname_limit))
                .setOnConfirmListener(new NicknameLoginCallback(this));
        inputDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取得头像图片后进入裁剪
        if (requestCode == 272) {
            // Only request code 272 with RESULT_OK proceeds, and only if a file exists at
            // backupPath; otherwise the result is ignored.
            if (resultCode == Activity.RESULT_OK) {
                if (!new File(backupPath).exists()) {
                    return;
                }
                importVideo(backupPath);
            }
        }
    }

    /**
     * 剪裁头像
     * @param path
     */
    final void importVideo(String path) {
        // Opens ImageCropFragment on the given path, with AvatarUploadCallback as its listener, so
        // the cropped image goes to that callback.
        ImageCropFragment imageCropFragment = new ImageCropFragment();
        imageCropFragment.setListener(new AvatarUploadCallback(this)).setPicPath(path);
        showFragment(getContext(), imageCropFragment);
    }

    public void showToast(final String prompt) {
        // Posts the toast to the UI thread, which lets the setters and background tasks call it
        // from any thread.
        ThreadUtils2.runOnUiThread(new ShowToastRunnable(this, prompt));
    }

    /**
     * Two-outcome callback: onSuccess with no data, or onError with a message string.
     */
    public interface ActionCallback {
        void onSuccess();

        void onError(String error);
    }

}
