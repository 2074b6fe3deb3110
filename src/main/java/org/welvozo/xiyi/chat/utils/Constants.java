/*
 * Holds the chat server host, read from the xiyi.host system property with a fixed fallback, plus
 * the account parts derived from it.
 */
package org.welvozo.xiyi.chat.utils;

public class Constants {
    /** 聊天服务器地址，由系统属性 xiyi.host 指定 */
    public static final String SERVER_HOST = System.getProperty("xiyi.host", "203.0.113.10");
    /** 账号的域名部分 */
    public static final String CHAT_DOMAIN = "@" + SERVER_HOST;
    /** 登录时使用的资源名 */
    public static final String CHAT_GROUP = "/shequ";
    /** 登录成功后保存的账号和密码 */
    public static String USERNAME;
    public static String PASSWORD;
}
