/*
 * Form for adding a pickup address. The user types a contact name and a street address and picks a
 * district from a wheel popup. saveadress checks the three fields in order, then sends them in one
 * GET request. The city is fixed to the single entry of shishi, and the district comes from shiqu
 * through city_quyu, which the popup's scroll listener keeps current. onRequestEnd treats a "0"
 * parse result as success, sets the refresh flag and calls the application's finishActivities. Two
 * TextWatchers show a clear icon for whichever field was edited last.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.adapter.ArrayWheelAdapter;
import com.welvozo.xiyi.node.AddressNode;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.view.OnWheelScrollListener;
import com.welvozo.xiyi.view.WheelView;

public class SaveActivity extends Activity implements HttpCallBack,View.OnClickListener {

	private EditText adress_call;
	private TextView adress_adress;
	private EditText adrsee_cloth;
	
	/**
	 * Filled from the three inputs on each saveadress call and read by http_address.
	 */
	private String call,ad_adress,ad_cloth;
	private RelativeLayout layout_city ;
	private PopupWindow popupMenu_city;
	public static AddressNode addressNode;
	UserNode userNode;
	private String ret = ""; 
	private Button citys_onn;
	private ImageView edit_de1,edit_de2;
	
	/**
	 * One entry only; the confirm button writes "南京市" as fixed text instead of reading this wheel.
	 */
	private String[] shishi = { "南京市" };
	/**
	 * The wheel's current item indexes this array, e.g. item 2 gives "鼓楼区".
	 */
	private String[] shiqu = { "秦淮区", "玄武区", "鼓楼区", "栖霞区", "江宁区", "雨花台区", "建邺区" };
	/**
	 * Stays empty until the popup is first built, which sets it from the wheel's current item.
	 */
	String city_quyu = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editaddress);
		userNode = LhHouseApplication.getInstance().getUserNode();
		info();
	}
	
	public void info(){
		edit_de1 = (ImageView) findViewById(R.id.edit_de1);
		edit_de2 = (ImageView) findViewById(R.id.edit_de2);
		//默认值为隐藏
		edit_de1.setVisibility(View.GONE);
		edit_de2.setVisibility(View.GONE);
		// A tap on either icon empties its own field in onClick.
		edit_de1.setOnClickListener(this);
		edit_de2.setOnClickListener(this);
		
		
		adress_call = (EditText) findViewById(R.id.adress_call);
		adress_adress = (TextView) findViewById(R.id.adress_adress);
		adress_adress.setOnClickListener(this);
		adrsee_cloth = (EditText) findViewById(R.id.adrsee_cloth);
		// Each watcher shows its own field's clear icon while that field has text and hides the
		// other icon, so at most one icon is visible.
		adress_call.addTextChangedListener(text);
		adrsee_cloth.addTextChangedListener(text_add);
	}
	public void saveadress(View v){
		call = adress_call.getText().toString();
		ad_adress = adress_adress.getText().toString();
		ad_cloth = adrsee_cloth.getText().toString();
		// Checked in the order name, district, address. Whitespace-only counts as empty, only the
		// first empty field is reported, and nothing is sent.
		if(call.trim() == null || "".equals(call.trim())){
			Toast.makeText(this, "请输入联系人姓名", Toast.LENGTH_LONG).show();
		}else if(ad_adress.trim() == null || "".equals(ad_adress.trim())){
			Toast.makeText(this, "请输入取衣市区", Toast.LENGTH_LONG).show();
		}else if(ad_cloth.trim() == null || "".equals(ad_cloth.trim())){
			Toast.makeText(this, "请输入取衣地址", Toast.LENGTH_LONG).show();
		}else{
			// Only sends the request; AddressActivity starts at once, before onRequestEnd reports
			// the result.
			http_address();
			Intent intent = new Intent(SaveActivity.this,AddressActivity.class);
			startActivity(intent);
		}
	}
	
	public void bianjifanhui(View v){
		finish();
	}
	
	private void cityPopupMenu() {
		// Built once and reused, so wheel positions and city_quyu carry over between openings.
		if (popupMenu_city == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.city_popuwindow, null);
			final WheelView city = (WheelView) v.findViewById(R.id.city_popu);
			final WheelView city_qu = (WheelView) v.findViewById(R.id.quyi_popu);
			layout_city = (RelativeLayout) v.findViewById(R.id.layout_city);
			layout_city.setOnClickListener(this);
			citys_onn = (Button) v.findViewById(R.id.citys_onn);
			citys_onn.setOnClickListener(this);
			
				
			final ArrayWheelAdapter<String> cityshiAdapter = new ArrayWheelAdapter<String>(this, shishi);
			cityshiAdapter.setItemResource(R.layout.wheel_text_item);
			cityshiAdapter.setItemTextResource(R.id.text001);
			city.setViewAdapter(cityshiAdapter);
			
			final ArrayWheelAdapter<String> cityquAdapter = new ArrayWheelAdapter<String>(this, shiqu);
			
			
			OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// The district updates only when scrolling stops, not while the wheel moves.
					city_quyu = shiqu[city_qu.getCurrentItem()];
				}
			};
			city_qu.addScrollingListener(scrollListener1);
			
			cityquAdapter.setItemResource(R.layout.wheel_text_item);
			cityquAdapter.setItemTextResource(R.id.text001);
			city_qu.setViewAdapter(cityquAdapter);
			
			// Gives a starting value, so confirming without scrolling still yields a district,
			// e.g. "秦淮区" for item 0.
			city_quyu = shiqu[city_qu.getCurrentItem()];
			
			// Full screen width and one third of its height, e.g. 1920 px tall gives 640 px; true
			// makes the popup focusable.
			popupMenu_city = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels ,
			getApplicationContext().getResources().getDisplayMetrics().heightPixels/3,true);

		}
		// 这里必须加一个背景设置
		popupMenu_city.setBackgroundDrawable(new BitmapDrawable());
		popupMenu_city.setFocusable(true);
		popupMenu_city.setOutsideTouchable(true);
		popupMenu_city.update();

		// The anchor view only supplies the window; Gravity.BOTTOM places the popup at the bottom
		// of the screen.
		popupMenu_city.showAtLocation(adrsee_cloth, Gravity.BOTTOM, 0, 0);
	}
	
	public void http_address(){
		// Every user value goes through encodeParam. The call parameter carries the account again,
		// the typed name goes in username, and the district text goes in cname.
		HttpManager.getInstance().requestGet(Constants.SERVER_URL + "address/addaddressjson?" + "account="+ encodeParam(userNode.getAccount()) +"&address=" + encodeParam(ad_cloth)+"&username="+encodeParam(call)+"&pname=江苏省&cname="+encodeParam(ad_adress)+"&aname= &call="+ encodeParam(userNode.getAccount()),"正在加载",this);
	}

	private static String encodeParam(String value) {
		// Null becomes an empty value instead of the text "null".
		if (value == null) {
			return "";
		}
		try {
			// UTF-8 always exists in Java, so the catch only turns a checked exception into an
			// unchecked one; e.g. "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onRequestEnd(String buf) {
		String addadreess = ParseJson.parseAddAdreessNodes(buf);
		// Only the parse result "0" counts as success; any other value shows the failure toast and
		// keeps the form open.
		if("0".equals(addadreess)){
			Toast.makeText(this, "添加地址成功", Toast.LENGTH_SHORT).show();
			LhHouseApplication.getInstance().isRefreshAddress = true;
			LhHouseApplication.getInstance().finishActivities();
			finish();
		}else{
			Toast.makeText(this, "添加地址失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestFailed() {	
	}
	
	@Override
	public void onClick(View v) {
		// layout_city also sends its clicks here but has no case, so they do nothing.
		switch(v.getId()){
		
		case R.id.citys_onn:
			popupMenu_city.dismiss();
			// Three spaces separate the fixed city from the district, and this text is what
			// saveadress sends as cname.
			adress_adress.setText("南京市" + "   " +city_quyu);
			break;
		case R.id.edit_de1:
			adress_call.setText("");
			break;
		case R.id.adress_adress:
			cityPopupMenu();
			break;
		case R.id.edit_de2:
			adrsee_cloth.setText("");
			break;
		}
	}
	
	public TextWatcher text = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				edit_de1.setVisibility(View.VISIBLE);	
				edit_de2.setVisibility(View.GONE);
			}else{
				edit_de1.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	public TextWatcher text_add = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Mirrors text: a non-empty address shows edit_de2 and hides edit_de1.
			if (s.length() > 0) {
				edit_de2.setVisibility(View.VISIBLE);
				edit_de1.setVisibility(View.GONE);
			}else{
				edit_de2.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
