/*
 * Holds upload tuning settings with built-in defaults and builds an instance from a cloud-config
 * JSON string. fromJsonString reads the "upload" object and copies each recognised key into a
 * fresh instance, counting and logging matched and unknown keys. It then swaps in the static
 * defaultDomain when the JSON gave no usable domain. The getters expose the values, some reshaped:
 * retries plus one, flags as booleans, the host list split into an array.
 */
package com.qihoo.livecloud.upload.config;

import android.text.TextUtils;

import com.qihoo.livecloud.upload.utils.UploadLogger;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUploadControl {
    static final String TAG = "NewCloudControl";
    public int enable = 1; //使用竞速，默认是使用
    public int maxTime = 20; //最大链接时间
    public int maxRetry = 3; // 最多重试几次
    public int queueNum = 3; // 同时多少线程
    public int fileSizeThreshhold = 1 * 1024;    //使用form发送的阈值文件大小
    /**
     * Static and shared by every instance; fromJsonString uses it only when the JSON supplied no
     * usable "domain" and this value is non-empty.
     */
    public static String defaultDomain = "";
    /**
     * Comma-separated host list, split by getCandidateNames.
     */
    public String candidateNames = "upload.host.example";
    public int useHttps = 0; //= 1  使用https  ＝0 不使用
    public int enableSpeedTest = 0;
    public int speedEnable = 1;
    public int speedMax = 0;

    public int getMaxTime() {
        return maxTime;
    }

    public int getMaxRetry() {
        // Returns one more than the configured count, so the default 3 yields 4.
        return maxRetry + 1;
    }

    public int getQueueNum() {
        return queueNum;
    }

    public int getFileSizeThreshhold() {
        return fileSizeThreshhold;
    }


    public void setCandidateNames(final String candidateNames) {
        this.candidateNames = candidateNames;
    }

    /**
     * Returns null for a null or empty list. Otherwise it splits on commas without trimming, so
     * "a, b" gives "a" and " b", while trailing empty entries are dropped.
     */
    public String[] getCandidateNames() {
        if (TextUtils.isEmpty(this.candidateNames)) {
            return null;
        }
        return candidateNames.split(",");
    }

    public boolean getEnableSpeedTest() {
        return enableSpeedTest > 0;
    }

    public boolean getSpeedEnable() {
        return speedEnable > 0;
    }

    public int getSpeedMax() {
        return speedMax;
    }

    public int getUseHttps() {
        return useHttps;
    }

    /**
     * Always returns a new instance. Null or empty input, "enable" set to 0, or a parse error
     * leave the defaults in place. A JSONException thrown partway through the loop keeps the
     * fields already assigned.
     */
    public static SDKUploadControl fromJsonString(final String json) {
        final SDKUploadControl control = new SDKUploadControl();
        boolean hasDomain = false;
        if (!TextUtils.isEmpty(json)) {

            // Breaking out of this label skips the rest of the parse but still reaches the domain
            // fallback below.
            parse:
            try {
                final JSONObject baseJo = new JSONObject(json);
                final JSONObject obj = baseJo.getJSONObject("upload");
                if (obj == null) {
                    break parse;
                }
                // A disabled config returns all defaults without reading any other key.
                if (obj.has("enable") && obj.getInt("enable") == 0) {
                    UploadLogger.v(TAG, "SDKUploadControl enable = 0 return " + control.toString());
                    break parse;
                }

                final Iterator<String> it = obj.keys();
                String key;
                int count = 0;
                int matchCount = 0;
                int notMatchCount = 0;
                // Unknown keys are counted, logged and skipped with continue, so matchCount counts
                // only recognised keys. A recognised key with a non-integer value throws, which
                // ends the loop.
                while (it.hasNext()) {
                    key = it.next();

                    ++count;
                    if (key.equals("domain")) {
                        String domainJson = obj.getString(key);
                        // The string "null" in any case counts as absent, so the defaultDomain
                        // fallback can still apply.
                        if (!TextUtils.isEmpty(domainJson) && !domainJson.equalsIgnoreCase("null")) {
                            hasDomain = true;
                            control.candidateNames = domainJson;
                        }
                    } else if (key.equals("upload_size_threshhold")) {
                        control.fileSizeThreshhold = obj.getInt(key);
                    } else if (key.equals("threads")) {
                        control.queueNum = obj.getInt(key);
                    } else if (key.equals("upload_max_retry")) {
                        control.maxRetry = obj.getInt(key);
                    } else if (key.equals("upload_max_time")) {
                        control.maxTime = obj.getInt(key);
                    } else if (key.equals("use_https")) {
                        control.useHttps = obj.getInt(key);
                    } else if (key.equals("enable")) {
                        control.enable = obj.getInt(key);
                    } else if (key.equals("enable_speed_test")) {
                        control.enableSpeedTest = obj.getInt(key);
                    } else if (key.equals("speed_max")) {             // bit
                        // The value is in bits and integer division turns it into bytes: 1000
                        // becomes 125, and 7 becomes 0.
                        control.speedMax = obj.getInt(key) / 8;       // - > byte
                    } else if (key.equals("speed_enable")) {
                        control.speedEnable = obj.getInt(key);
                    } else {
                        ++notMatchCount;
                        UploadLogger.v(TAG, "upload json not match key =  " + key);
                        continue;
                    }
                    ++matchCount;
                }
                UploadLogger.v(TAG, "upload json all obj count  " + count + " var count " + control.getVarCount() + " match count " + matchCount + " not match count " + notMatchCount);
                UploadLogger.v(TAG, control.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Replaces the built-in host list only when no domain was accepted and defaultDomain is
        // non-empty; otherwise candidateNames keeps its current value.
        if (!hasDomain && !TextUtils.isEmpty(defaultDomain)) {
            control.candidateNames = defaultDomain;
        }
        return control;
    }


    @Override
    public String toString() {
        return "SDKUploadControl{" +
                "enable=" + enable +
                ", maxTime=" + maxTime +
                ", maxRetry=" + maxRetry +
                ", queueNum=" + queueNum +
                ", fileSizeThreshhold=" + fileSizeThreshhold +
                ", candidateNames='" + candidateNames + '\'' +
                ", useHttps=" + useHttps +
                ", enableSpeedTest=" + enableSpeedTest +
                ", speedMax=" + speedMax +
                '}';
    }

    /**
     * Counts '=' characters in toString output, which gives one per printed field (nine), plus any
     * '=' inside candidateNames. Any Throwable yields 0.
     */
    public int getVarCount() {
        try {
            String toStr = toString();
            Matcher mAt = Pattern.compile("=").matcher(toStr);
            int count = 0;
            while (mAt.find()) {
                count++;
            }
            return count;
        } catch (Throwable t) {

        }

        return 0;
    }
}
