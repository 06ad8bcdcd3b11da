/*
 * Login reply with a code, message and nested profile; isExist accepts it only if code is 0, msg
 * equals "success" exactly and the profile is present.
 */
package com.solradex.wukongtv.data;

import android.text.TextUtils;

/**
 * 快视频登录信息
 */
public class LoginInfoKuaiVideo {
    public int code;  //返回码 0正常 其他为错误
    public String msg;

    public KuaiVideoInfo data;

    public boolean isExist() {
        boolean b = code == 0 && TextUtils.equals(msg, "success");
        return b && data != null && data.isExist();
    }

    public class KuaiVideoInfo {
        public String desc;
        public int fans_total;
        public int follow;
        public int follow_total;
        public boolean ismodify;
        public String login_qid;
        public String qid;
        public String user_image;
        public String user_name;

        public boolean isExist() {
            // A null or empty user_name or user_image rejects the profile; other fields are not
            // checked.
            if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(user_image)) {
                return false;
            }
            return true;
        }
    }

}
