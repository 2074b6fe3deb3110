/*
 * Wraps the list of ClothesNode items for an order. The list is null until setClothesNodes stores
 * the reference it is given.
 */
package com.welvozo.xiyi.node;

import java.util.List;

/**
 * 待下单的衣物
 */
public class OrderNode {
	private List<ClothesNode> clothesNodes;

	public List<ClothesNode> getClothesNodes() {
		return clothesNodes;
	}

	public void setClothesNodes(List<ClothesNode> clothesNodes) {
		this.clothesNodes = clothesNodes;
	}
}
