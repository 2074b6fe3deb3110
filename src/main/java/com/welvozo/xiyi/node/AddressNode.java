/*
 * Plain holder for one address record with the fields id, address, account, username, pname,
 * cname, aname and call. Every field starts as an empty string rather than null. pname and call
 * can be set but have no getter here, so they are write-only in this class.
 */
package com.welvozo.xiyi.node;

/**
 * 收货地址节点
 */
public class AddressNode {
	private String id = "";
	private String address = "";
	private String account = "";
	private String username = "";
	private String pname = "";
	private String cname = "";
	private String aname = "";
	private String call = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public void setCall(String call) {
		this.call = call;
	}
}
