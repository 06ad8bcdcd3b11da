/*
 * Checks an upload domain by form-uploading a 50 KiB zero-filled multipart body through the
 * inherited upload. On success it calls putNormalDomain for the domain, on failure putBadDomain,
 * and either way it sends a speed-test stage report. The constructor loads the cloud config and
 * registers this object as its own callback. startSpeedTestFormUpload starts the test; when given
 * a config it first starts the report, resolves the domain's IP and opens a Stats session.
 */
package com.qihoo.livecloud.upload.formupload;

import com.qihoo.livecloud.network.HttpCallBack;
import com.qihoo.livecloud.network.LiveCloudHttpParam;
import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.upload.LiveCloudUploadConfig;
import com.qihoo.livecloud.upload.config.SDKUploadControl;
import com.qihoo.livecloud.upload.core.LiveCloudUploadManager;
import com.qihoo.livecloud.upload.core.UploadConstant;
import com.qihoo.livecloud.upload.net.LiveCloudUploadHttp;
import com.qihoo.livecloud.upload.net.NetworkSpeedTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class LiveCloudNetworkSpeedTest extends LiveCloudUploadHttp
        implements HttpCallBack {
    private SDKUploadControl mUploadControl;
    private LiveCloudUploadManager.UploadDot mUploadDot;
    private String url;
    private String domainURL;
    /**
     * 51200 bytes, used both as the payload size and as the reported byte count.
     */
    private final int TESTFILESIZE = 50 * 1024;//testspeed的文件大小。

    public LiveCloudNetworkSpeedTest(String url, String domainURL, LiveCloudHttpParam params) {
        super(url, params);
        // Registers itself so this object's onSuccess and onFailed receive the upload result.
        setCallBack(this);
        this.domainURL = domainURL;
        this.url = url;
        //获取云控配置
        String config = CloudControlManager.getInstance().getConfigJson();
        mUploadControl = SDKUploadControl.fromJsonString(config);
        mUploadDot = new LiveCloudUploadManager.UploadDot();
    }

    /**
     * A null config skips the report start and the Stats session, but the upload still runs. Any
     * exception while building or sending is printed and swallowed.
     */
    public void startSpeedTestFormUpload(LiveCloudUploadConfig uploadConfig) {
        if (null != uploadConfig) {
            mUploadDot.start();
            mUploadDot.setTotalBytes(TESTFILESIZE);
            mUploadDot.setSid(uploadConfig.getSid());

            // Blocking DNS lookup on the calling thread; if lookup fails, the domain string itself
            // is reported.
            String inetIp = getInetAddress(domainURL);
            mUploadDot.setDip(inetIp);
            Map<String, String> optionMap = new HashMap<>();

            optionMap.put("module", "upload");
            optionMap.put("sdk_ver", LiveCloudUploadConfig.getSdkver());
            Stats.sessionStart(uploadConfig.getSid(), uploadConfig.getUid(),
                    uploadConfig.getCid(), uploadConfig.getNet(),
                    uploadConfig.getRid(), optionMap);
        }
        // Java zero-fills new arrays, so the payload is 51200 zero bytes.
        byte[] fileBytes = new byte[TESTFILESIZE];
        byte[] sendData = null;
        try {
            sendData = getSendData("TestSpeed", fileBytes);
            super.upload(sendData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a multipart body with boundary 1a2b3c: the opening boundary, a Content-Disposition
     * header for field "file" with the given filename, a blank line, the raw bytes, CRLF and the
     * closing boundary. Strings are encoded with the platform default charset. It returns null
     * only if a write throws.
     */
    private byte[] getSendData(String filename, byte[] fileBytes) {
        ByteArrayOutputStream bt = new ByteArrayOutputStream();
        try {
            bt.write(("--1a2b3c\r\n").getBytes());
            bt.write(("Content-Disposition: form-data; name=\"file\"; filename=\"").getBytes());
            bt.write(filename.getBytes());
            bt.write(("\"\r\n\r\n").getBytes());
            bt.write(fileBytes);
            bt.write(("\r\n").getBytes());
            bt.write(("--1a2b3c--\r\n").getBytes());
            return bt.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bt.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onProgressAdd(int i) {

    }

    @Override
    public void onSuccess(String s) {
        // Both outcomes report the form pseudo block id, zero offset and the full 51200 bytes;
        // only the result code differs.
        NetworkSpeedTest.getInstance().putNormalDomain(domainURL);
        mUploadDot.notifyUploadData(UploadConstant.StageType.ST_SPEED_TEST,
                UploadConstant.DOT_SUCCESS_CODE, UploadConstant.DOT_FINISH_FORMUPLOAD_BLOCKID,
                0, TESTFILESIZE, url);

    }

    @Override
    public void onFailed(int i, String s) {
        NetworkSpeedTest.getInstance().putBadDomain(domainURL);
        mUploadDot.notifyUploadData(UploadConstant.StageType.ST_SPEED_TEST,
                UploadConstant.DOT_UPLOAD_FAILED, UploadConstant.DOT_FINISH_FORMUPLOAD_BLOCKID,
                0, TESTFILESIZE, url);

    }

    /**
     * Returns the resolved address, or the trimmed input name when resolution throws
     * UnknownHostException.
     */
    private String getInetAddress(String domainName) {

        String ip = domainName;
        try {
            InetAddress inetAdd = InetAddress.getByName(domainName);
            ip = inetAdd.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip.trim();

    }
}
