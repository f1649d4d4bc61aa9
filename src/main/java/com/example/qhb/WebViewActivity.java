/*
 * Hosts a WebView that loads one of three sites chosen by the "type" extra and exposes a
 * JavaScript bridge named "haoyi" to the page. Bridge calls arrive off the UI thread, so each is
 * posted to the UI thread and acts only while the current page's host is in OWN_HOSTS.
 * clickOnAndroid opens a share dialog whose two buttons share to WeChat or WeChat Moments through
 * setShareContent. toWeiXin runs a WeChat OAuth check, then a profile fetch, whose result goes
 * back to the page's weiXinLogin function. mShareAPI must also receive onActivityResult for these
 * flows to complete, and the back key walks WebView history before leaving.
 */
package com.example.qhb;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldavio.utils.Tools;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wy.qhb.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class WebViewActivity extends BaseActivity {

	WebView content_wv;
    UMShareAPI mShareAPI;
	@Override
	public int setLayoutResId() {
		return R.layout.mini_web;
	}

	// 1 loads the portal page, 2 the mall, and any other value, including the -1 default when the
	// extra is absent, loads an ad page.
	private int type;

    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;

	@Override
	public void initView() {

		content_wv = (WebView) findViewById(R.id.mini_webview);

		WebSettings ws = content_wv.getSettings();

		// JavaScript is required both for the haoyi bridge and for the weiXinLogin call that
		// upToWX injects.
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);// 设置可以访问文件
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Any page shown in this WebView can call the bridge, so each bridge method checks the
		// host itself through onOwnPage.
		content_wv.addJavascriptInterface(
				new WeizhuanJavaScriptInterface(), "haoyi");
		content_wv.setWebViewClient(new WebViewClientDemo());
		content_wv.setWebChromeClient(new WebViewChromeClientDemo());

		type = getIntent().getIntExtra("type", -1);


		// nextInt(37) + 4 gives an id from 4 to 40 inclusive; the ad type below is 0 or 1.
		int adId = new Random().nextInt(37)+4;

		if(type == 1) {
			content_wv.loadUrl("http://portal.example/WeChat/index");
		}else if(type == 2){
			content_wv.loadUrl("http://mall.example/?/mobile/mobile/");
		}else {
			content_wv.loadUrl("http://ads.example/Shouzhuan/baiduad?type="+ new Random().nextInt(2)+"&id="+adId);
		}

        // loadUrl returns before the page runs, and bridge work is posted to the UI thread, so
        // mShareAPI is assigned before upToWX can use it.
        mShareAPI = UMShareAPI.get( this );


	}

	// Every link loads inside this WebView and true is returned, so no other app opens it; the new
	// page's host then decides whether the bridge answers.
	private class WebViewClientDemo extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

	}

	// Keeps the default WebChromeClient behaviour for JavaScript dialogs and ignores progress and
	// title changes.
	private class WebViewChromeClientDemo extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

	}


	// Shows a title-less dialog closed by an outside touch; each button passes the same url,
	// image, title and text with its own platform and then dismisses the dialog. Note that cover
	// arrives here as img.
	private void showFenxiangUI(final String url, final String img, final String title, final String text) {

		 final Dialog dialog = new Dialog(this);
		View stateView = LayoutInflater.from(this).inflate(R.layout.fenxiangdialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(stateView);
        dialog.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
		dialog.show();
		final RelativeLayout wxbutton = (RelativeLayout) stateView.findViewById(R.id.wx_rl);
		final RelativeLayout wxciclebutton = (RelativeLayout) stateView.findViewById(R.id.wxcircle_rl);
		wxbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setShareContent(url,img,title,text,SHARE_MEDIA.WEIXIN);
				dialog.dismiss();
			}
		});
		wxciclebutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                setShareContent(url,img,title,text,SHARE_MEDIA.WEIXIN_CIRCLE);
				dialog.dismiss();
			}
		});

	}

	// Toasts the platform name with success, failure or cancel for every share started by
	// setShareContent.
	private UMShareListener mShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Tools.showToast(mContext, platform + " 分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Tools.showToast(mContext, platform + " 分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Tools.showToast(mContext, platform + " 取消分享");
		}
	};

	// An empty img, title or text falls back to the app icon or a fixed default string, e.g. a
	// bridge call with an empty title shares under the default title while keeping its own url.
	private void setShareContent(String url,String img, String title, String text,SHARE_MEDIA share_media) {
		UMImage image = null;

		if (TextUtils.isEmpty(img)) {
			image = new UMImage(WebViewActivity.this, R.drawable.july_icon);
		}else{
			image=new UMImage(WebViewActivity.this,img);
		}
		String mTitle;
		if(TextUtils.isEmpty(title)){
			mTitle="啪啪抢红包";
		}else {
			mTitle=title;
		}

		String mText;
		if(TextUtils.isEmpty(text)){
			mText="秒抢微信、QQ红包，抢红包快人一步";
		}else {
			mText=text;
		}

		new ShareAction(WebViewActivity.this)
				.setPlatform(share_media)
				.setCallback(mShareListener)
				.withMedia(image).withTitle(mTitle)
				.withText(mText)
				.withTargetUrl(url)
				.share();

	}

	// the bridge answers the app's own sites only, not the pages that their links lead to
	private static final List<String> OWN_HOSTS = Arrays.asList("portal.example", "mall.example", "ads.example");

	// String.valueOf turns a null current URL into "null", which parses with no host, so an empty
	// WebView yields false rather than throwing; hosts must match exactly, so a subdomain is not
	// accepted.
	private boolean onOwnPage() {
		return OWN_HOSTS.contains(Uri.parse(String.valueOf(content_wv.getUrl())).getHost());
	}

	// Bridge object exposed to page script as haoyi; only its @JavascriptInterface methods are
	// callable from the page.
	class WeizhuanJavaScriptInterface {

		@SuppressLint("JavascriptInterface")
		public WeizhuanJavaScriptInterface() {

		}

		@JavascriptInterface
		public void clickOnAndroid(final String url,final String title,final String text,final String cover) {

			// A null or empty url is dropped before any UI work.
			if (url != null && url.length() > 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The check runs inside the posted task because WebView.getUrl must be
						// called on the UI thread, and it judges the page current at that moment.
						if (onOwnPage()) {
							showFenxiangUI(url,cover,title,text);
						}
					}
				});
			}

		}

		@JavascriptInterface
		public void toWeiXin() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same host check as clickOnAndroid before the WeChat login starts.
					if (onOwnPage()) {
						upToWX();
					}
				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, Back goes back one page and super.onKeyDown is skipped,
		// so the activity stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (content_wv.canGoBack())) {

			content_wv.goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initData() {

	}

	@Override
	public void resetNavigation() {
		// Hides the action bar so the web page fills the screen.
		mActionBar.hide();

	}

	// escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		// Backslashes are doubled first so the escapes added afterwards are not escaped again,
		// e.g. O'Brien becomes O\'Brien and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// Two steps: OAuth verification, then getPlatformInfo inside its success callback; the page
	// gets the profile only after both succeed, and profile errors or cancels are silent.
	public void upToWX() {
		
		//授权开始
		mShareAPI.doOauthVerify(WebViewActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
			
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Toast.makeText(WebViewActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				Toast.makeText(WebViewActivity.this, "授权成功", Toast.LENGTH_SHORT).show();	
				
				//获取资料开始
				mShareAPI.getPlatformInfo(WebViewActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
					
					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {

					}
					
					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action,Map<String, String> data) {
						// Only action 2 with non-null data is passed on; any other action is
						// logged.
						if(action == 2 && data != null ) {
							// nickname, headimgurl and openid are required, since toString on a
							// missing key throws NullPointerException; only unionid defaults to an
							// empty string.
							final String nickname = data.get("nickname").toString();
							final String headimgurl = data.get("headimgurl").toString();
							final String openid = data.get("openid").toString();
							final String unionid = data.get("unionid") != null ? data.get("unionid") : "";
							// Posted to the UI thread because WebView.loadUrl must run there; each
							// value is escaped so a quote in a nickname cannot end its string
							// literal.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									content_wv.loadUrl("javascript:weiXinLogin('"+escapeJs(nickname)+"','"+escapeJs(headimgurl)+"','"+escapeJs(openid)+"','"+escapeJs(unionid)+"')");
								}
							});
						}else {
							Log.d("TestData","发生错误："+action);
						}
					}
				});
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Toast.makeText(WebViewActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
		
		
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to mShareAPI lets the Umeng login and share flows receive the WeChat
        // response.
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
