/*
 * Fragment base that requires each screen to handle back presses, with title-bar view fields
 * shared by subclasses.
 */
package com.welvozo.xiyi.fragment;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment {
	protected ImageView btn_left;
	protected ImageView btn_right;
	protected TextView txt_title;

	public abstract void onBackPressed();
}
