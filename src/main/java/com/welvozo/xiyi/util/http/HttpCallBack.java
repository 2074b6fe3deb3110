package com.welvozo.xiyi.util.http;

/**
 * onRequestFailed carries no details; onRequestEnd receives the response as a String.
 */
public interface HttpCallBack {


	/**
	 * 数据请求失败
	 */
	public void onRequestFailed();

	/**
	 * 数据请求结束
	 * 
	 * @param result 返回结果
	 */
	public void onRequestEnd(String result);
}
