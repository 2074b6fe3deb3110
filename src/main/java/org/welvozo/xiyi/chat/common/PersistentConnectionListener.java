/*
 * Smack connection listener that acts only on error closes, which it logs before asking the
 * XMPPManager to start reconnecting; a normal close is just logged, and the reconnection callbacks
 * do nothing.
 */
package org.welvozo.xiyi.chat.common;

import org.jivesoftware.smack.ConnectionListener;
import org.welvozo.xiyi.chat.utils.XMPPLogger;
import org.welvozo.xiyi.xmpp.XMPPManager;

/**
 * 连接出错断开时启动重连线程
 */
public class PersistentConnectionListener implements ConnectionListener {
    private final XMPPManager xmppManager;

    public PersistentConnectionListener(XMPPManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void connectionClosed() {
        XMPPLogger.log("connection closed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        XMPPLogger.log("connection closed on error: " + e);
        // A close through connectionClosed never gets here, so it leaves the connection down.
        xmppManager.startReconnectionThread();
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionSuccessful() {
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }
}
