/*
 * Shows six laundry categories as pages of a ViewPager, each page a ListView bound to a
 * ClothesAdapter over one sublist of the category lists held by LhHouseApplication. Tab clicks,
 * page swipes and the static start index sg_cloth all go to the init_* method for that index,
 * which selects the page, binds that page's list and highlights its tab. The page listener also
 * slides a cursor image, using offsets computed in InitImageView. imagebutton gathers the items of
 * all six sublists into one OrderNode, passes it to CreatingActivity through a static field, and
 * opens that screen or shows a dialog when nothing is left.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.adapter.ClothesAdapter;
import com.welvozo.xiyi.adapter.ViewPageAdapter;
import com.welvozo.xiyi.node.ClothesNode;
import com.welvozo.xiyi.node.OrderNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WashingActivity extends Activity implements View.OnClickListener{
	private ViewPager vPager;// ViewPager对象
	private List<View> views = null;// viewPage中需要循环的view对象
	private ViewPageAdapter pageAda = null;// viewPage适配器
	private View clothss;/// 上衣布局
	private View pants; /// 裤子布局
	private View shoes; // 鞋子布局
	private View spinss; /// 毛巾被子布局
	private View luxuries; //箱包布局
	private View others; /// 其他布局
	private Button xiyiwancheng;//一键下单
	ArrayList<Map<String, Object>> mDatacloth=new ArrayList<Map<String, Object>>();
	private TextView click_shang;//上装
	private TextView click_pants;//裤子
	private TextView click_shoes;//鞋子
	private TextView click_spinss;//毛巾被子
	private TextView click_luxuries;//箱包
	private TextView click_other;//其他
	/**
	 * Rebuilt from scratch on every imagebutton call, so pressing the order button twice never
	 * duplicates items.
	 */
	private List<ClothesNode> All_node=null;//用于存储所有衣物
	/**
	 * Outer list indexed 0 to 5 in the same order as the pages: tops, trousers, shoes, towels and
	 * bedding, bags, other.
	 */
	private List<List<ClothesNode>> clothesNodess=null; // 用于保存衣物类别信息
	private List<ClothesNode> clothesNodes=null; // 用于保存衣物类别信息
	private List<ClothesNode> clothesNodes_cloth=null; // 用于保存衣服信息
	private List<ClothesNode> clothesNodes_down=null; // 用于保存裤子信息
	private List<ClothesNode> clothesNodes_shuoes=null; // 用于保存鞋子信息
	private List<ClothesNode> clothesNodes_towel=null; // 用于保存毛巾被单信息
	private List<ClothesNode> clothesNodes_bag=null; // 用于保存包包信息
	private List<ClothesNode> clothesNodes_other=null; // 用于保存其他信息
	/**
	 * Reassigned by every init_* call, so it only refers to the adapter of the page bound most
	 * recently.
	 */
	private ClothesAdapter clothesAdapter=null; // 衣服类别listview适配器
	private ListView cloth_list; // 衣服分类listview布局文件
	private ListView pants_list; // 裤子分类listview布局文件
	private ListView shoes_list;// 鞋子分类listview布局文件
	private ListView spinss_list; // 毛巾被子listview布局文件 
	private ListView luxuries_list; // 包包listview布局文件
	private ListView other_list; // 其他listview布局文件
	private ImageView cursor;//游标图片控件
	/**
	 * Left margin that centres the cursor image inside one sixth of the screen width; worked out
	 * in InitImageView.
	 */
	private int offset = 0;//游标偏移量
	/**
	 * Page the cursor currently sits over; onPageSelected reads it as the animation start before
	 * overwriting it.
	 */
	private int currIndex = 0;//当前页卡编号
	private int bmpW;/// 动画图片宽度
	/**
	 * Static, so its value is kept between launches of this screen and picks the page shown first;
	 * only 0 to 5 bind a list in onCreate.
	 */
	public static int sg_cloth=0; // 点击衣服类别序号
	ClothesNode clothesNode;
	ViewPager.LayoutParams para;// 定义一个布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LhHouseApplication.getInstance().addActivities(this);
		setContentView(R.layout.layout_washing_list);
		//** 隐藏输入框默认获取焦点*/
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//** 获取衣物类别信息数据 */
		clothesNodess=LhHouseApplication.getInstance().getClothesNodes();
		// Must run before the page listener is created, because vPageListener reads offset and
		// bmpW in its field initializers; running it later would make every cursor offset 0.
		InitImageView();
		xiyiwancheng=(Button) findViewById(R.id.xiyiwancheng);
		click_shang=(TextView) findViewById(R.id.click_shang);
		click_pants=(TextView) findViewById(R.id.click_pants);
		click_shoes=(TextView) findViewById(R.id.click_shoes);
		click_spinss=(TextView) findViewById(R.id.click_spinss);
		click_luxuries=(TextView) findViewById(R.id.click_luxuries);
		click_other=(TextView) findViewById(R.id.click_other);
		click_shang.setOnClickListener(this);
		click_pants.setOnClickListener(this);
		click_shoes.setOnClickListener(this);
		click_spinss.setOnClickListener(this);
		click_luxuries.setOnClickListener(this);
		click_other.setOnClickListener(this);
		//** 初始化ViewPager控件 */
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setOnPageChangeListener(new vPageListener());
		//** 加载自定义布局文件 */
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent because ViewPageAdapter attaches each page view itself.
		clothss=inflater.inflate(R.layout.listview_cloth, null);
		cloth_list=(ListView) clothss.findViewById(R.id.cloth_list1);
		pants=inflater.inflate(R.layout.listview_pants, null);
		pants_list=(ListView) pants.findViewById(R.id.pants_list);
		shoes=inflater.inflate(R.layout.listview_shoes, null);
		shoes_list=(ListView) shoes.findViewById(R.id.shoes_list);
		spinss=inflater.inflate(R.layout.listview_spinss, null);
		spinss_list=(ListView) spinss.findViewById(R.id.spinss_list);
		luxuries=inflater.inflate(R.layout.listview_luxuries, null);
		luxuries_list=(ListView) luxuries.findViewById(R.id.luxuries_list);
		others=inflater.inflate(R.layout.listview_other, null);
		other_list=(ListView) others.findViewById(R.id.other_list);
		// Needs all six page views inflated first; the order they are added in fixes which index
		// each page gets.
		viewPage_adapter();//加载viewpage适配器
		/** 根据点击选项加载相应的ListView */
		if (sg_cloth==0)
		{
			init_cloth();
		}
		else if (sg_cloth==1) {
			init_pants();
		}
		else if (sg_cloth==2)
		{
			init_shoes();
		}
		else if (sg_cloth==3)
		{
			init_spinss();
		}
		else if (sg_cloth==4)
		{
			init_luxuries();
		}
		else if (sg_cloth==5)
		{
			init_other();
		}
		// When this changes the page, the change reaches vPageListener.onPageSelected, which binds
		// the same list again and slides the cursor away from page 0.
		vPager.setCurrentItem(sg_cloth);
	} 
	
	public void viewPage_adapter()
	{
		views = new ArrayList<View>();
		views.add(clothss);
		views.add(pants);
		views.add(shoes);
		views.add(spinss);
		views.add(luxuries);
		views.add(others);
		pageAda = new ViewPageAdapter(views);//构造适配器
		vPager.setAdapter(pageAda);// 设置ViewPage的适配器
	}
	
	//** 初始化上衣第一个listview */
	public void init_cloth()
	{
		// Selecting the page that is already shown raises no new page-selected event, so this call
		// and onPageSelected do not loop.
		vPager.setCurrentItem(0);
		// If clothesNodess is null or has no element 0, a toast is shown and the field keeps its
		// previous value, null on the first call, which the adapter is then built over.
		try {
		clothesNodes_cloth=clothesNodess.get(0);
		} catch (Exception e) {
			Toast.makeText(WashingActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
		}
		clothesAdapter = new ClothesAdapter (clothesNodes_cloth);
		cloth_list.setAdapter(clothesAdapter);
		// One tab gets the highlight colour and the other five are reset, which clears any
		// highlight left on the previously selected tab.
		click_shang.setTextColor(Color.parseColor("#00b7ee"));
		click_pants.setTextColor(Color.parseColor("#75695E"));
		click_shoes.setTextColor(Color.parseColor("#75695E"));
		click_spinss.setTextColor(Color.parseColor("#75695E"));
		click_luxuries.setTextColor(Color.parseColor("#75695E"));
		click_other.setTextColor(Color.parseColor("#75695E"));
	}
	
	//** 初始化第二个listview */
public void init_pants()
	{
	// Same steps as init_cloth, for category index 1 and the trousers page.
	vPager.setCurrentItem(1);
		try {
			clothesNodes_down= clothesNodess.get(1);
		} catch (Exception e) {
			Toast.makeText(WashingActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
		}
		clothesAdapter = new ClothesAdapter (clothesNodes_down);
		pants_list.setAdapter(clothesAdapter);
		click_shang.setTextColor(Color.parseColor("#75695E"));
		click_pants.setTextColor(Color.parseColor("#00b7ee"));
		click_shoes.setTextColor(Color.parseColor("#75695E"));
		click_spinss.setTextColor(Color.parseColor("#75695E"));
		click_luxuries.setTextColor(Color.parseColor("#75695E"));
		click_other.setTextColor(Color.parseColor("#75695E"));
	}
	
	//** 初始化第三个listview */
public void init_shoes()
	{
	// Same steps as init_cloth, for category index 2 and the shoes page.
	vPager.setCurrentItem(2);
		try {
			clothesNodes_shuoes= clothesNodess.get(2);
		} catch (Exception e) {
			Toast.makeText(WashingActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
		}
		clothesAdapter = new ClothesAdapter (clothesNodes_shuoes);
		shoes_list.setAdapter(clothesAdapter);
		click_shang.setTextColor(Color.parseColor("#75695E"));
		click_pants.setTextColor(Color.parseColor("#75695E"));
		click_shoes.setTextColor(Color.parseColor("#00b7ee"));
		click_spinss.setTextColor(Color.parseColor("#75695E"));
		click_luxuries.setTextColor(Color.parseColor("#75695E"));
		click_other.setTextColor(Color.parseColor("#75695E"));
	}

	
	//** 初始化第四个listview */
	public void init_spinss()
		{
		// Same steps as init_cloth, for category index 3 and the towels and bedding page.
		vPager.setCurrentItem(3);
			try {
				clothesNodes_towel=  clothesNodess.get(3);
			} catch (Exception e) {
				Toast.makeText(WashingActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
			}
			clothesAdapter = new ClothesAdapter (clothesNodes_towel);
			spinss_list.setAdapter(clothesAdapter);
			click_shang.setTextColor(Color.parseColor("#75695E"));
			click_pants.setTextColor(Color.parseColor("#75695E"));
			click_shoes.setTextColor(Color.parseColor("#75695E"));
			click_spinss.setTextColor(Color.parseColor("#00b7ee"));
			click_luxuries.setTextColor(Color.parseColor("#75695E"));
			click_other.setTextColor(Color.parseColor("#75695E"));
		}
	
	//** 初始化第五个listview */
		public void init_luxuries()
			{
			// Same steps as init_cloth, for category index 4 and the bags page.
			vPager.setCurrentItem(4);
				try {
					clothesNodes_bag= clothesNodess.get(4);
				} catch (Exception e) {
					Toast.makeText(WashingActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
				}
				clothesAdapter = new ClothesAdapter (clothesNodes_bag);
				luxuries_list.setAdapter(clothesAdapter);
				click_shang.setTextColor(Color.parseColor("#75695E"));
				click_pants.setTextColor(Color.parseColor("#75695E"));
				click_shoes.setTextColor(Color.parseColor("#75695E"));
				click_spinss.setTextColor(Color.parseColor("#75695E"));
				click_luxuries.setTextColor(Color.parseColor("#00b7ee"));
				click_other.setTextColor(Color.parseColor("#75695E"));
			}
		
		//** 初始化第六个listview */
			public void init_other()
				{
				// Same steps as init_cloth, for category index 5, the last page.
				vPager.setCurrentItem(5);
					try {
						clothesNodes_other= clothesNodess.get(5);
					} catch (Exception e) {
						Toast.makeText(WashingActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
					}
					clothesAdapter = new ClothesAdapter (clothesNodes_other);
					other_list.setAdapter(clothesAdapter);
					click_shang.setTextColor(Color.parseColor("#75695E"));
					click_pants.setTextColor(Color.parseColor("#75695E"));
					click_shoes.setTextColor(Color.parseColor("#75695E"));
					click_spinss.setTextColor(Color.parseColor("#75695E"));
					click_luxuries.setTextColor(Color.parseColor("#75695E"));
					click_other.setTextColor(Color.parseColor("#00b7ee"));
				}
	//** 获取添加的衣物信息并跳转至填写信息界面  *
	public void imagebutton(View v)
	{
		// A new order object and a new item list are made on each press, so nothing from an
		// earlier attempt carries over.
		All_node=new ArrayList<ClothesNode>();
		OrderNode orderNode=new OrderNode();
		try {
			// Copies items in page order, tops first and other last, so the order's list follows
			// the tab order.
			clothesNodes_cloth=clothesNodess.get(0);
			for (int i=0;i<clothesNodes_cloth.size();i++)
			{
				All_node.add(clothesNodes_cloth.get(i)); 
			}
			clothesNodes_down=clothesNodess.get(1);
			for (int i=0;i<clothesNodes_down.size();i++)
			{
				All_node.add(clothesNodes_down.get(i)); 
			}
			clothesNodes_shuoes=clothesNodess.get(2);
			for (int i=0;i<clothesNodes_shuoes.size();i++)
			{
				All_node.add(clothesNodes_shuoes.get(i)); 
			}
			clothesNodes_towel=clothesNodess.get(3);
			for (int i=0;i<clothesNodes_towel.size();i++)
			{
				All_node.add(clothesNodes_towel.get(i)); 
			}
			clothesNodes_bag=clothesNodess.get(4);
			for (int i=0;i<clothesNodes_bag.size();i++)
			{
				All_node.add(clothesNodes_bag.get(i)); 
			}
			clothesNodes_other=clothesNodess.get(5);
			for (int i=0;i<clothesNodes_other.size();i++)
			{
				All_node.add(clothesNodes_other.get(i)); 
			}
			// The list is handed to the order before items with a count of zero or less are
			// removed from All_node.
			orderNode.setClothesNodes(All_node);
			// Removal goes through the iterator because removing from the list inside a for-each
			// loop would throw ConcurrentModificationException; counts 2, 0, 1 leave the two items
			// counted 2 and 1.
			for (Iterator<ClothesNode> iterator=All_node.iterator();iterator.hasNext();)
			{
				ClothesNode clothesNode=iterator.next();
				if(clothesNode.getNum()<=0) {
					iterator.remove();
				}
			}
		} catch (Exception e) {
		}
		// Set even when the dialog is shown instead, so CreatingActivity always reads the order
		// from the most recent press.
		CreatingActivity.orderNode=orderNode;
		// Opens the next screen only when the order has a non-null, non-empty item list; otherwise
		// the user is told nothing has been added.
		if(orderNode.getClothesNodes()!=null && orderNode.getClothesNodes().size()!=0){
			Intent intent=new Intent(this, CreatingActivity.class);
			startActivity(intent);
		}else{
			new AlertDialog.Builder(this)
			.setMessage("您还没有添加待洗衣物呢~~") 
			.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
			// No action is needed here; the button only closes the dialog.
			public void onClick(DialogInterface dialog, int which)
			{
			}
			})
			.show(); 
		}
	}

	public void imagebuttonback(View v)
	{
		
	}
	
	/**一键完成* */
	public void wancheng_all(View v)
	{
		// Takes the same path as the order button, so both buttons behave the same.
		imagebutton(v);
	}
	/** 点击继续加衣服返回首页 */
	public void button_more_wash(View v)
	{
		// Sets the static field on LhHouseActivity before this screen finishes.
		LhHouseActivity.fragment="HomeFragment";
		finish();
	}

	/** 初始化动画 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded only to read its pixel width; its size sets how far the cursor
		// moves per page.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.daixi2).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, with a screen 1080 pixels wide and a 100-pixel image, 1080 / 6 = 180 and
		// (180 - 100) / 2 = 40; if the image is wider than a sixth of the screen, the offset is
		// negative.
		offset = (screenW / 6 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// The matrix places the image at offset; the TranslateAnimations later move it relative to
		// this spot.
		cursor.setImageMatrix(matrix);//设置动画初始位置
	}
	@Override
	public void onClick(View v) {
		// Each tab maps to the init_* method for the page at the same index as the tab.
		switch (v.getId())
		{
		case R.id.click_shang:
			init_cloth();
			break;
		case R.id.click_pants:
			init_pants();
			break;
		case R.id.click_shoes:
			init_shoes();
			break;
		case R.id.click_spinss:
			init_spinss();
			break;
		case R.id.click_luxuries:
			init_luxuries();
			break;
		case R.id.click_other:
			init_other();
			break;

		default:
			break;
		}
	}
	/** ViewPage事件监听器 */
	public class vPageListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Distance between the cursor spots on neighbouring tabs; with offset 40 and width 100 it
		 * is 40 * 2 + 100 = 180, one sixth of the screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		/**
		 * Multiples of one put the cursor under later tabs: with one = 180, page 2 is 360 and page
		 * 5 is 900 from page 0.
		 */
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three= one * 3;// 页卡1 -> 页卡4 偏移量
		int four= one * 4;// 页卡1 -> 页卡5 偏移量
		int five= one * 5;// 页卡1 -> 页卡6 偏移量
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Each branch below animates from the position of currIndex to the position of the
			// selected page, with 0 standing for page 0.
			Animation animation = null;
			switch (position) {
			case 0:// 上衣
				init_cloth();
				if (currIndex==1)
				{
					// Moving back to page 0 ends at 0, the resting spot set by the image matrix.
					animation = new TranslateAnimation(one, 0, 0, 0);// 显然0-1，偏移量为one
				}
				else if (currIndex==2)
				{
					animation = new TranslateAnimation(two, 0, 0, 0);// 显然0-2，偏移量为two
				}
				else if (currIndex==3)
				{
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				else if (currIndex==4)
				{
					animation = new TranslateAnimation(four, 0, 0, 0);
				}
				else if (currIndex==5)
				{
					animation = new TranslateAnimation(five, 0, 0, 0);
				}
				break;
			case 1:// 裤子
				init_pants();
				if (currIndex==0)
				{
					// Leaving page 0 starts from 0, where the branches returning to page 0 end.
					animation = new TranslateAnimation(0, one, 0, 0);// 显然0-1，偏移量为one
				}
				else if (currIndex==2)
				{
					// From page 2 to page 1 the cursor moves left, from two to one, for example
					// 360 to 180.
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				else if (currIndex==3)
				{
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				else if (currIndex==4)
				{
					animation = new TranslateAnimation(four, one, 0, 0);
				}
				else if (currIndex==5)
				{
					animation = new TranslateAnimation(five, one, 0, 0);
				}
				break;
			case 2:// 鞋子
				init_shoes();
				if (currIndex==0)
				{
					animation = new TranslateAnimation(0, two, 0, 0);// 显然0-2，偏移量为two
				}
				else if (currIndex==1)
				{
					// From page 1 to page 2 the cursor moves right, for example from 180 to 360.
					animation = new TranslateAnimation(one, two, 0, 0);// 显然1-2，偏移量为two
				}
				else if (currIndex==3)
				{
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				else if (currIndex==4)
				{
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				else if (currIndex==5)
				{
					animation = new TranslateAnimation(five, two, 0, 0);
				}
				break;
				case 3:// 毛巾被单
					init_spinss();
					if (currIndex==0)
					{
						// Page 3 sits at three, for example 540; each branch starts from wherever
						// currIndex left the cursor.
						animation = new TranslateAnimation(0, three, 0, 0);
					}
					else if (currIndex==1)
					{
						animation = new TranslateAnimation(one, three, 0, 0);
					}
					else if (currIndex==2)
					{
						animation = new TranslateAnimation(two, three, 0, 0);
					}
					else if (currIndex==4)
					{
						animation = new TranslateAnimation(four, three, 0, 0);
					}
					else if (currIndex==5)
					{
						animation = new TranslateAnimation(five, three, 0, 0);
					}
					break;
			case 4:// 箱包
				init_luxuries();
				if (currIndex==0)
				{
					// Page 4 sits at four, for example 720.
					animation = new TranslateAnimation(0, four, 0, 0);
				}
				else if (currIndex==1)
				{
					animation = new TranslateAnimation(one, four, 0, 0);
				}
				else if (currIndex==2)
				{
					animation = new TranslateAnimation(two, four, 0, 0);
				}
				else if (currIndex==3)
				{
					animation = new TranslateAnimation(three, four, 0, 0);
				}
				else if (currIndex==5)
				{
					animation = new TranslateAnimation(five, four, 0, 0);
				}
				break;
			case 5:// 其他
				init_other();
				if (currIndex==0)
				{
					// Page 5 sits at five, for example 900, the last tab.
					animation = new TranslateAnimation(0, five, 0, 0);
				}
				else if (currIndex==1)
				{
					animation = new TranslateAnimation(one, five, 0, 0);
				}
				else if (currIndex==2)
				{
					animation = new TranslateAnimation(two, five, 0, 0);
				}
				else if (currIndex==3)
				{
					animation = new TranslateAnimation(three, five, 0, 0);
				}
				else if (currIndex==4)
				{
					animation = new TranslateAnimation(four, five, 0, 0);
				}
				break;
			default:
				break;
			}
			// Updated before the animation runs, so the next selection starts from this page.
			currIndex = position;// 记录当前选中页卡
			// Without fill-after the image would snap back to its matrix position when the
			// animation ends, so the cursor would not stay under the selected tab.
			animation.setFillAfter(true);// 图片停在动画结束的位置
			// Every move takes 300 milliseconds, however many tabs it crosses.
			animation.setDuration(300);// 动画时间长度
			cursor.startAnimation(animation);// 执行动画
		}
		
	}
	
}
