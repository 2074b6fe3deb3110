/*
 * Work run for one subject, reading packet state held elsewhere.
 */
package org.welvozo.xiyi.chat.packetHandler.Namespace;

public interface IAction {
    public void process();
}
