/*
 * Routes incoming Message packets to a handler chosen by subject: the packet is parsed as XML, the
 * text of its subject element picks an entry in a map, and that handler gets the original Message.
 * Every handler shares the output and error queues passed to the constructor.
 */
package org.welvozo.xiyi.chat.packetHandler;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.welvozo.xiyi.chat.packetHandler.Namespace.INamespace;
import org.welvozo.xiyi.chat.packetHandler.Namespace.TextChatHandler;
import org.welvozo.xiyi.chat.queue.ErrorQueue;
import org.welvozo.xiyi.chat.queue.OutQueue;

public class MessageHandler {
    private Map<String, INamespace> namespaceHandlers = new HashMap<String, INamespace>();

    public OutQueue outQueue;
    public ErrorQueue errorQueue;

    public MessageHandler(OutQueue outQueue,
                          ErrorQueue errorQueue) {
        this.outQueue = outQueue;
        this.errorQueue = errorQueue;
        namespaceHandlers.put(TextChatHandler.NAMESPACE_URI, new TextChatHandler(outQueue, errorQueue));
        // Voice and video subjects get their own TextChatHandler, but that class registers a
        // processor only for the text subject, so such a message reaches a handler that finds
        // nothing to run.
        namespaceHandlers.put("shequ:chat:voice", new TextChatHandler(outQueue, errorQueue));
        namespaceHandlers.put("shequ:chat:vedio", new TextChatHandler(outQueue, errorQueue));
    }

    /**
     * Packets that are not Message instances are ignored.
     */
    public void ingestPacket(Packet packet) {
        if (packet instanceof Message) {
            Message message = (Message) packet;
            Document document = null;
			try {
				document = DocumentHelper.parseText(message.toXML());
			} catch (DocumentException e) {
				e.printStackTrace();
			}
            Element child = document.getRootElement();
            System.out.println(child.asXML());
            if (null!= child && null != child.element("subject")) {
                String subject = child.element("subject").getText();
                // A subject with no registered handler drops the message without any output.
                if(null != namespaceHandlers.get(subject)){
                    namespaceHandlers.get(subject).ingestPacket(message);
                }
            } else {
                // A message with no subject element is handled as plain text.
                String subject = TextChatHandler.NAMESPACE_URI;
                namespaceHandlers.get(subject).ingestPacket(message);
            }
        }
    }
}
