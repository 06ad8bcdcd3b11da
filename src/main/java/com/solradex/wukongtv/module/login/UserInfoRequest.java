/*
 * Fetches the user's profile after a quick registration succeeds and finishes the flow from the
 * reply. It closes the loading dialog, parses the user data, notifies loginCallback, opens the
 * nickname screen for new users and completes the invite. It sends no params and always returns
 * null.
 */
package com.solradex.wukongtv.module.login;

import com.media.editor.http.ApiUrls;

import android.content.Intent;
import android.text.TextUtils;

import com.gpsoft.someapp.util.widget.LoadingDialog;
import com.login.R;
import com.solradex.framework.data.GPHandlerMessage;
import com.solradex.wukongtv.account.InviteHelper;
import com.solradex.wukongtv.helper.WKTVUtils;
import com.solradex.wukongtv.module.setnickname.WKTVSetNickNameActivity;
import com.solradex.wukongtv.net.request.BaseRequest;

import org.json.JSONObject;

class UserInfoRequest extends BaseRequest {


    final SmsLoginController controller;
    @Override
    public JSONObject getParams() {
        return null;
    }

    UserInfoRequest(SmsLoginController controller){
        this.controller=controller;
    }
    @Override
    public String getUrl() {
        return ApiUrls.getBaseUrl() + "user/profile/getUserInfo";
    }

    @Override
    public GPHandlerMessage dealWithNetworkResult(int status,String data) {
        try {
            JSONObject result = null;
            // Empty data leaves result null, so status 3 then only dismisses the dialog.
            if (!TextUtils.isEmpty(data))
                result = new JSONObject(data);
            // Statuses 3, 1 and 0 each dismiss the loading dialog; any other status does nothing.
            switch (status) {
                case 3:
                    LoadingDialog.dismiss();
                    if (null != result) {

                        // Processing continues only when handleResponseError returns 0.
                        int dealRet = WKTVUtils.handleResponseError(controller.activity, result, false, false);
                        if (0 == dealRet) {
                            // getJSONObject throws when "data" is missing or is not an object; the
                            // catch below then dismisses the dialog and prints the error.
                            result = result.getJSONObject("data");
                            if (null != result) {

                                // Steps run in this order: parse data, notify loginCallback, open
                                // WKTVSetNickNameActivity when is_new_user is 1, then
                                // InviteHelper.complete, which runs for both new and returning
                                // users.
                                WKTVUtils.parseUserData(result);
                                if (null != controller.loginCallback) {
                                    controller.loginCallback.onLoggedIn();
                                }
                                int isNewUser = WKTVUtils.optIntField(result, "is_new_user");
                                if (isNewUser == 1) {
                                    Intent intent = new Intent(controller.activity, WKTVSetNickNameActivity.class);
                                    controller.activity.startActivity(intent);
                                }
                                InviteHelper.getInstance().complete();
                            }
                        }
                    }
                    break;
                case 1:
                    LoadingDialog.dismiss();
                    WKTVUtils.showErrorToast(controller.activity, WKTVUtils.LOCAL_ERROR, controller.activity.getString(R.string.str_request_failed));
                    break;
                case 0:
                    LoadingDialog.dismiss();
                    break;
            }
        } catch (Exception e) {
            LoadingDialog.dismiss();
            e.printStackTrace();
        }
        return null;
    }
}
