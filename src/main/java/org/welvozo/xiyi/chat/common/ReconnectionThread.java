/*
 * Retries connecting and logging in to the chat server with a growing delay until the connection
 * is authenticated, then calls init on the manager and ends; an interrupt during the sleep also
 * ends it.
 */
package org.welvozo.xiyi.chat.common;

import org.welvozo.xiyi.chat.utils.Constants;
import org.welvozo.xiyi.chat.utils.XMPPLogger;
import org.welvozo.xiyi.xmpp.XMPPManager;

/**
 * 
 * 重连接线程
 *
 */
public class ReconnectionThread extends Thread {
	private final XMPPManager xmppManager;
	/**
	 * Count of failed attempts, which sets the delay through waiting().
	 */
	private int waiting;
	public ReconnectionThread(XMPPManager xmppManager) {
		this.xmppManager = xmppManager;
		this.waiting = 0;
	}

	public void run(){
		try {
			while(!this.isInterrupted()) {
                XMPPLogger.log("Trying to reconnect in " + waiting() + " seconds");
                Thread.sleep(waiting() * 1000L);
                xmppManager.connect(Constants.SERVER_HOST, 5222);
                xmppManager.login(Constants.USERNAME, Constants.PASSWORD);
                if (xmppManager.getConnection().isAuthenticated()) {
                    xmppManager.init();
                    return;
                }
                // Reached only when login left the connection unauthenticated, because connect and
                // login print their own errors instead of throwing.
                this.waiting++;
            }
		} catch (InterruptedException e) {
            XMPPLogger.log("reConnection Failed！ Caused By--" + e.toString());
            return;
        }
	}

    /**
     * Maps the failure count to seconds: 0 to 7 give 10, 8 to 13 give 60, 14 to 20 give 300, 21 or
     * more give 600, so the ninth attempt waits a minute.
     */
    private int waiting() {
        if(waiting > 20 ){
            return 600;
        }

        if(waiting > 13){
            return 300;
        }

        if(waiting > 7){
            return 60;
        }

        return 10;
    }
}
