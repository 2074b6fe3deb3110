/*
 * Holds one order comment with the fields status, account, cdate, level, note and ocode, each an
 * empty string until set. Only status, level and note can be read back. account, cdate and ocode
 * are write-only here.
 */
package com.welvozo.xiyi.node;

/**
 * 订单评价节点
 */
public class OrdercomNode {
	private String status = "";
	private String account = "";
	private String cdate = "";
	private String level = "";
	private String note = "";
	private String ocode = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOcode(String ocode) {
		this.ocode = ocode;
	}
}
