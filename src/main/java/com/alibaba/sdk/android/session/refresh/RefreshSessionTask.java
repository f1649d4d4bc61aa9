package com.alibaba.sdk.android.session.refresh;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.session.impl.CredentialManager;
import com.alibaba.sdk.android.system.a_2;
import com.alibaba.sdk.android.task.TaskWithDialog;
import com.alibaba.sdk.android.util.CommonUtils;

/**
 * 更新session的操作
 */
public final class RefreshSessionTask extends TaskWithDialog {

	WebView webView;

	public RefreshSessionTask(WebView webView) {
		// The WebView's context must be an Activity, or this cast throws ClassCastException before
		// the task exists.
		super((Activity) webView.getContext());
		this.webView = webView;
	}

	@Override
	protected Object asyncExecute(Object[] params) {
		ResultCode rc = CredentialManager.INSTANCE.refreshSession();
		// REFRESH_SID_EXCEPTION reloads the page just like SUCCESS; every other result code only
		// shows a toast.
		if (ResultCode.REFRESH_SID_EXCEPTION.equals(rc)
				|| ResultCode.SUCCESS.equals(rc)) {
			// The reload is posted rather than run here because asyncExecute is not on the UI
			// thread, and WebView calls must be.
			a_2.h.postUITask(new ReloadRunnable(this));
		} else {
			CommonUtils.toastSystemException();
		}
		return null;
	}

	@Override
	protected void doWhenException(Throwable e) {
		CommonUtils.toastSystemException();
	}

}
