/*
 * Sent by updatePushToken to push/apush/updateToken under the base API URL, with the controller's
 * JSON body as its params. The response is never read, because dealWithNetworkResult returns null.
 */
package com.solradex.wukongtv.module.login;

import com.media.editor.http.ApiUrls;

import com.solradex.framework.data.GPHandlerMessage;
import com.solradex.wukongtv.net.request.BaseRequest;

import org.json.JSONObject;

class UpdateTokenRequest extends BaseRequest {
    final SmsLoginController owner;
    final JSONObject body;
    @Override
    public JSONObject getParams() {
            return body;
    }

    UpdateTokenRequest(SmsLoginController owner,JSONObject body){
        this.owner=owner;
        this.body=body;
    }
    @Override
    public String getUrl() {
        return ApiUrls.getBaseUrl() + "push/apush/updateToken";
    }

    @Override
    public GPHandlerMessage dealWithNetworkResult(int status,String data) {
        return null;
    }

}
