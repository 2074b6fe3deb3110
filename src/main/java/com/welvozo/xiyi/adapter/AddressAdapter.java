/*
 * Binds a list of AddressNode entries to rows that show the contact name, getCname joined to
 * getAname, and getAddress, with a delete and an edit button on each row. Deleting asks for
 * confirmation in a dialog and then calls back into the owning AddressActivity, first http_del and
 * then http. Editing puts the node into a static field of UpdataAddressActivity and then starts
 * that activity.
 */
package com.welvozo.xiyi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.AddressActivity;
import com.welvozo.xiyi.activity.UpdataAddressActivity;
import com.welvozo.xiyi.node.AddressNode;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	/**
	 * The caller's list is stored by reference, not copied; a null list shows as zero rows.
	 */
	private List<AddressNode> addressNodes;
	AddressActivity del_activity;
	private AddressNode addressNode;

	public AddressAdapter(List<AddressNode> addressNodes,AddressActivity del_activity) {

		this.addressNodes = addressNodes;
		this.del_activity=del_activity;
	}

	public List<AddressNode> getAddressNodes() {
		return addressNodes;
	}

	public void setAddressNodes(List<AddressNode> addressNodes) {
		this.addressNodes = addressNodes;
	}

	@Override
	public int getCount() {

		return addressNodes == null ? 0 : addressNodes.size();
	}

	@Override
	public AddressNode getItem(int position) {

		return addressNodes.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		HolderView holderView = null;
		addressNode = getItem(position);
		// Only a newly inflated row builds a HolderView and stores it as the view's tag. A
		// recycled convertView already carries one, which the null check below reads back.
		if (convertView == null) {
			holderView = new HolderView();
			LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.adress_list, null);
			holderView.m_name = (TextView) convertView.findViewById(R.id.m_name);
			holderView.m_adress = (TextView) convertView.findViewById(R.id.m_adress);
			holderView.m_city_qu = (TextView) convertView.findViewById(R.id.m_city_qu);
			holderView.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			holderView.btn_revise = (Button) convertView.findViewById(R.id.btn_revise);

			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		
		// Held as final so each listener below acts on this position's node. The listeners are set
		// again on every bind, so a recycled row never keeps the handlers of its previous item.
		final AddressNode node = getItem(position);
		holderView.m_name.setText(node.getUsername());
		holderView.m_adress.setText(node.getCname()+node.getAname());
		holderView.m_city_qu.setText(node.getAddress());

		holderView.btn_del.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(parent.getContext()).setTitle("确定删除该地址吗？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// http_del is called before http, so the delete request is issued before
						// the list is requested again.
						del_activity.http_del(node);
						del_activity.http();
					}
				}).show();
			}
		});

		holderView.btn_revise.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The node is passed through a static field rather than the Intent, so it must be
				// set before startActivity.
				UpdataAddressActivity.addressNode=node;
				intent.setClass(parent.getContext().getApplicationContext(), UpdataAddressActivity.class);
				parent.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	class HolderView {
		private TextView m_name;
		TextView m_adress;
		TextView m_city_qu;
		private Button btn_del;
		private Button btn_revise;

	}
}
