package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.callback.IResponseInfoFactory;
import com.qihoo360.accounts.api.auth.callback.RequestListener;
import com.qihoo360.accounts.api.auth.core.result.ResultInfo;
import com.qihoo360.accounts.api.auth.listener.IRpcListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/**
 * Calls an RPC method of the sign-in server (accounts /rpc/<method>) with the params and the Q/T
 * cookies; the answer is parsed into an RpcResponseInfo (or the page's own result).
 */
public class RpcRequest {
    private final ClientAuthKey key;
    private final IRpcListener rpcListener;
    private final com.qihoo360.accounts.api.auth.callback.IRpcListener simpleListener;
    private final RequestListener requestListener;

    public RpcRequest(Context context, ClientAuthKey key, IRpcListener listener) {
        this(key, listener, null, null);
    }

    public RpcRequest(Context context, ClientAuthKey key, com.qihoo360.accounts.api.auth.callback.IRpcListener listener) {
        this(key, null, listener, null);
    }

    public RpcRequest(Context context, ClientAuthKey key, RequestListener listener) {
        this(key, null, null, listener);
    }

    private RpcRequest(ClientAuthKey key, IRpcListener rpcListener,
                       com.qihoo360.accounts.api.auth.callback.IRpcListener simpleListener, RequestListener requestListener) {
        this.key = key;
        this.rpcListener = rpcListener;
        this.simpleListener = simpleListener;
        this.requestListener = requestListener;
    }

    public void request(String method, Map<String, String> params, Map<String, String> cookies,
                        Map<String, String> headers, CoreConstant.ResponseDataType type) {
        call(method, params, cookies, null, null, null);
    }

    public void request(String method, Map<String, String> params, Map<String, String> cookies,
                        Map<String, String> headers, IResponseInfoFactory factory) {
        call(method, params, cookies, factory, null, null);
    }

    /** userKey: the name of the user object in the answer (e.g. "user"). */
    public void request(String method, Map<String, String> params, Map<String, String> cookies,
                        Map<String, String> headers, IResponseInfoFactory factory, String userKey) {
        call(method, params, cookies, factory, null, null);
    }

    /** The result is the answer data's field (the whole data for "data"). */
    public void requestField(String method, Map<String, String> params, Map<String, String> cookies,
                             Map<String, String> headers, CoreConstant.ResponseDataType type, String field) {
        call(method, params, cookies, null, null, field);
    }

    public void requestWithParser(String method, Map<String, String> params, Map<String, String> cookies,
                                  Map<String, String> headers, ApiRequest.ResponseParser parser) {
        call(method, params, cookies, null, parser, null);
    }

    private void call(String method, Map<String, String> params, Map<String, String> cookies,
                      final IResponseInfoFactory factory, final ApiRequest.ResponseParser parser, final String field) {
        Calls.post(Calls.rpcPath(method), params, cookies, key, new Calls.Answer() {
            @Override
            public void onAnswer(int type, int code, String msg, JSONObject data, String raw) {
                if (type == Calls.TYPE_NETWORK) {
                    deliverError(type, code, msg, null);
                    return;
                }
                ResultInfo result;
                if (parser != null) {
                    result = parser.parseResponse(raw);
                } else {
                    RpcResponseInfo info = factory != null ? factory.create() : new RpcResponseInfo();
                    info.parse(fieldOf(raw, field));
                    result = info;
                }
                if (type != 0) {
                    deliverError(type, code, msg, result);
                } else if (result == null || (rpcListener != null || simpleListener != null) && !(result instanceof RpcResponseInfo)) {
                    deliverError(Calls.TYPE_LOCAL, Calls.ERR_BAD_DATA, "unreadable answer", null);
                } else {
                    deliverSuccess(result);
                }
            }
        });
    }

    private static JSONObject fieldOf(String raw, String field) {
        try {
            JSONObject json = new JSONObject(raw);
            if (field != null && !"data".equals(field)) {
                JSONObject data = json.optJSONObject("data");
                json.put("data", data == null ? JSONObject.NULL : data.opt(field));
            }
            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void deliverSuccess(ResultInfo result) {
        if (rpcListener != null) {
            rpcListener.onRpcSuccess((RpcResponseInfo) result);
        }
        if (simpleListener != null) {
            simpleListener.onRpcSuccess((RpcResponseInfo) result);
        }
        if (requestListener != null) {
            requestListener.onSuccess(result);
        }
    }

    private void deliverError(int type, int code, String msg, ResultInfo result) {
        if (rpcListener != null) {
            rpcListener.onRpcError(type, code, msg, result instanceof RpcResponseInfo ? (RpcResponseInfo) result : null);
        }
        if (simpleListener != null) {
            simpleListener.onRpcError(type, code, msg);
        }
        if (requestListener != null) {
            requestListener.onError(type, code, msg, result);
        }
    }
}
