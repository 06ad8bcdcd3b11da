/*
 * Fetches a remote configuration, keeps it in memory and in shared preferences, and refreshes it
 * on a timer. loadConfig records the context, bid and version, creates the preferences wrapper and
 * a main-thread Handler, then starts a GET of a .conf file (mProduct 0) or a POST (any other
 * value); if cloud control is disabled, it notifies the callbacks at once and starts no request.
 * Each request ends, on success or failure, by clearing the in-flight flag, saving any usable
 * config, posting a timer restart to the main thread and notifying every registered callback.
 * getConfigJson serves the cached string and restores it from Base64 in preferences when the cache
 * is empty, under mLockObject. The refresh period comes from common.update_interval in the stored
 * config, or five minutes by default.
 */
package com.qihoo.livecloud.tools;

import com.media.editor.http.ApiUrls;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.livecloud.network.HttpCallBack;
import com.qihoo.livecloud.network.LCHttpGet;
import com.qihoo.livecloud.network.LCHttpPost;
import com.qihoo.livecloud.network.LiveCloudHttpParam;
import com.qihoo.livecloud.utils.JsonUtils;
import com.qihoo.livecloud.utils.PreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个专门用于云控
 *
 */
public class CloudControlManager {
    private static final String SP_NAME = "sp.livecloud.database";
    private static final String KEY_CONFIG = "key.config2";
    private static final int SP_MODE = Context.MODE_PRIVATE;
    // 默认更新配置的时间间隔，单位是毫秒，5分钟更新一次配置。
    private static final int CONFIG_UPATE_INTERVAL_TIME = 60000 * 5;
    /**
     * Created lazily by getInstance; the constructor is public, so other instances can exist
     * beside this one with their own state.
     */
    private static CloudControlManager instance;
    static final String TAG = "LiveCloud_NewCloudControl";
    /**
     * An empty bid makes both update methods return without sending a request; bid and version
     * also form the GET file name.
     */
    private String mBid;
    private String mVersion;
    /**
     * Created on the main looper by loadConfig; until then setupUpdateTimer does nothing, so no
     * refresh timer starts.
     */
    private Handler mHandler;
    /**
     * Null until loadConfig or getConfigJson(Context) runs; until then setString drops writes and
     * getString returns "".
     */
    private PreferencesUtils preferencesUtils;

    /**
     * 应用场景定义： 通过Timer以及timerTask 定时请求配置文件。
     * 第一次执行初始化的时候，会进行一次请求，当请求到结果以后，调用callback, 通知外部配置更新完成。
     * 后续定时的时候，每隔一段时间就进行配置更新，更新完就更新timer。
     */

    //是否启用云控功能
    private boolean enable = true;

    private volatile SharedPreferences sDatabase;
    private Context sContext;
    /**
     * Base address for the GET request; it is replaced only by values starting with "http".
     */
    private String mUrl = "http://sdk.live.example";
    public interface updateConfigCallback {
        /** 配置文件加载完成，
         * 1. 第一次执行init配置的时候，返回
         * 2. 定时执行 更新配置，执行完后返回*/
        void updateConfigFinish();
    }

    private final String GODSEES_CLOUD_CONTROL_URL = "https://iot.live.example/sdk";

    /**
     * Guarded by this; being a set, a callback registered twice is notified once per update.
     */
    private Set<updateConfigCallback> mCallbacks = new HashSet<>();

    /**
     * Timer and task are discarded and rebuilt by every setupUpdateTimer through unInitUpdateTimer
     * then initUpdateTimer.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized CloudControlManager getInstance(){
        if (instance == null){
            instance = new CloudControlManager();
        }
        return instance;
    }

    public CloudControlManager(){

    }

    public void setEnableCloudControl(boolean enable) {
        this.enable = enable;
    }

    /**
     * mProduct 默认为 0，使用 updateConfig；为 1 时使用 updateGodSeesConfig
     */
    int mProduct = 0;
    public void setProduct(int product) {
        this.mProduct = product;
    }

    /**
     * Each call registers the callback and starts a fetch; the preferences wrapper built on the
     * first call is kept even if later calls pass another context.
     */
    public void loadConfig(Context context, String urlInput, String bid, String version, updateConfigCallback callback){
        sContext = context;
        this.mBid = bid;
        this.mVersion = version;
        addCallback(callback);
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils(sContext, SP_NAME);
        }
        if(urlInput != null && urlInput.startsWith("http"))
            mUrl= urlInput;
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        // When cloud control is disabled, no request runs, so setupUpdateTimer is never reached
        // and no periodic refresh is scheduled.
        if(mProduct == 0){
            if(enable)
                updateConfig();
            else
                // 如果没有开启云控，直接回调，通知外部
                doCallBack();
        } else {
            if(enable)
                updateGodSeesConfig();
            else
                doCallBack();
        }
    }

    public void addCallback(updateConfigCallback callback) {
        synchronized (this){
            if(callback != null)
                mCallbacks.add(callback);
        }
    }

    public void removeCallback(updateConfigCallback callback) {
        synchronized (this){
            if(callback != null)
                mCallbacks.remove(callback);
        }
    }

    /**
     * Copies under the lock so callbacks run unlocked and may add or remove callbacks without
     * disturbing the iteration.
     */
    private Set<updateConfigCallback> getAllCallback() {
        Set<updateConfigCallback> set = new HashSet<>();
        synchronized (this){
            set.addAll(mCallbacks);
        }
        return set;
    }

    /**
     * Shared by both request kinds: compareAndSet lets one request run at a time, and a call made
     * while one is in flight returns without notifying callbacks.
     */
    AtomicBoolean mUpdatingConfig = new AtomicBoolean(false);
    public void updateConfig(){
        if(TextUtils.isEmpty(mBid)){
            return;
        }
        if(!mUpdatingConfig.compareAndSet(false, true))
            return;

        StringBuilder sbUrl = new StringBuilder(serverUrl(mUrl));
        if(!mUrl.endsWith("/")){
            sbUrl.append("/");
        }
        sbUrl.append(mBid).append("_android_").append(mVersion).append(".conf");
        final String url = sbUrl.toString();
        HashMap<String, String> param = new HashMap<>();
        // The common stats parameters are sent as query parameters.
        param.putAll(Stats.getCommonUrlParam());
        LiveCloudHttpParam httpParam = new LiveCloudHttpParam();
        httpParam.setParameter(param);
        LCHttpGet lcHttpGet = new LCHttpGet(url, httpParam, new HttpCallBack() {
            @Override
            public void onSuccess(String o)
            {
                // Cleared first so a timer tick or callback can start the next request.
                mUpdatingConfig.set(false);
                Logger.v(TAG, "raw " + o);
                // An empty body or an empty decryption result keeps the previously saved config.
                synchronized (mLockObject){
                    if(!TextUtils.isEmpty(o)){
                        String json = decryptAES(o);
                        if(!TextUtils.isEmpty(json)){
                            saveConfig(json);
                        }
                    }
                }
                // The timer restart is posted before callbacks run; failures restart it too, so
                // periodic retries continue.
                setupUpdateTimer();
                doCallBack();
            }

            @Override
            public void onFailed(int errCode, String errMsg)
            {
                mUpdatingConfig.set(false);
                setupUpdateTimer();
                doCallBack();
            }

            @Override
            public void onProgressAdd(int i)
            {

            }
        });

        lcHttpGet.get();
    }

    /**
     * In-memory copy of the config; null until a save or a restore from preferences fills it.
     */
    String mConfigJson;
    Object mLockObject = new Object();

    /**
     * Memory and preferences are updated under mLockObject, so getConfigJson cannot restore from
     * preferences midway through a save.
     */
    private void saveConfig(String json) {
        synchronized (mLockObject){
            mConfigJson = json;
            String configEncoded = URLSafeBase64.encodeToString(mConfigJson);
            setString(KEY_CONFIG, configEncoded);
        }
    }

    /**
     * 通过POST接口获取云控数据。
     */
    public void updateGodSeesConfig(){
        if(TextUtils.isEmpty(mBid)){
            return;
        }
        if(!mUpdatingConfig.compareAndSet(false, true))
            return;

        // POST form fields; bid and version pass through UrlSafeEncode, and the platform is fixed
        // to "android".
        HashMap<String, String> param = new HashMap<>();
        param.put("app_name", UrlSafeEncode.encode(mBid));
        param.put("platform", "android");
        param.put("version", UrlSafeEncode.encode(mVersion));
        LiveCloudHttpParam paramter = new LiveCloudHttpParam();
        paramter.setPostParameter(param);

        LCHttpPost lcHttpPost = new LCHttpPost(serverUrl(GODSEES_CLOUD_CONTROL_URL), paramter, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "LiveCloud_NewCloudControl，updateGodSeesConfig onSuccess result : " + result);
                mUpdatingConfig.set(false);
                if(!TextUtils.isEmpty(result)){
                    try {
                        // A config is accepted only when errno is 0 (a missing errno reads as -1)
                        // and a data object exists; encrypt 0 stores ccdata as is, 1 decrypts it
                        // first, and other values are logged and ignored. A JSONException keeps
                        // the old config.
                        JSONObject jsonObject = new JSONObject(result);
                        int errno = JsonUtils.getJsonInt(jsonObject, "errno", -1);
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if(errno == 0 && dataObj != null){
                            int encrypt = JsonUtils.getJsonInt(dataObj, "encrypt", -1);
                            String ccdata = JsonUtils.getJsonString(dataObj, "ccdata");
                            if(encrypt == 0) {
                                saveConfig(ccdata);
                            } else if(encrypt == 1) {
                                String decryptJson = decryptAES(ccdata);
                                if(!TextUtils.isEmpty(decryptJson)){
                                    saveConfig(decryptJson);
                                }
                            } else {
                                Logger.e(TAG, "error! encrypt error, encrypt : " + encrypt);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e(TAG, e.getMessage());
                        e.printStackTrace();
                    }
                }
                setupUpdateTimer();
                doCallBack();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                Logger.i(TAG, "LiveCloud_NewCloudControl，updateGodSeesConfig onFailed, errCode : " + errCode + ", errMessage: " + errMsg);
                mUpdatingConfig.set(false);
                setupUpdateTimer();
                doCallBack();
            }

            @Override
            public void onProgressAdd(int progress) {

            }
        });
        lcHttpPost.post();
    }

    /**
     * Runs the callbacks on the calling thread, which is the request callback's thread or the
     * loadConfig caller's.
     */
    final void doCallBack(){
        Set<updateConfigCallback> callbackSet = getAllCallback();
        if (callbackSet != null) {
            for (updateConfigCallback callback : callbackSet){
                if(callback != null)
                    callback.updateConfigFinish();
            }
        }
    }

    /**
     * Restores from preferences only while the cache is empty; if nothing has been saved and
     * restoring yields nothing, null is returned.
     */
    public String getConfigJson(){
        synchronized (mLockObject){
            if(TextUtils.isEmpty(mConfigJson)){
                String encoded = getString(KEY_CONFIG);
                if(encoded != null){
                    byte[] bt = URLSafeBase64.decode(encoded);
                    if(bt != null){
                        try
                        {
                            mConfigJson = new String(bt, "utf-8");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return mConfigJson;
        }
    }

    /**
     * Lets callers read the stored config before loadConfig; the context is used only when no
     * wrapper exists yet.
     */
    public String getConfigJson(Context context){
        if(preferencesUtils == null){
            preferencesUtils = new PreferencesUtils(context, SP_NAME);
        }
        return getConfigJson();
    }

    /**
     * update_interval is read in seconds: a value of 60 gives 60000 ms. Malformed JSON, a
     * non-numeric value, or 0 all fall back to 300000 ms.
     */
    public void initUpdateTimer(){
        String confJson = getConfigJson();
        long interval = CONFIG_UPATE_INTERVAL_TIME;
        if(!TextUtils.isEmpty(confJson)) {
            try
            {
                JSONObject conf = new JSONObject(confJson);
                JSONObject common = conf.optJSONObject("common");
                if(common != null && common.has("update_interval")){
                    interval = common.getLong("update_interval") * 1000L;
                    Logger.v(TAG, "comm json get " + "update_interval " + interval);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 配置没有update_interval或为0时使用默认时间，单位：毫秒
        if (interval == 0){
            interval = CONFIG_UPATE_INTERVAL_TIME;
        }

        final long T = interval;

        // The Timer is reused if present; rescheduling a task that is already scheduled throws and
        // is swallowed, so callers go through setupUpdateTimer, which cancels both first.
        if(mTimer == null)
            mTimer = new Timer();
        if(mTimerTask == null) {
            mTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // mProduct is read on each tick, so a later setProduct changes which request
                    // runs; values other than 0 and 1 do nothing.
                    if(mProduct == 0)
                        updateConfig();
                    else if(mProduct == 1)
                        updateGodSeesConfig();
                }
            };
        }
        // A negative interval makes scheduleAtFixedRate throw, which is swallowed here, so no
        // refresh is scheduled.
        try { mTimer.scheduleAtFixedRate(mTimerTask, T, T); } catch (Exception e) {}
    }

    /**
     * A cancelled Timer cannot schedule again, so both fields are nulled for initUpdateTimer to
     * recreate.
     */
    public void unInitUpdateTimer(){
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 设置了应用服务器地址（系统属性 media.server.url，同 http/ApiUrls）时，云控请求发往该服务器的同一路径；
     * 否则用原地址
     */
    private static String serverUrl(String url) {
        String server = System.getProperty(ApiUrls.PROPERTY_SERVER_URL);
        if (server == null || server.length() == 0) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String path = java.net.URI.create(url).getRawPath();
        return path == null ? server : server + path;
    }

    /**
     * Uses the same "http" prefix rule as loadConfig; otherwise mUrl is kept.
     */
    public void setConfigUrl(String url){
        if (url != null && url.startsWith("http"))
            this.mUrl = url;
    }

    @Override
    protected void finalize() throws Throwable {
        unInitUpdateTimer();
        super.finalize();
    }

    /**
     * Writes are silently dropped while preferences are uninitialized.
     */
    final void setString(String key, String value) {
        if (preferencesUtils != null) {
            preferencesUtils.putString(key, value);
        }
    }

    /**
     * 获取String SharedPreferences
     *
     * @param key
     * @return content, or "" if preferences are not initialized.
     */
    private String getString(String key) {
        if (preferencesUtils != null) {
            return preferencesUtils.getString(key);
        }
        return "";
    }

    /**
     * 解密服务器返回的配置
     * @param GMJson 加密的配置
     * @return 解密后的配置，失败时返回""
     */
    static String decryptAES(String GMJson){
        // Both null input and any decryption error give "", and callers then skip saving.
        if (GMJson == null) {
            return "";
        } else {
            try {
                String config = Stats.decryptConfig(GMJson.getBytes("UTF-8"));
                Logger.v(TAG, "json " + config);
                return config;
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.e(TAG, "json " + e.getMessage());
                return "";
            }
        }
    }

    /**
     * 在主线程中重新启动配置更新定时器
     */
    final void setupUpdateTimer() {
        // Timer restarts are posted to the main thread, so the cancel-and-recreate steps from
        // request callbacks run there one at a time.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    unInitUpdateTimer();
                    initUpdateTimer();
                }
            });
        }
    }
}
