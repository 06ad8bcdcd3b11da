/*
 * Builds upload tokens of the form bakey:md5:entry, where entry is the URL-safe Base64 of a JSON
 * policy and md5 is the MD5 of entry followed by sekey. getFormToken uses a policy for a single
 * form upload, and getBlockToken adds the file size and a parallel count.
 */
package com.qihoo.livecloud.upload.utils;

import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.URLSafeBase64;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtil {

    /**
     * Only the file name, not its path, goes into the policy's object field.
     */
    public static String getFormToken(File filePath, String bucket, String bakey, String sekey){
        String formString = UploadUtil.formToken(filePath.getName(), bucket);
        String entry = URLSafeBase64.encodeToString(formString);

        String md5 = MD5.encryptMD5(entry + sekey);

        StringBuilder sb = new StringBuilder();
        sb.append(bakey).append(":");
        sb.append(md5).append(":");
        sb.append(entry);

        return  sb.toString();
    }

    public static String getBlockToken(File filePath, String bucket, int parallel, String bakey, String sekey){
        String blockString = blockToken(filePath, bucket, parallel);
        String entry = URLSafeBase64.encodeToString(blockString);

        String md5 = MD5.encryptMD5(entry + sekey);

        StringBuilder sb = new StringBuilder();
        sb.append(bakey).append(":");
        sb.append(md5).append(":");
        sb.append(entry);

        return  sb.toString();
    }


    /**
     * 建立表单形式序列化的token
     *
     * @return 返回序列化的字符串
     */
    private static String formToken(String object, String bucket) {
        // deadline is set 3600000 ms (one hour) after creation. On JSONException an empty string
        // is returned, and the callers still encode and sign it.
        JSONObject object1 = new JSONObject();
        try {
            object1.put("bucket", bucket);
            object1.put("object", object);
            object1.put("deadline", System.currentTimeMillis() + 3600000);
            object1.put("insertOnly", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return object1.toString();
    }


    /**
     * 建立将并行度转成参数再序列化的token
     *
     * @param parallel 并行度
     * @return 返回序列化的token
     */
    private static String blockToken(File filePath, String bucket, int parallel) {
        JSONObject object1 = new JSONObject();
        try {
            // fsize is read from the file when the token is built, so the file must be complete by
            // then; File.length gives 0 for a missing file.
            object1.putOpt("bucket", bucket).putOpt("object", filePath.getName()).putOpt("fsize",
                    filePath.length()).putOpt("parallel",
                    parallel).putOpt("insertOnly", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return object1.toString();
    }
}
