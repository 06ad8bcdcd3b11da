/*
 * Coordinates APK downloads for ads: starting, resuming, verifying, installing or launching an
 * app, and relaying every download, notification and network event to a fixed list of listeners.
 * One lazily created instance subscribes to broadcast events from EvtBus and task updates from
 * AudioPanel; onEvent sorts these by source and intent action and fans them out through the
 * dispatch methods. Shared concurrent maps tie the pieces together: tasks by id, ads by ad id
 * while pending, and ads by target key once queued as unfinished. AdIdSets map a target key to the
 * ad ids waiting on it, and the inner ListenerDispatcher drains them as tasks fail, finish or are
 * canceled. startDownload works out a status from the downloader and the installed packages, then
 * downloads, reports, installs or launches.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.ak.base.digest.FileDigest;
import com.ak.base.env.AppEnv;
import com.ak.base.event.broadcast.EvtBus;
import com.ak.base.event.core.Event;
import com.ak.base.event.core.EventSource;
import com.ak.base.event.core.EventSubscriber;
import com.ak.base.file.FileVerifier;
import com.ak.base.log.Logger;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.PackageUtils;
import com.ak.downloader.AdResponse;
import com.ak.downloader.AudioPanel;
import com.ak.downloader.SeekBarListener;
import com.ak.downloader.task.DownloadTask2;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.ClientInfo;
import com.ak.torch.base.config.StorageConfig;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.base.notify.DownloadNotification;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.launcher.AppLauncher;
import com.ak.torch.core.monitor.LaunchMonitor;
import com.ak.torch.core.record.InstallRecord;
import com.ak.torch.core.record.InstallRecordStore;
import com.ak.torch.core.report.ErrorReport;
import com.ak.torch.core.report.EventReport;
import com.ak.torch.core.store.AdStore;
import com.ak.torch.core.task.settings.TaskSettings;
import com.ak.worker.task.TaskRunner;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApkDownloadManager implements EventSubscriber {

    /** 单例模式Id，用于锁和获取实例 */
    private static volatile ApkDownloadManager instance;


    /**
     * Base unit for the age check in checkUninstalledApks: 1 * 60 * 60 * 1000 = 3,600,000 ms, one
     * hour, multiplied there by the "notification_time" setting.
     */
    @AJDebug(type = AJTag.INT, value = "60000")
    private static long checkInterval = 1 * 60 * 60 * 1000;

    /**
     * Cache of downloader tasks keyed by task id; handleNotification looks it up with the
     * notification id and falls back to AudioPanel.findTaskById, filling the cache on a hit.
     */
    private ConcurrentHashMap<Integer, DownloadTask2> tasksById =
            new ConcurrentHashMap<>();
    /**
     * Ads whose download this manager started or adopted, keyed by the task's ad id; onEvent
     * forwards an AudioPanel update only when its task's ad id is found here.
     */
    ConcurrentHashMap<String, AdBean> pendingTasks =
            new ConcurrentHashMap<>();
    /**
     * Ads queued through queueDownload or checkUninstalledApks, keyed by target key;
     * handleNotification falls back to this map when findTask finds no bean.
     */
    ConcurrentHashMap<String, AdBean> unfinishedTasks =
            new ConcurrentHashMap<>();
    /**
     * 事件处理Handler
     */
    private ArrayList<DownloadListener2> handlers = new ArrayList<>();
    /**
     * Target key to the ad ids whose download is in flight; ListenerDispatcher reads these ids for
     * each callback and removes the entry on failure, finish or cancel.
     */
    private final AdIdSets downloadingSets = new AdIdSets();

    /**
     * Target key to the ad ids whose download finished, filled by
     * ListenerDispatcher.notifyFinished.
     */
    private final Map<String, Set<String>> finishedSets = new ConcurrentHashMap<>();
    /**
     * Target key to the ad ids waiting for an install; cleared on finish, cancel, name change or a
     * restart in queueDownload.
     */
    private final AdIdSets installSets = new AdIdSets();
    /**
     * 通知Handler
     */
    private final NotificationStatusHandler notificationHandler =
            new NotificationStatusHandler(ApkDownloadManager.this);
    /**
     * install Listener
     */
    final DownloadInstallManager listenerHolder = new DownloadInstallManager(new ListenerDispatcher());

    /**
     * 转发下载状态更新
     */
    static void forwardDownloadUpdate(ApkDownloadManager manager, AdResponse response, AdBean bean) {
        // Lets other classes in this package reach the private dispatchDownloadUpdate with the
        // given instance.
        manager.dispatchDownloadUpdate(response, bean);
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static ApkDownloadManager getInstance() {
        // Double-checked locking on the class object; the volatile field lets the unlocked first
        // check see a fully built instance.
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: handlers are called in list order, so the notification handler always sees an
     * event before the install listener holder.
     */
    private ApkDownloadManager() {
        //添加事件监听
        handlers.add(notificationHandler);
        handlers.add(listenerHolder);
        //注册广播
        EvtBus.getInstance().register(this);
        //初始化下载器
        SeekBarListener.maxTaskCount =
                5;
        // Subscribes to AudioPanel task updates of this download type; each one arrives in onEvent
        // as an AdResponse after the task limit of 5 has been set.
        AudioPanel.getInstance()
                .register(this, SeekBarListener.downloadType);
    }

    /**
     * The listener is stored by ListenerDispatcher behind a WeakReference, so the caller must keep
     * its own strong reference or callbacks stop.
     */
    public final void setApkListener(ApkListener listener) {
        this.listenerHolder.setApkListener(listener);
    }

    public final ApkListener getApkListener() {
        return this.listenerHolder.getApkListener();
    }

    /**
     * Routes by event source: EvtBus carries an Intent in e.data, AudioPanel carries an
     * AdResponse; events from any other source are ignored.
     */
    @Override
    public final void onEvent(EventSource callBack,
                              Event e) {
        if (callBack instanceof EvtBus) {
            final Intent intent = (Intent) e.data;
            // getAction() is dereferenced directly, so an intent with no action would throw here.
            if (intent.getAction()
                    .equals("android.intent.action.PACKAGE_ADDED")) {
                // The package name comes from the "package:" data URI; every enabled handler then
                // matches it against the cached tasks.
                final String pkg = intent.getData()
                        .getSchemeSpecificPart();
                for (DownloadListener2 handler :
                        handlers) {
                    if (handler != null) {
                        // The notification handler is skipped whenever
                        // TorchConfig.notificationEnabled is false; the same filter is used by
                        // each dispatch method.
                        if (TorchConfig.notificationEnabled ||
                                !(handler instanceof NotificationStatusHandler)) {
                            handler.onTaskUpdate(pkg, tasksById);
                        }
                    }
                }
            } else if (intent.getAction()
                    .equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                //网络连接变化的广播
                final NetworkInfo info = AppEnv.getConnectivityManager()
                        .getActiveNetworkInfo();
                // Only Wi-Fi (true) and mobile (false) are forwarded; other network types, or no
                // active or available network, send nothing.
                if (info != null && info.isAvailable()) {
                    final int ni = info.getType();
                    if (ni ==
                            ConnectivityManager.TYPE_WIFI) {
                        dispatchNetworkChange(true);
                    } else if (ni ==
                            ConnectivityManager.TYPE_MOBILE) {
                        dispatchNetworkChange(false);
                    }
                }

            } else if (intent.getAction()
                    .equals(DownloadNotification.ACTION_CLICK)) {
                // All five notification actions share one handler, which passes the action string
                // on to the listeners unchanged.
                handleNotification(intent);
            } else if (intent.getAction()
                    .equals(DownloadNotification.ACTION_CANCEL)) {
                handleNotification(intent);
            } else if (intent.getAction()
                    .equals(DownloadNotification.ACTION_RESUME)) {
                handleNotification(intent);
            } else if (intent.getAction()
                    .equals(DownloadNotification.ACTION_PAUSE)) {
                handleNotification(intent);
            } else if (intent.getAction()
                    .equals(DownloadNotification.ACTION_INSTALL)) {
                handleNotification(intent);
            }
        } else if (callBack instanceof AudioPanel) {
            AdResponse response =
                    (AdResponse) e.data;
            final DownloadTask2 task = response.task;
            // A response without a task is dropped before caching, so tasksById never holds a null
            // value.
            if (task == null) return;
            // The task is cached before the status check, so the completed-download path below
            // also leaves it in tasksById.
            tasksById.put(task.getId(), task);
            //下载完成后先校验文件
            if (response.status ==
                    6) {
                // Save directory and file name are joined with no separator, so the directory
                // value must already end with one.
                File saveFile =
                        new File(
                                task.getSaveDir() +
                                        task.getFileName());
                final AdBean bean =
                        pendingTasks.get(task.getAdId());
                // The file check runs on a TaskRunner worker, and Md5VerifyCallback is then run on
                // the main thread with the response, bean, task, file and the original event.
                TaskRunner.submit(new ApkVerifyTask(
                        "download_finish_1",
                        saveFile,
                        task))
                        .then(new Md5VerifyCallback
                                        (this,
                                                response,
                                                bean,
                                                task,
                                                saveFile,
                                                e,
                                                callBack),
                                TaskRunner.MAIN_THREAD);
                // Returning here means the completed status is not passed to
                // dispatchDownloadUpdate from this path.
                return;
            }
            // Updates for tasks whose ad id is not in pendingTasks, such as tasks started
            // elsewhere, reach no listener.
            final AdBean bean = pendingTasks.get(task.getAdId());
            if (bean != null) {
                dispatchDownloadUpdate(response, bean);
            }
        }
    }

    /**
     * Calls onResponse on each handler in list order, applying the notification filter from
     * onEvent.
     */
    private void dispatchDownloadUpdate(
            final AdResponse response,
            final AdBean bean) {
        for (DownloadListener2 handler : handlers) {
            if (handler != null) {
                if (TorchConfig.notificationEnabled ||
                        !(handler instanceof NotificationStatusHandler))
                    handler.onResponse(response, bean);
            }
        }
    }

    /**
     * Only intents addressed to this app's own package are handled; all others are ignored.
     */
    private void handleNotification(Intent intent) {
        if (AppEnv.getContext()
                .getPackageName()
                .equals(intent.getPackage())) {
            // Missing extras fall back to notification id 0 and an empty mark.
            int notificationId =
                    intent.getIntExtra("notificationId", 0);
            String adMark = "";
            if (intent.hasExtra("name"))
                adMark = intent.getStringExtra("name");
            //Intent点击后，如果没有task，尝试用 notificationId寻找
            DownloadTask2 task =
                    tasksById.get(notificationId);
            if (task == null) {
                task =
                        AudioPanel.getInstance()
                                .findTaskById(notificationId);
                if (task != null)
                    tasksById.put(notificationId, task);
            }
            if (task != null) {
                // findTask may load the bean from AdStore and cache it; only if that fails is
                // unfinishedTasks tried.
                AdBean bean = findTask(task.getAdId());
                if (bean != null) {
                    dispatchNotification(intent.getAction(),
                            notificationId, adMark, task, bean);
                } else {
                    ConcurrentHashMap<String, AdBean> tmpCache =
                            unfinishedTasks;
                    if (tmpCache != null && tmpCache.size() >
                            0) {
                        bean =
                                unfinishedTasks.get(task.getAdId());
                        if (bean != null)
                            dispatchNotification(intent.getAction(),
                                    notificationId, adMark, task, bean);
                    }
                }
            }
        }
    }

    /**
     * Looks up by the given key, which callers pass as the task's ad id; a hit in AdStore is
     * cached in pendingTasks so later AudioPanel updates for that ad are forwarded.
     */
    final AdBean findTask(
            String taskUrl) {
        AdBean
                bean = pendingTasks.get(taskUrl);
        if (bean ==
                null) {
            bean =
                    AdStore.load(taskUrl);
            if (bean != null) {
                pendingTasks.put(taskUrl, bean);
            }
        }
        return bean;
    }

    private void dispatchNotification(
            final String intentAction,
            final int notificationId,
            final String adMark,
            DownloadTask2 task,
            AdBean bean) {
        for (DownloadListener2 handler : handlers) {
            if (handler != null) {
                // Unlike the other dispatchers, ACTION_INSTALL reaches the notification handler
                // even when notifications are disabled.
                if (TorchConfig.notificationEnabled ||
                        !(handler instanceof NotificationStatusHandler) ||
                        DownloadNotification.ACTION_INSTALL.equals(intentAction))
                    handler.startDownload(intentAction,
                            notificationId, adMark, task, bean);
            }
        }
    }

    /**
     * Gives each handler the Wi-Fi flag and the full task cache so it can act on every known task.
     */
    private void dispatchNetworkChange(boolean isWifi) {
        for (DownloadListener2 handler : handlers) {
            if (handler != null) {
                if (TorchConfig.notificationEnabled ||
                        !(handler instanceof NotificationStatusHandler))
                    handler.onStateChanged(isWifi, tasksById);
            }
        }
    }

    /**
     * 取消下载
     */
    public final synchronized void cancelTask(AdBean b) {
        // Tasks are found by the ad's target key; with no task the call does nothing and sends no
        // report.
        DownloadTask2 task =
                AudioPanel.getInstance()
                        .findTask(b.getDetail().getTargetKey());
        if (task != null) {
            AudioPanel.getInstance()
                    .cancel(task);
            new EventReport(b.getAd(), 44, 0, 0)
                    .withClient(ClientInfo.current())
                    .setSource(2)
                    .send();
        }
    }

    /**
     * 删除下载
     */
    public final synchronized void deleteTask(AdBean b) {
        // Same lookup as cancelTask, but the task is deleted and no event report is sent.
        DownloadTask2 task =
                AudioPanel.getInstance()
                        .findTask(
                                b.getDetail().getTargetKey());
        if (task != null) {
            AudioPanel.getInstance()
                    .delete(task);
        }
    }

    /**
     * 开始下载
     *
     * @param id 广告id
     */
    public final synchronized void startDownload(String id, String sp, int adStatus) {
        // Returns quietly when no ad is stored under this id.
        final AdBean
                bean = AdStore.load(id);
        if (bean == null) return;
        TextUtils.isEmpty(sp);
        // n is the expected package name from the ad; pkg is the target key used to find the
        // downloader task.
        final String n = bean.getDetail().getAppInfo()
                .packageName;
        String pkg = bean.getDetail().getTargetKey();
        //6: 应用已安装，尝试直接启动
        int status = 6;
        // A download already in progress gives status 1; otherwise the status is taken from any
        // existing task, or 0 when there is none and n is not installed.
        if (AudioPanel.getInstance()
                .isDownloading(pkg)) {
            status = 1;
        } else {
            DownloadTask2 task = AudioPanel.getInstance()
                    .findTask(pkg);
            if (task != null) {
                //判断当前任务和现有任务是否冲突
                String targetName =
                        task.getPackageName();
                // Names are trimmed and lower-cased before comparing; when the task has no package
                // name the expected name is used, so the two count as equal.
                String expectedName = TextUtils.isEmpty(n) ? null : n.trim().toLowerCase();
                String actualName = TextUtils.isEmpty(targetName) ? expectedName : targetName.trim().toLowerCase();
                int taskStatus = task.getStatus();
                // The task status is used only if both tests pass. With equal names, e.g. "com.a"
                // and "com.a", that needs "com.a" not to be installed; with different names it
                // needs neither to be installed. Otherwise status stays 6.
                if ((TextUtils.isEmpty(actualName) || actualName.equals(expectedName)
                        || !PackageUtils.isInstalled(actualName) && !PackageUtils.isInstalled(expectedName))
                        && (TextUtils.isEmpty(actualName) || !actualName.equals(expectedName)
                        || !PackageUtils.isInstalled(actualName))) {
                    // Task status 1 becomes 2, status 3 becomes 3 only if the saved file still
                    // exists and 0 otherwise, and any other value is kept.
                    if (taskStatus == 1) {
                        status = 2;
                    } else if (taskStatus == 3 && new File(task.getSaveDir() + task.getFileName()).exists()) {
                        status = 3;
                    } else if (taskStatus == 3) {
                        status = 0;
                    } else {
                        status = taskStatus;
                    }
                }
            } else if (!PackageUtils.isInstalled(n)) {
                status = 0;
            }
        }
        // Statuses 0, 4, 5 and 2 end at beginDownload below; 1 and 3 return from their cases; 6
        // returns through default; any other value returns at once.
        switch (status) {
            case 0:
            case 4:
            case 5:
                break;
            case 1: {
                final DownloadTask2
                        task =
                        AudioPanel.getInstance()
                                .findTask(pkg);
                // A running task is adopted only if it has extra data and is not yet pending; the
                // two reports are sent once per target key thanks to RecorderPrefs.
                if (task != null && !TextUtils.isEmpty(task.getExtra())
                        && !this.pendingTasks.containsKey(task.getAdId())) {
                    if (!RecorderPrefs.isRecorded(
                            AppEnv.getContext(),
                            bean.getDetail().getTargetKey())) {
                        new EventReport(
                                bean.getAd(),
                                41,
                                0,
                                0)
                                .withClient(ClientInfo.current())
                                .send();
                        new EventReport(
                                bean.getAd(),
                                42,
                                0,
                                0)
                                .withClient(ClientInfo.current())
                                .send();
                        RecorderPrefs.record(
                                AppEnv.getContext(),
                                bean.getDetail().getTargetKey());
                    }
                    // Adopting the task makes onEvent forward its AudioPanel updates to the
                    // handlers.
                    this.pendingTasks.put(
                            task.getAdId(), bean);
                    if (task.getId() !=
                            -1 &&
                            TorchConfig.notificationEnabled) {
                        this.notificationHandler.notifyPaused(
                                task.getId(),
                                task.getTitle());
                    }
                }
                AppEnv.toast(
                        "正在下载" +
                                (TextUtils.isEmpty(null) ?
                                        "" : ":" + (String) null));
                // The ad id is added to both sets even if the task was not adopted, so listeners
                // still hear of this download.
                this.downloadingSets.add(pkg,
                        id);
                this.installSets.add(pkg,
                        id);
                return;
            }
            // Sends report 45 with source 4, then breaks out to beginDownload.
            case 2:
                new EventReport(bean.getAd(),
                        45,
                        0,
                        0)
                        .setSource(4)
                        .withClient(ClientInfo.current())
                        .send();
                break;
            // Installs the downloaded file if its MD5 matches the task; on a mismatch an error is
            // reported and the download starts again.
            case 3:
                try {
                    final DownloadTask2
                            task =
                            AudioPanel.getInstance()
                                    .findTask(pkg);
                    if (task !=
                            null) {
                        // Stores the task's package name into the ad if it differs, so later
                        // lookups by package use the real name.
                        updateAppName(n, task.getPackageName(), bean);
                        final File
                                file =
                                new File
                                        (
                                        task.getSaveDir() + task.getFileName());
                        installSets.add(pkg,
                                id);
                        // If the task has no extra data, a matching file is installed at once and
                        // no InstallRecord is saved.
                        if (FileVerifier.matchesMd5(file, task.getMd5())) {
                            if (!TextUtils.isEmpty(task.getExtra())) {
                                // First time for this target key: send reports 41 and 42 and
                                // record it, so neither report repeats for the ad.
                                if (!RecorderPrefs.isRecorded(
                                        AppEnv.getContext(),
                                        bean.getDetail().getTargetKey())) {
                                    new EventReport(
                                            bean.getAd(),
                                            41,
                                            0,
                                            0)
                                            .withClient(ClientInfo.current())
                                            .send();
                                    new EventReport(
                                            bean.getAd(),
                                            42,
                                            0,
                                            0)
                                            .withClient(ClientInfo.current())
                                            .send();
                                    RecorderPrefs.record(
                                            AppEnv.getContext(),
                                            bean.getDetail().getTargetKey());
                                    // With notifications on, installation goes through
                                    // DownloadCompleteCallback; with them off the file is
                                    // installed here and report 43 is sent.
                                    if (TorchConfig.notificationEnabled) {
                                        final int notificationId = task.getId();
                                        final DownloadCallback callback =
                                                new DownloadCompleteCallback(this, bean, task, file);
                                        // The notification refresh runs only when the network is
                                        // up and notifications are allowed; otherwise the callback
                                        // runs at once on this thread.
                                        if (NetworkUtils.isNetworkAvailable() &&
                                                PackageUtils.isNotificationEnabled()) {
                                            final NotificationManager service = (NotificationManager)
                                                    AppEnv.getContext()
                                                            .getSystemService(Context.NOTIFICATION_SERVICE);
                                            final DownloadNotification notification =
                                                    new DownloadNotification(notificationId, null);
                                            service.notify(notification.getId(), notification.getBuilder().build());
                                            //短时间内反复刷新通知，之后再开始安装
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    // Posts at elapsed 0, 100, … 1000 ms, all within
                                                    // 1050, so 11 times; elapsed then reaches 1100 and
                                                    // the loop ends after about 1.1 s of sleeping.
                                                    long timeout = 1050L;
                                                    long interval = 100L;
                                                    long elapsed = 0;
                                                    while (elapsed <= timeout) {
                                                        try {
                                                            service.notify(notification.getId(),
                                                                    notification.getBuilder().build());
                                                        } catch (Throwable ignored) {
                                                        }
                                                        elapsed += interval;
                                                        try {
                                                            Thread.sleep(interval);
                                                        } catch (Throwable ignored) {
                                                        }
                                                    }
                                                    // The callback runs on this background thread, not
                                                    // on the main thread.
                                                    callback.onComplete();
                                                }
                                            }.start();
                                        } else {
                                            //或者直接启动installer
                                            callback.onComplete();
                                        }

                                    } else {
                                        this.listenerHolder.installFromFile(bean, task, file, 1);
                                        new EventReport(bean.getAd(),
                                                43,
                                                0, 0)
                                                .withClient(ClientInfo.current())
                                                .send();
                                    }
                                } else {
                                    // A target key already recorded skips the reports and installs
                                    // directly.
                                    this.listenerHolder.installFromFile(bean, task, file, 1);
                                }
                                //保存信息
                                InstallRecordStore.save(
                                        new InstallRecord(task.getPackageName(),
                                                bean.getDetail().getAdId(),
                                                task.getTargetKey(),
                                                task.getId(),
                                                System.currentTimeMillis()
                                        )
                                );
                                // Returns after saving the install record, with package name, ad
                                // id, target key, task id and the current time, which
                                // checkUninstalledApks later reads back.
                                return;
                            }
                            //直接安装
                            this.listenerHolder.installFromFile(bean, task, file, 1);
                            return;
                        }
                        // Reached only when the MD5 check fails; a missing task ends in the return
                        // below with nothing done.
                        new ErrorReport(13060012,
                                "MD5校验失败")
                                .attach(
                                        bean.getDetail().getReportInfo())
                                .send();
                        //校验失败也重新下载一次
                        beginDownload(bean, n, adStatus);
                    }
                    // Any exception on the install path is logged and the call ends without
                    // starting a download.
                    return;
                } catch (Exception e2) {
                    Logger.warn(e2);
                    return;
                }
            // Tries to launch the task's package name first, then the ad's own name; each launch
            // reports through launchApp and tells LaunchMonitor.
            case 6: {
                final DownloadTask2
                        task =
                        AudioPanel.getInstance()
                                .findTask(pkg);
                if (task !=
                        null && PackageUtils.isLaunchable(task.getPackageName())) {
                    updateAppName(n, task.getPackageName(), bean);
                    launchApp(task.getPackageName(), bean, adStatus);
                    LaunchMonitor.onAppLaunched();
                    return;
                }
                if (PackageUtils.isLaunchable(
                        n)) {
                    launchApp(n, bean, adStatus);
                    LaunchMonitor.onAppLaunched();
                    return;
                }
                // && binds tighter than ||, so this is true when the task's package is disabled or
                // when the ad's package n is disabled.
                if (task !=
                        null && PackageUtils.isDisabled(task.getPackageName()) || PackageUtils.isDisabled(
                        n)) {
                    AppEnv.toast("应用已被禁止启动");
                    return;
                }
                // After this download the case falls into default and returns, so this path does
                // not add the ad to installSets.
                beginDownload(bean, n, adStatus);
            }
            default:
                return;
        }
        // Reached only from statuses 0, 4, 5 and 2; the ad id is added to installSets even when
        // beginDownload started nothing.
        beginDownload(bean, n, adStatus);
        installSets.add(pkg,
                id);
    }

    /**
     * Writes name into both package-name fields of the ad and saves it only if name is non-empty
     * and differs from oldName (or oldName is empty); e.g. old "com.a" and new "com.b" store
     * "com.b".
     */
    private static void updateAppName(
            String oldName, String name, AdBean bean) {
        if (!TextUtils.isEmpty(name) &&
                bean != null &&
                (TextUtils.isEmpty(oldName) || !name.equals(oldName))) {
            bean.getDetail().getAppInfo().packageName = name;
            bean.getAd().getApp().packageName = name;
            AdStore.save(bean);
        }
    }

    /**
     * Sends report 61 and marks the package activated if AppLauncher.launch succeeds, otherwise
     * report 65; both bypass batching through immediate() and carry adStatus.
     */
    private static void launchApp(
            String s,
            AdBean bean,
            int adStatus) {
        if (AppLauncher.launch(
                s)) {
            Logger.info(
                    "App激活" +
                            ":" + (String) null +
                            "\n" +
                            "位置:0");
            new EventReport(bean.getAd(),
                    61,
                    0,
                    adStatus)
                    .withClient(ClientInfo.current())
                    .immediate()
                    .send();
            AppLauncher.markActivated(s);
            return;
        }
        new EventReport(bean.getAd(),
                65,
                0,
                adStatus)
                .withClient(ClientInfo.current())
                .immediate()
                .send();
    }

    /**
     * A null ad is ignored; report 41 is sent before the network check, so it goes out even when
     * no download starts.
     */
    private void beginDownload(
            AdBean b,
            String n,
            int adStatus) {
        if (
                b != null) {
            new EventReport(b.getAd(),
                    41,
                    0,
                    adStatus)
                    .withClient(ClientInfo.current())
                    .send();
            // Without a network only a toast is shown and no task is created.
            if (NetworkUtils.isNetworkAvailable()) {
                AppEnv.toast("应用开始下载");
                enqueueDownload(b,
                        b.getDetail().getDownloadUrl(),
                        n,
                        b.getDetail().getTargetKey());
                return;
            } else {
                AppEnv.toast("网络未链接");
            }
        }
    }

    /**
     * An empty URL is reported as an error and no task is created.
     */
    private synchronized void enqueueDownload(
            AdBean bean,
            String downloadUrl,
            String name,
            String targetPkg) {
        if (TextUtils.isEmpty(
                downloadUrl)) {
            //下载链接无效
            new ErrorReport(13060008, "download url empty")
                    .attach(bean.getDetail().getReportInfo())
                    .send();
            return;
        }
        // Creates the task in the download directory under the ad id; the returned task's ad id
        // keys pendingTasks so onEvent forwards its updates.
        final DownloadTask2
                task =
                AudioPanel.getInstance()
                        .createTask(downloadUrl,
                                bean.getDetail().getAdId(),
                                StorageConfig.getDownloadDir(),
                                "",
                                name,
                                null,
                                SeekBarListener.downloadType,
                                targetPkg,
                                null,
                                null);
        this.pendingTasks.put(task.getAdId(), bean);
        // downloadingSets is keyed by target key, as in startDownload, so ListenerDispatcher finds
        // these ids by the same key.
        this.downloadingSets.add(bean.getDetail().getTargetKey(),
                bean.getDetail().getAdId());
        // Task id -1 skips the notification, as does a disabled notification setting.
        if (task.getId() !=
                -1 &&
                TorchConfig.notificationEnabled) {
            this.notificationHandler.notifyStarted(task.getId(),
                    task.getTitle());
        }
    }

    /**
     * With no task for the target key a new one is created; a task in status 3 is left alone; any
     * other task is flagged and restarted, dropping its pending bookkeeping.
     */
    public final void queueDownload(AdBean b) {
        final String n = b.getDetail()
                .getAppInfo()
                .packageName;
        final String targetPkg = b.getDetail().getTargetKey();
        final DownloadTask2 task = AudioPanel.getInstance()
                .findTask(targetPkg);
        if (task ==
                null) {
            // The task is created with no URL, the target key in the ad-id slot, the cache
            // directory, and "true" as the last argument.
            AudioPanel.getInstance()
                    .createTask(null, targetPkg,
                            StorageConfig.getCacheDir(),
                            "",
                            n,
                            null,
                            SeekBarListener.downloadType,
                            targetPkg,
                            null,
                            "true");
            //新的任务而且没有存在于队列中
            if
            (!this.unfinishedTasks.containsKey(targetPkg)) {
                // The first ad queued for a target key is kept; later calls do not replace it.
                this.unfinishedTasks.put(targetPkg, b);
            }
            return;
        } else if (task.getStatus() != 3) {
            // The restart flag is written back through update before restart so the downloader
            // sees it.
            task.setRestartFlag("true");
            AudioPanel.getInstance()
                    .update(task);
            AudioPanel.getInstance()
                    .restart(task);
            // Clearing the pending entry and both sets stops this restarted task from being
            // treated as the earlier download; its notification is cleared as well.
            if (this.pendingTasks.containsKey(task.getAdId())) {
                this.pendingTasks.remove(task.getAdId());
                this.downloadingSets.remove(b.getDetail()
                        .getTargetKey());
                this.installSets.remove(b.getDetail()
                        .getTargetKey());
                if (task.getId() !=
                        -1 &&
                        TorchConfig.notificationEnabled) {
                    this.notificationHandler.clearTask(task.getId());
                }
            }
            // As above, an existing unfinished entry for this target key is not overwritten.
            if (!this.unfinishedTasks.containsKey(targetPkg)) {
                this.unfinishedTasks.put(targetPkg, b);
            }
        }
    }

    /**
     * 检测未安装的应用
     * 从{@link InstallRecord}记录中进行读取
     * 如果发现未安装的应用就调用安装或者发出通知
     */
    public final void checkUninstalledApks() {
        // Any failure, even from one record, is caught and logged; the removals at the end are
        // then skipped.
        try {
            Logger.debug("checkUnInstallApk");
            // Works on an array copy of the stored records.
            JSONObject[] datasJson = InstallRecordStore.getAll().values()
                    .toArray(new JSONObject[]{});
            // Collects package names whose notice was shown; they are removed from the store after
            // the loop.
            HashSet<String> waitToRemoveKey =
                    new HashSet<>();
            for (JSONObject j : datasJson) {
                InstallRecord
                        data =
                        InstallRecord.fromJson(j);
                Logger.debug("time:" + TaskSettings.get("notification_time"));
                // Only records older than notification_time hours are checked; e.g. a setting of
                // 24 gives 24 × 3,600,000 = 86,400,000 ms.
                if (System.currentTimeMillis() - data.time >
                        TaskSettings.get("notification_time") * checkInterval) {
                    //开始check
                    DownloadTask2 task =
                            AudioPanel.getInstance().findTask(data.targetKey);
                    // Records with no downloader task are kept and checked again next time.
                    if (task ==
                            null) {
                        Logger.debug("no db record");
                        continue;
                    }
                    File saveFile =
                            new File(
                                    task.getSaveDir() +
                                            task.getFileName());
                    // The notice is shown only if the saved file exists and matches the task's
                    // MD5; records that fail stay in the store.
                    if (saveFile.exists()
                            &&
                            FileVerifier
                                    .matchesMd5(
                                            saveFile,
                                            task.getMd5())) {
                        //为了触发通知
                        this.tasksById.put(task.getId(), task);
                        //获取md5
                        String md5 = "";
                        // A digest failure leaves md5 empty and the install is still queued.
                        try {
                            md5 =
                                    FileDigest.md5(saveFile);
                        } catch (Throwable ignored) {
                        }
                        //安装应用
                        AdBean bean =
                                AdStore.load(data.adId);
                        // The install task is built with the value 3, the ad (which may be null if
                        // AdStore has no entry) and the digest, and is queued under the record's
                        // package name.
                        InstallTask
                                callable =
                                InstallTask
                                        .create(3,
                                                bean,
                                                md5);
                        listenerHolder.queueInstall(data.packageName,
                                bean, callable);
                        // Only tasks with extra data and a loaded ad are added to unfinishedTasks,
                        // where handleNotification can find them later.
                        if (!TextUtils.isEmpty(task.getExtra()) &&
                                bean != null) {
                            if (!unfinishedTasks.containsKey(data.targetKey)) {
                                unfinishedTasks.put(data.targetKey, bean);
                            }
                        }
                        //在通知栏显示notice，点击安装
                        String noticeText =
                                (TextUtils.isEmpty(task.getTitle()) ? "应用" : task.getTitle()) +
                                        "未安装，已下载完成，点击安装";
                        // The notice uses the record's notification id, and falls back to a
                        // generic app word when the task has no title.
                        notificationHandler.notifyFinished(data.notificationId,
                                noticeText);
                        Logger.debug("notice show..." +
                                noticeText);
                        //记录，待移除
                        waitToRemoveKey.add(data.packageName);
                    } else {
                        Logger.debug("apk pkg not match");
                    }
                } else {
                    Logger.debug("time invalid");
                }
            }
            // Removes only the records whose notice was shown in this pass.
            InstallRecordStore.removeAll(waitToRemoveKey);
        } catch (Throwable e2) {
            Logger.error(e2);
        }
    }

    /**
     * Returns the live shared set, not a copy; changes made by callers affect this manager.
     */
    public final AdIdSets getDownloadingSets() {
        return downloadingSets;
    }

    /**
     * Also live; startDownload, queueDownload and ListenerDispatcher all change this set.
     */
    public final AdIdSets getInstallSets() {
        return installSets;
    }

    /**
     * Live map filled by notifyFinished with the ad ids for each finished target key.
     */
    public final Map<String, Set<String>> getFinishedSets() {
        return finishedSets;
    }

    static void peekUnfinishedTask(ApkDownloadManager manager, String key, AdBean bean) {
        if (!TextUtils.isEmpty(key) && bean == null) {
            ConcurrentHashMap<String, AdBean> tmpCache = manager.unfinishedTasks;
            if (tmpCache != null) {
                tmpCache.get(key);
            }
        }
    }

    @Override
    public final boolean isBlocked() {
        return false;
    }

    /**
     * Relays package-level download events to the single ApkListener, turning a package name into
     * the ad ids waiting on it and keeping the shared sets in step.
     */
    final class ListenerDispatcher {

        /**
         * Weak, so the listener can be collected; the callbacks then run with a reference that
         * returns null.
         */
        WeakReference<ApkListener> listenerRef;

        /**
         * Each call replaces the reference, so only the latest listener gets events.
         */
        public final void setListener(ApkListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        public final ApkListener getListener() {
            return listenerRef == null ? null : listenerRef.get();
        }

        /**
         * Posts to the main thread through AppEnv.post; the ids are read now, before any later
         * change to the set.
         */
        public final void notifyInstalled(String packageName) {
            if (listenerRef != null) {
                final Set<String> adIds = downloadingSets.get(packageName);
                AppEnv.post(new ApkInstallRunnable(this, adIds));
            }
        }

        /**
         * Progress is delivered directly when already on the main looper, avoiding a post per
         * update; otherwise it is posted.
         */
        public final void notifyProgress(String packageName, int progress) {
            if (listenerRef != null) {
                if (listenerRef.get() != null) {

                    final Set<String> adIds = downloadingSets.get(packageName);
                    // listenerRef.get() is called again here, so the listener may have been
                    // collected between the check and the call.
                    if (Looper
                            .myLooper()
                            ==
                            Looper
                                    .getMainLooper()) {
                        listenerRef.get().onApkDownloadProgress(adIds, progress);
                    } else {
                        AppEnv.post(new ApkProgressRunnable(this, adIds, progress));
                    }
                }
            }
        }


        /**
         * The ids are read before the entry is removed so the posted runnable still gets them; as
         * in all the methods below, nothing is removed unless setListener was called at least
         * once.
         */
        public final void notifyFailed(String packageName) {
            if (listenerRef != null) {
                final Set<String> adIds = downloadingSets.get(packageName);
                downloadingSets.remove(packageName);
                //通知并移除
                AppEnv.post(new ApkFailedRunnable(this, adIds));
            }
        }

        /**
         * Moves the ids from the downloading and install sets into finishedSets, then posts the
         * completion.
         */
        public final void notifyFinished(String packageName) {
            if (listenerRef != null) {
                final Set<String> adIds = downloadingSets.get(packageName);
                downloadingSets.remove(packageName);
                installSets.remove(packageName);
                //待安装
                finishedSets.put(packageName, adIds);
                AppEnv.post(new ApkCompletedRunnable(this, adIds));
            }
        }

        /**
         * Clears the package from both sets, as on finish, but records nothing in finishedSets.
         */
        public final void notifyCanceled(String packageName) {
            if (listenerRef != null) {
                final Set<String> adIds = downloadingSets.get(packageName);
                downloadingSets.remove(packageName);
                installSets.remove(packageName);
                AppEnv.post(new ApkCanceledRunnable(this, adIds));
            }
        }

        /**
         * Leaves the sets unchanged so the ids are still there when the download resumes.
         */
        public final void notifyPaused(String packageName) {
            if (listenerRef != null) {
                final Set<String> adIds = downloadingSets.get(packageName);
                AppEnv.post(new ApkPausedRunnable(this, adIds));
            }
        }

        /**
         * Reads ids that enqueueDownload or startDownload added before the task started.
         */
        public final void notifyStarted(String packageName) {
            if (listenerRef != null) {
                final Set<String> adIds = downloadingSets.get(packageName);
                AppEnv.post(new ApkStartedRunnable(this, adIds));
            }
        }

        /**
         * Unlike the other callbacks, reads its ids from installSets, then removes that entry
         * before posting the new name.
         */
        public final void notifyNameChanged(String packageName, String name) {
            if (listenerRef != null) {
                final Set<String> adIds = getInstallSets().get(packageName);
                installSets.remove(packageName);
                AppEnv.post(new ApkNameChangedRunnable(this, adIds, name));
            }

        }

    }

}
