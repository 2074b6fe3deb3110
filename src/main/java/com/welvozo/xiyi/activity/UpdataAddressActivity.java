/*
 * Edits one existing delivery address held in the static addressNode, which must be set before
 * this screen starts because both the prefill and the save request read it. info() fills the
 * contact, district and detail fields and wires the clear icons. A wheel popup lets the user pick
 * a Nanjing district, and city_quyu carries that choice from the scroll listener to the confirm
 * button. Saving sends the field values as a GET query through HttpManager. onRequestEnd then
 * reads the status, and on "0" it flags the address list for refresh and closes the screens.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.view.OnWheelScrollListener;
import com.welvozo.xiyi.view.WheelView;

/**
 * Acts as the HttpManager callback for the edit request and as the one click handler for both the
 * form views and the popup views.
 */
public class UpdataAddressActivity extends Activity implements HttpCallBack,
		OnClickListener {

	private TextView adress_adress;
	private EditText adrsee_cloth, adress_call;
	private ImageView edit_de1, edit_de2;
	/**
	 * Snapshots of the three field texts, taken when the request is built.
	 */
	private String call, ad_adress, ad_cloth;
	private PopupWindow popupMenu_city;
	private String[] shishi = { "南京市" };
	/**
	 * Wheel positions index straight into this array, so order here is the order shown in the
	 * picker.
	 */
	private String[] shiqu = { "秦淮区", "玄武区", "鼓楼区", "栖霞区", "江宁区", "雨花台区",
			"建邺区" };
	/**
	 * District currently selected on the wheel, read by the confirm button.
	 */
	String city_quyu = "";
	private RelativeLayout layout_city;
	private Button citys_onn;
	/**
	 * Address being edited; when null the form stays empty, but saving still dereferences it for
	 * id and account.
	 */
	public static AddressNode addressNode;


	AddressActivity del_activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editaddress);
		info();

	}

	/**
	 * Text watchers are attached before the prefill setText calls so that prefilled text
	 * immediately shows the clear icons.
	 */
	public void info() {
		adress_call = (EditText) findViewById(R.id.adress_call);
		adress_adress = (TextView) findViewById(R.id.adress_adress);
		adrsee_cloth = (EditText) findViewById(R.id.adrsee_cloth);
		edit_de1 = (ImageView) findViewById(R.id.edit_de1);
		edit_de2 = (ImageView) findViewById(R.id.edit_de2);
		adress_adress.setOnClickListener(this);
		edit_de1.setOnClickListener(this);
		edit_de2.setOnClickListener(this);
		adress_call.addTextChangedListener(text);
		adrsee_cloth.addTextChangedListener(text_add);

		if (addressNode != null) {
			adress_call.setText(addressNode.getUsername());
			// Shown as city, three spaces, district, which is the same format the confirm button
			// writes; the whole string is later sent as cname.
			adress_adress.setText(addressNode.getCname() + "   "
					+ addressNode.getAname());
			adrsee_cloth.setText(addressNode.getAddress());
		}
	}

	/* 保存地址 */
	public void saveadress(View v) {
		cityPopupMenu();
		call = adress_call.getText().toString();
		ad_adress = adress_adress.getText().toString();
		ad_cloth = adrsee_cloth.getText().toString();
		// The server reply comes back through onRequestEnd, since this activity is passed as the
		// callback.
		http_updata();
		Intent intent = new Intent(this, AddressActivity.class);
		startActivity(intent);
	}

	// 编辑页面点击返回
	public void bianjifanhui(View v) {
		finish();
	}

	private void cityPopupMenu() {
		// The popup, its adapters and its listeners are created only on first use and reused
		// afterwards.
		if (popupMenu_city == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.city_popuwindow, null);
			final WheelView city = (WheelView) v.findViewById(R.id.city_popu);
			final WheelView city_qu = (WheelView) v
					.findViewById(R.id.quyi_popu);
			// 布局监听
			layout_city = (RelativeLayout) v.findViewById(R.id.layout_city);
			layout_city.setOnClickListener(this);
			// 确定按钮
			citys_onn = (Button) v.findViewById(R.id.citys_onn);
			citys_onn.setOnClickListener(this);
			// 地址
			ArrayWheelAdapter<String> cityshiAdapter = new ArrayWheelAdapter<String>(
					this, shishi);
			cityshiAdapter.setItemResource(R.layout.wheel_text_item);
			cityshiAdapter.setItemTextResource(R.id.text001);
			city.setViewAdapter(cityshiAdapter);
			// 城区
			ArrayWheelAdapter<String> cityquAdapter = new ArrayWheelAdapter<String>(
					this, shiqu);
			OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Maps the wheel index to a name, e.g. item 2 gives "鼓楼区".
					city_quyu = shiqu[city_qu.getCurrentItem()];
				}
			};
			city_qu.addScrollingListener(scrollListener1);
			cityquAdapter.setItemResource(R.layout.wheel_text_item);
			cityquAdapter.setItemTextResource(R.id.text001);
			city_qu.setViewAdapter(cityquAdapter);
			// Primes the selection so confirming without scrolling still uses the wheel's starting
			// district.
			city_quyu = shiqu[city_qu.getCurrentItem()];
			// Full screen width and one third of screen height, e.g. 1080x1920 gives 1080x640; the
			// last argument makes it focusable.
			popupMenu_city = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels / 3, true);
		}
		// A background plus outside-touchable lets a tap outside the popup dismiss it.
		popupMenu_city.setBackgroundDrawable(new BitmapDrawable());
		popupMenu_city.setFocusable(true);
		popupMenu_city.setOutsideTouchable(true);
		popupMenu_city.update();
		// The anchor only supplies a window; BOTTOM with zero offsets places the popup at the
		// screen bottom.
		popupMenu_city.showAtLocation(adrsee_cloth, Gravity.BOTTOM, 0, 0);
	}

	/* 修改地址 */
	public void http_updata() {
		// Re-reads the fields, so the request does not depend on values saved by an earlier
		// caller.
		call = adress_call.getText().toString();
		ad_adress = adress_adress.getText().toString();
		ad_cloth = adrsee_cloth.getText().toString();
		// User-typed values are URL-encoded, the province is fixed, and id and account come from
		// addressNode, with account also sent as call.
		HttpManager.getInstance().requestGet(
				Constants.SERVER_URL + "address/editaddressjson" + "?id="
						+ addressNode.getId() + "&account="
						+ addressNode.getAccount() + "&address=" + encodeParam(ad_cloth)
						+ "&username=" + encodeParam(call) + "&pname=" + "江苏省" + "&cname="
						+ encodeParam(ad_adress) + "&aname= " + "&call="
						+ addressNode.getAccount(), "正在加载", this);
	}

	private static String encodeParam(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch only turns the
			// checked exception into an unchecked one.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onRequestEnd(String buf) {
		String addadreess = ParseJson.parseAddAdreessNodes(buf);
		// Comparing from the literal side also treats a null parse result as failure.
		if ("0".equals(addadreess)) {
			Toast.makeText(this, "修改地址成功", Toast.LENGTH_SHORT).show();
			// The flag tells the address list to reload, and finishActivities closes the tracked
			// screens before this one finishes.
			LhHouseApplication.getInstance().isRefreshAddress = true;
			LhHouseApplication.getInstance().finishActivities();
			finish();

		} else {
			Toast.makeText(this, "修改地址失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestFailed() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.citys_onn:
			popupMenu_city.dismiss();
			// Writes the same city-plus-district format that info() uses.
			adress_adress.setText("南京市   " + city_quyu);
			break;
		case R.id.adress_call:
			if ("".equals(adress_call.getText().toString().trim() != null) ? false
					: true
							|| adress_call.getText().toString().trim() != null) {
				edit_de1.setVisibility(View.VISIBLE);
			} else if ("".equals(adress_call.getText().toString().trim() != null) ? false
					: true
							|| adress_call.getText().toString().trim() != null) {
				edit_de1.setVisibility(View.GONE);
			}
			break;
		case R.id.edit_de1:
			// Clearing the text fires the watcher, which hides this icon again.
			adress_call.setText("");
			break;
		case R.id.adress_adress:
			// Tapping the district text opens the picker.
			cityPopupMenu();
			break;
		case R.id.adrsee_cloth:
			if ("".equals(adrsee_cloth.getText().toString().trim() != null) ? false
					: true
							|| adrsee_cloth.getText().toString().trim() != null) {
				edit_de2.setVisibility(View.VISIBLE);
			} else if ("".equals(adrsee_cloth.getText().toString().trim() != null) ? false
					: true
							|| adrsee_cloth.getText().toString().trim() != null) {
				edit_de2.setVisibility(View.GONE);
			}
			break;
		case R.id.edit_de2:
			adrsee_cloth.setText("");
			break;
		}
	}

	/**
	 * Shows the contact clear icon while the field has any text and hides it at length 0.
	 */
	public TextWatcher text = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				edit_de1.setVisibility(View.VISIBLE);
			} else {
				edit_de1.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Same rule for the detail field and its clear icon edit_de2.
	 */
	public TextWatcher text_add = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				edit_de2.setVisibility(View.VISIBLE);
			} else {
				edit_de2.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
		}
	};
}
