/*
 * Empty subclass of WXCallbackActivity, inheriting all its behaviour unchanged.
 */
package com.wy.qhb.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
