/*
 * Receives push broadcasts and turns message intents into a status bar notification, with a sound
 * and a running count of new messages. The message and show-notification actions go through Parse,
 * which starts the application's media player and then calls showNotify. Click actions go to every
 * EventHandler in the static ehList. The count lives in a static field, so it carries over between
 * receiver instances in the same process.
 */
package org.welvozo.xiyi.chat.packetHandler;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;

import java.util.ArrayList;

/**
 * Broadcast receiver that handles the push message broadcast intents
 * and shows them as notifications.
 */
public final class PushMessageReceiver extends BroadcastReceiver {
	public static final int NOTIFY_ID = 0;
	public static final String RESPONSE = "response";
	public static interface EventHandler {
		public void onNetChange(boolean netStatus);
		public void onBind(String method, int status, String message);
		public void onNotify(String tiTle, String msg);
	}
	/**
	 * Public and static, so any code can register a listener by adding to it; on a click,
	 * listeners are called in list order.
	 */
	public static ArrayList<EventHandler>  ehList = new ArrayList<EventHandler>();
	/**
	 * Number shown in the notification title; this class only increases it.
	 */
	public static int mNewNum = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String message = null;
		if ("org.androidpn.client.SHOW_NOTIFICATION"
				.equals(action)) {
			message = intent
					.getStringExtra("NOTIFICATION_MESSAGE");
			// User, nick, group and avatar are passed as empty strings; only the message text
			// changes what the notification shows.
			String userid = "";
			String nick   = "";
			String group  = "";
			String headImg = "";
			Parse(userid, nick, message, headImg, group);

		} else if ("org.androidpn.client.MESSAGE"
				.equals(action)) {
			message = intent.getStringExtra("NOTIFICATION_MESSAGE");
			intent.getStringExtra("NOTIFICATION_USERID");
			intent.getStringExtra("NOTIFICATION_NICK");
			intent.getStringExtra("NOTIFICATION_HEADIMG");
			intent.getStringExtra("NOTIFICATION_GROUP");
			String userid = "";
			String nick   = "";
			String group  = "";
			String headImg = "";
			Parse(userid, nick, message, headImg, group);
		} else if ("org.androidpn.client.notification.CLICK"
				.equals(action)) {
			String tiTle   = intent
					.getStringExtra("notification_title");
			String content = intent
					.getStringExtra("notification_content");
			// Each handler gets the title and content extras, and either is null if the intent
			// lacks it.
			for(int i = 0; i < ehList.size(); i ++){
				EventHandler eventHandler = ehList.get(i);
				eventHandler.onNotify(tiTle, content);
			}

		} else if ("android.net.conn.CONNECTIVITY_CHANGE"
				.equals(action)){
			// network changes are not handled here
		}
	}

	private void Parse(String userid, String nick, String message, String headImg, String group){
		LhHouseApplication.getInstance().getMediaPlayer().start();
		showNotify(nick, message);
	}

	private void showNotify(String nick, String message){
		// After three messages the title reads 洗洋洋(3条新消息).
		mNewNum = mNewNum + 1 ;
		LhHouseApplication lhHouseApp = LhHouseApplication.getInstance();
        int icon = R.drawable.ic_launcher;   
        CharSequence tickerText = message;   
        long when = System.currentTimeMillis();   
        Notification notification = new Notification(icon, tickerText, when);      
        // The notification is removed when tapped, and vibration is added to its defaults.
        notification.flags=Notification.FLAG_AUTO_CANCEL;   
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.contentView=null;   
        Intent notificationIntent = new Intent(lhHouseApp, LhHouseActivity.class);
		notificationIntent.putExtra("city_string", "");
        // Tapping opens LhHouseActivity with an empty city_string extra.
        PendingIntent contentIntent = PendingIntent.getActivity(lhHouseApp,   
                0, notificationIntent,0);   
        notification.setLatestEventInfo(lhHouseApp.getBaseContext(), "洗洋洋(" + mNewNum + "条新消息)", tickerText, contentIntent);
		// Every notification uses id 0, so each new one replaces the one before instead of
		// stacking.
		lhHouseApp.getNotificationManager().notify(NOTIFY_ID, notification);
	}
}
