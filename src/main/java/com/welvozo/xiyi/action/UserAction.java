/*
 * Reads and writes rows of the local "userinfo" table through the shared DBTools singleton,
 * mapping the four columns userid, account, password and score onto a UserNode. Both getUserNode
 * variants walk every row their query returns and keep only the last one. isExits decides whether
 * updateUserNode runs an update or an insert, and a successful write also stores the node on
 * LhHouseApplication. DBException is logged and swallowed throughout, so callers get null, false
 * or no change instead of an exception.
 */
package com.welvozo.xiyi.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.db.DBException;
import com.welvozo.xiyi.util.db.DBTools;

/**
 * 用户操作类
 */
public class UserAction {

	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way to reach it.
	 */
	private static UserAction instance = new UserAction();

	private static final String TAG = "UserAction";

	private final String tableName = "userinfo";

	/**
	 * 获得UserAction的单例
	 * 
	 * @return 单例
	 */
	public static UserAction getInstance() {
		return instance;
	}

	private UserAction() {
	}

	/**
	 * 获取相应用户信息 UserNode
	 * 
	 * @param userid
	 *            : 用户id
	 * @return user: 用户对象
	 */
	public UserNode getUserNode(String userid) {
		Cursor userCursor = null;
		UserNode user = null;
		// Column order must match the getString indexes below: 0 is userid, 1 account, 2 password,
		// 3 score.
		String[] col = { "userid", "account", "password", "score" };
		String where = "userid = ?";
		String[] whereValues = { userid };
		try {
			// If the query throws, userCursor stays null, nums stays 0, and the method returns
			// null as it would for an unknown id.
			userCursor = DBTools.getInstance().query(tableName, col, where, whereValues, null, null, null);
			Log.i(TAG, "query " + tableName + " successful! ");
		} catch (DBException e) {
			Log.w(TAG, "query " + tableName + " failed! " + e.toString());
		}
		int nums = 0;
		if (null != userCursor) {
			nums = userCursor.getCount();
		}
		if (nums > 0) {// 查询用户列表
			// Each pass replaces user, so if two rows share the id, the node built from the second
			// row is returned.
			for (int i = 0; i < nums; i++) {
				userCursor.moveToNext();
				user = new UserNode();
				user.setUserid(userCursor.getString(0));
				user.setAccount(userCursor.getString(1));
				user.setPassword(userCursor.getString(2));
				user.setScore(userCursor.getString(3));
			}
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return user;
	}

	/**
	 * 获取相应用户信息 UserNode
	 * 
	 * @return user: 用户对象
	 */
	public UserNode getUserNode() {
		Cursor userCursor = null;
		UserNode user = null;
		String[] col = { "userid", "account", "password", "score" };
		try {
			// No where clause, so this reads every row; it returns the last row read, or null if
			// the table is empty.
			userCursor = DBTools.getInstance().query(tableName, col, null, null, null, null, null);
			Log.i(TAG, "query " + tableName + " successful! ");
		} catch (DBException e) {
			Log.w(TAG, "query " + tableName + " failed! " + e.toString());
		}
		int nums = 0;
		if (null != userCursor) {
			nums = userCursor.getCount();
		}
		if (nums > 0) {// 查询用户列表
			for (int i = 0; i < nums; i++) {
				userCursor.moveToNext();
				user = new UserNode();
				user.setUserid(userCursor.getString(0));
				user.setAccount(userCursor.getString(1));
				user.setPassword(userCursor.getString(2));
				user.setScore(userCursor.getString(3));
			}
		}
		if (userCursor != null) {
			userCursor.close();
		}
		return user;
	}

	/**
	 * 根据用户id判断数据库里是否有相应的用户信息
	 * 
	 * @param userid
	 *            : 用户id
	 * @return 默认false 有为true
	 */
	public boolean isExits(String userid) {
		boolean flag = false;
		Cursor userCursor = null;
		String[] col = { "userid", "account", "password", "score" };
		String where = "userid = ?";
		String[] whereValues = { userid };
		try {
			userCursor = DBTools.getInstance().query(tableName, col, where, whereValues, null, null, null);
			Log.i(TAG, "query " + tableName + " successful! ");
		} catch (DBException e) {
			Log.w(TAG, "query " + tableName + " failed! " + e.toString());
		}
		int nums = 0;
		if (null != userCursor) {
			nums = userCursor.getCount();
			// Only the row count is needed, so the cursor is closed as soon as it has been read.
			userCursor.close();
		}
		if (nums > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 操作DB方法，已存在则update，否则insert
	 * 
	 * @param node
	 *            待操作实体
	 * 
	 */
	public void updateUserNode(UserNode node) {
		// A null node is ignored without logging.
		if (null != node) {
			String userid = node.getUserid();
			DBTools dbt = DBTools.getInstance();
			String where = "userid = ?";
			String[] whereArgs = { userid };
			ContentValues initialValues = new ContentValues();
			initialValues.put("userid", userid);
			initialValues.put("account", node.getAccount());
			initialValues.put("password", node.getPassword());
			initialValues.put("score", node.getScore());
			try {
				// The existence check is a separate query; if it fails, isExits returns false and
				// the insert branch runs.
				if (isExits(userid)) {
					dbt.updateRecord(tableName, initialValues, where, whereArgs);
				} else {
					dbt.insertRecord(tableName, initialValues);
				}
				// The application's cached user is replaced only after the update or insert
				// returned without a DBException.
				LhHouseApplication.getInstance().setUserNode(node);
				Log.i(TAG, "UpdateDataToDB " + tableName + " success! ");
			} catch (DBException e) {
				Log.w(TAG, "UpdateDataToDB " + tableName + " failed! " + e.toString());
			}
		}
	}

}
