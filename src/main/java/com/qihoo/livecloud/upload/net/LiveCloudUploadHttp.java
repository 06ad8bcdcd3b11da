/*
 * Builds request URLs for upload HTTP calls by overriding how the base LiveCloudHttp client
 * attaches its parameters: the whole parameter map is joined, URL-encoded once, and sent as a
 * single client_log query value instead of one query pair per parameter. The constructors only
 * forward to the base class.
 */
package com.qihoo.livecloud.upload.net;

import com.qihoo.livecloud.network.HttpByteCallBack;
import com.qihoo.livecloud.network.HttpCallBack;
import com.qihoo.livecloud.network.LiveCloudHttp;
import com.qihoo.livecloud.network.LiveCloudHttpParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class LiveCloudUploadHttp extends LiveCloudHttp {

    private final static String CLIENT_LOG_FOR_360YUNPAN = "client_log=";

    public LiveCloudUploadHttp(String domain) {
        super(domain);
    }

    public LiveCloudUploadHttp(String domain, LiveCloudHttpParam param) {
        super(domain, param);
    }

    public LiveCloudUploadHttp(String domain, LiveCloudHttpParam param, HttpCallBack back) {
        super(domain, param, back);
    }

    public LiveCloudUploadHttp(String domain, LiveCloudHttpParam param, HttpCallBack back, HttpByteCallBack byteBack) {
        super(domain, param, back, byteBack);
    }

    /**
     * Example: parameters {a=1, b=2} on host/path join to a=1&b=2, encode to a%3D1%26b%3D2 and
     * give host/path?client_log=a%3D1%26b%3D2; pair order follows HashMap iteration, not
     * insertion. A null or empty map returns the URL unchanged.
     */
    @Override
    protected String addParameterForUrl(String paramUrl) {
        String url = paramUrl;

        HashMap<String, String> parame = mParam.getParameter();
        if (parame != null && parame.size() > 0) {

            StringBuilder getParam = new StringBuilder();

            Iterator<Entry<String, String>> it = parame.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                String k = entry.getKey();
                String v = entry.getValue();
                getParam.append(k).append("=").append(v).append("&");
            }
            // Drops the trailing ampersand; the map has at least one entry, so the builder is
            // never empty here.
            getParam.delete(getParam.length() - 1, getParam.length());
            String req = getParam.toString();
            try {
                // If UTF-8 encoding fails, req keeps the unencoded joined string.
                req = URLEncoder.encode(getParam.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // all parameters are sent encoded as a single client_log value
            if (paramUrl.indexOf("?") > 0) {
                // indexOf > 0 means the URL already carries a query, so client_log is appended
                // with & rather than ?.
                url = paramUrl + "&" + CLIENT_LOG_FOR_360YUNPAN + req;
            } else {
                url = paramUrl + "?" + CLIENT_LOG_FOR_360YUNPAN + req;
            }
        }
        return url;
    }
}
