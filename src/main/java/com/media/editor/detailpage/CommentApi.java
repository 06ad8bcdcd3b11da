/*
 * Builds the comment service requests: query strings for hot comments, paged lists, lists by id,
 * replies, likes and counts, plus signed form posts for new comments and replies. Every method
 * picks the host through baseUrl(), sends FileNameHelper.md5 of the page key rather than the key
 * itself, and hands the request to HttpClient2 with a CommentEnvelopeCallback built around the
 * caller's CommentCallback. The two post methods also read the login uid and the Q and T values
 * from AccountManager for the cookie header and the signature. No method returns anything; results
 * arrive only through the callback.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.http.ApiUrls;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpClient2;
import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.FileNameHelper;
import com.solradex.wukongtv.account.AccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.FormBody;

/**
 * 评论 URL Api
 */
public class CommentApi {
	private static final String TAG = "CommentUrlUtils";
	private static final String CLIENT_ID = "YOUR_CLIENT_ID";
	private static final String BASE_URL = "https://comments.example/";

	/** The comment host; a media.server.url override (a test server) serves the comments too. */
	private static String baseUrl() {
		String override = System.getProperty(ApiUrls.PROPERTY_SERVER_URL);
		// The override is only tested for being non-empty, and ApiUrls.getBaseUrl() then supplies
		// the host. Paths such as "comment/hot?" are appended with no separator, so whichever host
		// is returned must end in '/', as BASE_URL does.
		return TextUtils.isEmpty(override) ? BASE_URL : ApiUrls.getBaseUrl();
	}

	/**
	 * 获取热评评论
	 * 
	 * @param callback
	 *            http callback
	 */
	public static void getHotComments(String mUrl, String pageKey, CommentCallback callback) {

		StringBuilder stringBuilder = new StringBuilder(baseUrl()).append("comment/hot?");
		stringBuilder.append("client_id").append('=').append(CLIENT_ID).append('&');
		// mUrl is percent-encoded with the single-argument URLEncoder.encode, which uses the
		// platform default charset.
		stringBuilder.append("url").append('=').append(URLEncoder.encode(mUrl)).append('&');
		stringBuilder.append("page_key").append('=').append(FileNameHelper.md5(pageKey)).append('&');
		// mid, t and device are read from HttpClient2 and BaseHttp on each call, not cached in
		// this class.
		stringBuilder.append("mid").append('=').append(HttpClient2.getMid()).append('&');
		stringBuilder.append("t").append('=').append(HttpClient2.getTimestamp()).append('&');
		stringBuilder.append("device").append('=').append(BaseHttp.getDeviceType());

		HttpClient2.get(stringBuilder.toString(), new CommentEnvelopeCallback(callback));
	}

	/**
	 * 获取评论
	 * 
	 * @param callback
	 *            http callback
	 */
	public static void getComments(String mUrl, String pageKey, int page, int num, CommentCallback callback) {

		// Sends the same common fields as getHotComments, plus type=1, sub_limit=300 and paging.
		// page is the last field, so no '&' follows it.
		StringBuilder stringBuilder = new StringBuilder(baseUrl()).append("comment/lists?");
		stringBuilder.append("client_id").append('=').append(CLIENT_ID).append('&');
		stringBuilder.append("url").append('=').append(URLEncoder.encode(mUrl)).append('&');
		stringBuilder.append("page_key").append('=').append(FileNameHelper.md5(pageKey)).append('&');
		stringBuilder.append("type").append('=').append("1").append('&');
		stringBuilder.append("sub_limit").append('=').append("300").append('&');
		stringBuilder.append("mid").append('=').append(HttpClient2.getMid()).append('&');
		stringBuilder.append("t").append('=').append(HttpClient2.getTimestamp()).append('&');
		stringBuilder.append("device").append('=').append(BaseHttp.getDeviceType()).append('&');
		stringBuilder.append("num").append('=').append(num).append('&');
		stringBuilder.append("page").append('=').append(page);

		HttpClient2.get(stringBuilder.toString(), new CommentEnvelopeCallback(callback));
	}

	/**
	 * 获取评论
	 * 
	 * @param callback
	 *            http callback
	 */
	public static void getCommentsByIds(String mUrl, String pageKey, String id, CommentCallback callback) {

		// Sends the same request as getComments, but filtered by ids and without num or page. id
		// is appended exactly as passed, with no encoding.
		StringBuilder stringBuilder = new StringBuilder(baseUrl()).append("comment/lists?");
		stringBuilder.append("client_id").append('=').append(CLIENT_ID).append('&');
		stringBuilder.append("url").append('=').append(URLEncoder.encode(mUrl)).append('&');
		stringBuilder.append("ids").append('=').append(id).append('&');
		stringBuilder.append("page_key").append('=').append(FileNameHelper.md5(pageKey)).append('&');
		stringBuilder.append("type").append('=').append("1").append('&');
		stringBuilder.append("sub_limit").append('=').append("300").append('&');
		stringBuilder.append("mid").append('=').append(HttpClient2.getMid()).append('&');
		stringBuilder.append("t").append('=').append(HttpClient2.getTimestamp()).append('&');
		stringBuilder.append("device").append('=').append(BaseHttp.getDeviceType());

		HttpClient2.get(stringBuilder.toString(), new CommentEnvelopeCallback(callback));
	}

	/**
	 * 获得评论的回复
	 * 
	 * @param callback
	 *            http callback
	 */
	public static void getReplies(String mUrl, String pageKey, String pid, int num, CommentCallback callback) {
		// Differs from getComments in three ways: it sends type=2, the parent pid, and num, and it
		// has no page or sub_limit.
		StringBuilder stringBuilder = new StringBuilder(baseUrl()).append("comment/lists?");
		stringBuilder.append("client_id").append('=').append(CLIENT_ID).append('&');
		stringBuilder.append("url").append('=').append(URLEncoder.encode(mUrl)).append('&');
		stringBuilder.append("page_key").append('=').append(FileNameHelper.md5(pageKey)).append('&');
		stringBuilder.append("type").append('=').append("2").append('&');
		stringBuilder.append("pid").append('=').append(pid).append('&');
		stringBuilder.append("mid").append('=').append(HttpClient2.getMid()).append('&');
		stringBuilder.append("t").append('=').append(HttpClient2.getTimestamp()).append('&');
		stringBuilder.append("device").append('=').append(BaseHttp.getDeviceType()).append('&');
		stringBuilder.append("num").append('=').append(num);

		HttpClient2.get(stringBuilder.toString(), new CommentEnvelopeCallback(callback));
	}

	/**
	 * 发表评论
	 * 
	 * @param callback
	 *            http callback
	 */
	public static void postComment(String mUrl, String pageKey, String content,
			CommentCallback callback) {
		// The same uid goes into both the signed string and the uid form field, so the two always
		// agree.
		String uid = AccountManager.getInstance(MediaApplication.getAppContext()).getUid();
		StringBuilder sbCookies = new StringBuilder();
		// The cookie header takes the form "Q=<encoded Q>; T=<encoded T>". UTF-8 is supported on
		// every Java platform, so the catch does not run in practice; if it did, the header would
		// be left partly built.
		try {
			sbCookies.append("Q").append('=')
					.append(URLEncoder.encode(AccountManager.getInstance(MediaApplication.getAppContext()).getQ(), "UTF-8")).append("; ");
			sbCookies.append("T").append('=')
					.append(URLEncoder.encode(AccountManager.getInstance(MediaApplication.getAppContext()).getT(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The encoded URL is used both in the signed string and as the url field, so the field
		// carries the same text that was signed.
		String tempUrl = URLEncoder.encode(mUrl);

		String sign = "";
		StringBuilder stringBuilder = new StringBuilder();
		// The signed text joins the encoded URL, the md5 of the page key, the uid, CLIENT_ID, the
		// raw content and the salt string, each followed by '_'. postReply builds the identical
		// string, so any change to the fields, their order or the separators must be made in both
		// places.
		String md5 = stringBuilder.append(tempUrl).append("_").append(FileNameHelper.md5(pageKey)).append("_")
				.append(uid).append("_").append(CLIENT_ID).append("_").append(content).append("_").append("YOUR_SIGN_SALT").append("_").toString();
		sign = FileNameHelper.md5(md5);
		// Keeps the 16 characters at indexes 8 to 23 of the digest. A digest shorter than 24
		// characters would throw StringIndexOutOfBoundsException.
		sign = sign.substring(8, 24);

		FormBody.Builder params = new FormBody.Builder();
		params.add("url", tempUrl);
		params.add("page_key", FileNameHelper.md5(pageKey));
		// A new top-level comment goes out with pid ROOT_PID. postReply posts the same form but
		// uses a caller-given pid and adds reply_to.
		params.add("pid", ROOT_PID);
		params.add("message", content);
		params.add("sign", sign);
		params.add("uid", uid);

		// client_id is the only query parameter; everything else travels in the form body and the
		// cookie header.
		StringBuilder tempBuilder = new StringBuilder(baseUrl()).append("comment/post?");
		tempBuilder.append("client_id").append('=').append(CLIENT_ID);

		HttpClient2.post(tempBuilder.toString(), params.build(), sbCookies.toString(), new CommentEnvelopeCallback(callback));
	}

	/**
	 * This is the pid that postComment sends. Declaring it below its first use is fine for a
	 * static constant.
	 */
	private static final String ROOT_PID = "0";

	/**
	 * 对评论进行回复
	 * 
	 * @param callback
	 *            http callback
	 */
	public static void postReply(String mUrl, String pageKey, String pid, String reply_to, String content,
			CommentCallback callback) {
		// cookie
		String uid = AccountManager.getInstance(MediaApplication.getAppContext()).getUid();
		StringBuilder sbCookies = new StringBuilder();
		try {
			sbCookies.append("Q").append('=')
					.append(URLEncoder.encode(AccountManager.getInstance(MediaApplication.getAppContext()).getQ(), "UTF-8")).append("; ");
			sbCookies.append("T").append('=')
					.append(URLEncoder.encode(AccountManager.getInstance(MediaApplication.getAppContext()).getT(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String tmpUrl = URLEncoder.encode(mUrl);

		String sign = "";
		StringBuilder stringBuilder = new StringBuilder();
		// This is the same signed string as postComment, so pid and reply_to are sent but do not
		// affect sign.
		String md5 = stringBuilder.append(tmpUrl).append("_").append(FileNameHelper.md5(pageKey)).append("_")
				.append(uid).append("_").append(CLIENT_ID).append("_").append(content).append("_").append("YOUR_SIGN_SALT").append("_").toString();
		sign = FileNameHelper.md5(md5);
		sign = sign.substring(8, 24);

		FormBody.Builder params = new FormBody.Builder();
		params.add("url", tmpUrl);
		params.add("page_key", FileNameHelper.md5(pageKey));
		params.add("pid", pid);
		params.add("reply_to", reply_to);
		params.add("message", content);
		params.add("sign", sign);
		params.add("uid", uid);

		StringBuilder tempBuilder = new StringBuilder(baseUrl()).append("comment/post?");
		tempBuilder.append("client_id").append('=').append(CLIENT_ID);

		HttpClient2.post(tempBuilder.toString(), params.build(), sbCookies.toString(), new CommentEnvelopeCallback(callback));
	}

	/**
	 * 点赞
	 * 
	 * @param callback
	 *            http callback
	 */
	public static void likeComment(Context mContext, String mUrl, String pageKey, CommentData data, CommentCallback callback) {
		String tempUrl = URLEncoder.encode(mUrl);

		String deviceUniqueId = DeviceUtils2.getDeviceUniqueId(mContext);

		// Likes are keyed by the account uid when logged in and by DeviceUtils2's device id
		// otherwise, so a logged-out device still sends a uid.
		String uid = "";
		if (AccountManager.getInstance(mContext).isLogin()) {
			uid = AccountManager.getInstance(mContext).getUid();
		} else {
			uid = deviceUniqueId;
		}

		StringBuilder stringBuilder = new StringBuilder(baseUrl()).append("comment/like?");
		stringBuilder.append("client_id").append('=').append(CLIENT_ID).append('&');
		stringBuilder.append("url").append('=').append(tempUrl).append('&');
		stringBuilder.append("page_key").append('=').append(FileNameHelper.md5(pageKey)).append('&');
		// data must be non-null, and data.id goes into the query unencoded.
		stringBuilder.append("comment_id").append('=').append(data.id).append('&');
		stringBuilder.append("uid").append('=').append(uid).append("is_index0");

		HttpClient2.get(stringBuilder.toString(), new CommentEnvelopeCallback(callback));
	}

	/**
	 * 获取评论数
	 * 
	 * @param callback
	 *            http callback
	 */
	public static void getCommentCount(Context mContext, String mUrl, String pageKey, CommentCallback callback) {
		// Packs the page key and URL into a JSON array string, e.g.
		// [{"page_key":"<md5>"},{"url":"<mUrl>"}], then encodes the whole string once and sends it
		// as urls.
		String url = String.format("[{\"page_key\":\"%s\"},{\"url\":\"%s\"}]", FileNameHelper.md5(pageKey), mUrl);
		String tmpUrl = URLEncoder.encode(url);

		StringBuilder stringBuilder = new StringBuilder(baseUrl()).append("comment/count?");
		stringBuilder.append("urls").append('=').append(tmpUrl).append('&');
		stringBuilder.append("client_id").append('=').append(CLIENT_ID);

		HttpClient2.get(stringBuilder.toString(), new CommentEnvelopeCallback(callback));
	}
}
