package com.alibaba.sdk.android.top.request;

import com.alibaba.sdk.android.message.Message;
import com.alibaba.sdk.android.message.MessageUtils;
import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.session.impl.CredentialManager;
import com.alibaba.sdk.android.session.model.b;
import com.alibaba.sdk.android.system.a_2;
import com.alibaba.sdk.android.top.TopService;
import com.alibaba.sdk.android.trace.ActionTraceLogger;
import com.alibaba.sdk.android.trace.AliSDKLogger;
import com.alibaba.sdk.android.trace.TraceLoggerManager;
import com.alibaba.sdk.android.util.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class DefaultTopService implements TopService {

	protected static final String TAG = DefaultTopService.class.getSimpleName();

	/*
	 * 调用远程接口
	 */
	@Override
	public Result<String> invoke(Map<String, String> paramMap) {
		
		// A null or empty map returns error 14 without sending any request.
		if (paramMap == null || paramMap.isEmpty()) {
			Message errMsg = MessageUtils.createMessage(14,
					"params");
			return Result.result(errMsg.code, errMsg.message);
		}
		
		ActionTraceLogger action = TraceLoggerManager.INSTANCE.action(5, "top", "invoke");

		Result<String> executeResult = null;
		try {
			// A TreeMap keeps the parameters sorted by name, and the signing loop below depends on
			// that order.
			TreeMap<String, String> params = new TreeMap<String, String>();
			
			params.putAll(paramMap);

			// The time is formatted in the device's default time zone, to the second.
			params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date()));
			params.put("app_key",  a_2.b.getAppKey());
			params.put("sign_method", "md5");

			b loginToken = CredentialManager.INSTANCE.getRefreshToken();
			
			String token = null;
			if (loginToken != null) {
				token = loginToken.a;
			}
			// "session" is added only when a refresh token with a value exists, so anonymous calls
			// are still signed.
			if (token != null) {
				params.put("session", token);
			}
			params.put("v", "2.0");
			// 按参数名排序拼接 key+value 作为签名原文
			StringBuilder strBuf = new StringBuilder();
			Iterator<Entry<String, String>> iterator = params.entrySet()
					.iterator();
			// Each parameter adds name then value with no separator. For example, a=1 and b=2 give
			// "a1b2".
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				strBuf.append(entry.getKey()).append(entry.getValue());
			}

			String signStr = strBuf.toString();

			String sign = a_2.d.signTopOld(signStr);

			// "sign" is added after the signing string is built, so it is never part of what it
			// signs.
			params.put("sign", sign);

			action.infos(params).begin();

			String result = HttpHelper.post(params, a_2.i);

			executeResult = Result.result(result);
			
			action.success("result", executeResult);

		} catch (Throwable e) {

			Message errMsg = MessageUtils.createMessage(10010,
					e.getMessage());
			
			AliSDKLogger.log(TAG, errMsg, e);
			
			action.failed("e", e);
			
			return Result.result(errMsg.code, errMsg.message);
		}

		return executeResult;
	}

}
