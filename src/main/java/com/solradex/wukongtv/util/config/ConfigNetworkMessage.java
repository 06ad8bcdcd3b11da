/*
 * Builds the configuration request and turns its response into a WKTVConfig held by the owning
 * WKTVConfigManager. toJSON sends the install channel, app version, platform, OS and device
 * brand_model. dealWithNetworkResult reads each field of the "data" object, using a built-in
 * default when a key is absent, and hands the filled config to the owner. On success the listener
 * calls run in a fixed order: update or cancel, then list loaded, then complete, and only then is
 * a SaveConfigTask queued on LibTaskController, which reaches back into this message's owner to
 * persist the data.
 */
package com.solradex.wukongtv.util.config;

import android.os.Build;
import android.text.TextUtils;

import com.gpsoft.someapp.util.app.AppInfo;
import com.solradex.framework.data.GPHandlerMessage;
import com.solradex.framework.data.GPNetworkMessage;
import com.solradex.framework.enter.GPApplication;
import com.solradex.framework.util.tools.GPCheckText;
import com.solradex.manager.LibTaskController;
import com.solradex.wukongtv.data.ShareInfo;
import com.solradex.wukongtv.helper.WKTVUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ConfigNetworkMessage  
 * @Description: 处理获取服务器配置的网络请求
 *
 */
class ConfigNetworkMessage implements GPNetworkMessage {
	
	/**
	 * Sent as "__plat" in the request body and fixed for the life of this message.
	 */
	final String platform;
	/**
	 * Receives the outcome of dealWithNetworkResult: onStart, onFailed, or the success sequence.
	 */
	final WKTVConfigManager.ConfigListener callback;
	/**
	 * Config store that this message clears and refills on success; SaveConfigTask also reads this
	 * field to save the data, so it must not be null.
	 */
	final WKTVConfigManager owner; 
	
	ConfigNetworkMessage(WKTVConfigManager manager, String platform, WKTVConfigManager.ConfigListener listener) {
		this.owner = manager;
		this.platform = platform;
		this.callback = listener;
	}
	
	@Override
	public String getUrl() {
		return "https://api.streamsite.example/live/index/getconfig";
	}
	@Override
	public JSONObject toJSON() {
		
		JSONObject json = new JSONObject();

		// Every key is a non-null literal, so put is not expected to throw; if it did, the partly
		// filled object would still be returned.
		try {
			json.put("__src", GPApplication.getInstance().getChannel());
			json.put("__version", AppInfo.getVersion());
			json.put("__plat", platform);
			json.put("os", AppInfo.getOs());
			// Brand and model are joined with an underscore, so brand B and model M are sent as
			// "B_M".
			json.put("model", Build.BRAND + "_" + Build.MODEL);
		} catch (JSONException e) {
			/* It should be never reached! */
		}

		return json;
	}
	
	@Override
	public GPHandlerMessage dealWithNetworkResult(int statusCode, String text) {

		// Only status code 3 goes on to parsing; any other code is reported through onStart rather
		// than onFailed.
		if (statusCode == 3) {
			try {
				JSONObject json = new JSONObject(text);
				// "errno" and "data" are read with getString and getJSONObject, so a missing key
				// or a wrong type throws JSONException and ends in onFailed, unlike the optional
				// fields below, which are checked with has first.
				String errno = json.getString("errno");
				// errno is compared as a string; getString turns a numeric 0 in the JSON into "0",
				// so it matches too.
				if (errno.equals("0")) {
					JSONObject data = json.getJSONObject("data");
					String url = null;
					String isForce = "0";
					String md5 = null;
					String version = "";
					String description = "";
					// types stays 3 unless the update block has a numeric "t"; for example "t":"2"
					// makes it 2, while "t":"abc" leaves it at 3.
					int types = 3;
					// isNull is true both when the key is absent and when its value is JSON null,
					// so in either case url and md5 stay null, which later leads to onCancel.
					if (!data.isNull("andriod_update")) {
						JSONObject update = data.getJSONObject("andriod_update");
						if (update.has("force")) {
							isForce = update.getString("force");
						}
						if (update.has("url")) {
							url = update.getString("url");
						}
						if (update.has("md5")) {
							md5 = update.getString("md5");
						}
						if (update.has("ver")) {
							version = update.getString("ver");
						}
						if (update.has("des")) {
							description = update.getString("des");
						}
						if (update.has("t")) {
							String typeStr = update.getString("t");
							if (GPCheckText.isNumeric(update.getString("t"))) {
								types = Integer.parseInt(typeStr);
							}
						}
					}

					String pay_channel = null;
					if (data.has("pay_channel")) {
						pay_channel = data.getString("pay_channel");
					}

					int fast_pay = 0;
					if (data.has("fast_pay")) {
						String fastPayStr = data.getString("fast_pay");
						// Parsing goes through the owner's helper with fallback 0, so the value
						// that comes back is 0 when the text cannot be used.
						fast_pay = owner.parseIntOrDefault(fastPayStr, 0);
					}
					
					int showHost = 0;
					if (data.has("show_hosts")) {
						// This value is parsed with Integer.parseInt directly, so it must be a
						// decimal integer string.
						showHost = Integer.parseInt(data.getString("show_hosts"));
					}

					String key = null;
					if (data.has("key")) {
						key = data.getString("key");
					}

					long timeLeft = 0;
					Date serverTimeNow = new Date();
					// When "time" is absent, both timestamps come from the same Date in whole
					// seconds, so timeLeft comes out exactly 0.
					long time = serverTimeNow.getTime() / 1000;
					if (data.has("time")) {
						time = Long.parseLong(data.getString("time"));
					}
					// Stores the server clock minus the local clock in seconds; for example,
					// server time 1000 with local time 990 gives 10, and a local clock ahead of
					// the server gives a negative value.
					timeLeft = time - serverTimeNow.getTime() / 1000;

					String pushBaseUrl = "ps3.live.streamsite.example";
					if (data.has("push_base_url")) {
						pushBaseUrl = data.getString("push_base_url");
					}

					String pullBaseUrl = "pl3.live.streamsite.example";
					if (data.has("pull_base_url")) {
						pullBaseUrl = data.getString("pull_base_url");
					}

					String rsShare = "http://www.streamsite.example/share/share.html";
					if (data.has("share_room")) {
						rsShare = data.getString("share_room");
					}

					String hsShare = "http://www.streamsite.example/share/anthor.html";
					if (data.has("share_host")) {
						hsShare = data.getString("share_host");
					}

					String dlShare = "http://www.streamsite.example/share/download.html";
					if (data.has("share_dl")) {
						dlShare = data.getString("share_dl");
					}

					String agreement = "http://www.streamsite.example/agreement/user-register.html";
					if (data.has("agreement")) {
						agreement = data.getString("agreement");
					}

					String img_zip = null;
					if (data.has("img_zip")) {
						img_zip = data.getString("img_zip");
					}
					
					String freshInverval = null;
					if (data.has("refresh_interval")) {
						freshInverval = data.getString("refresh_interval");
					}

					String isBlack = null;
					if (data.has("is_black")) {
						isBlack = data.getString("is_black");
					}
					
					String isBlackPip = null;
					if (data.has("is_black_pip")) {
						isBlackPip = data.getString("is_black_pip");
					}
					
					String blackModelOs = "0";
					if (data.has("black_model_os")) {
						blackModelOs = data.getString("black_model_os");
					}

					String host_rec = "新秀推荐";
					if (data.has("host_rec")) {
						host_rec = data.getString("host_rec");
					}

					JSONArray boomJsonArray = null;
					// getJSONArray throws if "boom_screen" is present but not an array, which
					// sends the whole response to onFailed; when the key is absent, onListLoaded
					// receives null.
					if(data.has("boom_screen")){
						boomJsonArray = data.getJSONArray("boom_screen");
					}
					
					String streamConfig =  null;
					if(data.has("stream_config")){
						streamConfig = data.getString("stream_config");
					}
					
					String beHost = "http://m.streamsite.example/user/want-be-anchor.html";
					if(data.has("be_host")){
						beHost = data.getString("be_host");
					}
					
					String privacyAgreement = "http://m.streamsite.example/agreement/user-privacy-register.html";
					if(data.has("privacy_agreement")){
						privacyAgreement = data.getString("privacy_agreement");
					}
					
					String hostRule = "http://m.streamsite.example/agreement/anchor-rule.html";
					if(data.has("host_rule")){
						hostRule = data.getString("host_rule");
					}
					
					String showRule = "http://m.streamsite.example/agreement/user-live.html";
					if(data.has("show_rule")){
						showRule = data.getString("show_rule");
					}
					
					String signin = "http://m.streamsite.example/mobile/signin.html";
					if(data.has("signin")){
						signin = data.getString("signin");
					}
					
					String wukong_star = "0";
					if(data.has("wukong_star")){
						wukong_star = data.getString("wukong_star");
					}
					
					String wukong_living_star = "0";
					if(data.has("wukong_living_star")){
						wukong_living_star = data.getString("wukong_living_star");
					}
					
					String certification = "";
					if(data.has("certification")){
						certification = data.getString("certification");
					}
					
					//heepay的appId
					String weixin_heepay_appid = "";
					if(data.has("weixin_heepay_appid")){
						weixin_heepay_appid = data.getString("weixin_heepay_appid");
					}
					//iPay的appId
					String weixin_ipay_appid = "";
					if(data.has("weixin_ipay_appid")){
						weixin_ipay_appid = data.getString("weixin_ipay_appid");
					}
					
					String wukong_hd_title = null;
					if(data.has("wukong_hd_title")){
						wukong_hd_title = data.getString("wukong_hd_title");
					}
					
					String wukong_hd_icon = null;
					if(data.has("wukong_hdzb_icon")){
						wukong_hd_icon = data.getString("wukong_hdzb_icon");
					}
					
					String wukong_hd_link = "http://m.streamsite.example/star.html";
					if(data.has("wukong_hd_link")){
						wukong_hd_link = data.getString("wukong_hd_link");
					}
					
					String wukong_hd_refresh = "5";
					if(data.has("wukong_hd_refresh")){
						wukong_hd_refresh = data.getString("wukong_hd_refresh");
					}
					
					//一键登录标识
					String one_key_login = "0";
					if(data.has("one_key_login")){
						one_key_login = data.getString("one_key_login");
					}
					
					//签到登出URL
					String sign_in_logout_url = "http://relation.gamebox.360.cn/9/coupon/code#";
					if(data.has("check_in_logout_url")){
						sign_in_logout_url = data.getString("check_in_logout_url");
					}
					
					//找回密码的URL地址
					String findpassword = "http://i.360.cn/findpwdwap?client=app";
					if (data.has("findpassword")) {
						findpassword = data.getString("findpassword");
					}
					
					//获取悬浮窗黑名单提示语
					String black_model_tips = "请您在设置-权限管理-快剪辑-打开悬浮窗设置";
					if(data.has("black_model_tips")){
						black_model_tips = data.getString("black_model_tips");
					}
					
					String android_hostguide = "http://m.streamsite.example/agreement/anthor-use-course-Android.html";
					if(data.has("android_hostguide")){
						android_hostguide = data.getString("android_hostguide");
					}
					
					String android_hostguide_allin ="http://m.streamsite.example/agreement/anthor-use-course-Android.html";
					if(data.has("android_hostguide_allin")){
						android_hostguide_allin = data.getString("android_hostguide_allin");
					}
					
					//是否开启退出APP后的本地推送
					boolean show_local_push = false;
					if(data.has("app_quick_quit_push")){
						String pushString = data.getString("app_quick_quit_push");
						// Only the exact string "1" enables it; "true", "2" or an absent key all
						// leave it false.
						show_local_push = "1".equals(pushString);
					}
					
					//退出APP后本地推送的延迟
					long local_push_delay = 5;
					if(data.has("app_quick_quit_push_delay")){
						String delayString = data.getString("app_quick_quit_push_delay");
						// Non-numeric values such as "5s" keep the default of 5.
						if(GPCheckText.isNumeric(delayString)){
							local_push_delay = Long.parseLong(delayString);
						}
					}
					
					//是否开启悟空币
					boolean show_money = false;
					if(data.has("wukong_money")){
						String showMoney = data.getString("wukong_money");
					    show_money = "1".equals(showMoney);
					}
					
					//拉流统计时间间隔
					String pull_stat_interval = "60";
					if(data.has("pull_stat_interval")){
						pull_stat_interval = data.getString("pull_stat_interval");
					}
					
					//是否支持全民直播
					String all_live = "0";
					if(data.has("all_live")){
						all_live = data.getString("all_live");
					}
					//分享信息
					JSONObject star_share = WKTVUtils.optJsonObject(data, "star_share");
					ShareInfo shareInfo = new ShareInfo();
					// When the "star_share" block is missing, shareInfo stays a freshly
					// constructed object, and it is still passed to setStar_share below.
					if(star_share!=null){
						String desc = WKTVUtils.optString(star_share, "desc");
						shareInfo.setDesc(desc);
						
						String pic = WKTVUtils.optString(star_share, "pic");
						shareInfo.setPic(pic);
						
						String title = WKTVUtils.optString(star_share, "title");
						shareInfo.setTitle(title);
						
						String shareUrl = WKTVUtils.optString(star_share, "url");
						shareInfo.setUrl(shareUrl);
					}
					//是否支持用户商城
					boolean show_coponshop = false;
					if(data.has("wukong_coponshop")){
						String showCouponShop = data.getString("wukong_coponshop");
						show_coponshop = "1".equals(showCouponShop);
					}
					
					
					//移除所有数据
					owner.removeAllData(false);
					//实例化一个对象
					WKTVConfig config = new WKTVConfig();
					
					// isForce, version, description and types are not stored on the config; they
					// reach only the listener, through onUpdate.
					config.setUpdateUrl(url);
					config.setApkMd5(md5);
					config.setPayChannel(pay_channel);
					config.setFastPay(fast_pay);
					config.setShowHost(showHost);
					config.setKey(key);
					config.setTime(timeLeft);
					config.setPushBaseUrl(pushBaseUrl);
					config.setPullBaseUrl(pullBaseUrl);
					config.setShareRoom(rsShare);
					config.setShareHost(hsShare);
					config.setShareDownload(dlShare);
					config.setRegisterAgreement(agreement);
					config.setImg_zip(img_zip);
					config.setIsBlack(isBlack);
					config.setIsBlackPip(isBlackPip);
					config.setRefresh_interval(freshInverval);
					config.setStreamConfig(streamConfig);
					config.setHost_rec(host_rec);
					config.setBe_host(beHost);
					config.setPrivacy_agreement(privacyAgreement);
					config.setHost_rule(hostRule);
					config.setShow_rule(showRule);
					config.setSignin(signin);
					config.setWukong_star(wukong_star);
					config.setWukong_hd_icon(wukong_hd_icon);
					config.setWukong_hd_link(wukong_hd_link);
					config.setWukong_hd_title(wukong_hd_title);
					config.setWukong_hd_refresh(wukong_hd_refresh);
					config.setOne_key_login(one_key_login);
					config.setSignInLogoutUrl(sign_in_logout_url);
					config.setFindpassword(findpassword);
					config.setBlack_model_tips(black_model_tips);
					config.setBlackModelOs(blackModelOs);
					config.setShow_local_push(show_local_push);
					config.setLocal_push_delay(local_push_delay);
					config.setShow_money(show_money);
					config.setStar_share(shareInfo);
					config.setPull_stat_interval(pull_stat_interval);
					config.setShow_shop(show_coponshop);
					config.setAndroid_hostguide(android_hostguide);
					config.setAndroid_hostguide_allin(android_hostguide_allin);
					config.setWukong_living_star(wukong_living_star);
					config.setAllLive(all_live);
					config.setCertification(certification);
					config.setWeixin_heepay_appid(weixin_heepay_appid);
					config.setWeixin_ipay_appid(weixin_ipay_appid);
					
					
					JSONObject secret_config = WKTVUtils.optJsonObject(data, "secret_config");
					// The three secret_config values are set only when the block exists; otherwise
					// those fields keep whatever a new WKTVConfig starts with.
					if(secret_config!=null){
						String mainSwitch = WKTVUtils.optString(secret_config, "main_switch");
						config.setHehe(mainSwitch);
						
						String nicknameTags = WKTVUtils.optString(secret_config, "nickname_tags");
						config.setNTags(nicknameTags);
						
						String passwdTags = WKTVUtils.optString(secret_config, "passwd_tags");
						config.setPTags(passwdTags);
					}
					
					// The owner receives the new config before any listener call, so a listener
					// that reads from the manager sees the new values.
					owner.updateData(config);
					
					// An update is offered only when both url and md5 are non-empty; a missing
					// update block leaves both null and leads to onCancel.
					if (url == null || TextUtils.isEmpty(url) || md5 == null || TextUtils.isEmpty(md5)) {
						this.callback.onCancel();
					} else {
						this.callback.onUpdate(isForce, version, description, types);
					}
					// onListLoaded and onComplete run on both the update path and the cancel path;
					// saving is queued only after onComplete returns.
					this.callback.onListLoaded(boomJsonArray);
					this.callback.onComplete();
					//将数据保存到本地
					LibTaskController.run(new SaveConfigTask(this));
					
				} else {
					// A nonzero errno reports onStart, the same call used for a status other than
					// 3, and no parsed data is applied.
					this.callback.onStart();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.onFailed();
			}
		} else {
			this.callback.onStart();
		}

		// Always returns null; results travel only through the listener and the owner.
		return null;
	}

}
