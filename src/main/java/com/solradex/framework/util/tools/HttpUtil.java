/*
 * Sends HTTP GET and POST requests through a newly built Apache HttpClient and wraps the outcome
 * in HttpResult, which holds either the response or a local error code and message. getHttpRequest
 * and postHttpRequest build the request, copy headers onto it with setHeaders, and hand it to
 * executeReuqest, which builds a client with getHttpClient and runs it. getHttpClient sets
 * 60-second timeouts, HTTP/1.1 and UTF-8, picks a proxy from the active network's APN name, and
 * registers http on port 80 and https on 443. Failures are caught and turned into local error
 * codes by HttpResult.fromError rather than thrown.
 */
package com.solradex.framework.util.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {
	private static final String TAG = "HttpUtil";

	/**
	 * APN name prefixes that getApnProxy matches after lower-casing; "3gwap" maps to the same
	 * proxy as "uniwap".
	 */
	private static final String UNIWAP = "uniwap";
	private static final String CMWAP = "cmwap";
	private static final String CTWAP = "ctwap";
	private static final String G3WAP = "3gwap";

	/**
	 * Proxy hosts, all used on port 80; UNIPROXY and CMPROXY hold the same address.
	 */
	private static final String UNIPROXY = "10.0.0.172";
	private static final String CMPROXY = "10.0.0.172";
	private static final String CTPROXY = "10.0.0.200";

	/**
	 * On success localError is 0, localErrorMessage is null and httpResponse is set; on failure
	 * httpResponse stays null and localError holds one of the negative codes below.
	 */
	public static final class HttpResult {
		public static final int LOCAL_ERROR_UNKNOWN = -1;
		public static final int LOCAL_ERROR_EXCEPTION = -2;
		public static final int LOCAL_ERROR_SSL = -3;
		public static final int LOCAL_ERROR_TIMEOUT = -4;

		/**
		 * httpResponse为空时，有以下几种本地错误
		 */
		public int localError = LOCAL_ERROR_UNKNOWN;
		public String localErrorMessage = "未知错误";
		public HttpResponse httpResponse = null;

		/**
		 * SSLException is tested first; connect and socket-read timeouts both give
		 * LOCAL_ERROR_TIMEOUT, and any other throwable gives LOCAL_ERROR_EXCEPTION with its
		 * localized message appended.
		 */
		public void fromError(Throwable e) {
			if (e instanceof SSLException) {
				this.localError = LOCAL_ERROR_SSL;
				this.localErrorMessage = "SSL错误";
			} else if (e instanceof ConnectTimeoutException || e instanceof java.net.SocketTimeoutException) {
				this.localError = LOCAL_ERROR_TIMEOUT;
				this.localErrorMessage = "网络请求超时";
			} else {
				this.localError = LOCAL_ERROR_EXCEPTION;
				this.localErrorMessage = "网络请求发生异常：" + e.getLocalizedMessage();
			}
		}
	}

	/**
	 * 以get方式发送http请求，返回HttpResult，请求发生异常时记录本地错误信息
	 * 
	 * @param url 请求url
	 * @param headers http请求头参数，为null则忽略
	 */
	public static HttpResult getHttpRequest(Context context, final String url, Map<String, String> headers) {
		// This result is returned only if building the request throws, for example when HttpGet
		// rejects a malformed URL with IllegalArgumentException; executeReuqest catches its own
		// failures and returns a fresh result.
		HttpResult res = new HttpResult();
		try {
			HttpGet httpGet = new HttpGet(url);
			setHeaders(httpGet, headers);
			// Null certificate data makes getHttpClient use the default SSL socket factory.
			res = executeReuqest(context, url, httpGet, null);
		} catch (Throwable e) {
			ZBLogUtil.e(TAG, "getHttpRequest on ", url, " error: ", e);
			res.fromError(e);
		}

		return res;
	}

	/**
	 * 以post方式发送http请求
	 * 
	 * @param url 请求url
	 * @param query post参数
	 * @param headers http请求头参数，为null则忽略
	 */
	public static HttpResult postHttpRequest(Context context, final String url, String query,
			Map<String, String> headers) {
		// As in getHttpRequest, this result only carries errors thrown while building the request
		// or its entity.
		HttpResult res = new HttpResult();
		try {
			HttpPost httpPost = new HttpPost(url);
			setHeaders(httpPost, headers);
			// StringEntity is given the same UTF-8 charset as the content charset set on the
			// client; a null query throws here and is reported as LOCAL_ERROR_EXCEPTION.
			StringEntity entity = new StringEntity(query, HTTP.UTF_8);
			httpPost.setEntity(entity);
			res = executeReuqest(context, url, httpPost, null);
		} catch (Throwable e) {
			ZBLogUtil.e(TAG, "postHttpRequest on ", url, " error: ", e);
			res.fromError(e);
		}
		return res;
	}

	/**
	 * A new client and connection manager are built for each call, so no connection is shared
	 * between requests; the response entity is not read here and is left for the caller to
	 * consume.
	 */
	private static HttpResult executeReuqest(Context context, final String url, HttpUriRequest req, byte[] certdata) {
		HttpResult res = new HttpResult();
		try {
			HttpClient httpClient = getHttpClient(context, certdata);
			res.httpResponse = httpClient.execute(req);
			// 0 marks success apart from the negative local codes; an HTTP error status such as
			// 404 still counts as success, so callers must check the response's status line.
			res.localError = 0;
			res.localErrorMessage = null;

		} catch (Throwable e) {
			ZBLogUtil.e(TAG, "request ", url, " error: ", e);
			res.fromError(e);
		}
		return res;
	}

	/**
	 * setHeader replaces any header of the same name already on the request; a null or empty map
	 * leaves the request unchanged.
	 */
	private static void setHeaders(HttpRequest httpRequest, Map<String, String> headers) {
		if ((headers != null) && (!headers.isEmpty())) {
			for (Iterator<String> iter = headers.keySet().iterator(); iter.hasNext();) {
				String headName = iter.next();
				httpRequest.setHeader(headName, headers.get(headName));
			}
		}
	}

	@SuppressLint("NewApi")
	private static HttpClient getHttpClient(Context context, byte[] certdata) {
		HttpParams httpParams = new BasicHttpParams();

		//连接超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		//请求超时
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		// Socket buffer of 200 * 1024 = 204800 bytes.
		HttpConnectionParams.setSocketBufferSize(httpParams, 200 * 1024);

		// set Protocol        
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1); // http协议配置
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
		// Turns off Expect: 100-continue, so POST bodies are sent without waiting for an interim
		// server reply.
		HttpProtocolParams.setUseExpectContinue(httpParams, false);

		HttpClientParams.setRedirecting(httpParams, true); // 设置是否重定向

		// check apn then set proxy
		HttpHost proxyHost = getApnProxy(getCurrentApnInUse(context));
		if (proxyHost != null) {
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost); // set proxy
		}

		//set connection
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		SSLSocketFactory sslFactory = null;
		// Certificate bytes on API 11 or later are parsed as one X.509 certificate and stored in
		// an in-memory PKCS12 keystore from the BC provider under the alias "trust", which becomes
		// the SSL factory's trust store; any failure is logged and the default factory is used
		// instead.
		if (certdata != null) {
			try {
				if ((certdata.length > 0) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					java.io.InputStream caInput = new java.io.ByteArrayInputStream(certdata);
					Certificate ca = cf.generateCertificate(caInput);
					KeyStore keystore = KeyStore.getInstance("PKCS12", "BC");
					// load(null, null) initialises an empty keystore; setCertificateEntry throws
					// on an uninitialised one.
					keystore.load(null, null);
					keystore.setCertificateEntry("trust", ca);
					sslFactory = new SSLSocketFactory(keystore);
				}
			} catch (Throwable e) {
				ZBLogUtil.e(TAG, "import https cer error: ", e);
			}
		}
		if (sslFactory == null) {
			sslFactory = SSLSocketFactory.getSocketFactory();
		}
		schemeRegistry.register(new Scheme("https", sslFactory, 443));

		// A single-connection manager is enough because each client serves one request.
		ClientConnectionManager manager = new SingleClientConnManager(httpParams, schemeRegistry);

		return new DefaultHttpClient(manager, httpParams);
	}

	/**
	 * Returns the active network's extra info, which for mobile networks is the APN name; returns
	 * "" when no network is available or the lookup throws, and may return null if the platform
	 * gives no extra info.
	 */
	private static String getCurrentApnInUse(Context context) {
		String apn = "";
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isAvailable())) {
				apn = networkInfo.getExtraInfo();
			}
		} catch (Throwable e) {
			ZBLogUtil.e(TAG, "getCurrentApnInUse error: ", e);
		}
		return apn;
	}

	/**
	 * Matches by prefix, so "cmwap" yields CMPROXY on port 80, "3gwap" yields UNIPROXY, and
	 * "3gnet" matches nothing and returns null.
	 */
	private static HttpHost getApnProxy(String apn) {
		if (!TextUtils.isEmpty(apn)) {
			String s = apn.toLowerCase();
			if (s.startsWith(UNIWAP) || s.startsWith(G3WAP)) {
				return new HttpHost(UNIPROXY, 80);
			} else if (s.startsWith(CMWAP)) {
				return new HttpHost(CMPROXY, 80);
			} else if (s.startsWith(CTWAP)) {
				return new HttpHost(CTPROXY, 80);
			}
		}
		return null;
	}
}
