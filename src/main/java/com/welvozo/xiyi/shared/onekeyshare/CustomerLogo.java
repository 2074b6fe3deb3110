package com.welvozo.xiyi.shared.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 
 * @描述：用于定制分享界面的自定义图标数据 
 */
public class CustomerLogo {
	/** 图标 */
	public Bitmap logo;
	/** 名称 */
	public String label;
	/** 单击事件 */
	public View.OnClickListener listener;
}
