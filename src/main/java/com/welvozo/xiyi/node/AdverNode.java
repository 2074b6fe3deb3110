/*
 * Holds an advertisement's id, pic, url and top, each starting as an empty string. Only pic has a
 * getter; the other fields can be set but not read back here.
 */
package com.welvozo.xiyi.node;

/**
 * 广告节点
 */
public class AdverNode {
	private String id = "";
	private String pic = "";
	private String url = "";
	private String top = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTop(String top) {
		this.top = top;
	}
}
