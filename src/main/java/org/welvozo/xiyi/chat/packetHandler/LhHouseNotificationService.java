/*
 * Unbound service whose lifetime scopes a PushMessageReceiver: onCreate registers it for three
 * push actions and onDestroy unregisters it.
 */
package org.welvozo.xiyi.chat.packetHandler;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 登录聊天服务器后运行，接收推送消息的广播
 */
public class LhHouseNotificationService extends Service {
    private PushMessageReceiver pushMessageReceiver = new PushMessageReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        // With null, clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
        filter.addAction("org.androidpn.client.MESSAGE");
        filter.addAction("org.androidpn.client.notification.CLICK");
        registerReceiver(pushMessageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregisters the same instance kept in the field since onCreate.
        unregisterReceiver(pushMessageReceiver);
        super.onDestroy();
    }
}
