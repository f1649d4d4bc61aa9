/*
 * Empty subclass; all WeChat callback handling comes from Umeng's WXCallbackActivity.
 */
package com.example.qhb;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
