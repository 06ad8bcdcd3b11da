/*
 * Copies a tree of APK assets to a path under external storage on a new background thread, then
 * reports one result to a callback on the main thread. getInstance keeps one lazily created
 * instance holding the first context it receives. copyAssetsToSD resets isSuccess, runs the
 * recursive copyAssetsToDst, and posts SUCCESS, or FAILED with errorStr, to a main-looper handler
 * that calls the registered callback. Because it returns this, setFileOperateCallback can be
 * chained onto the call before the copy finishes.
 */
package com.qihoo.vue.internal.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    private static FileUtils instance;
    Context context;
    private static final int SUCCESS = 1;
    private static final int FAILED = 0;

    /**
     * Only the first call's context is kept; contexts passed later are ignored.
     */
    public static FileUtils getInstance(Context context) {
        if (instance == null)
            instance = new FileUtils(context);
        return instance;
    }

    private FileUtils(Context context) {
        this.context = context;
    }

    /**
     * srcPath is an asset path ("" for the asset root) and sdPath is resolved relative to the
     * external storage directory.
     */
    public FileUtils copyAssetsToSD(final String srcPath, final String sdPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                isSuccess = true;
                copyAssetsToDst(context, srcPath, sdPath);

                // Any failed file or directory in the recursion clears isSuccess for the whole
                // copy; errorStr holds the last failure's message.
                if (isSuccess)
                    handler.obtainMessage(SUCCESS).sendToTarget();
                else
                    handler.obtainMessage(FAILED, errorStr).sendToTarget();
            }
        }).start();
        return this;
    }

    FileOperateCallback callback;


    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /**
     * Bound to the main looper so callbacks run on the UI thread; a FAILED message carries
     * errorStr in obj.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == SUCCESS)
                    callback.onSuccess();
                if (msg.what == FAILED)
                    callback.onFailed(msg.obj.toString());
            }
        }
    };
    volatile boolean isSuccess;
    String errorStr;

    /**
     * An asset path that lists entries is treated as a directory (created, then recursed); one
     * that lists none is streamed as a file.
     */
    final void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        try {
            String fileNames[] = context.getAssets().list(srcPath);
            if (fileNames.length > 0) {
                File file = new File(Environment.getExternalStorageDirectory(), dstPath);
                if (!file.exists()) file.mkdirs();
                for (String fileName : fileNames) {
                    // The root has an empty srcPath, so its children are joined without a leading
                    // separator: "" gives "a", while "fx" gives "fx/a".
                    if (!srcPath.equals("")) {
                        copyAssetsToDst(context, srcPath + File.separator + fileName, dstPath + File.separator + fileName);
                    } else {
                        copyAssetsToDst(context, fileName, dstPath + File.separator + fileName);
                    }
                }

            } else {
                File file = new File(Environment.getExternalStorageDirectory(), dstPath);
                // Both streams are closed by try-with-resources, and the data is copied in
                // 1024-byte chunks until read returns -1.
                try (InputStream is = context.getAssets().open(srcPath);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorStr = e.getMessage();
            isSuccess = false;

        }
    }

}
