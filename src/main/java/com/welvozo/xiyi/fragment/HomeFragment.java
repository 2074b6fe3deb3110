/*
 * Home screen that loads advertisements and clothes categories from the server, shows the ads in
 * an auto-advancing ViewPager with dot indicators, and opens a washing screen for each category.
 * onCreateView wires the buttons and the pager, then http_adv sends the request with this fragment
 * as its callback. onRequestEnd parses the reply, stores six category lists in the application and
 * builds one image and one dot per ad. Between onStart and onStop a single-thread scheduler runs
 * ScrollTask, which advances currentItem and posts to handler so the page change happens on the
 * handler's thread.
 */
package com.welvozo.xiyi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.AreaActivity;
import com.welvozo.xiyi.activity.WashingActivity;
import com.welvozo.xiyi.node.AdverNode;
import com.welvozo.xiyi.node.BaseInfo;
import com.welvozo.xiyi.node.ClothesNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主界面
 * 
 */
public class HomeFragment extends BaseFragment implements HttpCallBack {
	private ViewPager viewPager;// android-support-v4中的滑动组件
	private List<ImageView> imageViews;// 滑动的图片集合

	private List<View> dots; // 图片标题正文的那些点
	private int currentItem = 0; // 当前图片的索引号
	private List<AdverNode> adverNodes;// 保存广告的集合
	/**
	 * Result of the last successful parse; it stays null until a response arrives.
	 */
	BaseInfo baseInfo;
	private LinearLayout dianview;
	private Button button_others;
	private MyAdapter adapter;
	private Button button_cloth;
	private Button button_pants;
	private Button button_shoes;
	private Button button_spinss;
	private Button button_luxuries;
	private Button btn_call;

	/**
	 * Six category lists, filled in onRequestEnd and shared through the application.
	 */
	private List<List<ClothesNode>> clothesNodes;
	private Button btn_area;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);
		dianview = (LinearLayout) rootView.findViewById(R.id.adv_view);
		button_cloth = (Button) rootView.findViewById(R.id.button_cloth);
		button_cloth.setOnClickListener(click);
		button_pants = (Button) rootView.findViewById(R.id.button_pants);
		button_pants.setOnClickListener(click);
		button_shoes = (Button) rootView.findViewById(R.id.button_shoes);
		button_shoes.setOnClickListener(click);
		button_spinss = (Button) rootView.findViewById(R.id.button_spinss);
		button_spinss.setOnClickListener(click);
		button_luxuries = (Button) rootView.findViewById(R.id.button_luxuries);
		button_luxuries.setOnClickListener(click);
		button_others = (Button) rootView.findViewById(R.id.button_others);
		button_others.setOnClickListener(click);
		btn_area=(Button)rootView.findViewById(R.id.btn_area);
		btn_area.setOnClickListener(click);
		btn_call=(Button)rootView.findViewById(R.id.btn_call);
		btn_call.setOnClickListener(click);

		viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		http_adv();
		return rootView;
	}

	@Override
	public void onBackPressed() {
	}
	/**
	 * Each category button sets the static WashingActivity.sg_cloth to its index, 0 for cloth
	 * through 5 for others, before it starts WashingActivity. The intent carries no extra, so the
	 * category passes only through that shared field.
	 */
	public View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.button_cloth:
					Intent intent_cloth=new Intent();
					WashingActivity.sg_cloth=0;
					intent_cloth.setClass(getActivity(),WashingActivity.class);
					startActivity(intent_cloth);
					break;
				case R.id.button_pants:
					Intent intent_pants=new Intent();
					WashingActivity.sg_cloth=1;
					intent_pants.setClass(getActivity(),WashingActivity.class);
					startActivity(intent_pants);
					break;
				case R.id.button_shoes:
					Intent intent_shoes=new Intent();
					WashingActivity.sg_cloth=2;
					intent_shoes.setClass(getActivity(),WashingActivity.class);
					startActivity(intent_shoes);
					break;
				case R.id.button_spinss:
					Intent intent_spinss=new Intent();
					WashingActivity.sg_cloth=3;
					intent_spinss.setClass(getActivity(),WashingActivity.class);
					startActivity(intent_spinss);
					break;
				case R.id.button_luxuries:
					Intent intent_luxuries=new Intent();
					WashingActivity.sg_cloth=4;
					intent_luxuries.setClass(getActivity(),WashingActivity.class);
					startActivity(intent_luxuries);
					break;
				case R.id.button_others:
					Intent intent_others=new Intent();
					WashingActivity.sg_cloth=5;
					intent_others.setClass(getActivity(),WashingActivity.class);
					startActivity(intent_others);
					break;
				case R.id.btn_area:
					Intent inten=new Intent(getActivity(),AreaActivity.class);
					startActivity(inten);
					break;
				case R.id.btn_call:
					call_more();
					break;


			}
		}
	};

	/**
	 * 拔打客服电话
	 */
	public void call_more() {
		// The cancel label is on the positive button and the confirm label is on the negative one;
		// only the negative button places the call.
		new AlertDialog.Builder(getActivity())
				.setTitle("拨打客服电话 000-12345678?")
				.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
							}
						})
				.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {

								TelephonyManager manager = (TelephonyManager) getActivity().
										getSystemService(Context.TELEPHONY_SERVICE);
								// An absent SIM shows a toast instead of dialling; any other SIM
								// state goes on to the call.
								int absent = manager.getSimState();
								if (TelephonyManager.SIM_STATE_ABSENT == absent) {
									Toast.makeText(getActivity(),
											"请确认sim卡是否插入或者sim卡暂时不可用！",
											Toast.LENGTH_SHORT).show();

								} else {
									Intent phoneIntent = new Intent();
									// ACTION_CALL dials directly instead of opening the dialler,
									// which on Android requires the CALL_PHONE permission.
									phoneIntent.setAction(Intent.ACTION_CALL);
									phoneIntent.setData(Uri.parse("tel:"
											+ "000-12345678"));
									startActivity(phoneIntent);
								}
							}
						}).show();
	}

	/**
	 * 切换图片的线程，单线程执行
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStart() {
		// A new executor is created on every start because onStop shuts the previous one down, and
		// a shut-down executor accepts no more tasks. The first tick comes after 1 second, then
		// one every 2 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Logged-in users get the community index, with their account as a query parameter; otherwise
	 * the general index is requested. Both replies come back through onRequestEnd or
	 * onRequestFailed.
	 */
	public void http_adv() {
		if (LhHouseApplication.getInstance().getUserNode() != null) {
			String URL = String.format("%sindex/shequindexjson?account=%s",
					Constants.SERVER_URL,
					LhHouseApplication.getInstance().getUserNode().getAccount());

			HttpManager.getInstance().requestGet(URL, "", this);
		} else {
			HttpManager.getInstance().requestGet(
					String.format("%s%s", Constants.SERVER_URL, "index/indexjson"), "",
					this);
		}

	}

	@Override
	public void onRequestEnd(String buf) {
		// This notify runs before parsing, while the count still reflects the previous adverNodes.
		adapter.notifyDataSetChanged();
		// 解析广告图表
		baseInfo = ParseJson.parseAdverAndClothesNodes(buf);
		clothesNodes = new ArrayList<List<ClothesNode>>();
		// A null parse result shows only a network toast; the fields set by earlier replies are
		// left as they are.
		if (baseInfo != null) {
			// The lists are added in the order cloth, down, shoes, towel, bag, other, and anything
			// indexing the stored list relies on that order.
			clothesNodes.add(baseInfo.getClothesNodes_cloth());
			clothesNodes.add(baseInfo.getClothesNodes_down());
			clothesNodes.add(baseInfo.getClothesNodes_shuoes());
			clothesNodes.add(baseInfo.getClothesNodes_towel());
			clothesNodes.add(baseInfo.getClothesNodes_bag());
			clothesNodes.add(baseInfo.getClothesNodes_other());
			LhHouseApplication.getInstance().setClothesNodes(clothesNodes);
			try {
				adverNodes = baseInfo.getAdverNodes();
			} catch (Exception e) {

			}
			if (adverNodes != null) {
				dots = new ArrayList<View>();
				imageViews = new ArrayList<ImageView>();
				// Each ad yields one full-size image loaded from upload/adver/ under the server
				// URL, with the launcher icon shown until the download finishes, plus one 15×15
				// pixel dot with a 5-pixel left margin.
				for (final AdverNode node : adverNodes) {
					// An exception while building one ad is swallowed, so the remaining ads are
					// still processed.
					try {
						ImageView imageView = new ImageView(getActivity());// 定义一个imageView
																			// 用于显示滑动图片
						LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						imageView.setLayoutParams(img_params);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						String imgUrl = String.format("%s%s%s", Constants.SERVER_URL,
								"upload/adver/", node.getPic());
						UrlImageViewHelper.setUrlDrawable(imageView, imgUrl,
								R.drawable.ic_launcher);
						imageViews.add(imageView);
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						// 显示在点在ViewPager容器上
						ImageView dianImageView = new ImageView(getActivity());
						dianImageView.setImageResource(R.drawable.dot_focused);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								15, 15);
						params.leftMargin = 5;
						dianImageView.setLayoutParams(params);
						dianview.addView(dianImageView);
						dots.add(dianImageView);
					} catch (Exception e) {
					}
				}
				// This second notify makes the pager pick up the new count and pages.
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onRequestFailed() {
		// A failed request disables only the six category buttons; the area and call buttons stay
		// clickable.
		button_cloth.setClickable(false);
		button_pants.setClickable(false);
		button_shoes.setClickable(false);
		button_spinss.setClickable(false);
		button_luxuries.setClickable(false);
		button_others.setClickable(false);
	}

	/**
	 * Pages are the prebuilt ImageViews themselves, so instantiateItem returns the view as its key
	 * and isViewFromObject compares by identity. The page count comes from adverNodes while the
	 * pages come from imageViews. saveState returns null, so no pager state is kept when the view
	 * is recreated.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return adverNodes == null ? 0 : adverNodes.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the dot that is currently highlighted; it starts at 0 to match the pager's
		 * first page.
		 */
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {
			// Moves the highlight through background resources: the old dot becomes normal and the
			// new one focused.
			dots.get(oldPosition).setBackgroundResource(R.drawable.normal);
			dots.get(position).setBackgroundResource(R.drawable.focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	/**
	 * 利用线程池定时执行动画轮播
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Locking on viewPager serialises the ticks. The empty check skips ticks until ads
			// have loaded, which also keeps the modulo below from dividing by zero.
			synchronized (viewPager) {
				// 图片尚未加载时跳过本次轮播
				if (imageViews == null || imageViews.isEmpty()) {
					return;
				}
				// Wraps around: with 3 images, index 2 advances to 0.
				currentItem = (currentItem + 1) % imageViews.size();
				// The pager is a view, so the page changes in handleMessage and not on this
				// scheduler thread.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 接收子线程传递过来的数据
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The no-argument Handler is bound to the Looper of the thread that constructed the
		// fragment. The message carries no data, so the target page is read from currentItem.
		@Override
		public void handleMessage(Message msg) {

			viewPager.setCurrentItem(currentItem);
		}

	};

}
