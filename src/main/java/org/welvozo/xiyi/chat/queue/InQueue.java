/*
 * Decouples packet arrival from handling: put enqueues without blocking, and one daemon thread
 * started in the constructor takes packets in arrival order and hands each to a MessageHandler
 * built from the given queues.
 */
package org.welvozo.xiyi.chat.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.packet.Packet;
import org.welvozo.xiyi.chat.packetHandler.MessageHandler;

/**
 * 接收队列：在自己的线程里把收到的包交给MessageHandler
 */
public class InQueue {
    private final BlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
    private final MessageHandler messageHandler;

    public InQueue(OutQueue outQueue, ErrorQueue errorQueue) {
        messageHandler = new MessageHandler(outQueue, errorQueue);
        Thread worker = new Thread(new Runnable() {
            public void run() {
                // A failing packet is printed and skipped; only an interrupt ends the thread.
                while (true) {
                    try {
                        messageHandler.ingestPacket(queue.take());
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "Xmpp InQueue");
        worker.setDaemon(true);
        worker.start();
    }

    public void put(Packet packet) {
        // The queue is unbounded, so offer does not reject packets.
        queue.offer(packet);
    }
}
