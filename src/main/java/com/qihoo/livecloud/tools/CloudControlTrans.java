/*
 * Parses the "common" object of the cloud-control JSON into public int fields, starting from
 * defaults. fromJsonString returns the defaults when the input is empty, common is missing, or
 * common.enable is 0. Otherwise each recognized key overwrites its field, and unknown keys are
 * counted and logged. toString lists the eleven fields, and getVarCount counts them through the
 * '=' signs in that text.
 */
package com.qihoo.livecloud.tools;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudControlTrans {

    static final String TAG = "NewCloudControl";

    /**
     * 控制dns cache的enable
     * 0为不缓存，每次都使用系统接口获取ip
     * 1为缓存
     * 2为预先获取ip，但不立即缓存
     */
    public int dns_cache_enable = 1;
    /** dns cache的超时时间 */
    public int dns_cache_seconds = 5 * 60 * 1000;
    /** 校准时间的阈值 */
    public int time_adjust_threshold = 200;
    /** 配置：不进行状态信息的收集和上传 */
    public int no_stats_upload = 1;
    /**
     * 配置：是否上传dump文件，默认关闭
     * 0关闭 1打开
     */
    @Deprecated
    public int upload_dump = 0;
    /** 配置：写文件日志 0关闭 1打开 */
    public int write_file_log = 0;
    /** 配置：java crash 是否上传， 0关闭 1打开 */
    public int upload_java_crash = 0;
    /** 配置：c crash 是否上传，0关闭 1打开 */
    public int upload_c_crash = 0;
    /** 配置：鉴权失败，重连一次 0不生效 1生效 */
    public int enable_authenticate = 0;
    /** 配置：鉴权重连的间隔时间 单位：秒 */
    public int authenticate_delay = 120;
    /** 配置：云控总开关 1打开 0关闭 */
    public int enable = 1;

    /**
     * A JSONException from a value that is not an int stops the loop but still returns the object,
     * keeping the keys already applied.
     */
    public static CloudControlTrans fromJsonString(String json) {
        CloudControlTrans trans = new CloudControlTrans();
        if(TextUtils.isEmpty(json))
            return trans;
        try
        {
            JSONObject object = new JSONObject(json);
            // When common.enable is 0, the object comes back with every default, including enable
            // still 1.
            JSONObject comm = object.optJSONObject("common");
            if(comm != null){
                //先检测enable，如果为0，就不往下面执行进行赋值了。
                if(comm.has("enable") && comm.getInt("enable") == 0){
                    Logger.i(TAG, "CloudControlTrans enable = 0 return " + trans.toString());
                    return trans;
                }
                // JSONObject key order is unspecified, so with a bad value, which keys were
                // applied before the failure can vary.
                @SuppressWarnings("unchecked")
                Iterator<String> keys = comm.keys();
                // These counters feed only the summary log line.
                int nCount = 0;
                int nMatch = 0;
                int nNotMatch = 0;
                while (keys.hasNext()){
                    String key = keys.next();
                    nCount ++;
                    if(key.equals("use_dns_cache")){      //0不缓存，1缓存, 2预先获取但 不立即缓存
                        // getInt accepts numbers and numeric strings; anything else throws
                        // JSONException.
                        trans.dns_cache_enable = comm.getInt(key);
                    } else if (key.equals("dns_cache_timeout")){
                        // Copied without unit conversion; the default here is 5*60*1000 = 300000.
                        trans.dns_cache_seconds = comm.getInt(key);
                    } else if (key.equals("time_adjust_threshold")){
                        trans.time_adjust_threshold = comm.getInt(key);
                    } else if(key.equals("no_stats_upload")){ // 不能进行状态信息上传
                        trans.no_stats_upload = comm.getInt(key);
                    } else if(key.equals("upload_dump")){ // 是否上传dump文件
                        trans.upload_dump = comm.getInt(key);
                    } else if(key.equals("upload_java_crash")){ // java crash 是否需要
                        trans.upload_java_crash = comm.getInt(key);
                    }  else if(key.equals("upload_c_crash")){ // c crash 是否需要
                        trans.upload_c_crash = comm.getInt(key);
                    }  else if(key.equals("write_file_log")){ // 写文件日志
                        trans.write_file_log = comm.getInt(key);
                    } else if(key.equals("enable_authenticate")){ // 鉴权失败，重连一次
                        trans.enable_authenticate = comm.getInt(key);
                    } else if(key.equals("authenticate_delay")){ // 鉴权失败，重连一次间隔时间
                        trans.authenticate_delay = comm.getInt(key);
                    } else if(key.equals("enable")) { // 云控总开关
                        trans.enable = comm.getInt(key);
                    } else {
                        Logger.v(TAG, "not match key =  " + key);
                        nNotMatch ++;
                        // continue skips the nMatch increment, so unknown keys count only as not
                        // matched.
                        continue;
                    }
                    nMatch++;
                }

                Logger.v(TAG, "comm json all obj count " + nCount + " var count " + trans.getVarCount() + " match count " + nMatch
                        + " not match count " + nNotMatch);
                Logger.v(TAG, trans.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trans;
    }

    @Override
    public String toString()
    {
        // getVarCount relies on exactly one '=' per field in this text, so new fields must be
        // appended the same way.
        final StringBuffer sb = new StringBuffer("CloudControlTrans{");
        sb.append("dns_cache_enable=").append(dns_cache_enable);
        sb.append(", dns_cache_seconds=").append(dns_cache_seconds);
        sb.append(", time_adjust_threshold=").append(time_adjust_threshold);
        sb.append(", no_stats_upload=").append(no_stats_upload);
        sb.append(", upload_dump=").append(upload_dump);
        sb.append(", write_file_log=").append(write_file_log);
        sb.append(", upload_java_crash=").append(upload_java_crash);
        sb.append(", upload_c_crash=").append(upload_c_crash);
        sb.append(", enable_authenticate=").append(enable_authenticate);
        sb.append(", authenticate_delay=").append(authenticate_delay);
        sb.append(", enable=").append(enable);
        sb.append('}');
        return sb.toString();
    }

    /**
     * With the eleven fields above, the result is 11; any exception leaves the count reached so
     * far.
     */
    public int getVarCount(){
        int result = 0;
        try
        {
            String text = toString();
            Pattern p = Pattern.compile("=");
            Matcher m = p.matcher(text);
            while (m.find()){
                result ++;
            }

        } catch (Throwable e){
        }

        return result;
    }

}
