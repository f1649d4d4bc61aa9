package com.alibaba.sdk.android.system.json;

import com.alibaba.sdk.android.session.model.User;
import com.alibaba.sdk.android.session.model.a;
import com.alibaba.sdk.android.session.model.b;
import com.alibaba.sdk.android.util.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * session和字符串转换操作
 */
public final class SessionJsonConverter {

	/**
	 * 将字符串转成session对象
	 * 
	 * @param json
	 *            字符串
	 * @return session对象
	 */
	public static a parseSession(String json) {
		// The session is returned even when the JSON has no user object; d then stays unset.
		a session = new a();
		try {
			// Malformed JSON becomes an unchecked RuntimeException, so callers get no checked
			// error to handle.
			JSONObject sessionJson = new JSONObject(json);
			// Keys must match those written by sessionToJson, or a stored session will not read
			// back.
			session.c = JSONUtils.optLong(sessionJson, "createTime");
			session.b = JSONUtils.optInteger(sessionJson, "expireIn");
			session.a = JSONUtils.optString(sessionJson, "sid");
			JSONObject userJson = sessionJson.optJSONObject("user");
			if (userJson != null) {
				User user = new User();
				session.d = user;
				user.avatarUrl = JSONUtils.optString(userJson, "avatarUrl");
				user.id = JSONUtils.optString(userJson, "id");
				user.nick = JSONUtils.optString(userJson, "nick");
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return session;
	}

	/**
	 * 将session对象转成JSON
	 * 
	 * @param session
	 *            session对象
	 * @return JSON字符串
	 */
	public static String sessionToJson(a session) {
		// Writes the same keys that parseSession reads, so a session survives a round trip through
		// this string.
		JSONObject sessionJson = new JSONObject();
		try {
			sessionJson.put("createTime", session.c);
			sessionJson.put("expireIn", session.b);
			sessionJson.put("sid", session.a);
			User user = session.d;
			// With no user, the "user" key is left out, and parseSession then leaves d unset.
			if (user != null) {
				JSONObject userJson = new JSONObject();
				userJson.put("avatarUrl", user.avatarUrl);
				userJson.put("id", user.id);
				userJson.put("nick", user.nick);
				sessionJson.put("user", userJson);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return sessionJson.toString();
	}

	/**
	 * 将token对象转成JSON
	 * 
	 * @param token
	 *            token对象
	 * @return JSON字符串
	 */
	public static String tokenToJson(b token) {
		// Writes the same keys that parseToken reads. The value is stored under "token", not
		// "sid".
		JSONObject tokenJson = new JSONObject();
		try {
			tokenJson.put("createTime", token.c);
			tokenJson.put("expireIn", token.b);
			tokenJson.put("token", token.a);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return tokenJson.toString();
	}

	/**
	 * 将字符串转为token对象
	 * 
	 * @param json
	 *            字符串
	 * @return token对象
	 */
	public static b parseToken(String json) {
		// Malformed JSON is rethrown unchecked, as in parseSession.
		b token = new b();
		try {
			JSONObject tokenJson = new JSONObject(json);
			token.c = JSONUtils.optLong(tokenJson, "createTime");
			token.b = JSONUtils.optInteger(tokenJson, "expireIn");
			token.a = JSONUtils.optString(tokenJson, "token");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return token;
	}

}
