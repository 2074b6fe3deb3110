/*
 * Runs one HTTP request on HttpManager's thread pool. load submits the object. run escapes the
 * URL, sends it with the method named by the enum constant, and reads a 200 response body as
 * UTF-8. Exactly one result is then posted to the main thread: onRequestEnd with the body, or
 * onRequestFailed for any non-200 status, timeout or exception.
 */
package com.welvozo.xiyi.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次数据请求：在 HttpManager 的线程池中执行，结果回到主线程交给回调
 */
public class HttpRequest implements Runnable {
	/**
	 * 15 seconds, applied to both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;
	private final String url;
	private final HttpManager.E_HTTP_TYPE httpType;
	private final HttpCallBack callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpRequest(String url, String loadingMsg, HttpManager.E_HTTP_TYPE httpType,
			HttpCallBack callBack) {
		this.url = url;
		this.httpType = httpType;
		this.callBack = callBack;
	}

	/** 提交到线程池 */
	public void load() {
		HttpManager.getInstance().getHttpService().execute(this);
	}

	/** 链接中的空格、中文等字符按 UTF-8 转义，已转义的部分保持不变 */
	private static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Bytes from 33 to 126 pass through except the listed characters. Everything else,
			// including a space and every byte of a multi-byte UTF-8 character, becomes %XX, so é
			// becomes %C3%A9. Because % itself passes, an already escaped %20 stays as it is.
			if (b > 32 && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0) {
				sb.append((char) b);
			} else {
				// & 0xff turns the signed byte into 0..255, so the byte C3 prints as C3 rather
				// than as a negative number.
				sb.append(String.format("%%%02X", b & 0xff));
			}
		}
		return sb.toString();
	}

	@Override
	public void run() {
		String result = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			// The enum constant's name is used as the HTTP method, so the constants must be named
			// like GET or POST.
			conn.setRequestMethod(httpType.name());
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try {
				// Any other status leaves result null, and the request ends in onRequestFailed.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					result = out.toString("UTF-8");
				}
			} finally {
				// disconnect runs even if reading the body throws.
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is copied into a final local so the main-thread Runnable can read it.
		final String body = result;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// With a null callback, the result is dropped.
				if (callBack == null) {
					return;
				}
				if (body != null) {
					callBack.onRequestEnd(body);
				} else {
					callBack.onRequestFailed();
				}
			}
		});
	}
}
