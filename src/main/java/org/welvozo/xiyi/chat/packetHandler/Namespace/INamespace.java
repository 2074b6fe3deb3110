/*
 * Receives one packet and dispatches it by its subject.
 */
package org.welvozo.xiyi.chat.packetHandler.Namespace;

import org.jivesoftware.smack.packet.Packet;

public interface INamespace {
    public void ingestPacket(Packet packet);
}
