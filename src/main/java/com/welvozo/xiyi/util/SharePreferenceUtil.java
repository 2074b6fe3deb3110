/*
 * Opens the private SharedPreferences file named by the caller once, in the constructor, and keeps
 * it for the object's lifetime.
 */
package com.welvozo.xiyi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以给定文件名保存的 SharedPreferences
 */
public class SharePreferenceUtil {
	private final SharedPreferences sp;

	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
}
