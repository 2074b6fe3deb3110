package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), the sharing and sign-in service, which
 * cannot be had here. It offers a fixed list of platforms; nothing goes over the network (see
 * Platform).
 */
public class ShareSDK {

	private static Platform[] platforms;

	public static void initSDK(Context context) {
		if (platforms == null) {
			platforms = new Platform[] { new Platform("SinaWeibo"),
					new Platform("TencentWeibo"), new Platform("QZone"),
					new Platform("Wechat"), new Platform("WechatMoments"),
					new Platform("QQ"), new Platform("ShortMessage") };
		}
	}

	/** The platforms offered; empty before initSDK. */
	public static Platform[] getPlatformList() {
		return platforms == null ? new Platform[0] : platforms;
	}
}
