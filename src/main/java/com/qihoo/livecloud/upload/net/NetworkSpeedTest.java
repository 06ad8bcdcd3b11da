/*
 * Ranks upload domains with a network speed test and exposes the ranked list through a
 * process-wide singleton. startNetSpeed resets state and queues one test request per candidate
 * domain on a single background thread. putNormalDomain and putBadDomain each record one finished
 * domain and count it in speedIndex. When the count reaches the number of domains, the normal ones
 * in report order, followed by the bad ones, are written back into domainArray and the state
 * becomes 2. A connectivity receiver registered through setContext reruns the test when Wi-Fi or
 * mobile data connects.
 */
package com.qihoo.livecloud.upload.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.livecloud.network.LiveCloudHttpParam;
import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.upload.LiveCloudUploadConfig;
import com.qihoo.livecloud.upload.config.SDKUploadControl;
import com.qihoo.livecloud.upload.formupload.LiveCloudNetworkSpeedTest;
import com.qihoo.livecloud.upload.utils.UploadLogger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkSpeedTest {

    private volatile static NetworkSpeedTest mInstance;

    String[] domainArray = null;

    /**
     * Number of domains reported so far in the current run; it is compared with domainArray.length
     * to detect completion.
     */
    private AtomicInteger speedIndex = new AtomicInteger();

    private LinkedList<String> domainSortedList = new LinkedList<String>();    //测速正常的域名列表

    private LinkedList<String> domainBadList = new LinkedList<String>();       //测速结点异常的域名列表

    private AtomicInteger netSpeedTestState = new AtomicInteger(0);   //测速状态 (0：未开始测速 1：测速中 2 已完成测速)

    private IntentFilter mIntentFilter = null;

    public LiveCloudUploadConfig mConfig;

    private Context mContext;

    private ExecutorService mExecutor = null;

    public boolean hasTest = false;

    SDKUploadControl mUploadControl;

    /**
     * Loads the candidate domains from the cloud control JSON; the single-thread executor runs
     * queued test loops one at a time.
     */
    private NetworkSpeedTest() {
        mUploadControl = SDKUploadControl.fromJsonString(CloudControlManager.getInstance().getConfigJson());
        domainArray = mUploadControl.getCandidateNames();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public static NetworkSpeedTest getInstance() {
        if (mInstance == null) {
            synchronized (NetworkSpeedTest.class) {
                if (mInstance == null) {
                    mInstance = new NetworkSpeedTest();
                }
            }
        }
        return mInstance;
    }

    public void setContext(Context context) {
        if (context != null) {
            mContext = context;
            regitsterNetworkConnectChanged(mContext);
        }
    }

    private synchronized void initdomainList(String[] array) {
        domainArray = array;
        speedIndex.set(0);
        domainSortedList.clear();
        domainBadList.clear();
        netSpeedTestState.set(0);
    }

    /**
     * Returns without testing when the speed test is disabled, a run is in progress (state 1), the
     * network is known to be unavailable, or fewer than two domains are listed. mConfig is stored
     * before the in-progress check, so a later call still updates the config read by the running
     * loop and by the connectivity receiver.
     */
    public synchronized void startNetSpeed(final LiveCloudUploadConfig config) {

        if(!mUploadControl.getEnableSpeedTest()){
            return;
        }

        //防止重入
        mConfig = config;
        if (netSpeedTestState.get() == 1) {
            return;
        }

        //判断网络是否可用
        if (mContext != null && !NetUtil.isAvailable(mContext)) {
            return;
        }

        //如果只有1个结点，不测速
        if (domainArray != null && domainArray.length < 2) {
            return;
        }

        // Reloading resets the counter and both lists, so results from an earlier run are
        // discarded.
        initdomainList(mUploadControl.getCandidateNames());

        //开始
        netSpeedTestState.set(1);

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String domain : domainArray) {
                    LiveCloudHttpParam param = new LiveCloudHttpParam();
                    // getMaxTime is multiplied by 1000, e.g. 5 gives a timeout of 5000.
                    param.setTimeout(mUploadControl.getMaxTime() * 1000);
                    String url = "http://" + domain + "/Object.testUpload";
                    LiveCloudNetworkSpeedTest mNetworkSpeedTest = new LiveCloudNetworkSpeedTest(url, domain, param);
                    mNetworkSpeedTest.startSpeedTestFormUpload(mConfig);
                }
            }
        });
    }

    /**
     * Synchronized together with putBadDomain so each list append and its completion count happen
     * as one step; the loop only logs the current order.
     */
    public synchronized void putNormalDomain(String domain) {
        domainSortedList.offer(domain);
        Iterator<String> itor = domainSortedList.iterator();
        while (itor.hasNext()) {
            UploadLogger.i(UploadLogger.TAG, "---domain" + itor.next() + "----");
        }
        haveFinish();
    }

    public synchronized void putBadDomain(String domain) {
        domainBadList.offer(domain);
        haveFinish();
    }

    public int getSpeedTestState() {
        return netSpeedTestState.get();
    }


    /**
     * Called only while the instance lock is held. Example: with three domains, reports normal A,
     * bad B, normal C raise the count to 3 on the last call and produce the order A, C, B.
     */
    private void haveFinish() {
        speedIndex.getAndIncrement();
        if (speedIndex.get() == domainArray.length) {
            totalList();
        }
    }

    private void totalList() {
        domainSortedList.addAll(domainBadList);
        netSpeedTestState.set(2);
        // When the list size equals domainArray's length, toArray fills the existing array in
        // place, so callers holding it from getSortDomainList see the new order.
        domainSortedList.toArray(domainArray);
        UploadLogger.i(UploadLogger.TAG, "----" + Arrays.toString(domainArray) + "----");
    }

    /**
     * Returns the shared array itself; before a run completes it holds the candidate order from
     * the cloud config.
     */
    public String[] getSortDomainList() {
        return domainArray;
    }

    /**
     * hasTest becomes true after the first call even if startNetSpeed returned early, so later
     * calls here never retry; startNetSpeed can still be called directly.
     */
    public synchronized void firstSpeedTest(LiveCloudUploadConfig config) {
        if (!hasTest) {
            this.startNetSpeed(config);
            hasTest = true;
        }
    }

    private void regitsterNetworkConnectChanged(Context context) {
        // mIntentFilter doubles as a registered flag, so repeated setContext calls register the
        // receiver only once.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            // 添加action
            mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(new NetworkConnectChangedReceiver(), mIntentFilter);
        }
    }

    /**
     * A connected Wi-Fi or mobile network starts a new run with the last stored config; other
     * network types and any exception are ignored.
     */
    class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                try {
                    NetworkInfo netInfo = intent.getParcelableExtra("networkInfo");
                    if (netInfo != null && NetworkInfo.State.CONNECTED == netInfo.getState()
                            && netInfo.isAvailable()
                            && (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                        NetworkSpeedTest.getInstance().startNetSpeed(mConfig);
                    }
                } catch (Throwable e) {
                }
            }
        }
    }
}
