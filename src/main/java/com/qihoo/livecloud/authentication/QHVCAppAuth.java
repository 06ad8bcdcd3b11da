/*
 * Authenticates an app id against a remote service by HTTP POST and keeps a shared auth status,
 * exposed through getAuthStatus. apiAuth records that it was called and posts the id with signed
 * headers. It then hands the outcome to the caller's callback on the main thread and reports a
 * stats event. When cloud control enables checking, authInvokeCheck schedules a timer that marks
 * the status as not invoked if apiAuth has not been called by the delay, and the timer's first run
 * also shuts it down. The status starts equal to AUTH_OK and becomes AUTH_FAILED only when the
 * server answers with a nonzero errno.
 */
package com.qihoo.livecloud.authentication;

import com.media.editor.http.ApiUrls;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.livecloud.network.HttpCallBack;
import com.qihoo.livecloud.network.LCHttpPost;
import com.qihoo.livecloud.network.LiveCloudHttpParam;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.CloudControlTrans;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.tools.UrlSafeEncode;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 直播云对AppID进行认证
 */
public class QHVCAppAuth {
    /**正式环境直播云认证地址*/
    private final String QHVCITL_RELEASE_ENV_ROOM_SERVER_URL = "http://auth.videoservice.example:8360";
    /**测试环境直播云认证地址*/
    private final String QHVCITL_DEV_ENV_ROOM_SERVER_URL = "http://10.182.222.108:8187";
    /**直播云认证path*/
    private final String AUTH_PATH = "/ApiAuth/getAppidInfo";
    /**主线程Handler，用于回调*/
    Handler sHandler = new Handler(Looper.getMainLooper());
    /**调度器*/
    ScheduledExecutorService mExecutorService = null;
    /**
     * Static, so setDebug changes which fallback server every later request uses.
     */
    private static boolean DEBUG = false;
    private final String AUTH_VERSION = "1.0";
    static final String TAG = QHVCAppAuth.class.getSimpleName();
    /**鉴权状态*/
    private int mAuthStatus = 1;
    private Context mContext;
    /**
     * Set before the request is sent and never reset here, so once any call has been made, the
     * timer in authInvokeCheck leaves the status alone.
     */
    AtomicBoolean invokedAuthAPI = new AtomicBoolean(false);
	
    public interface ResultCallback<T>{
        void onSuccess(T result);
        void onFailed(int errCode, String errMsg);
    }

    /**
     * @return the instance of <b>QHVCAppAuth<b/>
     */
    public static QHVCAppAuth getInstance(){
        return QHVCAppAuthHolder.instance;
    }
    /**
     * Both accessors are synchronized because the status is written from the timer thread and the
     * HTTP callback thread and read from callers.
     */
    public synchronized int getAuthStatus() {
        return mAuthStatus;
    }

    final synchronized void setAuthStatus(int mAuthStatus) {
        this.mAuthStatus = mAuthStatus;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the single instance
     * is created lazily and without explicit locking.
     */
    private static class QHVCAppAuthHolder {
        private static QHVCAppAuth instance = new QHVCAppAuth();
    }

    /**
     * 调用鉴权API后，状态码
     */
    public  interface StatusCode {
        /** 已经鉴权成功 */
        int AUTH_OK = 1;
        /** 鉴权失败 */
        int AUTH_FAILED = -11001;
        /** 没有鉴权 */
        int AUTH_NOT_INVOKED = -11002;
    }

    public void authInvokeCheck(){
        // A null result keeps the local defaults, so checking stays off.
        CloudControlTrans cloudControlTrans = CloudControlTrans.fromJsonString(CloudControlManager.getInstance().getConfigJson());

        // 云控参数enable_authenticate/authenticate_delay（enable_authenticate默认为0）
        // a. 当enable_authenticate为0时，表示不检查鉴权结果
        // b. 如果在authenticate_delay（默认120s）内没有调用鉴权接口，则将鉴权状态置为未鉴权

        int enableAuthenticate = 0;
        int authenticateDelay = 120;          //单位秒
        if (cloudControlTrans != null) {
            enableAuthenticate = cloudControlTrans.enable_authenticate;
            authenticateDelay = cloudControlTrans.authenticate_delay;
        }
        Logger.i(TAG, TAG + ", authInvokeCheck, enableAuthenticate: " + enableAuthenticate + " authenticateDelay: " + authenticateDelay);
        if (enableAuthenticate == 0) {
            // 不检查鉴权结果
            return;
        }
        // The null check makes repeated calls harmless while a timer is pending. After
        // releaseExecutorService clears the field, a later call can schedule a new timer. For
        // example, a delay of 120 fires the check 120 s after the first call.
        if (mExecutorService == null) {
            mExecutorService = Executors.newScheduledThreadPool(1);
            mExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // In effect the task runs at most once: it releases the executor on its first
                    // run, and shutdown cancels the remaining periodic runs.
                    if (!invokedAuthAPI.get()) {
                        setAuthStatus(StatusCode.AUTH_NOT_INVOKED);
                    }
                    releaseExecutorService();
                }
            }, authenticateDelay, authenticateDelay, TimeUnit.SECONDS);
        }
    }

    /**
     * 释放<b>ScheduledExecutorService<b/>
     */
    final synchronized void releaseExecutorService() {
        // Shutdown and the unbounded wait run on a new thread because this method is called from
        // the scheduled task itself, and waiting for termination on the pool's own thread would
        // never finish.
        new Thread() {
            @Override
            public void run() {
                if (mExecutorService != null) {
                    mExecutorService.shutdown();
                    try {
                        // Blocks until the running task returns, so the field is cleared only
                        // after the executor has fully stopped.
                        mExecutorService.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mExecutorService = null;
                }
            }
        }.start();
    }

    /**
     * 设置debug模式，测试环境有一个app认证地址，release环境有一个app认证地址
     * @param isDebug debug模式
     */
    public void setDebug(boolean isDebug){
        DEBUG = isDebug;
    }

    private String getServerRoomServerUrl(){
        // 设置了应用服务器地址（系统属性 media.server.url，同 http/ApiUrls）时，认证请求发往该服务器
        String server = System.getProperty(ApiUrls.PROPERTY_SERVER_URL);
        // A trailing slash is trimmed because AUTH_PATH starts with one: "host/" becomes "host"
        // and then "host" + AUTH_PATH, not a double slash.
        if (server != null && server.length() > 0) {
            return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        String urlIp = QHVCITL_RELEASE_ENV_ROOM_SERVER_URL;
        // With no configured server, the debug flag picks the test address instead of the release
        // one.
        if (DEBUG) {
            urlIp = QHVCITL_DEV_ENV_ROOM_SERVER_URL;
        }
        return urlIp;
    }

    /**
     * 进行认证并将结果回调
     * @param appId         appId
     * @param authorization aksk认证相关加密内容
     * @param authTime      Auth-Time 认证时间
     * @param randomNum     Rand-Num 随机数
     * @param callback      认证结果回调
     */
    public void apiAuth(final String appId, final String authorization, final long authTime, final int randomNum, final ResultCallback<String> callback) {
        Logger.i(TAG, TAG + ", apiAuth, appId: " + appId + " authTime: " + authTime + " randomNum: " + randomNum);

        // Set before the request rather than on its result, so even a failing call stops the
        // pending timer from marking the status as not invoked.
        invokedAuthAPI.set(true);
        String url = getServerRoomServerUrl() + AUTH_PATH;
        // commonHttpPost delivers both outcomes through sHandler, so the caller's callback and the
        // stats report below run on the main thread.
        commonHttpPost(url, appId, authorization, authTime, randomNum, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "apiAuth(), onSuccess, result: " + result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
                // Success is reported with error code 0 and the placeholder message "non".
                auhtDot(appId, authorization, authTime, randomNum, 0, "non");
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                Logger.i(TAG, "apiAuth(), onFailed, errCode: " + errCode + " errMessage: " + errMessage);
                if (callback != null) {
                    callback.onFailed(errCode, errMessage);
                }

                auhtDot(appId, authorization, authTime, randomNum, errCode, errMessage);
            }

            @Override
            public void onProgressAdd(int i) {

            }
        });
    }

    final void auhtDot(String appId ,final String authorization,  final long authTime,  final int randomNum, int errCode, String errMessage) {
        // Each report gets a new id, hashed from the current time in ms plus a random int, so
        // every auth attempt has its own stats session.
        String sessionId = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
        // The app id, token, time and random number are concatenated and then encoded to form the
        // session's sign value.
        String appIdSign = UrlSafeEncode.encode(appId + authorization + authTime  + randomNum);

        Map<String, String> stringProperties = new HashMap<>();
        stringProperties.put("appid", appId);
        stringProperties.put("token", authorization);
        stringProperties.put("time", "" + authTime);
        stringProperties.put("random", "" + randomNum);
        stringProperties.put("errmsg", errMessage);

        QHVCSdkConfig config = QHVCSdk.getInstance().getConfig();
        String userId = "";
        if (config != null) {
            userId = config.getUserId();
        }

        // Without a context set through setContext, the report carries this fixed network name.
        String network = "unknow";
        if (mContext != null) {
            network = NetUtil.getNetworkTypeName(mContext);
        }
        // The session is opened, given exactly one common stat, then stopped and destroyed, all in
        // this order within this call.
        Stats.sessionStart(sessionId, userId, "QHVC_auth", network, appIdSign, null);
        Stats.notifyCommonStat(sessionId, "aksk_auth", 413, errCode, stringProperties);
        Stats.sessionStop(sessionId);
        Stats.sessionDestroy(sessionId);
    }

    /**
     * 提供公共的http接口调用
     */
    private void commonHttpPost(final String url, final String appId, final String authorization, final long authTime, final int randomNum, final HttpCallBack back) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);

        HashMap<String, String> requestProperty = new HashMap<>();
        // Only appid goes into the POST body; the signing values travel as request headers.
        requestProperty.put("Auth-Time", "" + authTime);
        requestProperty.put("Auth-Ver", AUTH_VERSION);
        requestProperty.put("Authorization", authorization);
        requestProperty.put("Rand-Num", "" + randomNum);

        LiveCloudHttpParam actionHttpParam = new LiveCloudHttpParam();
        actionHttpParam.setPostParameter(map);
        actionHttpParam.setRequestProperty(requestProperty);

        LCHttpPost httpPost = new LCHttpPost(url, actionHttpParam, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // With no callback, the status update below is skipped as well, so a nonzero errno
                // then leaves the auth status unchanged.
                if (back == null) {
                    return;
                }
                // If the body is not JSON or has no errno, errno stays 0 and the response counts
                // as success. For example, {"errno":0} and {} both take the success path, while
                // {"errno":5} does not.
                int errno = 0;
                String errmsg = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    errno = jsonObject.optInt("errno", 0);
                    errmsg = jsonObject.optString("errmsg");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (errno == 0) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            back.onSuccess(result);
                        }
                    });
                    return;
                }
                // A server-side rejection is the only place the status becomes AUTH_FAILED, and
                // the pending timer is stopped at the same time.
                setAuthStatus(StatusCode.AUTH_FAILED);
                releaseExecutorService();

                // Copied into finals because the posted Runnable can capture only effectively
                // final locals, and errno and errmsg are reassigned above.
                final int fianlErrno = errno;
                final String finalErrMsg = errmsg;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        back.onFailed(fianlErrno, finalErrMsg);
                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                // The failure body may itself be JSON. Its errno and errmsg replace the transport
                // code and message only when present, and a body that is not JSON leaves both
                // unchanged. This path never changes the auth status.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("errno")) {
                        i = jsonObject.optInt("errno");
                    }
                    if (jsonObject.has("errmsg")) {
                        s = jsonObject.optString("errmsg");
                    }
                } catch (Throwable throwable) {
                }
                final int finalI = i;
                final String finalS = s;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (back != null){
                            back.onFailed(finalI, finalS);
                        }

                    }
                });
            }

            @Override
            public void onProgressAdd(int i) {
                // Progress updates are also forwarded on the main thread, and the null check runs
                // there rather than before posting.
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (back != null) {
                            back.onProgressAdd(i);
                        }

                    }
                });
            }
        });

        httpPost.post();
    }
}
