/*
 * Sends each packet straight through the XMPP connection on the caller's thread; nothing is
 * buffered here.
 */
package org.welvozo.xiyi.chat.queue;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;

/**
 * 发送队列：交给连接发送
 */
public class OutQueue {
    private final XMPPConnection connection;

    public OutQueue(XMPPConnection connection) {
        this.connection = connection;
    }

    public void put(Packet packet) {
        connection.sendPacket(packet);
    }
}
