/*
 * Holds one order record as plain strings plus an optional list of ClothesNode items. It is filled
 * either through the sixteen-argument constructor or field by field through setters. Every string
 * field starts as an empty string, while the clothes list starts as null. Nothing is parsed or
 * validated, and each getter returns exactly what was stored.
 */
package com.welvozo.xiyi.node;

import java.util.List;

public class OrderNodeOne {

	/**
	 * Because of these initializers, a getter returns an empty string rather than null for any
	 * field never set. Passing null to a setter or the constructor still stores null.
	 */
	private String id = "";
	private String ocode = "";
	private String account = "";
	private String pay = "";
	private String note = "";
	private String cdate = "";
	private String gdate = "";
	private String username = "";
	private String call = "";
	private String porder = "";
	private String pcount = "";
	private String pqu = "";
	private String phui = "";
	private String score = "";
	private String clist = "";
	private String status = "";

	/**
	 * These four fields are not constructor parameters and are left out of toString. They can be
	 * filled only through their setters and never appear in the printed form.
	 */
	private String padd = "";
	private String paddnote = "";
	private String pstatus = "";
	private String addocode = "";

	/**
	 * 衣服节点数组
	 */
	private List<ClothesNode> clothesNodess;

	/**
	 * Leaves every string as "" and the clothes list as null, for callers that fill the object
	 * through setters.
	 */
	public OrderNodeOne() {

	}

	/**
	 * Parameters follow the field order from id to status. All sixteen are strings, so swapping
	 * two arguments still compiles and quietly puts values in the wrong fields. The four later
	 * string fields keep "" and the clothes list stays null.
	 */
	public OrderNodeOne(String id, String ocode, String account, String pay,
			String note, String cdate, String gdate, String username,
			String call, String porder, String pcount, String pqu,
			String phui, String score, String clist, String status) {
		// Makes the implicit Object constructor call explicit; it has no other effect.
		super();
		this.id = id;
		this.ocode = ocode;
		this.account = account;
		this.pay = pay;
		this.note = note;
		this.cdate = cdate;
		this.gdate = gdate;
		this.username = username;
		this.call = call;
		this.porder = porder;
		this.pcount = pcount;
		this.pqu = pqu;
		this.phui = phui;
		this.score = score;
		this.clist = clist;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns null until setClothesNodess runs, because the field has no initializer. Once set, it
	 * returns the caller's own list reference, not a copy.
	 */
	public List<ClothesNode> getClothesNodess() {
		return clothesNodess;
	}

	public void setClothesNodess(List<ClothesNode> clothesNodess) {
		this.clothesNodess = clothesNodess;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOcode() {
		return ocode;
	}

	public void setOcode(String ocode) {
		this.ocode = ocode;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public String getGdate() {
		return gdate;
	}

	public void setGdate(String gdate) {
		this.gdate = gdate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}

	public String getPorder() {
		return porder;
	}

	public void setPorder(String porder) {
		this.porder = porder;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}

	public String getPqu() {
		return pqu;
	}

	public void setPqu(String pqu) {
		this.pqu = pqu;
	}

	public String getPhui() {
		return phui;
	}

	public void setPhui(String phui) {
		this.phui = phui;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getClist() {
		return clist;
	}

	public void setClist(String clist) {
		this.clist = clist;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPadd() {
		return padd;
	}

	public void setPadd(String padd) {
		this.padd = padd;
	}

	public String getPaddnote() {
		return paddnote;
	}

	public void setPaddnote(String paddnote) {
		this.paddnote = paddnote;
	}

	public String getPstatus() {
		return pstatus;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public String getAddocode() {
		return addocode;
	}

	public void setAddocode(String addocode) {
		this.addocode = addocode;
	}

	@Override
	public String toString() {
		// Prints only the sixteen constructor fields, leaving out padd, paddnote, pstatus,
		// addocode and the clothes list. Two orders that differ only in those fields print
		// identically.
		return "OrderNodeOne [id=" + id + ", ocode=" + ocode + ", account="
				+ account + ", pay=" + pay + ", note=" + note + ", cdate="
				+ cdate + ", gdate=" + gdate + ", username=" + username
				+ ", call=" + call + ", porder=" + porder + ", pcount="
				+ pcount + ", pqu=" + pqu + ", phui=" + phui + ", score="
				+ score + ", clist=" + clist + ", status=" + status + "]";
	}

}
