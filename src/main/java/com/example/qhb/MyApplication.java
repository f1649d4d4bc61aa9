/*
 * Runs once at process start. It registers app credentials for three social-sharing platforms and
 * for the feedback SDK, then stores the screen width and height in Constants for later readers.
 */
package com.example.qhb;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.daldavio.utils.Tools;
import com.example.qhb.dialogs.Constants;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application {
     @Override
    public void onCreate() {
	super.onCreate();
	/** 初始化微信第三方平台的资源 */
	PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
		"YOUR_WEIXIN_APP_SECRET");
	/** 初始化新浪第三方平台的资源 */
	PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY",
		"YOUR_WEIBO_APP_SECRET");
	/** 初始化qq第三方平台的资源 */
	PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
		"YOUR_QQ_APP_KEY");
	FeedbackAPI.initAnnoy(this, "YOUR_FEEDBACK_APP_KEY");
	Constants.WIDTH = Tools.getScreenWidth(this);
	Constants.HEIGHT = Tools.getScreenHeight(this);
    }
}
