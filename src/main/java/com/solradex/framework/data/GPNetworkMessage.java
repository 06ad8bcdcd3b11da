/*
 * Network request that gives a URL and JSON body, and maps a CANCEL, ERROR or OK code plus
 * response text to a handler message.
 */
package com.solradex.framework.data;

import org.json.JSONObject;

public interface GPNetworkMessage {

    public final static int CANCEL = 0;

    public final static int ERROR = 1;

    public final static int OK = 3;

    public GPHandlerMessage dealWithNetworkResult(int code, String data);

    public JSONObject toJSON();

    public String getUrl();

}
