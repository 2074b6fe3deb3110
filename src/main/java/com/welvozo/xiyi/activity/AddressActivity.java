/*
 * Shows the current user's delivery addresses loaded from the server and removes entries through a
 * delete request. One type field records which request was sent last, so onRequestEnd can tell a
 * list response from a delete response. The list is requested in onCreate and again in onResume
 * when the application's isRefreshAddress flag is set.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.adapter.AddressAdapter;
import com.welvozo.xiyi.node.AddressNode;
import com.welvozo.xiyi.node.BaseInfo;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;

import java.util.List;

/**
 * 描述：收货地址管理
 */
public class AddressActivity extends Activity implements View.OnClickListener, HttpCallBack {
	/** 收货地址管理 */
	private ListView adress_list1;
	/** 地址列表 */
	private List<AddressNode> addressNodes;
	private AddressAdapter addressAdapter;
	private AddressNode addressNode, delAddressNode;
	/** 添加地址的按钮 */
	private LinearLayout add_adress;
	private Button dizhiback;
	/**
	 * Read from the application in onCreate; http dereferences it to build the account parameter.
	 */
	UserNode userNode;
	private String mListstr_adress[] = new String[] {};
	private String type = "";
	BaseInfo baseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adressactivity);
		dizhiback = (Button) findViewById(R.id.dizhiback);
		userNode = LhHouseApplication.getInstance().getUserNode();
		adress_list1 = (ListView) findViewById(R.id.adress_list11);
		add_adress = (LinearLayout) findViewById(R.id.add_adress);
		dizhiback.setOnClickListener(this);
		// The adapter is built while addressNodes is still null; the real list reaches it later
		// through setAddressNodes.
		addressAdapter = new AddressAdapter(addressNodes, this);
		adress_list1.setAdapter(addressAdapter);
		init_adress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LhHouseApplication.getInstance().isRefreshAddress) {
			// The flag is cleared before refetching, so later resumes do not reload until
			// something sets it again.
			LhHouseApplication.getInstance().isRefreshAddress = false;
			http();
		}
	}

	public void init_adress() {
		adress_list1.setVisibility(View.VISIBLE);
		// The list is shown and the add panel hidden until the response decides which one stays
		// visible.
		add_adress.setVisibility(View.INVISIBLE);
		http();
	}

	/** 添加地址 */
	public void adress_on(View v) {
		// The list is requested again before SaveActivity is opened.
		http();
		Intent intent_ass = new Intent(AddressActivity.this, SaveActivity.class);
		startActivity(intent_ass);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dizhiback:
			finish();
			break;
		default:
			break;
		}
	}

	public void http() {
		type = "list_address";
		HttpManager
				.getInstance()
				.requestGet(
						Constants.SERVER_URL + "address/addresslistjson?account="
								+ userNode.getAccount(), "正在加载", this);
	}

	public void http_del(AddressNode addressNode) {
		type = "del_address";
		// Remembered so a successful delete response removes this same object from addressNodes.
		delAddressNode = addressNode;
		String id = addressNode.getId();
		HttpManager
				.getInstance()
				.requestGet(
						Constants.SERVER_URL + "address/deladdressjson?id=" + id, "正在加载", this);
	}

	@Override
	public void onRequestEnd(String buf) {
		// A reference comparison works here because type is only assigned these string literals,
		// which Java interns.
		if (type == "list_address") {
			baseInfo = ParseJson.parseAddressNodes(buf);
			if (baseInfo != null) {
				addressNodes = baseInfo.getAddressNodes();
				adress_list1.setVisibility(View.VISIBLE);
				add_adress.setVisibility(View.INVISIBLE);
				addressAdapter.setAddressNodes(addressNodes);
				addressAdapter.notifyDataSetChanged();
			} else {
				// A null parse result hides the list and shows the add-address panel.
				adress_list1.setVisibility(View.INVISIBLE);
				add_adress.setVisibility(View.VISIBLE);
			}
		} else if (type == "del_address") {
			// The local list changes only when the server reports success; otherwise the entry
			// stays on screen.
			if (ParseJson.parseSuccessfully(buf)) {
				addressNodes.remove(delAddressNode);
				addressAdapter.setAddressNodes(addressNodes);
				addressAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRequestFailed() {
		// The same timeout message is shown whether the list request or the delete request failed.
		Toast.makeText(AddressActivity.this, "显示地址列表超时", Toast.LENGTH_LONG).show();
	}
}
