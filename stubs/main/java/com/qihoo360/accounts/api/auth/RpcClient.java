package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.callback.RpcListener;
import com.qihoo360.accounts.api.auth.rpc.RpcConfig;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** Calls an RPC method for the QR sign-in page (accounts /rpc/<method>) with the account cookies. */
public class RpcClient {
    private final RpcConfig config;
    private final RpcListener listener;

    public RpcClient(Context context, RpcConfig config, RpcListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void request(String method, Map<String, String> params, Map<String, String> cookies,
                        Map<String, String> headers, CoreConstant.ResponseDataType type) {
        Calls.post(Calls.rpcPath(method), params, cookies, config, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                RpcResponse response = null;
                if (raw != null) {
                    response = new RpcResponse();
                    try {
                        response.parse(new JSONObject(raw));
                    } catch (JSONException e) {
                        response = null;
                    }
                }
                if (type == 0 && response != null) {
                    listener.onRpcSuccess(response);
                } else if (type == 0) {
                    listener.onRpcError(Calls.TYPE_LOCAL, Calls.ERR_BAD_DATA, "unreadable answer", null);
                } else {
                    listener.onRpcError(type, code, msg, response);
                }
            }
        });
    }
}
