/*
 * Hosts the app's main screen: one content container shows a launcher fragment for two seconds and
 * then one of four tab fragments, chosen from a bottom bar of image buttons. If mpay is 1, the
 * launcher is skipped. Tab clicks update the four bar icons and go through showFragment, which
 * records currentFragment so that the back key and onResume act on whatever tab is showing.
 * onResume consumes a push-message count and an order-refresh flag held in other classes. When the
 * application holds a stored user, a background thread connects and authenticates to the chat
 * server unless it is already authenticated.
 */
package com.welvozo.xiyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.xiyi.activity.LoginFastActivity;
import com.welvozo.xiyi.fragment.AccontFragment;
import com.welvozo.xiyi.fragment.BaseFragment;
import com.welvozo.xiyi.fragment.HomeFragment;
import com.welvozo.xiyi.fragment.LauncherFragment;
import com.welvozo.xiyi.fragment.MoreFragment;
import com.welvozo.xiyi.fragment.NoOrderFragment;
import com.welvozo.xiyi.fragment.OrderFragment;
import com.welvozo.xiyi.node.UserNode;
import com.umeng.analytics.MobclickAgent;

import org.welvozo.xiyi.chat.packetHandler.PushMessageReceiver;
import org.welvozo.xiyi.chat.utils.Constants;
import org.welvozo.xiyi.xmpp.XMPPManager;

public class LhHouseActivity extends FragmentActivity {

	private ImageView home_nor;
	private ImageView order_nor;
	private ImageView account_nor;
	private ImageView more_nor;
	/**
	 * Reset to an empty string on every onResume.
	 */
	public static String fragment = "";
	/**
	 * Time of the last back-press hint; a second back press within 2000 ms of it exits.
	 */
	private long exitTime = 0;
	private View fragment_botbar;
	/**
	 * Message code that unlockHandler uses to reopen the click guard 1000 ms after a home or order
	 * tap.
	 */
	private final int UNLOCK_CLICK = 1000;
	/**
	 * Guard set by home_click and order_click; while it is true, those two tabs ignore taps.
	 * more_click and personal_click do not check it.
	 */
	private boolean isClick = false;
	/**
	 * Stays null while the launcher shows, because only the set*Fragment and showFragment calls
	 * assign it; onResume checks it for that reason.
	 */
	private BaseFragment currentFragment;
	/**
	 * Points to the most recently created instance of this activity.
	 */
	public static LhHouseActivity instance = null;
	/**
	 * When it is 1, onCreate goes straight to the home tab without the launcher delay.
	 */
	public static int mpay=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_content);
		instance = this;
		fragment_botbar = findViewById(R.id.fragment_botbar);
		home_nor = (ImageView) findViewById(R.id.btn_home);
		order_nor = (ImageView) findViewById(R.id.btn_order);
		account_nor = (ImageView) findViewById(R.id.btn_account);
		more_nor = (ImageView) findViewById(R.id.btn_more);
		// The bar stays hidden during the launcher; setHomeFragment makes it visible again.
		fragment_botbar.setVisibility(View.GONE);
		if(mpay!=1){
		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content, new LauncherFragment());
		fragmentTransaction.commit();
		// Message 0 reaches handler after 2000 ms, which then swaps the launcher for the home tab.
		handler.sendEmptyMessageDelayed(0, 2000);
		}else{
			setHomeFragment();
		}
		final UserNode userNode = LhHouseApplication.getInstance().getUserNode();
		if(userNode!=null){
			final String username = userNode.getAccount();
			// authView connects and logs in, then reads the result, so it runs on its own thread
			// rather than on the UI thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// A live, authenticated connection is reused; otherwise a new login is
					// attempted.
					if(XMPPManager.getInstance().getConnection()==null
							||!XMPPManager.getInstance().getConnection().isAuthenticated()){
						authView(username, "PASSWORD_PLACEHOLDER", "1");
					}
				}
			}).start();
		}
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A pending push count jumps straight to the orders tab once a tab is showing (not while the
		// launcher screen is up); the count is cleared either way so it fires once per batch.
		if(PushMessageReceiver.mNewNum>0&&currentFragment!=null){
			order_click(null);
		}
		PushMessageReceiver.mNewNum = 0;
		// The flag is cleared whenever an OrderFragment instance exists, but orders reload only if
		// that instance is the fragment on screen.
		if(LhHouseApplication.getInstance().isRefreshOrders&&OrderFragment.instance!=null){ 
			LhHouseApplication.getInstance().isRefreshOrders = false;
			if(currentFragment==OrderFragment.instance){
				OrderFragment.instance.httpOrder();
			}
		}
		fragment = "";
	}
	/**
	 * Only message 0, posted by onCreate after the launcher delay, has any effect here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				setHomeFragment();
			}
		}
	};

	/**
	 * Uses replace, so the launcher fragment is dropped. It also leaves full screen, shows the bar
	 * and marks the home icon as selected.
	 */
	public void setHomeFragment(){
		fullScreenChange(false);
		BaseFragment fragment = new HomeFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction =  fragmentManager.beginTransaction();
		transaction.replace(R.id.content,fragment).commitAllowingStateLoss();// 启动页延时结束时可能已离开
		currentFragment = fragment;
		fragment_botbar.setVisibility(View.VISIBLE);
		home_nor.setImageResource(R.drawable.home2);
		order_nor.setImageResource(R.drawable.order_nor);
		account_nor.setImageResource(R.drawable.account_nor);
		more_nor.setImageResource(R.drawable.more_nor);
	}
	/**
	 * Replaces the content and shows the bar like setHomeFragment, but leaves the bar icons
	 * unchanged.
	 */
	public void setAccontFragment(){
		fullScreenChange(false);
		BaseFragment fragment = new AccontFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction =  fragmentManager.beginTransaction();
		transaction.replace(R.id.content,fragment).commit();
		currentFragment = fragment;
		fragment_botbar.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(2, 100);
	}
	/**
	 * Same as setAccontFragment but with a fresh OrderFragment; the icons are not updated either.
	 */
	public void setOrderFragment(){
		fullScreenChange(false);
		BaseFragment fragment =  new OrderFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction =  fragmentManager.beginTransaction();
		transaction.replace(R.id.content, fragment).commit();
		currentFragment = fragment;
		fragment_botbar.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(2, 100);
	}

	private Handler unlockHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == UNLOCK_CLICK) {
				isClick = false;
			}
		}
	};

	/**
	 * Example: a tap at t=0 is handled and a tap at t=500 ms is ignored; UNLOCK_CLICK at t=1000 ms
	 * clears isClick and accepts taps again.
	 */
	public void home_click(View v) {
		if (!isClick) {
			isClick = true;
			unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
			home_nor.setImageResource(R.drawable.home2);
			order_nor.setImageResource(R.drawable.order_nor);
			account_nor.setImageResource(R.drawable.account_nor);
			more_nor.setImageResource(R.drawable.more_nor);
			showFragment(new HomeFragment());
		}
	}

	/**
	 * Passing true sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; false clears both. Each tab
	 * setter passes false.
	 */
	public void fullScreenChange(boolean fullScreen) {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullScreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * onResume also calls this with a null view. A logged-in user gets OrderFragment; without a
	 * user, NoOrderFragment is shown.
	 */
	public void order_click(View v) {
		if (!isClick) {
			isClick = true;
			unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
			order_nor.setImageResource(R.drawable.order2);
			home_nor.setImageResource(R.drawable.home_nor);
			account_nor.setImageResource(R.drawable.account_nor);
			more_nor.setImageResource(R.drawable.more_nor);
			if (LhHouseApplication.getInstance().getUserNode() != null) {
				showFragment(new OrderFragment());
			} else {
				showFragment(new NoOrderFragment());
			}
		}
	}

	/**
	 * Unlike home and order, this tab has no click guard, so repeated taps each build a new
	 * MoreFragment.
	 */
	public void more_click(View v) {
		more_nor.setImageResource(R.drawable.more2);
		home_nor.setImageResource(R.drawable.home_nor);
		order_nor.setImageResource(R.drawable.order_nor);
		account_nor.setImageResource(R.drawable.account_nor);
		showFragment(new MoreFragment());
	}

	/**
	 * Without a user, the account icon is still switched on, but the shown fragment stays and the
	 * login screen opens on top.
	 */
	public void personal_click(View v) {
		account_nor.setImageResource(R.drawable.account2);
		home_nor.setImageResource(R.drawable.home_nor);
		order_nor.setImageResource(R.drawable.order_nor);
		more_nor.setImageResource(R.drawable.more_nor);

		if (LhHouseApplication.getInstance().getUserNode() != null) {
			showFragment(new AccontFragment());
		} else {
			Intent intent = new Intent(LhHouseActivity.this,
					LoginFastActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The bar is hidden until a set*Fragment call has run, so currentFragment is already set by
	 * the time a tab tap reaches here. The old fragment is removed and the new one added in one
	 * transaction.
	 */
	public void showFragment(BaseFragment fragment) {
		FragmentManager mFManager = getSupportFragmentManager();
		FragmentTransaction mFTransaction = mFManager.beginTransaction();
		mFTransaction.remove(currentFragment);
		mFTransaction.add(R.id.content, fragment);
		mFTransaction.hide(currentFragment);
		mFTransaction.show(fragment);
		currentFragment = fragment;
		mFTransaction.commit();
	}

	/**
	 * On a top-level tab, the first back press shows a hint and stores the time. Example: a press
	 * at t=0 shows the hint, and a press at t=1500 ms is within 2000 ms, so the app finishes and
	 * the process exits. On other fragments, back goes to the fragment, and any exception it
	 * throws is swallowed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				if (currentFragment instanceof HomeFragment
						|| currentFragment instanceof OrderFragment
						|| currentFragment instanceof AccontFragment
						|| currentFragment instanceof MoreFragment) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					try {
						currentFragment.onBackPressed();
					} catch (Exception e) {
					}
				}
			} else {
				finish();

				System.exit(0);
			}
			// The back key is always consumed here, so the default back behaviour never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Flag "1" only logs in; any other flag registers the account first and then logs in with the
	 * same credentials.
	 */
	public void authView(String username, String password, String flag) {
		System.out.println("auth server with\nusername：" + username);

		if (flag.equals("1")) {
			XMPPManager.getInstance(this).connect(Constants.SERVER_HOST, 5222);// 连接服务器
			XMPPManager.getInstance().login(username, password);// 服务器登录
		} else {
			XMPPManager.getInstance(this).connect(Constants.SERVER_HOST, 5222);// 连接服务器
			XMPPManager.getInstance().register(username, password);// 服务器注册
			XMPPManager.getInstance().login(username, password);// 服务器登录
		}
		// After a failed login it calls itself once with flag "2" (register, then log in again); a
		// second failure ends there.
		if (XMPPManager.getInstance().getConnection().isAuthenticated()) {
			System.out.println("认证成功！");
			// Constants receives the credentials only after authentication succeeds, followed by
			// XMPPManager init.
			Constants.USERNAME = username;
			Constants.PASSWORD = password;
			XMPPManager.getInstance().init();
		} else {
			System.out.println("认证失败");
			if (flag.equals("1")) {
				authView(username, password, "2");
			}
		}

	}
}
