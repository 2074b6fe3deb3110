/*
 * Handles text chat by taking the body of the current packet and broadcasting it with the action
 * org.androidpn.client.MESSAGE, which PushMessageReceiver handles by showing a notification. It
 * registers one processor under the text subject, and that processor reads the packet the base
 * class stored.
 */
package org.welvozo.xiyi.chat.packetHandler.Namespace;

import android.content.Intent;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.welvozo.xiyi.chat.queue.ErrorQueue;
import org.welvozo.xiyi.chat.queue.OutQueue;
import org.welvozo.xiyi.chat.utils.XMPPLogger;
import org.welvozo.xiyi.xmpp.XMPPManager;

public class TextChatHandler extends AbstractNamespace {

    public static final String NAMESPACE_URI = "shequ:chat:text";

    public TextChatHandler(OutQueue outQueue, ErrorQueue errorQueue) {
        super(outQueue, errorQueue);
        chatProcessors.put(NAMESPACE_URI, new ResultQuery());
    }

    private class ResultQuery implements IAction {

        public static final String NAMESPACE_URI = "shequ:chat:text";

        @Override
        public void process() {
            Document document = null;
            try {
                // Parses chatPkg, which the base class set just before calling process.
                document = DocumentHelper.parseText(chatPkg.toXML());
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            Element child = null;
            if(null != document){
                child = document.getRootElement();
            }

            if(null != child){
                XMPPLogger.log("收到文本信息");

                try {
                    // A message without a body element throws here and is caught below, so nothing
                    // is broadcast.
                    String body = child.element("body").getText();
                    // Encodes the body as UTF-8 and decodes it with the platform default charset;
                    // if the text comes back unchanged it is kept, otherwise its GBK bytes are
                    // decoded as UTF-8.
                    byte utf8Bytes[] = body.getBytes("UTF-8");
                    String decodedBody = new String(utf8Bytes);
                    if(body.equals(decodedBody))
                    {
                        System.out.println("UTF-8");
                    }else
                    {
                    body = new String(body.getBytes("GBK"),"UTF-8");
                    }
                    Intent broadcastIntent = new Intent(
                            "org.androidpn.client.MESSAGE");
                    broadcastIntent.putExtra("NOTIFICATION_MESSAGE", body);
                    // Needs a Context given earlier through getInstance(Context); the broadcast is
                    // sent from it.
                    XMPPManager.getInstance().getContext().sendBroadcast(broadcastIntent);
                    XMPPLogger.log(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
