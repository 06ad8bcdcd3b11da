package com.solradex.wukongtv.net.request;

import com.media.editor.MediaApplication;
import com.solradex.framework.data.GPNetworkMessage;
import com.solradex.framework.util.tools.Utils;
import com.solradex.wukongtv.account.AccountManager;

import org.json.JSONObject;

/**
 * A request of the app server sent through GPNetwork: the subclass gives the URL, its own
 * parameters (getParams, may be null) and handles the answer; every request also carries the
 * device id (m2) and the access token of the signed-in user.
 */
public abstract class BaseRequest implements GPNetworkMessage {

    public abstract JSONObject getParams();

    @Override
    public JSONObject toJSON() {
        JSONObject json = getParams();
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("m2", Utils.getM2(MediaApplication.getAppContext()));
            String token = AccountManager.getInstance(MediaApplication.getAppContext()).getAccessToken();
            if (token != null && !token.isEmpty()) {
                json.put("token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
