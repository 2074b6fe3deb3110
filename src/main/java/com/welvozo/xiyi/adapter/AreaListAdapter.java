/*
 * Shows an array of strings as a list, one area_list_item row per element with that string in its
 * text view, and reuses recycled rows through a HoldView stored in the tag.
 */
package com.welvozo.xiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.xiyi.R;

public class AreaListAdapter extends BaseAdapter{
	private String [] mListArea;
	public AreaListAdapter(String [] mListArea){
		this.mListArea=mListArea;
	}
	
	public String[] getmListArea() {
		return mListArea;
	}

	public void setmListArea(String[] mListArea) {
		this.mListArea = mListArea;
	}

	
	@Override
	public int getCount() {
		
		// A null array gives zero rows, so a list view does not call getItem or getView, which
		// index the array directly.
		return mListArea == null ? 0 :mListArea.length;
	}

	@Override
	public Object getItem(int position) {
		return mListArea[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView=null;
		if(convertView==null){
			holdView=new HoldView();
			LayoutInflater layoutInflater= (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=layoutInflater.inflate(R.layout.area_list_item, null);
			holdView.area_text=(TextView) convertView.findViewById(R.id.area_text);
			convertView.setTag(holdView);
		}
		// holdView is still null only when convertView was recycled; its tag then supplies the
		// cached text view.
		if(holdView==null){
			holdView=(HoldView) convertView.getTag();
		}
		
		holdView.area_text.setText(mListArea[position]);
		return convertView;
	}
	class HoldView{
		private TextView area_text;
	}

}
