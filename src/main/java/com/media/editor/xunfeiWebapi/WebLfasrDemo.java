/*
 * Turns an audio file into a list of WebLfasrData text segments with start and end times by
 * sending it to a remote transcription service, using one of two blocking flows. The deprecated
 * flow prepares a task, uploads the file in SLICE_SICE slices, merges them, polls progress every 5
 * s and then fetches the result. The newer flow uploads once for an order id and polls
 * getProgress_new every 1.2 s until a lattice result arrives. Both flows parse word entries into
 * segments, closing a segment at each "wp" value of "p". The volatile isCancel flag is checked in
 * every retry and poll loop; cancel() and fail() set it, and fail() also shows a single toast and
 * logs a statistics event tagged with transObjType.
 */
package com.media.editor.xunfeiWebapi;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.http.ApiUrls;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpClient2;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.LocaleUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.xunfeiWebapi.dto.ApiResultDto;
import com.media.editor.xunfeiWebapi.util.EncryptUtil;
import com.media.editor.xunfeiWebapi.util.HttpUtil;
import com.media.editor.xunfeiWebapi.util.SliceIdGenerator;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebLfasrDemo {

    private final String TAG = WebLfasrDemo.class.getSimpleName();
    /**
     * Sent as app_id on every legacy request and hashed together with ts to build signa in
     * getBaseAuthParam.
     */
    public static final String APPID = "YOUR_APP_ID";
    /**
     * Default host for the legacy endpoints, used when no server property is set.
     */
    public static final String LFASR_HOST = "https://raasr.xfyun.cn/api";
    /**
     * The host the legacy flow calls: the app server's "api" path when the system property
     * media.server.url (read as http/ApiUrls reads it) is set, else LFASR_HOST.
     */
    static String lfasrHost() {
        String server = System.getProperty(ApiUrls.PROPERTY_SERVER_URL);
        if (server == null || server.isEmpty()) {
            return LFASR_HOST;
        }
        return (server.endsWith("/") ? server : server + "/") + "api";
    }
    /**
     * Endpoint paths appended to lfasrHost(); with the default host, PREPARE gives
     * ".../api/prepare".
     */
    public static final String PREPARE = "/prepare";
    public static final String UPLOAD = "/upload";
    public static final String MERGE = "/merge";
    public static final String GET_PROGRESS = "/getProgress";
    public static final String GET_RESULT = "/getResult";
    /**
     * 10485760 = 10 * 1024 * 1024 bytes. It sizes the read buffer in uploadAudioFile and the
     * slice_num count in prepare, so the two stay consistent only while both use this constant.
     */
    public static final int SLICE_SICE = 10485760;
    /**
     * Each instance has its own flag: cancel() stops this instance's loops only, and each upload
     * entry point of this instance resets it to false.
     */
    public volatile boolean isCancel = false;
    /**
     * Set by getProgress_new to its in-flight request so that cancel() on another thread can abort
     * a blocked execute().
     */
    private Call requestTransferResultCall;
    /**
     * Sets the flag first so every loop exits at its next check, then calls
     * HttpUtil.cancelXFUpload() and cancels any pending progress call; OkHttp makes the cancelled
     * execute() throw, and getProgress_new catches that.
     */
    public  void cancel(){
        isCancel = true;
        HttpUtil.cancelXFUpload();
        if(requestTransferResultCall != null){
            requestTransferResultCall.cancel();
            requestTransferResultCall = null;
            Logger2.log("mtest","转写取消请求等待转写结果");
        }
    }
    @Deprecated
    public List<WebLfasrData> uploadAudioFile(String strFile) {
         isCancel = false;
        List<WebLfasrData> lstData = new ArrayList<>();

        String strRes = "";
        File file = new File(strFile);
        // The try-with-resources closes the stream on every return path, including the early null
        // returns.
        try (final FileInputStream is = new FileInputStream(file)) { // strFile目录存在的音频文件
            // prepareWithRetry returns null on cancel and "" after all attempts fail; isEmpty
            // treats both as failure.
            String taskId = prepareWithRetry(file);
            if (TextUtils.isEmpty(taskId)) {
                fail("transfer_error");
                return null;
            }
            // One buffer is reused for every slice, so each read overwrites the previous slice's
            // bytes after that slice has been uploaded.
            byte[] sliceBuf = new byte[SLICE_SICE];
            SliceIdGenerator sliceIdGenerator = new SliceIdGenerator();
            while (true) {
                int length = is.read(sliceBuf);
                // read returns -1 once the file is exhausted; the merge is issued only then, after
                // every slice has been sent.
                if (length <= 0) {
                    if (!mergeWithRetry(taskId)) {
                        fail("transfer_error");
                        return null;
                    }
                    break;
                }

                // A cancel here breaks without merging, and the check after the loop then returns
                // null.
                if(isCancel){
                    break;
                }
                // Trims the last slice to the bytes actually read. For a 25 MiB file, the reads
                // give 10, 10 and 5 MiB; on the third, available() is 0 and only 5242880 bytes are
                // sent, matching slice_num 3 from prepare.
                if (is.available() == 0) {
                    // 返回的是字节数组的从指定的开始索引到结束索引的字节新的字节数组副本
                    sliceBuf = Arrays.copyOfRange(sliceBuf, 0, length);
                }
                // Each slice gets a fresh id from the generator once, so retries inside
                // uploadSliceWithRetry resend the same id.
                if (!uploadSliceWithRetry(taskId, sliceIdGenerator.getNextSliceId(), sliceBuf)) {
                    fail("transfer_error");

                    return null;
                }
            }

            if(isCancel){
                return null;
            }
            // Polls with no attempt limit: it waits 5 s before each request, retries when ok is
            // nonzero and ends only on cancel, on status 9, or when an exception leaves the
            // method.
            while (true) {
                if(isCancel){
                    return null;
                }
                try {
                    Log.d("lfasr_log", "sleep a while Zzz");
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // getProgress throws RuntimeException when the response is null; the handler below
                // then calls fail() and the method returns an empty list.
                ApiResultDto taskProgress = getProgress(taskId);
                Log.d("lfasr_log", "taskProgress：" + taskProgress);
                if (taskProgress.getOk() != 0) {
                    Log.d("lfasr_log", "获取任务进度失败！");
                    continue;
                }

                // A nonzero err_no is only logged; the loop still reads status from data.
                if (taskProgress.getErr_no() != 0) {
                    Log.d("lfasr_log", "任务失败：" + JSON.toJSONString(taskProgress));
                }


                String strTaskStatus = taskProgress.getData();
                // If data has no status field, the null Integer is unboxed and throws, which also
                // reaches the RuntimeException handler.
                int nStatus = JSON.parseObject(strTaskStatus).getInteger("status");
                if (nStatus == 9) {
                    Log.d("lfasr_log", "任务完成！");
                    // getResultWithRetry returns null on cancel; isEmpty(null) is true, so the
                    // parse below returns the empty list.
                    strRes = getResultWithRetry(taskId);
                    break;
                } else {
                    Log.d("lfasr_log", "任务处理中：" + strTaskStatus);
                }
            }
            Log.d("lfasr_log", "转写结果: " + strRes);
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (RuntimeException e) {
            Logger2.log(TAG, e.toString());
            fail("transfer_error");
        }


        JSONObject valueObject;
        JSONArray wordArray;

        // The result text is a JSON array of sentences. Each sentence has a bg time and a
        // wordsResultList, and words are joined until a "p" entry closes a segment.
        try{
            if (TextUtils.isEmpty(strRes)) {
                return lstData;
            }
            JSONArray jsonArray = new JSONArray(strRes);
            for (int j = 0; j < jsonArray.length(); j++) {
                valueObject = (JSONObject) jsonArray.get(j);
                 wordArray = valueObject.optJSONArray("wordsResultList");
                if (wordArray == null) {
                    continue;
                }
                long lBg = valueObject.optLong("bg", -1);
                String strText = "";
                // These are reset per sentence, so words after the last "p" entry of a sentence
                // are never emitted.
                long start_time = -1;
                long end_time = -1;

                for (int i = 0; i < wordArray.length(); i++) {
                    JSONObject wordObj = (JSONObject) wordArray.get(i);
                    String strWp = wordObj.optString("wp", "");
                    if ("p".equals(strWp)) {
                        WebLfasrData data = new WebLfasrData();
                        data.strText = strText;
                        // Word times are scaled by 10 and offset by the sentence's bg. With bg
                        // 2000, first word bg 15 and last word ed 80, this gives lStart 2150 and
                        // lEnd 2800; a "p" with no preceding words gives -10 offsets.
                        data.lStart = lBg + 10 * start_time;
                        data.lEnd = lBg + 10 * end_time;

                        lstData.add(data);
                        start_time = -1;
                        end_time = -1;
                        strText = "";
                    } else {
                        if(start_time<0)
                            start_time = wordObj.optLong("bg", 0);
                        end_time = wordObj.optLong("ed", 0);
                        strText += wordObj.optString("wordsName", "");
                    }
                }
            }

        }catch (Exception e){
            // A malformed entry stops parsing but keeps the segments already added.
            return lstData;
        }

        return lstData;
    }

    /**
     * Builds the auth fields every request needs. ts is Unix time in seconds, and signa is the
     * HMAC-SHA1 of MD5(APPID + ts), keyed by the key the native editor keeps (editor_context.getQmeKey()). ts is read on each
     * call, so every request and every retry is signed afresh.
     */
    public Map<String, String> getBaseAuthParam(String strTaskId) throws SignatureException {
        Map<String, String> params = new HashMap<String, String>();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("app_id", APPID);
        params.put("ts", ts);

        String strSigna = EncryptUtil.MD5(APPID + ts);
        String strSigna2 = EncryptUtil.HmacSHA1Encrypt(strSigna, editor_context.getInstance().getQmeKey());

        params.put("signa", strSigna2);

        // prepare passes null because no task exists yet; every later call passes the id it
        // returned.
        if (strTaskId != null) {
            params.put("task_id", strTaskId);
        }
        return params;
    }

    /**
     * Makes up to 11 attempts (i from 10 down to 0), 500 ms apart, including a sleep after the
     * last failure. It returns the task id, "" if every attempt fails, or null on cancel.
     */
    public String prepareWithRetry(File file) {
        String strRes = "";
        for (int i = 10; i >= 0; i--) {
            if(isCancel){
                return null;
            }
            try {
                strRes = prepare(file);
            } catch (SignatureException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(strRes)) {
                break;
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return strRes;
    }

    /**
     * Asks the server to create a task. The task id is the response's data field, and the method
     * returns "" on any failure so that the retry loop tries again.
     */
    public String prepare(File file) throws SignatureException {
        Map<String, String> params = getBaseAuthParam(null);
        long lFileSize = file.length();
        params.put("file_len", lFileSize + "");
        params.put("file_name", file.getName());
        // Ceiling division: 25 MiB (26214400 bytes) gives 2 + 1 = 3 slices, 20 MiB gives exactly
        // 2, and an empty file gives 0.
        params.put("slice_num", lFileSize / SLICE_SICE + (lFileSize % SLICE_SICE == 0 ? 0 : 1) + "");
        params.put("has_participle", "true");//支持分词
        params.put("has_seperate", "true");  //支持角色分离
        String strLanguage = LocaleUtil.getLanguageCode();
        // Only language codes starting with "Hans" or "Hant" select cn, whereas getProgress_new
        // tests for a "zh" prefix on the same code.
        if(!TextUtils.isEmpty(strLanguage) && (strLanguage.startsWith("Hans") || strLanguage.startsWith("Hant"))){
            params.put("language", "cn");
        }else{
            params.put("language", "en");
        }
        String strPrepareResponse = HttpUtil.doPost(lfasrHost() + PREPARE, params);
        if (strPrepareResponse == null) {
            Log.d("lfasr_log", "预处理接口请求失败！");
            return "";
        }

        ApiResultDto result = JSON.parseObject(strPrepareResponse, ApiResultDto.class);
        String strTaskId = result.getData();
        // Both conditions are needed; ok 0 with null data is treated as failure.
        if (result.getOk() == 0 && strTaskId != null) {
            Log.d("lfasr_log", "预处理成功, taskid：" + strTaskId);
            return strTaskId;
        }

        Log.d("lfasr_log", "预处理失败！" + strPrepareResponse);
        return "";
    }

    /**
     * Up to 4 attempts, 200 ms apart, with a cancel check before each; it returns false on cancel
     * or after the last failure.
     */
    public boolean uploadSliceWithRetry(String strTaskId, String strSilceId, byte[] buffer) {
        boolean bRet = false;
        for (int i = 3; i >= 0; i--) {
            try {
                if(isCancel){
                    return false;
                }
                bRet = uploadSlice(strTaskId, strSilceId, buffer);
            } catch (SignatureException e) {
                e.printStackTrace();
            }

            if (bRet) {
                break;
            }

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * Sends one slice as a multipart post with the auth fields and slice_id. ok 0 means success; a
     * missing ok field unboxes null and throws a RuntimeException past the retry loop.
     */
    public boolean uploadSlice(String strTaskId, String strSliceId, byte[] sliceBuf) throws SignatureException {
        Map<String, String> params = getBaseAuthParam(strTaskId);
        params.put("slice_id", strSliceId);
        String res = HttpUtil.postMulti(lfasrHost() + UPLOAD, params, sliceBuf);
        if (res == null) {
            Log.d("lfasr_log", "分片上传接口请求失败！");
            return false;
        }
        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(res);
        if (obj.getInteger("ok") == 0) {
            Log.d("lfasr_log", "分片上传成功, sliceId: " + strSliceId + ", sliceLen: " + sliceBuf.length);
            return true;
        }

        Log.d("lfasr_log", "params: " + JSON.toJSONString(params));
        Log.d("lfasr_log", "分片上传失败！" + res + "|" + strTaskId);
        return false;
    }

    /**
     * Same retry pattern as uploadSliceWithRetry: up to 4 merge attempts, 200 ms apart, returning
     * false on cancel.
     */
    public boolean mergeWithRetry(String strTaskId) {
        boolean bRet = false;
        for (int i = 3; i >= 0; i--) {
            try {
                if(isCancel){
                    return false;
                }
                bRet = merge(strTaskId);
            } catch (SignatureException e) {
                e.printStackTrace();
            }

            if (bRet) {
                break;
            }

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return bRet;
    }

    /**
     * Asks the server to combine the uploaded slices of the task; success is ok 0 in the JSON
     * reply.
     */
    public boolean merge(String strTaskId) throws SignatureException {
        Map<String, String> params = getBaseAuthParam(strTaskId);
        String nRet = HttpUtil.doPost(lfasrHost() + MERGE, params);
        if (nRet == null) {
            Log.d("lfasr_log", "文件合并接口请求失败！");
            return false;
        }

        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(nRet);
        if (obj.getInteger("ok") == 0) {
            Log.d("lfasr_log", "文件合并成功, taskId: " + strTaskId);
            return true;
        }

        Log.d("lfasr_log", "文件合并失败！" + nRet);
        return false;
    }

    /**
     * Unlike the other requests, a null response throws instead of returning a sentinel, which
     * ends the legacy polling loop through its RuntimeException handler.
     */
    public ApiResultDto getProgress(String strTaskId) throws SignatureException {
        Map<String, String> params = getBaseAuthParam(strTaskId);
        String result = HttpUtil.doPost(lfasrHost() + GET_PROGRESS, params);
        if (result == null) {
            throw new RuntimeException("获取任务进度接口请求失败！");
        } else {
            ApiResultDto taskResult = JSON.parseObject(result, ApiResultDto.class);
            return taskResult;
        }
    }

    /**
     * getResult calls fail() on every failed attempt, and fail() sets isCancel. A failed attempt
     * therefore makes the next pass return null, so at most one request fails before the method
     * gives up.
     */
    public String getResultWithRetry(String strTaskId) {
        String strResult = "";
        for (int i = 3; i >= 0; i--) {
            if(isCancel){
                return null;
            }
            try {
                strResult = getResult(strTaskId);
            } catch (SignatureException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(strResult)) {
                break;
            }

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return strResult;
    }

    /**
     * Returns the data field on success. On a null response or a nonzero ok it reports a transfer
     * error through fail() and returns "".
     */
    public String getResult(String strTaskId) throws SignatureException {
        Map<String, String> params = getBaseAuthParam(strTaskId);
        String strRes = HttpUtil.doPost(lfasrHost() + GET_RESULT, params);
        if (strRes == null) {
            Log.d("lfasr_log", "获取结果接口请求失败！");
            fail("transfer_error");
            return "";
        }

        ApiResultDto ar = JSON.parseObject(strRes, ApiResultDto.class);

        if (ar.getOk() != 0) {
            Log.d("lfasr_log", "获取结果失败！" + strRes);
            fail("transfer_error");
            return "";
        }

        return ar.getData();
    }

    private void failTip(){
        // The toast is posted through ThreadUtils2 instead of being shown on the calling thread,
        // which is a blocking worker in both flows.
        ThreadUtils2.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(ResourceUtil.getStringSafe(R.string.voice_trans_fail_please_retry));
            }
        });
    }

    /**
     * Reported with every failure statistics event; callers set it before starting a transfer.
     */
    private int transObjType;

    public void setTransObjType(int transObjType){
        this.transObjType = transObjType;
    }

    private void dotTransferFail(String exceptionType){
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("type", exceptionType);
        attrs.put("transObjType", transObjType + "");
        // Records the failure kind and transObjType under one fixed event name.
        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_subtitle_fail", attrs);
    }

    /**
     * Shows the toast only if the transfer was not already cancelled, so a user cancel or a second
     * failure shows nothing new. It always sets isCancel so that all loops stop, and it always
     * logs the event.
     */
    private void fail(String exceptionType){
        if(!isCancel){
            failTip();
        }
        isCancel = true;
        dotTransferFail(exceptionType);
    }
    /**
     * 获取服务器状态
     */
    public ApiResultDto getProgress_new(String strOrderId)  {

        // Chooses cn for codes starting with "zh" and en otherwise, unlike prepare.
        String strLanguage = LocaleUtil.getLanguageCode();
        if(!TextUtils.isEmpty(strLanguage) && strLanguage.startsWith("zh")){
            strLanguage = "cn";
        }else{
            strLanguage = "en";
        }
        // For order "abc" with a zh locale, the query starts as "language=cn&ord=abc". The common
        // params are appended before signing, so the signature covers them too.
        String myquery = "language="+strLanguage+"&ord="+strOrderId;
        myquery = myquery + BaseHttp.getCommonParams();
        String signquery = HttpClient2.signUrl(myquery,BaseHttp.getSignKey());
        String getUrl = ApiUrls.PROGRESS_URL+signquery;

        Request request = new Request.Builder().header("User-agent", BaseHttp.getUserAgent()).url(getUrl).build();
        // Builds a new client for each poll, configured by HttpClient2 and given a 50 s write
        // timeout.
        OkHttpClient client = new OkHttpClient();
        HttpClient2.configure(client);
        String response = null;
        client = client.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build();
        // Stored before execute() so that cancel() can abort this blocking call from another
        // thread.
        requestTransferResultCall = client.newCall(request);
        try {

            Response resp = requestTransferResultCall.execute();

            if (resp.isSuccessful()) {
                // string() reads the whole body and closes it; the non-success branch closes the
                // response explicitly instead.
                response = resp.body().string();
                CourseLogger.log("lfasr_trace","1972w-HttpUtil-getProgress_new-response_str->"+response);
            } else {
                resp.close();
                response = null;
            }

        } catch (Exception e) {
            CourseLogger.log("lfasr_trace","1972w-HttpUtil-postMulti-Exception->"+e.getMessage());
            e.printStackTrace();
        }
        ApiResultDto taskResult = null;
        // A parse that throws returns null, and a null result makes uploadAudioFile_new stop
        // polling and return null.
        try {
            taskResult = JSON.parseObject(response, ApiResultDto.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskResult;


    }

    //讯飞语音转写新接口调用：
    public List<WebLfasrData> uploadAudioFile_new(String strFile){
        // Returns null when the upload gives no response or a nonzero errno, on cancel, on err_no
        // 100085, when a progress request yields null, and when no lattice was parsed.
        List<WebLfasrData> lstData = new ArrayList<>();
        //上传音频文件
        CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-01-strPath->"+strFile);

        // The flag is reset here, so a cancel() issued before this line has no effect on this run.
        isCancel = false;
        String filename = strFile;
        String strOrderId = "";
        JSONArray latticeJSONArray = null;
        try{
            //HttpUtil内部提供上传方法
            String strRes = HttpUtil.postMulti(new File(filename));
            Logger2.log("mtest", " strRes : " + strRes);
            CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-strRes->"+strRes);
            if(TextUtils.isEmpty(strRes)){
                Logger2.log("mtest", " strRes is 空 退出上传语音");
                return null;
            }
            //上传成功后就会有订单orderid生成，如果失败errno就不为0
            JSONObject jsonObject = new JSONObject(strRes);
            // optInt returns 0 when errno is missing. A reply without data then throws on
            // getJSONObject, the outer handler catches it, and the null lattice makes the method
            // return null.
            int errorCode = jsonObject.optInt("errno");
            if (errorCode == 0){
                JSONObject content = jsonObject.getJSONObject("data");
                strOrderId = content.optString("orderid");
            }
            CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-errno->"+errorCode+"-oid->"+strOrderId);
            //上传成功则不停的轮询获取结果
            if(isCancel || errorCode != 0){
                return null;
            }
            Logger2.log("mtest", "转写轮询获取任务结果");
            int i=0;
            // No attempt limit: the counter is only logged, and the loop ends only by cancel, a
            // null progress result, err_no 100085, or status 4 with a non-empty orderResult.
            while(true) {
                i++;
                if(isCancel){
                    Logger2.log("mtest", "取消转写轮询获取任务结果");
                    return null;
                }
                CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire->"+i);
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ApiResultDto taskProgress = getProgress_new(strOrderId);
                if(taskProgress==null)
                    return null;
                /**
                 * taskProgress来自接口getProgress_new,这里判断获取的结果集是如何封装成JSONObject的，然后取出数据项
                 *
                 */
                CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-taskProgress->"+taskProgress+"-taskProgress.getOk()->"+taskProgress.getOk());
                Logger2.log("mtest", "转写轮询获取任务结果");
                // A nonzero ok skips this pass and polls again after the next sleep.
                if (taskProgress.getOk() != 0) {
                    CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-获取任务进度失败->");

                    continue;
                }
                // err_no 100099 and 100088 are only logged, and polling goes on to read data.
                if(taskProgress.getErr_no() == 100099){
                    CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-查询中->");
                }else if(taskProgress.getErr_no() == 100088){
                    CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-语音未识别->");
                }else if(taskProgress.getErr_no() == 100085){
                    CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-识别失败->");
                    return null;
                }
                int errorno = taskProgress.getErr_no();
                String strOrderResult = "";
                String strTaskStatus = taskProgress.getData();
                // Errors in this block, such as a missing content field or an orderResult that is
                // not JSON, are logged and polling continues.
                try {
                    if(strTaskStatus == null || strTaskStatus.equals("")){
                        CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-任务处理中taskStatus->"+strTaskStatus);
                        continue;
                    }

                    JSONObject taskObj = new JSONObject(strTaskStatus);

                    int nStatus = taskObj.getJSONObject("content").getJSONObject("orderInfo").optInt("status");
                    // optString returns "" when orderResult is missing, so the next line throws
                    // and the pass is retried.
                    strOrderResult = taskObj.getJSONObject("content").optString("orderResult");
                    JSONObject resultObject = new JSONObject(strOrderResult);
                    // The lattice is stored on every pass that parses, before the status check, so
                    // the value used below comes from the pass that ended the loop.
                    latticeJSONArray = resultObject.getJSONArray("lattice");
                    CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-status->"+nStatus
                            +"-orderResult->"+strOrderResult
                            +"-latticeJSONArray.length()->"+latticeJSONArray.length());
                    if (nStatus == 4 && strOrderResult!=null && strOrderResult.length()>0) {
                        CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-任务完成->");
                        break;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-Exception-21->"+e.getMessage());
                }
                CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-inquire-任务处理中taskStatus->"+strTaskStatus);

            }

        }catch(Exception e) {
            e.printStackTrace();
            CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-Exception-22->"+e.getMessage());
        }

        // Still null when the upload reply had no data, or when an exception left the loop before
        // any lattice was parsed.
        if(null==latticeJSONArray) return null;

        //解析转写结果，由于这里是讯飞转写新接口获取的数据，和之前有些不一样，所以这里解析的方式和前面会有些不同
        try{

            // Walks lattice, then json_1best, st, rt, ws and cw. Times are st.bg plus 10 times the
            // word's wb or we; with bg 3000, a first word wb 20 and a "p" word we 150, this gives
            // lStart 3200 and lEnd 4500.
            JSONArray rtValueArray1;

            long start_time = -1;
            long end_time = -1;
            long setStrStarttime = -1;
            // The buffer and setStrStarttime live outside the lattice loop, so text left after the
            // last "p" of one entry joins the next entry's text and keeps the earlier start time.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < latticeJSONArray.length(); i++) {
                String json_1best = ((JSONObject)latticeJSONArray.get(i)).optString("json_1best");
                //获取json_1best的解析得到st的json，据此读取出“bg”代表的时间
                JSONObject stJSONObject = new JSONObject(json_1best).optJSONObject("st");
                start_time = stJSONObject.optLong("bg");
                end_time = stJSONObject.optLong("ed");
                CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-startTime->"+start_time
                        +"-endTime->"+end_time);
                //获取st里面的rt(rtJSONArray),rt为一个JSONArray
                JSONArray rtJSONArray = stJSONObject.getJSONArray("rt");
                if(rtJSONArray == null)
                    continue;
                for(int j=0; j<rtJSONArray.length(); j++) {
                    rtValueArray1 = ((JSONObject) rtJSONArray.get(j)).getJSONArray("ws");
                    //rt里面有ws(wordsJSONArray)，wordsJSONArray这个JSONArray才是放一个一个的JSONObject解析出来的文字word
                    for (int k = 0; k < rtValueArray1.length(); k++) {
                        JSONObject rtValueObject1 = (JSONObject) rtValueArray1.get(k);
                        long startTime_word = rtValueObject1.optLong("wb");
                        long endTime_word = rtValueObject1.optLong("we");
                        CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-startTime_word->"+startTime_word+"-endTime_word->"+endTime_word);
                        //获取ws里cw的JSONArray,为一个JSONArray
                        JSONArray cwJSONArray = rtValueObject1.getJSONArray("cw");
                        for (int l = 0; l < cwJSONArray.length(); l++) {
                            JSONObject cwValueObject1 = (JSONObject) cwJSONArray.get(l);
                            Object strWp = cwValueObject1.opt("wp");
                            if ("p".equals(strWp)) {
                                WebLfasrData data = new WebLfasrData();
                                data.strText = stringBuffer.toString();
                                data.lStart = setStrStarttime;
                                data.lEnd = start_time + 10*endTime_word;
                                //添加到list集合里
                                lstData.add(data);
                                stringBuffer = new StringBuffer();
                            } else {
                                // The start time is taken only when the buffer is empty, that is,
                                // at the first word after a "p" or at the very beginning.
                                if (stringBuffer.length() <= 0) {
                                    setStrStarttime = start_time + 10 * startTime_word;
                                }
                                stringBuffer.append(cwValueObject1.optString("w", ""));
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-Exception-31->"+e.toString());
            e.printStackTrace();
        }
        // Logs each segment; text after the final "p" is not in the list.
        for (WebLfasrData data : lstData) {
            CourseLogger.log("lfasr_trace","1972w-WebLfasrDemo-uploadAudioFile_new-lStart->"+data.lStart+"-lEnd->"+data.lEnd+"-strText->"+data.strText);
        }
        // May be empty if the lattice held no "p" entries or the first entry failed to parse.
        return lstData;
    }
}
