package com.alibaba.sdk.android.session.refresh;

final class ReloadRunnable implements Runnable {

	final RefreshSessionTask owner;

	/**
	 * Holds the task only to reach its WebView when the posted reload runs.
	 */
	ReloadRunnable(RefreshSessionTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.webView.reload();
	}

}
