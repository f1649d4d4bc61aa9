// Stand-in for afinal's FinalHttp: fetches an address with HttpURLConnection on a background
// thread and reports to an AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** Writes the body of url into the file target, reporting onLoading as it goes. */
	public void download(String url, final String target, final AjaxCallBack<File> callBack) {
		request(url, callBack, new Body<File>() {
			@Override
			public File read(InputStream in, long total) throws IOException {
				File file = new File(target);
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out, total, callBack);
				} finally {
					out.close();
				}
				return file;
			}
		});
	}

	/** Reads the body of url as UTF-8 text. */
	public void get(String url, AjaxCallBack<String> callBack) {
		request(url, callBack, new Body<String>() {
			@Override
			public String read(InputStream in, long total) throws IOException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out, total, null);
				return out.toString("UTF-8");
			}
		});
	}

	private interface Body<T> {
		T read(InputStream in, long total) throws IOException;
	}

	private <T> void request(final String url, final AjaxCallBack<T> callBack, final Body<T> body) {
		// One new thread per request; afinal's FinalHttp runs requests on a fixed thread pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int errorNo = 0;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					int status = conn.getResponseCode();
					if (status / 100 != 2) {
						errorNo = status;
						throw new IOException("HTTP " + status + " " + url);
					}
					InputStream in = conn.getInputStream();
					final T result;
					try {
						result = body.read(in, conn.getContentLengthLong());
					} finally {
						in.close();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					final int no = errorNo;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, no, e.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/** Copies in to out; when the length is known, reports each step to callBack (if any). */
	private void copy(InputStream in, OutputStream out, final long total,
			final AjaxCallBack<?> callBack) throws IOException {
		byte[] buffer = new byte[8192];
		long current = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			// Posts after every buffer read, unlike afinal, which reports only when progress is
			// enabled and throttles it.
			if (callBack != null && total > 0) {
				final long done = current;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, done);
					}
				});
			}
		}
	}
}
