/*
 * Holds the logged-in user's profile. All fields are strings that start empty, including score and
 * balance, which callers parse themselves. Each of two pairs of setters writes a single field:
 * setUserid and setId both fill userid, and setPassword and setPwd both fill password. Either key
 * name therefore fills the same value.
 */
package com.welvozo.xiyi.node;

/**
 * 用户节点
 */
public class UserNode {
	/** 用户id：服务器返回的 id 与本地表的 userid 是同一个值 */
	private String userid = "";
	/** 密码：服务器返回的 pwd 与本地表的 password 是同一个值 */
	private String password = "";
	private String account = "";
	private String address = "";
	private String name = "";
	private String email = "";
	private String sex = "";
	private String score = "";
	private String cdate = "";
	private String status = "";
	/**
	 * Balance as text. RechargeActivity treats an empty value as zero and parses it as a float.
	 */
	private String balance = "";

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setId(String id) {
		this.userid = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPwd(String pwd) {
		this.password = pwd;
	}
}
