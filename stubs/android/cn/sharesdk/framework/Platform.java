package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (one sharing platform), which cannot be
 * had here. share() sends nothing over the network: it keeps the params as the last share to
 * this platform and reports to the listener on the main thread: complete when there is a text or
 * a title to share, else an error.
 */
public class Platform {

	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;
	private ShareParams lastShared;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** true turns off single sign-on through the platform's own app; the stand-in signs in nowhere. */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(final ShareParams params) {
		lastShared = params;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (isEmpty(params.getText()) && isEmpty(params.getTitle())) {
					listener.onError(Platform.this, ACTION_SHARE, new Throwable(
							"nothing to share"));
				} else {
					listener.onComplete(Platform.this, ACTION_SHARE,
							new HashMap<String, Object>());
				}
			}
		});
	}

	/** What was last shared to this platform, or null. */
	public ShareParams getLastShared() {
		return lastShared;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static class ShareParams {
		private String title, titleUrl, text, url, comment, site, siteUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
