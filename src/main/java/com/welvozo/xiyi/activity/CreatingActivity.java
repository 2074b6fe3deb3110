/*
 * Builds and submits a laundry pickup order from the clothes held in the static orderNode. On
 * creation it fills six selectable pickup days and their time slots from the current clock, shows
 * the item list with its total, and restores the last used contact details from shared
 * preferences. Three lazily built popup wheels pick payment method, district and day/slot, and
 * write their choices to fields that the confirm handlers copy into the text views. Submitting
 * validates the form, saves it, and sends a GET request whose callback stores the returned amounts
 * on PayActivity before opening it.
 */
package com.welvozo.xiyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.adapter.AbstractWheelTextAdapter;
import com.welvozo.xiyi.adapter.ArrayWheelAdapter;
import com.welvozo.xiyi.adapter.OrderClothesAdapter;
import com.welvozo.xiyi.node.ClothesNode;
import com.welvozo.xiyi.node.OrderNode;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.view.InnerListView;
import com.welvozo.xiyi.view.OnWheelChangedListener;
import com.welvozo.xiyi.view.OnWheelScrollListener;
import com.welvozo.xiyi.view.WheelView;
import com.welvozo.xiyi.zfb.PayDemoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class CreatingActivity extends Activity implements View.OnClickListener, HttpCallBack {

	//order模块
	public static OrderNode orderNode;
	SharedPreferences sp;
	private ListView pay_choose;
	private LinearLayout get_time;
	//控件
	private TextView choose_time ,payway,popup_parent,text_yi,text_card,text_Alipay,total_txt;//选择的日期和时间段
	private EditText quyiname,quyiphone,quyiremarks,quyiadd;
	private TextView quyicity ;
	private ScrollView scroll_create;
	private InnerListView list_create;
	private Button button_more_creat;
	private ImageView edit_create1,edit_create2,edit_create3,edit_create4;
	
	private RelativeLayout layout_city;		//城区选择的父布局
	private Button times_on,citys_onn;		//确认
	private Calendar calendar;
	private RelativeLayout layout_time,layout_pay;	//父布局
	private Button pay_on;		//确认
	private PopupWindow popupMenu,popupMenu1,popupMenu_city;
	
	/**
	 * Snapshot of the form read at the end of TimeFormJinTian or TimeFormMingTian, which runs
	 * before the preference values are restored into the views.
	 */
	String quyiTime ="",name ="",phonenum="",city="",quyiAdd="",payWay="",remarks="";

	/**
	 * Minutes since midnight, e.g. 16:45 gives 16*60+45 = 1005; this picks whether today is
	 * offered and which of today's slots remain.
	 */
	private int minuteOfDay;	//当前时间距零点的分钟数
	
	//初始化时间选择框，赋值
	String gdate="",time_yue="",time_xinqi="",time_duan="",city_chengshi="",city_quyu = "",shiqu_id="";
	
	/**
	 * Only replaced when the payment wheel finishes scrolling, so confirming without scrolling
	 * keeps this first entry.
	 */
	String chosenPayWay="会员卡";//选中的支付方式
	private String[] mListstr_payWay={"会员卡","支付宝","微信支付"} ;
	private String[] shishi={"南京市"} ;
	private String[] shiqu={"秦淮区","建邺区","玄武区","鼓楼区","栖霞区","江宁区","雨花台区"} ;
	/**
	 * Six day labels shown by DayArrayAdapter, index-aligned with the rows of sjds.
	 */
	private String[] qiye_tiems=new String[6];//日期数组	
	private String[] time_duans=new String[6];//时间段数组		
	private String[] mt_duan={"16:00-17:00","17:00-18:00","18:00-19:00","19:00-20:00","20:00-20:30",} ;
	/**
	 * Per-day slot lists, replaced in init_create and the slot builders with a six-row array whose
	 * row i belongs to day i.
	 */
	private String[][] sjds =new String[5][];
	
	ArrayWheelAdapter adapter_pay;
	ArrayList<Map<String, Object>> mData_payWay=new ArrayList<Map<String,Object>>();
	
	private float totalprice=0;	
	private boolean scrolling = false;
	//快速点击的时间ms
	private final int UNLOCK_CLICK = 1000;
	private boolean isClick = false;
	private UserNode userNode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application so handler can close this screen through finishActivities
		// after a successful order.
		LhHouseApplication.getInstance().addActivities(this);
		setContentView(R.layout.layout_create);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		list_create=(InnerListView) findViewById(R.id.list_create);
		scroll_create = (ScrollView) findViewById(R.id.scroll_create);
		popup_parent = (TextView) findViewById(R.id.payway);
		total_txt= (TextView) findViewById(R.id.total_txt);
		choose_time =(TextView) findViewById(R.id.choose_time1);
		quyiname=(EditText) findViewById(R.id.quyiname);
		quyiphone=(EditText) findViewById(R.id.quyiphone);
		quyicity=(TextView) findViewById(R.id.quyicity);
		quyiadd=(EditText) findViewById(R.id.quyiadd);
		payway=(TextView) findViewById(R.id.payway);
		quyiremarks=(EditText) findViewById(R.id.quyiremarks);
		get_time=(LinearLayout) findViewById(R.id.get_time);
		button_more_creat=(Button) findViewById(R.id.button_more_creat);
		edit_create1=(ImageView) findViewById(R.id.edit_create1);
		edit_create2=(ImageView) findViewById(R.id.edit_create2);
		edit_create3=(ImageView) findViewById(R.id.edit_create3);
		edit_create4=(ImageView) findViewById(R.id.edit_create4);
		
		get_time.setOnClickListener(this);
		button_more_creat.setOnClickListener(this);
		edit_create1.setOnClickListener(this);
		edit_create2.setOnClickListener(this);
		edit_create3.setOnClickListener(this);
		edit_create4.setOnClickListener(this);
		
		quyiname.addTextChangedListener(creat_name);
		quyiphone.addTextChangedListener(creat_phone);
		quyiadd.addTextChangedListener(creat_address);
		quyiremarks.addTextChangedListener(creat_marks);
		userNode = LhHouseApplication.getInstance().getUserNode();
		// The logged-in account is used as the default phone number; the field stays empty when no
		// user is logged in.
		if(userNode != null) {
			quyiphone.setText(userNode.getAccount());
		}else {
			quyiphone.setText("");
		}
		// Runs before the preference restore below, so the restored strings overwrite whatever the
		// views held when the slot builders read them.
		init_create();
		String stringTime = sp.getString("stringTime", "");
		String stringName = sp.getString("stringName", "");
		String stringCity = sp.getString("stringCity", "");
		String stringAdr = sp.getString("stringAdr", "");
		String stringAname = sp.getString("stringAname", "");		//所在城区
		// Seeds the district from the last save, so the city confirm handlers have a value even
		// before the district wheel is built.
		city_quyu = stringAname;
		choose_time.setText(stringTime);
		quyiname.setText(stringName);
		quyicity.setText(stringCity);
		quyiadd.setText(stringAdr);
		
		}	
	
//初始化洗衣收衣选项//////////////////////////////////////////
	
	
	public void init_create() {
		// Kept as a field: the day builders and DayArrayAdapter start from this instant.
		calendar=Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY); //得到当前的小时数
		int minute = calendar.get(Calendar.MINUTE); //得到当前分钟数
		minuteOfDay = hour * 60 + minute;

		// 19*60+30 = 1170 is 19:30, the end of today's last cut-off window; later than that, only
		// the next six days are offered.
		if(minuteOfDay>19*60+30){
			//如果超出当前可选时点的，给出明天的时间
			sjds =new String[][]{mt_duan,mt_duan,mt_duan,mt_duan,mt_duan,mt_duan};
			TimeFormMingTian();
		}else{
			TimeFormJinTian(); //今天
		}

	}
	
	
	

	/**
	 * Fills the labels for today plus the next five days and trims today's slots by the current
	 * time; only reached when minuteOfDay is at most 1170, so one branch below always matches.
	 */
	void TimeFormJinTian(){

		DateFormat df = new SimpleDateFormat("E");
		DateFormat df2= new SimpleDateFormat("MM月dd日");
		final int daysCount=6;
		 		//6天		
		for (int i = 0; i < daysCount; i++) {
			// offset + daysCount equals i, so day i is i days after today and index 0 is today.
			int offset = -daysCount + i;

			String day="";

			Calendar calendar2 = (Calendar) calendar.clone();
			calendar2.add(Calendar.DAY_OF_YEAR, offset + daysCount);
			String time_xinqi=df.format(calendar2.getTime());
			if (offset==-daysCount){
					day=time_xinqi+ "  今天";
					time_yue=day;
				// 30*31 = 930 (15:30) keeps all five slots; up to 990 (16:30) drops the 16:00
				// slot, up to 1050 (17:30) starts at 18:00, up to 1110 (18:30) at 19:00, up to
				// 1170 only 20:00 remains. At 16:45 (1005) today offers 18:00-19:00 onward.
				if(minuteOfDay>=0 && minuteOfDay<=30*31){
					time_duans=new String[]{"16:00-17:00","17:00-18:00","18:00-19:00","19:00-20:00","20:00-20:30"};
				}else if(minuteOfDay>30*31 && minuteOfDay<=30*33){
					time_duans=new String[]{"17:00-18:00","18:00-19:00","19:00-20:00","20:00-20:30"};
				}else if(minuteOfDay>30*33 && minuteOfDay<=30*35){
					time_duans=new String[]{"18:00-19:00","19:00-20:00","20:00-20:30"};
				}else if(minuteOfDay>30*35 && minuteOfDay<=30*37){
					time_duans=new String[]{"19:00-20:00","20:00-20:30"};
				}else if(minuteOfDay>30*37 && minuteOfDay<=19*60+30){
					time_duans=new String[]{"20:00-20:30"};
				}
				// Default slot is today's earliest remaining one, matching the hours wheel's
				// initial item 0.
				time_duan=time_duans[0];
			} else {
				day=time_xinqi+ "  " +df2.format(calendar2.getTime());
			}
			qiye_tiems[i]=day;
		}
		// Only today's row is trimmed; the other five days offer the full slot list.
		sjds =new String[][]{time_duans,mt_duan,mt_duan,mt_duan,mt_duan,mt_duan};

		//给listView绑定数据
		OrderClothesAdapter orderClothesAdapter = new OrderClothesAdapter(orderNode.getClothesNodes());
		list_create.setAdapter(orderClothesAdapter);
		list_create.setParentScrollView(scroll_create);
				//设置最大高度
		list_create.setMaxHeight(250);
		
		// Total is the sum of price times count, e.g. two items at 15.0 and one at 8.5 give 38.50,
		// shown with two decimals.
		float prices=0;
		for (ClothesNode each : orderNode.getClothesNodes()) {
			prices+=each.getPrice()*each.getNum();
		}
		total_txt.setText(String.format("￥%.02f",prices));
		
		quyiTime = gdate;
		name = quyiname.getText().toString(); 
		phonenum = quyiphone.getText().toString();
		city = quyicity.getText().toString();
		quyiAdd = quyiadd.getText().toString();
		payWay = payway.getText().toString();
		remarks= quyiremarks.getText().toString();
	
	}
	

	
	/**
	 * Used after 19:30: day labels start tomorrow and every day offers the full slot list.
	 */
	void TimeFormMingTian(){	
		
		sjds =new String[][]{mt_duan,mt_duan,mt_duan,mt_duan,mt_duan,mt_duan};
		DateFormat df = new SimpleDateFormat("E");
		DateFormat df2= new SimpleDateFormat("MM月dd日");
		 		//6天		
			Calendar calendar2 = (Calendar) calendar.clone();
			// Overwritten at i == 0 below with tomorrow's label, so the default pick is tomorrow's
			// first slot.
			time_yue=df.format(calendar2.getTime())+df2.format(calendar2.getTime());

		for (int i = 0; i < 6; i++) {
			// The clone advances one day before formatting, so index 0 is tomorrow and index 5 is
			// six days ahead.
			calendar2.add(Calendar.DAY_OF_YEAR,1);
			String time_xinqi=df.format(calendar2.getTime());
			String day =time_xinqi+ "  " +df2.format(calendar2.getTime());
			qiye_tiems[i]=day;					
				//默认显示明天
			if(i==0){
				
				time_yue=day;
				time_duan=mt_duan[0];
			}					
		}
		
		//给listView绑定数据
		OrderClothesAdapter orderClothesAdapter = new OrderClothesAdapter(orderNode.getClothesNodes());
		list_create.setAdapter(orderClothesAdapter);
		list_create.setParentScrollView(scroll_create);
		list_create.setMaxHeight(250);
		
		float prices=0;
		for (ClothesNode each : orderNode.getClothesNodes()) {
			prices+=each.getPrice()*each.getNum();
		}
		total_txt.setText(String.format("￥%.02f",prices));
		
		quyiTime = gdate;
		name = quyiname.getText().toString();
		phonenum = quyiphone.getText().toString();
		city = quyicity.getText().toString();
		quyiAdd = quyiadd.getText().toString();
		payWay = payway.getText().toString();
		remarks= quyiremarks.getText().toString();
	
	}
	
	
	/**
	 * 支付方式的选择popuwindow
	 * @param v
	 */
	public void pay_way(View v){
		initPopupMenu();
	}
	
		public void click_citys(View v){
		cityPopupMenu();
		}
	/**返回继续下单*/
	public void button_more_create(View v){
		
		savadata();
		Intent intent = new Intent(CreatingActivity.this,WashingActivity.class);
		startActivity(intent);	
	}
	/**
	 * 提交订单按钮
	 * @param v
	 */
	public void submit_orders(View v){
		
		// Debounce: isClick blocks further submits until unlockHandler clears it after 1000 ms,
		// whether or not validation passes.
		if(!isClick) {
			isClick = true;
			unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, UNLOCK_CLICK);
			// Payment text is set to this value before the checks run, so the payment-method check
			// below sees a non-empty value.
			payway.setText("微信支付");
			//验证 判断   ：地区      日期     姓名     电话    地址     付款方式
			if ("".equals(quyicity.getText().toString().trim())||quyicity.getText().toString().trim()==null) {
				Toast.makeText(CreatingActivity.this, "请选择取衣市区", Toast.LENGTH_SHORT).show();
			}else if("".equals(choose_time.getText().toString().trim())){
				choose_time.setText("稍后工作人员将电话与您联系！");
			}else if("".equals(quyiname.getText().toString().trim())||quyiname.getText().toString().trim()==null){
				Toast.makeText(CreatingActivity.this, "请输入取衣联系人姓名", Toast.LENGTH_SHORT).show();
			}else if("".equals(quyiphone.getText().toString().trim())||quyiphone.getText().toString().trim()==null){
				Toast.makeText(CreatingActivity.this, "请输入的手机号", Toast.LENGTH_SHORT).show();
			}else if("".equals(quyiadd.getText().toString().trim())||quyiadd.getText().toString().trim()==null){
				Toast.makeText(CreatingActivity.this, "请输入取衣地址", Toast.LENGTH_SHORT).show();		
				}else if("".equals(payway.getText().toString().trim())||payway.getText().toString().trim()==null){
				Toast.makeText(CreatingActivity.this, "请选择付款方式", Toast.LENGTH_SHORT).show();
			}else if(!LoginFastActivity.isPhoneNumberValid(quyiphone.getText().toString()))
			{
				Toast.makeText(CreatingActivity.this, "您输入的手机号不正确", Toast.LENGTH_SHORT).show();
			}else{
				// Saved before the login branch too, so the form is restored if the user returns
				// after logging in.
				savadata();
				userNode = LhHouseApplication.getInstance().getUserNode();
				if(userNode!= null) {
					// Static flag read by PayActivity; set only on the logged-in path that
					// actually sends the order.
					PayActivity.zfb_ocode=true;
					sendOrderhttp();
				}else {
					Intent ig= new Intent(this,LoginFastActivity.class);
					// Passes the typed phone to the login screen through a static field.
					LoginFastActivity.pnCreat=quyiphone.getText().toString();
					startActivity(ig);
				}
			}	
		}
		
		}	
  
///支付方式的选择======================================
	//初始化
	public void init_payWay(){
		 //复制支付方式的数据到mData_payWay中
		int n = mListstr_payWay.length;
		// One map per payment name under key "pay_text"; mData_payWay is never cleared here, so
		// each call appends three more rows.
		for(int i=0;i<n;i++)
		{ 
			 Map<String, Object> item_payWay=new HashMap<String, Object>();
			 item_payWay.put("pay_text", mListstr_payWay[i]);
			 mData_payWay.add(item_payWay);	
				
				//创建一个SimpleAdapter,绑定Data
			 	SimpleAdapter adapter_pay= new SimpleAdapter(this, mData_payWay, R.layout.pay_list_item, new String[]{"pay_text"}, new int[]{R.id.pay_text});
			 	pay_choose.setAdapter(adapter_pay);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
	case R.id.edit_create1:
		quyiname.setText("");
		break;
	case R.id.edit_create2:
		quyiphone.setText("");
		break;
	case R.id.edit_create3:
		quyiadd.setText("");
		break;
	case R.id.edit_create4:
		quyiremarks.setText("");
		break;
	case R.id.get_time:
		// The time wheel is offered only when the city text equals exactly the string the city
		// confirm writes for this district, including its two spaces; otherwise a dialog explains
		// staff will call and fills the placeholder time.
		if(quyicity.getText().toString().trim().equals("南京市  建邺区")){
			timePopupMenu();
		}else{
			new AlertDialog.Builder(CreatingActivity.this).setMessage("您好，您所在的区域暂时不能选择时间，在您下单后10分钟内工作人员将会与您电话沟通取衣时间！")
			.setPositiveButton("我知道了", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					choose_time.setText("稍后工作人员将电话与您联系！");
				}
			}).show();	
		}

		break;
	// Tapping the confirm button or the popup's background both apply the wheel choice and close
	// the popup.
	case R.id.pay_on:
		payway.setText(chosenPayWay);
		popupMenu.dismiss();
		break;
		
	case R.id.layout_pay:
		payway.setText(chosenPayWay);
		popupMenu.dismiss();
		break;
	// The city text is always the single city name plus the chosen district, the same format that
	// get_time compares against.
	case R.id.layout_city:
		popupMenu_city.dismiss();
		quyicity.setText("南京市  "+city_quyu);
		break;
	case R.id.citys_onn:
		popupMenu_city.dismiss();
		quyicity.setText("南京市  "+city_quyu);
		break;
	case R.id.times_on:
		popupMenu1.dismiss();	
		choose_time.setText(time_yue+"  "+time_duan);
		break;
	case R.id.layout_time:
		popupMenu1.dismiss();	
		choose_time.setText(time_yue+"  "+time_duan);
		break;
	// Saves the form before closing so onCreate can restore it next time.
	case R.id.button_more_creat:
		savadata();
		finish();
		break;
	
		}
		}
	
	//支付方式的PopuWindow
	private void initPopupMenu() {
		// The popup and its wheel are created once and reused, so the wheel keeps its last
		// position between openings.
		if(popupMenu == null){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(R.layout.layout_pay_way, null);//加载布局文件		
		final WheelView ways_pay = (WheelView) v.findViewById(R.id.ways_pay);
				pay_on = (Button) v.findViewById(R.id.pay_on);
				layout_pay = (RelativeLayout) v.findViewById(R.id.layout_pay);
			pay_on.setOnClickListener(this);
			layout_pay.setOnClickListener(this);
			adapter_pay= new ArrayWheelAdapter<String>(this,mListstr_payWay);
			OnWheelScrollListener scrollListener2 = new OnWheelScrollListener() {
				@Override
				
				public void onScrollingStarted(WheelView wheel) {
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Reads the wheel index into the payment names, which share order with the
					// adapter's items.
					chosenPayWay=mListstr_payWay[ways_pay.getCurrentItem()];
				}

			};
			ways_pay.addScrollingListener(scrollListener2);
			adapter_pay.setItemResource(R.layout.wheel_text_item);
			adapter_pay.setItemTextResource(R.id.text001);
			ways_pay.setViewAdapter(adapter_pay);
			// Full screen width, one third of screen height, focusable so it takes touches and the
			// back key.
			popupMenu = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels
					/3,true);
			popupMenu.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
			//PopupWindow点击其它地方消失
					boolean flag = false;
					// A touch outside the popup closes it without applying the wheel choice,
					// unlike the confirm button and background taps.
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
			//PopupWindow消失
						popupMenu.dismiss();
						flag = true;
					}
					return flag;
				}
			});
		}
		//弹出PopuWindow
		popupMenu.setBackgroundDrawable(new BitmapDrawable());//默认退出
		popupMenu.setFocusable(true);//点击其它地方消失
		popupMenu.setOutsideTouchable(true);//点击外部PopuWindow消失
		popupMenu.update();
		// Anchored at the bottom of the window through the payment text view.
		popupMenu.showAtLocation(this.popup_parent, Gravity.BOTTOM, 0, 0);
	}
	
	
	//选择城区的PopuWindow
	private void cityPopupMenu() {
		// Built once; the city wheel only ever shows one entry and has no listener, so only the
		// district wheel changes city_quyu.
		if(popupMenu_city == null){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(R.layout.city_popuwindow, null);//加载布局文件
		final WheelView city = (WheelView) v.findViewById(R.id.city_popu);
		final WheelView city_qu = (WheelView) v.findViewById(R.id.quyi_popu);
		layout_city= (RelativeLayout) v.findViewById(R.id.layout_city);
		layout_city.setOnClickListener(this);
		citys_onn = (Button) v.findViewById(R.id.citys_onn);
		citys_onn.setOnClickListener(this);
			ArrayWheelAdapter<String> cityshiAdapter = new ArrayWheelAdapter<String>(this,shishi);
    		cityshiAdapter.setItemResource(R.layout.wheel_text_item);
    		cityshiAdapter.setItemTextResource(R.id.text001);
    		city.setViewAdapter(cityshiAdapter);
		ArrayWheelAdapter<String> cityquAdapter = new ArrayWheelAdapter<String>(this,shiqu);
			OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					// District index maps straight into shiqu, the same array behind the wheel's
					// adapter.
					city_quyu=shiqu[city_qu.getCurrentItem()];
				}
			};
			// 区的滑动
			city_qu.addScrollingListener(scrollListener1);
			cityquAdapter.setItemResource(R.layout.wheel_text_item);
			cityquAdapter.setItemTextResource(R.id.text001);
			city_qu.setViewAdapter(cityquAdapter);
			// Set when the popup is first built, replacing the district restored in onCreate, so
			// confirming without scrolling records the wheel's current item.
			city_quyu=shiqu[city_qu.getCurrentItem()];
			popupMenu_city = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels
					/3,true);
		}
		//弹出PopuWindow
		popupMenu_city.setBackgroundDrawable(new BitmapDrawable());//默认退出
		popupMenu_city.setFocusable(true);//点击其它地方消失
		popupMenu_city.setOutsideTouchable(true);//点击外部PopuWindow消失
		popupMenu_city.update();
		popupMenu_city.showAtLocation(this.popup_parent, Gravity.BOTTOM, 0, 0);
	}
	
	//根据选中的日期更新时间段滚轮，并回到第一项
	private void updateHours(WheelView hours,String[][] sjds,int index  ) {
	        ArrayWheelAdapter adapter =new ArrayWheelAdapter<String>
	        (this, sjds[index]);
	        adapter.setItemResource(R.layout.wheel_text_item);
			adapter.setItemTextResource(R.id.text001);
			adapter.setTextSize(18);
	        hours.setViewAdapter(adapter);
	        hours.setCurrentItem(0);
	    }
		
	//每日时间段的PopuWindow
	private void timePopupMenu() {
			// Built once from the sjds and qiye_tiems values that exist at that point; the day
			// wheel has six items, one per row of sjds.
			if(popupMenu1 == null){
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				final View v = inflater.inflate(R.layout.time2_layout, null);			
				final WheelView day = (WheelView)v.findViewById(R.id.day);
				final WheelView hours = (WheelView)v.findViewById(R.id.hour);

						//为日期和详细时间段赋值元素
				day.setViewAdapter(new DayArrayAdapter(this, calendar));
				day.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						//时间段 赋值
						updateHours(hours, sjds, newValue);
						time_duan=sjds[day.getCurrentItem()][0];
						}
					});

				OnWheelScrollListener dayscrollListener = new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}
					@Override
					public void onScrollingFinished(WheelView wheel) {
						// The day label is only updated when scrolling stops, while the slot is
						// updated on each change.
						time_yue=qiye_tiems[day.getCurrentItem()];					
					}
				};
				day.addScrollingListener(dayscrollListener);
	//Hours		
			hours.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Slot is looked up by both wheel positions, e.g. day 0 at 18:00 in the
					// afternoon case, where item 1 is 19:00-20:00.
					time_duan=sjds[day.getCurrentItem()][hours.getCurrentItem()];
				}
			});
			OnWheelScrollListener scrollListener02 = new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView hours) {
				}
				@Override
				public void onScrollingFinished(WheelView hours) {
					time_duan=sjds[day.getCurrentItem()][hours.getCurrentItem()];
				}
			};
			hours.addScrollingListener(scrollListener02);		
			//为Hours赋值数组

			ArrayWheelAdapter<String> adapter =new ArrayWheelAdapter<String>
			(this, sjds[0]);						
			adapter.setItemResource(R.layout.wheel_text_item);
			adapter.setItemTextResource(R.id.text001);
			hours.setViewAdapter(adapter);
			hours.setCurrentItem(0);
			layout_time = (RelativeLayout) v.findViewById(R.id.layout_time);
			layout_time.setOnClickListener(this);
				times_on = (Button) v.findViewById(R.id.times_on);
				times_on.setOnClickListener(this);
				popupMenu1 = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
						getApplicationContext().getResources().getDisplayMetrics().heightPixels
						/3,true);
		}
		popupMenu1.setBackgroundDrawable(new BitmapDrawable());//默认退出
		popupMenu1.setFocusable(true);//点击其它地方消失
		popupMenu1.setOutsideTouchable(true);//点击外部PopuWindow消失
		popupMenu1.update();
		popupMenu1.showAtLocation(this.popup_parent, Gravity.BOTTOM, 0, 0);
	}
	
	//日期滚轮的适配器
		
		private class DayArrayAdapter extends AbstractWheelTextAdapter {	    	
	    	/**
	    	 * Fixed at six to match the lengths of qiye_tiems and sjds.
	    	 */
	    	private final int daysCount ;
			protected DayArrayAdapter(Context context, Calendar calendar) {
				super(context,R.layout.time2_day, NO_RESOURCE);	
				daysCount=6;		
				setItemTextResource(R.id.time2_monthday);		
			}
					
			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
	        	// The base adapter fills the month-day view with the empty text from getItemText;
	        	// the full label goes into the weekday view instead.
	        	View view = super.getItem(index, cachedView, parent);
				TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
				weekday.setText(qiye_tiems[index]);						    		        	
	        	return view;
	        }
	        
	        @Override
	        public int getItemsCount() {
	            return daysCount;
	        }	    	
			@Override
			protected CharSequence getItemText(int index) {
				return "";
			}		
		}

	/**
	 * 保存数据
	 */
	private void savadata(){
		// Keys match the reads in onCreate; commit writes synchronously before the next screen is
		// started.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("stringTime",choose_time.getText().toString());// 上次取衣时间
		editor.putString("stringName", quyiname.getText().toString().trim());// 上次取衣人
		editor.putString("stringCity", quyicity.getText().toString().trim());// 上次取衣市区
		editor.putString("stringAdr", quyiadd.getText().toString().trim());// 上次详细地址
		editor.putString("stringAname", city_quyu);
		editor.commit();
	}
	
	/**
	 * HTTP 提交订单
	 */
	private void sendOrderhttp(){
		//structure the parameter
		String stringTime = choose_time.getText().toString();
		String stringName = quyiname.getText().toString();
		String stringPhone = quyiphone.getText().toString();
		String stringCity = quyicity.getText().toString().trim();
		String stringAdr = quyiadd.getText().toString();
		String stringPay = payway.getText().toString();
		String stringRem = quyiremarks.getText().toString();
		String clist="";
		stringPay="";		
		//拼接衣物数据，同时计算订单总价
		totalprice=0;
		for (ClothesNode clothesNode : orderNode.getClothesNodes()) {
			// Items are joined as name,count,price with semicolons between them, e.g. two items
			// give "A,2,10.0;B,1,8.5", and the order total is recomputed alongside.
			if(!"".equals(clist.trim())){
				clist=clist+";";
			}
			clist=clist+clothesNode.getCname()+","+clothesNode.getNum()+","+clothesNode.getPrice();
			totalprice += clothesNode.getPrice()*clothesNode.getNum();
		}
		String gdate="";
		try {
			// If encoding fails, gdate stays empty and the request is still sent.
			gdate = URLEncoder.encode(stringTime,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			// Text fields are URL-encoded; the phone and the float total are appended as they are,
			// and coupon, discount and score are sent as zero.
			String CONFIRM_URL = Constants.SERVER_URL + "order/addorderjson?account="+userNode.getAccount()+"&pay="+stringPay+"&aname="+URLEncoder.encode(city_quyu, "UTF-8")
					   +"&address="+URLEncoder.encode(stringAdr, "UTF-8") +"&note="+URLEncoder.encode(stringRem, "UTF-8")+"&gdate="+gdate
					   +"&username="+ URLEncoder.encode(stringName,"UTF-8") +"&call=" + stringPhone + "&porder="+totalprice
					   +"&pqu=0&phui=0&score=0&clist=" + URLEncoder.encode(clist,"UTF-8");
			// Passes this activity as the callback, so the reply arrives in onRequestEnd or
			// onRequestFailed.
			HttpManager.getInstance().requestGet(CONFIRM_URL, "正在下单...", this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
//TextWatcher 文本监控    监控文本是否改变
	
/**
 * 取衣姓名的文本监控
 */
public TextWatcher creat_name=new TextWatcher() {
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each watcher shows the clear icon of its own field while it has text and hides the other
		// three, so at most one icon is visible after any edit; the restores in onCreate also fire
		// these watchers.
		if (s.length()>0) {
			edit_create1.setVisibility(View.VISIBLE);
			edit_create2.setVisibility(View.GONE);
			edit_create3.setVisibility(View.GONE);
			edit_create4.setVisibility(View.GONE);
		}else{
			edit_create1.setVisibility(View.GONE);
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
public TextWatcher creat_phone=new TextWatcher() {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length()>0) {
			edit_create2.setVisibility(View.VISIBLE);
			edit_create1.setVisibility(View.GONE);
			edit_create3.setVisibility(View.GONE);
			edit_create4.setVisibility(View.GONE);
		}else{
			edit_create2.setVisibility(View.GONE);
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

public TextWatcher creat_address=new TextWatcher() {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length()>0) {
			edit_create3.setVisibility(View.VISIBLE);
			edit_create2.setVisibility(View.GONE);
			edit_create1.setVisibility(View.GONE);
			edit_create4.setVisibility(View.GONE);
		}else{
			edit_create3.setVisibility(View.GONE);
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
public TextWatcher creat_marks=new TextWatcher() {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length()>0) {
			edit_create4.setVisibility(View.VISIBLE);
			edit_create2.setVisibility(View.GONE);
			edit_create3.setVisibility(View.GONE);
			edit_create1.setVisibility(View.GONE);
		}else{
			edit_create4.setVisibility(View.GONE);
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

/**
 * Clears the submit lock that submit_orders sets, one UNLOCK_CLICK delay after the tap.
 */
private Handler unlockHandler = new Handler(){
	public void handleMessage(Message msg){
		if(msg.what == UNLOCK_CLICK){
			isClick = false;
		}
	};
};
/**
 * Opens the payment screen and then closes every registered activity, including this one.
 */
Handler handler = new Handler(){
	public void handleMessage(Message msg){
		Intent intent = new Intent(CreatingActivity.this,PayActivity.class);
		startActivity(intent);
		LhHouseApplication.getInstance().finishActivities();
	}
};
@Override
public void onRequestEnd(String buf) {
	System.out.println(buf);
	// A null parse result is treated as a failed order.
	OrderNodeOne orderNodeOne =ParseJson.parseOrderNodeOne(buf);
	
	if(orderNodeOne!=null){
		Toast.makeText(CreatingActivity.this, "订单提交成功", Toast.LENGTH_SHORT).show();
		// Amounts and order code are passed to the payment screens through static fields, which
		// must be set before handler starts PayActivity.
		PayActivity.clothh_ddjes=orderNodeOne.getPorder();
		PayActivity.clothh_yhqs=orderNodeOne.getPqu();
		PayActivity.clothh_yfjes=orderNodeOne.getPcount();
		PayActivity.clothh_hyks=orderNodeOne.getPhui();
		PayActivity.ocode=orderNodeOne.getOcode();
		PayDemoActivity.Zfb_PayC=orderNodeOne.getPcount();
		// The payment screen opens 2100 ms later, leaving the short success toast visible first;
		// the submit lock has already been released by then.
		handler.sendEmptyMessageDelayed(0, 2100);
	}else{
		Toast.makeText(CreatingActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
	}
}

@Override
public void onRequestFailed() {
	// Same message as a reply that fails to parse; the form stays as entered so the user can
	// submit again.
	Toast.makeText(CreatingActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
	}
	
}
