/*
 * Blocking HTTP helpers over Apache Commons HttpClient 3 that send a GET or POST and return the
 * response body as text or bytes. One static MultiThreadedHttpConnectionManager, configured once
 * in the static block, is shared by every HttpClient that getHttpClient builds, so all calls draw
 * from the same connection pool. Each request method executes, reads the whole body, and releases
 * its connection in a finally block, so the connection goes back to the pool even when execution
 * throws. The shorter GET overloads all funnel into the four-argument client variant, and
 * parseContent is a separate parser for key=value&... strings.
 */
package com.alvivio.core.lang;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class HttpUtils {
	
	// 每个host提供的最大连接数
	private static final int maxConnPerHost = 1000;
	// 总共提供的最大连接数
	private static final int maxTotalConn = 1000;
	// 连接超时时间 默认10秒
	private static final int connectionTimeout = 10000;
	// 读取数据超时时间 默认30秒
	private static final int soTimeout = 30000;
	// 从连接池中取连接的超时时间
	private static final int connectionManagerTimeout = 5000;

	/**
	 * Set once in the static block below, before any method of the class can run, so it is not
	 * null at call time.
	 */
	private static HttpConnectionManager httpConnectionManager;

	static {
		httpConnectionManager = new MultiThreadedHttpConnectionManager();
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		params.setConnectionTimeout(connectionTimeout);
		params.setSoTimeout(soTimeout);
		params.setMaxTotalConnections(maxTotalConn);
		params.setDefaultMaxConnectionsPerHost(maxConnPerHost);
		params.setParameter("http.protocol.content-charset", "UTF-8");
		params.setParameter("http.protocol.element-charset", "UTF-8");
		params.setParameter("http.protocol.credential-charset", "UTF-8");
		httpConnectionManager.setParams(params);
	}

	public static HttpClient getHttpClient() {
		// A new client per call costs little because the connections live in the shared manager.
		// The manager timeout bounds how long a call waits, 5 seconds, for a free pooled
		// connection once the pool is exhausted.
		HttpClient httpClient = new HttpClient(httpConnectionManager);
		httpClient.getParams()
				.setConnectionManagerTimeout(connectionManagerTimeout);
		return httpClient;
	}

	public static String executeGetMethod(String url, String resultEncoding)
			throws IOException, HttpException {
		return executeGetMethod(url, resultEncoding, null);
	}

	public static String executeGetMethod(String url, List<Header> headerList)
			throws IOException, HttpException {
		return executeGetMethod(url, null, headerList);
	}

	public static String executeGetMethod(String url) throws IOException,
			HttpException {
		return executeGetMethod(url, null, null);
	}

	public static String executeGetMethod(String url, String resultEncoding,
			List<Header> headerList) throws IOException, HttpException {
		return executeGetMethod(getHttpClient(), url, resultEncoding,
				headerList);
	}

	public static byte[] executeGetMethodAsBytes(String url)
			throws IOException, HttpException {
		return executeGetMethodAsBytes(getHttpClient(), url);
	}

	/**
	 * 以字节数组形式返回响应内容。
	 */
	public static byte[] executeGetMethodAsBytes(HttpClient client, String url)
			throws IOException, HttpException {
		GetMethod method = new GetMethod(url);
		try {
			// The status code returned here is not checked, so a 404 or 500 response still returns
			// its body.
			client.executeMethod(method);
			return method.getResponseBody();
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			// This runs on success and on failure alike. Without it the connection would stay
			// leased, and the shared pool would eventually make callers wait out the manager
			// timeout.
			method.releaseConnection();
		}
	}

	public static String executeGetMethod(HttpClient client, String url,
			String resultEncoding) throws IOException, HttpException {
		return executeGetMethod(client, url, resultEncoding, null);
	}

	public static String executeGetMethod(HttpClient client, String url,
			String resultEncoding, List<Header> headerList) throws IOException,
			HttpException {
		GetMethod method = new GetMethod(url);
		// With a null list only HttpClient's default headers are sent. Each entry is added and
		// does not replace an earlier header of the same name.
		if (headerList != null) {
			for (Header header : headerList) {
				method.addRequestHeader(header);
			}
		}
		try {
			client.executeMethod(method);
			// With an explicit encoding, the raw bytes are decoded with it. With null, HttpClient
			// chooses the charset, using the one declared in the response Content-Type when there
			// is one. An unknown encoding name throws UnsupportedEncodingException, which is an
			// IOException.
			if (resultEncoding != null) {
				return new String(method.getResponseBody(), resultEncoding);
			}
			return method.getResponseBodyAsString();
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			method.releaseConnection();
		}
	}

	/**
	 * 根据url返回响应内容和Set-Cookie响应头
	 */
	public static String[] executeGetMethodRetHeader(String url,
			String resultEncoding) throws IOException, HttpException {
		// Returns a two-element array. Index 0 holds the body; index 1 holds the value of the
		// first Set-Cookie response header, or an empty string when the response sets none.
		GetMethod method = new GetMethod(url);
		try {
			getHttpClient().executeMethod(method);
			String cookie = "";
			Header header = method.getResponseHeader("Set-Cookie");
			if (header != null) {
				cookie = header.getValue();
			}
			String ret[] = new String[2];
			if (resultEncoding != null) {
				ret[0] = new String(method.getResponseBody(),
						resultEncoding);
			} else {
				ret[0] = method.getResponseBodyAsString();
			}
			ret[1] = cookie;
			return ret;
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			method.releaseConnection();
		}
	}

	public static String executePostMethod(String url, String encod,
			String xmlStr) throws IOException, HttpException {
		PostMethod method = new PostMethod(url);
		// When encod is null, the body bytes use the platform default charset and the response is
		// decoded by HttpClient rather than with encod.
		InputStream inputStream = new ByteArrayInputStream(encod == null ? xmlStr.getBytes() : xmlStr.getBytes(encod));
		RequestEntity request = new InputStreamRequestEntity(inputStream,
				"application/xml; charset=" + encod);
		method.setRequestEntity(request);
		try {
			getHttpClient().executeMethod(method);
			if (encod != null) {
				return new String(method.getResponseBody(), encod);
			}
			return method.getResponseBodyAsString();
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			method.releaseConnection();
		}
	}
	
	public static String executePostJsonMethod(String url, String encod,
			String jsonStr) throws IOException, HttpException {
		PostMethod method = new PostMethod(url);
		// Same flow as the XML post, but with a JSON content type. jsonStr must be non-null, since
		// getBytes is called on it.
		InputStream inputStream = new ByteArrayInputStream(encod == null ? jsonStr.getBytes() : jsonStr.getBytes(encod));
		RequestEntity request = new InputStreamRequestEntity(inputStream,
				"application/json; charset=" + encod);
		method.setRequestEntity(request);
		try {
			getHttpClient().executeMethod(method);
			if (encod != null) {
				return new String(method.getResponseBody(), encod);
			}
			return method.getResponseBodyAsString();
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			method.releaseConnection();
		}
	}

	public static String executePostMethod(String url, String resultEncoding, Map<String, String> paramsMap) throws IOException, HttpException {
		// Delegates with no cookie and no extra headers. paramsMap must be non-null because its
		// size is read.
		return executePostMethod(url, resultEncoding, null,null, paramsMap);
	}

	/**
	 * Form-posts the parameters with an optional Cookie header built from cookieMap and returns
	 * the body, always as a String despite the Object return type. Only entries whose name and
	 * value both have text reach the header, each written as name=value followed by "; ". For
	 * example, {sid=abc, lang=""} yields "sid=abc; ".
	 */
	public static Object grab(String path, Map<String, Object> parameters, Map<String, String> cookieMap, String resultEncoding) throws IOException, HttpException{
		StringBuffer cookieStr = new StringBuffer();
		if(!org.springframework.util.CollectionUtils.isEmpty(cookieMap)){
			Cookie[] cookies = new Cookie[cookieMap.keySet().size()];
			int i = 0;
			for(String key:cookieMap.keySet()){
				String cookieName = key;
				String cookieValue = cookieMap.get(key);
				cookies[i] = new Cookie(null, cookieName, cookieValue);
				i++;
				if(StringUtils.hasText(cookieName)&&StringUtils.hasText(cookieValue)){
					cookieStr.append(cookieName).append("=").append(cookieValue).append("; ");
				}
			}
		}
		
		Header header = null;
		// The header is added only when at least one cookie pair survived the filter above.
		if(StringUtils.hasText(cookieStr.toString())){
			header =new Header("Cookie", cookieStr.toString());
		}
		PostMethod postMethod = new PostMethod(path);
		if (header != null) {
			postMethod.addRequestHeader(header);
		}
		postMethod.getParams().setCookiePolicy("compatibility");
		try {
			// resultEncoding both encodes the form body and decodes the response, so the same
			// charset is assumed on both sides.
			postMethod.getParams().setContentCharset(resultEncoding);
			Header contenttype = new Header("Content-Type","application/x-www-form-urlencoded;charset=" + resultEncoding);
			postMethod.addRequestHeader(contenttype);
			if (!org.springframework.util.CollectionUtils.isEmpty(parameters)) {
				NameValuePair[] values = new NameValuePair[parameters.size()];
				int i = 0;
				for (Map.Entry<String, Object> entry : parameters.entrySet()) {
					// Objects.toString with a null default keeps a null value as null instead of
					// turning it into the text "null".
					values[i] = new NameValuePair(entry.getKey(), Objects.toString(entry.getValue(), null));
					i++;
				}
				postMethod.setRequestBody(values);
			}
			getHttpClient().executeMethod(postMethod);
			if (resultEncoding != null) {
				return new String(postMethod.getResponseBody(), resultEncoding);
			}
			return postMethod.getResponseBodyAsString();
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			postMethod.releaseConnection();
		}
	}
	
	public static String executePostMethod(String url, String resultEncoding, String cookie, Header[] headers, Map<String, String> paramsMap) throws IOException, HttpException {
		// UTF8PostMethod encodes the form parameters as UTF-8 regardless of resultEncoding, which
		// only decodes the response.
		PostMethod method = new UTF8PostMethod(url);
		// 设置参数
		NameValuePair[] values = new NameValuePair[paramsMap.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			values[i] = new NameValuePair(entry.getKey(), entry.getValue());
			i++;
		}
		if(StringUtils.isNotBlank(cookie)){
			// setRequestHeader replaces any earlier Cookie header. A Cookie entry in headers below
			// is appended beside it rather than replacing it.
			method.setRequestHeader("Cookie",cookie);
		}
		method.setRequestBody(values);
		if(headers!=null){
			for(Header header : headers){
				method.addRequestHeader(header);
			}
		}
		try {
			getHttpClient().executeMethod(method);
			if (resultEncoding != null) {
				return new String(method.getResponseBody(), resultEncoding);
			}
			return method.getResponseBodyAsString();
		} catch (HttpException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			method.releaseConnection();
		}
	}

	/**
	 * Overriding getRequestCharSet makes HttpClient encode the form body as UTF-8, whatever the
	 * Content-Type says.
	 */
	private static class UTF8PostMethod extends PostMethod {
		public UTF8PostMethod(String url) {
			super(url);
		}

		@Override
		public String getRequestCharSet() {
			return "UTF-8";
		}
	}
	
	/**
	 * Splits a query-style string such as "a=1&b=&c" into {a=1, b="", c=""}. Commons Lang split
	 * skips empty tokens, so "&&" adds nothing, and the limit of 2 keeps any later '=' in the
	 * value, so "k=x=y" maps k to "x=y". A null input yields an empty map, and a repeated key
	 * keeps its last value.
	 */
	public static Map<String, String> parseContent(String url) {
		Map<String, String> retMap = new HashMap<String, String>();
		String[] ary = org.apache.commons.lang.StringUtils.split(url, "&");
		for (int i = 0; null != ary && i < ary.length; i++) {
			String[] keyValue = org.apache.commons.lang.StringUtils.split(ary[i], "=", 2);
			if (null != keyValue && keyValue.length > 0) {
				if (keyValue.length > 1) {
					retMap.put(keyValue[0], keyValue[1]);
				} else {
					retMap.put(keyValue[0], "");
				}

			}
		}
		return retMap;
	}

}
