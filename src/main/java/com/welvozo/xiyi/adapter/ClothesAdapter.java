/*
 * Lists ClothesNode items with name, unit price, unit and a quantity field, and lets the user
 * change each item's quantity with minus and plus buttons. The buttons write the new count
 * straight into the ClothesNode held in the list and then refresh the row's field. A caller
 * holding the same list therefore sees the updated counts.
 */
package com.welvozo.xiyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.xiyi.R;
import com.welvozo.xiyi.node.ClothesNode;

import java.util.List;

public class ClothesAdapter extends BaseAdapter {
	/**
	 * This is the same list object the caller passed in, not a copy.
	 */
	private List<ClothesNode> clothesNodes;

	public ClothesAdapter(List<ClothesNode> clothesNodes) {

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
			convertView = layoutInflater.inflate(R.layout.cloth_list_item, null);
			holderView.cloth1 = (TextView) convertView.findViewById(R.id.cloth1);
			holderView.price1 = (TextView) convertView.findViewById(R.id.price1);
			holderView.unit = (TextView) convertView.findViewById(R.id.unit);
			holderView.nuber = (EditText) convertView.findViewById(R.id.nuber);

			holderView.reduce = (Button) convertView.findViewById(R.id.reduce);
			holderView.add = (Button) convertView.findViewById(R.id.add);

			convertView.setTag(holderView);

		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		final ClothesNode clothesNode = getItem(position);
		holderView.cloth1.setText(clothesNode.getCname());
		holderView.nuber.setText(String.format("%d", clothesNode.getNum()));
		// Shows two decimal places, so a price of 12.5 appears as ￥12.50. Formatting follows the
		// default locale.
		holderView.price1.setText(String.format("￥%.02f", clothesNode.getPrice()));
		holderView.unit.setText(clothesNode.getUnit());
		// Copied to a final local so the anonymous listeners can update this row's field.
		final EditText nuber = holderView.nuber;

		holderView.reduce.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = clothesNode.getNum();
				// Keeps the count from going negative: 1 becomes 0, and a press at 0 leaves it
				// unchanged.
				if (num - 1 >= 0) {
					clothesNode.setNum(num - 1);
					nuber.setText(String.format("%d", clothesNode.getNum()));
				}

			}
		});
		holderView.add.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = clothesNode.getNum();
				// No upper limit is checked here.
				clothesNode.setNum(num + 1);
				nuber.setText(String.format("%d", clothesNode.getNum()));
			}
		});
		return convertView;
	}

	class HolderView {
		private TextView cloth1;
		private TextView price1;
		private TextView unit;

		private EditText nuber;
		private Button add;
		private Button reduce;
		

	}

}
