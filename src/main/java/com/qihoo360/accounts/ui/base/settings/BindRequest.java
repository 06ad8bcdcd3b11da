package com.qihoo360.accounts.ui.base.settings;

import android.content.Context;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.RpcRequest;
import com.qihoo360.accounts.api.auth.callback.IRpcListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponse;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponseInfo;

import java.util.Map;

/**
 * Binds a third-party account (platform, access token, open id) to the signed-in 360 account,
 * named by its Q and T cookies (CommonAccount.bindThirdAccount).
 */
public class BindRequest {

    public interface Listener {
        void onStart();

        void onSuccess();

        void onError(int errorType, int errorCode, String errorMessage, RpcResponse response);
    }

    private final Context context;
    private final Listener listener;

    public BindRequest(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void bind(Map<String, String> params, Map<String, String> cookies) {
        listener.onStart();
        new RpcRequest(context, ClientAuthKey.getDefault(), new IRpcListener() {
            @Override
            public void onRpcSuccess(RpcResponseInfo info) {
                listener.onSuccess();
            }

            @Override
            public void onRpcError(int errorType, int errorCode, String errorMessage) {
                listener.onError(errorType, errorCode, errorMessage, null);
            }
        }).request("CommonAccount.bindThirdAccount", params, cookies, null, CoreConstant.ResponseDataType.RESPONSE_STRING);
    }
}
