/*
 * Shows the signed-in user's account name and balance, and routes taps to the address screen, the
 * recharge screen or a logout confirmation. onCreateView reads both values once from the
 * application's user node when the view is built, so a later balance change shows only after the
 * view is recreated. Logout clears that shared user node and then opens the fast-login screen.
 */
package com.welvozo.xiyi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.AddressActivity;
import com.welvozo.xiyi.activity.LoginFastActivity;
import com.welvozo.xiyi.activity.RechargeActivity;

public class AccontFragment extends BaseFragment implements
        View.OnClickListener {
    private LinearLayout adress;
    private Button log_off;
    private View account_view;
    private TextView per_name;
    private TextView balance_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal, container,
                false);
        adress = (LinearLayout) rootView.findViewById(R.id.dizhi);
        balance_txt = (TextView) rootView.findViewById(R.id.balance_txt);
        account_view = rootView.findViewById(R.id.account_view);
        log_off = (Button) rootView.findViewById(R.id.log_off);
        per_name = (TextView) rootView.findViewById(R.id.per_name);
        per_name.setText(LhHouseApplication.getInstance().getUserNode()
                .getAccount());
        String Balance = LhHouseApplication.getInstance().getUserNode()
                .getBalance();
        // Only null and empty text are replaced by "0"; any other text goes to Float.parseFloat as
        // it is.
        if (Balance == null || "".equals(Balance)) {
            Balance = "0";
        }
        float balance = Float.parseFloat(Balance);
        // Formats to two decimals with a yuan sign and a trailing space, so "12.5" becomes "￥12.50
        // ".
        balance_txt.setText(String.format("￥%.2f ", balance));
        adress.setOnClickListener(this);
        log_off.setOnClickListener(this);
        account_view.setOnClickListener(this);
        return rootView;
    }
    /**
     * Asks for confirmation before logging out. The button labelled 取消 is wired as the positive
     * button and does nothing, while 确定 is the negative button that performs the logout.
     */
    public void login_off()
    {
        AlertDialog.Builder adialog = new AlertDialog.Builder(getActivity());
        adialog.setTitle("确定退出登陆？");
        adialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LhHouseApplication.getInstance().setUserNode(null);// 销毁用户
                // The current activity is not finished here, so it stays on the back stack beneath
                // the login screen.
                Intent it=new Intent(getActivity(), LoginFastActivity.class);
                startActivity(it);
            }
        }).show();
    }

    /**
     * Back replaces this screen with a new HomeFragment; the cast requires the host activity to be
     * an LhHouseActivity.
     */
    @Override
    public void onBackPressed() {
        LhHouseActivity activity = (LhHouseActivity) getActivity();
        activity.showFragment(new HomeFragment());
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views, which are told apart by view id; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.dizhi:
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                startActivity(intent);
                break;
            case R.id.account_view:
                Intent intent1 = new Intent(getActivity(),
                        RechargeActivity.class);
                startActivity(intent1);
                break;
            case R.id.log_off:
                login_off();
                break;


        }
    }
}
