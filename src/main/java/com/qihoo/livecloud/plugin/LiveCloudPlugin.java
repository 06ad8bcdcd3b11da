/*
 * A single shared instance keyed by plugin name that sits in front of PluginUpdateHelper. Each
 * disk-touching operation fails early, with -1, false or no action, when PluginConfig has no
 * install directory. Install requests run as an AsyncTask per plugin, recorded in mPluginTasks. A
 * request made while one is already running joins its callback set instead of starting a second
 * download. Each Task retries the helper's download, records a stats session through NetReport
 * from start to finish, fans results out to every callback, and then marks its entry idle.
 * checkUpdatePlugin compares versions and either switches to an already-downloaded version or
 * starts a type-1 install.
 */
package com.qihoo.livecloud.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.livecloud.plugin.base.utils.ThreadUtils;
import com.qihoo.livecloud.plugin.core.PluginConfig;
import com.qihoo.livecloud.plugin.core.PluginRunningListener;
import com.qihoo.livecloud.plugin.core.PluginUpdateHelper;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.tools.UrlSafeEncode;
import com.qihoo.livecloud.tools.Version;
import com.qihoo.livecloud.utils.DiskUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveCloudPlugin {
    /**
     * Created lazily inside the synchronized getInstance, so every caller shares one map of
     * running tasks.
     */
    private static LiveCloudPlugin sLiveCloudPlugin;

    /**
     * Maps a plugin name to its PluginTask entry. Entries are never removed; Task.clear only
     * resets them, and the next request reuses the entry.
     */
    private Map<String, PluginTask> mPluginTasks;

    private LiveCloudPlugin() {
        mPluginTasks = new HashMap<String, PluginTask>();
    }

    public static synchronized LiveCloudPlugin getInstance() {
        if (sLiveCloudPlugin == null) {
            sLiveCloudPlugin = new LiveCloudPlugin();
        }
        return sLiveCloudPlugin;
    }

    public void setDefaultPluginInstalled(String plugin, boolean install) {
        Logger.i("LiveCloudPlugin", "(%s) (%s) setDefaultPluginInstalled, install=%b", ThreadUtils.getCurThreadName(), plugin, install);
        PluginUpdateHelper.setDefaultPluginInstalled(plugin, install);
    }

    public boolean isDefaultPluginInstalled(String plugin) {
        return PluginUpdateHelper.isDefaultPluginInstalled(plugin);
    }

    public boolean isPluginInstalled(String plugin, String version) {
        if (isInstallDirInvalid()) return false;

        return PluginUpdateHelper.isPluginInstalled(plugin, version);
    }

    public boolean isPluginValid(String plugin) {
        // A plugin counts as valid when it is default-installed, or when some version is installed
        // (null version) and it is already loaded. An installed but unloaded plugin is therefore
        // not valid.
        return (isDefaultPluginInstalled(plugin) || (isPluginInstalled(plugin, null) && isPluginLoaded(plugin)));
    }

    public int loadPlugin(String plugin) {
        if (isInstallDirInvalid()) return -1;

        // An already loaded plugin returns 0 without calling the helper's loadPlugin again.
        if (PluginUpdateHelper.isPluginLoaded(plugin)) {
            return 0;
        }
        return PluginUpdateHelper.loadPlugin(plugin);
    }

    public boolean isPluginLoaded(String plugin) {
        if (isInstallDirInvalid()) return false;

        return PluginUpdateHelper.isPluginLoaded(plugin);
    }

    public String getPluginVersion(String plugin) {
        return PluginUpdateHelper.getPluginVersion(plugin);
    }

    /**
     * Removes the installed plugin when Version.compare(oldVersion, version) is negative. Nothing
     * happens when no version is recorded, when the comparison is zero or positive, or when there
     * is no install directory.
     */
    public void checkUninstallPlugin(String plugin, String version) {
        if (isInstallDirInvalid()) return;

        String oldVersion = PluginUpdateHelper.getPluginVersion(plugin);
        Logger.i("LiveCloudPlugin", "(%s) (%s) checkUninstallPlugin, newVersion=%s, oldVersion=%s",
                ThreadUtils.getCurThreadName(), plugin, version, oldVersion != null ? oldVersion : "");
        if (TextUtils.isEmpty(oldVersion)) {
            return;
        }

        int cmp = Version.compare(oldVersion, version);
        if (cmp < 0) {
            removePlugin(plugin);
        }
        return;
    }

    public int checkInstallPlugin(Context context, String plugin, String version, ILiveCloudPlugin.PluginDownloadListener listener, LiveCloudPluginCallback callback) {
        // Type 0 is the install path: NetReport labels it "install", and Task checks for an
        // installed copy of any version instead of the requested one.
        return checkInstallPlugin(context, plugin, version, 0, listener, callback);
    }

    public int checkInstallPlugin(Context context, String plugin, String version, int type, ILiveCloudPlugin.PluginDownloadListener listener, LiveCloudPluginCallback callback) {
        if (isInstallDirInvalid()) return -1;

        Context appContext = context == null ? PluginConfig.getAppContext() : context;
        Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin, version=%s, type=%d", ThreadUtils.getCurThreadName(), plugin, version, type);

        PluginTask pluginTask = mPluginTasks.get(plugin);
        // Only one Task runs per plugin. A second request joins the running task's callback set
        // and gets 12. Its own version, type, listener and context are ignored.
        if (pluginTask != null && pluginTask.running.get()) {
            if (pluginTask.task != null) {
                pluginTask.task.addCallback(callback);
            }
            return 12;
        }
        if (pluginTask == null) {
            pluginTask = new PluginTask();
            mPluginTasks.put(plugin, pluginTask);
        }
        pluginTask.plugin = plugin;
        // running is set before execute, so a request arriving before the task begins also sees it
        // as running and joins it.
        pluginTask.running.set(true);
        pluginTask.task = new Task(appContext, plugin, version, type, listener, callback);
        // The execute arguments are not read by doInBackground, which uses the fields set in the
        // constructor.
        pluginTask.task.execute(plugin, version);

        return 0;
    }

    public int checkUpdatePlugin(Context context, String plugin, String version, ILiveCloudPlugin.PluginDownloadListener listener) {
        if (isInstallDirInvalid()) return -1;

        Context appContext = context == null ? PluginConfig.getAppContext() : context;
        // The method returns 0 with nothing to do in three cases: a default-installed plugin, a
        // missing new or old version, or a new version that compares lower than the old one.
        if (isDefaultPluginInstalled(plugin)) {
            Logger.i("LiveCloudPlugin", "(%s) (%s) checkUpdatePlugin default plugin install", ThreadUtils.getCurThreadName(), plugin);
            return 0;
        }
        String oldVersion = getPluginVersion(plugin);
        Logger.i("LiveCloudPlugin", "(%s) (%s) checkUpdatePlugin oldVersion=%s, newVersion=%s", ThreadUtils.getCurThreadName(), plugin, oldVersion, version);
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(oldVersion)) {
            return 0;
        }
        int cmp = Version.compare(version, oldVersion);
        if (cmp >= 0) {
            if (!isPluginInstalled(plugin, null)) {
                Logger.i("LiveCloudPlugin", "(%s) (%s) checkUpdatePlugin old plugin not install", ThreadUtils.getCurThreadName(), plugin);
                return 0;
            } else if (isPluginInstalled(plugin, version)) {
                Logger.i("LiveCloudPlugin", "(%s) (%s) checkUpdatePlugin update new plugin", ThreadUtils.getCurThreadName(), plugin);
                // 17 is returned without calling the helper when the new version is already on
                // disk but the plugin is currently loaded. When it is not loaded, the helper's
                // updatePlugin result is returned instead.
                int ret = 17;
                if (!isPluginLoaded(plugin)) {
                    ret = PluginUpdateHelper.updatePlugin(plugin, version);
                }
                Logger.i("LiveCloudPlugin", "(%s) (%s) checkUpdatePlugin update new plugin, ret=%d", ThreadUtils.getCurThreadName(), plugin, ret);
                return ret;
            } else {
                Logger.i("LiveCloudPlugin", "(%s) (%s) checkUpdatePlugin download new plugin", ThreadUtils.getCurThreadName(), plugin);
                // Starts a type-1 install whose callback only logs. The return value is
                // checkInstallPlugin's: 0 when started, 12 when a task was already running, or -1
                // with no install directory.
                int ret = checkInstallPlugin(appContext, plugin, version, 1, listener, new LiveCloudPluginCallback() {
                    @Override
                    public void onStart(Context context, String plugin) {
                        Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onStart, type=%d", ThreadUtils.getCurThreadName(), plugin, 1);
                    }

                    @Override
                    public void onProgress(Context context, String plugin, int progress) {
                        Logger.d("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onProgress, type=%d progress=%d", ThreadUtils.getCurThreadName(), plugin, 1, progress);
                    }

                    @Override
                    public void onComplete(Context context, String plugin, boolean background, int result) {
                        Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onComplete, type=%d result=%d", ThreadUtils.getCurThreadName(), plugin, 1, result);
                    }

                    @Override
                    public void onCancel(Context context, String plugin) {
                        Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onCancel, type=%d", ThreadUtils.getCurThreadName(), plugin, 1);
                    }
                });
                Logger.i("LiveCloudPlugin", "(%s) (%s) checkUpdatePlugin download new plugin, ret=%d", ThreadUtils.getCurThreadName(), plugin, ret);
                return ret;
            }
        }
        return 0;
    }

    public void cancelInstallOrUpdatePlugin(String plugin) {
        Logger.i("LiveCloudPlugin", "(%s) (%s) cancelInstallOrUpdatePlugin", ThreadUtils.getCurThreadName(), plugin);
        PluginTask pluginTask = mPluginTasks.get(plugin);
        // Only a running task is cancelled. An AsyncTask cancelled this way ends in onCancelled
        // rather than onPostExecute, and onCancelled sends the cancel callbacks and resets the
        // entry.
        if (pluginTask != null && pluginTask.task != null && pluginTask.running.get()) {
            pluginTask.task.cancel(true);
        }
    }

    public void backgroundInstallOrUpdatePlugin(String plugin) {
        Logger.i("LiveCloudPlugin", "(%s) (%s) backgroundInstallOrUpdatePlugin", ThreadUtils.getCurThreadName(), plugin);
        PluginTask pluginTask = mPluginTasks.get(plugin);
        if (pluginTask != null && pluginTask.task != null && pluginTask.running.get()) {
            // Only flips the task's flag. The flag is read when the task ends, passed to each
            // onComplete, and recorded as plugin_bg in the stats.
            pluginTask.task.background(true);
        }
    }

    public int removePlugin(String plugin) {
        if (isInstallDirInvalid()) return -1;

        // The null version is passed straight to the helper. The version in the log is read after
        // the removal.
        int ret = PluginUpdateHelper.removePlugin(plugin, null);
        Logger.i("LiveCloudPlugin", "(%s) (%s) removePlugin, version=%s, result=%d",
                ThreadUtils.getCurThreadName(), plugin, PluginUpdateHelper.getPluginVersion(plugin), ret);
        return ret;
    }

    private boolean isInstallDirInvalid() {
        if (PluginConfig.getInstallDir() == null) {
            return true;
        }
        return false;
    }

    /**
     * Holds one stats session per Task. sid is an MD5 of the current time plus a random int, so
     * two tasks started in the same millisecond still get distinct ids. space becomes -1 when the
     * free-space lookup throws, for example when the install directory is null.
     */
    private static class NetReport {
        private boolean start;
        private String sid;
        private long space;
        private long time;
        private String plugin;
        private String plugin_ver;
        private String plugin_dt;

        public NetReport() {
            sid = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
            try {
                space = DiskUtils.getFreeSpaces(PluginConfig.getInstallDir().getAbsolutePath());
            } catch (Throwable e) {
                space = -1;
            }
        }

        /**
         * start records whether sessionStart succeeded; any exception leaves it false. stop then
         * chooses its reporting path from this flag.
         */
        public void start(String plugin, String plugin_ver, int type) {
            try {
                String netType = NetUtil.getNetworkTypeName(PluginConfig.getAppContext());
                time = System.currentTimeMillis();
                this.plugin = plugin;
                this.plugin_ver = plugin_ver;
                this.plugin_dt = type == 0 ? "install" : "update";

                Map<String, String> map = new HashMap<String, String>();
                map.put("module", "tools");
                map.put("sdk_ver", Stats.getVersion());
                map.put("plugin", this.plugin);
                map.put("plugin_ver", this.plugin_ver);
                map.put("plugin_dt", this.plugin_dt);
                map.put("plugin_space", String.valueOf(space));
                start = Stats.sessionStart(sid, null, null, netType, null, map);
            } catch (Throwable e) {
                start = false;
            }
        }

        public void stop(int result, boolean background) {
            // Without a session, one notifyWithoutJni call carries every field. With a session,
            // only plugin_time and plugin_bg are sent, as URL-encoded "&key=value" pairs in
            // HashMap order, for example "&plugin_time=1200&plugin_bg=false"; the session is then
            // stopped and destroyed.
            if (start == false) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("module", "tools");
                map.put("sdk_ver", Stats.getVersion());
                map.put("plugin", this.plugin);
                map.put("plugin_ver", this.plugin_ver);
                map.put("plugin_dt", this.plugin_dt);
                map.put("plugin_space", String.valueOf(space));
                map.put("plugin_time", String.valueOf(System.currentTimeMillis() - time));
                map.put("plugin_bg", String.valueOf(background));
                Stats.notifyWithoutJni("debug", "plugin", "404", result, map);
                return;
            }
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("plugin_time", String.valueOf(System.currentTimeMillis() - time));
                map.put("plugin_bg", String.valueOf(background));
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.append("&");
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(UrlSafeEncode.encode(entry.getValue()));
                }
                Stats.notifyCommonStat(sid, "plugin", 404, result, builder.toString());
                Stats.sessionStop(sid);
                Stats.sessionDestroy(sid);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * An entry is idle when running is false; task is null after Task.clear.
     */
    private class PluginTask {
        public String plugin;
        public Task task;
        public AtomicBoolean running;

        public PluginTask() {
            this.running = new AtomicBoolean(false);
        }
    }

    /**
     * Each Task makes one install or update attempt series for one plugin. callbacks is a HashSet
     * guarded by its own lock, so a callback added twice is notified once.
     */
    class Task extends AsyncTask<String, Integer, Integer> {
        private Context context;
        private String plugin;
        private String version;
        private AtomicBoolean background;
        private int type;
        private ILiveCloudPlugin.PluginDownloadListener listener;
        private Set<LiveCloudPluginCallback> callbacks;
        private NetReport netReport;

        public Task(Context context, String plugin, String version, int type, ILiveCloudPlugin.PluginDownloadListener listener, LiveCloudPluginCallback callback) {
            this.context = context;
            this.plugin = plugin;
            this.version = version;
            this.background = new AtomicBoolean(false);
            this.type = type;
            this.listener = listener;
            this.callbacks = new HashSet<LiveCloudPluginCallback>();
            if (callback != null) {
                synchronized (callbacks) {
                    callbacks.add(callback);
                }
            }
            netReport = new NetReport();
        }

        public void addCallback(LiveCloudPluginCallback callback) {
            if (callback != null) {
                synchronized (callbacks) {
                    callbacks.add(callback);
                }
            }
        }

        public void removeCallback(LiveCloudPluginCallback callback) {
            if (callback != null) {
                synchronized (callbacks) {
                    callbacks.remove(callback);
                }
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            int ret = 0;
            // The attempt number passed to the helper counts from 1. Retries stop early on 0 or 1.
            // The helper polls isCancelled to stop, and progress goes through publishProgress to
            // onProgressUpdate.
            for (int i = 0; i < PluginConfig.RETRY_COUNT_MAX; i++) {
                ret = PluginUpdateHelper.checkInstallOrUpdatePlugin(plugin, version, type, i + 1, listener, new PluginRunningListener() {
                    @Override
                    public boolean isCancelled() {
                        return Task.this.isCancelled();
                    }

                    @Override
                    public void onProgress(int progress) {
                        publishProgress(progress);
                    }
                });
                if (ret == 0 || ret == 1) {
                    break;
                }
            }
            // a failed attempt still counts as success when the plugin turns out to be installed
            int result = 0;
            // Example: every attempt returns 5, but a plugin of the checked version is installed,
            // so result becomes 0. If ret is 1 and nothing is installed, result stays 1. An
            // install-type task accepts any version, while an update-type task needs the requested
            // one.
            if (ret == 0 || !isPluginInstalled(plugin, type == 0 ? null : version)) {
                result = ret;
            }
            // Any result other than 0 or 1 clears the helper's stored config for this plugin and
            // version (null version for an install).
            if (result != 0 && result != 1) {
                PluginUpdateHelper.clearPluginConfig(plugin, type == 0 ? null : version);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            netReport.start(plugin, version, type);
            synchronized (callbacks) {
                // onStart runs over a copy of the set taken while holding the lock.
                for (LiveCloudPluginCallback callback : new HashSet<LiveCloudPluginCallback>(callbacks)) {
                    if (callback != null) {
                        callback.onStart(context, plugin);
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            synchronized (callbacks) {
                for (LiveCloudPluginCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onProgress(context, plugin, values[0]);
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task is recorded in stats with result 1, together with the background
            // flag current at that moment.
            netReport.stop(1, background.get());
            synchronized (callbacks) {
                for (LiveCloudPluginCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onCancel(context, plugin);
                    }
                }
            }
            clear();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            netReport.stop(result, background.get());
            // The set is copied under the lock and the callbacks are run outside it, so a callback
            // can add or remove callbacks without touching the set being walked.
            Set<LiveCloudPluginCallback> set = new HashSet<LiveCloudPluginCallback>();
            synchronized (callbacks) {
                set.addAll(callbacks);
            }

            for (LiveCloudPluginCallback callback : set) {
                if (callback != null) {
                    callback.onComplete(context, plugin, background.get(), result);
                }
            }
            // Resetting the entry last lets a request made from inside onComplete still join this
            // task, while the next request after this point starts a new one.
            clear();
        }

        public void background(boolean back) {
            background.set(back);
        }

        /**
         * The entry is looked up by plugin name. Marking it idle and dropping the task reference
         * is what allows checkInstallPlugin to start a fresh Task for the same plugin.
         */
        private void clear() {
            PluginTask task = mPluginTasks.get(plugin);
            if (task != null) {
                task.running.set(false);
                task.task = null;
            }
        }
    }
}
