/*
 * Process-wide singleton that holds the app's session state: the user, orders, clothing lists,
 * adverts, address, a session id and refresh flags, each exposed through plain getters and
 * setters. onCreate publishes the instance, creates the media player and notification manager,
 * initialises the database, restores the stored user and reads the package version name. It also
 * keeps a list of activities that finishActivities closes in one pass. getInstance throws until
 * onCreate has run.
 */
package com.welvozo.xiyi;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;

import com.welvozo.xiyi.action.UserAction;
import com.welvozo.xiyi.node.AddressNode;
import com.welvozo.xiyi.node.AdverNode;
import com.welvozo.xiyi.node.ClothesNode;
import com.welvozo.xiyi.node.OrderNode;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.SharePreferenceUtil;
import com.welvozo.xiyi.util.db.DBTools;

import java.util.ArrayList;
import java.util.List;

public class LhHouseApplication extends Application {

	/**
	 * Set in onCreate; getInstance throws while this is null.
	 */
	private static LhHouseApplication instance;
	/**
	 * A null value means no user is logged in; LhHouseActivity uses that check to choose between
	 * login and the account or order screens.
	 */
	private UserNode userNode;
	private OrderNode orderNode;
	private List<List<ClothesNode>> clothesNodes;
	private List<ClothesNode> clothesNodes_cloth;
	private List<ClothesNode> clothesNodes_down;
	private List<ClothesNode> clothesNodes_shuoes;
	private List<ClothesNode> clothesNodes_towel;
	private List<ClothesNode> clothesNodes_bag;
	private List<ClothesNode> clothesNodes_other;
	private List<AdverNode> adverNodes;
	/**
	 * Created in initConfig, so it is null before onCreate and addActivities would fail then.
	 */
	private List<Activity> activities;
	private AddressNode addressNode;
	private ClothesNode clothesNode;
	private OrderNode node;
	private OrderNodeOne nodeone;
	/**
	 * Keeps "1.0" if the package lookup in getVersionName fails.
	 */
	private String version = "1.0";
	private String PHPSESSID;
	public boolean isRefreshAddress;
	/**
	 * Read and cleared by LhHouseActivity.onResume, which reloads the orders tab when it is on
	 * screen.
	 */
	public boolean isRefreshOrders;
	public boolean isRefreshUsers;
	
	public String getPHPSESSID() {
		return PHPSESSID;
	}

	public void setPHPSESSID(String pHPSESSID) {
		PHPSESSID = pHPSESSID;
	}
	
	public List<List<ClothesNode>> getClothesNodes() {
		return clothesNodes;
	}

	public void setClothesNodes(List<List<ClothesNode>> clothesNodes) {
		this.clothesNodes = clothesNodes;
	}

	public List<ClothesNode> getClothesNodes_cloth() {
		return clothesNodes_cloth;
	}

	public void setClothesNodes_cloth(List<ClothesNode> clothesNodes_cloth) {
		this.clothesNodes_cloth = clothesNodes_cloth;
	}

	public List<ClothesNode> getClothesNodes_down() {
		return clothesNodes_down;
	}

	public void setClothesNodes_down(List<ClothesNode> clothesNodes_down) {
		this.clothesNodes_down = clothesNodes_down;
	}

	public List<ClothesNode> getClothesNodes_shuoes() {
		return clothesNodes_shuoes;
	}

	public void setClothesNodes_shuoes(List<ClothesNode> clothesNodes_shuoes) {
		this.clothesNodes_shuoes = clothesNodes_shuoes;
	}

	public List<ClothesNode> getClothesNodes_towel() {
		return clothesNodes_towel;
	}

	public void setClothesNodes_towel(List<ClothesNode> clothesNodes_towel) {
		this.clothesNodes_towel = clothesNodes_towel;
	}

	public List<ClothesNode> getClothesNodes_bag() {
		return clothesNodes_bag;
	}

	public void setClothesNodes_bag(List<ClothesNode> clothesNodes_bag) {
		this.clothesNodes_bag = clothesNodes_bag;
	}

	public List<ClothesNode> getClothesNodes_other() {
		return clothesNodes_other;
	}

	public void setClothesNodes_other(List<ClothesNode> clothesNodes_other) {
		this.clothesNodes_other = clothesNodes_other;
	}

	public List<AdverNode> getAdverNodes() {
		return adverNodes;
	}

	public void setAdverNodes(List<AdverNode> adverNodes) {
		this.adverNodes = adverNodes;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public void setActivities(List<Activity> activities) {
		this.activities = activities;
	}

	public AddressNode getAddressNode() {
		return addressNode;
	}

	public void setAddressNode(AddressNode addressNode) {
		this.addressNode = addressNode;
	}

	public UserNode getUserNode() {
		return userNode;
	}

	public void setUserNode(UserNode userNode) {
		this.userNode = userNode;
	}

	public ClothesNode getClothesNode() {
		return clothesNode;
	}

	public void setClothesNode(ClothesNode clothesNode) {
		this.clothesNode = clothesNode;
	}

	public OrderNode getOrderNode() {
		return orderNode;
	}

	public void setOrderNode(OrderNode orderNode) {
		this.orderNode = orderNode;
	}

	public OrderNode getNode() {
		return node;
	}

	public void setNode(OrderNode node) {
		this.node = node;
	}
	
	public OrderNodeOne getNodeone() {
		return nodeone;
	}

	public void setNodeone(OrderNodeOne nodeone) {
		this.nodeone = nodeone;
	}

	
	public static LhHouseApplication getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Not yet initialized");
		}
		return instance;
	}
	
	private SharePreferenceUtil mSpUtil;
	public static final String SP_FILE_NAME = "push_msg_sp";
	
	/**
	 * Created lazily on the first call with the file name "push_msg_sp"; synchronized so that
	 * concurrent first calls build only one instance.
	 */
	public synchronized SharePreferenceUtil getSpUtil() {
		if (mSpUtil == null) {
			mSpUtil = new SharePreferenceUtil(this, SP_FILE_NAME);
		}
		return mSpUtil;
	}
	private MediaPlayer mMediaPlayer;

	/**
	 * onCreate already creates the player. This lazy path retries only when that field is still
	 * null, which happens when MediaPlayer.create failed and returned null.
	 */
	public synchronized MediaPlayer getMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = MediaPlayer.create(LhHouseApplication.this,
					R.raw.office);
		}
		return mMediaPlayer;
	}
	
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	
	/**
	 * onCreate sets this field, so the lazy branch matters only before onCreate.
	 */
	public NotificationManager getNotificationManager() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		return mNotificationManager;
	}
	
	@Override
	public void onCreate() {
		// Assigned before the init steps so that getInstance already works while they run.
		instance = this;
		mMediaPlayer=MediaPlayer.create(LhHouseApplication.this, R.raw.office);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		initDBConfig();
		initConfig();
		// The returned string is discarded; the call only updates the version field.
		getVersionName();
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Kills the whole process after the framework callback.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private void initDBConfig() {
		DBTools .init(this);
	}

	private void initConfig() {
		// The stored user is restored at startup and may be null.
		setUserNode(UserAction.getInstance().getUserNode());
		activities = new ArrayList<Activity>();
	}
	
	  private String getVersionName(){
		  try {
			  String pkName = this.getPackageName();
			  PackageManager packageManager = getPackageManager();
			  PackageInfo packInfo = packageManager.getPackageInfo(pkName,0);
			  // Any exception is printed and the default "1.0" is kept.
			  version = packInfo.versionName;
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		  return version;
	  }
	/**
	 * No duplicate check: an activity added twice is finished twice.
	 */
	public void addActivities(Activity activity){
		activities.add(activity);
	}
	/**
	 * Finishes every tracked activity and then empties the list, so a second call does nothing
	 * until activities are added again.
	 */
	public void finishActivities(){
		for(Activity activity:activities){
			activity.finish();
		}
		activities.clear();
	}
}
