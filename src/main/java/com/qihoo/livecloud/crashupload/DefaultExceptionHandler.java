/*
 * Catches uncaught Java exceptions, writes each one with app and device details to a text file
 * under the app's files directory, zips it, deletes the text copy and uploads the zip, then hands
 * the exception to whatever default handler was installed before. init must run first: it reads
 * the cloud-control switches, and only when Java crash upload is enabled does it store the
 * context, config and log directory and register itself as the default handler. uncaughtException
 * runs dumpExceptionToSDCard, zipCrashFile, deleteCrashFile and doUpload in that order, passing
 * the crash time and file names between them through fields. uploadCrashZipFile separately sweeps
 * the same directory after a delay and uploads leftover .zip and .dmp files. Each successful
 * upload sends a stat event and deletes its file.
 */
package com.qihoo.livecloud.crashupload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.CloudControlTrans;
import com.qihoo.livecloud.tools.DeviceIDUtils;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.ModuleVersion;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.upload.LiveCloudUploadConfig;
import com.qihoo.livecloud.upload.OnUploadListener;
import com.qihoo.livecloud.upload.config.SDKUploadControl;
import com.qihoo.livecloud.upload.core.LiveCloudUploadManager;
import com.qihoo.livecloud.upload.utils.UploadError;
import com.qihoo.livecloud.upload.utils.UploadUtil;
import com.qihoo.livecloud.utils.FileUtils;
import com.qihoo.livecloud.utils.ZipUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipOutputStream;

/**
 * 该类用来捕获程序未处理的异常
 * */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Log tag, also used by QHVCNativeCrashHandler for its error messages.
	 */
	public static final String TAG = "LiveCloud_crashUpload";
    private static final String CRASH_BUCKET = "android-crash-report";
    private static final String CRASH_BUSINESS_SUBID = "crashReport";
    /**
     * Stat type id that crashUploadDot passes to Stats.notifyCommonStat.
     */
    private static final int CRASH_REPORT_ST = 408;
    // 是否开启  Java crash上报
    private boolean openJavaCrashUpload = false;
    // 是否开启 Native crash捕获和上报
    private boolean openNativeCrashUpload = false;

    /**
     * The text log is named prefix + crash time + suffix, so its full name looks like
     * <mPath>QHVCSDK_crash-yyyyMMdd-HHmmss.txt.
     */
    private final String FILE_NAME = "QHVCSDK_crash-";
    private final String FILE_NAME_SUFFIX = ".txt";
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    // 上下文
    private Context mContext;
    /**
     * Set by dumpExceptionToSDCard and reused by zipCrashFile, so the text log and its zip carry
     * the same timestamp.
     */
    private String mCrashTime;
    /**
     * Set only in init when Java upload is enabled; it ends with "/", so file names are appended
     * directly. The background upload thread reads it too.
     */
    String mPath;
    private String mCrashFileName;
    private QHVCSdkConfig mConfig;
    /**
     * Set by zipCrashFile and read back by uncaughtException to choose the file to upload.
     */
    private String mCrashZipFileName;

    private static class DefaultExceptionHandlerHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance is
         * created lazily, and the JVM's class-initialization locking makes that creation
         * thread-safe.
         */
        private static DefaultExceptionHandler instance = new DefaultExceptionHandler();
    }

    /**
     * 保证只有一个uncaughtException实例
     * 单例模式
     *
     * @return
     */
    public static DefaultExceptionHandler getInstance() {
        return DefaultExceptionHandlerHolder.instance;
    }

    /**
     * 私有构造函数，通过 getInstance() 获取单例
     */
    private DefaultExceptionHandler() {
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        Logger.i(TAG, "LiveCloud_crashUpload,DefaultExceptionHandler init..");
        if (context != null) {
            // Cloud control must be read before the check below, because it is what sets
            // openJavaCrashUpload.
            initCrashReportCloudControl(context);

            if (openJavaCrashUpload) {

                // The application context is stored rather than the passed one, so this long-lived
                // singleton does not keep a shorter-lived context alive.
                mContext = context.getApplicationContext();
                // 获取系统默认的UncaughtException处理器
                mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
                // 设置该CrashHandler为程序的默认处理器
                Thread.setDefaultUncaughtExceptionHandler(this);
                // The config is read once here for the zip name; doUpload fetches it again from
                // QHVCSdk at upload time.
                mConfig = QHVCSdk.getInstance().getConfig();
                mPath = context.getFilesDir().getAbsolutePath() + "/Crash/log/";
            } else {
                Logger.w(TAG, "LiveCloud_crashUpload, warning, upload_java_crash is closed! ");
            }

            // Native crash 捕获目前强制关闭，忽略云控配置
            openNativeCrashUpload = false;
            // openNativeCrashUpload was just set to false, so this block is skipped whatever cloud
            // control returned.
            if (openNativeCrashUpload) {
                createRootPath();
                QHVCNativeCrashHandler.getInstance().init(mPath);
            }
        }
        else{
            Logger.e(TAG, "LiveCloud_crashUpload, error!! context is null, initialize failed!");
        }
    }


    /**
     * 初始化时，实例化崩溃上报云控信息
     *
     * @param context
     */
    private void initCrashReportCloudControl(Context context) {
        CloudControlManager cloudControlManager;
        CloudControlTrans cloudControlTrans;

        cloudControlManager = CloudControlManager.getInstance();
        // In the parsed config, each switch is enabled only by the value 1; any other value turns
        // it off.
        cloudControlTrans = CloudControlTrans.fromJsonString(cloudControlManager.getConfigJson(context));

        if(cloudControlTrans.upload_java_crash == 1){
            openJavaCrashUpload = true;
        }
        else{
            openJavaCrashUpload = false;
        }

        if(cloudControlTrans.upload_c_crash == 1){
            openNativeCrashUpload = true;
        }
        else{
            openNativeCrashUpload = false;
        }

    }



    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        exception.printStackTrace();

        // Each step depends on a field set by the step before it. The catch ensures that any
        // failure in reporting still lets the previous handler run below.
        try {
            // 导出异常信息到SD卡
            dumpExceptionToSDCard(exception);

            // 打包文件
            zipCrashFile();

            // 删除原文件
            deleteCrashFile();

            // 上传
            doUpload(new File(mCrashZipFileName));
        } catch (Throwable t) {
            Logger.e(TAG, "LiveCloud_crashUpload, crash report failed");
        }

        // 如果系统提供了默认的异常处理器，则交给它继续处理
        if (mDefaultCrashHandler != null) {
            // Forwarding keeps the behaviour the process had before this handler was installed.
            mDefaultCrashHandler.uncaughtException(thread, exception);
        }
    }

    private void createRootPath(){
        // mkdirs also creates missing parent directories; its result is not checked here.
        File appDir = new File(mPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
    }

    /**
     * 将异常信息写入SD卡
     * @param exception
     */
    private void dumpExceptionToSDCard(Throwable exception) {
        // 日志写入应用内部存储，SD卡不可用时仍继续写入
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // This only logs a warning; the file is written under mPath inside internal storage
            // either way.
            Logger.w(TAG, "sdcard unmounted,dump exception to internal storage");
        }

        // 文件夹判断
        createRootPath();

        long current = System.currentTimeMillis();
        // The timestamp has one-second resolution, so two crashes in the same second produce the
        // same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        mCrashTime = dateFormat.format(new Date(current));
        mCrashFileName = mPath + FILE_NAME + mCrashTime + FILE_NAME_SUFFIX;
        File file = new File(mCrashFileName);
        try {
            // FileWriter truncates an existing file of the same name. The layout is the time line,
            // then the phone info, then a blank line, then the stack trace.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.println(mCrashTime);
            dumpPhoneInfo(pw);
            pw.println();
            exception.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            Logger.e(TAG, "dump crash info failed");
        }
    }

    /**
     * 输出手机的软硬件信息.
     * @param pw
     * @throws PackageManager.NameNotFoundException
     */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        // Needs mContext from init. A NameNotFoundException propagates to the catch in
        // dumpExceptionToSDCard.
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

        // 包名
        pw.print("PackageName: ");
        pw.println(mContext.getPackageName());

        // 应用的版本名称和版本号
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print("_");
        pw.println(pi.versionCode);

        // android版本号
        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        // 手机制造商
        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);
        // 手机型号
        pw.print("Model: ");
        pw.println(Build.MODEL);

        // cpu架构
        pw.print("CPU ABI: ");
        // From Lollipop on, every supported ABI is printed, separated by two spaces; older
        // releases print only the single CPU_ABI value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            for (String abi : supportedAbis) {
                pw.print(abi + "  ");
            }
            pw.println();
        }
        else {
            pw.println(Build.CPU_ABI);
        }
    }

    /**
     * 打包日志文件
     */
    private void zipCrashFile(){
        // 压缩文件名: appId-appVersion-machineId-userId-yyyyMMdd-HHmmss.zip
        if(null != mConfig){
            // For example, appId "a1", version "1.2", machine id "m9" and an empty user id give
            // <mPath>a1-1.2-m9-non-<crash time>.zip.
            mCrashZipFileName = String.format(mPath + "%s-%s-%s-%s-%s.zip", mConfig.getAppId(), mConfig.getAppVersion(), mConfig.getMachineId(), TextUtils.isEmpty(mConfig.getUserId()) ? "non" : mConfig.getUserId(), mCrashTime);
        }
        else{
            // Without a config, fixed placeholder values fill the same five-part name.
            mCrashZipFileName = String.format(mPath + "%s-%s-%s-%s-%s.zip","non", "0.0.0.0" , "non", "non", mCrashTime);
        }

        ZipOutputStream zipOutputStream = null;

        try {
            // Output goes through a 1 MB buffer.
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(mCrashZipFileName), 1024*1024));
            ZipUtils.zipFile(new File(mCrashFileName), zipOutputStream, "");   // 用最简单的方法把他变成一个压缩文件 crash--- zip

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closing in finally flushes the buffer and writes the zip's central directory;
            // without it, the archive would be incomplete.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException zipClose) {
                    zipClose.printStackTrace();
                }
            }
        }

        Logger.i(TAG, "LiveCloud_crashUpload, zipCrashFile, path = " + mCrashZipFileName);

    }

    /**
     * 删除原崩溃日志
     */
    private void deleteCrashFile() {
        // After zipping, only the zip is kept for upload.
        FileUtils.deleteFile(mCrashFileName);
    }

    /**
     * 启动子线程，延时60s 启动上传任务
     */
    public void uploadCrashZipFile() {
        // The sweep runs on its own thread, so the caller is not blocked by the 60-second wait.
        Thread uploadThread = new Thread() {
            @Override
            public void run() {
                try {
                    // 延时 60 * 1000 再去读取 Crash 文件夹中的内容
                    Thread.sleep(60 * 1000);
                    File dir = new File(mPath);
                    if(dir.exists()){
                        File[] listFiles = dir.listFiles();
                        for (File f : listFiles) {
                            if (!f.isDirectory()) {
                                // Only regular files with a crash-file extension are uploaded;
                                // subdirectories are ignored.
                                if (isCrashFile(f.getName())) {
                                    doUpload(f);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, e.getMessage());
                }
            }
        };
        uploadThread.start();
    }

    // 文件上传
    final void doUpload(final File file) {
        Logger.i(TAG, "LiveCloud_crashUpload,  doUpload.. crash file: " + file.getName());
        // 获取token
        String token;
        SDKUploadControl uploadControl = SDKUploadControl.fromJsonString(CloudControlManager.getInstance().getConfigJson());
        // The threshold is multiplied by 1000 and compared with the file length in bytes. With a
        // threshold of 500, files over 500000 bytes use a block token with getQueueNum queues, and
        // smaller files use a form token. A queue count of 0 also falls back to the form token.
        int queueNum = (file.length() > uploadControl.getFileSizeThreshhold() * 1000) ? uploadControl.getQueueNum() : 0;
        if (queueNum == 0) {
            token = UploadUtil.getFormToken(file, CRASH_BUCKET, Stats.getak(), Stats.getsk());
        } else {
            token = UploadUtil.getBlockToken(file, CRASH_BUCKET, queueNum, Stats.getak(), Stats.getsk());
        }


        // A new upload manager is created for each file.
        LiveCloudUploadManager liveCloudUploadManager = new LiveCloudUploadManager("upload.crash-storage.example");
        // 获取上报配置
        QHVCSdkConfig config = QHVCSdk.getInstance().getConfig();
        // 生成uploadID
        final String uploadId = MD5.encryptMD5(
                String.valueOf(System.currentTimeMillis()) + String.valueOf(
                        new Random().nextInt()));
       // Uses mContext, so init must have stored it first.
       final  String netType = NetUtil.getNetworkTypeName(mContext);
       final  String name =  file.getName();
       final  String deviceId = DeviceIDUtils.getIMEI2(mContext);
        String key = "QHVCExceptionGatherChannel";
        String appKey = "";
        String appVersion = "0.0.0.0";
        if (config != null) {
            appKey = config.getUserId();
            appVersion = config.getAppVersion();
        }
        liveCloudUploadManager.uploadFile(file, token, new LiveCloudUploadConfig(appKey,
                uploadId, key, appVersion, netType, name, deviceId), new OnUploadListener() {
            @Override
            public void onSuccess(String cdnUrl) {
                // On success, the stat event is sent before the file is deleted. On failure, the
                // file stays in the directory for a later uploadCrashZipFile sweep.
                Logger.i(TAG, "LiveCloud_crashUpload, upload crash file success, result: "+ cdnUrl);
                // 上报打点
                crashUploadDot(uploadId, name);  // 参数为 uploadID 和上传的日志文件名

                // 最后删除该文件
                FileUtils.deleteFile(file.getAbsolutePath());
            }

            @Override
            public void onFailed(UploadError uploadError) {
                Logger.i(TAG, "LiveCloud_crashUpload, upload crash file failed,"
                        + " errCode: " + uploadError.getErrCode()
                        + ", errMsg: " + uploadError.getErrMsg());

            }

            @Override
            public void onBlockProgress(int index, int total) {
            }

            @Override
            public void onProgress(long completed, long total) {
            }
        });

    }

    // 上报日志打点
    final void crashUploadDot(String uploadId, String fileName) {
        // Always carries the zip name, plus one entry for each module version that is non-empty.
        Map<String, String> extMap = new HashMap<String, String>();
        // crash名称
        extMap.put("crash_zip", fileName);
        if (!TextUtils.isEmpty(ModuleVersion.getToolsVersion())) {
            extMap.put("common_ver", ModuleVersion.getToolsVersion());
        }
        if (!TextUtils.isEmpty(ModuleVersion.getPlayerVersion())) {
            extMap.put("player_ver", ModuleVersion.getPlayerVersion());
        }
        if (!TextUtils.isEmpty(ModuleVersion.getRecorderVersion())) {
            extMap.put("recorder_ver",  ModuleVersion.getRecorderVersion());
        }
        if (!TextUtils.isEmpty(ModuleVersion.getHostinVersion())) {
            extMap.put("hostin_ver", ModuleVersion.getHostinVersion());
        }
        if (!TextUtils.isEmpty(ModuleVersion.getInteractVersion())) {
            extMap.put("interact_ver", ModuleVersion.getInteractVersion());
        }
        if (!TextUtils.isEmpty(ModuleVersion.getLocalServerVersion())) {
            extMap.put("localserver_ver", ModuleVersion.getLocalServerVersion());
        }
        if (!TextUtils.isEmpty(ModuleVersion.getScreenCastVersion())) {
            extMap.put("screencast_ver", ModuleVersion.getScreenCastVersion());
        }
        if (!TextUtils.isEmpty(ModuleVersion.getVideoEditorVersion())) {
            extMap.put("videoeditor_ver", ModuleVersion.getVideoEditorVersion());
        }

        // The upload id sent here is the MD5 id generated in doUpload, which links this stat to
        // that upload.
        Stats.notifyCommonStat(uploadId, CRASH_BUSINESS_SUBID, CRASH_REPORT_ST,3, extMap);

    }

    // 文件是否是崩溃日志
    final boolean isCrashFile(String fileName) {
        // Null and empty names return false. The suffix test is case-sensitive, so ".ZIP" does not
        // match.
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.endsWith(".zip") || fileName.endsWith(".dmp")) {
                return true;
            }
        }
        return false;
    }


}
