package com.welvozo.xiyi.shared.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 
 * @描述：用于定制不同平台分享内容设置的回调 
 */
public interface ShareContentCustomizeCallback {
	/**
	 * 用于定制不同平台分享内容
	 * 
	 * @param plat
	 *            要分享的平台
	 * @param paramsToShare
	 *            用于分享的参数
	 */
	public void onShare(Platform plat, Platform.ShareParams paramsToShare);
}
