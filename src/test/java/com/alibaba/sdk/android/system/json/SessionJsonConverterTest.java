package com.alibaba.sdk.android.system.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.alibaba.sdk.android.session.model.User;
import com.alibaba.sdk.android.session.model.a;
import com.alibaba.sdk.android.session.model.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionJsonConverterTest {

	@Test
	public void sessionsAndTokenSurviveRoundTrip() {
		a session = new a();
		session.a = "sid-1";
		session.b = 3600;
		session.c = 1500000000000L;
		a back = SessionJsonConverter.parseSession(SessionJsonConverter.sessionToJson(session));
		assertEquals("sid-1", back.a);
		assertEquals(Integer.valueOf(3600), back.b);
		assertEquals(Long.valueOf(1500000000000L), back.c);
		assertNull(back.d);

		session.d = new User();
		session.d.id = "42";
		session.d.nick = "小明";
		session.d.avatarUrl = "http://img.example/42.png";
		User user = SessionJsonConverter.parseSession(SessionJsonConverter.sessionToJson(session)).d;
		assertEquals("42", user.id);
		assertEquals("小明", user.nick);
		assertEquals("http://img.example/42.png", user.avatarUrl);

		b token = new b();
		token.a = "tok";
		token.b = 7200;
		token.c = 123L;
		b tokenBack = SessionJsonConverter.parseToken(SessionJsonConverter.tokenToJson(token));
		assertEquals("tok", tokenBack.a);
		assertEquals(Integer.valueOf(7200), tokenBack.b);
		assertEquals(Long.valueOf(123L), tokenBack.c);
	}

	@Test
	public void missingKeysStayUnsetAndMalformedJsonThrows() {
		b token = SessionJsonConverter.parseToken("{\"token\":\"t\"}");
		assertNull(token.b);
		assertNull(token.c);
		assertThrows(RuntimeException.class, () -> SessionJsonConverter.parseSession("{oops"));
		assertThrows(RuntimeException.class, () -> SessionJsonConverter.parseToken("not json"));
	}
}
