package com.qihoo.holmes.device;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.qihoo.holmes.Logger2;
import com.qihoo.sdk.qhdeviceid.QHDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

class DeviceInfo {
    private static final String IMEI_PATH = "a" + File.separator + "a";
    private static final String MAC_PATH = "b" + File.separator + "b";
    private static final String MODEL_PATH = "c" + File.separator + "c";
    private static final String UUID_PATH = "d" + File.separator + "d";

    private static JSONArray getRunningProcessPackages(Context context) {
        JSONArray packages = new JSONArray();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            assert am != null;
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                String[] pkgList = processInfo.pkgList;
                if (pkgList != null) {
                    for (String pkg : pkgList) {
                        packages.put(pkg);
                    }
                }
            }
        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
        return packages;
    }

    // 用户应用数量大于 7 时返回 1，否则返回 0
    private static int getAppCountLevel(Context context) {
        int level = 0;
        int count = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_GIDS);
            if (packageInfos != null) {
                for (PackageInfo packageInfo : packageInfos) {
                    PackageInfo packageInfo2 = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_INSTRUMENTATION);
                    boolean isSystemApp = ((packageInfo2.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    if (!isSystemApp) {
                        count++;
                    }
                }
            }
        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
        Logger2.debug(null, "app count: %d", count);
        if (count <= 7) {
            level = 0;
        } else {
            level = 1;
        }
        return level;
    }

    /**
     * 获取重力加速度传感器数据
     * 这里采用同步机制，最多等待一秒传感器回调
     */
    protected static void collectGravitySensor(Context context, final JSONObject json) {
        try {
            final Semaphore semaphore = new Semaphore(0);
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            GravitySensorListener listener = new GravitySensorListener(sensorManager, json, semaphore);

            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            semaphore.tryAcquire(1, TimeUnit.SECONDS);
            sensorManager.unregisterListener(listener);
        } catch (Throwable ex) {
            Logger2.error(ex, "getGravitySensor");
        }
    }

    private static void collectInstalledApps(Context context, JSONObject jsonObject, String cuid) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // 获取已安装应用列表，失败时改用 pm 命令获取包名
            List<PackageInfo> packages;
            try {
                packages = packageManager.getInstalledPackages(PackageManager.GET_GIDS);
            } catch (Throwable ex) {
                packages = new ArrayList<>();
                try {
                    Process process = Runtime.getRuntime().exec("pm list packages");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        String packageName = line.substring("package:".length());
                        PackageInfo info = new PackageInfo();
                        info.packageName = packageName;
                        packages.add(info);
                    }
                } catch (Throwable ex2) {
                }
            }
            if (packages == null) {
                return;
            }
            // 遍历已安装应用列表，收集信息
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArrayOfLatest24H = new JSONArray();
            Logger2.debug(null, "app total count: %d", packages.size());
            for (PackageInfo packageInfo : packages) {
                InfoJson json = new InfoJson();
                // 该接口可获取到应用签名信息
                packageInfo = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_SIGNATURES);
                // 应用类型，0-用户应用，1-系统应用
                boolean isSystemApp = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
                // 应用的第一次安装时间
                long firstInstallTime = packageInfo.firstInstallTime;
                // 设备当前时间
                long currentTimeMillis = System.currentTimeMillis();
                // 应用 ID 由 cuid、包名与首次安装时间计算得出
                String id = DeviceUtils.hash(cuid + packageInfo.packageName + firstInstallTime);
                final long millis24Hours = 24 * 60 * 60 * 1000;
                if ((currentTimeMillis - firstInstallTime) < millis24Hours) {
                    JSONObject json2 = new JSONObject();
                    json2.put("bya", packageInfo.packageName);
                    json2.put("byb", packageInfo.firstInstallTime / (long) 1000);
                    jsonArrayOfLatest24H.put(json2);
                }
                json.put("bxa", isSystemApp ? 1 : 0);
                json.put("bxb", packageInfo.packageName);
                json.put("bxd", id);
                String signature;
                signature = getSignatureMd5(packageInfo);
                if (!TextUtils.isEmpty(signature)) {
                    json.put("bxf", DeviceUtils.hash(signature));
                }
                json.put("bxg", packageInfo.versionName);
                json.put("bxh", packageInfo.firstInstallTime);
                json.put("bxi", packageInfo.lastUpdateTime);
                jsonArray.put(json);
                Logger2.debug(null, "app item: " + json.toString());
            }

            jsonObject.put("bw", DeviceUtils.hash(jsonArray.toString()));
            jsonObject.put("bx", jsonArray);
            if (jsonArrayOfLatest24H.length() > 0) {
                jsonObject.put("by", jsonArrayOfLatest24H);
            }
        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
    }

    private static String getSignatureMd5(PackageInfo packageInfo) {
        byte[] signatureMd5 = null;
        try {
            if (packageInfo.signatures.length <= 0) {
                return "";
            }
            Signature signature = packageInfo.signatures[0];
            java.security.MessageDigest algorithm = java.security.MessageDigest.getInstance("MD5");
            signatureMd5 = algorithm.digest(signature.toByteArray());
        } catch (Throwable ex) {
        }
        if (signatureMd5 == null) {
            return "";
        }
        return toHexString(signatureMd5);
    }

    private static String toHexString(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            chars[2 * i] = HEX_DIGITS[b >>> 4 & 0x0f];
            chars[2 * i + 1] = HEX_DIGITS[b & 0x0f];
        }
        return new String(chars);
    }

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static JSONArray getWifiScanResults(Context context) {
        JSONArray wifiInfoJsonArray = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) return null;
            wifiInfoJsonArray = new JSONArray();
            List<ScanResult> scanResults = wifiManager.getScanResults();
            for (ScanResult scanResult : scanResults) {
                wifiInfoJsonArray.put(scanResult.BSSID + "," + scanResult.SSID + "," + scanResult.level);
            }
        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
        return wifiInfoJsonArray;
    }

    private static String getDebuggableProp() {
        String debuggable = "0";
        try {
            debuggable = getSystemProperty("ro.debuggable");
        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
        return debuggable;
    }

    private static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> c = Context.class.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            get.setAccessible(true);
            value = (String) (get.invoke(c, key));
        } catch (Exception ex) {
            Logger2.error(ex, "getVaueFromProperties");
        }
        return value;
    }

    private static int getScreenBrightness(Context context) {
        int nowBrightnessValue = -1;
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Throwable ex) {
        }
        return nowBrightnessValue;
    }

    private static String getWifiMacAddress(Context context) {
        String macAddress = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            assert wifi != null;
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Throwable ex) {
            Logger2.error(ex, "getMacByAPI");
        }
        return macAddress;
    }

    private static String getWifiBssidSsid(Context context) {
        String bsSs = null;
        try {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            assert wifiMgr != null;
            WifiInfo info = wifiMgr.getConnectionInfo();
            String bssid = info.getBSSID();
            String ssid = info.getSSID();
            if ((!TextUtils.isEmpty(bssid) && !bssid.equals("00:00:00:00:00:00")) && !TextUtils.isEmpty(ssid)) {
                bsSs = bssid + "," + ssid;
            }
        } catch (Throwable ex) {
            bsSs = (bsSs == null ? "" : bsSs);
            Logger2.debug(null, "bs " + bsSs);
            return bsSs;
        }
        bsSs = (bsSs == null ? "" : bsSs);
        Logger2.debug(null, "bs " + bsSs);
        return bsSs;
    }

    private static int getNetworkType(Context context) {
        int nType = 0;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            assert manager != null;
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                int nTypeValue = info.getType();
                // 当前是否WIFI网络
                if (nTypeValue == ConnectivityManager.TYPE_WIFI) {
                    nType = NETWORK_WIFI;
                }
                // 当前是否移动网络,使用 TelephonyManager 获取网络类型
                else if (nTypeValue == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    assert telManager != null;
                    nType = telManager.getNetworkType();
                }
            } else {
                nType = NETWORK_UNKOWN;
            }
        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
        return nType;
    }

    private static int getHookStatus() {
        final StringBuilder builder = new StringBuilder();
        try {

            final Semaphore semaphore = new Semaphore(0);
            // 在主线程执行检查，最多等待 100 毫秒
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new HookStatusChecker(builder, semaphore));

            semaphore.tryAcquire(100, TimeUnit.MILLISECONDS);
            if (builder.length() == 0) builder.append("0");

            Logger2.debug(null, "isExitsHookInfo " + builder.toString());
        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
        return Integer.valueOf(builder.toString());
    }

    private static String getDeviceIdBySlot(Context context, int slotId) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert telephonyManager != null;
            Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            Object imei = null;
            if (slotId >= 0) {
                imei = method.invoke(telephonyManager, slotId);
            }
            if (imei instanceof String) {
                return (String) imei;
            }
        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
        return "";
    }

    private static Set getImeis(Context context) {
        TreeSet<String> imeis = new TreeSet<String>();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        assert telephonyManager != null;

        try {
            /**
             * API 26 以下使用 getDeviceId() 获取 IMEI 号
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                String imei = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    imeis.add(imei);
                }
            }

            /**
             * API 26 及以上根据 getPhoneCount() 的值获取，
             * 小于 1 时直接返回
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int phoneCount = telephonyManager.getPhoneCount();
                if (phoneCount < 1) {
                    return imeis;
                }

                /**
                 * 如果getPhoneCount()方法大于1，分别获取两个卡槽的 IMEI 以及 MEID
                 */
                if (phoneCount > 1) {
                    String imei0 = telephonyManager.getImei(0);
                    String imei1 = telephonyManager.getImei(1);
                    String meid = telephonyManager.getMeid();
                    if (!TextUtils.isEmpty(imei0)) {
                        imeis.add(imei0);
                    }
                    if (!TextUtils.isEmpty(imei1)) {
                        imeis.add(imei1);
                    }
                    if (!TextUtils.isEmpty(meid)) {
                        imeis.add(meid);
                    }
                } else {
                    /**
                     * 如果getPhoneCount()方法等于1，就取两次，
                     * 一次使用getImei()方法，一次使用getMeid()方法，
                     * 非空的结果添加到Set集合中
                     */
                    String imei = telephonyManager.getImei();
                    String meid = telephonyManager.getMeid();
                    if (!TextUtils.isEmpty(imei)) {
                        imeis.add(imei);
                    }
                    if (!TextUtils.isEmpty(meid)) {
                        imeis.add(meid);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String imei0 = getDeviceIdBySlot(context, 0);
                String imei1 = getDeviceIdBySlot(context, 1);
                if (!TextUtils.isEmpty(imei0)) {
                    imeis.add(imei0);
                }
                if (!TextUtils.isEmpty(imei1)) {
                    imeis.add(imei1);
                }
            }
            Logger2.info(null, "imeis " + imeis.toString());
        } catch (SecurityException ex) {
            Logger2.debug(ex, null);
        } catch (Exception e) {
            Logger2.error(e, null);
        }
        return imeis;
    }

    public static int getPhotoCount(Context context) {
        Cursor mCursor = null;
        try {
            if (!DeviceUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return -1;
            }
            mCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            int count = 0;
            if (mCursor != null) {
                count = mCursor.getCount();
            }
            Logger2.debug(null, "photoCount: %d", count);
            int temp;
            if (count <= 100) {
                temp = 0;
            } else {
                temp = 1;
            }
            return temp;
        } catch (Exception e) {
            Logger2.error(e, "getPhotoCount");
        } finally {
            IoUtils.closeQuietly(mCursor);
        }
        int count = 0;
        Logger2.debug(null, "photoCount: %d", count);
        int temp;
        if (count <= 100) {
            temp = 0;
        } else {
            temp = 1;
        }
        return temp;
    }

    private static boolean hasLockScreen(Context context) {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure() : isLockPatternSecure(context);
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isLockPatternSecure(Context context) {
        boolean isSecure = false;
        try {
            Class<?> clazz = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            Object lockPatternsUtilObj = constructor.newInstance(context.getApplicationContext());
            Method method = clazz.getMethod("isSecure");
            isSecure = (Boolean) method.invoke(lockPatternsUtilObj);
        } catch (Exception e) {
        }

        return isSecure;
    }

    private static JSONObject collectVolume(Context context, InfoJson json) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            int curCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            json.put("dca", maxCallVolume);
            json.put("dcb", curCallVolume);

            int maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            int curSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            json.put("dcc", maxSystemVolume);
            json.put("dcd", curSystemVolume);

            int maxRingmodeVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int curRingmodeVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            json.put("dce", maxRingmodeVolume);
            json.put("dcf", curRingmodeVolume);

            int maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            json.put("dcg", maxMusicVolume);
            json.put("dch", curMusicVolume);

            int maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            int curAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            json.put("dci", maxAlarmVolume);
            json.put("dcj", curAlarmVolume);
        } catch (Exception e) {
            Logger2.error(e, "setVolume");
        }
        return json;
    }

    private static String getBuildDateUtc() {
        String result = null;
        try {
            Class<?> c = Context.class.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            get.setAccessible(true);
            result = (String) (get.invoke(c, "ro.build.date.utc"));
        } catch (Throwable ex) {
            Logger2.error(ex, "getUtc");
        }
        return result;
    }

    private static int getRingerMode2(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getRingerMode();
        } catch (Exception e) {
            Logger2.error(e, "getRingerMode");
        }
        return -1;
    }

    private static String getBluetoothMac(Context context) {
        String bluetoothMac = null;
        try {
            if (!DeviceUtils.hasPermission(context, Manifest.permission.BLUETOOTH)) {
                return null;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                bluetoothMac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            } else {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null) {
                    bluetoothMac = mBluetoothAdapter.getAddress();
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "getBluetoothMac");
        }
        return bluetoothMac;
    }

    private static JSONArray getConfiguredWifiSsids(Context context) {
        JSONArray wifiSsids = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) return null;
            wifiSsids = new JSONArray();
            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration configuration : configurations) {
                wifiSsids.put(configuration.SSID);
            }
        } catch (Throwable ex) {
            Logger2.error(ex, "getConfiguredNetworks");
        }
        return wifiSsids;
    }

    private static int checkImei(Context context, String baseDir, boolean canWriteFile) {
        int status = -2;
        try {
            if (!DeviceUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return -2;
            }
            String imei = DeviceUtils.getImei(context);
            if (TextUtils.isEmpty(imei)) {
                status = -2;
            } else if (canWriteFile && !DeviceUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                status = -1;
            } else {
                String path = baseDir + File.separator + IMEI_PATH;
                String storedImei = IoUtils.readFile(path);
                if (TextUtils.isEmpty(storedImei)) {
                    IoUtils.writeFile(path, DeviceUtils.encode(imei));
                    status = 0;
                } else {
                    status = DeviceUtils.decode(storedImei).equals(imei) ? 1 : 2;
                }
            }
        } catch (Exception ex) {
            Logger2.error(ex, "imeiCheck");
        }
        return status;
    }

    private static int checkMac(Context context, String baseDir, boolean canWriteFile) {
        int status = -2;
        try {
            String mac = DeviceUtils.getMacAddress(context);
            if (TextUtils.isEmpty(mac)) {
                status = -2;
            } else if (canWriteFile && !DeviceUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                status = -1;
            } else {
                String path = baseDir + File.separator + MAC_PATH;
                String storedMac = IoUtils.readFile(path);
                if (TextUtils.isEmpty(storedMac)) {
                    IoUtils.writeFile(path, DeviceUtils.encode(mac));
                    status = 0;
                } else {
                    if (TextUtils.isEmpty(mac)) {
                        status = -2;
                    } else {
                        status = DeviceUtils.decode(storedMac).equals(mac) ? 1 : 2;
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.error(ex, "macCheck");
        }
        return status;
    }

    private static int checkModel(Context context, String baseDir, boolean canWriteFile) {
        int status = -2;
        try {
            if (canWriteFile && !DeviceUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                status = -1;
            } else {
                String path = baseDir + File.separator + MODEL_PATH;
                String storedModel = IoUtils.readFile(path);
                String model = android.os.Build.BRAND + "_" + android.os.Build.MODEL;
                if (TextUtils.isEmpty(storedModel)) {
                    IoUtils.writeFile(path, DeviceUtils.encode(model));
                    status = 0;
                } else {
                    status = DeviceUtils.decode(storedModel).equals(model) ? 1 : 2;
                }
            }
        } catch (Exception ex) {
            Logger2.error(ex, "modelCheck");
        }
        return status;
    }

    private static Object getOrCreateUuid(Context context, String baseDir, boolean canWriteFile) {
        Object result = -1;
        try {
            if (canWriteFile && !DeviceUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                result = -1;
            } else {
                String path = baseDir + File.separator + UUID_PATH;
                String storedUuid = IoUtils.readFile(path);
                if (TextUtils.isEmpty(storedUuid)) {
                    String uuid = java.util.UUID.randomUUID().toString();
                    IoUtils.writeFile(path, DeviceUtils.encode(uuid));
                    result = uuid;
                } else {
                    result = DeviceUtils.decode(storedUuid);
                }
            }
        } catch (Exception ex) {
            Logger2.error(ex, "modelCheck");
        }
        return result;
    }

    private static JSONArray getSensorInfo(Context context) {
        JSONArray sensorInfo = new JSONArray();
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (Sensor sensor : sensors) {
                int type = sensor.getType();
                String vendor = sensor.getVendor();
                sensorInfo.put(type + "," + vendor);
            }
        } catch (Exception ex) {
            Logger2.error(ex, "Get sensor info error");
        }
        return sensorInfo;
    }

    private static String getLauncherPackageName(Context context) {
        String packageName = null;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            packageName = resolveInfo.activityInfo.packageName;
        } catch (Exception ex) {
            Logger2.error(ex, "getLauncherPackageName");
        }
        return packageName;
    }

    static JSONObject collectDeviceInfo(Context context) {
        InfoJson json = new InfoJson();
        try {
            String imsi = "";
            String icc = "";
            int simState = TelephonyManager.SIM_STATE_UNKNOWN;
            String simOperatorName = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    imsi = telephonyManager.getSubscriberId();
                    icc = telephonyManager.getSimSerialNumber();
                    simState = telephonyManager.getSimState();
                    simOperatorName = telephonyManager.getSimOperator();
                }
            } catch (SecurityException ex) {
                Logger2.debug(ex, null);
            } catch (Exception ex) {
                Logger2.error(ex, null);
            }
            String deviceFp;
            try {
                deviceFp = DeviceUtils.getDeviceFeature();
            } catch (Exception ex) {
                deviceFp = "";
                Logger2.error(ex, null);
            }

            int networkType = getNetworkType(context);
            String bsSs = getWifiBssidSsid(context);

            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            String builder = Build.FINGERPRINT;
            String macAddresss = "";
            try {
                macAddresss = DeviceUtils.getMacAddress(context);
            } catch (Throwable ex) {
                Logger2.error(ex, null);
            }
            int nowBrightnessValue = getScreenBrightness(context);

            int battery = -1;
            int batteryScale = -1;
            int plugType = 0;
            try {
                Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = ((status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL));
                if (isCharging) {
                    int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    boolean isAc = (chargePlug == BatteryManager.BATTERY_PLUGGED_AC);
                    boolean isUsb = (chargePlug == BatteryManager.BATTERY_PLUGGED_USB);
                    if (isAc) {
                        plugType = 2;
                    } else if (isUsb) {
                        plugType = 1;
                    }
                }
                battery = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                batteryScale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            } catch (Throwable ex) {
                Logger2.error(ex, null);
            }

            if (!TextUtils.isEmpty(imsi)) {
                json.put("aa", imsi);
            }
            Set imeis = null;
            JSONArray imeiArray = null;
            try {
                imeis = getImeis(context);
                if (imeis != null && !imeis.isEmpty()) {
                    imeiArray = new JSONArray(imeis);
                    json.put("ab", imeiArray);
                }
            } catch (Throwable ex) {
                Logger2.error(ex, null);
            }
            if (!TextUtils.isEmpty(icc)) {
                json.put("ac", icc);
            }
            json.put("ad", DeviceUtils.getAndroidId(context));
            if (!TextUtils.isEmpty(deviceFp)) {
                json.put("ae", deviceFp);
            }
            json.put("af", simState);
            if (!TextUtils.isEmpty(simOperatorName)) {
                json.put("ag", simOperatorName);
            }
            json.put("ah", networkType);
            if (!TextUtils.isEmpty(bsSs)) {
                json.put("ai", bsSs);
            }
            json.put("aj", bootTime);

            if (!TextUtils.isEmpty(builder)) {
                json.put("ak", builder);
            }
            if (!TextUtils.isEmpty(macAddresss)) {
                json.put("ap", macAddresss);
            }
            json.put("ar", nowBrightnessValue);
            json.put("as", (battery + "/" + batteryScale));
            json.put("at", plugType);

            JSONObject avJson = new JSONObject();
            avJson.put("avb", getHookStatus());
            json.put("av", avJson);

            Set imeiSet = getImeis(context);
            if (!imeiSet.isEmpty()) {
                try {
                    JSONArray imeiJsonArray = new JSONArray();

                    Iterator iterator = imeiSet.iterator();
                    while (iterator.hasNext()) {
                        String imei = (String) iterator.next();
                        imeiJsonArray.put(DeviceUtils.hash(imei));
                    }

                    json.put("bc", imeiJsonArray);
                } catch (Throwable e) {
                    Logger2.error(e, null);
                }
            }

            try {
                try {
                    String androidId = DeviceUtils.getAndroidId(context);
                    String deviceFeature1 = DeviceUtils.getDeviceFeature();
                    JSONArray cuidArray = new JSONArray();

                    if (imeiArray != null && imeiArray.length() > 0) {
                        for (int i = 0; i < imeiArray.length(); i++) {
                            cuidArray.put(DeviceUtils.hash(imeiArray.getString(i) + androidId + deviceFeature1));
                        }
                    } else {
                        cuidArray.put(DeviceUtils.hash(androidId + deviceFeature1));
                    }

                    json.put("bd", cuidArray);
                } catch (Throwable e) {
                    Logger2.error(e, null);
                }

                json.put("bg", android.os.Build.MODEL);

                json.put("bh", android.os.Build.BOARD);

                json.put("dk", android.os.Build.BRAND);

                json.put("bi", android.os.Build.MANUFACTURER);

                json.put("bj", Locale.getDefault().getLanguage());

                json.put("bk", Locale.getDefault().getCountry());

                json.put("bl", Build.VERSION.SDK_INT);

                json.put("bn", getDebuggableProp());

                try {
                    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    manager.getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    json.put("bo", (width + "x" + height));
                } catch (Throwable ex) {
                    Logger2.error(ex, null);
                }

                if (!TextUtils.isEmpty(imsi)) {
                    json.put("bp", DeviceUtils.hash(imsi));
                }
                // 周边 WiFi 扫描结果
                JSONArray wifiMacs = getWifiScanResults(context);
                if (wifiMacs != null && wifiMacs.length() > 0) {
                    json.put("bq", wifiMacs);
                }

                try {
                    String androidId = DeviceUtils.getAndroidId(context);
                    if (!TextUtils.isEmpty(androidId)) {
                        json.put("bs", DeviceUtils.hash(androidId));
                    }
                } catch (Throwable ex) {
                    Logger2.error(ex, null);
                }

                if (!TextUtils.isEmpty(deviceFp)) {
                    json.put("bt", DeviceUtils.hash(deviceFp));
                }
                if (!TextUtils.isEmpty(macAddresss)) {
                    json.put("bu", DeviceUtils.hash(macAddresss));
                }

                json.put("bv", 1);

                String cuid = QHDevice.getDeviceId(context, 21);
                collectGravitySensor(context, json);
                collectInstalledApps(context, json, cuid);

                JSONArray jsonArray = getRunningProcessPackages(context);
                if (jsonArray != null && jsonArray.length() > 0) {
                    json.put("ca", jsonArray);
                }

                long now = System.currentTimeMillis();
                json.put("cb", DeviceUtils.hash(cuid + now));
                json.put("cc", now);

                json.put("da", getBluetoothMac(context));
                json.put("db", getRingerMode2(context));
                collectVolume(context, json);
                json.put("dd", getBuildDateUtc());
                json.put("de", getWifiMacAddress(context));
                json.put("df", getConfiguredWifiSsids(context));
                json.put("dg", hasLockScreen(context) ? 1 : 0);
                json.put("dha", getPhotoCount(context));
                json.put("dhe", getAppCountLevel(context));

                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    String extHolmesDir = Environment.getExternalStorageDirectory().getPath() + File.separator
                            + ".sdk" + File.separator + context.getPackageName();
                    json.put("dia", checkImei(context, extHolmesDir, true));
                    json.put("dib", checkMac(context, extHolmesDir, true));
                    json.put("dic", checkModel(context, extHolmesDir, true));
                    json.put("did", getOrCreateUuid(context, extHolmesDir, true));
                }
                String intHolmesDir = context.getFilesDir().getPath() + File.separator
                        + "sdk";
                json.put("dja", checkImei(context, intHolmesDir, false));
                json.put("djb", checkMac(context, intHolmesDir, false));
                json.put("djc", checkModel(context, intHolmesDir, false));
                json.put("djd", getOrCreateUuid(context, intHolmesDir, false));

                json.put("ea", getSystemProperty("gsm.version.baseband"));
                json.put("eb", getSensorInfo(context));
                String proxyHost;
                String proxyPort;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    proxyHost = System.getProperty("http.proxyHost");
                    proxyPort = System.getProperty("http.proxyPort");
                } else {
                    proxyHost = Proxy.getHost(context);
                    proxyPort = String.valueOf(Proxy.getPort(context));
                }
                if (!TextUtils.isEmpty(proxyHost)) {
                    json.put("eda", proxyHost);
                }
                if (!TextUtils.isEmpty(proxyPort)) {
                    json.put("edb", proxyPort);
                }
                json.put("ee", getLauncherPackageName(context));
                json.put("ega", TimeZone.getDefault().getDSTSavings() / (60 * 1000));
                json.put("egb", TimeZone.getDefault().getRawOffset() / (60 * 1000));
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager != null) {
                            json.put("eh", telephonyManager.getPhoneCount());
                        }
                    }
                } catch (Exception ex) {
                    // 卡槽数量为可选信息，获取失败时忽略
                }
            } catch (Throwable ex) {
                Logger2.error(ex, null);
            }

        } catch (Throwable ex) {
            Logger2.error(ex, null);
        }
        return json;
    }

    private static final int NETWORK_WIFI = -101;
    private static final int NETWORK_UNKOWN = -1;
}
