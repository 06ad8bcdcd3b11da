package com.qihoo.livecloud.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one SDK request: query parameters, form (post) parameters, request headers and
 * the timeout in milliseconds.
 */
public class LiveCloudHttpParam {
    private HashMap<String, String> parameter = new HashMap<>();
    private Map<String, String> postParameter = new HashMap<>();
    private Map<String, String> requestProperty = new HashMap<>();
    private int timeout = 15000;

    public HashMap<String, String> getParameter() {
        return parameter;
    }

    public void setParameter(Map<String, String> parameter) {
        this.parameter = parameter == null ? new HashMap<String, String>() : new HashMap<>(parameter);
    }

    public Map<String, String> getPostParameter() {
        return postParameter;
    }

    public void setPostParameter(Map<String, String> postParameter) {
        this.postParameter = postParameter == null ? new HashMap<String, String>() : postParameter;
    }

    public Map<String, String> getRequestProperty() {
        return requestProperty;
    }

    public void setRequestProperty(Map<String, String> requestProperty) {
        this.requestProperty = requestProperty == null ? new HashMap<String, String>() : requestProperty;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
