/*
 * Holds only the OutQueue through which error replies are sent.
 */
package org.welvozo.xiyi.chat.queue;

/**
 * 错误队列：出错的包经发送队列回复
 */
public class ErrorQueue {
    public final OutQueue outQueue;

    public ErrorQueue(OutQueue outQueue) {
        this.outQueue = outQueue;
    }
}
