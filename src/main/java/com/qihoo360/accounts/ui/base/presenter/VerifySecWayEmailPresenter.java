/*
 * Runs the email branch of security verification: sendEmailCode asks the server to mail a code to
 * the stored address, and checkSecWay sends the typed code, email type and security token for
 * checking. The sending and checking flags each block a second request while its loading dialog is
 * open. An optional Q/T credential pair from the arguments goes with both requests, but only when
 * both parts are present. SecWayResult holds the trust flag and new token read from a check
 * response.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.CommonRequest;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.core.parser.BaseResult;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.InputValidator;
import com.qihoo360.accounts.ui.base.utils.ProgressUtils;
import com.qihoo360.accounts.ui.base.view.IVerifySecWayEmailView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifySecWayEmailPresenter  extends BasePresenter<IVerifySecWayEmailView>{
	
	String email;
	String emailType;
	String secWayVt;
	private HashMap<String, String> qtParams;
	private LoadingDialog sendingDialog, checkingDialog;
	boolean sending = false, checking = false;
	
	Bundle arguments;

	@Override
	public void onCreate(Bundle arguments) {
		super.onCreate(arguments);
        this.arguments = arguments;
		email = arguments.getString("qihoo_account_verify_email");
		emailType = arguments.getString("qihoo_account_verify_email_type");
		secWayVt = arguments.getString("qihoo_account_sec_ways_vt");
		String elemQ = arguments.getString("qihoo_account_q");
		String elemT = arguments.getString("qihoo_account_t");
		// The pair is all-or-nothing; with either part empty, qtParams stays null for both
		// requests.
		if (!TextUtils.isEmpty(elemQ) && !TextUtils.isEmpty(elemT)) {
			qtParams = new HashMap<String, String>();
			qtParams.put("Q", elemQ);
			qtParams.put("T", elemT);
		}
        String topTip = arguments.getString("qihoo_account_verify_email_top_tips");
        // This is called in onCreate, so the view must already be attached.
        view.setTopTips(topTip);
	}

	/**
	 * Only email, type and top tips are written; the security token and Q/T keys read by onCreate
	 * have to be added to the bundle separately.
	 */
	public static Bundle buildArgs(String email, String emailType, String topTips) {
		Bundle bundle = new Bundle();
		bundle.putString("qihoo_account_verify_email", email);
		bundle.putString("qihoo_account_verify_email_type", emailType);
		bundle.putString("qihoo_account_verify_email_top_tips", topTips);
		return bundle;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (!TextUtils.isEmpty(email)) {
			view.setEmail(email);
		}
		view.setRetryAction(new EmailVerifyRetryAction(this));
		view.setBackAction(new EmailVerifyBackAction(this));
	}

	final void sendEmailCode() {
		ProgressUtils.hideSoftInput(activity);
		
		if (sending) {
			return;
		}
		
		// With no email, nothing is sent and the sending flag stays false.
		if (TextUtils.isEmpty(email)) {
			return;
		}
		
		sending = true;
		sendingDialog = DialogManager.getInstance().showLoadingDialog(activity, 5, sendCallback);
        final CommonRequest checkSecWayTask = new CommonRequest(activity, ClientAuthKey.getDefault(),
        		new EmailVerifyCheckCallback(VerifySecWayEmailPresenter.this));
        // The double-brace map is an anonymous HashMap subclass filled when the request is built,
        // so it carries the email and type at call time.
        checkSecWayTask.request("CommonAccount.sendEmsCode",
        		new HashMap<String, String>() {
        			{
        				put("email", email);
        				put("vtype", emailType);
        			}
        		}, qtParams);
	}

	final void hideSendingDialog() {
		DialogUtils.closeDialog(activity, sendingDialog);
	}
	
	final void checkSecWay() {
		ProgressUtils.hideSoftInput(activity);
		
		if (checking) {
			return;
		}

		final String captcha = view.getEmailCode();
		// An invalid code returns before checking is set, so the user can correct it and try
		// again.
		if (!InputValidator.checkEmailCode(activity, captcha)) {
			return;
		}
		
		checking = true;
		checkingDialog = DialogManager.getInstance().showLoadingDialog(activity, 3, checkCallback);
        final CommonRequest checkSecWayTask = new CommonRequest(activity, ClientAuthKey.getDefault(),
            	new EmailBindMobileCallback(VerifySecWayEmailPresenter.this));
        // The response goes through EmailVerifyTokenFactory rather than the default parser, and
        // the result reaches EmailBindMobileCallback.
        checkSecWayTask.requestWithParser("AccountToken.checkSecWay",
        		new HashMap<String, String>() {
        			{
        				put("vtype", emailType);
        				put("vc", captcha);
        				put("vt", secWayVt);
        			}
        		}, qtParams, null, new EmailVerifyTokenFactory(VerifySecWayEmailPresenter.this));
	}
	
	final void hideCheckingDialog() {
		DialogUtils.closeDialog(activity, checkingDialog);
	}
	
	@Override
	public void onDestroy() {
		DialogUtils.closeDialog(sendingDialog);
		DialogUtils.closeDialog(checkingDialog);
		super.onDestroy();
	}

	class SecWayResult extends BaseResult {
		
		boolean trusted;
		String vt;
		
		@Override
		public void parseResponse(JSONObject data) {
			super.parseResponse(data);
    		// With org.json, a missing istrust key reads as false and a missing vt reads as an
    		// empty string, not null.
    		trusted = data.optBoolean("istrust");
    		vt = data.optString("vt");
		}
	}

	/**
	 * Both dialog listeners are built once with this presenter and reused for every send and
	 * check.
	 */
	private final LoadingDialog.DialogListener sendCallback = new EmailVerifyDismissCallback(this);
	private final LoadingDialog.DialogListener checkCallback = new EmailVerifyDismissFlagCallback(this);
}
