/*
 * Tests the HttpUtils GET, POST, form-grab and query-parsing helpers against a local JDK
 * HttpServer whose one handler echoes each request back as a single pipe-separated line. The
 * server starts once before all tests on a free port and stops after them. Each assertion compares
 * that echoed line, which checks the method, path, Cookie, X-Token, Content-Type and body a helper
 * sends, and the charset it decodes with.
 */
package com.alvivio.core.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpUtilsTest {

	private static HttpServer server;

	/**
	 * Scheme, host and the chosen port; each test appends its own path.
	 */
	private static String base;

	/** 回显请求：方法、路径、Cookie、X-Token、Content-Type和请求体，按Content-Type声明的字符集（默认UTF-8）解码和响应，响应头带Set-Cookie */
	private static void echo(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[1024];
		// Copies the n bytes of each read until the stream ends.
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		// Takes everything after "charset=", which is 8 characters long. For "application/xml;
		// charset=GBK" this gives GBK; with no Content-Type or no charset the handler uses UTF-8.
		String charset = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8) : "UTF-8";
		// The trailing 你好 marker shows whether the client decodes the response with the charset
		// the server encoded it in.
		String text = exchange.getRequestMethod() + " " + exchange.getRequestURI()
				+ "|cookie=" + exchange.getRequestHeaders().getFirst("Cookie")
				+ "|token=" + exchange.getRequestHeaders().getFirst("X-Token")
				+ "|type=" + type
				+ "|body=" + new String(body.toByteArray(), charset) + "|你好";
		byte[] bytes = text.getBytes(charset);
		exchange.getResponseHeaders().add("Set-Cookie", "sid=abc");
		// The length is the encoded byte count, not the character count, because the marker takes
		// more than one byte per character.
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and the second 0 asks for the default backlog.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", HttpUtilsTest::echo);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getMethods() throws IOException {
		String plain = HttpUtils.executeGetMethod(base + "/a?x=1");
		// The one-argument call names no charset, so the comparison stops at the last pipe and
		// leaves out the marker, whose decoding would depend on that call.
		assertEquals("GET /a?x=1|cookie=null|token=null|type=null|body=|", plain.substring(0, plain.lastIndexOf('|') + 1));
		assertEquals("GET /a|cookie=null|token=null|type=null|body=|你好", HttpUtils.executeGetMethod(base + "/a", "UTF-8"));
		String withHeader = HttpUtils.executeGetMethod(base + "/b", "UTF-8",
				Collections.singletonList(new Header("X-Token", "t1")));
		assertEquals("GET /b|cookie=null|token=t1|type=null|body=|你好", withHeader);
		// The bytes call must return the same echoed text as its UTF-8 bytes.
		assertArrayEquals(HttpUtils.executeGetMethod(base + "/c", "UTF-8").getBytes("UTF-8"),
				HttpUtils.executeGetMethodAsBytes(base + "/c"));
		String[] bodyAndCookie = HttpUtils.executeGetMethodRetHeader(base + "/d", "UTF-8");
		assertEquals("GET /d|cookie=null|token=null|type=null|body=|你好", bodyAndCookie[0]);
		assertEquals("sid=abc", bodyAndCookie[1]);
	}

	@Test
	public void postMethods() throws IOException {
		assertEquals("POST /xml|cookie=null|token=null|type=application/xml; charset=UTF-8|body=<a>1</a>|你好",
				HttpUtils.executePostMethod(base + "/xml", "UTF-8", "<a>1</a>"));
		assertEquals("POST /json|cookie=null|token=null|type=application/json; charset=UTF-8|body={\"a\":1}|你好",
				HttpUtils.executePostJsonMethod(base + "/json", "UTF-8", "{\"a\":1}"));
		assertEquals("POST /xml|cookie=null|token=null|type=application/xml; charset=GBK|body=<a>中文</a>|你好",
				HttpUtils.executePostMethod(base + "/xml", "GBK", "<a>中文</a>"));
		assertEquals("POST /json|cookie=null|token=null|type=application/json; charset=GBK|body={\"a\":\"中文\"}|你好",
				HttpUtils.executePostJsonMethod(base + "/json", "GBK", "{\"a\":\"中文\"}"));

		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("name", "张三");
		form.put("age", "3");
		String posted = HttpUtils.executePostMethod(base + "/form", "UTF-8", form);
		// The LinkedHashMap keeps name before age, and the name arrives as its UTF-8 bytes,
		// percent-encoded.
		assertEquals("|body=name=%E5%BC%A0%E4%B8%89&age=3|你好", posted.substring(posted.indexOf("|body=")));
		String withCookie = HttpUtils.executePostMethod(base + "/form", "UTF-8", "sid=abc",
				new Header[] { new Header("X-Token", "t2") }, form);
		// Only the part before type= is checked, which covers the cookie string and the extra
		// header.
		assertEquals("POST /form|cookie=sid=abc|token=t2|", withCookie.substring(0, withCookie.indexOf("type=")));
	}

	@Test
	public void grabPostsTheFormWithItsCookies() throws IOException {
		Map<String, Object> parameters = new LinkedHashMap<String, Object>();
		parameters.put("q", "tea");
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		cookies.put("sid", "abc");
		cookies.put("uid", "7");
		// Cookies are joined as name=value; in map order with a trailing semicolon, and grab sends
		// its own form Content-Type.
		assertEquals("POST /grab|cookie=sid=abc; uid=7;|token=null|type=application/x-www-form-urlencoded;charset=UTF-8"
				+ "|body=q=tea|你好", HttpUtils.grab(base + "/grab", parameters, cookies, "UTF-8"));
	}

	@Test
	public void parseContentSplitsPairs() {
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("a", "1");
		expected.put("b", "");
		expected.put("c", "");
		// A pair with an empty value and a key with no = both map to an empty string.
		assertEquals(expected, HttpUtils.parseContent("a=1&b=&c"));
	}
}
