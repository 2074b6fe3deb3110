/*
 * Routes requests through one shared instance. The public requestGet overload fixes the type to
 * GET, builds an HttpRequest from the URL, loading message and callback, and starts it with load,
 * and the HttpCallBack passed in receives the outcome. The POST overloads likewise fix the type
 * and pass their arguments on. The instance also holds a single-thread executor that callers can
 * read or replace.
 */
package com.welvozo.xiyi.util.http;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
	/**
	 * Volatile so a thread reading the reference sees a fully constructed instance.
	 */
	private static volatile HttpManager httpManager;

	/**
	 * Because the manager is a singleton, setHttpService swaps the executor for every caller at
	 * once.
	 */
	public ExecutorService getHttpService() {
		return httpService;
	}

	public void setHttpService(ExecutorService httpService) {
		this.httpService = httpService;
	}


	public enum E_HTTP_TYPE {
		GET, POST
	}

	/** 线程池 */
	private ExecutorService httpService = Executors
			.newSingleThreadScheduledExecutor();

	/**
	 * Private so the only way to get an instance is getInstance.
	 */
	private HttpManager() {
	}

	/** 创建单例 */
	public static HttpManager getInstance() {
		// The lock is taken on every call, so concurrent first calls still create just one
		// instance.
		synchronized (HttpManager.class) {

			if (httpManager == null) {
				httpManager = new HttpManager();
			}
		}

		return httpManager;
	}

	/**
	 * get方法
	 * 
	 * @param url
	 *            访问链接
	 * @param loadingMsg
	 *            加载提示
	 * @param mHttp_TYPE
	 *            请求或类型
	 * @param callBack
	 *            访问结果回调
	 */
	private void requestGet(String url, String loadingMsg,
			E_HTTP_TYPE mHttp_TYPE, HttpCallBack callBack) {
		// The request object is new for each call, so no request state is shared between calls.
		HttpRequest request = new HttpRequest(url, loadingMsg, mHttp_TYPE,
				callBack);

		request.load();
	}

	private void requestPost(String url, String _loadingMsg,
			E_HTTP_TYPE http_TYPE, Map<String, String> params,
			HttpCallBack callback) {
	}

	private void requestPost(String url, String _loadingMsg,
			E_HTTP_TYPE http_TYPE, Map<String, String> params,
			Map<String, File> files, HttpCallBack callback) {
	}

	public void requestGet(String url, String loadingMsg,
			HttpCallBack callBack) {
		requestGet(url, loadingMsg, E_HTTP_TYPE.GET, callBack);
	}

	public void requestPost(String url, String _loadingMsg,
			Map<String, String> params, HttpCallBack callback) {
		// Delegates to the private overload with the type fixed to POST.
		requestPost(url, _loadingMsg, E_HTTP_TYPE.POST, params, callback);
	}

	public void requestPost(String url, String _loadingMsg,
			Map<String, String> params, Map<String, File> files,
			HttpCallBack callback) {
		requestPost(url, _loadingMsg, E_HTTP_TYPE.POST, params, files, callback);
	}

}
