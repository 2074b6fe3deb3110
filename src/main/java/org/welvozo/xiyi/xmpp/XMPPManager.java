/*
 * Holds the process-wide XMPP session: one lazily created instance owns the connection, its
 * listener, the reconnection thread and the in, out and error queues. Callers connect, log in,
 * check isAuthenticated and then call init, which builds the queues and sends every received
 * packet to the in queue; ReconnectionThread repeats the same steps after failures. An Android
 * Context set through getInstance(Context) is used to start the notification service and to send
 * broadcasts.
 */
package org.welvozo.xiyi.xmpp;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Registration;
import org.welvozo.xiyi.chat.common.PersistentConnectionListener;
import org.welvozo.xiyi.chat.common.ReconnectionThread;
import org.welvozo.xiyi.chat.packet.TextChatPacket;
import org.welvozo.xiyi.chat.packetHandler.LhHouseNotificationService;
import org.welvozo.xiyi.chat.queue.ErrorQueue;
import org.welvozo.xiyi.chat.queue.InQueue;
import org.welvozo.xiyi.chat.queue.OutQueue;
import org.welvozo.xiyi.chat.utils.Constants;

public class XMPPManager {
    /**
     * Single shared instance; both getInstance methods create it on first use.
     */
    private static XMPPManager xmppManager;
    private Context context = null;
    private XMPPConnection connection;
    private ConnectionListener connectionListener;
    private OutQueue outQueue = null;
    private InQueue inQueue = null;
    private ErrorQueue errorQueue = null;
    private Thread reconnection;


    /**
     * Replaces the stored Context on every call, so the most recent caller's Context is used
     * afterwards.
     */
    public static XMPPManager getInstance(Context context) {
        if (null == xmppManager) {
            xmppManager = new XMPPManager();
        }
        xmppManager.context = context;
        return xmppManager;
    }

    public static XMPPManager getInstance() {
        if (null == xmppManager) {
            xmppManager = new XMPPManager();
        }
        return xmppManager;
    }

    public Context getContext()
    {
        return this.context;
    }

    /**
     * Does nothing while the current connection is connected; otherwise it builds a new connection
     * with TLS allowed, and with SASL, compression and Smack's own reconnection turned off. If
     * connect throws, the new unconnected connection stays stored, no listener is attached and the
     * reconnection thread is not replaced.
     */
    public void connect(String chatHost, int chatPort) {
        try {
            if (!xmppManager.isConnected()) {
                ConnectionConfiguration connConfig =
                        new ConnectionConfiguration(chatHost, chatPort);
                connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                connConfig.setSASLAuthenticationEnabled(false);
                connConfig.setCompressionEnabled(false);
                connConfig.setReconnectionAllowed(false);// 由ReconnectionThread重连，不让Smack自己再连同一连接
                XMPPConnection connection = new XMPPConnection(connConfig);
                xmppManager.setConnection(connection);
                // The listener is created once and reused for every later connection.
                if (xmppManager.getConnectionListener() == null) {
                    connectionListener = new PersistentConnectionListener(this);
                }
                xmppManager.getConnection().connect();// 已连接时不再连，否则同一连接上开第二个socket
                // Each successful connect makes a new thread object, because a Java Thread can be
                // started only once.
                reconnection = new ReconnectionThread(this);
                xmppManager.getConnection().addConnectionListener(xmppManager.getConnectionListener());
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a connect that has succeeded at least once, since it locks on and starts the thread
     * made there; a thread that is already running is left alone.
     */
    public void startReconnectionThread() {
        synchronized (reconnection) {
            if (!reconnection.isAlive()) {
                reconnection.setName("Xmpp Reconnection Thread");
                reconnection.start();
            }
        }
    }

    /**
     * Sends an in-band registration request with the given credentials and returns without waiting
     * for the server's reply.
     */
    public void register(String userName, String password) {
        Registration reg = new Registration();
        reg.setType(IQ.Type.SET);
        Map<String, String> userMap = new HashMap<String, String>();
        userMap.put("username", userName);
        userMap.put("password", password);
        reg.setAttributes(userMap);
        xmppManager.getConnection().sendPacket(reg);
    }

    /**
     * Logs in with the resource name shequ; failures are only printed, so callers must check
     * isAuthenticated afterwards.
     */
    public void login(String userName, String password) {
        try {
            xmppManager.getConnection().login(userName, password, "shequ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ErrorQueue needs the OutQueue and InQueue needs both, and the listener is added only after
     * inQueue exists, so received packets have a queue to go to. The null filter accepts every
     * packet.
     */
    public void init() {
        outQueue = new OutQueue(xmppManager.getConnection());
        errorQueue = new ErrorQueue(outQueue);
        inQueue = new InQueue(outQueue, errorQueue);
        xmppManager.getConnection().addPacketListener(packetListener, null);
        if (null != context) startService();
    }

    /**
     * Starts LhHouseNotificationService from a short-lived separate thread, using the stored
     * context.
     */
    public void startService() {
        Thread serviceThread = new Thread(
                new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(XMPPManager.this.context, LhHouseNotificationService.class);
                        XMPPManager.this.context.startService(intent);
                    }
                }
        );
        serviceThread.start();
    }

    /**
     * Stops the same service on the caller's thread.
     */
    public void stopService() {
        Intent intent = new Intent();
        intent.setClass(XMPPManager.this.context, LhHouseNotificationService.class);
        XMPPManager.this.context.stopService(intent);
    }

    private boolean isConnected() {
        return this.connection != null && this.connection.isConnected();
    }

    public ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public OutQueue getOutQueue() {
        return outQueue;
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public void setConnection(XMPPConnection connection) {
        this.connection = connection;
    }

    /**
     * Puts every received packet into the in queue.
     */
    private PacketListener packetListener = new PacketListener() {

        @Override
        public void processPacket(Packet packet) {
            System.out.println("Receive Packet");
            xmppManager.inQueue.put(packet);
        }
    };

    /**
     * Manual run without Android: no Context is set, so init does not start the service. It queues
     * one text packet with a random 32-character hex id, sent from the configured user to the chat
     * group, then disconnects.
     */
    public static void main(String[] args) {
        XMPPManager.getInstance().connect(Constants.SERVER_HOST, 5222);
        XMPPManager.getInstance().login("java", "<password>");
        if (XMPPManager.getInstance().getConnection().isAuthenticated()) {
            System.out.println("认证成功！");
            XMPPManager.getInstance().init();
            TextChatPacket textChatPacket = new TextChatPacket();
            textChatPacket.setText("test msg");
            textChatPacket.setSubject("shequ:chat:text");
            textChatPacket.setPacketID(UUID.randomUUID().toString().replaceAll("-", ""));
            textChatPacket.setTo("python" + Constants.CHAT_DOMAIN + Constants.CHAT_GROUP);
            textChatPacket.setFrom(Constants.USERNAME + Constants.CHAT_DOMAIN);
            XMPPManager.getInstance().getOutQueue().put(textChatPacket);
            XMPPManager.getInstance().getConnection().disconnect();// 断开前发完队列
        } else {
            System.out.println("认证失败");
        }
    }
}
