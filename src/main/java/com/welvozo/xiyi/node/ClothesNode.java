/*
 * One priced item together with the count the user chose. price is a double and num an int, and
 * both are zero until set, while the string fields start empty. id and type can only be set here;
 * cname, price, unit and num can also be read back.
 */
package com.welvozo.xiyi.node;

/**
 * 衣物节点：价目表中的一项及所选件数
 */
public class ClothesNode {
	private String id = "";
	private String cname = "";
	private double price;
	private String unit = "";
	private String type = "";
	private int num;

	public void setId(String id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
