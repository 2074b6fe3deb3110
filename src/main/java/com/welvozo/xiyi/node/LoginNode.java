package com.welvozo.xiyi.node;

/**
 * 快速登录节点
 */
public class LoginNode {
}
