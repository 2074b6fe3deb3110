/*
 * Binds a list of OrderNodeOne orders to the rows of an Android list. Each row has two alternative
 * panels, and every bind fills both, while the isIng flag decides which one shows. getView reuses
 * rows through a HolderView tag, turns numeric status codes into labels and formats the amounts,
 * then attaches the button and row click handlers. Those handlers pass order data to other screens
 * by writing static fields on the target activity classes, and they must do so before calling
 * startActivity. Rendering itself also writes static payment fields for rows whose pstatus is 1.
 */
package com.welvozo.xiyi.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.AssessActivity;
import com.welvozo.xiyi.activity.OrderDetailsActivity;
import com.welvozo.xiyi.activity.PaddPayActivity;
import com.welvozo.xiyi.activity.PayActivity;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.zfb.ExternalFragment;
import com.welvozo.xiyi.zfb.PayDemoActivity;

import java.util.List;

public class OrderIngAdapter extends BaseAdapter{


	AssessActivity assessActivity;
	/**
	 * Chooses the panel in getView: true shows the ing panel and false shows the off panel. It is
	 * read on each bind, so only rows bound after a change use the new value.
	 */
	private boolean isIng=false;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<OrderNodeOne> nodeOnes;
	public OrderIngAdapter(List<OrderNodeOne> nodeOnes){
		this.nodeOnes=nodeOnes;
	}
	
	public boolean isIng() {
		return isIng;
	}

	public void setIng(boolean isIng) {
		this.isIng = isIng;
	}

	/**
	 * Replaces the list reference without notifying observers, so the caller must request a
	 * refresh for the list to redraw.
	 */
	public void setNodeOnes(List<OrderNodeOne> nodeOnes) {
		this.nodeOnes = nodeOnes;
	}

	@Override
	public int getCount() {
		return nodeOnes==null?0:nodeOnes.size();
	}

	@Override
	public OrderNodeOne getItem(int position) {
		// Unlike getCount, this does not guard against a null list, and the position must be in
		// range.
		return nodeOnes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Stays null only when a recycled view is passed in, which is how the block below knows
		 // to read the holder back from the tag.
		 HolderView holderView=null;
		if(convertView==null){
			holderView=new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item_off,null);
			holderView.ing = convertView.findViewById(R.id.ing_order);
			holderView.off = convertView.findViewById(R.id.off_order);
			holderView.btn_assess=(Button) convertView.findViewById(R.id.btn_assess);
			holderView.btn_details=(Button) convertView.findViewById(R.id.btn_details);

			holderView.details=(Button) convertView.findViewById(R.id.details);
			holderView.btn_buy=(Button) convertView.findViewById(R.id.btn_buy);
			holderView.id_clotht=(TextView) convertView.findViewById(R.id.id_clotht);
			holderView.time_clotht=(TextView) convertView.findViewById(R.id.time_clotht);
			holderView.price_clotht=(TextView) convertView.findViewById(R.id.price_clotht);
			holderView.state_clotht=(TextView) convertView.findViewById(R.id.state_clotht);

			holderView.id_cloth_off=(TextView) convertView.findViewById(R.id.id_cloth_off);
			holderView.time_cloth_off=(TextView) convertView.findViewById(R.id.time_cloth_off);
			holderView.price_cloth_off=(TextView) convertView.findViewById(R.id.price_cloth_off);
			holderView.state_cloth_off=(TextView) convertView.findViewById(R.id.state_cloth_off);
			// The tag lets a recycled convertView skip all the lookups above.
			convertView.setTag(holderView);
		}
	if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
	// Final so that the click listeners below capture this row's order.
	final OrderNodeOne orderNodeOne=getItem(position);
	holderView.id_clotht.setText(orderNodeOne.getOcode());
	holderView.time_clotht.setText(orderNodeOne.getCdate());
	// Formats to two decimals, so a pcount of "12.5" shows as ￥12.50. A pcount that is not a
	// number throws from parseFloat.
	holderView.price_clotht.setText(String.format("￥%.02f", Float.parseFloat(orderNodeOne.getPcount())));
	// The status must be an integer string, or parseInt throws. Codes not matched below, such as
	// 11, leave the label and the buy button as the recycled row had them.
	int status=Integer.parseInt(orderNodeOne.getStatus());
	/**
	 * 状态0待付款1待定 2 付款完成,等待取衣3 取衣中4 取衣完成5往工厂途中6 洗涤中7 涤完毕拣配中8 送还中9 客户未接收,客服介入10 订单取消15 派送完成,交易成功
	 * */
	if(status==0)
	{
		// In this chain, only code 0 makes the buy button visible.
		holderView.state_clotht.setText("待付款");
		holderView.btn_buy.setVisibility(View.VISIBLE);
	}
	else if(status==1)
	{
		holderView.state_clotht.setText("待定");
		holderView.btn_buy.setVisibility(View.GONE);
	}
	else if(status==2)
	{
		holderView.state_clotht.setText("付款完成,等待取衣");
		holderView.btn_buy.setVisibility(View.GONE);
	}
	else if(status==3)
	{
		holderView.state_clotht.setText("取衣中");
		holderView.btn_buy.setVisibility(View.GONE);
	}
	else if(status==4)
	{
		holderView.state_clotht.setText("取衣完成");
		holderView.btn_buy.setVisibility(View.GONE);
	}
	else if(status==5)
	{
		holderView.state_clotht.setText("往工厂途中");
		holderView.btn_buy.setVisibility(View.GONE);
	}
	else if(status==6)
	{
		holderView.state_clotht.setText("洗涤中");
		holderView.btn_buy.setVisibility(View.GONE);
	}
	else if(status==7)
	{
		holderView.state_clotht.setText("涤完毕,拣配中");
		holderView.btn_buy.setVisibility(View.GONE);
	}
	else if(status==8)
	{
		holderView.state_clotht.setText("送还中");
		holderView.btn_buy.setVisibility(View.GONE);
	}
	else if(status==9)
	{
		holderView.state_clotht.setText("客户未接收,客服介入");
		holderView.btn_buy.setVisibility(View.GONE);

	}
	else if(status==10)
	{

		holderView.state_clotht.setText("订单取消");
		holderView.btn_buy.setVisibility(View.GONE);

	}
	else if(status==15)
	{
		holderView.state_clotht.setText("派送完成,交易成功");
		holderView.btn_buy.setVisibility(View.GONE);

	}
		// A pstatus of 1 overrides the label and price set by the chain above to show the
		// surcharge in padd, so a padd of "3" shows ￥3.00 with the surcharge note. The pstatus
		// must parse as an integer.
		if(Integer.valueOf(orderNodeOne.getPstatus())==1) {
			holderView.state_clotht.setText("待付款");
			holderView.btn_buy.setVisibility(View.VISIBLE);
			holderView.price_clotht.setText(String.format("￥%.02f (附加费)", Float.parseFloat(orderNodeOne.getPadd())));
			// These static writes happen during rendering, so they hold the values of whichever
			// pstatus-1 row was bound most recently.
			PayDemoActivity.Fjf_Zfb_PayC=ExternalFragment.money=orderNodeOne.getPadd();
			PayDemoActivity.Fjf_Zfb_Id=orderNodeOne.getAddocode();
			PaddPayActivity.add_ocode=orderNodeOne.getAddocode();

		}
		
		
	holderView.id_cloth_off.setText(orderNodeOne.getOcode());
	holderView.time_cloth_off.setText(orderNodeOne.getCdate());
	// A surcharge that is null, empty, "0" or "0.00" shows only the order total. Any other value
	// is appended, so a pcount of "12.5" with a padd of "3" gives ￥12.50 + ￥3.00 with the
	// surcharge note.
	if(orderNodeOne.getPadd()==null||orderNodeOne.getPadd().equals("")||orderNodeOne.getPadd().equals("0")||orderNodeOne.getPadd().equals("0.00")) {
		holderView.price_cloth_off.setText(String.format("￥%.02f", Float.parseFloat(orderNodeOne.getPcount())));
	}else {
		holderView.price_cloth_off.setText(new StringBuilder(
				String.format("￥%.02f",Float.parseFloat(orderNodeOne.getPcount()))).append(" + ").append(
				String.format("￥%.02f (附加费)",Float.parseFloat(orderNodeOne.getPadd()))).toString());
	}
	// Uses the same code-to-label mapping as the ing panel, but the off panel has no buy button to
	// toggle.
	int status_off=Integer.parseInt(orderNodeOne.getStatus());
	/**
	 * 状态0待付款1待定 2 付款完成,等待取衣3 取衣中4 取衣完成5往工厂途中6 洗涤中7 涤完毕拣配中8 送还中9 客户未接收,客服介入10 订单取消15 派送完成,交易成功
	 * */
	if(status_off==0)
	{
		holderView.state_cloth_off.setText("待付款");
	}
	else if(status_off==1)
	{
		holderView.state_cloth_off.setText("待定");
	}
	else if(status_off==2)
	{
		holderView.state_cloth_off.setText("付款完成,等待取衣");
	}
	else if(status_off==3)
	{
		holderView.state_cloth_off.setText("取衣中");
	}
	else if(status_off==4)
	{
		holderView.state_cloth_off.setText("取衣完成");
	}
	else if(status_off==5)
	{
		holderView.state_cloth_off.setText("往工厂途中");
	}
	else if(status_off==6)
	{
		holderView.state_cloth_off.setText("洗涤中");
	}
	else if(status_off==7)
	{
		holderView.state_cloth_off.setText("涤完毕,拣配中");
	}
	else if(status_off==8)
	{
		holderView.state_cloth_off.setText("送还中");
	}
	else if(status_off==9)
	{
		holderView.state_cloth_off.setText("客户未接收,客服介入");
	}
	else if(status_off==10)
	{
		holderView.state_cloth_off.setText("订单取消");
	}
	else if(status_off==15)
	{
		holderView.state_cloth_off.setText("派送完成,交易成功");
	}

		//评论
		holderView.btn_assess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The assessment screen reads its account and order code from static fields. These
				// are set before startActivity so they are in place when the screen opens.
				Intent assessIntent = new Intent();
				// 要跳转到的界面
				assessIntent.setClass(parent.getContext()
						.getApplicationContext(), AssessActivity.class);
				AssessActivity.a_account=orderNodeOne.getAccount();
				AssessActivity.a_ocode=orderNodeOne.getOcode();
				parent.getContext().startActivity(assessIntent);
			}
		});
		//查看详情
		holderView.btn_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OrderDetailsActivity takes its data from these static fields rather than from
				// Intent extras, so every one of them is overwritten on each tap before the screen
				// starts.
				OrderDetailsActivity.orderNode = orderNodeOne;
				OrderDetailsActivity.id_id =orderNodeOne.getId();
				OrderDetailsActivity.id_d =orderNodeOne.getOcode();
				OrderDetailsActivity.price_d =orderNodeOne.getPcount();
				OrderDetailsActivity.status_d =orderNodeOne.getStatus();
				OrderDetailsActivity.cloth_d =orderNodeOne.getClist();
				OrderDetailsActivity.beizhu_d =orderNodeOne.getNote();
				OrderDetailsActivity. fjf_d =orderNodeOne.getPadd();
				OrderDetailsActivity.fjfbz_d =orderNodeOne.getPaddnote();
				Intent inte = new Intent();

				// 要跳转到的界面
				inte.setClass(parent.getContext().getApplicationContext(),
						OrderDetailsActivity.class);
				parent.getContext().startActivity(inte);
			}
		});
		holderView.details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works like the details button but also records the surcharge order code on the
				// two payment classes.
				Intent inte = new Intent();
				OrderDetailsActivity.orderNode = orderNodeOne;
				OrderDetailsActivity.id_id =orderNodeOne.getId();
				OrderDetailsActivity.id_d =orderNodeOne.getOcode();
				OrderDetailsActivity.price_d =orderNodeOne.getPcount();
				OrderDetailsActivity.status_d =orderNodeOne.getStatus();
				OrderDetailsActivity.cloth_d =orderNodeOne.getClist();
				OrderDetailsActivity.beizhu_d =orderNodeOne.getNote();
				OrderDetailsActivity. fjf_d =orderNodeOne.getPadd();
				OrderDetailsActivity.fjfbz_d =orderNodeOne.getPaddnote();
				PayDemoActivity.Fjf_Zfb_Id=orderNodeOne.getAddocode();
				PaddPayActivity.add_ocode=orderNodeOne.getAddocode();
				// 要跳转到的界面
				inte.setClass(parent.getContext().getApplicationContext(),
						OrderDetailsActivity.class);
				parent.getContext().startActivity(inte);
			}
		});
		//购买付款
		holderView.btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A pstatus of 1 routes to the surcharge payment screen with the padd data. Any
				// other value opens the main payment screen with the order's amount fields. A
				// pstatus that is not an integer throws here.
				if(Integer.valueOf(orderNodeOne.getPstatus())==1) {
					Intent inte = new Intent();
					PaddPayActivity.ocode = orderNodeOne.getOcode();
					PaddPayActivity.padd = orderNodeOne.getPadd();
					PaddPayActivity.paddnote = orderNodeOne.getPaddnote();
					PaddPayActivity.pstatus = orderNodeOne.getPstatus();
					PayDemoActivity.Fjf_Zfb_Id=orderNodeOne.getAddocode();
					PaddPayActivity.add_ocode=orderNodeOne.getAddocode();
					// 要跳转到的界面
					inte.setClass(parent.getContext().getApplicationContext(),
							PaddPayActivity.class);
					parent.getContext().startActivity(inte);
 				}else{
					Intent inte = new Intent();
					PayActivity.clothh_ddjes=orderNodeOne.getPorder();
					PayActivity.clothh_yhqs=orderNodeOne.getPqu();
					PayActivity.clothh_yfjes=orderNodeOne.getPcount();
					PayActivity.clothh_hyks=orderNodeOne.getPhui();
					PayActivity.ocode = orderNodeOne.getOcode();
					PayActivity.padd = orderNodeOne.getPadd();
					PayActivity.paddnote = orderNodeOne.getPaddnote();
					PayActivity.pstatus = orderNodeOne.getPstatus();
					// 要跳转到的界面
					inte.setClass(parent.getContext().getApplicationContext(),
							PayActivity.class);
					parent.getContext().startActivity(inte);
				}

			}
		});
		 // Both panels were filled above, and only the isIng flag decides which one is visible.
		 if (isIng) {
		 holderView.ing.setVisibility(View.VISIBLE);
		 holderView.off.setVisibility(View.GONE);
		 } else {
		 holderView.off.setVisibility(View.VISIBLE);
		 holderView.ing.setVisibility(View.GONE);
		 }
		holderView.btn_buy.setVisibility(View.GONE);
		
		// Tapping anywhere on the row does what the details button does, including recording the
		// surcharge order code.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inte = new Intent();
				OrderDetailsActivity.orderNode = orderNodeOne;
				OrderDetailsActivity.id_id =orderNodeOne.getId();
				OrderDetailsActivity.id_d =orderNodeOne.getOcode();
				OrderDetailsActivity.price_d =orderNodeOne.getPcount();
				OrderDetailsActivity.status_d =orderNodeOne.getStatus();
				OrderDetailsActivity.cloth_d =orderNodeOne.getClist();
				OrderDetailsActivity.beizhu_d =orderNodeOne.getNote();
				OrderDetailsActivity. fjf_d =orderNodeOne.getPadd();
				OrderDetailsActivity.fjfbz_d =orderNodeOne.getPaddnote();
				PayDemoActivity.Fjf_Zfb_Id=orderNodeOne.getAddocode();
				PaddPayActivity.add_ocode=orderNodeOne.getAddocode();
				// 要跳转到的界面
				inte.setClass(parent.getContext().getApplicationContext(),
						OrderDetailsActivity.class);
				parent.getContext().startActivity(inte);
			}
		});
		 // Listeners are re-attached on every bind, replacing those left over from the row's
		 // previous order.
		 return convertView;
	}

	 

	/**
	 * Caches one row's child views so that recycled rows avoid repeated findViewById calls. ing
	 * and off are the two alternative panels.
	 */
	class HolderView {
		private Button btn_assess;
		private Button btn_details;
		private Button details;
		private Button btn_buy;
		private TextView id_clotht;
		private TextView time_clotht;
		private TextView price_clotht;
		private TextView state_clotht;
		private TextView id_cloth_off;
		private TextView time_cloth_off;
		private TextView cloth_list;
		private TextView price_cloth_off;
		private TextView state_cloth_off;
		View ing;
		View off;
	}

}
