/*
 * Base for subject handlers: each packet is stored in chatPkg, parsed again as XML, and its
 * subject text picks an IAction from chatProcessors, which subclasses fill in their constructors.
 * The processor takes no arguments and reads chatPkg, so it must finish before the next packet
 * overwrites that field.
 */
package org.welvozo.xiyi.chat.packetHandler.Namespace;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.welvozo.xiyi.chat.queue.ErrorQueue;
import org.welvozo.xiyi.chat.queue.OutQueue;

abstract class AbstractNamespace implements INamespace {
    protected Map<String, IAction> chatProcessors = new HashMap<String, IAction>();
    public OutQueue outQueue;
    public ErrorQueue errorQueue;
    /**
     * Latest packet given to ingestPacket; processors read it here instead of getting it as a
     * parameter.
     */
    public Message chatPkg;

    public AbstractNamespace(OutQueue outQueue, ErrorQueue errorQueue) {
        this.outQueue = outQueue;
        this.errorQueue = errorQueue;
    }

    @Override
    public void ingestPacket(Packet packet) {
        // Callers must pass a Message, or this cast throws ClassCastException.
        chatPkg = (Message) packet;
        Document doc = null;
        try {
            doc = DocumentHelper.parseText(chatPkg.toXML());
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Default used when the packet has no subject element.
        String nameSpace = "shequ:chat:text";
        if (null != doc.getRootElement().element("subject")) {
            nameSpace = doc.getRootElement().element("subject").getText();
        }
        // subjects without a registered processor are ignored
        IAction processor = chatProcessors.get(nameSpace);
        if (null != processor) {
            processor.process();
        }
    }
}
