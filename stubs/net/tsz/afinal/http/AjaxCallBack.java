// Stand-in for afinal's AjaxCallBack: what FinalHttp reports to, on the main thread. Each method
// does nothing, so subclasses may call super.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** count: the whole length in bytes; current: the bytes received so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo: the HTTP status, or 0 when none came (an I/O error). */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
