/*
 * Writes log messages to standard output, one line per call.
 */
package org.welvozo.xiyi.chat.utils;

public class XMPPLogger {

    public static void log(String msg) {
        System.out.println(msg);
    }
}
