/*
 * Turns JSON response strings from the server into node objects, status strings or a boolean for
 * the app's screens. Each static method builds a JSONObject from buf and checks the top-level
 * "errorCode", where "0" means success. Most methods also treat a missing errorCode as success.
 * Most fields are copied with setters only when their key is present, so absent keys keep the
 * node's defaults. Caught exceptions are printed and swallowed, so callers get a partly filled
 * result, a default code or null. parseAdverAndClothesNodes also writes the parsed user into the
 * shared UserAction instance.
 */
package com.welvozo.xiyi.util;

import com.welvozo.xiyi.action.UserAction;
import com.welvozo.xiyi.node.AddressNode;
import com.welvozo.xiyi.node.AdverNode;
import com.welvozo.xiyi.node.BaseInfo;
import com.welvozo.xiyi.node.ClothesNode;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.node.OrdercomNode;
import com.welvozo.xiyi.node.UserNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 解析类
 * 
 * 
 */
public class ParseJson {

	/**
	 * 获取 登陆 验证码
	 * 
	 * @param buf
	 * @return
	 */
	public static String parseGetCodeNodes(String buf) {
		// The code is returned only when errorCode is present, equals "0" and a "code" key exists.
		// A missing errorCode, a non-zero one, a missing "code" or unparsable input all give the
		// empty string. Example: {"code":"1234"} with no errorCode returns "", because the code
		// lookup sits inside the errorCode check.
		String code = "";
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if ("0".equals(jsonObj.getString("errorCode"))) {
					if (jsonObj.has("code")) {
						code = jsonObj.getString("code");
					}
				} else {
					return code;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 登陆
	 * 
	 * @param buf
	 * @return
	 */
	public static UserNode parseLoginNodes(String buf) {
		JSONObject jsonObj;
		// Null comes back for a non-zero errorCode, a response without "user", or a parse failure
		// before the node is created. A missing errorCode is treated as success.
		UserNode userNode = null;
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					return userNode;
				}
			}
			if (jsonObj.has("user")) {
				JSONObject subJson = jsonObj.getJSONObject("user");
				if (null == subJson) {
					return userNode;
				}
				// The node is created only after the "user" object is found. If a later getString
				// call throws, the catch still returns this partly filled node.
				userNode = new UserNode();
				if (subJson.has("id")) {
					userNode.setId(subJson.getString("id"));
				}
				if (subJson.has("account")) {
					userNode.setAccount(subJson.getString("account"));
				}
				if (subJson.has("address")) {
					userNode.setAddress(subJson.getString("address"));
				}
				if (subJson.has("name")) {
					userNode.setName(subJson.getString("name"));
				}
				if (subJson.has("email")) {
					userNode.setEmail(subJson.getString("email"));
				}
				if (subJson.has("pwd")) {
					userNode.setPwd(subJson.getString("pwd"));
				}
				if (subJson.has("sex")) {
					userNode.setSex(subJson.getString("sex"));
				}
				if (subJson.has("score")) {
					userNode.setScore(subJson.getString("score"));
				}
				if (subJson.has("cdate")) {
					userNode.setCdate(subJson.getString("cdate"));
				}
				if (subJson.has("status")) {
					userNode.setStatus(subJson.getString("status"));
				}
				if (subJson.has("balance")) {
					userNode.setBalance(subJson.getString("balance"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userNode;
	}

	/**
	 * 提交订单
	 * 
	 * @param buf
	 * @return
	 */
	public static String parseComfirmOrderNodes(String buf) {
		JSONObject jsonObj;
		// Gives "0" for success and "1" for any non-zero server code or unparsable input.
		String errorCode = "0";
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					errorCode = "1";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = "1";
		}
		return errorCode;
	}

	/**
	 * 订单详情
	 * 
	 * @param buf
	 * @return
	 */
	public static OrderNodeOne parseOrderDetailsNodes(String buf) {
		JSONObject jsonObj;
		OrderNodeOne orNodeOne = null;
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					return orNodeOne;
				}
			}
			if (jsonObj.has("order")) {
				jsonObj.getJSONObject("order");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orNodeOne;
	}

	/**
	 * 取消订单
	 * 
	 * @param buf
	 * @return
	 */
	public static String parseCancelNodes(String buf) {
		JSONObject jsonObj;
		// Same "0"/"1" result as order submission, "1" also for unparsable input. The "order"
		// lookup does not change the value returned.
		String errorCode = "0";
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					errorCode = "1";
				}
			}
			// getJSONObject throws when "order" is present but is not an object. The catch then
			// turns the result into "1", even when errorCode was "0".
			if (jsonObj.has("order")) {
				JSONObject subJson = jsonObj.getJSONObject("order");
				if (null == subJson) {
					return errorCode;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = "1";
		}
		return errorCode;
	}

	/**
	 * 查询订单
	 * 
	 * @param buf
	 * @return
	 */
	public static BaseInfo parseOrderNodes(String buf) {
		JSONObject jsonObj;
		// The BaseInfo is created first so that a non-zero errorCode can be handed back inside it.
		// The raw errorCode string is stored, not mapped to "0"/"1".
		BaseInfo baseInfo = new BaseInfo();
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					return baseInfo;
				}
			}
			if (jsonObj.has("order")) {
				List<OrderNodeOne> orderNodeOne = new ArrayList<OrderNodeOne>();
				JSONArray array = jsonObj.getJSONArray("order");
				// An "order" array of length zero makes the method return null instead of the
				// BaseInfo. Callers must therefore handle both null and a BaseInfo with no order
				// list; the second case happens when "order" is absent.
				if (null == array || array.length() == 0) {
					return null;
				}
				// Each array element must be an object, or getJSONObject throws. setOrderNodeOnes
				// runs only after the loop ends, so a failure at any index leaves the BaseInfo
				// with its errorCode but no order list. Example: with elements [{...},{...},"x"],
				// the exception at index 2 discards the first two orders too.
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					OrderNodeOne orNodeOne = new OrderNodeOne();
					if (subJson.has("id")) {
						orNodeOne.setId(subJson.getString("id"));
					}
					if (subJson.has("ocode")) {
						orNodeOne.setOcode(subJson.getString("ocode"));
					}
					if (subJson.has("account")) {
						orNodeOne.setAccount(subJson.getString("account"));
					}
					if (subJson.has("pay")) {
						orNodeOne.setPay(subJson.getString("pay"));
					}
					if (subJson.has("note")) {
						orNodeOne.setNote(subJson.getString("note"));
					}
					if (subJson.has("cdate")) {
						orNodeOne.setCdate(subJson.getString("cdate"));
					}
					if (subJson.has("gdate")) {
						orNodeOne.setGdate(subJson.getString("gdate"));
					}
					if (subJson.has("username")) {
						orNodeOne.setUsername(subJson.getString("username"));
					}
					if (subJson.has("call")) {
						orNodeOne.setCall(subJson.getString("call"));
					}
					if (subJson.has("porder")) {
						orNodeOne.setPorder(subJson.getString("porder"));
					}
					if (subJson.has("pcount")) {
						orNodeOne.setPcount(subJson.getString("pcount"));
					}
					if (subJson.has("pqu")) {
						orNodeOne.setPqu(subJson.getString("pqu"));
					}
					if (subJson.has("phui")) {
						orNodeOne.setPhui(subJson.getString("phui"));
					}
					if (subJson.has("score")) {
						orNodeOne.setScore(subJson.getString("score"));
					}
					if (subJson.has("clist")) {
						orNodeOne.setClist(subJson.getString("clist"));
					}
					if (subJson.has("status")) {
						orNodeOne.setStatus(subJson.getString("status"));
					}
					if (subJson.has("paddnote")) {
						orNodeOne.setPaddnote(subJson.getString("paddnote"));
					}
					if (subJson.has("padd")) {
						orNodeOne.setPadd(subJson.getString("padd"));
					}
					if (subJson.has("pstatus")) {
						orNodeOne.setPstatus(subJson.getString("pstatus"));
					}
					if (subJson.has("addocode")) {
						orNodeOne.setAddocode(subJson.getString("addocode"));
					}
					orderNodeOne.add(orNodeOne);
				}
				baseInfo.setOrderNodeOnes(orderNodeOne);
			}
			// Paging values are read with getInt after the orders are stored. A bad currPage
			// therefore keeps the order list, but pageSize is then never read.
			if (jsonObj.has("currPage")) {
				baseInfo.setCurrPage(jsonObj.getInt("currPage"));
			}
			if (jsonObj.has("pageSize")) {
				baseInfo.setPageSize(jsonObj.getInt("pageSize"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}

	/**
	 * 订单是否需要评论
	 * 
	 * @param buf
	 * @return
	 */
	public static BaseInfo parseAssessNode(String buf) {
		// Only the errorCode is read and carried back in the BaseInfo. A response without
		// errorCode returns a BaseInfo on which setErrorCode was never called. Only JSONException
		// is caught, so any other runtime exception from the constructor reaches the caller.
		BaseInfo baseInfo = new BaseInfo();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(buf);
			if (jsonObject.has("errorCode")) {
				baseInfo.setErrorCode(jsonObject.getString("errorCode"));
				if (!"0".equals(jsonObject.getString("errorCode"))) {
					return baseInfo;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseInfo;
	}

	/**
	 * 查询 订单是否已经 评论完毕
	 * 
	 * @param buf
	 * @return
	 */
	public static BaseInfo parseAssessYesNode(String buf) {
		BaseInfo baseInfo = new BaseInfo();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(buf);
			if (jsonObject.has("errorCode")) {
				baseInfo.setErrorCode(jsonObject.getString("errorCode"));
				if (!"0".equals(jsonObject.getString("errorCode"))) {
					return baseInfo;
				}
			}
			// The comment node is built only after the success check. Its status comes from the
			// top-level "status" key, not from inside "ordercomment".
			OrdercomNode node = new OrdercomNode();
			if (jsonObject.has("status")) {
				node.setStatus(jsonObject.getString("status"));
			}
			// The comment is unpacked only when "ordercomment" exists and status is not "0". Its
			// value is read with getString and parsed as a second JSON object. The five inner keys
			// are read without has checks, so a missing one throws, setOrdercomNode is skipped and
			// the BaseInfo comes back without a node. Example: status "1" with an ordercomment
			// lacking "note" gives no node.
			if (jsonObject.has("ordercomment") && !"0".equals(node.getStatus())) {
				JSONObject jsonObject2 = new JSONObject(jsonObject
						.getString("ordercomment"));
				node.setAccount(jsonObject2.getString("account"));
				node.setCdate(jsonObject2.getString("cdate"));
				node.setLevel(jsonObject2.getString("level"));
				node.setNote(jsonObject2.getString("note"));
				node.setOcode(jsonObject2.getString("ocode"));
			} else {
				// Level "0" marks the case where no comment was unpacked, either because status is
				// "0" or because "ordercomment" is absent.
				node.setLevel("0");
			}
			baseInfo.setOrdercomNode(node);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return baseInfo;
	}

	/**
	 * 地址
	 * 
	 * @param buf
	 * @return
	 */
	public static BaseInfo parseAddressNodes(String buf) {
		JSONObject jsonObj;
		// Follows the same flow as the order query. errorCode is stored in the BaseInfo, and an
		// empty "address" array returns null. Each element becomes an AddressNode with only its
		// present keys set. The list is attached only after every element parses, so one bad
		// element drops the whole list.
		BaseInfo baseInfo = new BaseInfo();
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					return baseInfo;
				}
			}
			if (jsonObj.has("address")) {
				List<AddressNode> addressNodes = new ArrayList<AddressNode>();
				JSONArray array = jsonObj.getJSONArray("address");
				if (null == array || array.length() == 0) {
					return null;
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					AddressNode addressNode = new AddressNode();
					if (subJson.has("id")) {
						addressNode.setId(subJson.getString("id"));
					}
					if (subJson.has("address")) {
						addressNode.setAddress(subJson.getString("address"));
					}
					if (subJson.has("account")) {
						addressNode.setAccount(subJson.getString("account"));
					}
					if (subJson.has("username")) {
						addressNode.setUsername(subJson.getString("username"));
					}
					if (subJson.has("pname")) {
						addressNode.setPname(subJson.getString("pname"));
					}
					if (subJson.has("cname")) {
						addressNode.setCname(subJson.getString("cname"));
					}
					if (subJson.has("aname")) {
						addressNode.setAname(subJson.getString("aname"));
					}
					if (subJson.has("call")) {
						addressNode.setCall(subJson.getString("call"));
					}
					addressNodes.add(addressNode);
				}
				baseInfo.setAddressNodes(addressNodes);
			}
			// Paging fields are read after the address list is attached. A non-integer currPage
			// keeps the list but skips pageSize.
			if (jsonObj.has("currPage")) {
				baseInfo.setCurrPage(jsonObj.getInt("currPage"));
			}
			if (jsonObj.has("pageSize")) {
				baseInfo.setPageSize(jsonObj.getInt("pageSize"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}

	/**
	 * 添加地址
	 * 
	 * @param buf
	 * @return
	 */
	public static String parseAddAdreessNodes(String buf) {
		JSONObject jsonObj;
		// Gives "1" only for a non-zero errorCode. The catch does not touch the result, so
		// unparsable input yields "0". An "address" value that is not an object keeps whatever the
		// errorCode check set. The "address" lookup never changes the value returned.
		String errorCode = "0";
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					errorCode = "1";
				}
			}
			if (jsonObj.has("address")) {
				JSONObject subJson = jsonObj.getJSONObject("address");
				if (null == subJson) {
					return errorCode;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * 修改收货地址
	 * 
	 * @param buf
	 * @return
	 */
	public static String parseUpdataAdreessNodes(String buf) {
		JSONObject jsonObj;
		// Behaves like address adding: "1" only for a non-zero errorCode, and "0" otherwise,
		// including when parsing fails.
		String errorCode = "0";
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					errorCode = "1";
				}
			}
			if (jsonObj.has("address")) {
				JSONObject subJson = jsonObj.getJSONObject("address");
				if (null == subJson) {
					return errorCode;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}
	/**
	 * 操作成功？
	 * @param buf
	 * @return
	 */
	public static boolean parseSuccessfully(String buf){
		// True only when errorCode is present and equals "0". A missing errorCode or unparsable
		// input leaves it false. This differs from parseComfirmOrderNodes and the address methods,
		// which return "0" when errorCode is missing.
		boolean isSuccess=false;
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					isSuccess = false;
				}else{
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isSuccess;
	}

	/**
	 * 删除收货地址
	 * 
	 * @param buf
	 * @return
	 */
	public static String parseDelAdreessNodes(String buf) {
		JSONObject jsonObj;
		// Behaves like the other address methods: "1" for a non-zero errorCode, otherwise "0",
		// including for input that cannot be parsed.
		String errorCode = "0";
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					errorCode = "1";
				}
			}
			if (jsonObj.has("address")) {
				JSONObject subJson = jsonObj.getJSONObject("address");
				if (null == subJson) {
					return errorCode;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * 广告
	 * 
	 * @param buf
	 * @return
	 */
	public static AdverNode parseAdverNodes(String buf) {
		JSONObject jsonObj;
		// Expects "adver" to be a single object. If the value is an array, as
		// parseAdverAndClothesNodes reads it, getJSONObject throws and null is returned. A
		// non-zero errorCode or a missing "adver" also gives null.
		AdverNode adverNode = null;
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					return adverNode;
				}
			}
			if (jsonObj.has("adver")) {
				JSONObject subJson = jsonObj.getJSONObject("adver");
				if (null == subJson) {
					return adverNode;
				}
				adverNode = new AdverNode();
				if (subJson.has("id")) {
					adverNode.setId(subJson.getString("id"));
				}
				if (subJson.has("pic")) {
					adverNode.setPic(subJson.getString("pic"));
				}
				if (subJson.has("url")) {
					adverNode.setUrl(subJson.getString("url"));
				}
				if (subJson.has("top")) {
					adverNode.setTop(subJson.getString("top"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adverNode;
	}

	/**
	 * 广告 及 cloth数据
	 * 
	 * @param buf
	 * @return
	 */
	public static BaseInfo parseAdverAndClothesNodes(String buf) {
		JSONObject jsonObj;
		BaseInfo baseInfo = new BaseInfo();
		try {
			jsonObj = new JSONObject(buf);
			// 错误码单独处理
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					return baseInfo;
				}
			}
			//衣服类
			if (jsonObj.has("cloth")) {
				// The six product categories "cloth", "down", "shuoes", "towel", "bag" and "other"
				// go through identical blocks, each into its own list and its own BaseInfo setter.
				// The key strings must match the server exactly. An empty array gives an empty
				// list, unlike the order and address queries, which return null.
				JSONArray array = jsonObj.getJSONArray("cloth");
				if (null != array) {
					List<ClothesNode> clothesNodes = new ArrayList<ClothesNode>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						ClothesNode clothesnode = new ClothesNode();
						if (subJson.has("id")) {
							clothesnode.setId(subJson.getString("id"));
						}
						if (subJson.has("cname")) {
							clothesnode.setCname(subJson.getString("cname"));
						}
						if (subJson.has("price")) {
							// price is read with getDouble, so a number or numeric string is
							// accepted. A non-numeric value throws and ends all parsing that
							// follows.
							clothesnode.setPrice(subJson.getDouble("price"));
						}
						if (subJson.has("unit")) {
							clothesnode.setUnit(subJson.getString("unit"));
						}
						if (subJson.has("type")) {
							clothesnode.setType(subJson.getString("type"));
						}
						clothesNodes.add(clothesnode); 
					}
					baseInfo.setClothesNodes_cloth(clothesNodes);
				}
			}
			//裤子类
			if (jsonObj.has("down")) {
				// Categories are processed in a fixed order, and a failure in one stops everything
				// after it. Lists already attached stay in the returned BaseInfo. Example: a bad
				// price in "towel" keeps "cloth", "down" and "shuoes" but loses "towel", "bag",
				// "other", the adverts and the user update.
				JSONArray array = jsonObj.getJSONArray("down");
				if (null != array) {
					List<ClothesNode> clothesNodes = new ArrayList<ClothesNode>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						ClothesNode clothesnode = new ClothesNode();
						if (subJson.has("id")) {
							clothesnode.setId(subJson.getString("id"));
						}
						if (subJson.has("cname")) {
							clothesnode.setCname(subJson.getString("cname"));
						}
						if (subJson.has("price")) {
							clothesnode.setPrice(subJson.getDouble("price"));
						}
						if (subJson.has("unit")) {
							clothesnode.setUnit(subJson.getString("unit"));
						}
						if (subJson.has("type")) {
							clothesnode.setType(subJson.getString("type"));
						}
						clothesNodes.add(clothesnode); 
					}
					baseInfo.setClothesNodes_down(clothesNodes);
				}
			}
			//鞋类
			if (jsonObj.has("shuoes")) {
				JSONArray array = jsonObj.getJSONArray("shuoes");
				if (null != array) {
					List<ClothesNode> clothesNodes = new ArrayList<ClothesNode>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						ClothesNode clothesnode = new ClothesNode();
						if (subJson.has("id")) {
							clothesnode.setId(subJson.getString("id"));
						}
						if (subJson.has("cname")) {
							clothesnode.setCname(subJson.getString("cname"));
						}
						if (subJson.has("price")) {
							clothesnode.setPrice(subJson.getDouble("price"));
						}
						if (subJson.has("unit")) {
							clothesnode.setUnit(subJson.getString("unit"));
						}
						if (subJson.has("type")) {
							clothesnode.setType(subJson.getString("type"));
						}
						clothesNodes.add(clothesnode); 
					}
					baseInfo.setClothesNodes_shuoes(clothesNodes);
				}
			}
			//毛巾类
			if (jsonObj.has("towel")) {
				JSONArray array = jsonObj.getJSONArray("towel");
				if (null != array) {
					List<ClothesNode> clothesNodes = new ArrayList<ClothesNode>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						ClothesNode clothesnode = new ClothesNode();
						if (subJson.has("id")) {
							clothesnode.setId(subJson.getString("id"));
						}
						if (subJson.has("cname")) {
							clothesnode.setCname(subJson.getString("cname"));
						}
						if (subJson.has("price")) {
							clothesnode.setPrice(subJson.getDouble("price"));
						}
						if (subJson.has("unit")) {
							clothesnode.setUnit(subJson.getString("unit"));
						}
						if (subJson.has("type")) {
							clothesnode.setType(subJson.getString("type"));
						}
						clothesNodes.add(clothesnode); 
					}
					baseInfo.setClothesNodes_towel(clothesNodes);
				}
			}
			//包包类
			if (jsonObj.has("bag")) {
				JSONArray array = jsonObj.getJSONArray("bag");
				if (null != array) {
					List<ClothesNode> clothesNodes = new ArrayList<ClothesNode>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						ClothesNode clothesnode = new ClothesNode();
						if (subJson.has("id")) {
							clothesnode.setId(subJson.getString("id"));
						}
						if (subJson.has("cname")) {
							clothesnode.setCname(subJson.getString("cname"));
						}
						if (subJson.has("price")) {
							clothesnode.setPrice(subJson.getDouble("price"));
						}
						if (subJson.has("unit")) {
							clothesnode.setUnit(subJson.getString("unit"));
						}
						if (subJson.has("type")) {
							clothesnode.setType(subJson.getString("type"));
						}
						clothesNodes.add(clothesnode); 
					}
					baseInfo.setClothesNodes_bag(clothesNodes);
				}
			}
			//其他类
			if (jsonObj.has("other")) {
				JSONArray array = jsonObj.getJSONArray("other");
				if (null != array) {
					List<ClothesNode> clothesNodes = new ArrayList<ClothesNode>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						ClothesNode clothesnode = new ClothesNode();
						if (subJson.has("id")) {
							clothesnode.setId(subJson.getString("id"));
						}
						if (subJson.has("cname")) {
							clothesnode.setCname(subJson.getString("cname"));
						}
						if (subJson.has("price")) {
							clothesnode.setPrice(subJson.getDouble("price"));
						}
						if (subJson.has("unit")) {
							clothesnode.setUnit(subJson.getString("unit"));
						}
						if (subJson.has("type")) {
							clothesnode.setType(subJson.getString("type"));
						}
						clothesNodes.add(clothesnode); 
					}
					baseInfo.setClothesNodes_other(clothesNodes);
				}
			}
			//广告
			if (jsonObj.has("adver")) {
				// Here "adver" is an array, and each element becomes an AdverNode in the list,
				// unlike the single object read by parseAdverNodes.
				JSONArray array = jsonObj.getJSONArray("adver");
				if (null == array) {
					return null;
				}
				List<AdverNode> adverNodes = new ArrayList<AdverNode>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					AdverNode adverNode = new AdverNode();
					if (subJson.has("id")) {
						adverNode.setId(subJson.getString("id"));
					}
					if (subJson.has("pic")) {
						adverNode.setPic(subJson.getString("pic"));
					}
					if (subJson.has("url")) {
						adverNode.setUrl(subJson.getString("url"));
					}
					if (subJson.has("top")) {
						adverNode.setTop(subJson.getString("top"));
					}
					adverNodes.add(adverNode);
				}
				baseInfo.setAdverNodes(adverNodes);
			}
			//个人信息
			if(jsonObj.has("user")){
				// The user fields are copied key by key as in parseLoginNodes.
				JSONObject subJson = jsonObj.getJSONObject("user");
				if (null != subJson) {
					UserNode userNode = new UserNode();
					if (subJson.has("id")) {
						userNode.setId(subJson.getString("id"));
					}
					if (subJson.has("account")) {
						userNode.setAccount(subJson.getString("account"));
					}
					if (subJson.has("address")) {
						userNode.setAddress(subJson.getString("address"));
					}
					if (subJson.has("name")) {
						userNode.setName(subJson.getString("name"));
					}
					if (subJson.has("email")) {
						userNode.setEmail(subJson.getString("email"));
					}
					if (subJson.has("pwd")) {
						userNode.setPwd(subJson.getString("pwd"));
					}
					if (subJson.has("sex")) {
						userNode.setSex(subJson.getString("sex"));
					}
					if (subJson.has("score")) {
						userNode.setScore(subJson.getString("score"));
					}
					if (subJson.has("cdate")) {
						userNode.setCdate(subJson.getString("cdate"));
					}
					if (subJson.has("status")) {
						userNode.setStatus(subJson.getString("status"));
					}
					if (subJson.has("balance")) {
						userNode.setBalance(subJson.getString("balance"));
					}
					//修改user
					if(null!=userNode ){
						// A successful user parse is written into the shared UserAction instance
						// rather than the BaseInfo. Calling this method therefore changes app-wide
						// user state, and that update happens only if every earlier section parsed
						// without error.
						UserAction.getInstance().updateUserNode(userNode);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}

	/**
	 * 返回 OrderNodeOne
	 * 
	 * @param buf
	 * @return
	 */
	public static OrderNodeOne parseOrderNodeOne(String buf) {
		JSONObject jsonObj;
		// Null comes back for a non-zero errorCode, a missing or empty "order" array, or a failure
		// before the first element is built.
		OrderNodeOne orNodeOne = null;
		try {
			jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if (!"0".equals(jsonObj.getString("errorCode"))) {
					return orNodeOne;
				}
			}
			if (jsonObj.has("order")) {
				JSONArray array = jsonObj.getJSONArray("order");
				if (null == array || array.length() == 0) {
					return orNodeOne;
				}
				// Each pass replaces orNodeOne, so only the last element is returned; for an array
				// of three orders, the third comes back. If an element fails part way, that
				// element's partly filled node is returned. Sixteen fields are read, without the
				// paddnote, padd, pstatus and addocode that parseOrderNodes also maps.
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					orNodeOne = new OrderNodeOne();
					if (subJson.has("id")) {
						orNodeOne.setId(subJson.getString("id"));
					}
					if (subJson.has("ocode")) {
						orNodeOne.setOcode(subJson.getString("ocode"));
					}
					if (subJson.has("account")) {
						orNodeOne.setAccount(subJson.getString("account"));
					}
					if (subJson.has("pay")) {
						orNodeOne.setPay(subJson.getString("pay"));
					}
					if (subJson.has("note")) {
						orNodeOne.setNote(subJson.getString("note"));
					}
					if (subJson.has("cdate")) {
						orNodeOne.setCdate(subJson.getString("cdate"));
					}
					if (subJson.has("gdate")) {
						orNodeOne.setGdate(subJson.getString("gdate"));
					}
					if (subJson.has("username")) {
						orNodeOne.setUsername(subJson.getString("username"));
					}
					if (subJson.has("call")) {
						orNodeOne.setCall(subJson.getString("call"));
					}
					if (subJson.has("porder")) {
						orNodeOne.setPorder(subJson.getString("porder"));
					}
					if (subJson.has("pcount")) {
						orNodeOne.setPcount(subJson.getString("pcount"));
					}
					if (subJson.has("pqu")) {
						orNodeOne.setPqu(subJson.getString("pqu"));
					}
					if (subJson.has("phui")) {
						orNodeOne.setPhui(subJson.getString("phui"));
					}
					if (subJson.has("score")) {
						orNodeOne.setScore(subJson.getString("score"));
					}
					if (subJson.has("clist")) {
						orNodeOne.setClist(subJson.getString("clist"));
					}
					if (subJson.has("status")) {
						orNodeOne.setStatus(subJson.getString("status"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orNodeOne;
	}

	/**
	 * 支付宝 是否成功
	 * 
	 * @param buf
	 * @return
	 */
	public static BaseInfo parseZfb(String buf) {
		JSONObject jsonObject;
		// Only the errorCode is copied into the BaseInfo for the caller to check. Only
		// JSONException is caught, so other runtime exceptions reach the caller.
		BaseInfo baseInfo = new BaseInfo();
		try {
			jsonObject = new JSONObject(buf);
			if (jsonObject.has("errorCode")) {
				baseInfo.setErrorCode(jsonObject.getString("errorCode"));
				if (!"0".equals(jsonObject.getString("errorCode"))) {
					return baseInfo;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return baseInfo;
	}
}
