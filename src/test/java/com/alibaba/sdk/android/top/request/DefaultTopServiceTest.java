package com.alibaba.sdk.android.top.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.session.model.b;
import com.alibaba.sdk.android.system.json.SessionJsonConverter;
import com.example.qhb.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class DefaultTopServiceTest {

	private LocalServer server;
	private final Map<String, String> params = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		params.put("method", "user.get");
		params.put("fields", "nick,id");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void emptyParamsGiveCode14WithoutRequest() {
		assertEquals(14, new DefaultTopService().invoke(null).code);
		Result<String> r = new DefaultTopService().invoke(new HashMap<String, String>());
		assertEquals(14, r.code);
		assertTrue(r.message.contains("params"));
		assertNull(server.lastMethod);
	}

	@Test
	public void paramsArePostedSignedAndBodyReturned() throws Exception {
		server.serve("/router/rest", 200, "{\"ok\":true}");
		Result<String> r = new DefaultTopService().invoke(params);
		assertEquals(100, r.code);
		assertEquals("{\"ok\":true}", r.data);
		assertEquals("POST", server.lastMethod);
		assertFalse(form(server.lastBody).containsKey("session"));

		b token = new b();
		token.a = "tok-1";
		RuntimeEnvironment.getApplication().getSharedPreferences("alisdk_session", 0).edit()
				.putString("refresh_token", SessionJsonConverter.tokenToJson(token)).commit();
		new DefaultTopService().invoke(params);
		TreeMap<String, String> sent = form(server.lastBody);
		assertEquals("tok-1", sent.get("session"));
		assertEquals("user.get", sent.get("method"));
		assertEquals("YOUR_FEEDBACK_APP_KEY", sent.get("app_key"));
		assertEquals("md5", sent.get("sign_method"));
		assertEquals("2.0", sent.get("v"));
		assertTrue(sent.get("timestamp").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		String sign = sent.remove("sign");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : sent.entrySet()) {
			text.append(e.getKey()).append(e.getValue());
		}
		StringBuilder hex = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
			hex.append(String.format("%02X", x));
		}
		assertEquals(hex.toString(), sign);
	}

	@Test
	public void failingServerGivesCode10010() {
		server.serve("/router/rest", 500, "boom");
		Result<String> r = new DefaultTopService().invoke(params);
		assertEquals("POST", server.lastMethod);
		assertEquals(10010, r.code);
		assertNull(r.data);
	}

	private static TreeMap<String, String> form(String body) throws Exception {
		TreeMap<String, String> map = new TreeMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return map;
	}
}
