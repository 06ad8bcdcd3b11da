package com.qihoo.livecloud.upload.core;

import android.os.SystemClock;

import com.qihoo.livecloud.network.HttpCallBack;
import com.qihoo.livecloud.network.LiveCloudHttpParam;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.upload.LiveCloudUploadConfig;
import com.qihoo.livecloud.upload.LiveCloudUploadEvent;
import com.qihoo.livecloud.upload.OnUploadListener;
import com.qihoo.livecloud.upload.net.LiveCloudUploadHttp;
import com.qihoo.livecloud.upload.utils.UploadError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a file to the storage domain as one form upload: a multipart POST to
 * https://domain/upload with the upload token, the file name and the file, and the config's ids
 * as query parameters. The listener hears the progress (whole file once sent) and the server's
 * answer or the error. cancel() drops the result of an upload still running.
 */
public class LiveCloudUploadManager implements LiveCloudUploadEvent {

    private static final String TAG = "LiveCloudUploadManager";
    private static final String BOUNDARY = "1a2b3c";
    public static final int ERROR_NO_FILE = -105;

    private final String domain;
    private volatile boolean canceled;

    public LiveCloudUploadManager(String domain) {
        this.domain = domain;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    public void uploadFile(final File file, String token, LiveCloudUploadConfig config, final OnUploadListener listener) {
        if (listener == null) {
            return;
        }
        if (file == null || !file.isFile()) {
            listener.onFailed(new UploadError(ERROR_NO_FILE, "file not found"));
            return;
        }
        final byte[] body;
        try {
            body = multipart(file, token);
        } catch (IOException e) {
            listener.onFailed(new UploadError(UploadConstant.DOT_READ_FILE_FAILED, String.valueOf(e.getMessage())));
            return;
        }
        LiveCloudHttpParam param = new LiveCloudHttpParam();
        HashMap<String, String> query = new HashMap<>();
        if (config != null) {
            put(query, "cid", config.getCid());
            put(query, "sid", config.getSid());
            put(query, "rid", config.getRid());
            put(query, "ver", config.getVer());
            put(query, "net", config.getNet());
            put(query, "mid", config.getMid());
            put(query, "uid", config.getUid());
        }
        put(query, "sdk_ver", LiveCloudUploadConfig.getSdkver());
        param.setParameter(query);
        final long total = file.length();
        LiveCloudUploadHttp http = new LiveCloudUploadHttp("https://" + domain + "/upload", param, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (canceled) {
                    return;
                }
                listener.onProgress(total, total);
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (canceled) {
                    return;
                }
                listener.onFailed(new UploadError(errCode, errMsg));
            }

            @Override
            public void onProgressAdd(int i) {
            }
        });
        http.upload(body);
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }

    /** The multipart body: token, key (file name) and the file. */
    static byte[] multipart(File file, String token) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(Integer.MAX_VALUE, file.length() + 1024));
        String crlf = "\r\n";
        StringBuilder head = new StringBuilder();
        head.append("--").append(BOUNDARY).append(crlf)
                .append("Content-Disposition: form-data; name=\"token\"").append(crlf).append(crlf)
                .append(token == null ? "" : token).append(crlf)
                .append("--").append(BOUNDARY).append(crlf)
                .append("Content-Disposition: form-data; name=\"key\"").append(crlf).append(crlf)
                .append(file.getName()).append(crlf)
                .append("--").append(BOUNDARY).append(crlf)
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"").append(crlf)
                .append("Content-Type: application/octet-stream").append(crlf).append(crlf);
        out.write(head.toString().getBytes("UTF-8"));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.write((crlf + "--" + BOUNDARY + "--" + crlf).getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * The statistics of one upload (or speed test): when it started, its size, session and
     * server ip; each stage's result is reported with notifyUploadData.
     */
    public static class UploadDot {
        private long startTime;
        private long totalBytes;
        private String sid = "";
        private String dip = "";

        public void start() {
            startTime = SystemClock.elapsedRealtime();
        }

        public void setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
        }

        public void setSid(String sid) {
            this.sid = sid == null ? "" : sid;
        }

        public void setDip(String dip) {
            this.dip = dip == null ? "" : dip;
        }

        /** Reports a stage (UploadConstant.StageType) with its result code, block, range and url. */
        public void notifyUploadData(int stage, int code, int blockId, long offset, long size, String url) {
            Map<String, String> params = new HashMap<>();
            params.put("stage", String.valueOf(stage));
            params.put("code", String.valueOf(code));
            params.put("block", String.valueOf(blockId));
            params.put("offset", String.valueOf(offset));
            params.put("size", String.valueOf(size));
            params.put("total", String.valueOf(totalBytes));
            params.put("cost", String.valueOf(startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime));
            params.put("sid", sid);
            params.put("dip", dip);
            params.put("url", url == null ? "" : url);
            Logger.d(TAG, "upload dot " + params);
            Stats.notifyWithJniOrAndroid("action", "upload", String.valueOf(stage), code, params);
        }
    }
}
