/*
 * Holds the server base address and the relative request paths used against it. The base address
 * reads its host from the xiyi.host system property, falls back to a fixed default, and uses port
 * 1180. Most paths end in an open query key such as account= or id=, so the caller appends the
 * value straight after the constant. The order list paths fix the first page and a page size of
 * 150.
 */
package com.welvozo.xiyi.util.http;

public class Constants {
	/**服务器域名*/
	public static final String SERVER_URL = "http://" + System.getProperty("xiyi.host", "203.0.113.10") + ":1180/LhHouseApi/public/";
	/**广告图片地址*/
	public static final String ADVER_PIC_URL = "upload/adver/";
	/**
	 * Like the other paths, this has no leading slash and fits directly after SERVER_URL, which
	 * ends in a slash.
	 */
	public static final String ADVER_URL = "index/indexjson";
	
	/**
	 * Holds the same path as SMS_URL.
	 */
	public static final String LOGIN_SMS_URL = "user/getcodejson?account=";	
	public static final String LOGIN_URL = "user/loginjson?account=";
	public static final String SMS_URL = "user/getcodejson?account=";
	
	/**下订单*/
	public static final String CONFIRM_URL = "order/addorderjson?account="; 
	
	/**获取还存在的订单*/
	public static final String ORDER_ING_URL = "order/onorderjson?currPage=1&dataSize=150&account="; 
	
	/**获取已结束的订单*/
	public static final String ORDER_OFF_URL = "order/endorderjson?currPage=1&dataSize=150&account="; 
	
	/**获取订单详情*/
	public static final String DETAILS_URL = "order/orderjson?id="; 
	
	/**取消订单*/
	public static final String CANCAL_URL = "order/exitorderjson?id="; 
	
	/**添加地址*/
	public static final String ADDRESS_ADD = "address/addaddressjson?account="; 
	
	/**地址列表*/
	public static final String ADDRESS_MY = "address/addresslistjson?account="; 
	
	/**删除地址*/
	public static final String ADDRESS_DEL = "address/deladdressjson?id="; 
	
	/**修改地址*/
	public static final String ADDRESS_UPDATA = "address/editaddressjson?id="; 
	
	/**对订单评论*/
	public static final String ASSESS_OR = "ordercomment/orderjson?ocode="; 
	
	/**添加评论*/
	public static final String ASSESS = "ordercomment/addcommentjson?account="; 
	
	/**钱包支付*/
	public static final String PAY_Z_W = "user/paybyotherjson?ocode=";
	
	/**支付分发放*/
	public static final String PAY_FJF = "user/payaddbyotherjson?ocode="; 
	
	/**微信支付*/
	public static final String PARTNER_ID = "YOUR_PARTNER_ID";
	
	public static final String APP_ID = "YOUR_APP_ID";
	
	/**用户充值后金额更新*/
	public static final String BALANDE_UPDATE = "user/balancejson?account=%s&num=%s&orderno=%s&ordertype=%s&orderid=%s"; 
	
	/**
	 * These are key strings rather than request paths, each with the showmsg_ prefix.
	 */
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}
}
