/*
 * Carries one parsed response: lists of advert, clothes, assess, order and address nodes, one
 * OrdercomNode, an error code and message, and two paging numbers. Every field is read and written
 * through plain accessors that do no checking or copying. A parser fills whichever fields a
 * response carries, and the rest keep their defaults.
 */
package com.welvozo.xiyi.node;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @描述：通用解析返回的数据类
 */
public class BaseInfo implements Serializable {
	
	// /////////////////////订单,广告,衣服
	private List<AdverNode> adverNodes;
	/**
	 * Six separate ClothesNode lists of the same type sit side by side. None has an initializer,
	 * so each getter returns null until its setter has run, and callers must check for that before
	 * iterating.
	 */
	private List<ClothesNode> clothesNodes_cloth;
	private List<ClothesNode> clothesNodes_down;
	private List<ClothesNode> clothesNodes_shuoes;
	private List<ClothesNode> clothesNodes_towel;
	private List<ClothesNode> clothesNodes_bag;
	private List<ClothesNode> clothesNodes_other;
	private List<AssessNode> assessNodes;
	private List<OrderNodeOne> orderNodeOnes;
	private List<AddressNode> addressNodes;
	/**
	 * Unlike the other node fields, this holds one OrdercomNode rather than a list, and it also
	 * starts as null.
	 */
	private OrdercomNode ordercomNode;

	// //////////////////基础字段
	private String errorCode;
	private String errorMsg;
	/**
	 * Both paging values start at 0 and are never range-checked, so a zero or negative value set
	 * here comes back unchanged from the getter.
	 */
	private int currPage = 0;
	private int pageSize = 0;

	public List<ClothesNode> getClothesNodes_cloth() {
		return clothesNodes_cloth;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through the
	 * getter. The same holds for every list setter in this class.
	 */
	public void setClothesNodes_cloth(List<ClothesNode> clothesNodes_cloth) {
		this.clothesNodes_cloth = clothesNodes_cloth;
	}

	public List<ClothesNode> getClothesNodes_down() {
		return clothesNodes_down;
	}

	public void setClothesNodes_down(List<ClothesNode> clothesNodes_down) {
		this.clothesNodes_down = clothesNodes_down;
	}

	public List<ClothesNode> getClothesNodes_shuoes() {
		return clothesNodes_shuoes;
	}

	public void setClothesNodes_shuoes(List<ClothesNode> clothesNodes_shuoes) {
		this.clothesNodes_shuoes = clothesNodes_shuoes;
	}

	public List<ClothesNode> getClothesNodes_towel() {
		return clothesNodes_towel;
	}

	public void setClothesNodes_towel(List<ClothesNode> clothesNodes_towel) {
		this.clothesNodes_towel = clothesNodes_towel;
	}

	public List<ClothesNode> getClothesNodes_bag() {
		return clothesNodes_bag;
	}

	public void setClothesNodes_bag(List<ClothesNode> clothesNodes_bag) {
		this.clothesNodes_bag = clothesNodes_bag;
	}

	public List<ClothesNode> getClothesNodes_other() {
		return clothesNodes_other;
	}

	public void setClothesNodes_other(List<ClothesNode> clothesNodes_other) {
		this.clothesNodes_other = clothesNodes_other;
	}

	public List<AdverNode> getAdverNodes() {
		return adverNodes;
	}

	public void setAdverNodes(List<AdverNode> adverNodes) {
		this.adverNodes = adverNodes;
	}

	public List<AssessNode> getAssessNodes() {
		return assessNodes;
	}

	public void setAssessNodes(List<AssessNode> assessNodes) {
		this.assessNodes = assessNodes;
	}

	public List<OrderNodeOne> getOrderNodeOnes() {
		return orderNodeOnes;
	}

	public void setOrderNodeOnes(List<OrderNodeOne> orderNodeOnes) {
		this.orderNodeOnes = orderNodeOnes;
	}

	public List<AddressNode> getAddressNodes() {
		return addressNodes;
	}

	public void setAddressNodes(List<AddressNode> addressNodes) {
		this.addressNodes = addressNodes;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * A fixed value keeps serialized instances matching this class as it changes. Java refuses to
	 * deserialize an object whose stored value differs from the current one.
	 */
	private static final long serialVersionUID = 894718139362429471L;

	/**
	 * A static accessor that exposes the constant; it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public OrdercomNode getOrdercomNode() {
		return ordercomNode;
	}

	public void setOrdercomNode(OrdercomNode ordercomNode) {
		this.ordercomNode = ordercomNode;
	}

}
