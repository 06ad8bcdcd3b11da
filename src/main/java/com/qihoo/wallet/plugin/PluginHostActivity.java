/*
 * Hosts one fragment, named by a target class, inside a full-screen container, either from the
 * app's own code or from a named plugin whose class loader, resources, assets and theme replace
 * the activity's own once the plugin is installed or loaded. onCreate reads the plugin name,
 * target class and arguments from saved state or the launch intent, then binds the fragment at
 * once or, if the plugin is missing, starts an upgrade task through PluginManager and waits for an
 * install broadcast. Upgrade and download callbacks are re-posted with runOnUiThread, and the
 * matching Ui methods drive loading, prompt, progress and error dialogs according to upgradeLevel
 * and isUpgradePlugin. Crashes reported by CrashCatcher become a text report uploaded from a
 * worker thread.
 */
package com.qihoo.wallet.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.wallet.plugin.core.DownloadTask;
import com.qihoo.wallet.plugin.core.Plugin;
import com.qihoo.wallet.plugin.core.PluginFramework;
import com.qihoo.wallet.plugin.core.PluginManager;
import com.qihoo.wallet.plugin.core.PluginRuntimeException;
import com.qihoo.wallet.plugin.core.PluginUpgradeListener;
import com.qihoo.wallet.plugin.core.PluginUpgradeTask;
import com.qihoo.wallet.plugin.core.PluginVersion;
import com.qihoo.wallet.plugin.dialog.MessageDialog;
import com.qihoo.wallet.plugin.dialog.ProgressView;
import com.qihoo.wallet.plugin.utils.CrashCatcher;
import com.qihoo.wallet.plugin.utils.FileUtils;
import com.qihoo.wallet.plugin.utils.NetworkUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

abstract class PluginHostActivity extends FragmentActivity implements PluginUpgradeListener, CrashCatcher.OnCrashedListener {

    /**
     * These keys are shared by the launch intent extras and the saved instance state;
     * initDataFromBundle reads them only when all three are present.
     */
    public static final String KEY_PLUGIN_NAME = "key.plugin.name";
    public static final String KEY_TARGET = "key.target";
    public static final String KEY_ARGS = "key.args";

    private static final String TAG = "a";

    private static final int TEXT_SIZE = 16;

    /**
     * Null or empty means host mode (see isPluginMode); it is also matched against the extra of
     * install broadcasts so that installs of other plugins are ignored.
     */
    String mPluginName;
    /**
     * Fully qualified fragment class name, resolved through getClassLoader, so in plugin mode it
     * is looked up in the plugin's class loader.
     */
    private String mTarget;
    private Bundle mArgs;

    protected ActivityFragment mActivityFragment;

    /**
     * True when there was no saved state; only when it is false does bindActivityFragment reuse a
     * fragment the FragmentManager restored.
     */
    private boolean mDataFromIntent = true;
    /**
     * Fallback for isActivityDestroyed on API levels below 17.
     */
    private boolean mDestroyed = false;

    private FrameLayout mContainerView;
    private Plugin mPlugin;

    /**
     * Loads mTarget, then either reattaches a restored fragment with the same tag or creates a new
     * one with mArgs and puts it in the container; any failure is rethrown as
     * PluginRuntimeException, which onCreate and the install receiver catch.
     */
    private void bindActivityFragment() {
        ClassLoader classLoader = getClassLoader();

        Class<?> klass;

        try {
            // Initialization is requested, so static initializers of the plugin class run here,
            // and errors from them also surface at this point.
            klass = Class.forName(mTarget, true, classLoader);
        } catch (ClassNotFoundException e) {
            throw new PluginRuntimeException(e);
        }

        try {
            // The tag joins the activity's simple class name, the container id and the fragment
            // class name, so after recreation the same activity and target produce the same tag
            // and the restored fragment can be found.
            String tag = makeTag(mContainerView.getId(), klass.getName());

            ActivityFragment fragment = null;

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();

            // With fresh intent data a new fragment is created so that it receives the new
            // arguments instead of the stale restored ones.
            if (!mDataFromIntent) {
                // 非从intent初始化数据才复用
                fragment = (ActivityFragment) fm.findFragmentByTag(tag);
            }

            if (fragment != null) {
                // attach keeps the restored fragment and its state rather than replacing it.
                tx.attach(fragment);
            } else {
                // newInstance needs an accessible no-argument constructor; a class that is not an
                // ActivityFragment fails at the cast and is wrapped like any other error.
                fragment = (ActivityFragment) klass.newInstance();

                if (mArgs != null) {
                    // The plugin class loader is set so that parcelable arguments whose classes
                    // live in the plugin can be unmarshalled.
                    mArgs.setClassLoader(classLoader);
                }
                fragment.setArguments(mArgs);

                tx.replace(mContainerView.getId(), fragment, tag);
            }

            // commitAllowingStateLoss does not throw when called after onSaveInstanceState, which
            // matters when binding is triggered later from the install receiver.
            tx.commitAllowingStateLoss();

            mActivityFragment = fragment;


        } catch (Exception e) {
            throw new PluginRuntimeException(e);
        }
    }

    /**
     * Makes the install receiver bind the fragment at most once per activity.
     */
    private boolean hasPerformedOnce = false;

    /**
     * upgrade is false for the first download of a missing plugin and true for updating an
     * installed one; the two early returns mean work continues only when installed equals upgrade.
     */
    private void checkPlugin(boolean upgrade) {
        if (!isPluginMode()) {
            return;
        }

        // Locking on the PluginManager class serializes the check and the task start across all
        // instances calling this method.
        synchronized (PluginManager.class) {
            boolean installed = PluginManager.isPluginInstalled(mPluginName);

            if (installed && !upgrade) {
                return;
            } else if (!installed && upgrade) {
                return;
            }

            // Because of the returns above, this always equals upgrade at this point.
            isUpgradePlugin = installed;

            // 未安装插件才需要这些UI
            if (!upgrade) {
                // Dialog and receiver are set up even when a task already runs, so this activity
                // still learns of an install finished by a task another host started.
                showLoadingDialog();

                registerMonitor();
            }

            // The running task belongs to someone else, so removeUpgradeTaskIfNeccesary stays as
            // it was and onPause does not remove that task.
            if (PluginManager.hasUpgradeTask(mPluginName)) {
                // 任务已开启过
                return;
            }


            if (isUpgradePlugin) {
                // 升级更新一天只发起一次
                long time = PluginManager.getLastUpgradeTime(mPluginName);
                // 86400000 ms is 24 hours; for example, a last upgrade 10 hours ago returns here
                // and no new check is made.
                if (System.currentTimeMillis() - time < 86400000L) {
                    removeUpgradeTaskIfNeccesary = false;
                    return;
                }
            }

            // This activity now owns the task it starts, so onPause removes it if the activity
            // finishes first.
            removeUpgradeTaskIfNeccesary = true;

            // Passes this as the PluginUpgradeListener, so the task reports back through
            // onPromptUpgrade, onDownloadStart, onPostProgress, onPostResult and the other
            // callbacks below.
            PluginManager.upgradePlugin(mPluginName, this);
        }
    }

    private void downloadPlugin() {
        checkPlugin(false);
    }

    /**
     * Receives the broadcast sent by notifyPluginInstalled, from this activity or any other host
     * that installed the same plugin.
     */
    final class PluginInstallReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if (intent == null || !"action.on.plugin.installed".equals(intent.getAction())) {
                    return;
                }

                if (!TextUtils.equals(intent.getStringExtra(KEY_PLUGIN_NAME), mPluginName)) {
                    return;
                }

                // Broadcasts can still arrive while the activity is finishing, so nothing is shown
                // or bound then.
                if (!isUiThreadValid()) {
                    // 此种情况下不能操作任何UI
                    return;
                }

                hideLoadingDialog();

                // Binding happens here only on the first-install path; in the upgrade case the
                // fragment was already bound in onCreate. newTheme is called again because once
                // the plugin counts as installed, invokeSuperMethod returns false and a plugin
                // theme can be built.
                if (!isUpgradePlugin && !hasPerformedOnce) {
                    hasPerformedOnce = true;

                    newTheme();
                    bindActivityFragment();
                }

            } catch (final Exception e) {
                // Covers failures from newTheme and bindActivityFragment, which onCreate's own
                // catch no longer reaches at this point.
                Toast.makeText(PluginHostActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        }

    }

    /**
     * Runs on the worker thread started by onCrashed; data is the full multi-line report and
     * description a one-line summary, and both go to LogUploadRunnable on yet another thread.
     */
    final void handleCrash(Throwable error) {
        String data = String.format(Locale.getDefault(),
                "宿主包名=%s\n" + "宿主版本=%d\n" + "JAR版本=%d\n" + "插件名称=%s\n" + "插件版本=%d\n" + "系统信息=%s Andorid%s\n"
                        + "异常原因:\n%s", PluginManager.getApp(), PluginManager.getAppVersion(),
                14, mPluginName, mPlugin != null ? mPlugin.getVersionCode() : 0,
                android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, CrashCatcher.getCrashReason(error));

        String description = String.format(Locale.getDefault(),
                "宿主包名=%s；宿主版本=%d；插件名称=%s；插件版本=%d", PluginManager.getApp(),
                PluginManager.getAppVersion(), mPluginName, mPlugin != null ? mPlugin.getVersionCode() : 0);

        Thread worker = new Thread(new LogUploadRunnable(this, data, description));
        worker.start();

        // The worker thread has no Looper, and a Toast needs one on the calling thread;
        // Looper.loop then blocks this thread for as long as the looper runs.
        Looper.prepare();
        Toast.makeText(
                this,
                PluginManager.getPluginShortName(mPluginName)
                        + "运行时出现异常", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    /**
     * 下载任务已被取消
     */
    public void onCancelledUi(DownloadTask task) {
        if (!isUiThreadValid()) {
            return;
        }

        hideDownloadingDialog();
    }

    /**
     * True means the activity's own resources, assets and class loader are used: in host mode, or
     * in plugin mode while no plugin is loaded and none is installed. With the plugin installed
     * but mPlugin still null it returns false, and getPlugin loads the plugin lazily.
     */
    private boolean invokeSuperMethod() {
        return !isPluginMode() || mPlugin == null && !PluginManager.isPluginInstalled(mPluginName);
    }

    private void unregisterMonitor() {
        try {
            unregisterReceiver(monitor);
        } catch (Exception e) {
        }
    }

    final void onDownloadEndUi(DownloadTask task) {
        if (!isUiThreadValid()) {
            return;
        }

        hideDownloadingDialog();
    }

    final void onDownloadStartUi(DownloadTask task, long total) {
        if (!isUiThreadValid()) {
            return;
        }

        onPostProgress(task, total, 0);
    }

    final void onErrorUi(DownloadTask task) {
        if (!isUiThreadValid()) {
            return;
        }

        hideDownloadingDialog();

        if (upgradeLevel != 1) {
            showErrorDialog("下载" + PluginManager.getPluginShortName(mPluginName)
                    + "插件失败");
        }
    }

    private int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public ActivityFragment getActivityFragment() {
        return mActivityFragment;
    }

    /**
     * Caches the loaded plugin; onDestroy clears the cache.
     */
    private Plugin getPlugin() {
        if (mPlugin == null) {
            mPlugin = PluginManager.getLoadedPlugin(mPluginName);
        }

        return mPlugin;
    }

    /**
     * Built by newTheme from the plugin's resources; it stays null in host mode or before the
     * install, and getTheme then falls back to the default.
     */
    private Resources.Theme mTheme;

    /**
     * This override and the two after it switch the activity between host and plugin contexts on
     * each call, so the same activity starts returning plugin objects as soon as the plugin
     * becomes available.
     */
    @Override
    public AssetManager getAssets() {
        if (invokeSuperMethod()) {
            return super.getAssets();
        } else {
            return getPlugin().getAssetManager();
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        if (invokeSuperMethod()) {
            return super.getClassLoader();
        } else {
            return getPlugin().getClassLoader();
        }
    }

    @Override
    public Resources getResources() {
        if (invokeSuperMethod()) {
            return super.getResources();
        } else {
            return getPlugin().getResources();
        }
    }

    @Override
    public Resources.Theme getTheme() {
        // A plugin theme is returned only when plugin mode applies and newTheme has already built
        // one.
        if (!invokeSuperMethod() && mTheme != null) {
            return mTheme;
        } else {
            return super.getTheme();
        }
    }

    /**
     * Subclasses may override this; newTheme applies the style with force set to true.
     */
    protected int getThemeResourceId() {
        return android.R.style.Theme_Light_NoTitleBar;
    }

    @Override
    public void onCancelled(DownloadTask task) {
        // This and the other listener callbacks below only post a runnable to the UI thread and
        // never touch views directly.
        runOnUiThread(new DownloadCancelRunnable(this, task));
    }

    @Override
    public boolean onCrashed(Throwable error) {
        // Returning true without waiting means the report is built and the toast shown later, on
        // the new thread.
        Thread worker = new Thread(new CrashReportTask(this, error));
        worker.start();
        // 已经处理完
        return true;
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The order matters: initData must come first because isPluginMode, getClassLoader and
            // newTheme depend on mPluginName.
            setWhiteStatus();

            // The listener is set again in onResume and removed in onPause, so only a visible host
            // receives crashes.
            CrashCatcher.setOnCrashedListener(this);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                // 不支持的Android版本
                throw new PluginRuntimeException("仅支持Android2.3及以上版本");
            }

            initData(savedInstanceState);

            // newTheme runs before super.onCreate so that getTheme already returns the plugin
            // theme during the superclass's creation.
            newTheme();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            super.onCreate(savedInstanceState);

            // The container must exist before binding, because its id is used both as the replace
            // target and in the fragment tag.
            initContainerView();

            if (isPluginMode()) {
                // 插件模式
                if (PluginManager.isPluginInstalled(mPluginName)) {
                    // 已安装插件
                    bindActivityFragment();
                } else {
                    // 没安装插件
                    downloadPlugin();
                }
            } else {
                // 宿主模式
                bindActivityFragment();
            }
        } catch (Exception t) {
            // Catches the version check, a missing target class and binding failures alike.
            Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that isUiThreadValid already reports false on older API
        // levels.
        mDestroyed = true;

        super.onDestroy();

        // Safe to call even if the receiver was never registered, because unregisterMonitor
        // swallows the exception.
        unregisterMonitor();

        mPlugin = null;
        mTheme = null;
    }

    @Override
    public void onDownloadEnd(DownloadTask task) {
        runOnUiThread(new DownloadEndRunnable(this, task));
    }

    @Override
    public void onDownloadStart(DownloadTask task, long total) {
        runOnUiThread(new DownloadStartRunnable(this, task, total));
    }

    @Override
    public void onError(DownloadTask task) {
        runOnUiThread(new DownloadErrorRunnable(this, task));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the first chance to consume the key; only when it declines does
        // default handling such as Back run.
        if (mActivityFragment != null) {
            if (mActivityFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkError(PluginUpgradeTask task) {
        runOnUiThread(new NetworkErrorRunnable(this, task));
    }

    final void onNetworkErrorUi(PluginUpgradeTask task) {
        if (!isUiThreadValid()) {
            return;
        }

        hideLoadingDialog();

        // The error dialog only appears on the first download; a failed check for an upgrade stays
        // silent.
        if (!isUpgradePlugin) {
            showErrorDialog(PluginManager.getPluginFullName(mPluginName) + "需下载才能使用，当前网络不佳，请稍后再试");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see the new extras; the fields change only if all
        // three keys are present, and the fragment is not rebound, only notified.
        setIntent(intent);

        initDataFromIntent();

        if (mActivityFragment != null) {
            mActivityFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        CrashCatcher.removeOnCrashedListener(this);

        // The task is dropped only when the activity is really finishing and this activity started
        // it.
        if (isFinishing() && removeUpgradeTaskIfNeccesary) {
            PluginManager.removeUpgradeTask(mPluginName);
        }
    }

    final void onPostProgressUi(DownloadTask task, long total,
                                       long current) {
        if (!isUiThreadValid()) {
            return;
        }

        // In silent mode, chosen on Wi-Fi, no progress dialog is shown.
        if (upgradeLevel != 1) {
            showDownloadingDialog(total, current);
        }
    }

    @Override
    public void onPostProgress(DownloadTask task, long total, long current) {
        runOnUiThread(new ProgressUpdateRunnable(this, task, total, current));
    }

    @Override
    public void onPostResult(PluginUpgradeTask task, boolean successful,
                             String reason) {
        runOnUiThread(new PostResultRunnable(this, task, successful, reason));
    }

    /**
     * 下载了插件结果
     */
    public void onPostResultUi(PluginUpgradeTask task, boolean successful,
                               String reason) {
        if (!isUiThreadValid()) {
            return;
        }

        if (successful) {
            // Saving the time starts checkPlugin's one-day gate; the broadcast then reaches this
            // activity's receiver, which binds the fragment on a first install.
            PluginManager.saveLastUpgradeTime(mPluginName);

            notifyPluginInstalled();
        } else {
            if (upgradeLevel != 1) {
                // The task's reason is shown when given; otherwise a generic install failure
                // message is built.
                showErrorDialog(TextUtils.isEmpty(reason) ? "安装"
                        + PluginManager.getPluginShortName(mPluginName)
                        + "插件失败" : reason);
            }
        }
    }

    @Override
    public void onPromptUpgrade(PluginUpgradeTask task, Plugin current,
                                PluginVersion newVersion) {
        runOnUiThread(new PromptUpgradeRunnable(this, task, current,
                newVersion));
    }

    @Override
    protected void onResume() {
        super.onResume();

        CrashCatcher.setOnCrashedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_PLUGIN_NAME, mPluginName);
        outState.putString(KEY_TARGET, mTarget);
        outState.putBundle(KEY_ARGS, mArgs);
    }

    /**
     * True when the plugin was already installed at check time; it selects upgrade rather than
     * first-download behaviour in the Ui callbacks and the receiver.
     */
    volatile boolean isUpgradePlugin = false;
    // 1: 静默，不显示对话框；2: 对话框可取消；3: 对话框不可取消
    private volatile int upgradeLevel = 2;
    /**
     * True only while this activity owns the upgrade task it started in checkPlugin.
     */
    private volatile boolean removeUpgradeTaskIfNeccesary = false;

    /**
     * 决定是否要更新插件，已安装情况下决定是否升级，未安装情况下决定是否下载
     *
     * @param current    当前安装版本(未安装则为null)
     */
    final void onPromptUpgradeUi(PluginUpgradeTask task,
                                       Plugin current, PluginVersion newVersion) {
        if (!isUiThreadValid()) {
            // The task still receives an answer, a decline, when no UI may be shown.
            task.confirmUpgrade(false);
            return;
        }

        hideLoadingDialog();

        // With no version available, an installed plugin records the check time so it is not
        // checked again for a day, while a missing plugin cannot load and the user sees an error.
        if (newVersion == null) {
            // 无任何版本
            if (isUpgradePlugin && current != null) {
                PluginManager.saveLastUpgradeTime(mPluginName);
            } else {
                showErrorDialog("网络数据异常，加载"
                        + PluginManager.getPluginShortName(mPluginName) + "插件失败");
            }

            task.confirmUpgrade(false);
            return;
        }

        if (isUpgradePlugin) {
            // 插件已安装时
            if (NetworkUtils.isWifiConnected(activity)) {
                // 静默更新
                upgradeLevel = 1;
                task.confirmUpgrade(true);
            } else {
                // 检查升级级别
                upgradeLevel = newVersion.getUpgradeLevel();

                if (upgradeLevel == 1) {
                    task.confirmUpgrade(false);
                } else {
                    showAlertDialog(task, current, newVersion);
                }
            }
        } else {
            // 进入插件时
            upgradeLevel = 2;

            showAlertDialog(task, current, newVersion);
        }
    }

    /**
     * 显示提示升级Dialog
     *
     */
    private void showAlertDialog(PluginUpgradeTask mTask, Plugin mCurrent, PluginVersion mNewVersion) {
        if (!isUiThreadValid()) {
            return;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle("温馨提示");

        // The %s is filled with the formatted download size.
        String desc = isUpgradePlugin ?
                PluginManager.getPluginFullName(mPluginName) + "更新版更好用(%s)"
                : PluginManager.getPluginFullName(mPluginName) + "需下载才能使用(%s)";

        String size = FileUtils.formatFileSize(mNewVersion.getSize());

        builder.setMessage(String.format(Locale.getDefault(), desc, size));

        // Only level 2 offers a cancel button; level 3 leaves download as the single choice and
        // also blocks Back.
        if (upgradeLevel == 2) {
            builder.setNegativeButton("取消", new UpgradeDeclineListener(this, mTask));
        }

        builder.setPositiveButton("下载",
                new UpgradeConfirmListener(this, mTask, mNewVersion));

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        if (upgradeLevel == 3) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new ExitCancelListener(this));
        }

        dialog.show();
    }

    private volatile Dialog downloadingDialog;

    /**
     * 显示下载插件的界面
     */
    final void showDownloadingDialog(long total, long current) {
        if (!isUiThreadValid()) {
            return;
        }

        // The dialog is built on the first call and reused; later calls only update the progress
        // bar.
        if (downloadingDialog == null) {
            LinearLayout content = new LinearLayout(activity);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setOrientation(LinearLayout.VERTICAL);

            TextView tvTip = new TextView(activity);
            tvTip.setText("正在下载" + PluginManager.getPluginShortName(mPluginName) + "插件，请稍后...");
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(TEXT_SIZE));
            tvTip.setTextColor(Color.parseColor("#21C8B0"));
            content.addView(tvTip);

            ProgressView pv = new ProgressView(activity);
            pv.setProgress(0L);
            pv.setId(android.R.id.progress);
            int height = dp2px(10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.topMargin = params.bottomMargin = dp2px(10);
            content.addView(pv, params);

            MessageDialog.Builder builder = new MessageDialog.Builder(activity);
            builder.setTitle("温馨提示");
            builder.setCustomView(content);
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            downloadingDialog = dialog;
        }

        ProgressView pv = (ProgressView) downloadingDialog
                .findViewById(android.R.id.progress);

        // A total of zero or less leaves the maximum unchanged; onDownloadStartUi reaches here
        // with current set to 0.
        if (total > 0) {
            pv.setMax(total);
        }
        pv.setProgress(current);

        downloadingDialog.show();
    }

    private void hideDownloadingDialog() {
        if (!isUiThreadValid()) {
            return;
        }

        // The dialog is dismissed but kept, so a later download reuses it.
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
    }

    private volatile Dialog loadingDialog;

    private void hideLoadingDialog() {
        if (!isUiThreadValid()) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initContainerView() {
        mContainerView = new FrameLayout(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainerView.setLayoutParams(layoutParams);
        // The container takes the android.R.id.content id, which then appears in every fragment
        // tag.
        mContainerView.setId(android.R.id.content);
        setContentView(mContainerView);
    }

    private void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the data comes from the intent instead of
        // restored state.
        mDataFromIntent = savedInstanceState == null;

        if (mDataFromIntent) {
            initDataFromIntent();
        } else {
            initDataFromBundle(savedInstanceState);
        }
    }

    private void initDataFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        // All three keys must be present; otherwise the fields keep their previous values, which
        // are null on a first create and so mean host mode.
        if (savedInstanceState.containsKey(KEY_PLUGIN_NAME)
                && savedInstanceState.containsKey(KEY_TARGET)
                && savedInstanceState.containsKey(KEY_ARGS)) {
            mPluginName = savedInstanceState.getString(KEY_PLUGIN_NAME);
            mTarget = savedInstanceState.getString(KEY_TARGET);
            mArgs = savedInstanceState.getBundle(KEY_ARGS);
        }

        savedInstanceState.setClassLoader(getClassLoader());
    }

    private void initDataFromIntent() {
        Intent bootIntent = getIntent();
        if (bootIntent != null) {
            initDataFromBundle(bootIntent.getExtras());
        }
    }

    private boolean isActivityDestroyed() {
        // Activity.isDestroyed exists only from API 17, so older versions use the flag set in
        // onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        }

        return mDestroyed;
    }

    private boolean isPluginMode() {
        return !TextUtils.isEmpty(mPluginName);
    }

    private boolean isUiThreadValid() {
        // Returns false when the activity is finishing or destroyed.
        return !(isFinishing() || isActivityDestroyed());
    }

    private String makeTag(int containerViewId, String className) {
        // For example, an activity named WalletActivity hosting com.example.PayFragment gives
        // "WalletActivity:" plus the container id plus ":com.example.PayFragment".
        return getClass().getSimpleName() + ":" + containerViewId
                + ":" + className;
    }

    /**
     * Does nothing while host resources are in use, so in plugin mode it is called once in
     * onCreate and again by the receiver after the install.
     */
    private void newTheme() {
        if (invokeSuperMethod()) {
            return;
        }

        Resources resources = getPlugin().getResources();
        mTheme = resources.newTheme();
        mTheme.applyStyle(getThemeResourceId(), true);
    }

    private void notifyPluginInstalled() {
        // The action string must match the one in registerMonitor's filter and the check in
        // onReceive; the broadcast also reaches other hosts waiting for the same plugin.
        Intent it = new Intent("action.on.plugin.installed");
        it.putExtra(PluginHostActivity.KEY_PLUGIN_NAME, mPluginName);
        activity.sendBroadcast(it);
    }

    private final Activity activity = this;

    private void registerMonitor() {
        // Unregistering first prevents a double registration when checkPlugin runs more than once.
        unregisterMonitor();

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.on.plugin.installed");

        try {
            registerReceiver(monitor, filter);
        } catch (Exception e) {
        }
    }

    private PluginInstallReceiver monitor = new PluginInstallReceiver();

    /**
     * 显示错误Dialog
     *
     */
    private void showErrorDialog(String errorMessage) {
        if (!isUiThreadValid()) {
            return;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(activity);

        builder.setTitle("温馨提示");
        builder.setMessage(errorMessage);

        builder.setPositiveButton("确定", new ExitClickListener(this));

        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new ExitOnCancelListener(this));

        dialog.show();
    }

    private void showLoadingDialog() {
        if (!isUiThreadValid()) {
            return;
        }

        // PluginFramework can suppress the loading dialog globally.
        if (!PluginFramework.shouldShowLoading()) {
            return;
        }

        // Built once and reused; a Back press cancels it and goes to CancelFinishListener.
        if (loadingDialog == null) {
            TextView pad = new TextView(activity);
            pad.setText("加载中...");
            pad.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(TEXT_SIZE));
            pad.setTextColor(Color.parseColor("#FFFFFF"));
            pad.setBackgroundColor(Color.parseColor("#78000000"));
            int top = dp2px(15);
            int horizontal = dp2px(25);
            pad.setPadding(horizontal, top, horizontal, top);

            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(pad);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new CancelFinishListener(this));
            loadingDialog = dialog;
        }

        loadingDialog.show();
    }

    protected void setWhiteStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //화이트 배경에 검은색 글씨를 쓰기 위해서 23 이상일 때
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21-22 일 때 #33000000 의 #33 은 alpha 지정
            getWindow().setStatusBarColor(Color.parseColor("#33000000"));
        }
    }

    /**
     * 检查并升级已安装的插件
     *
     */
    public void upgradePlugin() {
        // Proceeds only when the plugin is already installed, because checkPlugin returns early
        // otherwise; it shows no loading dialog and respects the one-day gate.
        checkPlugin(true);
    }

}
