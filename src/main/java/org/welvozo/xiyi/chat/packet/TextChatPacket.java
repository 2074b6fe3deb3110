/*
 * Smack message preset to the chat type, with setText setting the body.
 */
package org.welvozo.xiyi.chat.packet;

import org.jivesoftware.smack.packet.Message;

/**
 * 文本聊天消息
 */
public class TextChatPacket extends Message {

    public TextChatPacket() {
        setType(Message.Type.chat);
    }

    public void setText(String text) {
        setBody(text);
    }
}
