// Stand-in for the UMeng share SDK's UMShareAPI, a sign-in service: nobody is signed in unless a
// test has set a profile with setSignedInProfile.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	private static UMShareAPI sInstance;
	private static Map<String, String> sProfile;

	public static synchronized UMShareAPI get(Context context) {
		if (sInstance == null) {
			sInstance = new UMShareAPI();
		}
		return sInstance;
	}

	/**
	 * For tests only: the profile (keys nickname, headimgurl, openid, unionid) that sign-in gives;
	 * null signs out.
	 */
	public static void setSignedInProfile(Map<String, String> profile) {
		sProfile = profile;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 2, listener);
	}

	/**
	 * Does nothing here; the real SDK uses this call to finish sign-in and shares.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
		if (sProfile == null) {
			listener.onError(platform, 0, new IllegalStateException("Not signed in"));
		} else {
			listener.onComplete(platform, action, new HashMap<String, String>(sProfile));
		}
	}
}
