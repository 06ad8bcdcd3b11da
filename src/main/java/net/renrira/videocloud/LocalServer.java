/*
 * Wraps a native library that proxies and caches video streams behind one static facade. Each
 * public method checks initialization and its arguments, trims the url, calls a native method and
 * turns a native return of 0 into true. initialize must succeed first; until then, and after
 * destroy, most public methods return a neutral value: the original url, false, -1 or nothing.
 * Shared static state holds the init flag, a debug bypass flag, the cache switch and whether
 * precaching is allowed off wifi. Network changes reported by NetworkStateMonitor clear the native
 * DNS cache and re-decide, through checkCurrentNetwork, whether native precaching is enabled.
 */
package net.renrira.videocloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.renrira.videocloud.localserver.SslHelper;

public class LocalServer {

    private static final String TAG = "LocalServer";

    private static final String VERSION = "2.0.6.18081503";

    /**
     * Key under which initialize stores the SSL plugin directory in the settings map it hands to
     * native Initialize.
     */
    private static final String PARAM_SSL_PATH = "param_ssl_path";

    /**
     * Package-visible and written only by setLogLevel; Java-side logging in this class runs only
     * while it is not LOG_NONE.
     */
    static int sLogLevel;

    /**
     * 不打印日志
     */
    public static final int LOG_NONE  = 0;

    /**
     * 仅打印出错日志
     */
    public static final int LOG_FATAL = 1;

    /**
     * 除以上内容仅打印警告日志
     */
    public static final int LOG_WARN  = 2;

    /**
     * 除以上内容仅打印一般信息日志
     */
    public static final int LOG_INFO  = 3;

    /**
     * 除以上内容仅打印调试日志
     */
    public static final int LOG_DEBUG = 4;

    /**
     * Set only at the end of a successful initialize and cleared by destroy, both synchronized;
     * most public methods test it first.
     */
    private static boolean sInit;

    /**
     * 缓存目录下存在__DEBUG__文件时跳过本地代理
     */
    private static boolean sTestClose = false;

    /**
     * 是否允许缓存，默认允许
     */
    private static boolean sEnableCahce = true;

    /**
     * 是否在非wifi网络下进行预缓存，默认不允许
     */
    private static boolean sEnablePrecacheInMobileNetwork;

    /**
     * 缓存大小参数键
     */
    public static final String PARAM_CACHE_SIZE = "param_cache_size";

    /**
     * 非视频
     */
    public static final int E_NOT_VIDEO         = -1;

    /**
     * 文件IO失败
     */
    public static final int E_FILE_IO_FAILED    = -2;

    /**
     * 文件非法
     */
    public static final int E_FILE_INVALID      = -3;

    /**
     * 禁止访问
     */
    public static final int E_ACCESS_DENIED     = -4;

    /**
     * 本地空间不足
     */
    public static final int E_NO_SPACE          = -5;

    /**
     * Application context captured by initialize, read by checkCurrentNetwork and used for
     * unregistering in destroy, which nulls it.
     */
    private static Context sContext;

    /**
     * Filled in by native GetFileCachedSize; isCacheFinished treats it as complete when totalSize
     * is positive and cachedSize equals it.
     */
    public static class CachedSize {
        /**
         * 已经下载的文件大小
         */
        public long cachedSize;
        /**
         * 文件总大小
         */
        public long totalSize;
    }

    /**
     * Receives persistence-download events; setCachePersistenceCallback never hands an
     * implementation to native code directly but wraps it in CachePersistenceCallbackProxy.
     */
    public interface CachePersistenceCallback {

        /**
         * 开始
         *
         * @param rid rid
         */
        void onStart(final String rid);

        /**
         * 进展
         *
         * @param rid             rid
         * @param curPositionSize 当前下载的大小
         * @param totalSize       总需下载的大小
         * @param currentSpeed    当前下载速度
         */
        void onProgress(final String rid, long curPositionSize, long totalSize, double currentSpeed);

        /**
         * 成功
         *
         * @param rid rid
         */
        void onSuccess(final String rid);

        /**
         * 失败
         *
         * @param rid     rid
         * @param errCode 失败错误码 标识错误原因
         * @param detail  描述
         */
        void onFailed(final String rid, int errCode, final String detail);
    }

    /**
     * Forwards each native event to the wrapped callback by posting it to the main looper, so user
     * callbacks run on the main thread.
     */
    static class CachePersistenceCallbackProxy implements CachePersistenceCallback {

        /**
         * Compared by identity in setCachePersistenceCallback, so setting the same callback again
         * reuses this proxy.
         */
        CachePersistenceCallback mCachePersistenceCallback;
        /**
         * Created only for a non-null callback; without a handler every event is dropped.
         */
        private Handler mHandler;

        public CachePersistenceCallbackProxy(CachePersistenceCallback cachePersistenceCallback) {
            super();

            this.mCachePersistenceCallback = cachePersistenceCallback;
            if (this.mCachePersistenceCallback != null) {
                this.mHandler = new Handler(Looper.getMainLooper());
            }
        }

        /**
         * After this, the guard in each method drops new events, and runnables already posted
         * re-check the callback and do nothing.
         */
        public void destroy() {
            mCachePersistenceCallback = null;
            mHandler = null;
        }

        @Override
        public void onStart(final String rid) {
            if (mHandler != null && mCachePersistenceCallback != null)
                mHandler.post(() -> {
                    // Checked again inside the runnable because destroy may run between posting
                    // and execution.
                    if (mCachePersistenceCallback != null)
                        mCachePersistenceCallback.onStart(rid);
                });
        }

        @Override
        public void onProgress(final String rid, final long position, final long total, final double speed) {
            if (mHandler != null && mCachePersistenceCallback != null)
                mHandler.post(() -> {
                    if (mCachePersistenceCallback != null)
                        mCachePersistenceCallback.onProgress(rid, position, total, speed);
                });
        }

        @Override
        public void onSuccess(final String rid) {
            if (mHandler != null && mCachePersistenceCallback != null)
                mHandler.post(() -> {
                    if (mCachePersistenceCallback != null)
                        mCachePersistenceCallback.onSuccess(rid);
                });
        }

        @Override
        public void onFailed(final String rid, final int errCode, final String detail) {
            if (mHandler != null && mCachePersistenceCallback != null)
                mHandler.post(() -> {
                    if (mCachePersistenceCallback != null)
                        mCachePersistenceCallback.onFailed(rid, errCode, detail);
                });
        }
    }

    /**
     * Proxy currently registered with native code, or null when no callback is set.
     */
    private static CachePersistenceCallbackProxy sCachePersistenceCallback;

    /**
     * so库加载，先尝试通过LocalSoLoadManager加载，失败再使用System.loadLibrary
     */
    private static void loadLibrary(Context context) {
        // The reflective loader is tried first; any Throwable, including a missing class, falls
        // back to System.loadLibrary. A second failure is only logged, so later native calls throw
        // UnsatisfiedLinkError.
        try {
            Class.forName("com.qihoo.livecloud.tools.LocalSoLoadManager").getMethod("loadLibrary", String.class)
                    .invoke(null, "localserver");
        } catch (Throwable e) {
            Log.d(TAG, "loadLibrary localserver failed by relinker, e=" + e.getMessage());
            try {
                System.loadLibrary("localserver");
            } catch (Throwable e2) {
                Log.d(TAG, "loadLibrary localserver failed, e=" + e2.getMessage());
            }
        }
    }

    static {
        // Runs once when the class is loaded; initialize calls loadLibrary again with the
        // application context.
        loadLibrary(null);
    }

    /**
     * 对播放器返回的url获得本地代理后的url
     *
     * @param rid rid, 每个地址对应一个唯一的rid
     * @param url 播放地址
     * @return 返回给播放器的地址
     */
    private static native String GetPlayUrl(String rid, String url);

    /**
     * 停止缓存
     *
     * @param rid rid, 每个地址对应一个唯一的rid
     * @return 0: 成功
     */
    private static native int CancelPrecache(String rid);

    /**
     * 清空缓存
     */
    private static native void ClearCache();

    /**
     * 清除DNS缓存
     * 网络切换时调用
     */
    static native void ClearDNSCache();

    /**
     * 发起缓存
     *
     * @param rid          rid, 每个地址对应一个唯一的rid
     * @param url          播放地址
     * @param maxCacheSize 缓存大小
     * @return 0: 成功
     */
    private static native int DoPrecache(String rid, String url, int maxCacheSize);

    /**
     * 注册
     *
     * @param path     路径
     * @param key      密钥
     * @param sign     签名
     * @param settings 其它设置
     */
    private static native void Initialize(String path, String key, String sign, Map<String, Object> settings);

    /**
     * 销毁
     */
    private static native void Destroy();

    /**
     * 设置日志等级
     *
     * @param level 等级
     */
    private static native void SetLogLevel(int level);

    /**
     * 设置缓存目录最大大小
     * @param size 目录大小
     */
    private static native void SetCacheSize(int size);


    /**
     * 获取当前正在缓存的cache的进度大小
     *
     * @param rid        rid, 每个地址对应一个唯一的rid
     * @param url        播放地址
     * @param cachedSize 获取
     * @return 0: 成功
     */
    private static native int GetFileCachedSize(String rid, String url, CachedSize cachedSize);

    /**
     * 设置持久化缓存回调接口
     *
     * @param callback 持久化回调
     */
    private static native void SetCachePersistenceCB(CachePersistenceCallback callback);

    /**
     * 持久化缓存，将rid-url持久化到path路径
     *
     * @param rid  资源id
     * @param url  资源地址
     * @param path 下载路径
     * @param addition 1: 重建持久化信息 0: 新建持久化
     * @return 0: 成功
     */
    private static native int CachePersistence(String rid, String url, String path, int addition);

    /**
     * 删除持久化缓存
     *
     * @param rid   持久化id
     * @param style 取消方式
     * @return 0: 成功
     */
    private static native int CancelCachePersistence(String rid, int style);

    /**
     * 暂停持久化缓存
     *
     * @param rid   持久化id
     * @param style 1: 暂停缓存 0：继续缓存
     * @return 0: 成功
     */
    private static native int PauseCachePersistence(String rid, int style);

    /**
     * 允许缓存
     *
     * @param enable 允许与否
     */
    private static native void EnableNetwork(int enable);

    /**
     * 允许预缓存
     *
     * @param enable 1: 允许 0: 禁止
     */
    private static native void EnablePrecache(int enable);

    /**
     * 获取可用缓存大小
     *
     * @param rid     id
     * @param url     播放url
     * @param seconds 起始位置
     * @return 可用缓存大小
     */
    private static native long GetFileAvailedSize(String rid, String url, long seconds);

    /**
     * 网络变化监听回调
     */
    private static NetworkStateMonitor.NetworkChangeListener mNetworkChangeListener = new NetworkStateMonitor.NetworkChangeListener() {
        // -1 means no event seen yet, so the first notification applies the precache setting
        // without clearing the DNS cache.
        private int mLastNetworkType = -1;

        @Override
        public void onNetworkChange(int networkType) {
            if (sLogLevel != LOG_NONE) {
                Log.d(TAG, "onNetworkChange type=" + NetworkStateMonitor.getNetworkType(networkType));
            }
            // Only a change of type acts. Example: the first event 1 (wifi) just calls
            // checkCurrentNetwork; a later 2 (not wifi) clears the DNS cache and re-applies; a
            // repeated 2 is ignored.
            if (mLastNetworkType != networkType) {
                if (mLastNetworkType != -1) {
                    //清除dns缓存
                    ClearDNSCache();
                }
                mLastNetworkType = networkType;
                checkCurrentNetwork();
            }
        }
    };

    /**
     * 初始化
     *
     * @param context     上下文
     * @param localPath   路径
     * @param key         密钥
     * @param sign        签名
     * @param maxCacheSize 其它设置
     * @return 是否成功
     */
    public synchronized static boolean initialize(Context context, String localPath, String key, String sign,
                                                  Map<String, Object> maxCacheSize) {

        // Later calls return true without reading their arguments, so new paths, keys or settings
        // are ignored until destroy.
        if (sInit) {
            return true;
        }

        //插件无效，无法初始化
        if (!LocalServerPlugin.getInstance().isPluginValid()) {
            return false;
        }

        // localPath and key are required; a null sign is passed to native code as an empty string.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(key)) {
            return false;
        } else {
           File file = new File(localPath);
            if (!file.exists()) {
                // The result of mkdirs is not used; the existence check that follows decides.
                file.mkdirs();
                if (!file.exists()) {
                    return false;
                }
            }
            // The cache directory must be both readable and writable, otherwise initialization
            // fails before any native call.
            if (!file.canRead() || !file.canWrite()) {
                return false;
            }
        }

        // The application context is kept so the static field holds the application rather than
        // the caller's component.
        sContext = context.getApplicationContext();
        loadLibrary(sContext);

        // A null settings map is replaced; a non-null map from the caller is modified in place by
        // the put below.
        if (maxCacheSize == null) {
            maxCacheSize = new HashMap<String, Object>();
        }

        //非X86时传入SSL插件路径
        if (!SslHelper.isX86()) {
            maxCacheSize.put(PARAM_SSL_PATH, SslHelper.getPluginDir(sContext));
        }

        // sInit becomes true only after native Initialize returns, so a throwing native call
        // leaves the SDK uninitialized.
        Initialize(localPath, key, sign == null ? "" : sign, maxCacheSize);
        sInit = true;

        // Re-evaluated on each initialize: a __DEBUG__ file in the cache directory makes
        // getPlayUrl return urls unchanged and doPrecache report success without caching.
        if (new File(localPath, "__DEBUG__").exists()) {
            sTestClose = true;
        } else {
            sTestClose = false;
        }

        // Registration failures are caught and logged, and initialize still returns true; only
        // network-change updates are lost.
        try {
            NetworkStateMonitor.getInstance().registerNetReceiver(sContext, mNetworkChangeListener);
        } catch (Throwable e) {
            if (sLogLevel != LOG_NONE) {
                Log.d(TAG, "registerNetReceiver failed, e=" + e.getMessage());
            }
        }
        // Applies the precache setting for the current network right away, whether or not a
        // broadcast arrives.
        checkCurrentNetwork();

        return true;
    }

    /**
     * sdk是否注册过
     *
     * @return 是否已初始化
     */
    public synchronized static boolean isInitialized() {
        return sInit;
    }

    /**
     * 销毁SDK, 不再使用时调用
     */
    public synchronized static void destroy() {
        // A no-op when not initialized. sEnableCahce, sEnablePrecacheInMobileNetwork and the
        // callback proxy keep their values across destroy and a later initialize.
        if (sInit) {
            NetworkStateMonitor.getInstance().unRegisterNetReceiver(sContext);
            Destroy();
            sContext = null;
            sInit = false;
        }
    }

    /**
     * 设置日志级别
     *
     * @param level 日志级别
     *              LOG_NONE : 不打印任何日志
     *              LOG_FATAL: 只打印错误信息
     *              LOG_WARN : 打印警告及以上
     *              LOG_INFO : 打印信息及以上
     *              LOG_DEBUG: 打印调试所有日志
     */
    public static void setLogLevel(int level) {
        // Values outside 0..4 are ignored; unlike most methods this works before initialize.
        if (level < LOG_NONE || level > LOG_DEBUG) {
            return;
        }
        sLogLevel = level;
        // UnsatisfiedLinkError is caught here for the case where the library failed to load.
        try {
            SetLogLevel(level);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置缓存大小
     * @param size 缓存大小
     * @return true 成功
     */
    public static boolean setCacheSize(int size) {
        if (!sInit) {
            return false;
        }
        // Zero or negative sizes are rejected without calling native code.
        if(size > 0){
            SetCacheSize(size);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 清空缓存
     */
    public static void clearCache(){
        if(!sInit){
            return;
        }
        ClearCache();
    }

    /**
     * 获取播放url
     *
     * @param rid rid rid是资源的唯一标志
     * @param url 原始播放地址
     * @return 返回给播放器的地址
     */
    public static String getPlayUrl(String rid, String url) {
        // Every fallback returns the caller's url unchanged, so the player can still play directly
        // from the source.
        if (!sInit) {
            return url;
        }
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(url)) {
            return url;
        }

        if (sTestClose) {
            return url;
        }

        // Only the url is trimmed; rid is passed as given.
        return GetPlayUrl(rid, url.trim());
    }

    /**
     * 发起缓存请求,注意url和rid对应关系
     *
     * @param rid          rid rid是资源的唯一标志
     * @param url          地址
     * @param maxCacheSize 预缓存大小
     * @return 成功或失败
     */
    public static boolean doPrecache(String rid, String url, int maxCacheSize) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(url) || maxCacheSize <= 0) {
            return false;
        }

        // The debug bypass reports success so callers behave as if precaching had started.
        if (sTestClose) {
            return true;
        }

        return DoPrecache(rid, url.trim(), maxCacheSize) == 0;
    }

    /**
     * 结束缓存
     *
     * @param rid rid
     * @return 成功或失败
     */
    public static boolean cancelPrecache(String rid) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(rid)) {
            return false;
        }

        return CancelPrecache(rid) == 0;
    }

    /**
     * 获取缓存进度
     *
     * @param rid        rid rid是资源的唯一标志
     * @param url        地址
     * @param cachedSize 已缓存的大小
     * @return 成功或失败
     */
    public static boolean getFileCachedSize(String rid, String url, CachedSize cachedSize) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(rid)) {
            return false;
        }

        // url may be null or empty; the persistence helpers pass an empty url to look up by rid
        // alone.
        return GetFileCachedSize(rid, url == null ? null : url.trim(), cachedSize) == 0;
    }

    /**
     * 该地址缓存是否完成,即缓存完成
     *
     * @return 是否缓存完成
     */
    public static boolean isCacheFinished(String rid, String url) {

        if (!sInit) {
            return false;
        }

        if (TextUtils.isEmpty(rid)) {
            return false;
        }

        CachedSize cachedSize = new CachedSize();
        if (!getFileCachedSize(rid, url, cachedSize)) {
            return false;
        }

        // Requiring totalSize > 0 keeps an unknown total with nothing cached (0 == 0) from
        // counting as finished.
        return cachedSize.totalSize > 0 && cachedSize.cachedSize == cachedSize.totalSize;
    }

    /**
     * 获取可用缓存比例
     *
     * @param rid         rid
     * @param url         播放地址
     * @param duration    起始偏移比例的分子
     * @param curPosition 起始偏移比例的分母，也是返回比例的基数
     * @return 可用缓存比例，未初始化、参数无效或获取失败时返回-1
     */
    public static int getFileAvailedSize(String rid, String url, int duration, int curPosition) {
        if (!sInit) {
            return -1;
        }
        // duration may be 0, which starts at offset 0; curPosition must be positive because it is
        // a divisor.
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(url) || duration < 0 || curPosition <= 0) {
            return -1;
        }

        CachedSize cachedSize = new CachedSize();
        if (!getFileCachedSize(rid, url, cachedSize)) {
            return -1;
        }

        if (cachedSize.totalSize <= 0) {
            return -1;
        }

        //起始偏移
        long offset = cachedSize.totalSize * duration / curPosition;
        //起始偏移后的可用缓存大小
        long availedSize = GetFileAvailedSize(rid, url.trim(), offset);
        // Zero or negative native results become 0, so "nothing available" stays distinct from the
        // -1 error returns above.
        if (availedSize <= 0) {
            return 0;
        }

        // Scales back to the curPosition base: with curPosition 100, totalSize 1000 and
        // availedSize 200 the result is 100 * 200 / 1000 = 20.
        return (int) (curPosition * availedSize / cachedSize.totalSize);
    }

    /**
     * 设置持久化缓存回调，为全局性回调
     *
     * @param callback 回调
     */
    public static void setCachePersistenceCallback(CachePersistenceCallback callback) {
        // Ignored before initialize, so a callback set too early is never registered.
        if (!sInit) {
            return;
        }

        if (callback != null) {
            // A new proxy is built only for a different callback; the old proxy is destroyed
            // first, so its pending events are dropped.
            if (sCachePersistenceCallback == null
                    || sCachePersistenceCallback.mCachePersistenceCallback != callback) {
                if (sCachePersistenceCallback != null) {
                    sCachePersistenceCallback.destroy();
                }
                sCachePersistenceCallback = new CachePersistenceCallbackProxy(callback);
            }
        } else {
            if (sCachePersistenceCallback != null) {
                sCachePersistenceCallback.destroy();
                sCachePersistenceCallback = null;
            }
        }

        // Native code always receives the current proxy, or null after the callback is cleared.
        SetCachePersistenceCB(sCachePersistenceCallback);
    }

    /**
     * 重建持久化信息
     *
     * @param rid  持久化id/资源id
     * @param url  播放路径
     * @param path 持久化路径
     * @return 成功或失败
     */
    public static boolean rebuildPersistence(String rid, String url, String path) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }

        // Addition 1 asks native code to rebuild persistence information for an existing download;
        // cachePersistence passes 0 for a new one.
        return CachePersistence(rid, url.trim(), path, 1) == 0;
    }

    /**
     * 资源持久化
     *
     * @param rid  资源id
     * @param url  资源地址
     * @param path 下载路径
     * @return 成功或失败
     */
    public static boolean cachePersistence(String rid, String url, String path) {
        if (!sInit) {
            return false;
        }
        //添加时，url和rid都不能为空
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        return CachePersistence(rid, url.trim(), path, 0) == 0;
    }

    /**
     * 取消缓存
     *
     * @param rid         持久化id/资源id
     * @param deleteCache 是否删除缓存
     * @return 成功或失败
     */
    public static boolean cancelCachePersistence(String rid, boolean deleteCache) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(rid)) {
            return false;
        }
        // deleteCache maps to style 1 and keeping the cache to style 0.
        return CancelCachePersistence(rid, deleteCache ? 1 : 0) == 0;
    }

    /**
     * 暂停缓存
     *
     * @param rid 持久化id/资源id
     * @return 成功或失败
     */
    public static boolean pauseCachePersistence(String rid) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(rid)) {
            return false;
        }

        // Pause and resume share one native call: style 1 pauses, and resumeCachePersistence
        // passes 0.
        return PauseCachePersistence(rid, 1) == 0;
    }

    /**
     * 继续缓存
     *
     * @param rid 持久化id/资源id
     * @return 成功或失败
     */
    public static boolean resumeCachePersistence(String rid) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(rid)) {
            return false;
        }

        return PauseCachePersistence(rid, 0) == 0;
    }

    /**
     * 获取持久化缓存大小
     *
     * @param rid        持久化id/资源id
     * @param cachedSize 缓存大小
     * @return 成功或失败
     */
    public static boolean getCachePersistenceSize(String rid, CachedSize cachedSize) {
        // An empty url makes the lookup by rid alone.
        return getFileCachedSize(rid, "", cachedSize);
    }

    /**
     * 持久化缓存是否下载完成,即缓存完成
     *
     * @param rid 持久化id/资源id
     * @return 缓存是否完成
     */
    public static boolean isCachePersistenceFinished(String rid) {
        return isCacheFinished(rid, "");
    }

    /**
     * 允许缓存
     *
     * @param enable true:允许，false:不允许
     */
    public static void enableCache(boolean enable) {
        if (!sInit) {
            return;
        }
        // An unchanged value skips the native call; the flag starts true, so enabling before any
        // disable does nothing.
        if (sEnableCahce == enable) {
            return;
        }
        sEnableCahce = enable;
        EnableNetwork(sEnableCahce ? 1 : 0);
    }

    /**
     * 是否允许缓存
     *
     * @return 未初始化时返回false
     */
    static public boolean isEnableCache() {
        if (!sInit) {
            return false;
        }
        return sEnableCahce;
    }

    /**
     * 是否在非wifi网络下预缓存，默认不允许
     *
     * @param enable true:允许，false:不允许
     */
    static public void enablePrecacheInMobileNetwork(boolean enable) {
        if (!sInit) {
            return;
        }
        // Applied at once for the current network through checkCurrentNetwork, even if the value
        // is unchanged.
        sEnablePrecacheInMobileNetwork = enable;
        checkCurrentNetwork();
    }

    /**
     * 是否在非wifi网络下预缓存
     *
     * @return true:允许，false:不允许
     */
    static public boolean isEnablePrecacheInMobileNetwork() {
        if (!sInit) {
            return false;
        }
        return sEnablePrecacheInMobileNetwork;
    }

    /**
     * 获取当前SDK版本号
     *
     * @return SDK版本号
     */
    static public String getVersion() {
        return VERSION;
    }

    /**
     * 当前是否wifi，wifi允许预缓存，否则按sEnablePrecacheInMobileNetwork设置
     */
    static void checkCurrentNetwork() {
        int type = NetworkStateMonitor.getNetworkType(sContext);
        //wifi使能
        if (type == NetworkStateMonitor.NETWORK_TYPE_WIFI) {
            // Wifi always enables precaching, whatever sEnablePrecacheInMobileNetwork says.
            EnablePrecache(1);
            if (sLogLevel != LOG_NONE) {
                Log.d(TAG, "enablePrecache network=wifi, enable=true");
            }

        } else {//非wifi
            // Any other type, including disconnected, follows the user setting.
            EnablePrecache(sEnablePrecacheInMobileNetwork ? 1 : 0);
            if (sLogLevel != LOG_NONE) {
                Log.d(TAG, "enablePrecache network=not wifi, enable=" + sEnablePrecacheInMobileNetwork);
            }
        }
    }
}
