/*
 * Builds display-only summary rows for ClothesNode items. Each list_create_item row shows the item
 * name and, in its second text view, the count together with the line total, which is the count
 * times the unit price. No listeners are attached, so the rows only show what the nodes hold.
 */
package com.welvozo.xiyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.xiyi.R;
import com.welvozo.xiyi.node.ClothesNode;

import java.util.List;

public class OrderClothesAdapter extends BaseAdapter {
	private List<ClothesNode> clothesNodes;

	public OrderClothesAdapter(List<ClothesNode> clothesNodes) {

		this.clothesNodes = clothesNodes;
	}

	public List<ClothesNode> getClothesNodes() {
		return clothesNodes;
	}

	public void setClothesNodes(List<ClothesNode> clothesNodes) {
		this.clothesNodes = clothesNodes;
	}

	@Override
	public int getCount() {

		return clothesNodes == null ? 0 : clothesNodes.size();
	}

	@Override
	public ClothesNode getItem(int position) {

		return clothesNodes.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = layoutInflater.inflate(R.layout.list_create_item, null);
			holderView.cloth1 = (TextView) convertView.findViewById(R.id.create_kind);
			holderView.price1 = (TextView) convertView.findViewById(R.id.create_number);
			convertView.setTag(holderView);

		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		ClothesNode clothesNode = getItem(position);
		holderView.cloth1.setText(clothesNode.getCname());
		// With a count of 3 and a unit price of 4.5 this reads "3件   ￥13.50"; a count of 0 gives
		// ￥0.00.
		holderView.price1.setText(String.format("%d件   ￥%.02f",clothesNode.getNum(), clothesNode.getNum()*clothesNode.getPrice()));
		return convertView;
	}

	class HolderView {
		private TextView cloth1;
		private TextView price1;

	}

}
