package com.welvozo.xiyi.node;

/**
 * 评价节点（BaseInfo 的评价列表元素）
 */
public class AssessNode {
}
