/*
 * Wraps a plugin manager class that is found by name at run time, so the app runs whether or not
 * that library is on the class path. The constructor stores the plugin name, versions and size. It
 * calls init() to resolve the manager singleton, its Method handles and its error-code constants,
 * then runs an uninstall check. Each public method calls the matching manager method through
 * reflection with the stored plugin name. When the manager or method was not found, or the call
 * throws, it falls back to a fixed value: false, null, -2 or a locally kept flag. Install and
 * update calls bridge listeners both ways using java.lang.reflect.Proxy objects and anonymous
 * adapter classes.
 */
package net.renrira.videocloud.localserver.plugin;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.renrira.videocloud.LocalServerPlugin;

/**
 * Each instance is bound to one plugin name. The only state it shares with other code is the
 * static error codes that init() writes into LocalServerPlugin.
 */
public class LocalServerPluginHelper {

    /**
     * Plugin name passed as the first argument to every manager call.
     */
    private String mPlugin;
    private String mNowVersion;
    /**
     * May be replaced by mNowVersion in the constructor. It is used only for the uninstall check
     * made during construction.
     */
    private String mMinVersion;
    /**
     * Kept only to be returned by getPluginSize(); it is never sent to the manager.
     */
    private long mFileSize;

    /**
     * Fallback answer for isDefaultPluginInstalled() when the manager call is unavailable or
     * fails. It starts true and is overwritten by every setDefaultPluginInstalled() call.
     */
    private boolean mIsDefaultPluginInstalled = true;

    /**
     * Singleton returned by the static getInstance(). Null means init() failed at or before that
     * step, which turns every forwarding method into its fallback.
     */
    private Object mLiveCloudPlugin;
    /**
     * Handles are resolved in declaration order inside one try block in init(). A failed lookup
     * leaves that handle and every later one null, so each caller checks its own handle as well as
     * the instance.
     */
    private Method methodSetDefaultPluginInstalled;
    private Method methodIsDefaultPluginInstalled;
    private Method methodIsPluginInstalled;
    private Method methodIsPluginValid;
    private Method methodLoadPlugin;
    private Method methodIsPluginLoaded;
    private Method methodGetPluginVersion;
    private Method methodCheckUninstallPlugin;
    private Method methodCheckInstallPlugin;
    private Method methodCheckUpdatePlugin;
    private Method methodCancelInstallOrUpdatePlugin;
    private Method methodBackgroundInstallOrUpdatePlugin;
    private Method methodRemovePlugin;

    /**
     * Library interface types, needed both to pick overloads by exact parameter type and as the
     * interfaces the Proxy objects implement.
     */
    private Class<?> classPluginCallback;
    private Class<?> classPluginDownloadListener;
    /**
     * Used only to look up the methods of the callback object the library passes into onDownload.
     */
    Class<?> classPluginDownloadCallback;

    public LocalServerPluginHelper(String plugin, String nowVersion, String minVersion, long fileSize){

        mPlugin = plugin;
        mNowVersion = nowVersion;
        mMinVersion = minVersion;
        mFileSize = fileSize;

        if (mNowVersion != null && mNowVersion.startsWith("0.0.0")) {
            mMinVersion = mNowVersion;
        }

        // Must run before the check below, because it fills mLiveCloudPlugin and
        // methodCheckUninstallPlugin; otherwise both would still be null and the check would be
        // skipped.
        init();

        if (mLiveCloudPlugin != null && methodCheckUninstallPlugin != null) {
            try {
                // Passes mMinVersion, whereas the public checkUninstallPlugin() passes
                // mNowVersion. Errors are printed and swallowed, so construction does not throw
                // from this call.
                methodCheckUninstallPlugin.invoke(mLiveCloudPlugin, mPlugin, mMinVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void init() {

        try {
            // Class.forName throws ClassNotFoundException when the library is absent. The catch
            // below then leaves every reflective field null.
            Class<?> classLiveCloudPlugin = Class.forName("com.qihoo.livecloud.plugin.LiveCloudPlugin");
            classPluginCallback = Class.forName("com.qihoo.livecloud.plugin.LiveCloudPluginCallback");
            classPluginDownloadListener = Class.forName("com.qihoo.livecloud.plugin.ILiveCloudPlugin$PluginDownloadListener");
            classPluginDownloadCallback = Class.forName("com.qihoo.livecloud.plugin.ILiveCloudPlugin$PluginDownloadCallback");


            // getInstance is static, so the invoke target is null.
            mLiveCloudPlugin = classLiveCloudPlugin.getMethod("getInstance").invoke(null);
            methodSetDefaultPluginInstalled = classLiveCloudPlugin.getMethod("setDefaultPluginInstalled", String.class, boolean.class);
            methodIsDefaultPluginInstalled = classLiveCloudPlugin.getMethod("isDefaultPluginInstalled", String.class);
            methodIsPluginInstalled = classLiveCloudPlugin.getMethod("isPluginInstalled", String.class, String.class);
            methodIsPluginValid = classLiveCloudPlugin.getMethod("isPluginValid", String.class);

            methodLoadPlugin = classLiveCloudPlugin.getMethod("loadPlugin", String.class);
            methodIsPluginLoaded = classLiveCloudPlugin.getMethod("isPluginLoaded", String.class);
            methodGetPluginVersion = classLiveCloudPlugin.getMethod("getPluginVersion", String.class);

            methodCheckUninstallPlugin = classLiveCloudPlugin.getMethod("checkUninstallPlugin", String.class, String.class);
            // getMethod needs the exact parameter types, including the interfaces loaded above.
            // Any mismatch throws NoSuchMethodException and stops the remaining lookups.
            methodCheckInstallPlugin = classLiveCloudPlugin.getMethod("checkInstallPlugin", Context.class, String.class, String.class, classPluginDownloadListener, classPluginCallback);
            methodCheckUpdatePlugin = classLiveCloudPlugin.getMethod("checkUpdatePlugin", Context.class, String.class, String.class, classPluginDownloadListener);

            methodCancelInstallOrUpdatePlugin = classLiveCloudPlugin.getMethod("cancelInstallOrUpdatePlugin", String.class);
            methodBackgroundInstallOrUpdatePlugin = classLiveCloudPlugin.getMethod("backgroundInstallOrUpdatePlugin", String.class);
            methodRemovePlugin = classLiveCloudPlugin.getMethod("removePlugin", String.class);


            // Copies the library's public constants into LocalServerPlugin's static fields so
            // callers can compare manager results with them. getInt(null) reads static fields
            // only. Names not in the switch are ignored, and a LocalServerPlugin code with no
            // matching constant keeps its previous value. Every new helper rewrites the same
            // static values.
            Field[] fields = Class.forName("com.qihoo.livecloud.plugin.ILiveCloudPlugin").getFields();
            for (Field field : fields) {

                switch (field.getName()) {
                    case "ERROR_UNKNOWN":
                        LocalServerPlugin.ERROR_UNKNOWN = field.getInt(null);
                        break;
                    case "ERROR_SUCCESS":
                        LocalServerPlugin.ERROR_SUCCESS = field.getInt(null);
                        break;
                    case "ERROR_CANCEL":
                        LocalServerPlugin.ERROR_CANCEL = field.getInt(null);
                        break;
                    case "ERROR_NOT_INSTALL":
                        LocalServerPlugin.ERROR_NOT_INSTALL = field.getInt(null);
                        break;
                    case "ERROR_NO_SPACES":
                        LocalServerPlugin.ERROR_NO_SPACES = field.getInt(null);
                        break;
                    case "ERROR_CONFIG_DOWNLOAD_FAILED":
                        LocalServerPlugin.ERROR_CONFIG_DOWNLOAD_FAILED = field.getInt(null);
                        break;
                    case "ERROR_CONFIG_PARSE_FAILED":
                        LocalServerPlugin.ERROR_CONFIG_PARSE_FAILED = field.getInt(null);
                        break;
                    case "ERROR_ZIP_DOWNLOAD_FAILED":
                        LocalServerPlugin.ERROR_ZIP_DOWNLOAD_FAILED = field.getInt(null);
                        break;
                    case "ERROR_ZIP_MD5_DISMATCH":
                        LocalServerPlugin.ERROR_ZIP_MD5_DISMATCH = field.getInt(null);
                        break;
                    case "ERROR_ZIP_UNZIP_FAILED":
                        LocalServerPlugin.ERROR_ZIP_UNZIP_FAILED = field.getInt(null);
                        break;
                    case "ERROR_ZIP_FILE_DISMATCH":
                        LocalServerPlugin.ERROR_ZIP_FILE_DISMATCH = field.getInt(null);
                        break;
                    case "ERROR_PLUGIN_DELETE_FAILED":
                        LocalServerPlugin.ERROR_PLUGIN_DELETE_FAILED = field.getInt(null);
                        break;
                    case "ERROR_PLUGIN_LOAD_FAILED":
                        LocalServerPlugin.ERROR_PLUGIN_LOAD_FAILED = field.getInt(null);
                        break;
                    case "ERROR_INSTALL_RUNNING":
                        LocalServerPlugin.ERROR_INSTALL_RUNNING = field.getInt(null);
                        break;
                    case "ERROR_LOCAL_UPDATE_FAILED":
                        LocalServerPlugin.ERROR_LOCAL_UPDATE_FAILED = field.getInt(null);
                        break;
                    case "ERROR_LOCAL_UPDATE_OLD_LOADED":
                        LocalServerPlugin.ERROR_LOCAL_UPDATE_OLD_LOADED = field.getInt(null);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {

            // Any failure ends init() early without rethrowing. The helper stays usable, with each
            // method returning its fallback.
            e.printStackTrace();

        }

    }

    /**
     * Forwards to the manager, then always records the flag locally, even if forwarding failed, so
     * isDefaultPluginInstalled() can fall back to the last value set here.
     */
    public void setDefaultPluginInstalled(boolean installed) {
        if (mLiveCloudPlugin != null && methodSetDefaultPluginInstalled != null) {
            try {
                methodSetDefaultPluginInstalled.invoke(mLiveCloudPlugin, mPlugin, installed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mIsDefaultPluginInstalled = installed;
    }

    public boolean isDefaultPluginInstalled() {
        if (mLiveCloudPlugin != null && methodIsDefaultPluginInstalled != null) {
            try {
                Object ret = methodIsDefaultPluginInstalled.invoke(mLiveCloudPlugin, mPlugin);
                // Unboxing a null result throws NullPointerException. It is caught below, and the
                // method then returns the local flag.
                return (boolean) ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mIsDefaultPluginInstalled;
    }

    public boolean isPluginInstalled() {
        if (mLiveCloudPlugin != null && methodIsPluginInstalled != null) {
            try {
                // The second argument, a String, is passed as null.
                Object ret = methodIsPluginInstalled.invoke(mLiveCloudPlugin, mPlugin, null);
                return (boolean) ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isPluginValid() {
        if (mLiveCloudPlugin != null && methodIsPluginValid != null) {
            try {
                Object ret = methodIsPluginValid.invoke(mLiveCloudPlugin, mPlugin);
                return (boolean) ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the manager's int code, comparable with the LocalServerPlugin error constants. It
     * returns -2 when the manager or method is missing or the call throws; exceptions thrown
     * inside loadPlugin arrive wrapped in InvocationTargetException and are caught here.
     */
    public int loadPlugin() {
        if (mLiveCloudPlugin != null && methodLoadPlugin != null) {
            try {
                Object ret = methodLoadPlugin.invoke(mLiveCloudPlugin, mPlugin);
                return (int) ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -2;
    }

    public boolean isPluginLoaded() {
        if (mLiveCloudPlugin != null && methodIsPluginLoaded != null) {
            try {
                Object ret = methodIsPluginLoaded.invoke(mLiveCloudPlugin, mPlugin);
                return (boolean) ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getPluginVersion() {
        if (mLiveCloudPlugin != null && methodGetPluginVersion != null) {
            try {
                Object version = methodGetPluginVersion.invoke(mLiveCloudPlugin, mPlugin);
                // A null version from the manager also ends at the null return below, so callers
                // cannot tell it apart from a reflection failure.
                if (version != null)
                    return (String) version;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void checkUninstallPlugin() {
        if (mLiveCloudPlugin != null && methodCheckUninstallPlugin != null) {
            try {
                methodCheckUninstallPlugin.invoke(mLiveCloudPlugin, mPlugin, mNowVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the app's listener and callback in proxies that implement the library interfaces. It
     * then calls checkInstallPlugin with mNowVersion and returns its int result, or -2. All five
     * guards must pass, because the download proxy reflects on classPluginDownloadCallback at call
     * time.
     */
    public int checkInstallPlugin(final Context context, final LocalServerPlugin.PluginDownloadListener listener, final LocalServerPlugin.PluginCallback callback) {
        if (mLiveCloudPlugin != null && methodCheckInstallPlugin != null &&
                classPluginCallback != null && classPluginDownloadListener != null &&
                classPluginDownloadCallback != null) {

            try {

                InvocationHandler invocationHandler1 = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {

                        // Only onDownload is forwarded. Any other method called on this proxy,
                        // including those from Object, returns null.
                        if (method.getName().equals("onDownload")) {

                            // Argument order as handled here: File, String, Long, then the
                            // library's own download-callback object. The adapter below captures
                            // that object and forwards each of its calls to it.
                            final Object proxyDownloadCallback = args[3];

                            // These lookups repeat on every onDownload call. A missing method
                            // throws out of invoke back into the library before the app listener
                            // is reached.
                            final Method methodIsCancelled = classPluginDownloadCallback.getMethod("isCancelled");
                            final Method methodOnProgress = classPluginDownloadCallback.getMethod("onProgress", int.class);
                            final Method methodOnCancel = classPluginDownloadCallback.getMethod("onCancel", boolean.class);
                            final Method methodOnSuccess = classPluginDownloadCallback.getMethod("onSuccess");
                            final Method methodOnFailed = classPluginDownloadCallback.getMethod("onFailed");

                            // listener is non-null here because this handler only backs a proxy
                            // created when listener is non-null. The adapter can be kept and
                            // called after onDownload returns, since it holds
                            // proxyDownloadCallback.
                            listener.onDownload((File)args[0], (String)args[1], (Long)args[2], new LocalServerPlugin.PluginDownloadCallback() {

                                @Override
                                public boolean isCancelled() {

                                    // When the call fails, this falls through to false, so a
                                    // reflection error reads as "not cancelled" and a download
                                    // loop polling this keeps going.
                                    if (methodIsCancelled != null) {
                                        try {
                                            Object cancel = methodIsCancelled.invoke(proxyDownloadCallback);
                                            return (boolean) cancel;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return false;

                                }

                                @Override
                                public void onProgress(int progress) {

                                    if (methodOnProgress != null) {
                                        try {
                                            // invoke boxes progress to Integer, which matches the
                                            // int parameter of the looked-up method.
                                            methodOnProgress.invoke(proxyDownloadCallback, progress);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onCancel(boolean byUser) {

                                    if (methodOnCancel != null) {
                                        try {
                                            // byUser is forwarded unchanged, so the library sees
                                            // whether the app or the user cancelled.
                                            methodOnCancel.invoke(proxyDownloadCallback, byUser);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onSuccess() {

                                    // onSuccess and onFailed carry no arguments; the outcome is
                                    // signalled only by which one is called.
                                    if (methodOnSuccess != null) {
                                        try {
                                            methodOnSuccess.invoke(proxyDownloadCallback);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onFailed() {

                                    if (methodOnFailed != null) {
                                        try {
                                            methodOnFailed.invoke(proxyDownloadCallback);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                            });

                        }

                        // Null is the right result for the void onDownload. It would also be
                        // returned for any non-void method the interface declares.
                        return null;
                    }
                };

                Object dynamicDownloadListener = null;
                if (listener != null) {
                    // Uses this class's loader, so the interface classes loaded in init() must be
                    // visible from it.
                    dynamicDownloadListener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{classPluginDownloadListener}, invocationHandler1);
                }

                InvocationHandler invocationHandler2 = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                        // Maps library callback methods to the app callback by name. onProgress
                        // reads the progress from args[2]; onComplete reads a Boolean from args[2]
                        // and an Integer from args[3]. args[1] is never forwarded.
                        switch (method.getName()) {
                            case "onStart":
                                callback.onStart((Context)args[0]);
                                break;
                            case "onProgress":
                                callback.onProgress((Context)args[0], (Integer) args[2]);
                                break;
                            case "onComplete":
                                callback.onComplete((Context)args[0], (Boolean)args[2], (Integer)args[3]);
                                break;
                            case "onCancel":
                                callback.onCancel((Context)args[0]);
                                break;
                            case "hashCode":
                                // Returns the handler's identity hash so the proxy can be stored
                                // in hash-based collections. equals and toString fall through to
                                // the default branch and return null.
                                return hashCode();
                            default:
                                break;
                        }

                        return null;
                    }
                };

                Object dynamicPluginCallback = null;
                if (callback != null) {
                    // A null callback leaves this null, and null is passed to the manager in its
                    // place.
                    dynamicPluginCallback = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{classPluginCallback}, invocationHandler2);
                }


                // Null proxies are passed when the listener or callback was null. A null result
                // fails the int unboxing, is caught, and the method returns -2.
                Object ret = methodCheckInstallPlugin.invoke(mLiveCloudPlugin, context, mPlugin, mNowVersion, dynamicDownloadListener, dynamicPluginCallback);
                return (int) ret;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return -2;
    }

    /**
     * Same listener bridging as checkInstallPlugin, but with no progress callback. It passes
     * mNowVersion and returns the manager's int result, or -2 on any failure.
     */
    public int checkUpdatePlugin(final Context context, final LocalServerPlugin.PluginDownloadListener listener) {
        if (mLiveCloudPlugin != null && methodCheckUpdatePlugin != null &&
                classPluginDownloadListener != null && classPluginDownloadCallback != null) {

            try {

                InvocationHandler invocationHandler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {

                        if (method.getName().equals("onDownload")) {

                            // Same argument layout as the install path: File, String, Long, then
                            // the library's callback object, which the adapter forwards to.
                            final Object proxyDownloadCallback = args[3];

                            // Re-resolved on each onDownload call. A lookup failure throws back
                            // into the library before the listener is called.
                            final Method methodIsCancelled = classPluginDownloadCallback.getMethod("isCancelled");
                            final Method methodOnProgress = classPluginDownloadCallback.getMethod("onProgress", int.class);
                            final Method methodOnCancel = classPluginDownloadCallback.getMethod("onCancel", boolean.class);
                            final Method methodOnSuccess = classPluginDownloadCallback.getMethod("onSuccess");
                            final Method methodOnFailed = classPluginDownloadCallback.getMethod("onFailed");

                            // The adapter behaves exactly like the one in checkInstallPlugin; a
                            // change to either one usually needs the same change in the other.
                            listener.onDownload((File)args[0], (String)args[1], (Long)args[2], new LocalServerPlugin.PluginDownloadCallback() {

                                @Override
                                public boolean isCancelled() {

                                    if (methodIsCancelled != null) {
                                        try {
                                            Object cancel = methodIsCancelled.invoke(proxyDownloadCallback);
                                            // A null or failed result ends at false below, so the
                                            // download is treated as not cancelled.
                                            return (boolean) cancel;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return false;

                                }

                                @Override
                                public void onProgress(int progress) {

                                    if (methodOnProgress != null) {
                                        try {
                                            // Progress is passed straight through; no range is
                                            // checked here.
                                            methodOnProgress.invoke(proxyDownloadCallback, progress);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onCancel(boolean byUser) {

                                    if (methodOnCancel != null) {
                                        try {
                                            methodOnCancel.invoke(proxyDownloadCallback, byUser);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onSuccess() {

                                    if (methodOnSuccess != null) {
                                        try {
                                            methodOnSuccess.invoke(proxyDownloadCallback);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onFailed() {

                                    if (methodOnFailed != null) {
                                        try {
                                            methodOnFailed.invoke(proxyDownloadCallback);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                            });

                        }

                        // Every proxied call, including hashCode and equals, returns null from
                        // this handler.
                        return null;
                    }
                };

                Object dynamicDownloadListener = null;
                if (listener != null) {
                    // With a null listener, null is passed and the library runs the update without
                    // a download listener.
                    dynamicDownloadListener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{classPluginDownloadListener}, invocationHandler);
                }

                // Uses mNowVersion, not mMinVersion, as the version argument.
                Object ret = methodCheckUpdatePlugin.invoke(mLiveCloudPlugin, context, mPlugin, mNowVersion, dynamicDownloadListener);
                return (int) ret;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return -2;
    }

    /**
     * Works without a return value: failures are only printed, so callers cannot tell whether the
     * cancel reached the manager.
     */
    public void cancelInstallOrUpdatePlugin() {
        if (mLiveCloudPlugin != null && methodCancelInstallOrUpdatePlugin != null) {
            try {
                methodCancelInstallOrUpdatePlugin.invoke(mLiveCloudPlugin, mPlugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works without a return value like the cancel above; the manager decides whether an install
     * or an update runs.
     */
    public void backgroundInstallOrUpdatePlugin() {
        if (mLiveCloudPlugin != null && methodBackgroundInstallOrUpdatePlugin != null) {
            try {
                methodBackgroundInstallOrUpdatePlugin.invoke(mLiveCloudPlugin, mPlugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int removePlugin() {
        if (mLiveCloudPlugin != null && methodRemovePlugin != null) {
            try {
                // Returns the manager's int code, or -2 when the manager is missing or the call or
                // unboxing fails.
                Object ret = methodRemovePlugin.invoke(mLiveCloudPlugin, mPlugin);
                return (int) ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -2;
    }

    /**
     * Returns the size given at construction. It is never refreshed from the manager, so it stays
     * the same after an install or update.
     */
    public long getPluginSize() {
        return mFileSize;
    }
}
