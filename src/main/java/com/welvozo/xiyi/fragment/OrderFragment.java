/*
 * Shows the user's orders in one ListView, with two tab buttons that switch one shared adapter
 * between in-progress and finished mode. After the activity is created, in-progress orders are
 * fetched. Each tab press restyles the tabs and fetches from its own endpoint. Every response
 * arrives in onRequestEnd, which parses it, swaps the adapter's data and switches between the
 * empty-order panel and the list container.
 */
package com.welvozo.xiyi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.WashingActivity;
import com.welvozo.xiyi.adapter.OrderIngAdapter;
import com.welvozo.xiyi.node.BaseInfo;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements HttpCallBack,
		View.OnClickListener{
	private FrameLayout linear03;
	private Button order_on;
	private Button button_ing;
	private Button button_off;
	private int currPage = 1;
	private int pageSize = 0;
	private int prePageCount = 10;
	private List<OrderNodeOne> orderNodeOnes;
	private PullToRefreshView mPullToRefreshView;
	private boolean afresh = false;
	/**
	 * Set to "ing" or "off" by the tab requests, recording which list was last asked for;
	 * httpOrder leaves it unchanged.
	 */
	private String type = "";
	private OrderNodeOne orderNodeOne;
	/**
	 * Reassigned in every onCreateView, so it points to the most recently created instance.
	 */
	public static OrderFragment instance = null;
	private LinearLayout button_on;
	private ListView order_ing;
	private ListView order_off;
	private OrderIngAdapter orderIngAdapter;
	UserNode userNode;
	BaseInfo baseInfo;

	public OrderFragment() {
	}

	private String noOrderText;

	/**
	 * Only this constructor sets noOrderText; when it is non-null, onCreateView starts with the
	 * empty-order panel shown and the list hidden.
	 */
	public OrderFragment(String noOrderText) {
		this.noOrderText = noOrderText;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		// Each request URL is built from this user's account, so a null user node would throw when
		// a request is made.
		userNode = LhHouseApplication.getInstance().getUserNode();
		order_ing = (ListView) view.findViewById(R.id.order);

		order_on = (Button) view.findViewById(R.id.order_on);
		button_ing = (Button) view.findViewById(R.id.button_ing);
		button_off = (Button) view.findViewById(R.id.button_off);
		button_on = (LinearLayout)view.findViewById(R.id.button_on);
		linear03 = (FrameLayout)view.findViewById(R.id.linear03);
		if (noOrderText != null) {
			button_on.setVisibility(View.VISIBLE);
			linear03.setVisibility(View.INVISIBLE);
		}
		button_ing.setOnClickListener(this);
		button_off.setOnClickListener(this);
		order_on.setOnClickListener(this);

		// orderNodeOnes is still null here; the adapter receives real data only after the first
		// successful response.
		orderIngAdapter = new OrderIngAdapter(orderNodeOnes);
		order_ing.setAdapter(orderIngAdapter);
		init_ing();
		initView(view);
		return view;
	}

	public void init_ing() {
		button_ing.setBackgroundResource(R.drawable.button_ing01);
		button_off.setBackgroundResource(R.drawable.button_off);
		orderIngAdapter.setIng(true);
	}

	public void init_off() {
		button_off.setBackgroundResource(R.drawable.button_off02);
		button_ing.setBackgroundResource(R.drawable.button_ing);
		orderIngAdapter.setIng(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ing:
			init_ing();
			http();
			break;
		case R.id.button_off:
			init_off();
			http_suc();
			break;
		case R.id.order_on:
			Intent intent_ass = new Intent(getActivity(),
					WashingActivity.class);
			startActivity(intent_ass);
			break;
		default:
			break;
		}
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts here, after onCreateView, so the callback can safely touch the
		// views it changes.
		httpOrder();
	}

	/**
	 * Always requests page 1 with a data size of 150 and appends the account without encoding.
	 */
	public void httpOrder() {
		HttpManager
				.getInstance()
				.requestGet(
						Constants.SERVER_URL + "order/onorderjson?currPage="
								+ 1 + "&dataSize=" + 150 + "&account="
								+ userNode.getAccount(), "正在加载", this);
	}

	/**
	 * The view argument is not read; the in-progress look and the current list are pushed into the
	 * adapter.
	 */
	private void initView(View view) {
		button_ing.setBackgroundResource(R.drawable.button_ing01);
		button_off.setBackgroundResource(R.drawable.button_off);
		orderIngAdapter.setIng(true);
		orderIngAdapter.setNodeOnes(orderNodeOnes);
		orderIngAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		LhHouseActivity activity = (LhHouseActivity) getActivity();
		activity.showFragment(new HomeFragment());
	}
	
	private void http() {
		this.type = "ing";
		HttpManager
				.getInstance()
				.requestGet(
						Constants.SERVER_URL + "order/onorderjson?currPage="
								+ 1 + "&dataSize=" + 150 + "&account="
								+ userNode.getAccount(), "正在加载", this);
	}

	/**
	 * Same request as http apart from the endorderjson endpoint and type "off".
	 */
	private void http_suc() {
		this.type = "off";
		HttpManager
				.getInstance()
				.requestGet(
						Constants.SERVER_URL + "order/endorderjson?currPage="
								+ 1 + "&dataSize=" + 150 + "&account="
								+ userNode.getAccount(), "正在加载", this);
	}

	
	@Override
	public void onRequestEnd(String buf) {
		if (orderNodeOnes == null) {
			orderNodeOnes = new ArrayList<OrderNodeOne>();
		}
		// A null result from the parser shows the empty-order panel. A non-null result shows the
		// list, even if the list it carries is empty.
		baseInfo = ParseJson.parseOrderNodes(buf);
		if (baseInfo != null) {

			orderNodeOnes = baseInfo.getOrderNodeOnes();
			button_on.setVisibility(View.INVISIBLE);
			linear03.setVisibility(View.VISIBLE);
			orderIngAdapter.setNodeOnes(orderNodeOnes);
			orderIngAdapter.notifyDataSetChanged();
		} else {
			button_on.setVisibility(View.VISIBLE);
			linear03.setVisibility(View.INVISIBLE);
		}

	}


	/**
	 * A failed request leaves the current views and the adapter data unchanged.
	 */
	@Override
	public void onRequestFailed() {

	}
}
