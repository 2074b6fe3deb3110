/*
 * Collects share content into one ShareParams through its setters. show then lists every platform
 * ShareSDK reports in a dialog, and choosing one applies the SSO setting, makes this object the
 * platform's listener and shares the params. Cancel, dismissal, completion and errors all end in
 * tell, which posts a toast on the main thread and also a notification when an icon was set. The
 * setters must run before a platform is picked, and show must run before any result arrives,
 * because tell uses the context that show stores.
 */
package com.welvozo.xiyi.shared.onekeyshare;

import java.util.HashMap;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.welvozo.xiyi.R;

/**
 * 一键分享：列出ShareSDK提供的平台，用户选一个后把标题、文字和链接分享过去，再提示结果
 */
public class OnekeyShare implements PlatformActionListener {

	/**
	 * A fixed id means each new result notification replaces the previous one instead of stacking
	 * up.
	 */
	private static final int NOTIFICATION_ID = 0x5e;

	private Context context;
	/**
	 * False by default, so SSO stays on unless disableSSOWhenAuthorize is called.
	 */
	private boolean disableSSO;
	/**
	 * 0 means no notification, only the toast.
	 */
	private int notifyIcon;
	private String notifyTitle;
	private final Platform.ShareParams params = new Platform.ShareParams();

	/** 关闭sso授权 */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/** 分享结果通知的图标和标题 */
	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setComment(String comment) {
		params.setComment(comment);
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	/** 弹出平台列表，选中的平台分享设置好的内容 */
	public void show(Context context) {
		// The application context is kept so the stored context outlives the activity that was
		// passed in.
		this.context = context.getApplicationContext();
		final Platform[] platforms = ShareSDK.getPlatformList();
		// With no platforms, failure is reported and no dialog is shown.
		if (platforms.length == 0) {
			tell(R.string.share_failed);
			return;
		}
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			String name = platforms[i].getName();
			// A platform's label is looked up as a string resource named after its lowercased
			// name, so QZone looks up qzone. Without such a resource, the raw platform name is
			// shown.
			int resId = context.getResources().getIdentifier(
					name.toLowerCase(), "string", context.getPackageName());
			names[i] = resId > 0 ? context.getString(resId) : name;
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.share_to)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes names, which was built in the same order as platforms.
						Platform platform = platforms[which];
						platform.SSOSetting(disableSSO);
						platform.setPlatformActionListener(OnekeyShare.this);
						platform.share(params);
					}
				})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tell(R.string.share_canceled);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Dismissing the dialog with back or by touching outside counts as a
						// cancel too.
						tell(R.string.share_canceled);
					}
				}).show();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		tell(R.string.share_completed);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		tell(R.string.share_failed);
	}

	/** 结果可能在任一线程回来，提示放到主线程：Toast，以及通知栏里的一条通知 */
	private void tell(final int msgId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String msg = context.getString(msgId);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				if (notifyIcon != 0) {
					Notification notification = new Notification(notifyIcon, msg, System.currentTimeMillis());
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					// The PendingIntent wraps an empty Intent, and FLAG_AUTO_CANCEL clears the
					// notification once it is tapped.
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
					notification.setLatestEventInfo(context, notifyTitle, msg, contentIntent);
					NotificationManager nm = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					nm.notify(NOTIFICATION_ID, notification);
				}
			}
		});
	}
}
