/*
 * Shows the area layout, whose "more" button asks the host activity to swap in a new MoreFragment;
 * back presses are ignored.
 */
package com.welvozo.xiyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.R;

public class AreaFragment extends BaseFragment {
    private View botton_more;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view_area = inflater.inflate(R.layout.fragment_area, container, false);
        botton_more = view_area.findViewById(R.id.button_more);
        botton_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the fragment to be hosted by an LhHouseActivity, which does
                // the fragment switching.
                LhHouseActivity ah = (LhHouseActivity) AreaFragment.this.getActivity();
                ah.showFragment(new MoreFragment());
            }
        });
        return view_area;
    }

    /**
     * Back presses routed here do nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
