/*
 * Builds a "more" menu of five tappable rows, each paired with an arrow icon. A single touch
 * listener handles both how each row looks and what it does. On finger down, the touched row gets
 * a tinted background and the alternate arrow, and the other rows are reset. On finger up, every
 * row is reset to white, and the row's action runs: it opens one of three activities, shows a
 * call-confirmation dialog or opens a ShareSDK share panel. Pressing back asks the host activity
 * to show a new HomeFragment.
 */
package com.welvozo.xiyi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.AreaActivity;
import com.welvozo.xiyi.activity.MoreAboutActivity;
import com.welvozo.xiyi.activity.NeedActivity;
import com.welvozo.xiyi.shared.onekeyshare.OnekeyShare;

public class MoreFragment extends BaseFragment implements View.OnTouchListener {

	/**
	 * Rows 01 to 05 from the layout; each row is matched with the same-numbered arrow icon in the
	 * next field, and the touch handler updates them in pairs.
	 */
	private View more01, more02, more03, more04, more05;
	private ImageView next01,next02,next03,next04,next05;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		
		more01 = view.findViewById(R.id.more01);
		more02 = view.findViewById(R.id.more02);
		more03 = view.findViewById(R.id.more03);
		more04 = view.findViewById(R.id.more04);
		more05 = view.findViewById(R.id.more05);
		
		next01 = (ImageView) view.findViewById(R.id.next01);
		next02 = (ImageView) view.findViewById(R.id.next02);
		next03 = (ImageView) view.findViewById(R.id.next03);
		next04 = (ImageView) view.findViewById(R.id.next04);
		next05 = (ImageView) view.findViewById(R.id.next05);

		// A touch listener is used instead of a click listener so one method can set the pressed
		// look on ACTION_DOWN and run the action on ACTION_UP.
		more01.setOnTouchListener(this);
		more02.setOnTouchListener(this);
		more03.setOnTouchListener(this);
		more04.setOnTouchListener(this);
		more05.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onBackPressed() {
		// The cast requires the host to be an LhHouseActivity; any other host would throw
		// ClassCastException here.
		LhHouseActivity activity = (LhHouseActivity) getActivity();
		activity.showFragment(new HomeFragment());
	}

	/**
	 * Builds and shows a two-button dialog. The positive button, labelled cancel, has an empty
	 * listener, so it only dismisses the dialog. The negative button, labelled confirm, checks the
	 * SIM and then dials.
	 */
	public void call_more() {
		new AlertDialog.Builder(getActivity())
				.setTitle(" 拨打客服电话  025-55501234")
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The telephony service is looked up when the button is clicked,
								// using the activity the fragment is attached to at that moment.
								TelephonyManager telephonyManager = (TelephonyManager) getActivity()
										.getSystemService(
												Context.TELEPHONY_SERVICE);
								int isSimExit = telephonyManager
										.getSimState();
								// Only SIM_STATE_ABSENT shows the toast; every other SIM state,
								// such as unknown or locked, goes on to the call intent.
								if (TelephonyManager.SIM_STATE_ABSENT == isSimExit) {
									Toast.makeText(getActivity(),
											"请确认sim卡是否插入或者sim卡暂时不可用！",
											Toast.LENGTH_SHORT).show();
								} else {
									// ACTION_CALL places the call directly rather than opening the
									// dialer, so the app needs the CALL_PHONE permission for
									// startActivity to succeed.
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_CALL);
									intent.setData(Uri
											.parse("tel:025-55501234"));
									startActivity(intent);
								}
							}
						}).show();
	}

	/**
	 * Returning true on every event consumes the gesture, so this view keeps receiving the rest of
	 * it, including the ACTION_UP that triggers the action. Events other than DOWN and UP, such as
	 * MOVE, change nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each case highlights the touched row and whitens the other four. For example,
			// touching more03 gives more03 the tint and the next2 arrow, while rows 01, 02, 04 and
			// 05 get white and the plain next arrow.
			switch (v.getId()) {
			case R.id.more01:
				more01.setBackgroundColor(Color.parseColor("#f7f8fa"));
				next01.setImageResource(R.drawable.next2);
				more02.setBackgroundColor(Color.parseColor("#ffffff"));
				next02.setImageResource(R.drawable.next);
				more03.setBackgroundColor(Color.parseColor("#ffffff"));
				next03.setImageResource(R.drawable.next);
				more04.setBackgroundColor(Color.parseColor("#ffffff"));
				next04.setImageResource(R.drawable.next);
				more05.setBackgroundColor(Color.parseColor("#ffffff"));
				next05.setImageResource(R.drawable.next);
				break;
			case R.id.more02:
				more02.setBackgroundColor(Color.parseColor("#f7f8fa"));
				next02.setImageResource(R.drawable.next2);
				more01.setBackgroundColor(Color.parseColor("#ffffff"));
				next01.setImageResource(R.drawable.next);
				more03.setBackgroundColor(Color.parseColor("#ffffff"));
				next03.setImageResource(R.drawable.next);
				more04.setBackgroundColor(Color.parseColor("#ffffff"));
				next04.setImageResource(R.drawable.next);
				more05.setBackgroundColor(Color.parseColor("#ffffff"));
				next05.setImageResource(R.drawable.next);
				break;
			case R.id.more03:
				more03.setBackgroundColor(Color.parseColor("#f7f8fa"));
				next03.setImageResource(R.drawable.next2);
				more02.setBackgroundColor(Color.parseColor("#ffffff"));
				next02.setImageResource(R.drawable.next);
				more01.setBackgroundColor(Color.parseColor("#ffffff"));
				next01.setImageResource(R.drawable.next);
				more04.setBackgroundColor(Color.parseColor("#ffffff"));
				next04.setImageResource(R.drawable.next);
				more05.setBackgroundColor(Color.parseColor("#ffffff"));
				next05.setImageResource(R.drawable.next);
				break;
			case R.id.more04:
				more04.setBackgroundColor(Color.parseColor("#f7f8fa"));
				next04.setImageResource(R.drawable.next2);
				more02.setBackgroundColor(Color.parseColor("#ffffff"));
				next02.setImageResource(R.drawable.next);
				more03.setBackgroundColor(Color.parseColor("#ffffff"));
				next03.setImageResource(R.drawable.next);
				more01.setBackgroundColor(Color.parseColor("#ffffff"));
				next01.setImageResource(R.drawable.next);
				more05.setBackgroundColor(Color.parseColor("#ffffff"));
				next05.setImageResource(R.drawable.next);
				break;
			case R.id.more05:
				more05.setBackgroundColor(Color.parseColor("#f7f8fa"));
				next05.setImageResource(R.drawable.next2);
				more02.setBackgroundColor(Color.parseColor("#ffffff"));
				next02.setImageResource(R.drawable.next);
				more03.setBackgroundColor(Color.parseColor("#ffffff"));
				next03.setImageResource(R.drawable.next);
				more04.setBackgroundColor(Color.parseColor("#ffffff"));
				next04.setImageResource(R.drawable.next);
				more01.setBackgroundColor(Color.parseColor("#ffffff"));
				next01.setImageResource(R.drawable.next);
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			more01.setBackgroundColor(Color.parseColor("#ffffff"));
			next01.setImageResource(R.drawable.next);
			more02.setBackgroundColor(Color.parseColor("#ffffff"));
			next02.setImageResource(R.drawable.next);
			more03.setBackgroundColor(Color.parseColor("#ffffff"));
			next03.setImageResource(R.drawable.next);
			more04.setBackgroundColor(Color.parseColor("#ffffff"));
			next04.setImageResource(R.drawable.next);
			more05.setBackgroundColor(Color.parseColor("#ffffff"));
			next05.setImageResource(R.drawable.next);

			// The UP event is delivered to the view that received the DOWN, so the action runs
			// even if the finger was lifted outside that row.
			switch (v.getId()) {
			case R.id.more01:
				Intent in_about = new Intent(getActivity(),
						MoreAboutActivity.class);
				startActivity(in_about);
				break;
			case R.id.more02:
				Intent in_area = new Intent(getActivity(), AreaActivity.class);
				startActivity(in_area);
				break;
			case R.id.more03:
				call_more();
				break;
			case R.id.more04:
				Intent in_need = new Intent(getActivity(), NeedActivity.class);
				startActivity(in_need);
				break;
			case R.id.more05:
				showShare();
				break;
			}
		}
		return true;
	}

	/**
	 * Initialises ShareSDK with the current activity before building the share dialog, then sets
	 * the notification, texts and links and shows it.
	 */
	private void showShare() {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl标题链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("洗洋洋是南京市唯一重点新闻媒体示例新闻网和南京知名洗衣品牌示例品牌联合打造的南京首家提供在线洗衣服务的APP。");
		// url分享链接
		oks.setUrl("http://sharesdk.cn");
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");
		// 启动分享GUI
		oks.show(getActivity());
	}
}
